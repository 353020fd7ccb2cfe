/*
 * Reads and writes the tipo_credencial value kept per product in TIPOS_CREDENCIAIS, with
 * CODPRODUTO passed to the base DAO as the key column. The lookup opens the database through
 * DatabaseManager, reads at most one row and closes the database again. It returns null when no
 * row exists or the query fails.
 */
package br.com.ralvitia.UltraFV.newdao.tributacoes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.tributacoes.TipoCredencial;
import br.com.ralvitia.UltraFV.newdao.AbstractDAO;

public class TipoCredencialDAO extends AbstractDAO<TipoCredencial> {

    private Context context;

    public TipoCredencialDAO(Context context) {
        super(TipoCredencial.class, context, "TIPOS_CREDENCIAIS", "CODPRODUTO");
        this.context = context;
    }

    /**
     * A null codProduto becomes "= null" in the SQL, which matches nothing, so null is returned.
     */
    public TipoCredencial getTipoCredencial(
            Integer codProduto
    ) {

        TipoCredencial ret = null;
        Cursor cursor = null;

        try {

            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String sql = "";

            sql = "select codproduto, tipo_credencial from tipos_credenciais where codproduto = " + codProduto;

            cursor = dbGestao.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
               ret = new TipoCredencial(
                       cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")),
                       cursor.getString(cursor.getColumnIndexOrThrow("TIPO_CREDENCIAL"))
                       );
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // Closed in finally so the open at the start is always balanced.
            DatabaseManager.getInstance(context).closeDatabase();

        }

        return ret;

    }


    /**
     * Declared public, so code outside the DAO hierarchy can also build these values.
     */
    @Override
    public ContentValues getCV(TipoCredencial model) {

        ContentValues cv = new ContentValues();

        cv.put("CODPRODUTO", model.getProduto());
        cv.put("TIPO_CREDENCIAL", model.getTipoCredencial());

        return cv;

    }

}
