/*
 * Callback that runs work on a given SQLite database and may throw any exception.
 */
package br.com.ralvitia.UltraFV.database.transaction;

import android.database.sqlite.SQLiteDatabase;

public interface ExecSql {

	public void runOnDatabase(SQLiteDatabase db) throws Exception;

	
}
