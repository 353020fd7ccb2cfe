/*
 * Builds the sales-order PDF for one order id on top of Report. The title page lists the partner,
 * seller, dates, totals, receipt condition and payment form. The table shows one seven-column row
 * per order item. A local setting, read once in the constructor, decides whether IPI and ST tax
 * values are added to the net totals, both per item and in the header. Report.createPdf drives the
 * calls, so getColumnsWidth, getCells and getValues must agree on seven cells per row.
 */
package br.com.ralvitia.UltraFV.report;

import android.app.Activity;
import android.content.Context;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.DAO.CidadesDAO;
import br.com.ralvitia.UltraFV.DAO.CondicoesRecebimentoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.FormasPagarReceberDAO;
import br.com.ralvitia.UltraFV.DAO.ParceirosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidoReportDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutoPedidoReportDAO;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimento;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;
import br.com.ralvitia.UltraFV.model.FormaPagarReceber;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PedidoReport extends Report {

    /**
     * True only when the local CALCULA_TRIBUTACOES setting is exactly "S". It is fixed for the
     * lifetime of the report.
     */
    private boolean calcularTributacoes;
    private int idPedido;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private ReusableMethods reusableMethods;

    public PedidoReport(Context context, int idPedido) {
        super(context);
        reusableMethods = new ReusableMethods(context, (Activity) context);
        this.idPedido = idPedido;
        this.configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
        ConfiguracaoLocal configLocal = configuracaoLocalDAO.findConfigByParam("CALCULA_TRIBUTACOES");
        // A missing setting falls back to "N", so taxes stay out unless they are explicitly
        // enabled.
        String calcularTriburacoes = configLocal != null ? configLocal.getValor() : "N";
        this.calcularTributacoes = calcularTriburacoes.equals( "S" );
    }

    @Override
    public float[] getColumnsWidth() {
        // Seven relative widths, one per header in getCells and per value cell added for each
        // item. The product name gets the widest share.
        return new float[]{ 4, 9, 4, 4, 5, 4, 6 };
    }

    @Override
    public List<PdfPCell> getCells() {
        List<PdfPCell> celulas = new ArrayList<>();
        String[] cellsHeaderText = {
                "Código", "Produto", "Qtde.", "Unitário", "Total Bruto", "Desconto", "Total Líquido"
        };
        List<String> centralizedTexts = Arrays.asList( "Código", "Produto"  );

        for(String cellHeaderText : cellsHeaderText) {
            // Headers listed in centralizedTexts are left-aligned and all others right-aligned,
            // matching the alignment of the value cells under them.
            int alignment = centralizedTexts.contains(cellHeaderText) ? Element.ALIGN_LEFT : Element.ALIGN_RIGHT;
            celulas.add( getCell( cellHeaderText, true, alignment ) );
        }

        return celulas;
    }

    @Override
    public List<PdfPCell> getValues() {
        List<PdfPCell> values = new ArrayList<>();

        // Items are loaded from the database on each call, in the order the DAO returns them.
        List<ProdutoPedido> itensPedido =  new ProdutoPedidoReportDAO( getContext() ).findByIdPedido( idPedido );
        for (ProdutoPedido item : itensPedido) {
            // The unit price is derived, not stored: gross value divided by quantity. For example,
            // 10.00 gross over 4 units gives 2.5, which is passed to FormatUtils.doubleToString
            // with 4.
            double valorUnitario = reusableMethods.formataPrecoDouble( item.getValorBruto() ) / reusableMethods.formataPrecoDouble( item.getQuantidade() );
            // Exactly seven cells are added per item, in header order, so each item fills one
            // table row.
            values.add( getCell( item.getCodProduto() + "/" + item.getCodClassificacao(), false, Element.ALIGN_LEFT ) );
            values.add( getCell( item.getProduto(), false, Element.ALIGN_LEFT ) );
            values.add( getCell( item.getQuantidade(), false, Element.ALIGN_RIGHT ) );
            values.add( getCell( FormatUtils.doubleToString( valorUnitario, 4 ), false, Element.ALIGN_RIGHT ) );
            values.add( getCell( item.getValorBruto(), false, Element.ALIGN_RIGHT ) );
            values.add( getCell( item.getValorDesconto(), false, Element.ALIGN_RIGHT ) );
            double totalLiquido = reusableMethods.formataPreco( item.getTotal() );
            // With tax calculation on, the net line total also includes IPI and ST. For example, a
            // total of 100 plus IPI 5 and ST 3 shows 108.
            if(calcularTributacoes) {
                totalLiquido = totalLiquido + item.getValorIPI() + item.getValorST();
            }
            values.add( getCell( reusableMethods.formataPrecoDoubleToString( totalLiquido, 2, false ), false, Element.ALIGN_RIGHT ) );
            reusableMethods.formataPreco( item.getValorInformado() );
        }

        // A single bold, right-aligned label cell follows the item rows.
        values.add( getCell( "Total R$: ", true, Element.ALIGN_RIGHT ) );


        return values;
    }

    @Override
    public void addTitlePage( Document document ) throws DocumentException {
        Paragraph preface = new Paragraph();

        // The order record, partner and seller code are each looked up from their own DAO before
        // any text is written.
        SelectPedidosPOJO pedidoPOJO = new PedidoReportDAO( getContext() ).findById( idPedido );
        ParceirosDAO parceirosDAO = new ParceirosDAO( getContext(), (Activity) getContext() );
        Parceiro parceiro = parceirosDAO.selecionaTabelaParceiroCodigo( pedidoPOJO.getCodParceiro() );
        CidadesDAO cidadesDAO = new CidadesDAO( getContext(), (Activity) getContext() );
        CondicoesRecebimentoDAO condicoesRecebimentoDAO = new CondicoesRecebimentoDAO( getContext() );
        CondicaoRecebimento condicaoRecebimento = condicoesRecebimentoDAO.findById( pedidoPOJO.getCodCondicaoRecebimento() );
        // A missing receipt condition is replaced by an empty object so the description call
        // further down still runs.
        if(condicaoRecebimento == null) {
            condicaoRecebimento = new CondicaoRecebimento();
        }
        FormasPagarReceberDAO formasPagarReceberDAO = new FormasPagarReceberDAO( getContext(), (Activity) getContext() );
        FormaPagarReceber formaPagarReceber = formasPagarReceberDAO.findById( pedidoPOJO.getCodForma() );
        ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO( getContext() );
        int codVendedor = configuracaoDAO.getCodVendedor();

        // The same empty-object fallback, applied to the payment form.
        if(formaPagarReceber == null) {
            formaPagarReceber = new FormaPagarReceber();
        }

        // The stored date is in yyyy-MM-dd and is shown as dd/MM/yyyy.
        String dataPedido = DateUtil.parseStringFormat( pedidoPOJO.getData(), "yyyy-MM-dd", "dd/MM/yyyy" );

        addParagraph( preface, "Pedido de Venda Nº: " + pedidoPOJO.getCodPedido(), FONT_TITLE, Element.ALIGN_LEFT );
        addEmptyLine( preface, 1 );
        addParagraph( preface, "Dados do Parceiro", FONT_SUBTITLE, Element.ALIGN_LEFT );
        addParagraph( preface, "Nome/Razão Social: " + FormatUtils.nullToEmpty( parceiro.getRazaoSocial() ) +
                        getSpaces() + "CPF/CNPJ: " + parceiro.getCpfCnpj(), FONT_BODY, Element.ALIGN_LEFT );
        addParagraph( preface, "Endereço: " + parceiro.getEndereco() + getSpaces() + "Bairro: " + parceiro.getBairro(),
                FONT_BODY, Element.ALIGN_LEFT );
        addParagraph( preface, "Cidade: " + cidadesDAO.getCidadeByCodigo( parceiro.getCodCidade() ) + " - " +
                        cidadesDAO.getUF( parceiro.getCodCidade() ) + getSpaces() + "CEP: " + parceiro.getCep(), FONT_BODY,
                Element.ALIGN_LEFT );
        addEmptyLine( preface, 1 );

        // The gross value is rebuilt as net total plus discount. For example, a 90.00 total and a
        // 10.00 discount give 100.00.
        double valorItens = reusableMethods.formataPrecoDouble( pedidoPOJO.getValorTotal() ) + reusableMethods.formataPrecoDouble( pedidoPOJO.getValorDesconto() );

        addParagraph( preface, "Dados do Pedido", FONT_SUBTITLE, Element.ALIGN_LEFT );
        addParagraph( preface, "Vendedor: " + codVendedor + getSpaces() + "Data: " + dataPedido + getSpaces() + "Data de Entrega: " + pedidoPOJO.getDataEntrega(),
                FONT_BODY, Element.ALIGN_LEFT );
        // With taxes on, the printed net value is the formatted total plus IPI plus ST, which
        // matches the way per-item totals are built in the table.
        if(calcularTributacoes) {
            double valorTotal = reusableMethods.formataPreco( pedidoPOJO.getValorTotal() );
            double valorIPI = pedidoPOJO.getValorIPI();
            double valorST = pedidoPOJO.getValorST();

            addParagraph( preface, "Valor Bruto: R$ " + reusableMethods.formataPrecoDoubleToString( valorItens, 2, false ) + getSpaces() +
                            "Valor Descontos: R$ " + pedidoPOJO.getValorDesconto() + getSpaces() + "Valor IPI: R$ " + reusableMethods.formataPrecoDoubleToString( valorIPI, 2, false ) +
                            getSpaces() + "Valor ST: R$ " + reusableMethods.formataPrecoDoubleToString( valorST, 2, false ) +
                            getSpaces() + "Valor Líquido: R$ " + reusableMethods.formataPrecoDoubleToString( ( valorTotal + ( valorIPI + valorST ) ), 2, false ),
                    FONT_BODY, Element.ALIGN_LEFT );
        }else {
            // Without taxes, discount and net value are printed exactly as the order record
            // returns them, with no reformatting.
            addParagraph( preface, "Valor Bruto: R$ " + reusableMethods.formataPrecoDoubleToString( valorItens, 2, false ) + getSpaces() +
                            "Valor Descontos: R$ " + pedidoPOJO.getValorDesconto() + getSpaces() + "Valor Líquido: R$ " + pedidoPOJO.getValorTotal(),
                    FONT_BODY, Element.ALIGN_LEFT );
        }
        addParagraph( preface, "Condição de Recebimento: " + pedidoPOJO.getCodCondicaoRecebimento() + " - " + condicaoRecebimento.getDscCondRec() + getSpaces() + "Forma Pagto.: " +
                pedidoPOJO.getCodForma() + " - " + formaPagarReceber.getDscForma(), FONT_BODY, Element.ALIGN_LEFT );
        addEmptyLine( preface, 1 );

        // Sets the container alignment once more; every addParagraph call overwrites it as well.
        preface.setAlignment( Element.ALIGN_LEFT );

        // The whole title block is added in one step, ahead of the item table that Report adds
        // next.
        document.add( preface );
    }

}
