/*
 * Records when data was last synchronised, as a TABELA and DATA pair in the ATUALIZACAO table, and
 * reads the date back for a table name.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Atualizacao;

public class AtualizacaoDAO extends AbstractDAO<Atualizacao> {

    Context context;

    public AtualizacaoDAO(final Context context) {
        super(Atualizacao.class, context, "ATUALIZACAO", "TABELA");
        this.context = context;
    }

    @Override
    protected ContentValues getCV(final Atualizacao atualizacao) {
        final ContentValues cv = new ContentValues();
        cv.put("TABELA", atualizacao.getTabela());
        cv.put("DATA", atualizacao.getData());
        return cv;
    }

    @Override
    public void insertOrUpdate(final Atualizacao atualizacao) throws Exception {
        DatabaseManager.execSQL(context, "DELETE FROM ATUALIZACAO");
        super.insertOrUpdate(atualizacao);
    }

    /**
     * The table name is bound as a query parameter. Returns the stored DATA text, or null when no
     * row matches or any exception occurs.
     */
    public String findById(String tabela) {
        String sql;
        Cursor cursor = null;
        String data;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            sql = "SELECT * FROM ATUALIZACAO WHERE TABELA = ?";
            cursor = dbGestao.rawQuery(sql, new String[]{tabela});
            if (cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndexOrThrow("DATA"));
            } else
                return null;

        } catch (Exception e) {
            return null;

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return data;
    }
}
