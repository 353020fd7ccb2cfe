/*
 * Applies order statuses received as JSON to the local PEDIDOS table: updateStatus parses the text
 * into PedidoStatus objects and then updates each matching order row inside one database
 * transaction.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.database.transaction.ExecSql;
import br.com.ralvitia.UltraFV.model.PedidoStatus;
import br.com.ralvitia.UltraFV.util.GsonUtils;

import java.util.List;

public class PedidoStatusDAO {
  private Context context;

  public PedidoStatusDAO(Context context) {
    this.context = context;
  }

  /**
   * Parsing runs before the transaction is opened. Rows are matched by comparing their MD5 column
   * with each object's codigoPedido, and orders with no matching row are left as they are.
   */
  public void updateStatus(String result) throws Exception {
    final GsonUtils<PedidoStatus> gsonUtils = new GsonUtils<>();

    final List<PedidoStatus> listOrdersStatus = gsonUtils.listFromJson(result, PedidoStatus[].class);

    DatabaseManager.execSQLWithATransaction(context, new ExecSql() {
      @Override
      public void runOnDatabase(SQLiteDatabase db) throws Exception {

        String updateStatusOrder;

        for (PedidoStatus order : listOrdersStatus) {

          updateStatusOrder = "UPDATE PEDIDOS SET STATUS = ?,\n" +
                  "SITUACAO_PEDIDO = ?,\n" +
                  "RETORNO = 'OK',\n" +
                  "ENVIADO = 'S'\n" +
                  "WHERE MD5 = ?";
          // The same status value is bound to both STATUS and SITUACAO_PEDIDO. Every matched row
          // is also marked RETORNO 'OK' and ENVIADO 'S'.
          db.execSQL(updateStatusOrder, new Object[]{
                  String.valueOf(order.getStatus()),
                  String.valueOf(order.getStatus()),
                  String.valueOf(order.getCodigoPedido())});

        }
      }
    });
  }

}
