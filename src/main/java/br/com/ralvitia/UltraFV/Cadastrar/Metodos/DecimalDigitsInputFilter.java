/*
 * Input filter that limits a field to a set number of digits before and after a single '.' or ','
 * separator, by testing the text the edit would produce.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalDigitsInputFilter(int digitosAntes, int digitosDepois) {
        // Aceita ponto ou vírgula como separador decimal
        pattern = Pattern.compile("^\\d{0," + digitosAntes + "}([.,]\\d{0," + digitosDepois + "})?$");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The candidate text is the old text with the edited range replaced; e.g. with (3, 2),
        // "12,5" passes and "1234" fails. An empty field or a lone "," also matches, so deleting
        // never gets blocked.
        String resultado = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();

        if (pattern.matcher(resultado).matches()) {
            return null;
        }
        // Recusa a alteração mantendo o texto anterior
        return dest.subSequence(dstart, dend);
    }
}
