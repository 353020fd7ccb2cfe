/*
 * Syncs order line items from the remote management service into the local PRODUTOS_PEDIDOS table,
 * and reads them back as a per-partner purchase history. parseList turns a JSON array into
 * PedidoItemGestao objects. insertOrUpdate then maps each object to a local order through
 * getIdByPedidoIdGestao and uses isItemExists to choose between refreshing billing figures and
 * inserting a full row. Every method opens the database through DatabaseManager, stores the handle
 * in the shared dbGestao field, and releases it through the same manager in a finally block.
 * getSalesByParceiro returns, for one partner, the latest billed line of each product, class and
 * unit.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PedidoItemGestaoDAOOld {

    public String NOME_BANCO = "UltraGestaoFV.db";
    private final Context _context;
    public SQLiteDatabase dbGestao;
    /**
     * Supplies formataPreco, which turns each incoming text amount into the number that is
     * formatted and written to the table.
     */
    private ReusableMethods m;
    private static final String TABELA_PEDIDOS_ITENS = "PRODUTOS_PEDIDOS";

    public PedidoItemGestaoDAOOld(Context context) {
        this._context = context;
        m = new ReusableMethods(context);
    }


    public List<PedidoItemGestao> parseList(String responseString) throws Exception {
        // Any Date field of PedidoItemGestao in the payload is parsed with the yyyy-MM-dd pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PedidoItemGestao objects instead of maps. An empty response makes fromJson return null
        // rather than an empty list.
        Type listType = new TypeToken<List<PedidoItemGestao>>() {}.getType();
        return gson.fromJson(responseString, listType);
    }


    /**
     * Writes a whole batch in one transaction, with each row keyed by the local CODPEDIDO plus the
     * item's CODSEQUENCIA. The order-id lookup is cached between consecutive items, so batches
     * grouped by remote order need fewer queries. Any exception is rethrown after the finally
     * block has ended the transaction and released the database.
     */
    public void insertOrUpdate(List<PedidoItemGestao> objectList) throws Exception {
        try {
            dbGestao = DatabaseManager.getInstance(_context).openDatabase();
            dbGestao.beginTransaction();

            // Cache of the last lookup: the local id found and the remote order id it was found
            // for.
            int pedidoId = 0;
            int pedidoIdGestao = 0;

            for (PedidoItemGestao obj : objectList) {
                ContentValues cv = new ContentValues();
                // A lookup runs only when the remote order changes. For example, items with
                // codPedido 500, 500, 501 cause two queries. Because the cache starts at 0, a
                // first item with remote order 0 skips the lookup and hits the zero check below.
                if (obj.getCodPedido() != pedidoIdGestao) {
                    pedidoId = getIdByPedidoIdGestao(obj.getCodPedido());
                    pedidoIdGestao = obj.getCodPedido();
                }

                // Unknown local order: leave without committing the transaction
                if (pedidoId == 0) {
                    // The finally block still calls endTransaction without
                    // setTransactionSuccessful, so rows already written for earlier items in this
                    // batch are rolled back as well.
                    return;
                }

                cv.put("CODPEDIDO", pedidoId);
                cv.put("CODSEQUENCIA", obj.getItem());
                // String.format uses the device's default locale, so the decimal separator in the
                // stored text follows that locale. Quantities get four decimal places and billed
                // values two.
                cv.put("QTD_PEDIDO", String.format("%.4f", m.formataPreco(obj.getQtdPedido())));
                cv.put("QTD_AEXPEDIR", String.format("%.4f", m.formataPreco(obj.getQtdAExpedir())));
                cv.put("QTD_CANCELADO", String.format("%.4f", m.formataPreco(obj.getQtdCancelado())));
                cv.put("QTD_EXPEDIDO", String.format("%.4f", m.formataPreco(obj.getQtdExpedido())));
                cv.put("QTD_FATURADO", String.format("%.4f", m.formataPreco(obj.getQtdFaturado())));
                cv.put("QTD_SUBSTITUIDO", String.format("%.4f", m.formataPreco(obj.getQtdSubstituido())));
                cv.put("VALOR_BRUTO_FATURADO", String.format("%.2f", m.formataPreco(obj.getValorBrutoFaturado())));
                cv.put("VALOR_LIQUIDO_FATURADO", String.format("%.2f", m.formataPreco(obj.getValorLiquidoFaturado())));

                // For an existing line, only the quantity and billed-value columns are refreshed.
                // Product, unit and price columns written by the first insert stay as they were.
                if (isItemExists(pedidoId, obj.getItem())) {
                    dbGestao.updateWithOnConflict(TABELA_PEDIDOS_ITENS, cv, "CODPEDIDO = ? and CODSEQUENCIA = ?",
                            new String[]{String.valueOf(pedidoId), String.valueOf(obj.getItem())}, SQLiteDatabase.CONFLICT_REPLACE);
                } else {
                    // Product, unit and pricing columns are written only when the line is new.
                    cv.put("CODPRODUTO", obj.getCodProduto());
                    cv.put("CODPRODUTOCLAS", obj.getCodProdutoClas());
                    cv.put("SIGLAUNIDADEMEDIDA", obj.getUnidadeMedida());

                    double quantidade;
                    try {
                        // Stores the ordered amount in sale units. For example, QtdPedido 24 with
                        // QtdUnMed 12 gives 2.0000. If either conversion throws, the raw ordered
                        // amount is stored instead.
                        quantidade = m.formataPreco(obj.getQtdPedido()) / m.formataPreco(obj.getQtdUnMed());
                    } catch (Exception e) {
                        quantidade = m.formataPreco(obj.getQtdPedido());
                    }

                    cv.put("QUANTIDADE", String.format("%.4f", quantidade));
                    cv.put("PRECO", String.format("%.4f", m.formataPreco(obj.getPreco())));
                    cv.put("VALOR", String.format("%.4f", m.formataPreco(obj.getValorBruto())));
                    // These fixed defaults are written as comma-decimal text whatever the device
                    // locale is.
                    cv.put("PERCENTUALDESCONTO", "0,00");
                    cv.put("VALORDESCONTO", String.format("%.2f", m.formataPreco(obj.getValorDesconto())));
                    cv.put("VALORTOTAL", String.format("%.2f", m.formataPreco(obj.getValorLiquido())));
                    cv.put("IDNOFERTA", "N");
                    cv.put("DESCRICAOUNIDADEMEDIDA", obj.getDescUnidadeMedida());
                    // Both unit-count columns receive the same raw QtdUnMed value.
                    cv.put("QTDEUNIDADEMEDIDA", obj.getQtdUnMed());
                    cv.put("QTDEUNIDADEMEDIDAFINAL", obj.getQtdUnMed());
                    cv.put("VALORINFORMADO", String.format("%.4f", m.formataPreco(obj.getValorBruto())));
                    cv.put("FLEX", "0,00");
                    cv.put("PESO", "0,0000");
                    cv.put("VALOR_ST", obj.getValorST());
                    cv.put("VALOR_IPI", obj.getValorIPI());
                    cv.put("VALOR_BRUTO", String.format("%.3f", m.formataPreco(obj.getValorBruto())));

                    dbGestao.insertWithOnConflict(TABELA_PEDIDOS_ITENS, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }

            // Reached only when every item resolved to a local order. It marks the transaction so
            // that endTransaction commits it.
            dbGestao.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            // Ends the transaction, committing only if it was marked successful above, on every
            // path including the early return.
            dbGestao.endTransaction();
            DatabaseManager.getInstance(_context).closeDatabase();
        }
    }


    /**
     * Reports whether the local order already has a line with this sequence number, by testing for
     * a first result row. Any query error is swallowed and reported as false, which sends
     * insertOrUpdate to its insert branch. The call reassigns dbGestao while insertOrUpdate is
     * inside its transaction.
     */
    public boolean isItemExists(int codPedido, int codSequencia) {
        boolean exists = false;

        try {
            dbGestao = DatabaseManager.getInstance(_context).openDatabase();
            String SQL = "select * from " + TABELA_PEDIDOS_ITENS + " where CODPEDIDO = " + codPedido + " and CODSEQUENCIA = " + codSequencia;
            Cursor c = dbGestao.rawQuery(SQL, null);
            exists = c.moveToFirst();
        } catch (Exception e) {

        } finally {
            DatabaseManager.getInstance(_context).closeDatabase();
        }

        return exists;
    }


    /**
     * Builds the partner's purchase history, with one row for each product, class and unit whose
     * billed quantity is above zero. Each row is taken from the highest local order number
     * containing that line. Returns an empty list when nothing matches and null when anything
     * throws, so callers must handle both.
     */
    public List<PedidoItemGestao> getSalesByParceiro(int codparceiro) {
        List<PedidoItemGestao> itens = null;
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(_context).openDatabase();
            // The inner query groups the partner's billed lines by product, class and unit (GROUP
            // BY 1,2,3). It takes MAX of CODPEDIDO and MAX of DATA separately, so DATA is the
            // latest date among those orders and not necessarily the date of the chosen order. The
            // outer query joins back to that order's line to get its quantities and values.
            // COD_UNIDADE_MEDIDA is 0 when UNIDADEMEDIDA has no matching row.
            String sql = "SELECT \n" +
                         "         X.*,\n" +
                         "         PP.QUANTIDADE,\n" +
                         "         PP.QTD_FATURADO,\n" +
                         "         PP.VALOR_BRUTO_FATURADO,\n" +
                         "         PP.VALOR_LIQUIDO_FATURADO, " +
                         "         PP.VALORTOTAL,\n" +
                         "         PP.VALOR,\n" +
                         "         PP.VALOR_IPI,\n" +
                         "         PP.VALOR_ST,\n" +
                         "         PROD.DSCPRODUTO || ' ' || PROD.DESCRICAO_CLASSE AS DSCPRODUTO,\n" +
                         "     \t CASE WHEN UN.CODIGO IS NULL THEN PROD.PRECO ELSE REPLACE(PROD.PRECO, ',', '.') * UN.QUANTIDADE * REPLACE(UN.PRECO, ',', '.') END AS PRECO,\n" +
                         "     \t PROD.MARCA,\n" +
                         "     \t PROD.GRUPO_FISCAL,\n" +
                         "     \t PROD.CODGRUPO_NIVEL1,\n" +
                         "     \t PROD.CODGRUPO_NIVEL2,\n" +
                         "     \t PROD.CODGRUPO_NIVEL3,\n" +
                         "     \t CASE WHEN UN.CODIGO IS NULL THEN 0 ELSE UN.CODIGO END AS COD_UNIDADE_MEDIDA\n" +
                         "       FROM (\n" +
                         "       \tSELECT \n" +
                         "       \t  PP.CODPRODUTO,\n" +
                         "       \t  PP.CODPRODUTOCLAS,\n" +
                         "       \t  PP.SIGLAUNIDADEMEDIDA,\n" +
                         "       \t  MAX(PP.CODPEDIDO) AS CODPEDIDO,\n" +
                         "       \t  MAX(PED.DATA) AS DATA\n" +
                         "       \tFROM PEDIDOS PED\n" +
                         "       \tINNER JOIN PRODUTOS_PEDIDOS PP ON PED.CODPEDIDO = PP.CODPEDIDO\n" +
                         "       \tINNER JOIN PRODUTOS_POCKET PROD ON PP.CODPRODUTO = PROD.CODPRODUTO AND PP.CODPRODUTOCLAS = PROD.CODPRODUTO_CLAS\n" +
                         "       \tWHERE PED.CODPARCEIRO = " + codparceiro + "\n" +
                         "  \t\tAND CAST(PP.QTD_FATURADO AS DECIMAL) > 0\n" +
                         "    \tGROUP BY 1,2,3\n" +
                         "       \tORDER BY 4 DESC, 1,2\n" +
                         "       ) X\n" +
                         "       INNER JOIN PRODUTOS_PEDIDOS PP ON X.CODPEDIDO = PP.CODPEDIDO AND X.CODPRODUTO = PP.CODPRODUTO AND X.CODPRODUTOCLAS = PP.CODPRODUTOCLAS AND X.SIGLAUNIDADEMEDIDA = PP.SIGLAUNIDADEMEDIDA\n" +
                         "       INNER JOIN PRODUTOS_POCKET PROD ON PP.CODPRODUTO = PROD.CODPRODUTO AND PP.CODPRODUTOCLAS = PROD.CODPRODUTO_CLAS\n" +
                         "       LEFT JOIN UNIDADEMEDIDA UN ON PROD.CODPRODUTO = UN.CODIGOPRODUTO AND PP.SIGLAUNIDADEMEDIDA = UN.UNITMEDIDA\n" +
                         "   \tWHERE CAST(PP.QTD_FATURADO AS DECIMAL) > 0";

            System.out.println(sql);
            cursor = dbGestao.rawQuery(sql, null);
            itens = new ArrayList<PedidoItemGestao>();

            // getColumnIndexOrThrow makes a missing column throw, and the catch below turns that
            // into a null result.
            if (cursor.moveToFirst()) {
                do {
                    PedidoItemGestao item = new PedidoItemGestao();
                    item.setCodPedido(cursor.getInt(cursor.getColumnIndexOrThrow("CODPEDIDO")));
                    item.setCodProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")));
                    item.setCodProdutoClas(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTOCLAS")));
                    item.setProduto(cursor.getString(cursor.getColumnIndexOrThrow("DSCPRODUTO")));
                    item.setDataPedido(cursor.getString(cursor.getColumnIndexOrThrow("DATA")));
                    item.setUnidadeMedida(cursor.getString(cursor.getColumnIndexOrThrow("SIGLAUNIDADEMEDIDA")));
                    item.setQtdPedido(cursor.getString(cursor.getColumnIndexOrThrow("QUANTIDADE")));
                    item.setQtdFaturado(cursor.getString(cursor.getColumnIndexOrThrow("QTD_FATURADO")));
                    item.setValorBrutoFaturado(cursor.getString(cursor.getColumnIndexOrThrow("VALOR_BRUTO_FATURADO")));
                    item.setValorLiquidoFaturado(cursor.getString(cursor.getColumnIndexOrThrow("VALOR_LIQUIDO_FATURADO")));
                    item.setValorBruto(cursor.getString(cursor.getColumnIndexOrThrow("VALOR")));
                    item.setValorLiquido(cursor.getString(cursor.getColumnIndexOrThrow("VALORTOTAL")));
                    item.setValorIPI(cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_IPI")));
                    item.setValorST(cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_ST")));
                    // Without a matching UNIDADEMEDIDA row, PRECO is the product price as stored.
                    // Otherwise it is product price times unit quantity times unit price, after
                    // commas become dots. For example, '2,50' with quantity 12 and unit price
                    // '1,0' gives 30.0.
                    item.setPreco(cursor.getString(cursor.getColumnIndexOrThrow("PRECO")));
                    item.setCodGrupoNivel1(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL1")));
                    item.setCodGrupoNivel2(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL2")));
                    item.setCodGrupoNivel3(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL3")));
                    item.setMarca(cursor.getString(cursor.getColumnIndexOrThrow("MARCA")));
                    item.setGrupoFiscal(cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL")));
                    item.setCodUnidadeMedida(cursor.getInt(cursor.getColumnIndexOrThrow("COD_UNIDADE_MEDIDA")));
                    itens.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any partial list built before the failure is discarded.
            itens = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(_context).closeDatabase();
        }
        return itens;
    }


    /**
     * Maps a remote order id to the local CODPEDIDO through PEDIDOS.PEDIDO_ID_GESTAO, taking the
     * first matching row. Returns 0 when no row matches or the query throws, and insertOrUpdate
     * treats 0 as an unknown order. The early returns still run the finally block, which closes
     * the cursor and releases the database.
     */
    private int getIdByPedidoIdGestao(int pedidoIdGestao) {
        Cursor c = null;
        int pedidoId = 0;

        try {
            dbGestao = DatabaseManager.getInstance(_context).openDatabase();
            String queryCheckIdGestao = "select CODPEDIDO from pedidos where PEDIDO_ID_GESTAO =  " + pedidoIdGestao;
            c = dbGestao.rawQuery(queryCheckIdGestao, null);
            if (c.moveToFirst()) {
                pedidoId = c.getInt(c.getColumnIndex("CODPEDIDO"));
            } else {
                return 0;
            }

        } catch (Exception e) {
            return 0;
        } finally {
            if (c != null) c.close();
            DatabaseManager.getInstance(_context).closeDatabase();
        }
        return pedidoId;
    }

}
