package br.com.ralvitia.UltraFV.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppManager {

    //Verifica se o app do pacote informado está instalado no aparelho
    public static boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
