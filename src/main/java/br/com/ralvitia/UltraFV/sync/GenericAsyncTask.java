/*
 * Runs a web-service call off the main thread. doInBackground passes args[0] as the resource and
 * props to ConnectionWS.callURL. It optionally hands the raw response to asyncBackground.
 * onPostExecute then gives the resource and response to the delegate on the main thread. The
 * progress callbacks are optional, and failures end in a snackbar message.
 */
package br.com.ralvitia.UltraFV.sync;

import android.content.Context;
import android.os.AsyncTask;

import br.com.ralvitia.UltraFV.Components.SnackBarUtil;
import br.com.ralvitia.UltraFV.ConexaoWs.ConnectionWS;

import java.util.HashMap;

/**
 * Classe utilizada para consulta em background de serviços.
 */
public class GenericAsyncTask extends AsyncTask<String, String, String[]> {

	private final Context context;
	/**
	 * Starts empty so that the two-argument constructor still sends a non-null map.
	 */
	private HashMap<String, String> props = new HashMap<>();
	private AsyncResponse delegate;
	private AsyncExecute asyncExecute;
	private AsyncBackground asyncBackground;
	private ConnectionWS connectionWS;
	private String msg;
	
	public GenericAsyncTask(Context context, AsyncResponse delegate) {
		this.context = context;
		this.delegate = delegate;
		this.connectionWS = new ConnectionWS();
	}
	
	public GenericAsyncTask(Context context, HashMap<String, String>props, AsyncResponse delegate) {
		this.context = context;
		this.props = props;
		this.delegate = delegate;
		this.connectionWS = new ConnectionWS();
	}

	public GenericAsyncTask(Context context, HashMap<String, String> props, AsyncExecute asyncExecute, AsyncResponse delegate) {
		this.context = context;
		this.props = props;
		this.asyncExecute = asyncExecute;
		this.delegate = delegate;
		this.connectionWS = new ConnectionWS();
	}

	public GenericAsyncTask(Context context, HashMap<String, String> props, AsyncExecute asyncExecute,
							AsyncBackground asyncBackground, AsyncResponse delegate) {
		this.context = context;
		this.props = props;
		this.asyncExecute = asyncExecute;
		this.asyncBackground = asyncBackground;
		this.delegate = delegate;
		this.connectionWS = new ConnectionWS();
	}

	/**
	 * Exibe o processo...
	 */
	protected void onPreExecute() {
		if (asyncExecute != null) {
			asyncExecute.onStartProgress();
		}
	}

	/**
	 * Executa o processo em background
	 */
	protected String[] doInBackground(String... args) {
		try {
			String result = connectionWS.callURL(context, args[0], props);
			if(asyncBackground != null) {
				asyncBackground.execute(result);
			}
			// A success result has exactly two elements: the resource and the response.
			return new String[]{args[0], result};
		} catch (Exception e) {
			// The extra null third element marks failure. onPostExecute detects it by length, so
			// the success array must keep exactly two elements.
			return new String[]{args[0], e.getMessage(), null};
		}
	}

	/**
	 * Encerra o processo...
	 */
	protected void onPostExecute(String[] result) {
		if (asyncExecute != null) {
			// Receives the response on success or the exception message on failure.
			asyncExecute.onStopProgress(result[1]);
		}
		try {
			if (result == null) {
				throw new RuntimeException("Não foi possível efetuar a sincronização.");
			}
			if (result.length > 2) {
				throw new Exception(result[0] + " - " + result[1]);
			}
			// Exceptions thrown by the delegate are also caught below and shown in the snackbar.
			delegate.result(result[0], result[1]);
		} catch (Exception e) {
			SnackBarUtil.show(context, "Não foi possível efetuar a chamada ao recurso: " + e.getMessage(), 1);
		}
	}
}
