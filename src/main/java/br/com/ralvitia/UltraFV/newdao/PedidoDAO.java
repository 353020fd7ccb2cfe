/*
 * Reads and updates sales orders in the local SQLite database for exchange with the server.
 * findOrdersToSync gathers orders that are completed but not yet sent, with their items and route
 * data, into PedidoGestao objects, then adds today's route justifications as extra entries.
 * updateStatus takes the server's JSON reply for those objects and marks each order and its route
 * as synchronized or failed. isPedidosToSync is a light check for pending orders. The
 * configuration read once in the constructor is shared by these methods: the seller id, the branch
 * and the flag that picks which field gets the order observation.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.database.transaction.ExecSql;
import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;
import br.com.ralvitia.UltraFV.model.RotaVendedor;
import br.com.ralvitia.UltraFV.util.GsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Passes PedidoGestao, the table name and its key column to AbstractDAO, and reuses the inherited
 * dbGestao connection field in findOrdersToSync.
 */
public class PedidoDAO extends AbstractDAO<PedidoGestao> {

    private ConfiguracaoDAO configuracaoDAO;
    /**
     * Fetched once in the constructor, so an instance keeps the seller id and branch it read then
     * and stamps them on every order it builds.
     */
    private ConfiguracaoValoresPOJO config;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private RotaDAO rotaDAO;
    private Context context;
    /**
     * True only when the local parameter ONDE_GRAVAR_OBS_PEDIDO reads as 1; any other value leaves
     * it false, and then OBSERVACAO goes to the regular observation field instead of the internal
     * one.
     */
    private boolean obsInterna;


    /**
     * Builds three helper DAOs and reads both configuration sources right away, so each new
     * instance costs several database reads before any method is called.
     */
    public PedidoDAO(Context context) {
        super(PedidoGestao.class, context, "PEDIDOS", "CODPEDIDO");
        this.context = context;
        this.configuracaoDAO = new ConfiguracaoDAO(context);
        this.config = configuracaoDAO.getConfiguracao();
        this.configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
        this.rotaDAO = new RotaDAO(context);
        this.obsInterna = configuracaoLocalDAO.findValorByParamInt("ONDE_GRAVAR_OBS_PEDIDO", 0) == 1 ? true : false;
    }

    /**
     * Applies the server's reply to orders and routes; a null text returns without touching the
     * database, and a parse failure is rethrown with the raw JSON appended to the message.
     */
    public void updateStatus(final String jsonTxt) throws Exception {
        if (jsonTxt == null) {
            return;
        }

        final List<PedidoGestao> pedidos;
        try {
            pedidos = new GsonUtils<PedidoGestao>().listFromJson(jsonTxt, PedidoGestao[].class);
        } catch (Exception ex) {
            throw new Exception(ex.getMessage() + jsonTxt);
        }

        // All updates for the parsed list run inside a single execSQLWithATransaction callback
        // rather than one call per order.
        DatabaseManager.execSQLWithATransaction(context, new ExecSql() {

            @Override
            public void runOnDatabase(SQLiteDatabase db) throws Exception {
                for (PedidoGestao pedido : pedidos) {
                    // An entry whose route has a justification code above zero ends the loop, so
                    // that entry and every one after it are left unchanged; with a list of order
                    // A, justification J and order B, only A is updated.
                    if (pedido.getRota() != null && pedido.getRota().getCodJustificativa() > 0) {
                        break;
                    }
                    // A non-empty RETORNO means the server rejected the order: its text is stored,
                    // STATUS becomes ERROR and the route linked by MD5 gets status 3. ENVIADO
                    // stays as it was, so the order is picked up again on the next sync. Null and
                    // the empty string both fall through to the success path.
                    if (pedido.getRetorno() != null && !pedido.getRetorno().equalsIgnoreCase("")) {
                        db.execSQL("UPDATE PEDIDOS SET \n" +
                                "STATUS = 'ERROR',\n" +
                                "RETORNO = ?\n" +
                                "WHERE CODPEDIDO = " + pedido.getPedidoIdGestao(), new Object[]{pedido.getRetorno()});

                        //Atualiza o status da rota
                        db.execSQL("UPDATE OR IGNORE ROTAS SET STATUS = 3 WHERE PEDIDO = ?", new Object[]{pedido.getMd5()});
                        // Skips the success updates below so a rejected order is not also marked
                        // as sent.
                        continue;
                    }

                    // Setting ENVIADO = 'S' takes the order out of the pending filter used by
                    // findOrdersToSync and isPedidosToSync. UPDATE OR IGNORE on ROTAS skips a row
                    // that would break a constraint instead of failing the transaction, and a
                    // missing route row is simply not matched.
                    db.execSQL("UPDATE PEDIDOS SET \n" +
                            "RETORNO = 'OK',\n" +
                            "STATUS = 'SINCRONIZADO',\n" +
                            "SITUACAO_PEDIDO = 'FINALIZADO',\n" +
                            "ENVIADO = 'S'\n" +
                            "WHERE CODPEDIDO = " + pedido.getPedidoIdGestao());

                    //Atualiza o status da rota
                    db.execSQL("UPDATE OR IGNORE ROTAS SET STATUS = 1 WHERE PEDIDO = ?", new Object[]{pedido.getMd5()});
                }
            }
        });


    }

    /**
     * Returns one PedidoGestao per completed, unsent order that has at least one item, followed by
     * one route-only entry per justification dated today. Database errors propagate to the caller
     * after the finally block releases the connection.
     */
    public List<PedidoGestao> findOrdersToSync() throws Exception {
        List<PedidoGestao> listPedido = new ArrayList<>();
        // Read once and copied onto every order in the result.
        String caminhoImpressao = configuracaoLocalDAO.findValorByParam("IMPRESSAO_AUTOMATICA");

        Cursor cPedido = null;
        Cursor cItens = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            // INNER JOIN PARCEIROS leaves out any order whose partner row is missing. LEFT JOIN
            // ROTAS keeps orders without a route, and their route columns come back null. STRFTIME
            // renders DATA as day/month/year, and it yields NULL when the stored value is not a
            // date SQLite can read.
            String query =
                    "SELECT " +
                            "\n  P.CODPEDIDO, " +
                            "\n  P.MD5, " +
                            "\n  P.CODPARCEIRO, " +
                            "\n  STRFTIME('%d/%m/%Y', P.DATA) as DATA, " +
                            "\n  P.DATAENTREGA, " +
                            "\n  P.VALORPRODUTO, " +
                            "\n  P.VALORDESCONTO, " +
                            "\n  P.VALORTOTAL, " +
                            "\n  P.CODCONDICAORECEBIMENTO, " +
                            "\n  P.ENVIADO, " +
                            "\n  P.CODFORMA, " +
                            "\n  P.OBSERVACAO," +
                            "\n  P.PEDIDOCONCLUIDO, " +
                            "\n  P.EMAILCLIENTE, " +
                            "\n  P.CODTABELAPRECO, " +
                            "\n  PP.RAZAO_SOCIAL, " +
                            "\n  PP.FANTASIA, " +
                            "\n  P.RETORNO, " +
                            "\n  P.STATUS, " +
                            "\n  PP.CPFCNPJ, " +
                            "\n  P.CODOPERACAO, " +
                            "\n  P.VALOR_ST, " +
                            "\n  P.VALOR_BASE_ST, " +
                            "\n  P.VALOR_IPI, " +
                            "\n  P.PESO_BRUTO, " +
                            "\n  P.PESO_LIQUIDO, " +
                            "\n  R.ROTA,\n" +
                            "  R.DATA AS DATA_ROTA,\n" +
                            "  R.PRIORIDADE_PARCEIRO,\n" +
                            "  R.DATA_VISITA," +
                            "\n  R.PRIORIDADE_CIDADE,\n" +
                            "  R.CIDADE,\n" +
                            "  R.JUSTIFICATIVA " +
                            "\nFROM PEDIDOS P " +
                            "\n  INNER JOIN PARCEIROS PP ON P.CODPARCEIRO = PP.PARCEIROS " +
                            "\n  LEFT JOIN ROTAS R ON P.CODPEDIDO = R.CODPEDIDO AND R.CODPEDIDO > 0  " +
                            "\nWHERE " +
                            "\n  P.PEDIDOCONCLUIDO = 'S' " +
                            "\n  AND P.ENVIADO = 'N' " +
                            "\nORDER BY R.CODPEDIDO ASC";

            System.out.println(query);
            cPedido = dbGestao.rawQuery(query, null);
            // An empty result skips the loop, and the method goes straight to the justifications.
            if (cPedido.moveToFirst()) {
                do {
                    PedidoGestao pedido = new PedidoGestao();
                    // CODPEDIDO fills both ids. getId drives the item query below, and
                    // updateStatus later matches rows using getPedidoIdGestao.
                    pedido.setId(cPedido.getLong(cPedido.getColumnIndexOrThrow("CODPEDIDO")));
                    pedido.setPedidoIdGestao(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODPEDIDO")));
                    pedido.setMd5(cPedido.getString(cPedido.getColumnIndexOrThrow("MD5")));
                    pedido.setParceiro(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODPARCEIRO")));
                    pedido.setData(cPedido.getString(cPedido.getColumnIndexOrThrow("DATA")));
                    // A parseable DATAENTREGA is sent as yyyy-MM-dd. A null parse result is turned
                    // into an exception so the catch stores the raw text instead. Finally, an
                    // empty or null value falls back to DATA, which is day/month/year, so the
                    // result can hold either format.
                    try {
                        Date date = (DateUtil.StringToDate(cPedido.getString(cPedido.getColumnIndexOrThrow("DATAENTREGA"))));
                        if (date != null) {
                            pedido.setDataEntrega(DateUtil.DateToString(date, "yyyy-MM-dd"));
                        } else {
                            throw new IllegalArgumentException("Data inválida");
                        }
                    } catch (Exception e) {
                        pedido.setDataEntrega(cPedido.getString(cPedido.getColumnIndexOrThrow("DATAENTREGA")));
                    } finally {
                        if (pedido.getDataEntrega() == null || pedido.getDataEntrega().equals(""))
                            pedido.setDataEntrega(cPedido.getString(cPedido.getColumnIndexOrThrow("DATA")));
                    }
                    pedido.setValorProduto(cPedido.getString(cPedido.getColumnIndexOrThrow("VALORPRODUTO")));
                    pedido.setValorDesconto(cPedido.getString(cPedido.getColumnIndexOrThrow("VALORDESCONTO")));
                    pedido.setValorTotal(cPedido.getString(cPedido.getColumnIndexOrThrow("VALORTOTAL")));
                    pedido.setCodCondRec(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODCONDICAORECEBIMENTO")));
                    pedido.setCodForma(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODFORMA")));
                    // Only one of the two observation fields is filled; the other stays at
                    // whatever PedidoGestao starts with.
                    if (obsInterna) {
                        pedido.setObsInterna(cPedido.getString(cPedido.getColumnIndexOrThrow("OBSERVACAO")));
                    } else {
                        pedido.setObservacao(cPedido.getString(cPedido.getColumnIndexOrThrow("OBSERVACAO")));
                    }
                    pedido.setEmailCliente(cPedido.getString(cPedido.getColumnIndexOrThrow("EMAILCLIENTE")));
                    pedido.setCodTabelaPreco(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODTABELAPRECO")));
                    pedido.setCodOperacao(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODOPERACAO")));
                    pedido.setCpfCnpj(cPedido.getString(cPedido.getColumnIndexOrThrow("CPFCNPJ")));
                    // Seller and branch come from the configuration read at construction, not from
                    // the order row.
                    pedido.setCodVendedor(config.getId());
                    pedido.setCodFilial(config.getFilial());
                    pedido.setCaminhoImpressao(caminhoImpressao);

                    pedido.setValorST(cPedido.getDouble(cPedido.getColumnIndexOrThrow("VALOR_ST")));
                    pedido.setValorBaseST(cPedido.getDouble(cPedido.getColumnIndexOrThrow("VALOR_BASE_ST")));
                    pedido.setValorIPI(cPedido.getDouble(cPedido.getColumnIndexOrThrow("VALOR_IPI")));

                    pedido.setPesoBruto(cPedido.getDouble(cPedido.getColumnIndexOrThrow("PESO_BRUTO")));
                    pedido.setPesoLiquido(cPedido.getDouble(cPedido.getColumnIndexOrThrow("PESO_LIQUIDO")));

                    // A route object is built for every order, even when the LEFT JOIN found no
                    // route. JUSTIFICATIVA becomes codJustificativa, the field updateStatus checks
                    // to decide when to stop.
                    RotaVendedor rota = new RotaVendedor();
                    rota.setRota(cPedido.getString(cPedido.getColumnIndexOrThrow("ROTA")));
                    rota.setData(cPedido.getString(cPedido.getColumnIndexOrThrow("DATA_ROTA")));
                    rota.setPriodidadeParceiro(cPedido.getInt(cPedido.getColumnIndexOrThrow("PRIORIDADE_PARCEIRO")));
                    rota.setDataVisita(cPedido.getString(cPedido.getColumnIndexOrThrow("DATA_VISITA")));
                    rota.setPrioridadeCidade(cPedido.getInt(cPedido.getColumnIndexOrThrow("PRIORIDADE_CIDADE")));
                    rota.setCodCidade(cPedido.getInt(cPedido.getColumnIndexOrThrow("CIDADE")));
                    rota.setCodJustificativa(cPedido.getInt(cPedido.getColumnIndexOrThrow("JUSTIFICATIVA")));

                    // These fields copy the order's own data into the route. The MD5 is what
                    // updateStatus uses to find the ROTAS row, through its PEDIDO column.
                    rota.setDataPedido(cPedido.getString(cPedido.getColumnIndexOrThrow("DATA")));
                    rota.setNumPedido(cPedido.getString(cPedido.getColumnIndexOrThrow("CODPEDIDO")));
                    rota.setValorPedido(cPedido.getString(cPedido.getColumnIndexOrThrow("VALORTOTAL")));
                    rota.setMd5(cPedido.getString(cPedido.getColumnIndexOrThrow("MD5")));
                    rota.setCodParceiro(cPedido.getInt(cPedido.getColumnIndexOrThrow("CODPARCEIRO")));
                    rota.setCodVendedor(config.getId());

                    pedido.setRota(rota);

                    // One item query runs per order. It repeats the completed and unsent filters,
                    // so an order that changed state while the outer cursor was open returns no
                    // items.
                    query =
                            "SELECT " +
                                    "\n  PP.CODPEDIDO, " +
                                    "\n  PP.CODSEQUENCIA, " +
                                    "\n  PP.CODPRODUTO, " +
                                    "\n  PP.CODPRODUTOCLAS, " +
                                    "\n  PP.SIGLAUNIDADEMEDIDA, " +
                                    "\n  PP.QUANTIDADE, " +
                                    "\n  PP.PRECO, " +
                                    "\n  PP.VALOR, " +
                                    "\n  PP.PERCENTUALDESCONTO, " +
                                    "\n  PP.VALORDESCONTO, " +
                                    "\n  PP.VALORTOTAL, " +
                                    "\n  PP.DESCRICAOUNIDADEMEDIDA, " +
                                    "\n  PP.QTDEUNIDADEMEDIDA, " +
                                    "\n  PP.QTDEUNIDADEMEDIDAFINAL, " +
                                    "\n  PP.VALORINFORMADO, " +
                                    "\n  PP.VALOR_REPESAGEM, " +
                                    "\n  PP.PESO_REPESAGEM, " +
                                    "\n  PP.PESO_EMBALAGEM, " +
                                    "\n  PP.QTD_PEDIDO, " +
                                    "\n  PP.VALOR_BRUTO, " +
                                    "\n  PP.PRECO_VENDA, " +
                                    "\n  PP.CODTRIBUTACAO_UF_DEST, " +
                                    "\n  PP.PERC_BASE_ICMS_UF_DEST, " +
                                    "\n  PP.VALOR_BASE_ICMS_UF_DEST, " +
                                    "\n  PP.VALOR_ICMS_UF_DEST, " +
                                    "\n  PP.PERC_ICMS_UF_DEST, " +
                                    "\n  PP.CODTRIBUTACAO_UF, " +
                                    "\n  PP.PERC_BASE_ICMS_UF, " +
                                    "\n  PP.PERC_ICMS_UF, " +
                                    "\n  PP.VALOR_BASE_ICMS_UF, " +
                                    "\n  PP.VALOR_ICMS_UF, " +
                                    "\n  PP.MARGEM_ST, " +
                                    "\n  PP.VALOR_ST, " +
                                    "\n  PP.VALOR_BASE_ST, " +
                                    "\n  PP.VALOR_IPI, " +
                                    "\n  PP.VALOR_BASE_IPI, " +
                                    "\n  PP.PER_IPI, " +
                                    "\n  PP.PRECO_LISTA, " +
                                    "\n  PP.QTD_CLIENTE_MEDIA_VENDA " +
                                    "\nFROM PRODUTOS_PEDIDOS PP " +
                                    "\n  INNER JOIN PEDIDOS P ON (P.CODPEDIDO = PP.CODPEDIDO) " +
                                    "\nWHERE " +
                                    "\n  P.CODPEDIDO =  " + pedido.getId() +
                                    "\n  AND P.PEDIDOCONCLUIDO = 'S' " +
                                    "\n  AND P.ENVIADO = 'N' " +
                                    "\nORDER BY PP.CODPEDIDO ASC ";

                    // The same variable is reassigned for each order, so the finally block closes
                    // the cursor of the last order only.
                    cItens = dbGestao.rawQuery(query, null);
                    List<PedidoItemGestao> listItens = new ArrayList<>();
                    if (cItens.moveToFirst()) {
                        do {
                            PedidoItemGestao item = new PedidoItemGestao();
                            item.setCodPedido(cItens.getInt(cItens.getColumnIndexOrThrow("CODPEDIDO")));
                            item.setItem(cItens.getInt(cItens.getColumnIndexOrThrow("CODSEQUENCIA")));
                            item.setCodProduto(cItens.getInt(cItens.getColumnIndexOrThrow("CODPRODUTO")));
                            item.setCodProdutoClas(cItens.getInt(cItens.getColumnIndexOrThrow("CODPRODUTOCLAS")));
                            item.setQuantidade(cItens.getString(cItens.getColumnIndexOrThrow("QUANTIDADE")));
                            item.setQtdPedido(cItens.getString(cItens.getColumnIndexOrThrow("QTD_PEDIDO")));
                            // Only this quantity goes through ReusableMethods.replaceStr with "."
                            // and ","; the other numeric text columns are copied exactly as read.
                            item.setQtdUnMed(ReusableMethods.replaceStr(cItens.getString(cItens.getColumnIndexOrThrow("QTDEUNIDADEMEDIDA")), ".", ","));
                            item.setPreco(cItens.getString(cItens.getColumnIndexOrThrow("PRECO")));
                            item.setValorDesconto(cItens.getString(cItens.getColumnIndexOrThrow("VALORDESCONTO")));
                            item.setValorInformado(cItens.getString(cItens.getColumnIndexOrThrow("PRECO_VENDA")));
                            item.setValorLiquido(cItens.getString(cItens.getColumnIndexOrThrow("VALOR")));
                            item.setValorTotal(cItens.getString(cItens.getColumnIndexOrThrow("VALORTOTAL")));
                            item.setUnidadeMedida(cItens.getString(cItens.getColumnIndexOrThrow("SIGLAUNIDADEMEDIDA")));
                            item.setDescUnidadeMedida(cItens.getString(cItens.getColumnIndexOrThrow("DESCRICAOUNIDADEMEDIDA")));
                            item.setPesoRepesagem(cItens.getString(cItens.getColumnIndexOrThrow("PESO_REPESAGEM")));
                            item.setValorRepesagem(cItens.getString(cItens.getColumnIndexOrThrow("VALOR_REPESAGEM")));
                            item.setPesoEmbalagem(cItens.getString(cItens.getColumnIndexOrThrow("PESO_EMBALAGEM")));
                            item.setValorBruto(cItens.getString(cItens.getColumnIndexOrThrow("VALOR_BRUTO")));
                            item.setCodTributacaoUFDest(cItens.getInt(cItens.getColumnIndexOrThrow("CODTRIBUTACAO_UF_DEST")));
                            item.setPercBaseICMSUFDest(cItens.getDouble(cItens.getColumnIndexOrThrow("PERC_BASE_ICMS_UF_DEST")));
                            item.setValorBaseICMSUFDest(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_BASE_ICMS_UF_DEST")));
                            item.setValorICMSUFDest(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_ICMS_UF_DEST")));
                            item.setPercICMSUFDest(cItens.getDouble(cItens.getColumnIndexOrThrow("PERC_ICMS_UF_DEST")));
                            item.setCodTributacaoUF(cItens.getInt(cItens.getColumnIndexOrThrow("CODTRIBUTACAO_UF")));
                            item.setPercBaseICMSUF(cItens.getDouble(cItens.getColumnIndexOrThrow("PERC_BASE_ICMS_UF")));
                            item.setValorBaseICMSUF(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_BASE_ICMS_UF")));
                            item.setValorICMSUF(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_ICMS_UF")));
                            item.setPercICMSUF(cItens.getDouble(cItens.getColumnIndexOrThrow("PERC_ICMS_UF")));
                            item.setMargemST(cItens.getDouble(cItens.getColumnIndexOrThrow("MARGEM_ST")));
                            item.setValorST(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_ST")));
                            item.setValorBaseST(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_BASE_ST")));
                            item.setValorIPI(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_IPI")));
                            item.setValorBaseIPI(cItens.getDouble(cItens.getColumnIndexOrThrow("VALOR_BASE_IPI")));
                            item.setPerIPI(cItens.getDouble(cItens.getColumnIndexOrThrow("PER_IPI")));
                            item.setPrecoLista(cItens.getDouble(cItens.getColumnIndexOrThrow("PRECO_LISTA")));
                            item.setQtdClienteMediaVenda(cItens.getDouble(cItens.getColumnIndexOrThrow("QTD_CLIENTE_MEDIA_VENDA")));

                            listItens.add(item);
                        } while (cItens.moveToNext());
                    }

                    // An order with no item rows is left out of the result. It stays ENVIADO =
                    // 'N', so isPedidosToSync keeps reporting it as pending.
                    if (!listItens.isEmpty()) {
                        pedido.setItens(listItens);
                        listPedido.add(pedido);
                    }

                } while (cPedido.moveToNext());
            }

            //adiciona as justificativas de rota do dia
            for (RotaVendedor r : rotaDAO.findJustificativasByDate(DateUtil.DateToString(new Date()))) {
                // Each justification for today's date becomes an entry that holds only a route,
                // with no order id or items. These entries follow the orders, and updateStatus
                // stops its loop at the first one it reaches whose justification code is positive.
                PedidoGestao pedido = new PedidoGestao();
                pedido.setRota(r);
                listPedido.add(pedido);
            }
        } finally {
            // Runs on success and on failure, releasing the connection from openDatabase and both
            // cursors before any exception reaches the caller.
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cPedido);
            DatabaseManager.closeAndRemoveCursor(cItens);
        }

        return listPedido;
    }

    /**
     * Uses the same ENVIADO and PEDIDOCONCLUIDO filter as findOrdersToSync but without its partner
     * join or item check. It can return true while findOrdersToSync returns no orders, for example
     * when the only pending order has no items.
     */
    public boolean isPedidosToSync() {
        Cursor mCursor = null;
        try {
            String query = "SELECT CODPEDIDO FROM PEDIDOS" +
                    "\nWHERE ENVIADO = 'N'" +
                    "\nAND PEDIDOCONCLUIDO = 'S'";
            mCursor = DatabaseManager.getInstance(context).openDatabase().rawQuery(query, null);
            // True as soon as one matching row exists; the finally block still closes the database
            // and the cursor after this return.
            return mCursor.moveToFirst();

        } catch (Exception e) {
            //em caso de erro, considera que há pedidos a sincronizar
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if (mCursor != null)
                mCursor.close();
        }
        return true;
    }

    @Override
    protected ContentValues getCV(PedidoGestao obj) {
        return null;
    }

}
