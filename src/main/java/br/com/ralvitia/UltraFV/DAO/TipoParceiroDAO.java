/*
 * Keeps the TIPOS_PARCEIROS table as a full copy of a given list and reads it back. insertOrUpdate
 * replaces the whole table inside one transaction. findAll maps every row to a TipoParceiro by
 * column name. Both open the shared connection through DatabaseManager and close it in finally.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.TipoParceiro;

import java.util.ArrayList;
import java.util.List;

public class TipoParceiroDAO {
    private final Context context;
    private SQLiteDatabase dbGestao;
    private final String TABLE_TIPOS_PARCEIROS = "TIPOS_PARCEIROS";

    public TipoParceiroDAO(Context context) {
        this.context = context;
    }

    /**
     * The table is replaced in full: all rows are deleted, then each element is inserted. An empty
     * list leaves the table empty. If any insertOrThrow fails, for example on a constraint, the
     * transaction is not marked successful. endTransaction then rolls back the delete as well,
     * keeping the old rows, and the exception is rethrown.
     */
    public void insertOrUpdate(List<TipoParceiro> tipoParceiros) throws Exception {
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.beginTransaction();
            dbGestao.delete(TABLE_TIPOS_PARCEIROS, null, null);
            for (TipoParceiro tipoParceiro : tipoParceiros) {
                dbGestao.insertOrThrow(TABLE_TIPOS_PARCEIROS, null, getCV(tipoParceiro));
            }
            dbGestao.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            dbGestao.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    private ContentValues getCV(TipoParceiro tipoParceiro) {
        ContentValues values = new ContentValues();
        values.put("CODIGO", tipoParceiro.getCodigo());
        values.put("DESCRICAO", tipoParceiro.getDescricao());
        return values;
    }

    /**
     * Columns are looked up by name, so the table's column order does not matter. Any error
     * discards rows read so far and returns an empty list, so callers cannot tell a failure from
     * an empty table.
     */
    public List<TipoParceiro> findAll() {
        List<TipoParceiro> tiposParceiros = new ArrayList<>();
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "SELECT * FROM " + TABLE_TIPOS_PARCEIROS;
            cursor = dbGestao.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    TipoParceiro tipoParceiro = new TipoParceiro();
                    tipoParceiro.setCodigo(cursor.getInt(cursor.getColumnIndexOrThrow("CODIGO")));
                    tipoParceiro.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO")));
                    tiposParceiros.add(tipoParceiro);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            tiposParceiros = new ArrayList<>();
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if (cursor != null) {
                cursor.close();
            }
        }
        return tiposParceiros;
    }
}
