package br.com.ralvitia.UltraFV.util;

import android.content.Context;

/**
 * Classe responsável por definir as versões usadas pelo aplicativo
 */
public class Version {

    public final static int NEW_VERSION = 522;

    public final static int VERSION_PRODUCT_IMAGES = 527;

    //Retorna a versão do WS gravada nas preferências, ou 0 se não for um número válido
    public static int getVersionWS(Context c){
        try {
            return Integer.parseInt(Preference.get(c,"versaows"));
        } catch (Exception e){
            return 0;
        }
    }
}
