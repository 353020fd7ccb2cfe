/*
 * Shares one SQLiteDatabase through a singleton with an open counter. The first openDatabase opens
 * the connection, each closeDatabase decrements the counter, and the connection closes when it
 * reaches zero, so every open needs exactly one matching close. The static helpers wrap that
 * pairing for single statements, transaction callbacks, next-id lookups and single-integer
 * queries, and replaceParam inlines arguments into SQL text.
 */
package br.com.ralvitia.UltraFV.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.ralvitia.UltraFV.database.transaction.ExecSql;

public class DatabaseManager {

    private static DatabaseManager instance;
    private int mOpenCounter;
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    public String NOME_BANCO = "UltraGestaoFV.db";

    /**
     * The helper is built from the first caller's context only, and later contexts are ignored;
     * synchronization keeps concurrent first calls from creating two instances.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Example: open then open gives 2 and the same object both times; one close gives 1 and the
     * connection stays open; the next close gives 0 and closes it.
     */
    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            // Closing database
            mDatabase.close();

        }
    }

    public static void closeAndRemoveCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * If execSQL throws, setTransactionSuccessful is skipped, so endTransaction rolls back before
     * the exception propagates; the counter is released either way.
     */
    public static void execSQL(Context context, String sql) throws Exception {
        SQLiteDatabase db = null;

        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Everything the callback does commits together, or rolls back together if it throws.
     */
    public static void execSQLWithATransaction(Context context, ExecSql execSql) throws Exception {
        SQLiteDatabase db = null;

        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            db.beginTransaction();
            execSql.runOnDatabase(db);
            db.setTransactionSuccessful();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Reads MAX(column) + 1: an empty table gives COALESCE(NULL, 0) + 1 = 1, and a maximum of 41
     * gives 42. Any error gives -1. Table and column are concatenated into the SQL, not bound.
     */
    public static int getNextId(Context context, String table, String column) {
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();

            String sql = "SELECT COALESCE(MAX(" + column + "), 0) + 1 AS " + column + " FROM " + table;
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            return -1;
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }

        return 1;
    }

    /**
     * Returns the first column of the first row, or -1 when there is no row or an error occurs, so
     * a stored -1 reads the same as no result.
     */
    public static int selectIntBySQL(Context context, String sql) throws Exception {
        Cursor cursor = null;
        System.out.println(sql);
        try {
            //Abre o banco de dados
            SQLiteDatabase db = DatabaseManager.getInstance(context).openDatabase();
            cursor = db.rawQuery(sql, null);

            if(cursor.moveToFirst()){

                return cursor.getInt(0);
            }

        } catch (Exception e) {
            return -1;
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            closeAndRemoveCursor(cursor);
        }
        return -1;
    }

    /**
     * Each ? in order becomes the next argument, single-quoted with inner quotes doubled. For
     * example, "A = ? AND B = ?" with {"x", "O'Neil"} gives "A = 'x' AND B = 'O''Neil'". A ?
     * inside a quoted literal is replaced too, a ? beyond the arguments stays as it is, extra
     * arguments are ignored, and a null argument becomes 'null'. A null sql or args returns null.
     */
    public static String replaceParam(String sql, String[] args) {
        if (sql != null && args != null) {
            StringBuilder result = new StringBuilder(sql.length());
            int argIndex = 0;
            for (int i = 0; i < sql.length(); i++) {
                char c = sql.charAt(i);
                if (c == '?' && argIndex < args.length) {
                    result.append('\'')
                            .append(String.valueOf(args[argIndex++]).replace("'", "''"))
                            .append('\'');
                } else {
                    result.append(c);
                }
            }

            return result.toString();
        }
        return null;
    }
}
