/*
 * Holds the external storage root path and a relative folder for product images.
 */
package br.com.ralvitia.UltraFV.util;

import android.os.Environment;

public class Directory {

    public static final String PATH = Environment.getExternalStorageDirectory().toString();
    public static final String IMAGES = "/Ultra/Produtos_Imagens/";
}
