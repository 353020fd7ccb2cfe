package br.com.ralvitia.UltraFV.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Callback that wires up a dialog's views; DialogCustom calls it before the view is set and the
 * dialog shown.
 */
public interface DialogInterface {
	
	/**
	 * Registra os componentes de uma dialog quando esta é criada
	 * 
	 * @param v
	 *            elemento visual da dialog
	 * @param d
	 *            dialog
	 */
	public void registerComponents(View v, Dialog d);

}
