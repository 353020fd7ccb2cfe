/*
 * Stores product grouping records received as JSON into the AGRUPAMENTOS table and rebuilds a
 * shared static list of groupings for selection. Writes replace a row by its group code inside one
 * transaction. Reads pick one of three SQL queries by the grouping level set in the first
 * configuration entry, and turn each result row into a slash-joined label. Each method opens the
 * database through DatabaseManager and releases it in its finally block, so every open is paired
 * with a release.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Agrupamento;

import java.util.ArrayList;

import org.json.JSONObject;

public class AgrupamentoDAO {

    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_AGRUPAMENTO = "AGRUPAMENTOS";

    public Context context;
    public Activity activity;

    /**
     * Shared across all instances. selecionaTabelaAgrupamento clears and refills it, so readers
     * see only the result of the latest call.
     */
    public static ArrayList<Agrupamento> listaAgrupamento = new ArrayList<>();


    public AgrupamentoDAO(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Writes one grouping from the keys codGrupo, dscGrupo and nivel. With verifExiste false, the
     * existing row with that code is deleted first, so the insert replaces it; with true, the row
     * is only inserted. A missing key throws before setTransactionSuccessful, so the caught
     * exception leaves the transaction to roll back.
     */
    public void cadastrarAgrupamentoPOJO(JSONObject obj, boolean verifExiste){

        // Tracks whether beginTransaction ran, so endTransaction is not called when openDatabase
        // or beginTransaction itself failed.
        boolean transacaoIniciada = false;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.beginTransaction();
            transacaoIniciada = true;

            if(verifExiste == false) {
                dbGestao.delete(TABELA_AGRUPAMENTO, "CODGRUPO=?", new String[]{obj.getString("codGrupo")});
            }

            ContentValues values = new ContentValues();
            values.put("CODGRUPO", obj.getString("codGrupo"));
            values.put("DSCGRUPO", obj.getString("dscGrupo"));
            values.put("NIVEL", obj.getString("nivel"));
            dbGestao.insert(TABELA_AGRUPAMENTO, null, values);
            dbGestao.setTransactionSuccessful();
            // Logs the statement after the transaction is already marked successful, so an
            // exception here is caught but the insert still commits in the finally block.
            System.out.println("INSERT INTO " + TABELA_AGRUPAMENTO +
                    " (CODGRUPO, DSCGRUPO, NIVEL)  VALUES (" + obj.getString("codGrupo") +
                    ", '" + obj.getString("dscGrupo") + "', " + obj.getString("nivel") + ");");

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (transacaoIniciada) {
                dbGestao.endTransaction();
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * Rebuilds listaAgrupamento with a code 0 entry for all groupings first, then one entry per
     * distinct combination of level descriptions. An error is printed and leaves the list holding
     * whatever was added before the failure.
     */
    public void selecionaTabelaAgrupamento(){
        Cursor dados = null;
        try{
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            listaAgrupamento.clear();

            //Adiciona a primeira linha como sendo todos os agrupamentos
            listaAgrupamento.add(new Agrupamento(0, "TODOS OS AGRUPAMENTOS", 0, ""));

            String query = "";

            // The join uses the deepest configured level, so CODGRUPO and NIVEL in columns 3 and 4
            // belong to that level's group. GROUP BY keeps one row per distinct description path:
            // with NIVEL 2, products under the same level-1 and level-2 groups collapse into one
            // row.
            switch (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento()){
                case "NIVEL 1":
                    query = "SELECT (SELECT A.DSCGRUPO FROM AGRUPAMENTOS A WHERE A.CODGRUPO = P.CODGRUPO_NIVEL1) AS NIVEL1, ('') AS NIVEL2, ('') AS NIVEL3, A.CODGRUPO, A.NIVEL FROM PRODUTOS_POCKET P INNER JOIN AGRUPAMENTOS A ON (A.CODGRUPO = P.CODGRUPO_NIVEL1) GROUP BY NIVEL1 ORDER BY NIVEL1";
                    break;
                case "NIVEL 2":
                    query = "SELECT (SELECT A.DSCGRUPO FROM AGRUPAMENTOS A WHERE A.CODGRUPO = P.CODGRUPO_NIVEL1) AS NIVEL1, (SELECT A.DSCGRUPO FROM AGRUPAMENTOS A WHERE A.CODGRUPO = P.CODGRUPO_NIVEL2) AS NIVEL2, ('') AS NIVEL3, A.CODGRUPO, A.NIVEL FROM PRODUTOS_POCKET P INNER JOIN AGRUPAMENTOS A ON (A.CODGRUPO = P.CODGRUPO_NIVEL2) GROUP BY NIVEL1, NIVEL2 ORDER BY NIVEL1, NIVEL2";
                    break;
                case "NIVEL 3":
                    query = "SELECT (SELECT A.DSCGRUPO FROM AGRUPAMENTOS A WHERE A.CODGRUPO = P.CODGRUPO_NIVEL1) AS NIVEL1, (SELECT A.DSCGRUPO FROM AGRUPAMENTOS A WHERE A.CODGRUPO = P.CODGRUPO_NIVEL2) AS NIVEL2, (SELECT A.DSCGRUPO FROM AGRUPAMENTOS A WHERE A.CODGRUPO = P.CODGRUPO_NIVEL3) AS NIVEL3, A.CODGRUPO, A.NIVEL FROM PRODUTOS_POCKET P INNER JOIN AGRUPAMENTOS A ON (A.CODGRUPO = P.CODGRUPO_NIVEL3) GROUP BY NIVEL1, NIVEL2, NIVEL3 ORDER BY NIVEL1, NIVEL2, NIVEL3";
                    break;
            }
            dados = dbGestao.rawQuery(query, null);

            if (dados.moveToFirst()) {
                do {
                    String agrupamento = "";

                    // Columns 0 to 2 hold the level descriptions. For NIVEL 2 with level
                    // descriptions BEBIDAS and SUCOS, the label becomes "BEBIDAS / SUCOS".
                    switch (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento()){
                        case "NIVEL 1":
                            agrupamento = dados.getString(0);
                            break;
                        case "NIVEL 2":
                            agrupamento = dados.getString(0) + " / " + dados.getString(1);
                            break;
                        case "NIVEL 3":
                            agrupamento = dados.getString(0) + " / " + dados.getString(1) + " / " + dados.getString(2);
                            break;
                    }
                    listaAgrupamento.add(new Agrupamento(dados.getInt(3), agrupamento, dados.getInt(4), null));
                } while (dados.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (dados != null) {
                dados.close();
            }
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

}
