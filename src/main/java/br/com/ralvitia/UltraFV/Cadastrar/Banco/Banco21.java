/*
 * Adds the ROTAS and JUSTIFICATIVA tables to the app database. Each statement goes through
 * executa, which opens the file, runs it and closes the handle. IF NOT EXISTS makes repeat runs
 * have no effect, and errors are discarded.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Banco21 {

    public Context context;
    public Activity activity;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;

    String ATUALIZA_CONFIGURACAO = "";

    public Banco21(Context _context, Activity _activity) {
        context = _context;
        activity = _activity;
    }

    public void cadastraBanco() {
        try {

            // ROTAS has no primary key, so the same ROTA and PARCEIRO pair can appear in several
            // rows.
            executa(("CREATE TABLE IF NOT EXISTS ROTAS( " +
                    "ROTA INTEGER, " +
                    "DESCRICAO TEXT, " +
                    "DATA TEXT, " +
                    "PRIORIDADE_PARCEIRO INTEGER, " +
                    "PARCEIRO INTEGER, " +
                    "DATA_VISITA TEXT, " +
                    "PEDIDO TEXT, " +
                    "CODPEDIDO INTEGER, " +
                    "VALOR_PEDIDO TEXT, " +
                    "PRIORIDADE_CIDADE INTEGER, " +
                    "CIDADE INTEGER, " +
                    "JUSTIFICATIVA INTEGER, " +
                    "STATUS INTEGER" +
                    ");"), false);

            // Keyed by CODIGO, so each justification code appears only once.
            executa(("CREATE TABLE IF NOT EXISTS JUSTIFICATIVA( " +
                    "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                    "DESCRICAO TEXT, " +
                    "ATIVO TEXT )"), false);

        } catch (Exception e) {
        }
    }

    public void executa(String SQL, boolean ATUALIZA) {
        // Opened outside the try, so an open failure reaches cadastraBanco, where the empty catch
        // discards it.
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
        try {
            dbGestao.execSQL(SQL);
            // ATUALIZA_CONFIGURACAO stays empty here; both calls pass false.
            if (ATUALIZA) {
                dbGestao.execSQL(ATUALIZA_CONFIGURACAO);
            }
        } catch (Exception e) {
            dbGestao.close();
        }
        dbGestao.close();

    }
}
