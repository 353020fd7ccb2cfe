/*
 * Saves one price offer, received as a JSON object, in the PRECO_OFERTA table of the same private
 * SQLite database file. A call opens the database and maps eleven JSON string fields to columns.
 * It removes the stored row with the same CODPRECO when the offer is not new, then inserts and
 * closes. Last, it prints an INSERT-style line built from the same JSON values to standard output.
 * Callers choose through isNew whether the delete step runs.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.PrecoOferta;

import java.util.ArrayList;

import org.json.JSONObject;

public class PrecoOfertaDAO {

    public  String                      NOME_BANCO          = "UltraGestaoFV.db";
    public  String                      TABELA_PRECO_OFERTA = "PRECO_OFERTA";
    public SQLiteDatabase               dbGestao;
    public  Context                     context;
    public  Activity                    activity;
    public static ArrayList<PrecoOferta>listaOfertaPOJOs    = new ArrayList<PrecoOferta>();

    public PrecoOfertaDAO(Context context, Activity activity) {
        this.context    = context;
        this.activity   = activity;
    }

    /**
     * With isNew false, the row whose CODPRECO equals precoId is deleted first, so an update
     * replaces the stored offer. True skips that delete, so the caller must know the precoId is
     * not yet stored.
     */
    public void cadastrarPrecoOfertaPOJO(JSONObject Object,boolean isNew) {
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

            // All values are copied as strings. An absent key makes getString throw a
            // JSONException, which jumps to the catch before any row is deleted or inserted.
            ContentValues values = new ContentValues();
            values.put("CODPRECO"      , Object.getString("precoId").toString());
            values.put("CODFILIAL"     , Object.getString("codFilial").toString());
            values.put("CODPRODUTO"    , Object.getString("codProduto").toString());
            values.put("CODPRODUTOCLAS", Object.getString("codProdutoClas").toString());
            values.put("DATAINICIO"    ,Object.getString("dataInicio").toString());
            values.put("DATAFINAL"     , Object.getString("dataFim").toString());
            values.put("QTDLIMITE"     ,Object.getString("qtdLimite").toString());
            values.put("PRECO"         ,Object.getString("preco").toString());
            values.put("VARIACAO"      ,Object.getString("variacao").toString());
            values.put("PRAZOMEDIO"    , Object.getString("prazoMedio").toString());
            values.put("QTDMINIMA"     , Object.getString("qtdMinima").toString());

            if(!isNew){
                dbGestao.delete(TABELA_PRECO_OFERTA, "CODPRECO=?", new String[]{Object.getString("precoId").toString()});
            }

            dbGestao.insert(TABELA_PRECO_OFERTA, null, values);
            dbGestao.close();

            // This is reached only once insert and close return without throwing. It reads every
            // key again, so it shows the values passed to insert. The text is only printed and
            // never executed against the database.
            System.out.println("INSERT INTO "+ TABELA_PRECO_OFERTA +
                    " (CODPRECO, CODFILIAL, CODPRODUTO, CODPRODUTOCLAS, DATAINICIO, DATAFINAL, QTDLIMITE, PRECO, VARIACAO, PRAZOMEDIO, QTDMINIMA) VALUES ("+
                    Object.getString("precoId").toString()+ ", "+
                    Object.getString("codFilial").toString()+ ", "+
                    Object.getString("codProduto").toString()+ ", "+
                    Object.getString("codProdutoClas").toString() + ","+
                    "'"+Object.getString("dataInicio").toString()+ "', '"+
                    Object.getString("dataFim").toString()+"', "+
                    Object.getString("qtdLimite").toString()+ ", '"+
                    Object.getString("preco").toString()+ "', '"+
                    Object.getString("variacao").toString()+ "', "+
                    Object.getString("prazoMedio").toString() + "', '"+
                    Object.getString("qtdMinima").toString() +" )");

        } catch (Exception e) {
            // The exception is neither rethrown nor logged, so callers cannot tell whether the
            // offer was saved.
            dbGestao.close();
        }
    }

}
