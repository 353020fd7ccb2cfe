/*
 * Adds columns to tables that Banco creates, one ALTER TABLE at a time, and sets the new
 * TELAPRODUTO configuration column to 'N'. cadastraBanco first stores the follow-up UPDATE, then
 * calls executa for each statement. executa opens the database, runs the statement, runs the
 * UPDATE only when asked, and closes. Adding a column that already exists makes the ALTER throw
 * inside executa, which discards the error, so repeating the sequence changes nothing.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Banco15 {

    public Context context;
    public Activity activity;
    public String NOME_BANCO = "UltraGestaoFV.db";
    SQLiteDatabase dbGestao = null;

    /**
     * Follow-up statement that executa runs when its flag is true; it must be set before such a
     * call.
     */
    String ATUALIZA_CONFIGURACAO = "";

    public Banco15(Context _context, Activity _activity) {
        context = _context;
        activity = _activity;
    }

    public void cadastraBanco() {
        // Set here, before the first executa call that reads it.
        ATUALIZA_CONFIGURACAO = "UPDATE CONFIGURACAO SET TELAPRODUTO = 'N' WHERE CONFIGURACAO = 1;";

        try {
            // With the flag true, the UPDATE runs only when this ALTER succeeds, i.e. on the run
            // that adds TELAPRODUTO, so later runs keep whatever value was stored since.
            executa("ALTER TABLE CONFIGURACAO ADD TELAPRODUTO TEXT;", true);
            executa("ALTER TABLE PRODUTOS_POCKET ADD DESCRICAO_CLASSE TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD LINHA TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD COLUNA TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD IDN_GRADE TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD IDN_FOTO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD CODBARRAS TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD PRECO_MINIMO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD CUSTO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD OBS TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD MARKUP_MINIMO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD MARKUP_VENDA TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD MARKUP_PADRAO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD SEQUENCIA INTEGER;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD PESO_PRODUTO TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD PESO_EMBALAGEM TEXT;", false);
            executa("ALTER TABLE PRODUTOS_POCKET ADD PESO_TOTAL TEXT;", false);

            executa("ALTER TABLE CLIENTES ADD ERROR TEXT;", false);

            executa("ALTER TABLE PRECOS_TABELA ADD LIBERAR_INTERNET TEXT;", false);

            executa("ALTER TABLE UNIDADEMEDIDA ADD PESO_EMBALAGEM TEXT", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // When ATUALIZA is set, ATUALIZA_CONFIGURACAO runs after the statement succeeds
    public void executa(String SQL, boolean ATUALIZA) {
        System.out.println("############### " + dbGestao);
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
            // When this throws, the ATUALIZA step is skipped too.
            dbGestao.execSQL(SQL);
            if (ATUALIZA) {
                dbGestao.execSQL(ATUALIZA_CONFIGURACAO);

            }
            dbGestao.close();
        } catch (Exception e) {
            dbGestao.close();
        }

    }
}
