package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.ParametroAgrupamentoVendedor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Classe referente as configuracoes de agrupamento de vendedor de acordo com a tabela no banco de dados
 *
 */
public class ParamAgrupVendedorDAO {
    public Context context;
    public SQLiteDatabase dbGestao;
    /**
     * Unlike the static lists in the other DAOs, this list belongs to the instance, so results are
     * visible only through the object that loaded them.
     */
    public ArrayList<ParametroAgrupamentoVendedor> parametroAgrupamentoVendedors = new ArrayList<>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public android.app.Activity activity = null;
    public String TABELA_PARAM_AGRUP_VENDEDOR="PARAM_AGRUP_VENDEDOR";

    /**
     * Construtor que recebe como parametro o contexto de execucao e a atividade
     *
     * @param context
     * @param activity
     */
    public ParamAgrupVendedorDAO(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Metodo que faz o cadastro referente ao parametro de agrupamento de vendedor a partir dos dados
     * recebidos em JSON
     *
     * @param jParametroAgrupamentoVendedor
     */
    public void cadastrarParametroAgrupamentoVendedorPOJO(JSONObject jParametroAgrupamentoVendedor)  {
        // A plain insert with no prior delete: syncing the same record again adds another row
        // unless a table key rejects it, and insert then returns -1 without throwing.
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            ContentValues content = new ContentValues();
            // Every field goes in as text from getString, yet six of them are read back with
            // getInt, relying on the column types for conversion. A missing JSON key skips the
            // whole record.
            content.put("CODIGO", jParametroAgrupamentoVendedor.getString("codigo").toString());
            content.put("VENDEDOR", jParametroAgrupamentoVendedor.getString("vendedor").toString());
            content.put("AGRUPAMENTO", jParametroAgrupamentoVendedor.getString("agrupamento").toString());
            content.put("CODFILIAL", jParametroAgrupamentoVendedor.getString("codFilial").toString());
            content.put("CODPRODUTO", jParametroAgrupamentoVendedor.getString("codProduto").toString());
            content.put("CODPRODUTO_BLOQUEADO", jParametroAgrupamentoVendedor.getString("codProdutoBloqueado").toString());
            content.put("DATAVIGENCIA", jParametroAgrupamentoVendedor.getString("dataVigencia").toString());

            dbGestao.insert(TABELA_PARAM_AGRUP_VENDEDOR, null, content);
            dbGestao.close();
        }catch (Exception e){
            dbGestao.close();
        }
    }

    /**
     * Metodo que realiza o select dos parametros de agrupamento de vendedor do banco de dadados, utilizando
     * assim, a lista referente as pesquisas utilizadas no meio do programa
     */
    public void selecionaTabelaParametrosAgrupamentoVendedor() {

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        parametroAgrupamentoVendedors.clear();
        // All rows are loaded with no filter by vendor, branch or validity date.
        String sql = "SELECT * FROM PARAM_AGRUP_VENDEDOR;";
        Cursor c = dbGestao.rawQuery(sql, null);

        if (c.moveToFirst()){
            do{
                // Read by position: columns 0 to 5 as integers and 6 as text, which assumes the
                // table's column order matches the insert order above.
                parametroAgrupamentoVendedors.add(
                        new ParametroAgrupamentoVendedor(
                                c.getInt(0),
                                c.getInt(1),
                                c.getInt(2),
                                c.getInt(3),
                                c.getInt(4),
                                c.getInt(5),
                                c.getString(6)
                        )
                );
            } while (c.moveToNext());
        }
        c.close();
        dbGestao.close();
    }

}
