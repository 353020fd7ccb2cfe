/*
 * Shows an indeterminate, non-cancellable progress dialog with a fixed wait prefix before the
 * given text, and hides it on stop.
 */
package br.com.ralvitia.UltraFV.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class Progress {

	/**
	 * Static, so all instances share the last dialog started. stop() expects start() to have run
	 * first.
	 */
	private static ProgressDialog mProgressDialog;

	public void start(Context context, String msg) {

		mProgressDialog = new ProgressDialog(context);

		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);

		mProgressDialog.setMessage("Aguarde... \n" + msg);
		mProgressDialog.show();
	}

	public void stop() {
		if (getDialog().isShowing()) {
			getDialog().dismiss();
		}
	}

	public ProgressDialog getDialog() {
		return mProgressDialog;
	}
	
}
