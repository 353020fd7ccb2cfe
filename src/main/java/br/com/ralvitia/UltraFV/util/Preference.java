/*
 * Wraps one private SharedPreferences file of string settings and lowercases keys on write, read
 * and remove, so lookups ignore case. A missing or null key reads as an empty string, and
 * getIntDef falls back to its default when the stored text is not an integer.
 */
package br.com.ralvitia.UltraFV.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    private static SharedPreferences  pref;
    private static SharedPreferences.Editor editor ;
    private static final String arquivo = "com.br.ultra.GestaoFV";

    public static void set(Context c,String key, String value)
    {
        pref = c.getSharedPreferences(arquivo, Context.MODE_PRIVATE);
        editor = pref.edit();
        // A null key or value skips the write silently and leaves any earlier value in place.
        if(key != null && value  != null)
        {
            key = key.toLowerCase();
            editor.putString(key, value);
            // apply saves asynchronously, so the call returns before the file is written.
            editor.apply();
        }
    }

    public static int getIntDef(Context c, String key, int defVal){
        try {
            return Integer.parseInt(get(c, key));
        } catch (Exception e){
            return defVal;
        }
    }

    public static String get(Context c,String key)
    {
        if(key == null){
            return "";
        } else {
            key = key.toLowerCase();
            pref = c.getSharedPreferences(arquivo, Context.MODE_PRIVATE);
            return pref.getString(key,"");
        }
    }

    public static void remove(Context c,String key)
    {
        if(key == null)
            return;
        key = key.toLowerCase();
        pref = c.getSharedPreferences(arquivo, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

}
