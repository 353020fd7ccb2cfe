/*
 * Rebuilds UNIDADEMEDIDA by dropping the table and recreating it with the column list Banco uses.
 * Each statement runs through executa with its own open and close, and any error is discarded.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Banco22 {

    public Context context;
    public Activity activity;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;

    String ATUALIZA_CONFIGURACAO = "";

    public Banco22(Context _context, Activity _activity) {
        context = _context;
        activity = _activity;
    }

    public void cadastraBanco() {
        try {

            // Dropping deletes every stored unit row. There is no IF EXISTS, so a missing table
            // makes this throw; executa discards that error and the CREATE still runs.
            executa(("DROP TABLE UNIDADEMEDIDA;"), false);

            // Same columns as in Banco, so a PESO_EMBALAGEM column added by Banco15 is not present
            // after this runs.
            executa(("CREATE TABLE IF NOT EXISTS UNIDADEMEDIDA(" +
                    "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                    "CODIGOPRODUTO INTEGER, " +
                    "UNITMEDIDA TEXT, " +
                    "DESCUNITMEDIDA TEXT, " +
                    "QUANTIDADE TEXT, " +
                    "PRECO TEXT, " +
                    "DATACRIACAOALTERACAO TEXT" +
                    ");"), false);

        } catch (Exception e) {
        }
    }

    public void executa(String SQL, boolean ATUALIZA) {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
        try {
            dbGestao.execSQL(SQL);
            if (ATUALIZA) {
                dbGestao.execSQL(ATUALIZA_CONFIGURACAO);
            }
        } catch (Exception e) {
            dbGestao.close();
        }
        dbGestao.close();

    }
}
