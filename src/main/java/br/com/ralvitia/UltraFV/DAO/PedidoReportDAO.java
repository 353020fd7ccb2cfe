/*
 * Reads one order header from PEDIDOS for reporting. The constructor opens UltraGestaoFV.db
 * directly with openOrCreateDatabase rather than through DatabaseManager, and keeps the handle in
 * dbGestao. findById reuses that handle to fill a SelectPedidosPOJO from the first matching row.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

public class PedidoReportDAO {

    private final Context ctx;
    private SQLiteDatabase dbGestao;

    public PedidoReportDAO(Context context) {
        ctx = context;
        // Mode 0 is the private mode value. The database file is created empty if it does not
        // exist yet.
        dbGestao = ctx.openOrCreateDatabase("UltraGestaoFV.db", 0, null);
    }

    /**
     * Returns null for ids of zero or below without querying. For a positive id it always returns
     * an object. When no order matches, that object keeps its default field values, so a missing
     * order is not signalled by null.
     */
    public SelectPedidosPOJO findById(int codpedido) {

        if (codpedido <= 0) {
            return null;
        }

        // STRFTIME turns a DATAENTREGA value SQLite can parse into day/month/year text, and gives
        // NULL for one it cannot parse. DATA is returned exactly as stored.
        String SQL = "select \n" +
                     "CODPEDIDO, \n" +
                     "CODPARCEIRO, \n" +
                     "DATA, \n" +
                     "STRFTIME('%d/%m/%Y', P.DATAENTREGA) as DATAENTREGA, \n" +
                     "VALORPRODUTO,\n" +
                     "VALORDESCONTO,\n" +
                     "VALORTOTAL,\n" +
                     "CODCONDICAORECEBIMENTO,\n" +
                     "CODFORMA,\n" +
                     "CODTABELAPRECO,\n" +
                     "VALOR_ST,\n" +
                     "VALOR_IPI from pedidos p where p.codpedido = " + codpedido + " limit 1";

        SelectPedidosPOJO c1 = new SelectPedidosPOJO();
        Cursor cursor = dbGestao.rawQuery(SQL, null);
        if (cursor.moveToFirst()) {

            c1.setCodPedido(cursor.getInt(cursor.getColumnIndexOrThrow("CODPEDIDO")));
            c1.setCodParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("CODPARCEIRO")));
            c1.setData(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
            c1.setDataEntrega(cursor.getString(cursor.getColumnIndexOrThrow("DATAENTREGA")));
            c1.setValorProduto(cursor.getString(cursor.getColumnIndexOrThrow("VALORPRODUTO")));
            c1.setValorDesconto(cursor.getString(cursor.getColumnIndexOrThrow("VALORDESCONTO")));
            c1.setValorTotal(cursor.getString(cursor.getColumnIndexOrThrow("VALORTOTAL")));
            c1.setCodCondicaoRecebimento(cursor.getInt(cursor.getColumnIndexOrThrow("CODCONDICAORECEBIMENTO")));
            c1.setCodForma(cursor.getInt(cursor.getColumnIndexOrThrow("CODFORMA")));
            c1.setCodTabelaPreco(cursor.getInt(cursor.getColumnIndexOrThrow("CODTABELAPRECO")));
            c1.setValorST(cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_ST")));
            c1.setValorIPI(cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_IPI")));
        }
        // Only the cursor is closed here. The database handle stays open for later findById calls
        // on this object.
        cursor.close();
        return c1;
    }


}
