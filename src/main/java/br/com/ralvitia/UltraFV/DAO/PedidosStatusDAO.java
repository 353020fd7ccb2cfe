/*
 * Records the server's reply for a sent order by setting STATUS from the reply and ENVIADO to 'S'
 * on the matching PEDIDOS row. Each call opens the database into dbGestao and closes it on both
 * the normal path and the error path.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

public class PedidosStatusDAO {

    public String NOME_BANCO            = "UltraGestaoFV.db";
    public String TABELA_PEDIDOS        = "PEDIDOS";
    public String TABELA_PRODUTOS_PEDIDOS= "PRODUTOS_PEDIDOS";
    public String TABELA_ATUALIZACAO    = "ATUALIZACAO";
    public String TABELA_STATUS         = "STATUS";
    public Context context;
    public Activity activity;
    public SQLiteDatabase dbGestao;

    public PedidosStatusDAO(Context context, Activity activity) {
        this.context    = context;
        this.activity   = activity;
    }


    /**
     * The row is matched by its md5 column against the reply's codigoPedido. If no row matches,
     * update changes zero rows without any error. A missing status or codigoPedido key throws, the
     * exception is swallowed, and nothing is written.
     */
    public void atualizarPedidosStatus(JSONObject result) {
        try {
            String status = result.getString("status").toString();
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();
            values.put("STATUS", status);
            values.put("ENVIADO", "S");
            dbGestao.update(TABELA_PEDIDOS, values, "md5=?", new String[]{String.valueOf(result.getString("codigoPedido"))});
            dbGestao.close();
        } catch (Exception e) {
            // The handle may be null when opening failed, or when the status key was missing on
            // the first call before anything was opened.
            if (dbGestao != null) {
                dbGestao.close();
            }
        }
    }
}
