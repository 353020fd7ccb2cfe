/*
 * Stores one partner's financial profile, received as a JSON object, in the PERFILFINANCEIRO table
 * of the app's private SQLite database. A call opens the database, copies thirteen JSON string
 * fields into columns, deletes any row with the same partner code, inserts the new row and closes
 * the database. A repeated call for a code therefore replaces that code's row instead of adding
 * another.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.Parceiro;

import java.util.ArrayList;

import org.json.JSONObject;

public class PerfilFinanceiroDAO {

    /**
     * This is the same file name used by PrecoOfertaDAO, so both tables live in one database.
     */
    public  String                  NOME_BANCO      = "UltraGestaoFV.db";
    public  String                  TABELA_PERFILFINA = "PERFILFINANCEIRO";
    public SQLiteDatabase           dbGestao;
    public  Context                 context;
    public  Activity                activity;
    public static ArrayList<Parceiro> listaParceiros = new ArrayList<Parceiro>();

    public PerfilFinanceiroDAO(Context context, Activity activity) {
        this.context    = context;
        this.activity   = activity;
    }

    public void cadastrarPerfilFinanceiroPOJO(JSONObject Object) {
        try {
            // The file is created if absent, but no table is created here, so PERFILFINANCEIRO
            // must already exist.
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

            // Each value is stored as text, including dates and amounts. A missing key makes
            // getString throw before the delete, so no row changes.
            ContentValues values = new ContentValues();
            values.put("PARCEIRO_OUT"      , Object.getString("codigo").toString());
            values.put("DIAS_MEDIAATRASO"  , Object.getString("mediaAtraso").toString());
            values.put("DIAS_MAIORATRASO_AB",Object.getString("maiorAtrasoAb").toString());
            values.put("DIAS_MAIORATRASO_LIQ",Object.getString("maiorAtrasoLiq").toString());
            values.put("DATA_PRIMFATURA"   ,Object.getString("primeiraFatura").toString());
            values.put("DATA_ULTFATURA"    ,Object.getString("ultimaFatura").toString());
            values.put("VALOR_PRIMFATURA"  ,Object.getString("valorPrimeiraFatura").toString());
            values.put("VALOR_ULTFATURA"   ,Object.getString("valorUltimaFatura").toString());
            values.put("DATA_MAIORACUM"    ,Object.getString("maiorAcumulo").toString());
            values.put("VALOR_MAIORACUM"   ,Object.getString("valorMaiorAcumulo").toString());
            values.put("VALOR_MEDIO"       ,Object.getString("valorMedio").toString());
            values.put("VALOR_MEDIO_MENSAL",Object.getString("valorMedioMensal").toString());
            values.put("QTD_CHEQUES_DEV"    ,Object.getString("qtdChequeDevolvido").toString());

            // Delete-then-insert works as an upsert keyed by PARCEIRO_OUT. The key is read again
            // from "codigo", so it matches the value put above.
            dbGestao.delete(TABELA_PERFILFINA, "PARCEIRO_OUT=?", new String[]{Object.getString("codigo").toString()});
            dbGestao.insert(TABELA_PERFILFINA, null, values);
            dbGestao.close();

        } catch (Exception e) {
            // The exception is not rethrown, so the caller returns normally whether or not the row
            // was stored.
            dbGestao.close();
        }
    }

}
