/*
 * Stores the day offsets of each payment condition in CONDICOES_RECEBIMENTO_PRAZO and derives an
 * average term from them. A row is identified by the pair of condition code and days, which each
 * write deletes and reinserts inside one transaction. Both methods open the database through
 * DatabaseManager and release it in finally.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimentoPrazo;

import java.util.ArrayList;

import org.json.JSONObject;

public class CondicoesRecebimentoPrazoDAO {

    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_CONDICOES_RECEBIMENTO_PRAZO = "CONDICOES_RECEBIMENTO_PRAZO";

    public Context context;
    public Activity activity;

    public static ArrayList<CondicaoRecebimentoPrazo> listaCondicoesRecebimentoPrazo = new ArrayList<>();


    public CondicoesRecebimentoPrazoDAO(Context context){
        this.context = context;
    }

    /**
     * A missing codCondRec, dias or dataCriacaoAlteracao key skips setTransactionSuccessful, so
     * the delete is rolled back.
     */
    public void cadastrarCondicoesRecebimentoPrazoPOJO(JSONObject obj){

        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.beginTransaction();
            dbGestao.delete(TABELA_CONDICOES_RECEBIMENTO_PRAZO, "CODCONDREC=? AND DIAS=?", new String[]{obj.getString("codCondRec"), obj.getString("dias")});

            ContentValues values = new ContentValues();

            values.put("CODCONDREC", obj.getString("codCondRec"));
            values.put("DIAS", obj.getString("dias"));
            values.put("DATA_CRIACAO_ALTERACAO", obj.getString("dataCriacaoAlteracao"));

            dbGestao.insert(TABELA_CONDICOES_RECEBIMENTO_PRAZO, null, values);
            dbGestao.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            dbGestao.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * Returns the mean of the condition's DIAS values. For example, 30, 60 and 90 give 180 / 3 =
     * 60, while 30 and 45 give 75 / 2 = 37.5. Any exception or missing result row yields 0.
     */
    public int findByCondRec(int codcondrec){
        Cursor dados = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "SELECT SUM(C.DIAS) as TOTAL, COALESCE(COUNT(C.DIAS), 1) as QUANTIDADE FROM " + TABELA_CONDICOES_RECEBIMENTO_PRAZO + " C WHERE C.CODCONDREC = "+codcondrec;
            dados = dbGestao.rawQuery(sql, null);

            if (dados.moveToFirst()) {
                double dias = dados.getInt(dados.getColumnIndexOrThrow("TOTAL"));
                double quantidade = dados.getInt(dados.getColumnIndexOrThrow("QUANTIDADE"));
                double media = dias / quantidade;

                // Math.ceil always rounds a fraction up, never to the nearest whole number, so
                // both 37.5 and 37.1 become 38.
                media = Math.ceil(media);

                int mediaInt = (int) media;

                return mediaInt;
            } else {
                return 0;
            }
        }catch (Exception e) {
            return 0;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if(dados != null){
                dados.close();
            }

        }
    }


}
