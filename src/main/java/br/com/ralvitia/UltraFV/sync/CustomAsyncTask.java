package br.com.ralvitia.UltraFV.sync;

import android.os.AsyncTask;

/**
 * Classe para execução de uma determinada função em background.
 */
public class CustomAsyncTask extends AsyncTask<String, String, String>{
	
	private AsyncExecute asyncExecute;
	private AsyncBackground asyncBackground;
	
	public CustomAsyncTask(AsyncExecute asyncEvents, AsyncBackground asyncBackground) {
		super();
		this.asyncExecute = asyncEvents;
		this.asyncBackground = asyncBackground;
	}

	/**
	 * Exibe o processo...
	 */
	protected void onPreExecute() {
		asyncExecute.onStartProgress();
	}

	/**
	 * Executa o processo em background
	 */
	protected String doInBackground(String... args) {
		try {
			// No input is available here, so the background step receives null.
			asyncBackground.execute(null);
		} catch (Exception e) {
			// A failure's message becomes the text passed to onStopProgress.
			return e.getMessage();
		}

		// execute must be given at least one argument, which becomes the success message.
		return args[0];
	}

	/**
	 * Encerra o processo...
	 */
	protected void onPostExecute(String msg) {
		asyncExecute.onStopProgress(msg);
	}

}
