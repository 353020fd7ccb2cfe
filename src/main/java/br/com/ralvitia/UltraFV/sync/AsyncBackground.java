package br.com.ralvitia.UltraFV.sync;

/**
 * Interface para a execucao de qualquer processo em background.
 * 
 */
public interface AsyncBackground {

	/**
	 * Runs on the worker thread. response is the web service result, or null when called from
	 * CustomAsyncTask.
	 */
	void execute(String response) throws Exception;
}
