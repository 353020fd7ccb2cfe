/*
 * Shows a short message as a Snackbar on the Activity's content view when the context is an
 * Activity, and as a Toast for any other context.
 */
package br.com.ralvitia.UltraFV.Components;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

public class SnackBarUtil {

    //duration como no Toast: 0 = curto, 1 = longo
    public static void show(Context context, String message, int duration) {
        if (context instanceof Activity) {
            // Any duration other than 1, such as 2, maps to the short length in both branches.
            Snackbar.make(((Activity) context).findViewById(android.R.id.content), message,
                    duration == 1 ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
