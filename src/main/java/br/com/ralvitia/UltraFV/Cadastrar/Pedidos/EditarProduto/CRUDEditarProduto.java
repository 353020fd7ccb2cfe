/*
 * Builds and drives a dialog that edits one item of the shared CRUDPedidos.produtoPedidos list,
 * writes the edited values back on save and, when a partner is filled in, saves the order through
 * PedidosDAO. montarTela binds the views, loads the item's ProdutoPocket and fills the fields
 * through montaCampos before any watcher is attached. It then adds watchers on quantity, price,
 * discount percentage and discount value that recompute totals, taxes and price limits on each
 * change. The two discount watchers act only while their own field has focus, so their writes to
 * each other do not cascade. Parameters read through ParametrosDAO switch the formulas.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Pedidos.EditarProduto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DecimalDigitsInputFilter;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.Peso;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.VariavelMetodos;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter.ProdutosPedidosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ParamDescontoVendaDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance serves one edit dialog: the bound views, the two focus flags and the loaded
 * ProdutoPocket live in fields that the anonymous listeners created by montarTela read and write
 * after it returns.
 */
public class CRUDEditarProduto {

    /**
     * Dialog views, null until montarTela binds them; the watchers keep the values being edited as
     * text in these fields, and the save handler parses the final values back from them.
     */
    public EditText eQuantidadeProd, ePrecoProd, eValorProdutoProd, eDescontoProd, eValorDescontoProd, eTotalProd;
    /**
     * Static, so it points to the error label of the most recently built dialog and is shared by
     * every instance; the save handler treats any non-empty text here as a reason to put back the
     * item's stored price and discounts before saving.
     */
    public static TextView tError;
    public ImageButton ibMenos, ibMais;
    public Button ibCancelar, ibSalvar;
    public Activity activity;
    public Context context;
    /**
     * True only while the discount-percentage field has focus. Its watcher does nothing otherwise,
     * so when the quantity, price or value-discount handlers write a percentage into that field,
     * no second recalculation starts.
     */
    public boolean selecaoDescontoProduto = false;
    /**
     * Same rule for the discount-value field: set when that field gains focus, cleared when it
     * loses focus or when the percentage field gains it.
     */
    public boolean selecaoValDescontoProduto = false;
    /**
     * Holds the shown dialog so the save and cancel handlers can dismiss it; null until montarTela
     * shows it.
     */
    public DialogInterface dialogInterface = null;
    /**
     * Parameter reader built with context and activity; parametroDAO below is built with the
     * context only, and both are used to read parameters by name.
     */
    ParametrosDAO parametrosDAO;
    public LinearLayout layoutTributacoesEditarProduto;
    /**
     * Finds per-product discount limits that take precedence over POCKET_LIMITE_DESCONTO in the
     * two discount watchers.
     */
    private ParamDescontoVendaDAO paramDescontoVendaDAO;
    private ParametrosDAO parametroDAO;
    /**
     * Order dates are shown as dd/MM/yyyy (dateFormat) and turned into yyyy-MM-dd (datePraMed)
     * before they go to the price variation lookup and to the saved order header.
     */
    DateFormat datePraMed;
    DateFormat dateFormat;
    public EditText eValorIPIEditarProduto, eValorSTEditarProduto;
    /**
     * The repesagem fields are bound only when HABILITAR_REPESAGEM_FV is S, and every read of them
     * sits behind the same parameter check.
     */
    public EditText edAlteraPesoRepesagem, edAlteraPrecoRepesagem, edAlteraValorRepesagem;
    public LinearLayout layoutAlteracaoRepesagem;
    /**
     * Catalog data for the edited item; its unit quantity, price index, weight and packaging
     * weight feed the formulas, and montaCampos and the watchers dereference it, so it has to be
     * loaded before either runs.
     */
    ProdutoPocket produtoPocket;

    //construtor
    public CRUDEditarProduto(Context c, Activity a) {
        // Only DAOs and date formats are created here; the views exist only after montarTela, so
        // montaCampos or verificaCampoPreco called first would work on null fields.
        parametrosDAO = new ParametrosDAO(c, a);
        datePraMed = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        produtoPocket = null;
        context = c;
        activity = a;
        paramDescontoVendaDAO = new ParamDescontoVendaDAO(context);
        parametroDAO = new ParametrosDAO(context);
    }

    //montarTela
    public void montarTela(int i) {
        // Index i selects the item for the tax fields, montaCampos and the watchers' r and
        // produtoPedido, while the ProdutoPocket lookup, the repesagem fields and most writes use
        // VariavelPedidos.posicaoProdutoPedido; the code reads the item through both, so they name
        // the same item only when that position equals i. The steps run in a fixed order: bind
        // views, load the product, fill the fields, attach listeners, show the dialog, then wire
        // the buttons.
        ReusableMethods reusableMethods;

        LayoutInflater li = LayoutInflater.from(context);
        // Inflated without a parent because the view becomes the content of the AlertDialog built
        // further down.
        View v = li.inflate(R.layout.alterarpedido, null);

        eQuantidadeProd = v.findViewById(R.id.etQuantidadeProdutoPedido);
        ePrecoProd = v.findViewById(R.id.etPrecoProdutoPedido);
        eValorProdutoProd = v.findViewById(R.id.etValorProdutoPedido);
        eDescontoProd = v.findViewById(R.id.etDescontoProdutoPedido);
        eValorDescontoProd = v.findViewById(R.id.etValorDescontoProdutoPedido);
        eTotalProd = v.findViewById(R.id.etTodalProdutoPedido);
        tError = v.findViewById(R.id.tvErrorProdutoPedidoProduto);
        ibCancelar = v.findViewById(R.id.ibCancelar);
        ibSalvar = v.findViewById(R.id.ibSalvar);
        ibMais = v.findViewById(R.id.ibMaisQuantidadeProdutoPedido);
        ibMenos = v.findViewById(R.id.ibMenosQuantidadeProdutoPedido);
        layoutTributacoesEditarProduto = v.findViewById(R.id.layoutTributacoesEditarProduto);
        eValorIPIEditarProduto = v.findViewById(R.id.edValorIPIEditarProduto);
        eValorSTEditarProduto = v.findViewById(R.id.edValorSTEditarProduto);

        // With tax calculation on, the IPI and ST fields start from the values already stored on
        // the item and show 0,00 when none is set; otherwise the tax block is hidden, and since
        // every tax update in the watchers sits behind the same check, those fields are then never
        // written.
        if (CRUDPedidos.getCalculaTributacoes()){
            if ( CRUDPedidos.produtoPedidos.get(i).ipi != null) {
                eValorIPIEditarProduto.setText(ReusableMethods.formataPrecoDoubleToString(CRUDPedidos.produtoPedidos.get(i).ipi.getValor(), 2, false));
            } else {
                eValorIPIEditarProduto.setText("0,00");
            }
            if (CRUDPedidos.produtoPedidos.get(i).st != null) {
                eValorSTEditarProduto.setText(ReusableMethods.formataPrecoDoubleToString(CRUDPedidos.produtoPedidos.get(i).st.getValor(), 2, false));
            } else {
                eValorSTEditarProduto.setText("0,00");
            }
        } else {
            layoutTributacoesEditarProduto.setVisibility(View.GONE);

            eValorIPIEditarProduto.setVisibility(View.GONE);
            eValorSTEditarProduto.setVisibility(View.GONE);
        }

        // When SOMENTE_QTD_INTEIRA_PV is N, quantity takes decimals and is filtered by
        // DecimalDigitsInputFilter(8, 3); any other value leaves a plain number keyboard with no
        // filter.
        if (parametrosDAO.selectParametros("SOMENTE_QTD_INTEIRA_PV").equals("N")) {
            eQuantidadeProd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            eQuantidadeProd.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 3)});
        } else {
            eQuantidadeProd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        layoutAlteracaoRepesagem = (LinearLayout) v.findViewById(R.id.layoutEditRepesagem);

        // Loaded before montaCampos and before any watcher, all of which read its unit quantity
        // and price index.
        produtoPocket = getProdutoPocket(
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getCodProduto(),
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getCodClassificacao(),
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getCodUnidadeMedida()
        );

        // Repesagem shows a weight, a derived price and a value: weight and value come from the
        // item, and the price is value divided by weight, e.g. 15,00 over weight 3 gives 5,00, or
        // 0 when the weight is 0 so no division by zero happens.
        if (parametroDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")) {
            layoutAlteracaoRepesagem.setVisibility(View.VISIBLE);

            edAlteraPesoRepesagem = (EditText) v.findViewById(R.id.edAlteraPesoRepesagem);
            edAlteraPrecoRepesagem = (EditText) v.findViewById(R.id.edAlteraPrecoRepesagem);
            edAlteraValorRepesagem = (EditText) v.findViewById(R.id.edAlteraTotalRepesagem);

            edAlteraPesoRepesagem.setText(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPesoRepesagem());
            edAlteraValorRepesagem.setText(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorRepesagem());

            double valorRepesagem = ReusableMethods.formataPrecoDouble(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorRepesagem());
            double pesoRepesagem = ReusableMethods.formataPrecoDouble(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPesoRepesagem());
            double precoRepesagem = pesoRepesagem != 0 ? valorRepesagem / pesoRepesagem : 0;
            edAlteraPrecoRepesagem.setText(ReusableMethods.formataPrecoDoubleToString(precoRepesagem, 2, false));

            // recalcula a repesagem ao alterar o peso
            edAlteraPesoRepesagem.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // Only the weight field has a watcher, so editing the derived price or the value
                // recomputes nothing. On each weight change the repesagem value becomes weight ×
                // repesagem price and is shown with the true flag of formataPrecoDoubleToString;
                // the item total is then the product value minus the shown discount and minus that
                // repesagem value.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // calcula o total do repesagem
                    double valorRepesagem = ReusableMethods.formataPrecoDouble(edAlteraPesoRepesagem.getText().toString()) *
                            ReusableMethods.formataPrecoDouble(edAlteraPrecoRepesagem.getText().toString());
                    double desconto = ReusableMethods.formataPrecoDouble(eValorDescontoProd.getText().toString());

                    edAlteraValorRepesagem.setText(
                            ReusableMethods.formataPrecoDoubleToString(
                                    valorRepesagem, 2, true
                            )
                    );

                    // Example: product value 20,00, discount 2,00 and repesagem 4,00 leave an item
                    // total of 14,00.
                    double totalProduto = (ReusableMethods.formataPrecoDouble(eValorProdutoProd.getText().toString()) - desconto) - valorRepesagem;
                    eTotalProd.setText(ReusableMethods.formataPrecoDoubleToString(totalProduto, 2, false));

                    double quantidade = ReusableMethods.formataPrecoDouble(eQuantidadeProd.getText().toString());

                    double valorBruto = quantidade *
                            ReusableMethods.formataPrecoDouble(ePrecoProd.getText().toString());

                    // Saving is blocked while repesagem exceeds quantity × unit price. Example:
                    // quantity 2 at 10,00 gives 20,00; weight 3 at repesagem price 8,00 gives
                    // 24,00, so saving is disabled until the weight drops to 2,5 or less.
                    if (valorRepesagem > valorBruto) {
                        ibSalvar.setEnabled(false);
                        tError.setText("O valor de repesagem não pode ser maior que o valor total desse produto ");
                    } else {
                        ibSalvar.setEnabled(true);
                        tError.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            layoutAlteracaoRepesagem.setVisibility(View.GONE);
        }
        // invoca montaCampos
        montaCampos(i);

        // montaCampos has already filled every field at this point and the watchers below are
        // attached only now, so that fill starts no recalculation. r and produtoPedido are final
        // copies of the index and of the item at that index, captured by the anonymous listeners;
        // produtoPedido supplies the codes passed to CRUDPedidos.setProdutoTributacao.
        final int r = i;
        final ProdutoPedido produtoPedido = CRUDPedidos.produtoPedidos.get(r);

        // Used by the listeners below to turn field text into numbers.
        reusableMethods = new ReusableMethods(context, activity);

        // quantidade
        eQuantidadeProd.addTextChangedListener(new TextWatcher() {

            // Runs on each change of the quantity. It asks for an offer price for the new quantity
            // and, when none applies, for a price variation, writes the chosen unit price into the
            // price field, then recomputes gross value, percentage discount, taxes and net total.
            // Exceptions, including an order date that does not parse, go to tError, and the
            // finally block always runs verificaCampoPreco, which can put back the item's stored
            // price.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                double total;

                try {
                    // Only the exact text 0 is replaced by 1; setText fires this watcher again for
                    // the 1 before the current call carries on, so the computation runs twice for
                    // that change.
                    if (eQuantidadeProd.getText().toString().equals("0")) {
                        eQuantidadeProd.setText("1");
                        eQuantidadeProd.selectAll();
                    }
                    // With an empty price nothing is recomputed here; the price watcher handles
                    // that case on its own.
                    if (ePrecoProd.getText().toString().compareTo("") != 0) {
                        double quantidadeProd = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());

                        double precoPromocionalProd;
                        double precoUnitarioProd;

                        // calcula o preco promocional
                        CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
                        // The offer lookup takes the quantity as text with 3 decimals, the branch
                        // of the first configuration entry, the average-term code, the fixed
                        // arguments -1 and 2, the unit and the item's price; its result is tested
                        // against 0 and -1 below.
                        precoPromocionalProd = calcularPrecoOferta.calcularPrecoEmOferta(
                                CRUDPedidos.produtoPedidos.get(r).getCodProduto(),
                                CRUDPedidos.produtoPedidos.get(r).getCodClassificacao(),
                                FormatUtils.doubleToString(quantidadeProd, 3),
                                VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
                                VariavelPedidos.codigoPrazoMedio,
                                "-1",
                                2,
                                CRUDPedidos.produtoPedidos.get(r).getCodUnidadeMedida(),
                                CRUDPedidos.produtoPedidos.get(r).getPreco()
                        );

                        // && binds tighter than ||, so the offer branch is taken when the result
                        // is neither 0 nor -1, or when it equals the stored system price. Example:
                        // result 9,50 with system price 10,00 takes this branch; result -1 with
                        // system price 10,00 goes to the variation branch.
                        if (precoPromocionalProd != 0 && precoPromocionalProd != -1 ||
                                precoPromocionalProd == reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(r).getPrecoSistema())) {
                            CRUDPedidos.produtoPedidos.get(r).setIdPrecoOferta("S");

                            // A new offer value replaces the item's system price; when it equals
                            // the stored one, the price already in the field is used, so a price
                            // typed by the user survives a quantity change in that case.
                            if (precoPromocionalProd != reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(r).getPrecoSistema())) {
                                CRUDPedidos.produtoPedidos.get(r).setPrecoSistema(String.valueOf(precoPromocionalProd));
                            } else {
                                precoPromocionalProd = reusableMethods.formataPreco(ePrecoProd.getText().toString());
                            }
                        } else {
                            // The order date is read from CRUDPedidos as dd/MM/yyyy and
                            // reformatted to yyyy-MM-dd for the variation lookup; text that does
                            // not parse throws and the catch below reports it.
                            Date dateD = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
                            String data = datePraMed.format(dateD);
                            CalcularVariacao calcularVariacao = new CalcularVariacao(context, activity);
                            precoPromocionalProd = calcularVariacao.calcularVariacaoPrecoProduto(
                                    CRUDPedidos.produtoPedidos.get(r).getCodProduto(),
                                    CRUDPedidos.produtoPedidos.get(r).getCodClassificacao(),
                                    CRUDPedidos.produtoPedidos.get(r).getCodGrupoNivel1(),
                                    CRUDPedidos.produtoPedidos.get(r).getCodGrupoNivel2(),
                                    CRUDPedidos.produtoPedidos.get(r).getCodGrupoNivel3(),
                                    VariavelPedidos.codigoTabela,
                                    VariavelPedidos.codigoTipoParceiro,
                                    VariavelPedidos.codigoForma,
                                    VariavelPedidos.codigoCondRec,
                                    VariavelPedidos.codigoPrazoMedio,
                                    data,
                                    CRUDPedidos.produtoPedidos.get(r).getDscMarca(),
                                    CRUDPedidos.produtoPedidos.get(r).getGrupoFiscal(),
                                    CRUDPedidos.produtoPedidos.get(r).getPreco(),
                                    VariavelParceiro.codigoParceiro,
                                    CRUDPedidos.produtoPedidos.get(r).getCodUnidadeMedida(),
                                    VariavelParceiro.codigoCidade
                            );

                            // Marks the item as not on offer; the save handler later reads this
                            // flag through VariavelProduto.precoOferta to decide whether to
                            // rebuild the discount from the catalog price.
                            CRUDPedidos.produtoPedidos.get(r).setIdPrecoOferta("N");

                            // The variation result is compared after formatting to 2 decimals; a
                            // different value that is not -1 becomes the new system price,
                            // otherwise the typed price is kept. Example: variation 10,004 against
                            // system price 10,00 counts as equal, so the field price stays.
                            if (reusableMethods.formataPreco(FormatUtils.doubleToString(precoPromocionalProd, 2)) !=
                                    reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(r).getPrecoSistema()) &&
                                    precoPromocionalProd != -1
                                    ) {
                                CRUDPedidos.produtoPedidos.get(r).setPrecoSistema(String.valueOf(precoPromocionalProd));
                            } else {
                                precoPromocionalProd = reusableMethods.formataPreco(ePrecoProd.getText().toString());
                            }
                        }

                        precoUnitarioProd = reusableMethods.formataPreco(String.valueOf(precoPromocionalProd));

                        // The chosen unit price and the offer flag are published in
                        // VariavelProduto, where the save handler reads precoOferta.
                        VariavelPedidos.controlaSelecaoPrecoProdu = true;
                        VariavelProduto.valorInformado = precoUnitarioProd;
                        VariavelProduto.precoOferta = CRUDPedidos.produtoPedidos.get(r).getIdPrecoOferta();

                        // setText fires the price watcher at once, which may rewrite value,
                        // discount, total and percentage; the lines below then read the percentage
                        // that watcher left and overwrite value, discount and total with this
                        // watcher's figures.
                        ePrecoProd.setText(FormatUtils.doubleToString(precoPromocionalProd, 2));

                        double valorDesconto;
                        double percentualDesconto = reusableMethods.formataPreco(eDescontoProd.getText().toString());
                        double quantUnMedida = produtoPocket.getQtdeUnidadeMedida();
                        double indicePromo = produtoPocket.getIndicePrecoQtdUnMedida();


                        // With PRECO_UNMED_PADRAO set to S the typed price is per base unit, so
                        // the gross is scaled by the unit quantity (1 when not positive) and the
                        // price index. Example: price 10,00, quantity 3, unit quantity 12, index 1
                        // and 5 % give gross 360,00, discount 18,00 and net 342,00; without the
                        // parameter the same inputs give 30,00, 1,50 and 28,50.
                        if (parametroDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")){
                            double fator = quantUnMedida > 0? quantUnMedida: 1;
                            total = (precoUnitarioProd * quantidadeProd) * fator * indicePromo;
                            valorDesconto = (percentualDesconto / 100) * total;
                        } else {
                            total = precoUnitarioProd * quantidadeProd;
                            valorDesconto = (percentualDesconto / 100) * total;
                        }
                        double totalLiquido = total - valorDesconto;

                        // The tax call comes before ST and IPI are read from the item at
                        // posicaoProdutoPedido, so the fields show the values present after that
                        // call; both are added to the net, so the total field includes taxes.
                        if (CRUDPedidos.getCalculaTributacoes()){
                            CRUDPedidos.setProdutoTributacao(
                                    produtoPedido.codProduto,
                                    produtoPedido.codClassificacao,
                                    produtoPedido.unidadeMedida,
                                    total,
                                    valorDesconto
                            );

                            double valorST = 0;
                            double valorIPI = 0;

                            if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st != null) {
                                valorST = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st.getValor();
                            }

                            eValorSTEditarProduto.setText(
                                    ReusableMethods.formataPrecoString(
                                            String.format("%.2f", valorST),
                                            2,
                                            false
                                    )
                            );

                            if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi != null) {
                                valorIPI = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi.getValor();
                            }

                            eValorIPIEditarProduto.setText(
                                    ReusableMethods.formataPrecoString(
                                            String.format("%.2f", valorIPI),
                                            2,
                                            false
                                    )
                            );

                            totalLiquido += (valorST + valorIPI);
                        }

                        eValorProdutoProd.setText(FormatUtils.doubleToString(total, 2));
                        eValorDescontoProd.setText(FormatUtils.doubleToString(valorDesconto, 2));
                        eTotalProd.setText(FormatUtils.doubleToString(totalLiquido, 2));
                    }
                } catch (Exception e) {
                    tError.setText("Não foi possível calcular o valor do Item: " + e.getMessage());
                } finally {
                    // Runs even after an exception or with an empty price, so every quantity
                    // change ends with the price and discount check.
                    verificaCampoPreco(eDescontoProd.getText().toString(), ePrecoProd.getText().toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // quantidade
        eQuantidadeProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus and tap select the whole quantity so typing replaces it instead of
                // appending.
                eQuantidadeProd.selectAll();
            }
        });

        eQuantidadeProd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                eQuantidadeProd.selectAll();

            }
        });

        // preco
        ePrecoProd.addTextChangedListener(new TextWatcher() {

            // Runs on each change of the price. An empty price shows zero values and 100,00 %.
            // Otherwise the typed price is compared with the item's table price in the same unit:
            // above it, the item gets no discount; at or below it, the gross goes through
            // variacaoDesconto, a discount is derived from the table price and
            // VariavelMetodos.percentualDesconto, and the price is checked against a minimum built
            // from the system price less POCKET_LIMITE_DESCONTO. Any exception zeroes value,
            // discount and total.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                try {
                    if (ePrecoProd.getText().toString().compareTo("") != 0) {
                        double quantidade = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());
                        double precoUnitarioProd = reusableMethods.formataPreco(ePrecoProd.getText().toString());
                        double total;

                        CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);

                        tError.setText("");
                        precoUnitarioProd = reusableMethods.formataPreco(ePrecoProd.getText().toString());

                        // Obtem o valorRegistrado normalmente
                        double valorTabela = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPreco().toString());
                        boolean unidadePadrao = parametroDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S");
                        double qtdeUnidadeMedida= produtoPocket.getQtdeUnidadeMedida() > 0? produtoPocket.getQtdeUnidadeMedida(): 1;
                        double indicePromocao = produtoPocket.getIndicePrecoQtdUnMedida();

                        // Both sides are brought to one unit before the comparison: with
                        // PRECO_UNMED_PADRAO S the typed price is scaled by unit quantity and
                        // index, otherwise the table price is scaled by unit quantity. Example
                        // with table 1,80, unit quantity 6, index 1 and typed 2,00: with the
                        // parameter 2,00 becomes 12,00 and is above 1,80; without it the table
                        // becomes 10,80 and 2,00 is below it.
                        if ( unidadePadrao ){
                            precoUnitarioProd = (precoUnitarioProd * qtdeUnidadeMedida) * indicePromocao;
                        } else {
                            valorTabela = valorTabela *  qtdeUnidadeMedida;
                        }

                        if (precoUnitarioProd > valorTabela) {
                            // Above the table price the gross is price × quantity, using the
                            // scaled price under PRECO_UNMED_PADRAO, both discount fields are
                            // reset to 0,00, and 0 is the discount passed to the tax call.
                            total = precoUnitarioProd * quantidade;

                            eValorProdutoProd.setText(FormatUtils.doubleToString(total, 2));
                            if (CRUDPedidos.getCalculaTributacoes()){
                                CRUDPedidos.setProdutoTributacao(
                                        produtoPedido.codProduto,
                                        produtoPedido.codClassificacao,
                                        produtoPedido.unidadeMedida,
                                        total,
                                        0D
                                );

                                double valorST = 0;
                                double valorIPI = 0;

                                if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st != null) {
                                    valorST = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st.getValor();
                                }

                                eValorSTEditarProduto.setText(
                                        ReusableMethods.formataPrecoString(
                                                String.format("%.2f", valorST),
                                                2,
                                                false
                                        )
                                );

                                if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi != null) {
                                    valorIPI = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi.getValor();
                                }

                                eValorIPIEditarProduto.setText(
                                        ReusableMethods.formataPrecoString(
                                                String.format("%.2f", valorIPI),
                                                2,
                                                false
                                        )
                                );

                                total += (valorIPI + valorST);
                            }

                            eTotalProd.setText(FormatUtils.doubleToString(total, 2));

                            eValorDescontoProd.setText("0,00");
                            eDescontoProd.setText("0,00");

                            ibSalvar.setEnabled(true);
                        } else {
                            // The gross is variacaoDesconto(price, 2) × quantity; the discount is
                            // quantity × table price × VariavelMetodos.percentualDesconto / 100,
                            // read after that call, and the same shared percentage is what the
                            // percentage field shows at the end.
                            double valorProduto =
                                    ((reusableMethods.variacaoDesconto(precoUnitarioProd, 2)) * quantidade);
                            double valorDesconto = (quantidade * (reusableMethods.formataPreco(String.valueOf(valorTabela)) * (VariavelMetodos.percentualDesconto / 100)));

                            // The minimum unit price is the item's system price less
                            // POCKET_LIMITE_DESCONTO percent, formatted to 2 decimals before the
                            // comparison. Example: system price 20,00 and limit 10 give 18,00; a
                            // typed 17,50 disables saving and, unless EXIBIR_MSG_DESCONTO_FV is N,
                            // shows that minimum with 4 decimals.
                            double descontoPocket = reusableMethods.formataPreco(parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO").toString());
                            double baseCalculoDescontoPocket = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(r).getPrecoSistema());
                            double valorDescontoPocket = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(r).getPrecoSistema()) * (descontoPocket / 100);

                            double valorLiquido = valorProduto - valorDesconto;
                            double valorMaximoProduto = baseCalculoDescontoPocket - valorDescontoPocket;

                            if (precoUnitarioProd < reusableMethods.formataPreco(FormatUtils.doubleToString(valorMaximoProduto, 2))) {
                                if (!parametrosDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV").equals("N")) {
                                    tError.setText("Preço do produto abaixo do minimo permitido. Minimo = " + String.format("%.4f", valorMaximoProduto));
                                }
                                ibSalvar.setEnabled(false);
                            } else {
                                // Only a price at or above the minimum updates the fields and
                                // taxes; below it the previous figures stay on screen.
                                ibSalvar.setEnabled(true);

                                if (CRUDPedidos.getCalculaTributacoes()){
                                    CRUDPedidos.setProdutoTributacao(
                                            produtoPedido.codProduto,
                                            produtoPedido.codClassificacao,
                                            produtoPedido.unidadeMedida,
                                            valorProduto,
                                            valorDesconto
                                    );

                                    double valorST = 0;
                                    double valorIPI = 0;

                                    if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st != null) {
                                        valorST = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st.getValor();
                                    }

                                    eValorSTEditarProduto.setText(
                                            ReusableMethods.formataPrecoString(
                                                    String.format("%.2f", valorST),
                                                    2,
                                                    false
                                            )
                                    );

                                    if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi != null) {
                                        valorIPI = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi.getValor();
                                    }

                                    eValorIPIEditarProduto.setText(
                                            ReusableMethods.formataPrecoString(
                                                    String.format("%.2f", valorIPI),
                                                    2,
                                                    false
                                            )
                                    );

                                    valorLiquido += (valorIPI + valorST);
                                }
                                eValorProdutoProd.setText(FormatUtils.doubleToString(valorProduto, 2));
                                eValorDescontoProd.setText(FormatUtils.doubleToString(valorDesconto, 2));
                                eTotalProd.setText(FormatUtils.doubleToString(valorLiquido, 2));
                                eDescontoProd.setText(FormatUtils.doubleToString(VariavelMetodos.percentualDesconto, 2));
                            }
                        }
                    } else {
                        // An empty price shows zero value and total, 100,00 % and the item's
                        // stored informed value in the discount-value field; those discount writes
                        // start no recalculation unless their own field has focus.
                        eValorProdutoProd.setText("0,00");
                        eTotalProd.setText("0,00");
                        eValorDescontoProd.setText(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorInformado());
                        eDescontoProd.setText("100,00");
                    }
                } catch (Exception e) {
                    // Any failure, such as text that does not parse, zeroes value, discount and
                    // total and leaves the save button as it was.
                    eValorProdutoProd.setText("0,00");
                    eValorDescontoProd.setText("0,00");
                    eTotalProd.setText("0,00");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // preco
        ePrecoProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, with a valid item position, the price is checked against the
                // discount, and an emptied field is refilled with the item's stored price at 4
                // decimals, which fires the price watcher again.
                ePrecoProd.selectAll();
                if (VariavelPedidos.posicaoProdutoPedido >= 0) {
                    if (!hasFocus) {
                        verificaCampoPreco(eDescontoProd.getText().toString(), ePrecoProd.getText().toString());
                        if (ePrecoProd.getText().toString().equals("")) {
                            double precupedido = new ReusableMethods(context, activity).formataPreco(
                                    CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPreco().toString());
                            ePrecoProd.setText(FormatUtils.doubleToString(precupedido, 4));
                        }
                    }
                }
            }
        });

        ePrecoProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ePrecoProd.selectAll();
            }
        });

        // percentual desconto
        eDescontoProd.addTextChangedListener(new TextWatcher() {

            // Recalculates from the discount percentage, but only while that field has focus. It
            // finds the allowed discount limit, computes discount, net total and the lowest net
            // total allowed, subtracts repesagem, adds taxes, and then either accepts the figures,
            // shows the limit message or disables saving. Any exception resets the field to ,00
            // and clears the error.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (selecaoDescontoProduto) {
                    try {
                        double precoUnitario =
                                ( reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorInformado().toString())

                                );

                        // A date that does not parse leaves data null; formatting null then throws
                        // and the outer catch resets the percentage.
                        Date data = null;
                        try {
                            Date dateL = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
                            data = dateL;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String dataMed = null;
                        dataMed = datePraMed.format(data);

                        ProdutoPedido produtoAtual = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido);

                        // Variation price for the order's table, partner type, form, receiving
                        // condition, term, date, partner and city; under PRECO_UNMED_PADRAO it is
                        // the table side from which the lowest allowed net total is derived.
                        double price = new CalcularVariacao(context, activity).calcularVariacaoPrecoProduto(
                                produtoAtual.codProduto,
                                produtoAtual.codClassificacao,
                                produtoAtual.codGrupoNivel1,
                                produtoAtual.codGrupoNivel2,
                                produtoAtual.codGrupoNivel3,
                                VariavelPedidos.codigoTabela,
                                VariavelPedidos.codigoTipoParceiro,
                                VariavelPedidos.codigoForma,
                                VariavelPedidos.codigoCondRec,
                                VariavelPedidos.codigoPrazoMedio,
                                dataMed,
                                produtoAtual.dscMarca,
                                produtoAtual.grupoFiscal,
                                produtoAtual.getPreco(),
                                VariavelParceiro.codigoParceiro,
                                produtoAtual.getCodUnidadeMedida(),
                                VariavelParceiro.codigoCidade
                        );


                        double valorPromocional = reusableMethods.formataPreco(produtoAtual.getPrecoSistema());
                        double valorUnitario = reusableMethods.formataPreco(ePrecoProd.getText().toString());


//............ valores de configuracao de pocket (unidade de medida e indice promocional..
                        double quantidadeUnidadeMedida = produtoPocket.getQtdeUnidadeMedida();
                        double indicePromocao =  produtoPocket.getIndicePrecoQtdUnMedida();

                        double quantidade = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());

//................ param desconto venda - limite desconto
                        String descontoPocket = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

                        // Discount limit: a ParamDescontoVenda row matching the item's product,
                        // classification, groups and brand and the order's partner, table, term,
                        // form and receiving condition takes precedence over
                        // POCKET_LIMITE_DESCONTO; when no row matches and the parameter is missing
                        // or 0, the limit becomes 99.99 %.
                        ParamDescontoVenda produtoDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(produtoPedido.getCodProduto(), produtoPedido.getCodClassificacao(),
                                produtoPedido.getCodGrupoNivel1(), produtoPedido.getCodGrupoNivel2(), produtoPedido.getCodGrupoNivel3(), VariavelParceiro.codigoParceiro, VariavelPedidos.codigoTabela,
                                VariavelPedidos.codigoPrazoMedio, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, produtoPedido.getDscMarca()));

                        if (produtoDescontoVenda != null) {
                            descontoPocket = produtoDescontoVenda.getPercDesconto();
                        } else if (descontoPocket == null || descontoPocket.equalsIgnoreCase("0")) {
                            descontoPocket = "99.99";
                        }


                        double percentualProd = reusableMethods.formataPreco(eDescontoProd.getText().toString());
                        double descontoPocketPermitido = reusableMethods.formataPreco(descontoPocket);


                        double valorDesconto = 0;
                        double valorDescontoArredondado = 0;
                        double valorTabela = 0;
                        double valorTotal = 0;
                        double valorMaximo = 0;

                        // valorMaximo is the lowest net total allowed. Without PRECO_UNMED_PADRAO:
                        // price 10,00, quantity 2, 10 %, system price 10,00 and limit 15 % give
                        // discount 2,00, net 18,00 and minimum 20,00 − 3,00 = 17,00, so it is
                        // accepted; 20 % gives net 16,00 and is refused. With the parameter,
                        // quantities are scaled by unit quantity and index, the table side uses
                        // the variation price, and the allowance is system price × unit quantity ×
                        // limit.
                        if (parametroDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")){
                            double fator = quantidadeUnidadeMedida > 0? quantidadeUnidadeMedida : 1;
                            valorDesconto = ( percentualProd / 100) * ( valorUnitario * (fator * quantidade *  (indicePromocao > 0 ? indicePromocao : 1) ) );
                            // The discount is rounded through 4-decimal text before it is
                            // subtracted, while the discount field later shows the unrounded value
                            // at 2 decimals.
                            valorDescontoArredondado = reusableMethods.formataPreco(FormatUtils.doubleToString(valorDesconto, 4));
                            // valor liquid o = valorCheio - valordesconto
                            valorTotal = ( valorUnitario * quantidade * (quantidadeUnidadeMedida > 0 ? quantidadeUnidadeMedida : 1) * (indicePromocao) ) - valorDescontoArredondado;
                            valorTabela = price * quantidade * (quantidadeUnidadeMedida > 0 ? quantidadeUnidadeMedida : 1) * indicePromocao;
                            valorMaximo = valorPromocional * (quantidadeUnidadeMedida > 0 ? quantidadeUnidadeMedida : 1) * (descontoPocketPermitido / 100);
                            valorMaximo = valorTabela - valorMaximo;
                        } else {
                            valorDesconto = ( percentualProd / 100) * (( ( valorUnitario * quantidade) ));
                            valorDescontoArredondado = reusableMethods.formataPreco(FormatUtils.doubleToString(valorDesconto, 4));
                            // valor liquid o = valorCheio - valordesconto
                            valorTotal = ( valorUnitario * quantidade ) - valorDescontoArredondado;
                            valorTabela = ( valorPromocional * quantidade);
                            valorMaximo = valorTabela * (descontoPocketPermitido / 100);
                            valorMaximo = valorTabela - valorMaximo;
                        }

                        // Repesagem is subtracted from the net total before the check, so it uses
                        // up part of the allowed discount.
                        if (parametroDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")) {
                            double valorRepesagem = reusableMethods.formataPreco(edAlteraValorRepesagem.getText().toString());
                            valorTotal = valorTotal - valorRepesagem;
                        }


                        // The tax base here is unscaled price × quantity with the rounded
                        // discount, and ST and IPI are added to the net before the comparison, so
                        // taxes raise the total that has to reach the minimum.
                        if (CRUDPedidos.getCalculaTributacoes()){
                            CRUDPedidos.setProdutoTributacao(produtoPedido.codProduto,
                                    produtoPedido.codClassificacao,
                                    produtoPedido.unidadeMedida,
                                    (valorUnitario * quantidade),
                                    valorDescontoArredondado);

                            double valorST = 0;
                            double valorIPI = 0;

                            if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st != null) {
                                valorST = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st.getValor();
                            }

                            eValorSTEditarProduto.setText(
                                    ReusableMethods.formataPrecoString(
                                            String.format("%.2f", valorST),
                                            2,
                                            false
                                    )
                            );

                            if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi != null) {
                                valorIPI = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi.getValor();
                            }

                            eValorIPIEditarProduto.setText(
                                    ReusableMethods.formataPrecoString(
                                            String.format("%.2f", valorIPI),
                                            2,
                                            false
                                    )
                            );

                            valorTotal += (valorIPI + valorST);
                        }

                        // At or above the minimum the fields are updated and saving is enabled.
                        // Below it, with EXIBIR_MSG_DESCONTO_FV = S, only the message is shown,
                        // giving the limit and the allowed discount (table minus minimum, 3,00 in
                        // the example above), and the save button keeps its state; with any other
                        // value saving is disabled and nothing is shown.
                        if (valorTotal >= valorMaximo) {
                            ibSalvar.setEnabled(true);
                            eValorDescontoProd.setText(FormatUtils.doubleToString(valorDesconto, 2));
                            eTotalProd.setText(FormatUtils.doubleToString(valorTotal, 2));
                        } else if (parametroDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV").equals("S")) {
                            tError.setText("Desconto máximo de = " + String.format("%.4f", descontoPocketPermitido) + "%" +
                                    " | Valor máximo de desconto = " +
                                    String.format("%.4f",
                                            (reusableMethods.formataPreco(FormatUtils.doubleToString(valorTabela - valorMaximo, 2)))
                                    )
                            );
                        } else {
                            ibSalvar.setEnabled(false);
                        }
                    } catch (Exception e) {
                        try {
                            // Writing ,00 fires this watcher again while the focus flag is still
                            // set.
                            eDescontoProd.setText(",00");
                            eDescontoProd.selectAll();
                            tError.setText("");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // valor desconto
        eValorDescontoProd.addTextChangedListener(new TextWatcher() {

            // Recalculates from a typed discount value. tError is cleared and the quantity parsed
            // on every change; the rest runs only while this field has focus. It derives the
            // percentage from the value, checks the net against a minimum built from
            // VariavelProduto.valorUnitProd less the allowed limit, and writes percentage and
            // total with 4 decimals. Any exception resets both discount fields to 0,00.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                tError.setText("");

                double quantidade = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());
                // A fresh ReusableMethods shadows the shared one for the rest of this method; the
                // quantity above was parsed with the shared one.
                ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                if (selecaoValDescontoProduto) {
                    try {
                        double precoUnitario = (
                                reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorInformado().toString())
                                );

                        // The table price comes from VariavelProduto.valorUnitProd, and the
                        // discount limit below is looked up with VariavelProduto codes instead of
                        // the item's codes that the percentage watcher uses.
                        double precoTabela = VariavelProduto.valorUnitProd;

                        double precoUnitarioDigitado = reusableMethods.formataPreco(ePrecoProd.getText().toString());

//................ valores de configuracao de pocket (unidade de medida e indice promocional..
                        double quantidadeUnidadeMedida = produtoPocket.getQtdeUnidadeMedida();
                        double indicePromocao = produtoPocket.getIndicePrecoQtdUnMedida();
//................ param desconto venda - limite desconto
                        String descontoPocket = parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO");

                        ParamDescontoVenda produtoDescontoVenda = paramDescontoVendaDAO.find(new ParamDescontoVenda(
                                VariavelProduto.codigoProduto,
                                VariavelProduto.codigoProdutoClas,
                                VariavelProduto.codGrupoNivel1,
                                VariavelProduto.codGrupoNivel2,
                                VariavelProduto.codGrupoNivel3,
                                VariavelParceiro.codigoParceiro,
                                VariavelPedidos.codigoTabela,
                                VariavelPedidos.codigoPrazoMedio,
                                VariavelPedidos.codigoForma,
                                VariavelPedidos.codigoCondRec,
                                VariavelProduto.dscMarca));

                        if (produtoDescontoVenda != null) {
                            descontoPocket = produtoDescontoVenda.getPercDesconto();
                        } else if (descontoPocket == null || descontoPocket.equalsIgnoreCase("0")) {
                            descontoPocket = "99.99";
                        }

                        double valorDigitado = reusableMethods.formataPreco(eValorDescontoProd.getText().toString());
                        double descontoPocketPermitido = reusableMethods.formataPreco(descontoPocket);

                        double percentualProd = 0;
                        double valorTotal = 0;
                        double valorTabela = 0;
                        double valorDescontoMaximo = 0;
                        // Percentage = value × 100 / gross. Example: price 10,00, quantity 2 and a
                        // typed 3,00 give 300 / 20 = 15 %. Under PRECO_UNMED_PADRAO the gross is
                        // scaled by unit quantity and index first.
                        double percentual = valorDigitado*100;

                        if (parametroDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")){
                            double fator = quantidadeUnidadeMedida > 0? quantidadeUnidadeMedida : 1;
                            valorTabela = (  Double.valueOf( precoUnitarioDigitado )  * quantidade) * fator * indicePromocao;
                            percentualProd = percentual / valorTabela;
                        } else {
                            valorTabela = ( ( Double.valueOf( precoUnitarioDigitado )  * quantidade) );
                            percentualProd = percentual / valorTabela;
                        }

                        // Repesagem is taken off valorTabela only after the percentage is
                        // computed, so it lowers the total shown but not the percentage.
                        if (parametroDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")) {
                            double valorRepesagem = ReusableMethods.formataPrecoDouble(edAlteraValorRepesagem.getText().toString());
                            valorTabela -= valorRepesagem;
                        }

                        // valorDescontoMaximo is again the lowest net allowed: table price ×
                        // quantity, scaled under PRECO_UNMED_PADRAO, less the limit percentage.
                        // Example: table price 10,00, quantity 2 and limit 10 % give 18,00; a
                        // typed 3,00 leaves 17,00 and is refused, while 2,00 leaves 18,00 and
                        // passes.
                        if (parametroDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S")){
                            // valor minimo = precoTabela - %Maximo
                            valorTotal = ( precoUnitarioDigitado * quantidade * (quantidadeUnidadeMedida > 0 ? quantidadeUnidadeMedida : 1) * (indicePromocao) );
                            precoTabela = ( precoTabela * quantidade * (quantidadeUnidadeMedida > 0 ? quantidadeUnidadeMedida : 1) * (indicePromocao) );

                            valorDescontoMaximo = precoTabela * (descontoPocketPermitido / 100);
                            valorDescontoMaximo = precoTabela - valorDescontoMaximo;
                        } else {
                            // valor minimo = precoTabela - %Maximo
                            valorTotal = ( precoUnitarioDigitado * quantidade );
                            precoTabela = ( precoTabela * quantidade );

                            valorDescontoMaximo = precoTabela * (descontoPocketPermitido / 100);
                            valorDescontoMaximo = precoTabela - valorDescontoMaximo;
                        }

                        // Taxes use the typed discount and are added to valorTabela, which becomes
                        // the accepted total; the comparison below uses valorTotal, which has no
                        // taxes.
                        if (CRUDPedidos.getCalculaTributacoes()){
                            CRUDPedidos.setProdutoTributacao(produtoPedido.codProduto,
                                    produtoPedido.codClassificacao,
                                    produtoPedido.unidadeMedida,
                                    valorTotal,
                                    valorDigitado);

                            double valorST = 0;
                            double valorIPI = 0;

                            if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st != null) {
                                valorST = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st.getValor();
                            }

                            eValorSTEditarProduto.setText(
                                    ReusableMethods.formataPrecoString(
                                            String.format("%.2f", valorST),
                                            2,
                                            false
                                    )
                            );

                            if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi != null) {
                                valorIPI = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi.getValor();
                            }

                            eValorIPIEditarProduto.setText(
                                    ReusableMethods.formataPrecoString(
                                            String.format("%.2f", valorIPI),
                                            2,
                                            false
                                    )
                            );

                            valorTabela += (valorIPI + valorST);
                        }

                        // Accepted: percentage and total (valorTabela minus the value) are written
                        // and saving is enabled. Refused: the percentage is still written, the
                        // total shows the undiscounted gross, and unless EXIBIR_MSG_DESCONTO_FV is
                        // N the message gives the allowed discount (gross minus minimum, 2,00 in
                        // the example above) and leaves saving as it was; with N saving is
                        // disabled silently.
                        if (( valorTotal - valorDigitado ) >= valorDescontoMaximo) {
                            eDescontoProd.setText(FormatUtils.doubleToString(percentualProd, 4));
                            eTotalProd.setText(FormatUtils.doubleToString(valorTabela - valorDigitado, 4));
                            ibSalvar.setEnabled(true);
                        } else {
                            eDescontoProd.setText(FormatUtils.doubleToString(percentualProd, 4));
                            eTotalProd.setText(FormatUtils.doubleToString(valorTotal, 4));

                            if (!(parametrosDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV")).equals("N")) {
                                tError.setText("Desconto máximo de = " + String.format("%.4f", descontoPocketPermitido) + "%" +
                                        " | Valor máximo de desconto = " +
                                        String.format("%.4f",
                                                ( valorTotal - valorDescontoMaximo )
                                        )
                                );
                            } else {
                                ibSalvar.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        eValorDescontoProd.setText("0,00");
                        eDescontoProd.setText("0,00");
                        eValorDescontoProd.selectAll();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        eValorDescontoProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                eValorDescontoProd.selectAll();
                // Gaining focus here hands recalculation to the value watcher and takes it from
                // the percentage watcher; losing focus stops it.
                if (hasFocus) {
                    selecaoDescontoProduto = false;
                    selecaoValDescontoProduto = true;
                } else {
                    selecaoValDescontoProduto = false;
                }

            }
        });

        eDescontoProd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                eDescontoProd.selectAll();
                // The percentage flags change only with a valid item position. Leaving the field
                // empty restores the item's stored percentage, value and total, and the value
                // watcher ignores that write because its flag is false.
                if (VariavelPedidos.posicaoProdutoPedido >= 0) {
                    if (hasFocus) {
                        selecaoDescontoProduto = true;
                        selecaoValDescontoProduto = false;
                    } else {
                        selecaoDescontoProduto = false;
                        if (eDescontoProd.getText().toString().equals("")) {
                            eDescontoProd.setText(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPercentualDesconto().toString());
                            eValorDescontoProd.setText(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorDesconto().toString());
                            eTotalProd.setText(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getTotal().toString());
                        }
                    }
                }
            }
        });

        eDescontoProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eDescontoProd.selectAll();
            }
        });

        eValorDescontoProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eValorDescontoProd.selectAll();
            }
        });

        eQuantidadeProd.selectAll();

        // Built on the activity and not cancelable, so the back key and outside taps do not close
        // it; only save and cancel dismiss it, and both reset VariavelPedidos.telaEditarProduto.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);

        adb.setTitle("Editar produto");
        adb.setView(v);

        adb.setCancelable(false);
        dialogInterface = adb.show();

        ibSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save reads the final values back from the fields, rebuilds discount and informed
                // price, removes taxes from the total, writes everything to the item at
                // posicaoProdutoPedido, recalculates weight, gross value, taxes and flex,
                // refreshes the list while keeping its scroll position, saves the order when a
                // partner is set, and closes the dialog. An empty quantity first becomes 1, which
                // fires the quantity watcher.
                if (eQuantidadeProd.getText().toString().equals("")) {
                    eQuantidadeProd.setText("1");
                }

                // Any text in tError means the last check failed, so the item's stored informed
                // price, percentage and value are written back before anything is read; each of
                // these writes can fire the price watcher.
                if (tError.getText().toString().compareTo("") != 0) {
                    double precoUnitario = (
                            reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(r).getValorInformado().toString())
                            );

                    ePrecoProd.setText(FormatUtils.doubleToString(precoUnitario, 4));
                    eDescontoProd.setText(CRUDPedidos.produtoPedidos.get(r).getPercentualDesconto().toString());
                    eValorDescontoProd.setText(CRUDPedidos.produtoPedidos.get(r).getValorDesconto().toString());
                }

                // criando variaveis
                double valorUnitario;

                // valorDescontado keeps the typed unit price even when the VARIACAO_DESCONTO
                // branch below replaces valorUnitario.
                valorUnitario = (
                        Double.valueOf(reusableMethods.formataPreco(ePrecoProd.getText().toString())));
                double valorDescontado = valorUnitario;

                Peso peso = new Peso();
                // Order quantity is typed quantity × unit quantity (1 when not positive). Example:
                // 3 packs of 12 give qtdPedido 36, which Peso.calculaPesoBruto combines with the
                // product weight, the packaging weight and the typed 3.
                double quantidadeUnidadeMedida = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getQtdUnidadeMedida();

                double qtdDigitada = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());
                double qtdPedido = qtdDigitada * (quantidadeUnidadeMedida > 0 ? quantidadeUnidadeMedida : 1);
                double qtdPocket = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());
                double pesoProduto = reusableMethods.formataPreco(produtoPocket.getPesoProduto());
                Boolean temPadraoPeso;

                temPadraoPeso = parametrosDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S");

                double pesoBruto = 0;

                if (temPadraoPeso){
                    double fator = quantidadeUnidadeMedida > 0? quantidadeUnidadeMedida : 1;
                    qtdPedido = qtdDigitada * fator;
                    // quantidade carrinho = quantidade digitada
                    pesoBruto = peso.calculaPesoBruto(qtdPedido, pesoProduto,
                            produtoPocket.getPesoEmbalagemUnMedida(), qtdDigitada);
                } else {
                    pesoBruto =  peso.calculaPesoBruto(qtdPedido, pesoProduto,
                            produtoPocket.getPesoEmbalagemUnMedida(), qtdPocket);
                }

                double quantidade = Double.valueOf(reusableMethods.formataPreco(eQuantidadeProd.getText().toString()));

                double percentualDesconto = Double.valueOf(reusableMethods.formataPreco(eDescontoProd.getText().toString()));
                double valorDesconto = Double.valueOf(reusableMethods.formataPreco(eValorDescontoProd.getText().toString()));
                double total = Double.valueOf(reusableMethods.formataPreco(eTotalProd.getText().toString()));

                // A positive order-wide discount percentage in CRUDPedidos is reset to 0,00
                // whenever an item is saved here.
                double percentualDescontoPedido = reusableMethods.formataPreco(CRUDPedidos.ePercentualDesconto.getText().toString());

                if (percentualDescontoPedido > 0) {
                    CRUDPedidos.ePercentualDesconto.setText("0,00");
                }

                // With VARIACAO_DESCONTO = S and an item not on offer, the unit price is rebuilt
                // as catalog price × unit quantity (1 when not positive) × the unit's preco value
                // (1 when no unit is found), and the discount becomes that price × quantity minus
                // the total. Example: 5,00 × 6 × 1 = 30,00, quantity 2 and total 54,00 give 6,00.
                // A negative result falls back to the typed price and no discount.
                if (parametrosDAO.getValorParametro("VARIACAO_DESCONTO").equals("S") &&
                        VariavelProduto.precoOferta.equals("N")) {
                    ProdutoPedido produtoPedido = CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido);

                    UnidadeMedida un = new UnidadeMedidaDAO(context).getUnidadeMedida(produtoPedido.getCodUnidadeMedida());
                    ProdutoPocket produtoPocket = getProdutoPocket(produtoPedido.getCodProduto(), produtoPedido.getCodClassificacao(), produtoPedido.getCodUnidadeMedida());
                    double quant = produtoPocket.getQtdeUnidadeMedida();

                    valorUnitario = ReusableMethods.formataPrecoDouble(produtoPocket.getPreco()) * (quant > 0 ? quant : 1) * (un != null ? ReusableMethods.formataPrecoDouble(un.getPreco()) : 1);

                    valorDesconto = (valorUnitario * quantidade) - total;

                    // Under PRECO_UNMED_PADRAO the rebuilt price goes back to a per-base-unit
                    // price, 30,00 / 6 = 5,00 in the example.
                    if (temPadraoPeso) {
                        valorUnitario = valorUnitario / (quant > 0 ? quant : 1);
                    }
                    if (valorDesconto < 0) {
                        valorUnitario = Double.valueOf(reusableMethods.formataPreco(ePrecoProd.getText().toString()));
                        valorDesconto = 0;
                    }
                }

                // The stored informed value is kept only while the discount is still negative, and
                // the discount is then recomputed from it; otherwise the informed value becomes
                // valorUnitario.
                double valorInformado = ReusableMethods.formataPrecoDouble(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getValorInformado());

                if (valorDesconto < 0) {
                    valorDesconto = ((valorInformado * quantidade) - total);
                } else {
                    valorInformado = valorUnitario;
                }

                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setPercentualDesconto(FormatUtils.doubleToString(percentualDesconto, 2));
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setValorDesconto(FormatUtils.doubleToString(valorDesconto, 2));

                // The total field includes ST and IPI, so they are subtracted to store a pre-tax
                // total. Example: field 110,00 with ST 6,00 and IPI 4,00 stores 100,00.
                if (CRUDPedidos.getCalculaTributacoes()){
                    if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st !=  null){
                        total = total - CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).st.getValor();
                    }
                    if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi !=  null){
                        total = total - CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).ipi.getValor();
                    }
                }

                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setTotal(FormatUtils.doubleToString(total, 2));
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setQuantidade(FormatUtils.doubleToString(quantidade, 3));
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setPeso(FormatUtils.doubleToString(pesoBruto, 3));
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setQtdPedido(FormatUtils.doubleToString(qtdPedido, 3));
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setQtdUnidadeMedida(quantidadeUnidadeMedida);
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setValorInformado(FormatUtils.doubleToString(valorInformado, 4));
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setValorDescontado(FormatUtils.doubleToString(valorDescontado, 4));

                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setPrecoSistema(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPrecoSistema());
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setPrecoCalculado(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPrecoCalculado());

                // Without PRECO_UNMED_PADRAO the gross is informed price × quantity and the sale
                // price is informed price / unit quantity (0 when that is not positive), e.g.
                // 12,00 × 2 = 24,00 and 12,00 / 6 = 2,00. With it, the gross is qtdPedido ×
                // informed price, 12 × 12,00 = 144,00 for 2 packs of 6, and the sale price is 0.
                double valorBruto;
                double precoVenda;
                if (!(parametroDAO.selectParametros("PRECO_UNMED_PADRAO")).equals("S")) {
                    if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getQtdUnidadeMedida() > 0) {
                        precoVenda = (valorInformado / CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getQtdUnidadeMedida());
                    } else {
                        precoVenda = 0;
                    }
                    valorBruto = valorInformado * quantidade;
                    CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setValorBruto(FormatUtils.doubleToString(valorBruto, 3));
                } else {
                    valorBruto = (qtdPedido * valorInformado);
                    CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setValorBruto(FormatUtils.doubleToString(valorBruto, 3));
                    precoVenda = 0;
                }
                // Taxes are recalculated here from the gross and the final discount whether or not
                // getCalculaTributacoes is on.
                CRUDPedidos.setProdutoTributacao(
                        CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).codProduto,
                        CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).codClassificacao,
                        CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).unidadeMedida,
                        valorBruto,
                        valorDesconto
                );
                CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setPrecoVenda(FormatUtils.doubleToString(precoVenda, 4));

                // Flex compares the pre-tax unit total (total / quantity) with
                // VariavelProduto.valorUnitProd × unit quantity, and is stored with two decimals.
                if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                    String flex = reusableMethods.calculaFlex(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getCodProduto(),
                            VariavelProduto.codigoProdutoClas,
                            (total / quantidade),
                            quantidade,
                            (VariavelProduto.valorUnitProd * quantidadeUnidadeMedida));
                    DecimalFormat df = new DecimalFormat("#######0.00");
                    CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).setFlex(df.format(reusableMethods.formataPreco(flex)));
                }

                // The adapter is replaced so the row shows the new values; saving and restoring
                // the ListView state around it keeps the scroll position.
                Parcelable savedListState = CRUDPedidos.lProdutos.onSaveInstanceState();

                CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(context, CRUDPedidos.produtoPedidos, activity));

                // The order is persisted only when a partner name is filled in. The header is
                // rebuilt from the CRUDPedidos fields, marked as not sent, and reuses the current
                // order's md5 and code, so the same order is written; the partner code field must
                // parse as an integer.
                if (!CRUDPedidos.eParceiro.getText().toString().equals("")) {
                    SelectPedidosPOJO selectPedidosPOJO = new SelectPedidosPOJO();

                    Date data = null;

                    try {
                        Date dateO = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
                        data = dateO;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String flexPedido;

                    // Order flex comes from the balance field when EXIBE_FLEX_PEDVENDA is S,
                    // otherwise 0,00.
                    if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                        flexPedido = CRUDPedidos.eSaldoFlex.getText().toString();
                    } else {
                        flexPedido = "0,00";
                    }

                    selectPedidosPOJO.setCodParceiro(Integer.parseInt(CRUDPedidos.eCodigo.getText().toString()));
                    selectPedidosPOJO.setData(datePraMed.format(data));
                    selectPedidosPOJO.setDataEntrega(CRUDPedidos.ePrazoEntrega.getText().toString());
                    selectPedidosPOJO.setValorProduto(CRUDPedidos.eValorProdutos.getText().toString());
                    selectPedidosPOJO.setValorDesconto(CRUDPedidos.eValorDesconto.getText().toString());
                    String strValor = CRUDPedidos.eValorTotal.getText().toString();
                    selectPedidosPOJO.setValorTotal(CRUDPedidos.eValorTotal.getText().toString());
                    selectPedidosPOJO.setCodCondicaoRecebimento(VariavelPedidos.codigoCondRec);
                    selectPedidosPOJO.setEnviado("N");
                    selectPedidosPOJO.setCodForma(VariavelPedidos.codigoForma);
                    selectPedidosPOJO.setObservacao(CRUDPedidos.eMenssagem.getText().toString());
                    selectPedidosPOJO.setEmailCliente(CRUDPedidos.eEmail.getText().toString());
                    selectPedidosPOJO.setCodTabelaPreco(VariavelPedidos.codigoTabela);
                    selectPedidosPOJO.setRetorno("");
                    selectPedidosPOJO.setCodOperador(VariavelPedidos.codigoOperacao);
                    selectPedidosPOJO.setFlex(flexPedido);
                    selectPedidosPOJO.setMd5(CRUDPedidos.selectPedidosPOJO.getMd5());
                    selectPedidosPOJO.setCodPedido(CRUDPedidos.selectPedidosPOJO.getCodPedido());

                    new PedidosDAO(context, activity).gravarPedido(false, 1, CRUDPedidos.produtoPedidos, selectPedidosPOJO);
                }

                CRUDPedidos.lProdutos.onRestoreInstanceState(savedListState);

                // Shared state records that the edit screen is closed before the dialog goes away;
                // cancel does the same.
                VariavelPedidos.telaEditarProduto = false;
                dialogInterface.dismiss();
            }
        });

        ibCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the system price and offer flag that the quantity
                // watcher may already have written to the item are not reverted.
                VariavelPedidos.telaEditarProduto = false;
                dialogInterface.dismiss();
            }
        });

        ibMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment reads the quantity, or uses 1 if it does not parse, adds 1 and writes
                // it as Double text, e.g. 2 becomes 3.0, which fires the quantity watcher before
                // the price check.
                double quantidade = 1;

                try {
                    quantidade = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());

                } catch (Exception e) {
                }

                quantidade++;

                eQuantidadeProd.setText("" + quantidade);
                verificaCampoPreco(eDescontoProd.getText().toString(), ePrecoProd.getText().toString());
            }
        });

        ibMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double quantidade = 1;

                try {
                    quantidade = reusableMethods.formataPreco(eQuantidadeProd.getText().toString());

                } catch (Exception ignored) {
                }

                // Decrement never goes below 1: 3 becomes 2.0, while 1 and 0,5 both become 1.0.
                if (quantidade <= 1) {
                    quantidade = 1;

                } else {
                    quantidade--;
                }
                eQuantidadeProd.setText("" + quantidade);
                verificaCampoPreco(eDescontoProd.getText().toString(), ePrecoProd.getText().toString());
            }
        });

        // Price editing is locked or unlocked by LIBERAR_PRECO once all listeners exist.
        verificaCampoPreco();

        eQuantidadeProd.selectAll();
    }

    //montaCampos
    public void montaCampos(int i) {
        // Fills the fields from the item at index i, except the offer check, which reads the item
        // at posicaoProdutoPedido. It needs produtoPocket already loaded, and runs before the
        // watchers are attached so its writes start no recalculation.
        ReusableMethods reusableMethods;

        VariavelPedidos.controlaSelecaoQuantidade = true;
        VariavelPedidos.controlaSelecaoPrecoProdu = true;
        VariavelPedidos.controlaSelecaoPerDescont = true;

        reusableMethods = new ReusableMethods(context, activity);

        double quantidade;

        double valorInformado;
        double totalproduto;

        //recuperando valores nos arrais
        valorInformado = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getValorInformado());
        quantidade = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getQuantidade());

        double percentualDesconto = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getPercentualDesconto());
        double valorDesconto = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getValorDesconto());

        // A stored value with no stored percentage gets a percentage derived from price and
        // quantity; the example in the comment below works out to about 5,41 %.
        if (valorDesconto > 0 && percentualDesconto == 0) {
            // ex.: 12 / (2 * 111) * 100
            //  12 / 222 * 100
            percentualDesconto = ( valorDesconto / ( quantidade * valorInformado) ) * 100;
        }

        double valorRepesagem = 0;
        // With repesagem on, the stored discount includes the repesagem value, which is taken out
        // before the percentage is recomputed from the rest, 0 % when nothing is left. Example:
        // discount 20,00, repesagem 8,00, quantity 2 and price 30,00 leave 12,00, i.e. 20 %. The
        // net total still subtracts repesagem on its own.
        if (parametroDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")) {

            valorRepesagem = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getValorRepesagem());
            valorDesconto -= valorRepesagem;

            percentualDesconto = valorDesconto > 0 ? ((valorDesconto / (quantidade * valorInformado)) * 100) : 0;
        }

//... Obtem o valorRegistrado normalmente
        double valorRegistrado = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getValorInformado());
        boolean temPadraoTrabalhoQtdPreco = parametroDAO.selectParametros("PRECO_UNMED_PADRAO").equals("S");
        double qtdeUnidadeMedida = produtoPocket.getQtdeUnidadeMedida();

        // The gross is informed price × quantity, scaled by the unit quantity (1 when not
        // positive) under PRECO_UNMED_PADRAO; with taxes on, the item's stored ST and IPI are
        // added to the net, as the watchers also do.
        if ( temPadraoTrabalhoQtdPreco ){
            double fator = qtdeUnidadeMedida > 0? qtdeUnidadeMedida : 1;
            totalproduto = valorInformado * quantidade * fator;
        } else {
            totalproduto = valorInformado * quantidade;
        }
        // aplicar desconto no valor do produto do pedido..
        double totalLiquido = (totalproduto - valorDesconto) - valorRepesagem;

        if (CRUDPedidos.getCalculaTributacoes()){
            double valorST = 0;

            if (CRUDPedidos.produtoPedidos.get(i).st !=  null){
                valorST = CRUDPedidos.produtoPedidos.get(i).st.getValor();

            }
            totalLiquido += (valorST + (CRUDPedidos.produtoPedidos.get(i).ipi !=  null ? CRUDPedidos.produtoPedidos.get(i).ipi.getValor() : 0));
        }
        // The pattern shows 2 to 4 decimals, e.g. 12.5 with two and 12.3456 with four; the decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("###0.00##");
        ePrecoProd.setText("" + df.format(valorRegistrado));

        // Discount fields are editable when the item is not on offer, or when it is and
        // PERMITE_DESCONTO_OFERTA is S; otherwise both stay disabled.
        if (CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getIdPrecoOferta().equals("N")) {
            eDescontoProd.setEnabled(true);
            eValorDescontoProd.setEnabled(true);
        } else if (
                (parametrosDAO.selectParametros("PERMITE_DESCONTO_OFERTA")).equals("S") &&
                        CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getIdPrecoOferta().equals("S")) {
            eDescontoProd.setEnabled(true);
            eValorDescontoProd.setEnabled(true);
        } else {
            eDescontoProd.setEnabled(false);
            eValorDescontoProd.setEnabled(false);
        }

        df = new DecimalFormat("####0.00##");
        eQuantidadeProd.setText("" + df.format(quantidade));
        eValorProdutoProd.setText("" + df.format(totalproduto));
        eDescontoProd.setText("" + df.format(percentualDesconto));
        eValorDescontoProd.setText("" + df.format(valorDesconto));
        eTotalProd.setText("" + df.format(totalLiquido));

        eQuantidadeProd.selectAll();
        ePrecoProd.selectAll();
        eDescontoProd.selectAll();
    }

    //getProdutoPocket retorna a classe do produto do pocket
    public ProdutoPocket getProdutoPocket(int codProduto, int classificacao, int codUnidadeMedida){
        // A new ProdutosPocketDAO is created on each call; the lookup keys are product code,
        // classification and unit code.
        return new ProdutosPocketDAO(context).getProdutoPocket(codProduto, classificacao, codUnidadeMedida);
    }

    //	acerta o preco
    public boolean verificaCampoPreco(String descontoProd, String precoProd) {
        // Parses both texts and asks criticaPrecoDescontoPedido(percent, price, 2) whether they
        // are acceptable. If not, the price field is reset to the item's stored price with 4
        // decimals, which fires the price watcher; if so, tError is cleared. A parsing error is
        // printed and the method returns false without touching the fields; callers in this class
        // ignore the result.
        ReusableMethods reusableMethods;
        double percentualDesconto, precoUnitario;
        boolean Critica = false;
        try {
            reusableMethods = new ReusableMethods(context, activity);
            percentualDesconto = reusableMethods.formataPreco(descontoProd);
            precoUnitario = reusableMethods.formataPreco(precoProd);
            Critica = reusableMethods.criticaPrecoDescontoPedido(percentualDesconto, precoUnitario, 2);
            if (!Critica) {
                // volta ao preco original do produto
                double valorPedido = Double.valueOf(reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(VariavelPedidos.posicaoProdutoPedido).getPreco().toString()));
                ePrecoProd.setText(String.format("%.4f", valorPedido));
            } else {
                tError.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Critica;
    }

    //verificaCampoPreco
    public void verificaCampoPreco() {
        // LIBERAR_PRECO = N locks the price field; any other value unlocks it.
        if (parametrosDAO.getValorParametro("LIBERAR_PRECO").equals("N")) {
            ePrecoProd.setEnabled(false);
        } else {
            ePrecoProd.setEnabled(true);
        }
    }

}
