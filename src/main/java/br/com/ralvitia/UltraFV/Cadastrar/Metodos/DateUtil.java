package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    // Formatos aceitos na conversão de texto para data (com hora antes, sem hora depois)
    private static final String[] FORMATOS = {
            "dd/MM/yyyy HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd.MM.yyyy HH:mm:ss",
            "dd/MM/yyyy",
            "yyyy-MM-dd",
            "dd.MM.yyyy"
    };

    public static String DateToString(Date data) {
        return DateToString(data, "dd/MM/yyyy");
    }

    public static String DateToString(Date data, String formato) {
        if (data == null) {
            return null;
        }
        return new SimpleDateFormat(formato).format(data);
    }

    // Retorna null quando o texto está vazio ou não é uma data válida
    public static Date StringToDate(String data) {
        if (data == null || data.trim().equals("")) {
            return null;
        }
        for (String formato : FORMATOS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(formato);
                sdf.setLenient(false);
                return sdf.parse(data.trim());
            } catch (Exception e) {
                // tenta o próximo formato
            }
        }
        return null;
    }

    // Mesmo contrato de ReusableMethods.formataData: dd/MM/yyyy ou yyyy-MM-dd -> dd/MM/yyyy
    public static String formatDate(String data) {
        try {
            return new ReusableMethods(null).formataData(data);
        } catch (Exception e) {
            return data;
        }
    }

    public static String parseStringFormat(String valor, String formatoOrigem, String formatoDestino) {
        try {
            return new SimpleDateFormat(formatoDestino).format(new SimpleDateFormat(formatoOrigem).parse(valor));
        } catch (Exception e) {
            return valor;
        }
    }

    public static String subtraiDias(int dias, String formato) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -dias);
        return new SimpleDateFormat(formato).format(calendar.getTime());
    }

    // Usado como nome de arquivo: sem '/' nem ':'
    public static String DatePDFToString(Date data) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(data);
    }
}
