/*
 * Returns the display height and width in pixels, read from the display metrics of the context's
 * resources.
 */
package br.com.ralvitia.UltraFV.util;

import android.content.Context;

public class Screen {

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
