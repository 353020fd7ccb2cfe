/*
 * Stores grouping rows in the AGRUPAMENTOS table and looks up one grouping by its code. Inserts
 * come from the base class through getCV, while findById reads the code, description and level
 * back into a new Agrupamento.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Agrupamento;

public class AgrupamentoDAO extends AbstractDAO<Agrupamento> {

    private Context context;

    public AgrupamentoDAO(final Context context) {
        super(Agrupamento.class, context, "AGRUPAMENTOS", "CODGRUPO");
        this.context = context;
    }

    /**
     * Returns null both when no row matches and when any exception occurs, so a caller cannot tell
     * a missing group from a failed query.
     */
    public Agrupamento findById(int codGrupo) {
        Cursor cursor = null;
        Agrupamento agrupamento;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "SELECT \n"
                    + "CODGRUPO,\n"
                    + "DSCGRUPO,\n"
                    + "NIVEL\n"
                    + "FROM AGRUPAMENTOS \n"
                    + "WHERE CODGRUPO = " + codGrupo;
            cursor = dbGestao.rawQuery(sql, null);
            if (!cursor.moveToFirst())
                return null;
            agrupamento = new Agrupamento();
            agrupamento.setCodGrupo(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO")));
            agrupamento.setDscGrupo(cursor.getString(cursor.getColumnIndexOrThrow("DSCGRUPO")));
            agrupamento.setNivel(cursor.getInt(cursor.getColumnIndexOrThrow("NIVEL")));
        } catch (Exception e) {
            return null;
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cursor);
        }
        return agrupamento;
    }

    @Override
    protected ContentValues getCV(Agrupamento agrupamento) {
        final ContentValues cv = new ContentValues();
        cv.put("CODGRUPO", agrupamento.getCodGrupo());
        cv.put("DSCGRUPO", agrupamento.getDscGrupo());
        cv.put("NIVEL", agrupamento.getNivel());
        // DATA_CRIACAO_ALTERACAO is written on insert but not read back by findById.
        cv.put("DATA_CRIACAO_ALTERACAO", agrupamento.getDataCriacaoAlteracao());
        return cv;
    }
}
