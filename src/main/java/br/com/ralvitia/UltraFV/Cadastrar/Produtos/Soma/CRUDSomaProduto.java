/*
 * Shows a modal dialog for one item already in the static order list CRUDPedidos.produtoPedidos
 * and lets the user replace its quantity, add to it or remove it. On save, the chosen branch
 * recomputes the item's quantity, discount, totals, weight, flex index and tax entry, and writes
 * them back as formatted strings into the shared ProdutoPedido. After that, the order totals are
 * summed again and retornaPojo builds the order header from the static fields of CRUDPedidos and
 * VariavelPedidos. When a partner code is set, the order is then saved through PedidosDAO. The
 * branches read product figures from the static VariavelProduto fields, so those must be filled
 * before montarTela is called.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Soma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.Peso;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.DialogResponse;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the widgets and the dialog handle for a single dialog. montarTela assigns them, so they
 * only hold values after that call.
 */
public class CRUDSomaProduto {

    Button bSalvar, bCancelar;
    RadioGroup rgAcao;
    RadioButton rbAlterar, rbIncrementar, rbRemover;
    public Context context;
    public Activity activity;
    /**
     * Holds the dialog returned by builder.show so both button listeners can close it. It stays
     * null until montarTela has run.
     */
    DialogInterface dialogInterface = null;
    public int id;

    /**
     * Context is used for inflating the layout and for toasts. Activity is used for the dialog
     * builder and for every DAO created here.
     */
    public CRUDSomaProduto(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * codigo is used directly as the index into CRUDPedidos.produtoPedidos. qtde becomes the new
     * quantity when replacing and is added to the stored quantity when incrementing.
     * dialogResponse may be null.
     */
    public void montarTela(final double qtde, final int codigo, final double valorProduto, final DialogResponse dialogResponse){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the view is handed to the dialog through setView.
        View v = inflater.inflate(R.layout.somaproduto, null);

        rgAcao                  = (RadioGroup) v.findViewById(R.id.rgSomaProduto);
        rbAlterar               = (RadioButton) v.findViewById(R.id.rbSomaProdutoAlteraQtde);
        rbIncrementar           = (RadioButton) v.findViewById(R.id.rbSomaProdutoIncrementaQtde);
        rbRemover               = (RadioButton) v.findViewById(R.id.rbSomaProdutoRemovePedido);

        bSalvar                 = (Button) v.findViewById(R.id.ibSalvar);
        bCancelar               = (Button) v.findViewById(R.id.ibCancelar);

        // When precoOferta is "S" the increment option is hidden and disabled, so only replace and
        // remove can be chosen.
        if(VariavelProduto.precoOferta.equals("S")){//PRODUTOS COM DESCONTO NÃO PODEM INCREMENTAR
            rbIncrementar.setEnabled(false);
            rbIncrementar.setVisibility(View.GONE);
        } else {
            rbIncrementar.setEnabled(true);
            rbIncrementar.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // codigo must be a valid index here, because the list lookup happens before the dialog is
        // shown.
        ProdutoPedido produtoPedido = CRUDPedidos.produtoPedidos.get(codigo);

        // Builds the title as code/classification - name. For example, product 120, classification
        // 3, named Arroz gives "120/3 - Arroz".
        String titulo   = produtoPedido.getCodProduto() + "/" + produtoPedido.getCodClassificacao() + " - " + produtoPedido.getProduto();

        // Not cancelable, so the back key and taps outside do nothing. Only the two buttons close
        // the dialog.
        builder.setTitle(titulo)
               .setView(v)
               .setCancelable(false)
               .setIcon(R.drawable.produto_32);

        dialogInterface = builder.show();

        bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ReusableMethods metodo              = new ReusableMethods(context, activity);
                ParametrosDAO parametrosDAO         = new ParametrosDAO(context, activity);
                UnidadeMedidaDAO unidadeMedidaDAO   = new UnidadeMedidaDAO(context, activity);

                // Runs before any branch. The increment branch later reads the static
                // UnidadeMedidaDAO.listaUnidadeMedida for VariavelProduto.codigoProduto.
                unidadeMedidaDAO.selecionaTabelaUnidadeMedida(VariavelProduto.codigoProduto);

                // getCheckedRadioButtonId returns -1 when nothing is checked, and generated view
                // ids are positive. So a value below 1 means no choice was made, and the dialog
                // stays open.
                if (rgAcao.getCheckedRadioButtonId() < 1) {
                    Toast.makeText(context, "Selecione uma opção.", Toast.LENGTH_SHORT).show();
                } else{

                    // When parameter HABILITAR_REPESAGEM_FV is "S" and no repesagem is being
                    // edited, the stored repesagem value and weight of the matching order line are
                    // copied into VariavelProduto. Both branches below then use them.
                    if(parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S") && !CRUDProdutos.editandoRepesagem()){
                        for(ProdutoPedido produtoPedido : CRUDPedidos.produtoPedidos){
                            // Matches on both product and classification and stops at the first
                            // match.
                            if(produtoPedido.codProduto == VariavelProduto.codigoProduto && produtoPedido.codClassificacao == VariavelProduto.codigoProdutoClas) {
                                VariavelProduto.valorRepesagem  = metodo.formataPrecoDouble(produtoPedido.valorRepesagem);
                                VariavelProduto.pesoRepesagem   = metodo.formataPrecoDouble(produtoPedido.pesoRepesagem);

                                break;
                            }
                        }
                    }

                    if (rbAlterar.isChecked()) {
                        // Replace branch: the typed quantity becomes the line quantity outright,
                        // without adding the old one.
                        double qtdAlterada                          = qtde;                                  //Atualiza a quantidade pedida;

                        Peso peso = new Peso();
                        int codigoSelecionado                   = codigo;

                        double percentualDesconto               = VariavelProduto.percentualDesconto;

                        // With a repesagem value, the discount percent is derived from what is
                        // left of the discount. For example, valorDesconto 30, valorRepesagem 10,
                        // valorUnitProd 50 and qtde 4 give 20 / 200 * 100 = 10%. A remainder of
                        // zero or less gives 0%.
                        if(VariavelProduto.valorRepesagem > 0.00) {//Calculo da Repesagem
                            double descontoRepesagem            = VariavelProduto.valorDesconto - VariavelProduto.valorRepesagem;
                            percentualDesconto                  = descontoRepesagem > 0 ? descontoRepesagem / (VariavelProduto.valorUnitProd * qtde) * 100 : 0;
                        }

                        double valor_unitario                   = valorProduto;
                        double indice                           = VariavelProduto.indiceQtdUnMedida;
                        double quantidadeBox                    = qtdAlterada;
                        double qtd_um                           = CRUDPedidos.produtoPedidos.get(codigoSelecionado).getQtdUnidadeMedida();

                        // Converts boxes to base units. For example, qtd_um 12 and 3 boxes give
                        // 36. A qtd_um of zero or less counts as 1.
                        double QuantidadePedido                 = ((qtd_um > 0 ? qtd_um : 1) * quantidadeBox);

                        // Uses the unit-of-measure package weight when it is positive, otherwise
                        // the parsed general package weight.
                        double peso_unmed                       = (VariavelProduto.pesoEmbalagemUnMedida > 0 ? VariavelProduto.pesoEmbalagemUnMedida : metodo.formataPreco(VariavelProduto.pesoEmbalagem));
                        double pesoCalculado                    = peso.calculaPesoBruto(QuantidadePedido, metodo.formataPreco(VariavelProduto.pesoProduto), peso_unmed, qtdAlterada);

                        // The discount covers the whole quantity. For example, price 10, 5% and 4
                        // boxes give 2.00. A repesagem value of 3 then raises it to 5.00.
                        double vlTotalDesconto                  = valorProduto * ((percentualDesconto) / 100) * qtdAlterada;
                        if(VariavelProduto.valorRepesagem > 0.00) vlTotalDesconto += VariavelProduto.valorRepesagem;        //Aqui está somando o valor do desconto com a repesagem se houver!!!!

                        ParametrosDAO parametros                = new ParametrosDAO(context, activity);
                        String calcula_preco_un_medida_padrao   = parametros.selectParametros("PRECO_UNMED_PADRAO");
                        double valorBrutoInformado              = 0;
                        double precoInformado                   = 0;
                        double valorTotalIrrelevante            = 0;

                        // When PRECO_UNMED_PADRAO is null, empty or "N", the price is per box. For
                        // example, price 10, 4 boxes, discount 2 and qtd_um 12 give a total of 38,
                        // a base-unit price of 10/12 and a gross of 40. Any value other than these
                        // or "S" leaves all three at 0.
                        if(calcula_preco_un_medida_padrao == null || calcula_preco_un_medida_padrao.equals("") || calcula_preco_un_medida_padrao.equals("N")) {
                            valorTotalIrrelevante              = ((valorProduto * quantidadeBox) - vlTotalDesconto);
                            precoInformado                     = valorProduto / (qtd_um > 0 ? qtd_um : 1);
                            valorBrutoInformado                = quantidadeBox * valorProduto;
                        } else {
                            // With "S", the price is per base unit, so the gross is scaled by
                            // qtd_um and indice (each at least 1). For example, 4 * 10 * 12 * 1 =
                            // 480, and the total is 480 minus the discount.
                            if(calcula_preco_un_medida_padrao.equals("S")) {
                                valorTotalIrrelevante              = (quantidadeBox * valorProduto * (qtd_um > 0 ? qtd_um : 1) * (indice > 0 ? indice : 1)) - (vlTotalDesconto);
                                precoInformado                     = valorProduto;
                                valorBrutoInformado                = (quantidadeBox * valorProduto * (qtd_um > 0 ? qtd_um : 1) * (indice > 0 ? indice : 1));
                            }
                        }

                        // The stored total is the value after formataPreco, taken from its string
                        // form rather than the raw double.
                        double newTotalBruto                    = metodo.formataPreco(String.valueOf(valorTotalIrrelevante));

                        // Every figure is stored as text. Quantities get three decimals, money
                        // two, and unit prices and weights four. String.format uses the default
                        // locale, so the decimal separator follows the device setting.
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setQuantidade(   String.format("%.3f", qtdAlterada));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setQtdPedido(    String.format("%.3f", QuantidadePedido));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorInformado(String.format("%.4f", valorProduto));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPercentualDesconto(String.format("%.2f", percentualDesconto));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorDesconto(String.format("%.2f", vlTotalDesconto));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setTotal(String.format("%.2f", newTotalBruto));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPeso(String.format("%.4f", pesoCalculado));

                        // These repesagem fields hold whatever VariavelProduto holds now,
                        // including values copied by the loop above.
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPesoRepesagem(String.format("%.4f", VariavelProduto.pesoRepesagem));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorRepesagem(String.format("%.2f", VariavelProduto.valorRepesagem));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorBruto(String.format("%.3f", valorBrutoInformado));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPrecoVenda(String.format("%.4f", precoInformado));

                        int codProduto                      = CRUDPedidos.produtoPedidos.get(codigoSelecionado).getCodProduto();
                        int codClassificacao                = CRUDPedidos.produtoPedidos.get(codigoSelecionado).getCodClassificacao();
                        double preco                        = metodo.formataPreco(CRUDPedidos.produtoPedidos.get(codigoSelecionado).preco);
                        double quantidade_informada         = qtdAlterada;

                        // The flex index is recomputed from the price charged, the new quantity
                        // and the line's stored list price preco.
                        String newIndiceFlex                = metodo.calculaFlex(codProduto, codClassificacao, valor_unitario, quantidade_informada, preco);
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setFlex(newIndiceFlex);

                        // The tax entry keyed by product, classification and unit is refreshed
                        // with the new gross and discount.
                        CRUDPedidos.setProdutoTributacao(CRUDPedidos.produtoPedidos.get(codigoSelecionado).codProduto, CRUDPedidos.produtoPedidos.get(codigoSelecionado).codClassificacao, CRUDPedidos.produtoPedidos.get(codigoSelecionado).unidadeMedida, valorBrutoInformado, vlTotalDesconto);

                        Toast.makeText(context, "Produto teve a quantidade alterada.", Toast.LENGTH_LONG).show();

                    } else if (rbIncrementar.isChecked()) {
                        // Increment branch: the typed quantity is added to what the line already
                        // holds.
                        Peso peso = new Peso();

                        int codigoSelecionado               = codigo;                                       //Guarda o codigo do item;
                        // The stored quantity string is parsed back and added to qtde. For
                        // example, stored "2,000" plus 3 typed gives 5.
                        double qtdAlterada                  = qtde + metodo.formataPreco(CRUDPedidos.produtoPedidos.get(codigoSelecionado).getQuantidade()); //Atualiza a quantidade pedida;
                        double percentualDesconto           = VariavelProduto.percentualDesconto;    //Guarda o percentual de desconto da tabela;

                        double pesoCalculado;
                        double valorUnico;

                        // Weight is chosen by PRECO_UNMED_PADRAO. With "S" and exactly one unit of
                        // measure, that unit's quantity and package weight are used. With "S" and
                        // any other count, calculaPeso is used.
                        if(parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")) {

                            if (UnidadeMedidaDAO.listaUnidadeMedida.size() == 1) {
                                double quantidadeUnMedida = UnidadeMedidaDAO.listaUnidadeMedida.get(0).getQuantidade();
                                Double.valueOf(UnidadeMedidaDAO.listaUnidadeMedida.get(0).getPreco().toString()); // resultado não utilizado
                                pesoCalculado = peso.calculaPesoUMPadrao(qtdAlterada, quantidadeUnMedida, metodo.formataPreco(UnidadeMedidaDAO.listaUnidadeMedida.get(0).getPesoEmbalagem()), metodo.formataPreco(VariavelProduto.pesoProduto));
                                valorUnico  = valorProduto;
                            } else {
                                valorUnico  = valorProduto;
                                pesoCalculado = peso.calculaPeso(qtdAlterada, metodo.formataPreco(VariavelProduto.peso));
                            }

                        }else{
                            // Without "S", the weight is the product weight times the quantity.
                            // For example, 0.5 * 5 = 2.5.
                            pesoCalculado                   = metodo.formataPreco(VariavelProduto.peso) * qtdAlterada;
                            valorUnico                      = valorProduto;
                        }

                        // The discount is recomputed on the whole new quantity, not only on the
                        // added part. For example, 5% * 10 * 5 = 2.50, plus any repesagem value.
                        double vlTotalDesconto              = (percentualDesconto / 100) * valorUnico * qtdAlterada; //Obtem o valor total do desconto;

                        if(VariavelProduto.valorRepesagem > 0.00) vlTotalDesconto += VariavelProduto.valorRepesagem;        //Aqui está somando o valor do desconto com a repesagem se houver!!!!

                        // The gross is price times the new quantity. For example, 10 * 5 = 50,
                        // which gives a net of 47.50 with the discount above.
                        double vlTotalNotaBruto             = (valorUnico * qtdAlterada);                        //Obtem o valor total da nota;
                        double vlTotalIrrelevante           = vlTotalNotaBruto - vlTotalDesconto;

                        metodo.formataPreco(String.valueOf(vlTotalIrrelevante));

                        double qtd_um                       = CRUDPedidos.produtoPedidos.get(codigoSelecionado).getQtdUnidadeMedida(); //Retorna obtem o valor de qtd_um
                        double indice                       = VariavelProduto.indiceQtdUnMedida;

                        double QuantidadePedido             = (qtd_um > 0 ? qtd_um : 1) * qtdAlterada;                 //Multiplica a quantidade atual pela um_padrao

                        ParametrosDAO parametros            = new ParametrosDAO(context, activity);
                        String calcula_preco_un_medida_padrao = parametros.selectParametros("PRECO_UNMED_PADRAO");

                        double precoInformado;
                        double valorBrutoInformado          = 0;
                        double totalInformado;

                        // With "S", the gross is scaled by qtd_um and indice (each at least 1).
                        // For example, 12 * 50 * 1 = 600, so the total is 597.50 and the stored
                        // price is the unit price itself.
                        if(calcula_preco_un_medida_padrao.equals("S")) {
                            totalInformado                  = (qtd_um > 0 ? qtd_um : 1) * vlTotalNotaBruto * (indice > 0 ? indice : 1) - vlTotalDesconto;
                            valorBrutoInformado             = (qtd_um > 0 ? qtd_um : 1) * vlTotalNotaBruto * (indice > 0 ? indice : 1);
                            precoInformado                  = valorUnico;
                        } else {
                            // For any value other than "S", the price starts at 0 and the total is
                            // the unscaled net.
                            precoInformado                  = 0;
                            totalInformado                  = vlTotalIrrelevante;
                        }

                        // A second check on the same parameter. For "" or "N", the price becomes
                        // the base-unit price (for example 10/12) and the gross becomes the
                        // unscaled 50. For any other value, the total is taken from
                        // totalInformado.
                        if(!calcula_preco_un_medida_padrao.equals("") && !calcula_preco_un_medida_padrao.equals("N")) {
                            vlTotalIrrelevante              = totalInformado;
                        } else {
                            precoInformado                  = valorUnico / (qtd_um > 0 ? qtd_um : 1);
                            valorBrutoInformado             = vlTotalNotaBruto;
                        }

                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setQuantidade(String.format("%.3f", qtdAlterada));                //Acrescenta a quantidade digitada para os Pedidos;
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorInformado(String.format("%.4f", valorUnico));             //Acrescenta o valor informado para os Pedidos;
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPercentualDesconto(String.format("%.2f", percentualDesconto));//Acrescenta o Percentual do desconto;
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorDesconto(String.format("%.2f", vlTotalDesconto));        //Acrescenta o Valor do Desconto para o Produto;

                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorBruto(String.format("%.3f", valorBrutoInformado));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setTotal(String.format("%.2f", vlTotalIrrelevante));              //Acrescenta o total do produto para os Pedidos;
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPeso(String.format("%.4f", pesoCalculado));

                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPesoRepesagem(String.format("%.4f", VariavelProduto.pesoRepesagem));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setValorRepesagem(String.format("%.2f", VariavelProduto.valorRepesagem));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setPrecoVenda(String.format("%.4f", precoInformado));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setQtdPedido(String.format("%.4f", QuantidadePedido));
                        // qtd_um is written back exactly as it was read, so later edits see the
                        // same conversion factor.
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setQtdUnidadeMedida(qtd_um);

                        // The flex index uses the accumulated quantity, not only the typed amount.
                        String newIndiceFlex                = metodo.calculaFlex(CRUDPedidos.produtoPedidos.get(codigoSelecionado).getCodProduto(), CRUDPedidos.produtoPedidos.get(codigoSelecionado).getCodClassificacao(), valorUnico, qtdAlterada, metodo.formataPreco(CRUDPedidos.produtoPedidos.get(codigoSelecionado).preco));
                        CRUDPedidos.produtoPedidos.get(codigoSelecionado).setFlex(newIndiceFlex);

                        CRUDPedidos.setProdutoTributacao(CRUDPedidos.produtoPedidos.get(codigoSelecionado).codProduto, CRUDPedidos.produtoPedidos.get(codigoSelecionado).codClassificacao, CRUDPedidos.produtoPedidos.get(codigoSelecionado).unidadeMedida, valorBrutoInformado, vlTotalDesconto);

                        Toast.makeText(context, "Produto teve a quantidade incrementada.", Toast.LENGTH_LONG).show();
                    } else if (rbRemover.isChecked()) {
                        int codigoSelecionado           = codigo;
                        // Product, classification and unit are captured first because the element
                        // is gone after remove.
                        int codigoProdutoSelecionado    = CRUDPedidos.produtoPedidos.get(codigoSelecionado).codProduto;
                        int codigoClaERemovido          = CRUDPedidos.produtoPedidos.get(codigoSelecionado).codClassificacao;
                        String un_medida_removido       = CRUDPedidos.produtoPedidos.get(codigoSelecionado).unidadeMedida;

                        // remove(int) shifts later items down. The loop then renumbers sequencia
                        // from 1, so removing the second of three items leaves 1 and 2.
                        CRUDPedidos.produtoPedidos.remove(codigoSelecionado); //Remove o item e consecutivamente sobe os itens remanescentes.
                        for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
                            CRUDPedidos.produtoPedidos.get(i).setSequencia(i + 1);
                        }

                        // Drops the tax entry under the key captured before removal.
                        CRUDPedidos.removeProdutoTributacao(codigoProdutoSelecionado, codigoClaERemovido, un_medida_removido);

                        Toast.makeText(context, "Produto removido do pedido.", Toast.LENGTH_LONG).show();
                    }

                    // The dialog is closed before the callback runs. Without a callback, it is
                    // closed only by the final dismiss.
                    if (dialogResponse != null) {
                        dialogInterface.cancel();
                        dialogInterface.dismiss();

                        dialogResponse.response();
                    }

                    // Totals are summed again before retornaPojo runs, because the header copies
                    // the product, discount and total fields.
                    CRUDProdutos crudProdutos = new CRUDProdutos();
                    crudProdutos.somaTotalVenda();

                    SelectPedidosPOJO selectPedidosPOJO = retornaPojo();

                    // The order is saved only when a partner code is set. A codPedido of zero or
                    // less means insert, anything else means update of the existing order.
                    if (selectPedidosPOJO.getCodParceiro() > 0) {
                        PedidosDAO pedidosDAO = new PedidosDAO(context, activity);  //DAO de Pedido;
                        Boolean insert = false;
                        if (selectPedidosPOJO.getCodPedido() <= 0) insert = true;

                        pedidosDAO.gravarPedido(insert, 1, CRUDPedidos.produtoPedidos, selectPedidosPOJO);
                    }

                    // Any exception while clearing the quantity field is swallowed, so the cleanup
                    // below still runs.
                    try{
                        CRUDProdutos.eQuantidade.setText("");
                    } catch (Exception e){}

                    // Runs only after every branch has finished reading the VariavelProduto
                    // values.
                    CRUDProdutos.limparValoresProduto();

                    dialogInterface.dismiss();
                }
            }
        });

        // Cancel only closes the dialog. The list, totals and saved order are left as they were.
        bCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * Builds the order header from the static order screen fields and the VariavelPedidos codes.
     * The screen date in dd/MM/yyyy is stored as yyyy-MM-dd.
     */
    public SelectPedidosPOJO retornaPojo(){
        SelectPedidosPOJO selectPedidosPOJO     = new SelectPedidosPOJO();
        ParametrosDAO parametros                = new ParametrosDAO(context, activity);
        DateFormat sdf                          = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format                 = new SimpleDateFormat("dd/MM/yyyy");
        Date dt1                                = null;

        // A date that cannot be parsed is printed and caught here, leaving dt1 null.
        try { //pode dar erro ao converter a data do pedido;
            dt1         = new Date(format.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String exibirFlexPedVenda               = parametros.selectParametros("EXIBE_FLEX_PEDVENDA");
        // The flex balance comes from the screen only when EXIBE_FLEX_PEDVENDA is "S". Otherwise
        // it is the literal "0,00", with a comma as decimal mark.
        String value                            = exibirFlexPedVenda.equals("S") ? CRUDPedidos.eSaldoFlex.getText().toString() : "0,00";

        // The partner code field must hold a plain integer, because parseInt rejects anything
        // else.
        selectPedidosPOJO.setCodParceiro(Integer.parseInt(CRUDPedidos.eCodigo.getText().toString()));
        selectPedidosPOJO.setData(sdf.format(dt1));
        selectPedidosPOJO.setDataEntrega(CRUDPedidos.ePrazoEntrega.getText().toString());
        selectPedidosPOJO.setValorProduto(CRUDPedidos.eValorProdutos.getText().toString());
        selectPedidosPOJO.setValorDesconto(CRUDPedidos.eValorDesconto.getText().toString());
        selectPedidosPOJO.setValorTotal(CRUDPedidos.eValorTotal.getText().toString());
        selectPedidosPOJO.setCodCondicaoRecebimento(VariavelPedidos.codigoCondRec);
        // Every header built here is marked not sent and gets an empty return text.
        selectPedidosPOJO.setEnviado("N");
        selectPedidosPOJO.setCodForma(VariavelPedidos.codigoForma);
        selectPedidosPOJO.setObservacao(CRUDPedidos.eMenssagem.getText().toString());
        selectPedidosPOJO.setEmailCliente(CRUDPedidos.eEmail.getText().toString());
        selectPedidosPOJO.setCodTabelaPreco(VariavelPedidos.codigoTabela);
        selectPedidosPOJO.setRetorno("");
        selectPedidosPOJO.setCodOperador(VariavelPedidos.codigoOperacao);
        selectPedidosPOJO.setFlex(value);
        // md5 and codPedido come from the order already loaded in CRUDPedidos. This is why the
        // caller can decide between insert and update.
        selectPedidosPOJO.setMd5(CRUDPedidos.selectPedidosPOJO.getMd5());
        selectPedidosPOJO.setCodPedido(CRUDPedidos.selectPedidosPOJO.getCodPedido());

        return selectPedidosPOJO;
    }
}
