/*
 * Loads one TRIBUTACOES row by CODTRIBUTACAO into a Tributacao and maps Tributacao models back to
 * column values. CODTRIBUTACAO is passed to the base DAO as the key column. The lookup opens the
 * database through the DatabaseManager singleton, reads at most the first row, and closes the
 * cursor and the database in a finally block. It returns null for a missing row or any exception,
 * so callers cannot tell the two apart.
 */
package br.com.ralvitia.UltraFV.newdao.tributacoes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.tributacoes.Tributacao;
import br.com.ralvitia.UltraFV.newdao.AbstractDAO;

public class TributacaoDAO extends AbstractDAO<Tributacao> {

    private Context context;

    public TributacaoDAO(Context context) {
        super(Tributacao.class, context, "TRIBUTACOES", "CODTRIBUTACAO");
        this.context = context;
    }

    /**
     * A null code is concatenated as the literal null, and "= null" matches no row, so null comes
     * back.
     */
    public Tributacao getTributacao(
            Integer codTributacao
    ) {

        Tributacao ret = null;
        Cursor cursor = null;

        try {

            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String sql = "";

            sql = "select * from tributacoes where codtributacao = " + codTributacao;

            cursor = dbGestao.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                // The arguments follow the constructor's parameter order, in which PER_BASE_IPI
                // comes before PER_IPI, so the reads here must keep that order.
                ret = new Tributacao(
                        cursor.getInt(cursor.getColumnIndexOrThrow("CODTRIBUTACAO")),
                        cursor.getString(cursor.getColumnIndexOrThrow("DSCTRIBUTACAO")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_ICMS")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_ST")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_BASE_ST")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_ST_EST_SIMPLES")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_ICMS_EFETIVA")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_BASE_ICMS")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_BASE_IPI")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("PER_IPI"))
                );
            }

        } catch (Exception e) {
            // The exception is printed and ret stays null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // Balances the openDatabase call even after a failed query.
            DatabaseManager.getInstance(context).closeDatabase();

        }

        return ret;

    }

    @Override
    protected ContentValues getCV(Tributacao tributacao) {

        ContentValues cv = new ContentValues();

        cv.put("CODTRIBUTACAO", tributacao.getCodigo());
        cv.put("DSCTRIBUTACAO", tributacao.getDescricao());
        cv.put("PER_ICMS", tributacao.getPercICMS());
        cv.put("PER_ST", tributacao.getPercST());
        cv.put("PER_BASE_ST", tributacao.getPercBaseST());
        cv.put("PER_ST_EST_SIMPLES", tributacao.getPercStEstSimples());
        cv.put("PER_ICMS_EFETIVA", tributacao.getPercICMSEfetivo());
        cv.put("PER_BASE_ICMS", tributacao.getPercBaseICMS());
        cv.put("PER_IPI", tributacao.getPercIpi());

        // Put order does not matter because ContentValues is keyed by column name.
        cv.put("PER_BASE_IPI", tributacao.getPercBaseIPI());

        return cv;

    }

}
