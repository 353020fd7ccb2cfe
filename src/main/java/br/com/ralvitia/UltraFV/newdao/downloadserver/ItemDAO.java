/*
 * Builds PRODUTOS_PEDIDOS rows from order items downloaded from the management server. getCV turns
 * the item's textual quantities and amounts into the table's formatted strings through FormatUtils
 * and derives the quantity in the chosen unit of measure. Fields the download does not carry are
 * filled with fixed defaults. OrderDAO reuses this getCV to insert each order's items after
 * setting their local order code.
 */
package br.com.ralvitia.UltraFV.newdao.downloadserver;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;
import br.com.ralvitia.UltraFV.newdao.AbstractDAO;
import br.com.ralvitia.UltraFV.util.FormatUtils;

public class ItemDAO extends AbstractDAO<PedidoItemGestao> {
    private Context context;
    /**
     * Shared helper that parses the downloaded numeric strings into doubles.
     */
    private ReusableMethods m;

    public ItemDAO(Context context) {
        super(PedidoItemGestao.class, context, "PRODUTOS_PEDIDOS", "PRODUTOS_PEDIDOS");
        this.context = context;
        m = new ReusableMethods(context);
    }

    @Override
    public void insertAndParseStringCollection(String s, Class<PedidoItemGestao[]> collection) throws Exception {
        super.insertAndParseStringCollection(s, collection);
    }

    @Override
    protected ContentValues getCV(PedidoItemGestao obj) {
        ContentValues cv = new ContentValues();

        cv.put("CODPEDIDO", obj.getCodPedido());
        cv.put("CODSEQUENCIA", obj.getItem());
        cv.put("QTD_PEDIDO", FormatUtils.formataPrecoString(obj.getQtdPedido(), 4));
        cv.put("QTD_AEXPEDIR", FormatUtils.formataPrecoString(obj.getQtdAExpedir(), 4));
        cv.put("QTD_CANCELADO", FormatUtils.formataPrecoString(obj.getQtdCancelado(), 4));
        cv.put("QTD_EXPEDIDO", FormatUtils.formataPrecoString(obj.getQtdExpedido(), 4));
        cv.put("QTD_FATURADO", FormatUtils.formataPrecoString(obj.getQtdFaturado(), 4));
        cv.put("VALOR_BRUTO_FATURADO", FormatUtils.formataPrecoString(obj.getValorBrutoFaturado(), 2));
        cv.put("VALOR_LIQUIDO_FATURADO", FormatUtils.formataPrecoString(obj.getValorLiquidoFaturado(), 2));

        cv.put("CODPRODUTO", obj.getCodProduto());
        cv.put("CODPRODUTOCLAS", obj.getCodProdutoClas());
        cv.put("SIGLAUNIDADEMEDIDA", obj.getUnidadeMedida());
        // This is the quantity in the sale unit: the ordered quantity divided by the units per
        // measure, so qtdPedido 12 with qtdUnMed 6 gives 2. A zero divisor or a parse failure
        // falls back to the raw ordered quantity.
        double quantidade;
        try {
            double qtdUnMed = m.formataPreco(obj.getQtdUnMed());
            quantidade = qtdUnMed != 0 ? m.formataPreco(obj.getQtdPedido()) / qtdUnMed : m.formataPreco(obj.getQtdPedido());
        } catch (Exception e) {
            quantidade = m.formataPreco(obj.getQtdPedido());
        }
        cv.put("QUANTIDADE", FormatUtils.doubleToString(quantidade, 4));
        cv.put("PRECO", FormatUtils.formataPrecoString(obj.getPreco(), 4));
        cv.put("PRECO_VENDA", FormatUtils.formataPrecoString(obj.getPreco(), 4));
        cv.put("VALOR", FormatUtils.formataPrecoString(obj.getValorBruto(), 4));
        // The download supplies no discount percent, offer flag, flex or weight, so these columns
        // get fixed zero or "N" values.
        cv.put("PERCENTUALDESCONTO", "0,00");
        cv.put("VALORDESCONTO", FormatUtils.formataPrecoString(obj.getValorDesconto(), 2));
        cv.put("VALORTOTAL", FormatUtils.formataPrecoString(obj.getValorLiquido(), 4));
        cv.put("IDNOFERTA", "N");
        cv.put("DESCRICAOUNIDADEMEDIDA", obj.getDescUnidadeMedida());
        cv.put("QTDEUNIDADEMEDIDA", FormatUtils.formataPrecoString(obj.getQtdUnMed(), 4));
        cv.put("QTDEUNIDADEMEDIDAFINAL", FormatUtils.doubleToString(quantidade, 4));
        // The unit value is the gross value divided by the derived quantity, so a gross value of
        // 60 with quantity 2 gives 30.
        cv.put("VALORINFORMADO", FormatUtils.doubleToString(ReusableMethods.formataPrecoDouble(obj.getValorBruto()) / quantidade, 4));
        cv.put("FLEX", "0,00");
        cv.put("PESO", "0,0000");
        cv.put("VALOR_ST", obj.getValorST());
        cv.put("VALOR_IPI", obj.getValorIPI());
        cv.put("VALOR_BRUTO", FormatUtils.formataPrecoString(obj.getValorBruto(), 2));

        return cv;
    }
}
