/*
 * Saves orders downloaded from the management server into PEDIDOS, and their items into
 * PRODUTOS_PEDIDOS. Items must be given first through setItens, which groups them by their
 * incoming order id. For each order, getCV reuses the local code of an order already stored or
 * takes the next free one, and records that code on the order object. doAfterInsertObj then finds
 * the order's items by its server id, rewrites their order code to the local one and inserts them
 * using ItemDAO's column mapping.
 */
package br.com.ralvitia.UltraFV.newdao.downloadserver;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;
import br.com.ralvitia.UltraFV.newdao.AbstractDAO;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDAO extends AbstractDAO<PedidoGestao> {
    private Context context;
    private ReusableMethods m;
    private ItemDAO itemDAO;
    private List<PedidoItemGestao> itens;
    private HashMap<Integer, List<PedidoItemGestao>> mapProds = new HashMap<>();

    public OrderDAO(Context context) {
        super(PedidoGestao.class, context, "PEDIDOS", "CODPEDIDO");
        this.context = context;
        m = new ReusableMethods(context);
        itemDAO = new ItemDAO(context);
    }

    @Override
    public void doAfterInsertObj(SQLiteDatabase db, PedidoGestao objFV) throws Exception {
        // The map is keyed by server id, so each item's codPedido must hold that id when setItens
        // runs.
        List<PedidoItemGestao> itens = mapProds.get(objFV.getPedidoIdGestao());
        if (itens == null)
            return;

        for (PedidoItemGestao p : itens) {
            // Relies on getCV having already run for this order, because getCV sets the local code
            // used here.
            p.setCodPedido(objFV.getNewCodigoFV());
            ContentValues cv = itemDAO.getCV(p);
            // An item that conflicts with an existing row replaces it instead of failing the
            // insert.
            db.insertWithOnConflict("PRODUTOS_PEDIDOS", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    protected ContentValues getCV(PedidoGestao obj) {
        ContentValues cv = new ContentValues();

        //Reutiliza o código do pedido já gravado ou gera um novo
        int codigoFV = 0;
        try {
            // A stored row is matched by its MD5 when it has one and by PEDIDO_ID_GESTAO
            // otherwise, so a re-downloaded order maps to the same local code. If the query
            // throws, codigoFV stays 0.
            codigoFV = DatabaseManager.selectIntBySQL(context, DatabaseManager.replaceParam("SELECT CODPEDIDO FROM PEDIDOS WHERE CASE WHEN MD5 IS NULL OR MD5 = '' THEN (PEDIDO_ID_GESTAO = ?) ELSE (MD5 = ?) END LIMIT 1 ", new String[]{String.valueOf(obj.getPedidoIdGestao()), obj.getMd5()}));
        } catch (Exception e) {
        }

        double valorDesconto = m.formataPreco(obj.getValorDesconto());
        double valorTotal = m.formataPreco(obj.getValorTotal());
        // The discount is taken as a percent of the pre-discount amount: a discount of 10 with a
        // total of 90 gives 10 / 100 * 100 = 10.
        double percentualDesconto = valorDesconto > 0 && valorTotal > 0 ? valorDesconto / (valorTotal + valorDesconto) * 100 : 0d;
        if (codigoFV <= 0) {
            codigoFV = DatabaseManager.getNextId(context, "PEDIDOS", "CODPEDIDO");
            // The discount percent goes into the values only when a new code is generated, and is
            // left out for an order whose code is reused.
            cv.put("PERCENTUAL_DESCONTO", ReusableMethods.formataPrecoDoubleToString(percentualDesconto, 2, false));
        }
        obj.setNewCodigoFV(codigoFV);

        cv.put("CODPEDIDO", codigoFV);
        cv.put("CODPARCEIRO", obj.getParceiro());
        cv.put("DATA", obj.getData());
        cv.put("DATAENTREGA", obj.getDataEntrega());
        cv.put("VALORPRODUTO", FormatUtils.formataPrecoString(obj.getValorProduto(), 2));
        cv.put("VALORDESCONTO", FormatUtils.formataPrecoString(obj.getValorDesconto(), 2));
        cv.put("VALORTOTAL", FormatUtils.formataPrecoString(obj.getValorTotal(), 2));
        cv.put("CODCONDICAORECEBIMENTO", obj.getCodCondRec());
        cv.put("ENVIADO", "S");
        cv.put("CODFORMA", obj.getCodForma());
        cv.put("PEDIDOCONCLUIDO", "S");
        cv.put("CODTABELAPRECO", obj.getCodTabelaPreco());
        cv.put("RETORNO", "OK");
        cv.put("STATUS", obj.getStatus());
        cv.put("CODOPERACAO", obj.getCodOperacao());
        cv.put("MD5", obj.getMd5());
        cv.put("FORMA_INCLUSAO", obj.getFormaInclusao());
        cv.put("SITUACAO_PEDIDO", obj.getSituacaoPedido());
        cv.put("FLEX", "0,00");
        cv.put("OBSERVACAO", obj.getObservacao());
        cv.put("EMAILCLIENTE", obj.getEmailCliente());
        cv.put("NUM_PEDIDO", obj.getNumPedido());
        cv.put("PEDIDO_ID_GESTAO", obj.getPedidoIdGestao());
        cv.put("VALOR_ST", obj.getValorST());
        cv.put("VALOR_IPI", obj.getValorIPI());

        return cv;
    }

    public void setItens(List<PedidoItemGestao> itens) {
        // Each item is appended to the list for its codPedido, and the list is created on first
        // use. A later call adds to the existing groups instead of replacing them.
        this.itens = new ArrayList<>(itens);
        for (PedidoItemGestao i : itens) {
            List<PedidoItemGestao> itensP = mapProds.get(i.getCodPedido());
            if (itensP == null)
                itensP = new ArrayList<>();
            itensP.add(i);
            mapProds.put(i.getCodPedido(), itensP);
        }
    }
}
