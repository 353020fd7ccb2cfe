/*
 * Stores cities in the CIDADE table and reads one back by code. On insert, the base class calls
 * doDeleteObj first, so each city's old row is removed by code before the new values are written.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Cidade;

public class CidadeDAO extends AbstractDAO<Cidade> {
    private Context context;
    public CidadeDAO(final Context context) {
        super(Cidade.class, context, "CIDADE", "CODIGO");
        this.context = context;
    }
    @Override
    public void doDeleteObj(final SQLiteDatabase db, final Cidade cidade) throws Exception {
        db.execSQL("DELETE FROM CIDADE WHERE CODIGO = " + cidade.getCodigo());
    }

    /**
     * Returns null when the code has no row. Exceptions are printed and also lead to null.
     */
    public Cidade getCidade(final int codCidade) {
        Cursor cursor = null;
        Cidade cidade = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            cursor = dbGestao.rawQuery("select codigo, cidade, uf from cidade where codigo = " + codCidade, null);
            if (cursor.moveToFirst()) {
                cidade = new Cidade(cursor.getInt(cursor.getColumnIndexOrThrow("CODIGO"))
                        , cursor.getString(cursor.getColumnIndexOrThrow("CIDADE"))
                        , cursor.getString(cursor.getColumnIndexOrThrow("UF")));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return cidade;
    }

    @Override
    protected ContentValues getCV(Cidade obj) {
        final ContentValues cv = new ContentValues();
        cv.put("CODIGO", obj.getCodigo());
        cv.put("CIDADE", obj.getNome());
        cv.put("UF", obj.getUf());
        return cv;
    }
}
