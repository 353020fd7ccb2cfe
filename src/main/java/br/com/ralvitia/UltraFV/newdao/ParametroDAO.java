/*
 * Stores name/value parameters in the PARAMETRO table, where the table and its key column share
 * the name PARAMETRO. A bulk load deletes every row, then delegates to the inherited
 * parse-and-insert, so the stored parameters are exactly the latest collection.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Parametro;

public class ParametroDAO extends AbstractDAO<Parametro> {

    private final Context context;

    public ParametroDAO(Context context) {
        super(Parametro.class, context, "PARAMETRO", "PARAMETRO");
        this.context = context;
    }

    @Override
    public void insertAndParseStringCollection(String stringCollection, Class<Parametro[]> class1) throws Exception {
        // The delete must come before the parent insert, or old parameters absent from the new
        // collection would remain.
        DatabaseManager.execSQL(context, "DELETE FROM PARAMETRO");
        super.insertAndParseStringCollection(stringCollection, class1);
    }

    @Override
    protected ContentValues getCV(Parametro model) {
        ContentValues cv = new ContentValues();
        cv.put("PARAMETRO", model.getParametro());
        cv.put("VALOR", model.getValor());
        return cv;
    }
}
