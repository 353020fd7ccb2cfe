package br.com.ralvitia.UltraFV.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static final String ID_DEVICE = "ID_DEVICE";

    /**
     * Método que recupera o ID do dispositivo
     * @param c Contexto
     * @return ID do Dispositivo
     */
    public static String getID(Context c) throws Exception{
        // Preference lowercases keys, so this entry is stored as "id_device".
        return Preference.get(c, ID_DEVICE);
    }

    /**
     * Método que gera um ID e grava no SharedPreferences
     * @param c Contexto
     */
    public static void generateID(Context c) throws Exception {
        String value = getID(c);
        // An ID is written only when none is stored, so the first value saved stays.
        if (value == null || value.equalsIgnoreCase("")) {
            Preference.set(c, ID_DEVICE, Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        }
    }
}
