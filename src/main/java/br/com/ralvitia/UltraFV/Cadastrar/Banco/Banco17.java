/*
 * Adds the PARAM_AGRUP_VENDEDOR and PARAM_DATA_ENTREGA tables to the app database through executa,
 * which opens the file, runs one statement and closes it. Both statements use IF NOT EXISTS, and
 * exceptions are swallowed, so calling cadastraBanco again has no effect.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Banco17 {

    public Context context;
    public Activity activity;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;

    /**
     * Stays empty; both calls pass false, so it never runs.
     */
    String ATUALIZA_CONFIGURACAO = "";

    public Banco17(Context _context, Activity _activity) {
        context = _context;
        activity = _activity;
    }

    public void cadastraBanco() {
        try {

            executa(("CREATE TABLE IF NOT EXISTS PARAM_AGRUP_VENDEDOR( " +
                    "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                    "VENDEDOR INTEGER, " +
                    "AGRUPAMENTO INTEGER, " +
                    "CODFILIAL INTEGER, " +
                    "CODPRODUTO INTEGER, " +
                    "CODPRODUTO_BLOQUEADO INTEGER, " +
                    "DATAVIGENCIA TEXT" +
                    ");"), false);

            executa(("CREATE TABLE IF NOT EXISTS PARAM_DATA_ENTREGA( " +
                    "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                    "VENDEDOR INTEGER, " +
                    "DATADIGITACAO DATE, " +
                    "DATAENTREGAINICIAL DATE, " +
                    "DATAENTREGAFINAL DATE, " +
                    "QTDLIMITEPECAS INTEGER" +
                    ");"), false);

        } catch (Exception e) {
        }
    }

    public void executa(String SQL, boolean ATUALIZA) {
        // Opened outside the try, so a failure to open propagates to cadastraBanco, whose empty
        // catch discards it.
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
