/*
 * Shows a modal dialog listing the current product's units of measure and, on Salvar, tries to add
 * each unit row with a selected quantity as an item of CRUDPedidos.produtoPedidos. The product is
 * read from static VariavelProduto fields, or from CRUDProdutosNovo.produtoPocket when tipoClasse
 * is 2. Units and their selected quantities come from the shared
 * UnidadeMedidaDAO.listaUnidadeMedida, and discounts from VariavelProduto or VariavelMetodos.
 * Before a row is added, verificaProdutos looks for the same product and unit already in the order
 * and, if found, opens the CRUDSomaProduto dialog for that item instead. After the loop the sale
 * total is recalculated and the shared discount and screen flags are reset.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.Peso;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ProdutoPedito;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.VariavelMetodos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Soma.CRUDSomaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.Adapter.MenuUnidadeMedidaAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.Adapter.UnidadeMedidaAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.util.ArrayList;

/**
 * <h1>CRUD unidade de medida produto.</h1>
 *
 * <p>Manipula as informacoes do {@link UnidadeMedida}.</p>
 *
 * @see UnidadeMedida
 */
public class CRUDUnidadeMedidaProduto {

    /**
     * Context inflates the layout and builds toasts, DAOs and the blocked-product alerts; activity
     * owns the main unit dialog.
     */
    public Context context;
    public Activity activity;

    /**
     * Static, so each call to montarTela replaces both with the views of the newest dialog, and
     * anything reading them sees only that one.
     */
    public static ListView lUnidadeMedida;
    public static ListView lMenuUnidadeMedida;
    DialogInterface dialogInterfaceAlerta = null;
    /**
     * Set to the created dialog just before it is shown; both button handlers and the
     * invalid-price path dismiss through it, so it must be assigned before any click can arrive.
     */
    DialogInterface dialogInterface;
    /**
     * Reads the EXIBE_FLEX_PEDVENDA and VARIACAO_DESCONTO switches inside the Salvar handler, each
     * compared with "S".
     */
    private ParametrosDAO parametrosDAO;

    /**
     * Both arguments are kept for the object's lifetime and passed on to every helper it creates:
     * ParametrosDAO here, and ReusableMethods, ProdutoPedito and CRUDSomaProduto later.
     */
    public CRUDUnidadeMedidaProduto(Context newContext, Activity newActivity){
        this.context = newContext;
        this.activity = newActivity;
        this.parametrosDAO = new ParametrosDAO(context, activity);
    }

    /**
     * Verifica a classe de origem da acao e trata os parametros do metodo montarTela.
     *
     * @param tipoTela
     *            Tipo da chamada para o metodo.
     * @param tipoClasse
     *            Tipo da chamada para o metodo.
     */
    public void montarTela(final int tipoTela, final int tipoClasse){
        // Passes null for totalG, which is only handed on to UnidadeMedidaAdapter.
        montarTela(tipoTela, tipoClasse, null);
    }

    /**
     * Instancia o layout unidademedida e configura o resultado da escolha de unidade de medida.
     *
     * @param tipoTela
     *            Tipo da chamada para o metodo.
     * @param tipoClasse
     *            Tipo da chamada para o metodo.
     */
    public void montarTela(final int tipoTela, final int tipoClasse, final String totalG){
        // Inflated without a parent because the view is given to the AlertDialog built below.
        View view = LayoutInflater.from(context).inflate(R.layout.unidademedida, null);
        lUnidadeMedida = (ListView) view.findViewById(R.id.lvListaUnidadesMedida);
        lMenuUnidadeMedida = (ListView) view.findViewById(R.id.lvListaMenuUnidadesMedida);

        //Adapta a lista de acordo com os requisitos da app.
        ArrayList<UnidadeMedida> listaUnidadeMedidaMenu = new ArrayList<UnidadeMedida>();
        //Adiciona um menu acima da lista.
        listaUnidadeMedidaMenu.add(new UnidadeMedida(0, 0, "££MENU¢¢", "", 0.0,  "", 0, "", "", "0", ""));

        //Carrega ambas as listas no adapter para montar as listas na tela.
        lMenuUnidadeMedida.setAdapter(new MenuUnidadeMedidaAdapter(context, listaUnidadeMedidaMenu, activity));
        // The adapter works on the shared UnidadeMedidaDAO.listaUnidadeMedida, not on a copy. The
        // Salvar handler reads the selected quantities back from this same list, so its contents
        // decide which units can be saved.
        lUnidadeMedida.setAdapter(new UnidadeMedidaAdapter(context, UnidadeMedidaDAO.listaUnidadeMedida, activity, tipoClasse, totalG));

        //Monta a tela pop up na aplicação pegando como base o layout unidemedida.xml.
        AlertDialog.Builder alerta = new AlertDialog.Builder(activity);
        // Not cancelable, so back press and outside taps do nothing; the dialog closes through
        // Sair, Salvar or the invalid-price path.
        alerta.setTitle("Unidade de medida")
                .setView(view)
                .setCancelable(false)
                .setIcon(R.drawable.unidademedida_32)
                .setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Informa que não está na tela de unidade de medida e fecha o dialog de unidade de medida.
                        VariavelProduto.telaUnidadeMedida = false;
                        // Cancels through the callback's own dialog and then dismisses the stored
                        // one; both refer to the dialog created at the end of montarTela.
                        dialog.cancel();
                        dialogInterface.dismiss();
                    }
                });
                //Evento ao se pressionar o botão salvar para unidade de medida, inclui o produto e as informações
                //relacionadas ao mesmo em uma lista de produtos do pedido.
                alerta.setPositiveButton("Salvar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // somaQuantidade holds the base-unit count of one row (selected packages
                        // times units per package), and totalParcial that row's price before
                        // discount. Both are reset at the start of each row.
                        double somaQuantidade;
                        double totalParcial = 0;
                        boolean temQuantidade = false;
                        double precoFinal;
                        double valorDesconto;
                        double percentualDesconto;
                        double valorLiquido = 0;
                        int j;
                        ReusableMethods reusableMethods = new ReusableMethods(context, activity);

                        //Procura ao menos uma quantidade incluida para prosseguir.
                        for (j = 0; j < UnidadeMedidaDAO.listaUnidadeMedida.size(); j++) {

                            // Only a quantity of at least one counts. If every row is below one,
                            // the whole save is refused.
                            if (UnidadeMedidaDAO.listaUnidadeMedida.get(j).getQuantidadeSelecionada() >= 1) {
                                temQuantidade = true;
                                break;
                            }

                        }

                        //Caso não tenha produto, alerta o usuário.
                        if (!temQuantidade){
                            // The handler then falls through to the dismiss at the end, so the
                            // unit dialog closes without adding anything.
                            Toast.makeText(context, "Não foi incluido quantidade alguma em seu produto.", Toast.LENGTH_LONG).show();
                            VariavelProduto.telaUnidadeMedida = false;
                        }else{
                            //Atribuidas todas as informacoes tratadas para
                            //adicionar o produto no pedido de venda.
                            for (int i = 0; i < UnidadeMedidaDAO.listaUnidadeMedida.size(); i++) {
                                somaQuantidade = 0;
                                totalParcial = 0;

                                if (UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada() >= 1) {
                                    // Example: 3 selected of a unit holding 6 gives somaQuantidade
                                    // 18.
                                    somaQuantidade += UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada() * UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidade();
                                }

                                //Insere efetivamente o produto no pedido de venda.
                                if (UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada() > 0 && somaQuantidade != 0 && verificaProdutos(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada(), UnidadeMedidaDAO.listaUnidadeMedida.get(i).getDescUnitMedida().toString(), UnidadeMedidaDAO.listaUnidadeMedida.get(i).getUnitMedida()) == 0) {
                                    // The row's unit price is passed through formataPreco before
                                    // use.
                                    double valorUnidadeInformada = Double.valueOf(reusableMethods.formataPreco(UnidadeMedidaDAO.listaUnidadeMedida.get(i).getPrecoCalc()));

                                    if (UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada() >= 1) {
                                        somaQuantidade = UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada() * UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidade();
                                        // Example: a unit price of 10.00 with 3 selected gives
                                        // totalParcial 30.00.
                                        totalParcial += valorUnidadeInformada * UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada();
                                    }

                                    int sequenciaProduto;

                                    // Renumbers the existing items 1..n, so the new item's
                                    // sequence, size()+1, follows them without gaps.
                                    for (j = 0; j < CRUDPedidos.produtoPedidos.size(); j++) {
                                        sequenciaProduto = j + 1;
                                        CRUDPedidos.produtoPedidos.get(j).setSequencia(sequenciaProduto);
                                    }

                                    // A product-level percentage takes precedence; the general
                                    // VariavelMetodos percentage is used only when the product's
                                    // is zero. Example: 10 percent of 30.00 gives a discount of
                                    // 3.00.
                                    if (VariavelProduto.percentualDesconto == 0) {
                                        valorDesconto = (VariavelMetodos.percentualDesconto / 100) * totalParcial;
                                        percentualDesconto = VariavelMetodos.percentualDesconto;
                                    } else {
                                        valorDesconto = (VariavelProduto.percentualDesconto / 100) * totalParcial;
                                        percentualDesconto = VariavelProduto.percentualDesconto;
                                    }

                                    // The discount is formatted to two decimals before it is
                                    // subtracted. With the example, 30.00 - 3.00 = 27.00.
                                    valorLiquido = totalParcial - reusableMethods.formataPreco(FormatUtils.doubleToString(valorDesconto, 2));

                                    //Caso o preço do produto seja menor que R$ 0,01 o produto não será adicionado.
                                    if (ReusableMethods.formataPrecoDouble(FormatUtils.doubleToString(valorLiquido, 2)) <= 0) {
                                        // Returning here skips the remaining rows and the total
                                        // recalculation and flag resets after the loop. Rows
                                        // already added earlier in this loop stay in the order.
                                        VariavelProduto.telaUnidadeMedida = false;
                                        Toast.makeText(context, "Preço inválido.", Toast.LENGTH_LONG).show();
                                        dialogInterface.dismiss();
                                        return;
                                    } else {
                                        // These static fields are overwritten for each row that
                                        // gets this far, so after the loop they describe the last
                                        // such row.
                                        VariavelProduto.uniMedida = UnidadeMedidaDAO.listaUnidadeMedida.get(i).getUnitMedida().toString();
                                        VariavelProduto.descricaoUnidadeMedida = UnidadeMedidaDAO.listaUnidadeMedida.get(i).getDescUnitMedida().toString();
                                        VariavelProduto.qtdUnidadeMedida = UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidade();
                                        VariavelProduto.qtdUnidadeMedidaFinal = UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada();
                                        VariavelProduto.codUnidadeMedida = UnidadeMedidaDAO.listaUnidadeMedida.get(i).getCodigo();
                                        // precoLista is the pocket price looked up by product,
                                        // classification and this unit's code, multiplied by the
                                        // unit's quantity. Example: 2.00 times 6 gives 12.00.
                                        VariavelProduto.precoLista = ReusableMethods.formataPrecoDouble(new ProdutosPocketDAO(context).getProdutoPocket(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, UnidadeMedidaDAO.listaUnidadeMedida.get(i).getCodigo()).getPreco()) * VariavelProduto.qtdUnidadeMedida;

                                        double valEmb = ReusableMethods.formataPrecoDouble(VariavelProduto.pesoEmbalagem);
                                        double valRef = reusableMethods.formataPreco(VariavelProduto.pesoProduto);
                                        Peso peso = new Peso();
                                        // Gross weight is computed by Peso from the base-unit
                                        // count, the product weight, the packaging weight and the
                                        // selected quantity.
                                        double pesoBrutoTot = peso.calculaPesoBruto(somaQuantidade, valRef, valEmb, VariavelProduto.qtdUnidadeMedidaFinal);

                                        // Gives the price per base unit: net value divided by the
                                        // selected quantity and by units per package. The package
                                        // count is replaced by 1 when it is not positive, to avoid
                                        // dividing by zero. Example: 27.00 / 3 / 6 = 1.50.
                                        precoFinal = (valorLiquido / UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada()) / (UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidade() > 0 ? UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidade() : 1);
                                        String resultF;
                                        // Flex is computed only when the parameter is exactly "S";
                                        // otherwise the item carries the literal "0,00".
                                        if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                                            resultF = reusableMethods.calculaFlex(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, VariavelProduto.valorUnitProd, somaQuantidade, VariavelProduto.valorUnitProd);
                                        } else {
                                            resultF = "0,00";
                                        }

                                        //Recalcula os valores conforme o parametro de variacao de desconto.
                                        if (parametrosDAO.getValorParametro("VARIACAO_DESCONTO").equals("S") && VariavelProduto.precoOferta.equals("N")) {
                                            // Applies only when the parameter is "S" and the
                                            // product is not on offer. The discount is
                                            // re-expressed against the list price: 12.00 x 3 -
                                            // 27.00 = 9.00. If that is not negative, the unit
                                            // price and gross total switch to the list price
                                            // (totalParcial 36.00); otherwise the negative
                                            // difference stays in valorDesconto and the earlier
                                            // prices are kept.
                                            valorDesconto = VariavelProduto.precoLista * UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada() - valorLiquido;
                                            if (valorDesconto >= 0) {
                                                valorUnidadeInformada = VariavelProduto.precoLista;
                                                totalParcial = valorUnidadeInformada * UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada();
                                            }
                                        }

                                        // tipoClasse 1 and 3 take the product from
                                        // VariavelProduto, and 2 from
                                        // CRUDProdutosNovo.produtoPocket. Any other value adds
                                        // nothing, yet the success toast after the loop still
                                        // appears.
                                        if (tipoClasse == 1 || tipoClasse == 3) {
                                            // The sale check uses the filial and id of the first
                                            // configuration entry, so configuracaoValoresPOJO must
                                            // not be empty. A false result shows the
                                            // blocked-product alert instead of adding the item.
                                            if (new ProdutoPedito(context, activity).verificaProdutoPedito(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(), VariavelProduto.codigoProduto)) {
                                                // The discount stored in this item is clamped at
                                                // zero, and its sequence is size()+1, read before
                                                // the add.
                                                CRUDPedidos.produtoPedidos.add(new ProdutoPedido(
                                                        VariavelProduto.nomeProduto,
                                                        FormatUtils.doubleToString(VariavelProduto.precoLista, 4),
                                                        Double.valueOf(VariavelProduto.precoBase),
                                                        FormatUtils.doubleToString(UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada(), 3),
                                                        FormatUtils.doubleToString(valorLiquido, 2),
                                                        VariavelProduto.codigoProduto,
                                                        VariavelProduto.codigoProdutoClas,
                                                        "0,00",
                                                        (CRUDPedidos.produtoPedidos.size() + 1),
                                                        VariavelProduto.uniMedida.toString(),
                                                        FormatUtils.doubleToString((valorDesconto > 0 ? valorDesconto : 0), 2),
                                                        FormatUtils.doubleToString(percentualDesconto, 2),
                                                        FormatUtils.doubleToString(precoFinal, 4),
                                                        VariavelProduto.codGrupoNivel1,
                                                        VariavelProduto.codGrupoNivel2,
                                                        VariavelProduto.codGrupoNivel3,
                                                        VariavelProduto.dscMarca == null ? "" : VariavelProduto.dscMarca,
                                                        VariavelProduto.grupoFiscal,
                                                        true,
                                                        VariavelProduto.precoOferta.toString(),
                                                        VariavelProduto.idnFoto.toString(),
                                                        VariavelProduto.descricaoUnidadeMedida.toString(),
                                                        VariavelProduto.qtdUnidadeMedida,
                                                        VariavelProduto.qtdUnidadeMedidaFinal,
                                                        FormatUtils.doubleToString(valorUnidadeInformada, 2),
                                                        VariavelProduto.custo,
                                                        resultF,
                                                        FormatUtils.doubleToString(pesoBrutoTot, 2),
                                                        VariavelProduto.codUnidadeMedida,
                                                        FormatUtils.doubleToString(VariavelProduto.pesoRepesagem, 4),
                                                        FormatUtils.doubleToString(VariavelProduto.valorRepesagem, 2),
                                                        VariavelProduto.pesoEmbalagem,
                                                        FormatUtils.doubleToString(VariavelProduto.pesoRepesagem, 4),
                                                        FormatUtils.doubleToString(totalParcial, 2),
                                                        FormatUtils.doubleToString(precoFinal, 2),
                                                        FormatUtils.doubleToString(VariavelProduto.precoLista, 2),
                                                        FormatUtils.doubleToString(VariavelProduto.precoLista, 2)));

                                                //Prepara as informacoes sobre tributacao.
                                                CRUDPedidos.setProdutoTributacao(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, VariavelProduto.uniMedida, totalParcial, valorDesconto);
                                            } else {
                                                // Shown over the unit dialog. Its only button closes
                                                // the alert, and the loop goes on with the next row.
                                                AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(context);
                                                dialogoAlerta.setTitle("Produto bloqueado para venda").setCancelable(false)
                                                        .setMessage("O produto " + VariavelProduto.nomeProduto + " não será incluido no pedido: " + "\r\n" + "- Produto bloqueado; \r\n- Produto não pertence ao grupo liberado. ")
                                                        .setIcon(R.drawable.alerta_32)
                                                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        }).show();
                                            }
                                        } else if (tipoClasse == 2) {
                                            // The sale check and the item fields take the product
                                            // identity from produtoPocket. The item name gets the
                                            // unit description appended, and the unit code field
                                            // is 0.
                                            if (new ProdutoPedito(context, activity).verificaProdutoPedito(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(), CRUDProdutosNovo.produtoPocket.getCodProduto())) {
                                                CRUDPedidos.produtoPedidos.add(new ProdutoPedido(
                                                        CRUDProdutosNovo.produtoPocket.getDscProduto() + " " + VariavelProduto.descricaoUnidadeMedida.toString(),
                                                        FormatUtils.doubleToString(VariavelProduto.valorTabela, 2),
                                                        Double.valueOf(VariavelProduto.precoBase),
                                                        FormatUtils.doubleToString(UnidadeMedidaDAO.listaUnidadeMedida.get(i).getQuantidadeSelecionada(), 3),
                                                        FormatUtils.doubleToString(valorLiquido, 2),
                                                        CRUDProdutosNovo.produtoPocket.getCodProduto(),
                                                        CRUDProdutosNovo.produtoPocket.getCodProdutoClass(),
                                                        "0,00",
                                                        CRUDPedidos.produtoPedidos.size() + 1,
                                                        VariavelProduto.uniMedida.toString(),
                                                        FormatUtils.doubleToString(valorDesconto, 2),
                                                        FormatUtils.doubleToString(percentualDesconto, 2),
                                                        FormatUtils.doubleToString(precoFinal, 2),
                                                        CRUDProdutosNovo.produtoPocket.getCodGrupoNivel1(),
                                                        CRUDProdutosNovo.produtoPocket.getCodGrupoNivel2(),
                                                        CRUDProdutosNovo.produtoPocket.getCodGrupoNivel3(),
                                                        CRUDProdutosNovo.produtoPocket.getMarca() == null ? "" : CRUDProdutosNovo.produtoPocket.getMarca(),
                                                        CRUDProdutosNovo.produtoPocket.getGrupoFiscal(),
                                                        true,
                                                        CRUDProdutosNovo.produtoPocket.getIdnPrecoPromocional(),
                                                        CRUDProdutosNovo.produtoPocket.getIdnFoto(),
                                                        VariavelProduto.descricaoUnidadeMedida.toString(),
                                                        VariavelProduto.qtdUnidadeMedida,
                                                        VariavelProduto.qtdUnidadeMedidaFinal,
                                                        FormatUtils.doubleToString(VariavelProduto.valorInformado, 2),
                                                        VariavelProduto.custo,
                                                        resultF,
                                                        FormatUtils.doubleToString(pesoBrutoTot, 4),
                                                        0,
                                                        FormatUtils.doubleToString(VariavelProduto.pesoRepesagem, 4),
                                                        FormatUtils.doubleToString(VariavelProduto.valorRepesagem, 2),
                                                        VariavelProduto.pesoEmbalagem,
                                                        FormatUtils.doubleToString(VariavelProduto.pesoRepesagem, 4),
                                                        FormatUtils.doubleToString(valorLiquido, 2),
                                                        FormatUtils.doubleToString(precoFinal, 4),
                                                        FormatUtils.doubleToString(VariavelProduto.precoLista, 4),
                                                        FormatUtils.doubleToString(VariavelProduto.precoLista, 4)));

                                                //Prepara as informacoes sobre tributacao.
                                                CRUDPedidos.setProdutoTributacao(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas,VariavelProduto.uniMedida,totalParcial,valorDesconto);
                                            } else {
                                                // Same blocking alert as the other branch, naming
                                                // produtoPocket's description.
                                                AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(context);
                                                dialogoAlerta.setTitle("Produto bloqueado para venda").setCancelable(false)
                                                        .setMessage("O produto " + CRUDProdutosNovo.produtoPocket.getDscProduto() + " não será incluido no pedido: " + "\r\n" + "- Produto bloqueado; \r\n- Produto não pertence ao grupo liberado. ")
                                                        .setIcon(R.drawable.alerta_32)
                                                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                            }
                                                        }).show();
                                            }

                                        }
                                    }
                                }
                            }

                            // Reached whenever the save was neither refused nor cut short by an
                            // invalid price. That includes the case where every row was redirected
                            // to verificaProdutos or blocked, so the success toast below also
                            // appears then.
                            VariavelMetodos.percentualDesconto = 0;

                            //Selecionando o total pedidos.
                            CRUDProdutos crudProdutos = new CRUDProdutos();
                            // The sale total is recalculated through CRUDProdutos once, after all
                            // rows are handled.
                            crudProdutos.somaTotalVenda();

                            Toast.makeText(context, "Produto inserido no pedido.", Toast.LENGTH_LONG).show();

                            // Only the tipoClasse 1 flow clears the quantity field on the static
                            // CRUDProdutos screen.
                            if (tipoClasse == 1) { CRUDProdutos.eQuantidade.setText(""); }

                            //Reinicia a variavel percentualDesconto
                            VariavelMetodos.percentualDesconto = 0;
                            // telaUnidadeMedida is cleared on every way out (Sair, empty
                            // selection, invalid price, success), marking that the unit screen is
                            // no longer open.
                            VariavelProduto.telaUnidadeMedida = false;
                        }

                        // Closes the unit dialog after both the empty-selection and the success
                        // paths.
                        dialogInterface.dismiss();
                    }


                });

        // Created rather than shown directly, so the window flags can be changed and the dialog
        // stored before it appears.
        final Dialog dialog = alerta.create();

        lUnidadeMedida.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the list view so it runs once the dialog window exists. Clearing these
                // two flags lets input fields inside the dialog take focus and raise the soft
                // keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        });

        // Stored before show so the button handlers never see a null dialog.
        dialogInterface = dialog;
        dialog.show();
    }


    //Verifica se o produto foi adicionado para unidade de medida
    public int verificaProdutos(int prod, int prodClass, int quantidade, String descricaoUnidadeMedida, String unidadeMedida){
        // Scans every order item; a match needs equal product code, classification, unit code and
        // unit description. Each match opens a CRUDSomaProduto dialog, and the scan does not stop
        // there, so several matching items would open one dialog each. Returns 1 if any item
        // matched, otherwise 0, including for an empty order.
        int j;
        int prodIgual = 0;
        int index;

        for (j = 0; j < CRUDPedidos.produtoPedidos.size(); j++) {
            ReusableMethods reusableMethods = new ReusableMethods(context, activity);
            if (CRUDPedidos.produtoPedidos.get(j).getCodProduto() == prod && CRUDPedidos.produtoPedidos.get(j).getCodClassificacao() == prodClass && CRUDPedidos.produtoPedidos.get(j).getUnidadeMedida().equals(unidadeMedida)){
                if (CRUDPedidos.produtoPedidos.get(j).getCodProduto() == prod && CRUDPedidos.produtoPedidos.get(j).getCodClassificacao() == prodClass && CRUDPedidos.produtoPedidos.get(j).getDescricaoUnidadeMedida().equals(descricaoUnidadeMedida)){
                    index = j;
                    CRUDSomaProduto crudSomaProduto = new CRUDSomaProduto(context, activity);
                    // Passes the quantity chosen in the unit dialog, the matching item's index and
                    // its informed value after formataPreco, so CRUDSomaProduto works on that
                    // existing item.
                    crudSomaProduto.montarTela(quantidade, index, reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(index).getValorInformado()), null);
                    prodIgual = 1;

                }
            }
        }

        // Used by the Salvar handler, where 0 means the row may be added as a new item.
        return prodIgual;
    }
}
