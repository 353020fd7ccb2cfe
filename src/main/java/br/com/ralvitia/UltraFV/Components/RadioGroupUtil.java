/*
 * Sets and reads a RadioGroup's selection by position rather than by view id. Both public methods
 * build their list through getRadioButtons, so a position counts only RadioButton children and
 * skips any other child views.
 */
package br.com.ralvitia.UltraFV.Components;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class RadioGroupUtil {

    //Marca o RadioButton da posição informada
    public static void setIndexChecked(RadioGroup radioGroup, int index) {
        List<RadioButton> radioButtons = getRadioButtons(radioGroup);
        // A position out of range, including a negative one, is ignored and leaves the current
        // selection unchanged.
        if (index >= 0 && index < radioButtons.size()) {
            radioGroup.check(radioButtons.get(index).getId());
        }
    }

    //Posição do RadioButton marcado ("0" se nenhum)
    public static String getStringIndexChecked(RadioGroup radioGroup) {
        List<RadioButton> radioButtons = getRadioButtons(radioGroup);
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i).isChecked()) {
                return String.valueOf(i);
            }
        }
        // An unchecked group therefore reads the same as a group whose first button is checked.
        return "0";
    }

    private static List<RadioButton> getRadioButtons(RadioGroup radioGroup) {
        List<RadioButton> radioButtons = new ArrayList<>();
        // Only direct children are scanned, so RadioButtons nested inside layouts within the group
        // are not found.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
            }
        }
        return radioButtons;
    }
}
