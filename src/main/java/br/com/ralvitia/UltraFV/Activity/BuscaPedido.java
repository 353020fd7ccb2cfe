/*
 * Loads the orders dated on or after a given day, each joined with its partner's names, into the
 * shared list VariavelMenuGestaoFV.selectPedidosPOJOs. The caller's dd/MM/yyyy date is converted
 * to yyyy-MM-dd for the SQL filter, and each row's stored date is converted back to dd/MM/yyyy
 * before a SelectPedidosPOJO is built from it. The list is cleared on every call, so it holds only
 * the latest search. The database is opened through DatabaseManager and is closed, along with the
 * cursor, in a finally block.
 */
package br.com.ralvitia.UltraFV.Activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BuscaPedido {
    public Context context;
    public Activity activity;

    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;
    public String TABELA_PEDIDOS = "PEDIDOS";

    /**
     * dateFormat handles the dd/MM/yyyy form used by callers and by the POJOs, and datePraMed
     * handles the yyyy-MM-dd form stored in PEDIDOS.DATA.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");

    public BuscaPedido(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void buscaPedidos(String dataInicio) {
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            // Clearing comes before the query, so a failed search leaves the list empty, or
            // holding only the rows added before the failure, rather than showing old results.
            VariavelMenuGestaoFV.selectPedidosPOJOs.clear();
            String query;

            // dataInicio arrives as dd/MM/yyyy; the table stores yyyy-MM-dd
            Date dateInicial = null;
            // If parsing fails, dateInicial stays null and formatting it below throws, so the
            // inner catch ends the search with an empty list.
            try {
                dateInicial = new Date(dateFormat.parse(dataInicio).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The two conditions together mean DATA >= start. Comparing the strings works
                // because a fixed-width year-month-day text sorts in date order. Cursor indexes 0
                // to 24 follow the SELECT list in order.
                query = "SELECT P.CODPEDIDO, P.MD5, P.CODPARCEIRO, P.DATA, P.DATAENTREGA, P.VALORPRODUTO, P.VALORDESCONTO, P.VALORTOTAL, P.CODCONDICAORECEBIMENTO, \n" +
                        "P.ENVIADO, P.CODFORMA, P.OBSERVACAO, P.PEDIDOCONCLUIDO, P.EMAILCLIENTE, P.CODTABELAPRECO, PP.RAZAO_SOCIAL, PP.FANTASIA, \n" +
                        "P.RETORNO, P.STATUS, P.CODOPERACAO, P.FLEX, P.NUM_PEDIDO, P.VALOR_ST, P.VALOR_BASE_ST, P.VALOR_IPI \n" +
                        "FROM PEDIDOS P \n" +
                        "INNER JOIN PARCEIROS PP ON (P.CODPARCEIRO = PP.PARCEIROS) \n" +
                        "WHERE ((P.DATA > '" + datePraMed.format(dateInicial).toString() + "') or (P.DATA = '" + datePraMed.format(dateInicial).toString() + "'))";
                cursor = dbGestao.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    do {
                        Date date = null;
                        try {
                            // Splits the stored yyyy-MM-dd on "-" and joins parts [2]/[1]/[0] into
                            // dd/MM/yyyy. That text is then parsed and formatted again with
                            // dateFormat. If parsing fails, date is null and formatting it throws
                            // to the outer catch.
                            date = new Date(dateFormat.parse(cursor.getString(3).split("-")[2] + "/" + cursor.getString(3).split("-")[1] + "/" + cursor.getString(3).split("-")[0]).getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The arguments follow the column order up to FLEX (20). The constructor
                        // then receives an empty string, so NUM_PEDIDO (21) and the three doubles
                        // for ST, ST base and IPI sit one constructor position later than their
                        // column index.
                        VariavelMenuGestaoFV.selectPedidosPOJOs.add(
                                new SelectPedidosPOJO(
                                        cursor.getInt(0),
                                        cursor.getString(1),
                                        cursor.getInt(2),
                                        dateFormat.format(date),
                                        cursor.getString(4),
                                        cursor.getString(5),
                                        cursor.getString(6),
                                        cursor.getString(7),
                                        cursor.getInt(8),
                                        cursor.getString(9),
                                        cursor.getInt(10),
                                        cursor.getString(11),
                                        cursor.getString(12),
                                        cursor.getString(13),
                                        cursor.getInt(14),
                                        cursor.getString(15),
                                        cursor.getString(16),
                                        cursor.getString(17),
                                        cursor.getString(18),
                                        cursor.getInt(19),
                                        cursor.getString(20),
                                        "",
                                        cursor.getString(21),
                                        cursor.getDouble(22),
                                        cursor.getDouble(23),
                                        cursor.getDouble(24)
                                ));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after success and after any exception, so the database is
            // released and the cursor is closed on every path.
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cursor);
        }
    }
}
