/*
 * Maps Filial objects to the FILIAL table for the inherited DAO operations, and reads one Filial
 * back through getFilial. getFilial opens the database through DatabaseManager and builds a Filial
 * from the first row. It keeps that object in a field, so later calls on the same DAO instance
 * return it without querying again.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Filial;

public class FilialDAO extends AbstractDAO<Filial> {

    private Context context;
    /**
     * Cached result of getFilial. It stays null while the table is empty or the read throws, so
     * those cases run the query again on the next call.
     */
    private Filial filial;

    public FilialDAO(Context context) {
        super(Filial.class, context, "FILIAL", "CODFILIAL");
        this.context = context;
    }

    @Override
    protected ContentValues getCV(Filial filial) {
        ContentValues cv = new ContentValues();
        cv.put("CODFILIAL", filial.getCodigo());
        cv.put("FANTASIA", filial.getFantasia());
        cv.put("RAZAO_SOCIAL", filial.getRazaoSocial());
        cv.put("ENDERECO", filial.getEndereco());
        cv.put("CIDADE", filial.getCidade());
        cv.put("UF", filial.getUf());
        cv.put("SIMPLES_ESTADUAL", filial.getSimplesEstadual());
        return cv;
    }

    public Filial getFilial() {
        if (this.filial == null) {
            Cursor cursor = null;
            try {
                dbGestao = DatabaseManager.getInstance(context).openDatabase();
                String query = "select * from filial";
                cursor = dbGestao.rawQuery(query, null);
                // Only the first row is used, and only its code, UF and SIMPLES_ESTADUAL columns
                // are read.
                if (cursor.moveToFirst()) {
                    int codFilial = cursor.getInt(cursor.getColumnIndexOrThrow("CODFILIAL"));
                    String uf = cursor.getString(cursor.getColumnIndexOrThrow("UF"));
                    String simplesEstadual = cursor.getString(cursor.getColumnIndexOrThrow("SIMPLES_ESTADUAL"));
                    this.filial = Filial.getInstancia(codFilial, uf, simplesEstadual);
                }
            } catch (Exception ex) {
                if (cursor != null) cursor.close();
                DatabaseManager.getInstance(context).closeDatabase();
            }
        }
        return this.filial;
    }
}
