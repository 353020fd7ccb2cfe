/*
 * Adds a few columns to PRODUTOS_PEDIDOS and PEDIDOS in the app's local SQLite database.
 * cadastraBanco hands each ALTER TABLE to executa, which opens the database, runs that one
 * statement and closes it. A statement that fails, such as one adding a column that already
 * exists, is caught inside executa, and the next statement still runs.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Banco23 {
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;
    public Context context;
    public Activity activity;

    String ATUALIZA_CONFIGURACAO = "";

    public Banco23(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    public void cadastraBanco() {
        try {
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD DESCRICAOUNIDADEMEDIDA TEXT;", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTDEUNIDADEMEDIDA TEXT;", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTDEUNIDADEMEDIDAFINAL TEXT;", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALORINFORMADO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD FLEX TEXT;", false);
            executa("ALTER TABLE PEDIDOS \t\t  ADD FLEX TEXT;", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PESO TEXT;", false);
        } catch (Exception e) {}

    }

    public void executa(String comandoSql, boolean atualizaConfiguracao) {
        // Opening happens outside the try, so a failure to open reaches cadastraBanco's empty
        // catch and skips the remaining statements. Every call in this class passes false, so the
        // follow-up statement is never run.
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

        try {
            dbGestao.execSQL(comandoSql);

            if (atualizaConfiguracao) {
                dbGestao.execSQL(ATUALIZA_CONFIGURACAO);
            }
        } catch (Exception e) {

            dbGestao.close();
        }

        dbGestao.close();
    }
}
