/*
 * Base for table-bound data access objects that write rows to SQLite and read them back.
 * Subclasses supply the table name and a getCV mapping, and may override three hooks that run
 * around each insert. The write methods follow one path: JSON text is parsed into objects, and
 * each object is replaced in the table inside a single transaction. Every operation opens the
 * database through DatabaseManager and closes it in finally. Reads run caller-supplied SQL and
 * hand each cursor row to an ICall binder.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDAO<T> {

    /**
     * Table targeted by all insert methods and named in parse error messages.
     */
    private final String TABLE;
    private final String ID_COLUMN;
    private Class<T> clazz;
    /**
     * Maps an object to column values; the insert methods pass the result to insertWithOnConflict
     * with REPLACE, so a row with the same unique key is overwritten.
     */
    protected abstract ContentValues getCV(T object);

    /**
     * Reassigned by every select and by subclass queries, so it holds whichever connection the
     * last read opened.
     */
    protected SQLiteDatabase dbGestao;
    private final Context context;

    public AbstractDAO(Class<T> clazz, final Context context, final String table, final String idColumn) {
        this.clazz = clazz;
        this.context = context;
        this.TABLE = table;
        this.ID_COLUMN = idColumn;
    }

    /**
     * Deletes every row of the named table, which need not be this DAO's own TABLE.
     */
    public void clearAll(final String tableName) throws Exception {
        DatabaseManager.execSQL(context, "DELETE FROM " + tableName);
    }

    /**
     * A null payload does nothing. Any parse or insert failure is rethrown as a plain Exception
     * whose message holds the table, the cause message and the raw JSON.
     */
    public void insertAndParseStringCollection(final String strList, final Class<T[]> convertTable) throws Exception {
        if (strList == null)
            return;
        final GsonUtils<T> gsonUtils = new GsonUtils<>();
        try {
            insertCollection(gsonUtils.listFromJson(strList, convertTable));
        } catch (Exception e) {
            throw new Exception(TABLE + " " + e.getMessage() + "\n" + strList);
        }
    }

    public void insertAndParseStringObject(final String strObj, final Class<T> convertTable) throws Exception {
        if (strObj == null)
            return;
        final GsonUtils<T> gsonUtils = new GsonUtils<>();
        try {
            // objFromJson must yield a List of T here, since insertCollection accepts only a list.
            insertCollection(gsonUtils.objFromJson(strObj, convertTable));
        } catch (Exception e) {
            throw new Exception(TABLE + " " + e.getMessage() + "\n" + strObj);
        }
    }

    /**
     * All rows share one transaction. For each object, doDeleteObj runs, then doModifyObj, then
     * the REPLACE insert, then doAfterInsertObj. If any step throws, setTransactionSuccessful is
     * skipped, so endTransaction rolls back every row written in this call.
     */
    public void insertCollection(final List<T> list) throws Exception {
        if (list == null || list.isEmpty())
            return;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            db.beginTransaction();
            for (T obj : list) {
                doDeleteObj(db, obj);
                doModifyObj(obj);
                db.insertWithOnConflict(TABLE, null, getCV(obj), SQLiteDatabase.CONFLICT_REPLACE);
                doAfterInsertObj(db, obj);
            }
            db.setTransactionSuccessful();
        } finally {
            // db stays null when openDatabase throws, so only a transaction that was actually
            // begun is ended, yet closeDatabase is still called.
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Runs the same delete and modify hooks as insertCollection for one object, but not
     * doAfterInsertObj.
     */
    public void insertObject(final T obj) throws Exception {
        if (obj == null)
            return;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            db.beginTransaction();
            doDeleteObj(db, obj);
            doModifyObj(obj);
            db.insertWithOnConflict(TABLE, null, getCV(obj), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Runs a plain REPLACE insert with none of the three hooks.
     */
    public void insertOrUpdate(final T obj) throws Exception {
        if (obj == null)
            return;
        SQLiteDatabase db = null;
        try {
            db = DatabaseManager.getInstance(context).openDatabase();
            db.beginTransaction();
            db.insertWithOnConflict(TABLE, null, getCV(obj), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            if (db != null)
                db.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Hooks that do nothing by default. Subclasses override them to change an object before it is
     * mapped, to delete related rows first, or to write child rows after the insert.
     */
    public void doModifyObj(final T obj) throws Exception {
    }

    public void doDeleteObj(final SQLiteDatabase db, final T obj) throws Exception {
    }

    public void doAfterInsertObj(final SQLiteDatabase db, final T obj) throws Exception {
    }

    /**
     * The SQL runs with no bind arguments, so it must already be complete. Only the first row is
     * bound; an empty result returns null.
     */
    public T selectOne(String sql, ICall<T> call) throws Exception {
        T obj;
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            cursor = dbGestao.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                obj = call.bind(cursor);
            } else
                return null;
        } finally {
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return obj;
    }

    /**
     * Binds every row in cursor order, skipping rows for which the binder returns null. An empty
     * result gives an empty list, not null.
     */
    public List<T> select(String sql, ICall<T> call) throws Exception {
        final List<T> list = new ArrayList<>();
        T obj;
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            cursor = dbGestao.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    obj = call.bind(cursor);
                    if (obj != null)
                        list.add(obj);
                } while (cursor.moveToNext());
            }
        } finally {
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
        return list;
    }
}
