package br.com.ralvitia.UltraFV.sync;

/**
 * Interface para a execução onPreExecute de uma conexão Async.
 * 
 */
public interface AsyncExecute {

	/**
	 * Called on the UI thread before the background work starts.
	 */
	void onStartProgress();

	/**
	 * msg is the task's result text or the exception message.
	 */
	void onStopProgress(String msg);
}
