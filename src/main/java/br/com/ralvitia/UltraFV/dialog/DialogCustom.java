package br.com.ralvitia.UltraFV.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.util.Screen;

public class DialogCustom {

	/**
	 * Cria a alert dialog customizada com o layout especificado
	 * 
	 * @param context
	 *            contexto
	 * @param layoutID
	 *            layout da dialog
	 * @param dialogInterface
	 *            instancia de DialogInterface para registrar os componentes do
	 *            layout
	 */
	public static View open(Context context, int layoutID,
			DialogInterface dialogInterface) {
		View view = null;
		try {
			LayoutInflater li = LayoutInflater.from(context);
			view = li.inflate(layoutID, null);
			AlertDialog dialog = new AlertDialog.Builder(context).create();

			// Runs before setView and show, so the layout's components are wired before the dialog
			// appears.
			dialogInterface.registerComponents(view, dialog);

			dialog.setView(view);
			dialog.show();
			
			Screen.getDeviceHeight(context);
			Screen.getDeviceWidth(context);

			// -1 is MATCH_PARENT for both width and height, so the dialog fills the screen; this
			// is applied after show().
			dialog.getWindow().setLayout(-1,-1);

		} catch (Exception e) {
			// Any exception ends here with a toast and a null return, so callers must check the
			// returned view.
			Toast.makeText(context,"Não foi possível abrir a tela: " +e.getMessage(), Toast.LENGTH_SHORT).show();
			return null;
		}
		return view;
	}

}
