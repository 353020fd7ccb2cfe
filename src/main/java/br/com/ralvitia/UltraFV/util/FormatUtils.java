package br.com.ralvitia.UltraFV.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Classe responsável pela formatação dos valores
 */
public class FormatUtils {

    /**
     * Método que retorna um valor inteiro baseado na String., se a String for invalida retorna o valor padrão
     * @param value Valor
     * @param defval Valor Padrão
     * @return Valor Formatado
     */
    public static int stringToIntDef(String value, int defval) {
        // Null, empty or non-numeric text such as "12a" returns defval.
        int result = defval;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            //ignora
        }
        return result;
    }

    /**
     * Método que formata um valor de ponto flutuante (Double), n decimais com separador de virgula
     * @param value Valor
     * @param decimais Número de Decimais
     * @return Valor Formatado
     */
    public static String doubleToString(double value, int decimais) {
        // Zero or negative decimals fall back to 2.
        if (decimais <= 0) {
            decimais = 2;
        }
        NumberFormat formato = DecimalFormat.getInstance(Locale.getDefault());
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // The separator is always a comma and grouping is off, so 1234.5 with 2 decimals gives
        // "1234,50".
        decimalFormatSymbols.setDecimalSeparator(',');
        formato.setMaximumFractionDigits(decimais);
        formato.setMinimumFractionDigits(decimais);
        formato.setRoundingMode(RoundingMode.HALF_UP);
        ((DecimalFormat) formato).setDecimalFormatSymbols(decimalFormatSymbols);
        formato.setGroupingUsed(false);
        return formato.format(value);
    }

    /**
     * Método que formata a String e retorna o preço
     * @param value Valor
     * @param decimais Número de Decimais
     * @return Valor Formatado
     */
    public static String formataPrecoString(String value, int decimais) {
        if (value != null && !value.equals("")) {
            // Accepts a comma or dot separator: "12,5" becomes 12.5 and then "12,50". Non-numeric
            // text throws NumberFormatException.
            Double valor = Double.valueOf(value.replace(',', '.'));
            return doubleToString(valor, decimais);
        } else {
            // Null or empty input gives null, not an empty string.
            return null;
        }
    }

    /**
     * Método que converte String Nullo para Em Branco
     * @param s Valor
     * @return Valor Formatado
     */
    public static String nullToEmpty(String s) {
        return (s == null) ? "" : s;
    }
}
