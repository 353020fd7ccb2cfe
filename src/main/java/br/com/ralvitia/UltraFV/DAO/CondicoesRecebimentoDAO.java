/*
 * Persists payment conditions from JSON into CONDICOES_RECEBIMENTO and reads them back, either as
 * a shared list of conditions released for internet use or as one record by code. Each write
 * deletes any row with the same CODCONDREC and inserts the new values inside one transaction, so a
 * repeated sync replaces a condition instead of duplicating it. Every method opens the database
 * through DatabaseManager and releases it in finally.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimento;

import java.util.ArrayList;

import org.json.JSONObject;

public class CondicoesRecebimentoDAO {

    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_CONDICOES_RECEBIMENTO = "CONDICOES_RECEBIMENTO";

    public Context context;
    public Activity activity;

    public static ArrayList<CondicaoRecebimento> listaCondicoesRecebimento = new ArrayList<>();


    /**
     * Only the context is stored, so activity stays null for instances built here.
     */
    public CondicoesRecebimentoDAO(Context context){
        this.context = context;
    }

    /**
     * The keys codCondrec, dscCondRec, intDiasFixo, ativo and liberarInternet are required. If one
     * is missing, the exception skips setTransactionSuccessful and endTransaction rolls back the
     * delete.
     */
    public void cadastrarCondicoesRecebimentoPOJO(JSONObject obj){

        try {

            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.beginTransaction();
            dbGestao.delete(TABELA_CONDICOES_RECEBIMENTO, "CODCONDREC=?", new String[]{obj.getString("codCondrec")});

            ContentValues values = new ContentValues();

            values.put("CODCONDREC", obj.getString("codCondrec"));
            values.put("DSCCONDREC", obj.getString("dscCondRec"));
            values.put("INTDIAS_FIXO", obj.getString("intDiasFixo"));
            values.put("ATIVO", obj.getString("ativo"));
            values.put("LIBERAR_INTERNET", obj.getString("liberarInternet"));
            // The keys entrada, vencimentoMesmoDia and parcelas share one try, so the first
            // missing key stops the rest. A missing entrada stores none of the three, while a
            // missing parcelas still stores the first two.
            try{
                values.put("ENTRADA", obj.getString("entrada"));
                values.put("VENC_MESMO_DIA", obj.getString("vencimentoMesmoDia"));
                values.put("PARCELAS", obj.getString("parcelas"));
            }catch (Exception e){

            }
            // A missing valorMinimo stores 0 instead of failing the whole insert.
            try {
                values.put("VALOR_MINIMO", obj.getString("valorMinimo").toString());
            }catch (Exception erro){
                values.put("VALOR_MINIMO", 0);
            }
            dbGestao.insert(TABELA_CONDICOES_RECEBIMENTO, null, values);

            dbGestao.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        } finally{
            dbGestao.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * Fills listaCondicoesRecebimento with the conditions whose LIBERAR_INTERNET is S, ordered by
     * code.
     */
    public void selecionaTabelaCondicoesRecebimento(){
        Cursor dados = null;

        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            listaCondicoesRecebimento.clear();

            String colunas[] = new String[]{"CODCONDREC", "DSCCONDREC", "INTDIAS_FIXO", "ATIVO", "LIBERAR_INTERNET", "DATA_CRIACAO_ALTERACAO", "VALOR_MINIMO"};
            dados = dbGestao.query(TABELA_CONDICOES_RECEBIMENTO, colunas, "LIBERAR_INTERNET=?", new String[]{"S"}, null, null, "CODCONDREC");

            if (dados.moveToFirst()) {
                // A blank code 0 entry with minimum 0,00 leads the list, but only when at least
                // one row matched, so an empty result leaves the list empty.
                listaCondicoesRecebimento.add(new CondicaoRecebimento(0, "", 0, "S", "S", "", "0,00"));
                do {
                    listaCondicoesRecebimento.add(new CondicaoRecebimento(dados.getInt(0), dados.getString(1), dados.getInt(2), dados.getString(3), dados.getString(4), dados.getString(5), dados.getString(6)));
                }while (dados.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if (dados != null) {
                dados.close();
            }
        }
    }

    /**
     * Reads every column of the row by name and returns the filled condition. It returns null when
     * no row has the code or when any read fails, for example when getColumnIndexOrThrow cannot
     * find a column.
     */
    public CondicaoRecebimento findById(int codcondrec){
        CondicaoRecebimento condicaoRecebimento;
        Cursor dados = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "select * from " + this.TABELA_CONDICOES_RECEBIMENTO + " where codcondrec = "+codcondrec+" limit 1 ";
            dados = dbGestao.rawQuery(sql, null);

            if (dados.moveToFirst()) {
                condicaoRecebimento = new CondicaoRecebimento();
                condicaoRecebimento.setCodCondrec(dados.getInt(dados.getColumnIndexOrThrow("CODCONDREC")));
                condicaoRecebimento.setDscCondRec(dados.getString(dados.getColumnIndexOrThrow("DSCCONDREC")));
                condicaoRecebimento.setValorMinimo(dados.getString(dados.getColumnIndexOrThrow("VALOR_MINIMO")));
                condicaoRecebimento.setIntDiasFixo(dados.getInt(dados.getColumnIndexOrThrow("INTDIAS_FIXO")));
                condicaoRecebimento.setParcelas(dados.getInt(dados.getColumnIndexOrThrow("PARCELAS")));
                condicaoRecebimento.setEntrada(dados.getString(dados.getColumnIndexOrThrow("ENTRADA")));
                condicaoRecebimento.setVencimentoMesmoDia(dados.getString(dados.getColumnIndexOrThrow("VENC_MESMO_DIA")));
                return condicaoRecebimento;
            } else {
                return null;
            }
        }catch (Exception e) {
            return null;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if(dados != null){
                dados.close();
            }

        }
    }
}
