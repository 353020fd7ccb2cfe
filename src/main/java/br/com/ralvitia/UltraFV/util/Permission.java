package br.com.ralvitia.UltraFV.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Classe responsável pela validação de permissão
 */
public class Permission {

    /**
     * Método que valida a permissão, solicitando-a caso ainda não esteja concedida
     * @param context Contexto
     * @param permission Permissão
     * @return Flag de confirmação
     */
    public static boolean check(Context context, String permission) {
        //Flag para definir se é permitido a atividade ou não
        boolean flag = true;

        // Below API 22 this returns true without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return flag;
        }

        int result = ContextCompat.checkSelfPermission(context, permission);

        if (result != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity or the cast throws. Request code 1 identifies this
            // request in the result callback.
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, 1);
            result = ContextCompat.checkSelfPermission(context, permission);
        }
        return result == PackageManager.PERMISSION_GRANTED ? flag : !flag;
    }

}
