/*
 * Reads an EditText's text as a String and returns an empty string instead of failing when the
 * view or its text is null.
 */
package br.com.ralvitia.UltraFV.Components;

import android.widget.EditText;

public class EditTextUtil {

    public static String getValue(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString();
    }
}
