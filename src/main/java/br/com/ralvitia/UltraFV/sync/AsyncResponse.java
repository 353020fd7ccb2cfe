package br.com.ralvitia.UltraFV.sync;

//
// You can use this interface to delegate post processing of a call's result
//
public interface AsyncResponse {
	/**
	 * process is the resource name given to the task. Runs on the UI thread, and exceptions thrown
	 * here end up in a snackbar.
	 */
	void result(String process, String result) throws Exception;
}
