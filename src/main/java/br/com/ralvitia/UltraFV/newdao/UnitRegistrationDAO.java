/*
 * Stores and looks up unit registrations in UNIT_REGISTRATION, keyed by the UNIDADE code. getCV
 * supplies the three columns for writes. findById reads one row back through the shared
 * DatabaseManager, opening the database and closing it again within the same call, so each lookup
 * stands on its own.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.UnitRegistration;

public class UnitRegistrationDAO extends AbstractDAO<UnitRegistration> {

    private final Context context;

    public UnitRegistrationDAO(Context context) {
        super(UnitRegistration.class, context, "UNIT_REGISTRATION", "UNIDADE");
        this.context = context;
    }

    @Override
    protected ContentValues getCV(UnitRegistration obj) {
        ContentValues cv = new ContentValues();
        cv.put("UNIDADE", obj.getUnidade());
        cv.put("DESCRICAO", obj.getDescricao());
        cv.put("IDN_CONSIDERAR_VOLUME", obj.getIdnConsiderarVolume());
        return cv;
    }

    /**
     * Returns null both when no row has the given code and when any step throws, so a caller
     * cannot tell a missing unit from a read error.
     */
    public UnitRegistration findById(String codigoUnidade) {
        Cursor cursor = null;
        try {
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            SQLiteDatabase database = databaseManager.openDatabase();

            // The unit code is bound as a query parameter rather than placed in the SQL text.
            cursor = database.rawQuery(
                    "SELECT UNIDADE, DESCRICAO, IDN_CONSIDERAR_VOLUME FROM UNIT_REGISTRATION WHERE UNIDADE = ?",
                    new String[]{codigoUnidade}
            );

            if (cursor.moveToFirst()) {
                UnitRegistration unitRegistration = new UnitRegistration();
                unitRegistration.setUnidade(cursor.getString(cursor.getColumnIndexOrThrow("UNIDADE")));
                unitRegistration.setDescricao(cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO")));
                unitRegistration.setIdnConsiderarVolume(cursor.getString(cursor.getColumnIndexOrThrow("IDN_CONSIDERAR_VOLUME")));
                return unitRegistration;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every return path, releasing the cursor and balancing the openDatabase call
            // above.
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }
}
