/*
 * SQLiteOpenHelper for UltraGestaoFV.db whose onCreate and onUpgrade do nothing, so opening
 * through it creates no tables and runs no migration.
 */
package br.com.ralvitia.UltraFV.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "UltraGestaoFV.db";
    /**
     * Raising this makes SQLiteOpenHelper call the empty onUpgrade on next open; a file at a
     * higher version makes the default onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 77;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
