/*
 * Callback that builds one T from the cursor's current row and may throw any Exception.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.database.Cursor;

public interface ICall<T> {
    T bind(Cursor cursor) throws Exception;
}
