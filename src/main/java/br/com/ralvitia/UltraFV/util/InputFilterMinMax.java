package br.com.ralvitia.UltraFV.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

/**
 * Classe responsável pelo controle de valores entre um min e max informado, e caso o valor estiver fora do intervalo não
 * insere
 */
public class InputFilterMinMax implements InputFilter {
    //Atributo que guarda o valor mímino
    private int min;

    //Atributo que guarda o valor máximo
    private int max;

    private TextView tvError;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Método que define se um campo é permitido ou não (mínimo, máximo)
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Builds the text as it would be after the edit. With "5" in the field, typing "0" at
            // the end tests 50.
            int inputValue = Integer.parseInt(dest.subSequence(0, dstart).toString() + source + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, inputValue)) return null;
        } catch (NumberFormatException e) {
            //ignora
        }
        // Returning "" rejects the edit and null accepts it. Text that does not parse, including
        // an emptied field, is rejected.
        return "";
    }

    /**
     * Método que testa o intervalo passando o min, max e valor para retornar alguma saída falsa ou verdadeira.
     * @param min Mínimo
     * @param max Máximo
     * @param value Valor
     * @return true se o valor estiver dentro do intervalo
     */
    private boolean isInRange(int min, int max, int value) {
        // The bounds may be given in either order. When they are equal, only that value passes.
        return max > min ? value >= min && value <= max : value >= max && value <= min;
    }
}
