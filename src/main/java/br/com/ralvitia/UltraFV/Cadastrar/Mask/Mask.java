/*
 * Builds a TextWatcher that reformats an EditText after every edit: afterTextChanged strips the
 * text to digits, lays them over the mask, and writes the result back with the cursor at the end.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Mask {

    // Mantém somente os dígitos do texto
    private static String unmask(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }

    /**
     * Aplica a máscara enquanto o usuário digita: '#' é um dígito, os demais caracteres
     * da máscara são inseridos automaticamente. Ex.: "(##)#####-####", "##.###.###/####-##".
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            // Set around setText because setText fires afterTextChanged again on this same
            // watcher; without it the watcher would re-enter itself.
            boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) {
                    return;
                }
                String digitos = unmask(s.toString());
                StringBuilder mascara = new StringBuilder();
                int i = 0;
                // A literal is added only while digits remain, e.g. mask "##.###" with digits
                // "1234" gives "12.34", but "12" gives "12" with no trailing dot; digits beyond
                // the mask are dropped.
                for (char m : mask.toCharArray()) {
                    if (i >= digitos.length()) {
                        break;
                    }
                    if (m == '#') {
                        mascara.append(digitos.charAt(i));
                        i++;
                    } else {
                        mascara.append(m);
                    }
                }
                // Skipping unchanged text avoids a needless setText and cursor jump.
                if (mascara.toString().equals(s.toString())) {
                    return;
                }
                isUpdating = true;
                editText.setText(mascara.toString());
                // The cursor always goes to the end, even when the user edited in the middle.
                editText.setSelection(editText.getText().length());
                isUpdating = false;
            }
        };
    }
}
