/*
 * Lets the user pick a product from the locally loaded product list, set its quantity and unit
 * price, and append it to the order being edited on the CRUDPedidos screen. The selected product
 * lives in static holders such as VariavelProduto, VariavelPedidos and VariavelConfiguracao, and
 * the order lines live in CRUDPedidos.produtoPedidos, so this screen reads and writes another
 * screen's data directly. Typing in the filter field restarts a one-second Timer whose tick
 * refilters ProdutosPocketDAO.listaProdutoPockets on the UI thread, using the mode in
 * VariavelProduto.filtro. Quantity changes reprice the product through offer and variation rules,
 * and price edits are checked against a discount limit. The add button validates the line, then
 * appends it or merges it into an existing line, refreshes the totals and saves the order when a
 * customer is filled in.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.CRUDAgrupamento;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.VariavelAgrupamento;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DecimalDigitsInputFilter;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.Peso;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ProdutoPedito;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.VariavelMetodos;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter.ProdutosPedidosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Adapter.MenuProdutosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Adapter.ProdutosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Desconto.CRUDDescontoProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico.mediavendas.ProdutoHistoricoMediaVendaActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Soma.CRUDSomaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.CRUDUnidadeMedidaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParamDescontoVendaDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.dialog.DialogCustom;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.util.Dialog;
import br.com.ralvitia.UltraFV.util.DialogOptions;
import br.com.ralvitia.UltraFV.util.FormatUtils;
import br.com.ralvitia.UltraFV.util.Preference;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most view fields are static and are reassigned on every onCreate, so they always point at the
 * views of the most recently created instance of this activity.
 */
public class CRUDProdutos extends Activity {

    public boolean clicou;
    public boolean loadingMore;

    //Menu
    public static ListView lMenuProdutos;

    //Lista de produtos
    public static ListView lProdutos;

    //Edites
    public static EditText eAgrupamento, eProdutos, eQuantidade, ePreco;

    /**
     * Shown only when the HABILITAR_REPESAGEM_FV parameter is "S"; otherwise it is hidden together
     * with its button and label.
     */
    private static LinearLayout layoutRepesagem;

    //Botões
    public ImageButton ibAdicionar, ibUnidadeMedida, ibDesconto, ibLimparAgrupamento, ibLimparProduto,
            ibMais, ibMenos, ibHistoricoProduto, ibRepesagem;

    /**
     * Its icon is set in onCreate from the saved "selecao_produto" preference, so it shows which
     * search mode is active.
     */
    public static ImageButton ibFiltro;

    //TextViews
    public static TextView tInformacoesPedido, tError, tUnidadeMedida, tRepesagem;

    //Timer
    public static Timer myTimer;

    /**
     * Opened only by procuraPrecoTabela, against the database named in NOME_BANCO.
     */
    public SQLiteDatabase dbGestao;

    /**
     * datePraMed produces the yyyy-MM-dd form sent to the DAOs, and dateFormat parses the
     * dd/MM/yyyy text typed in CRUDPedidos.eDataPedido; the order date passes through both.
     */
    DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_CONFIGURACAO = "CONFIGURACAO";

    /**
     * Built during construction, before onCreate runs. Every later parameter lookup in this class
     * goes through this instance, except the add button, which creates its own local
     * ParametrosDAO.
     */
    ParametrosDAO parametrosDAO = new ParametrosDAO(this, this);
    private UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(this, this);
    private ParamDescontoVendaDAO paramDescontoVendaDAO;
    private CalcularPrecoOferta calcularPrecoOferta;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    /**
     * Filled in onCreate from ParamDescontoVendaDAO.isParamDesconto(). When true, the discount
     * button opens even if POCKET_TIPO_DESCONTO is not "P".
     */
    private boolean isDescontoLiberado;
    /**
     * True when EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO is null or "S". When false, onCreate hides
     * the lUnidadeMedida area.
     */
    private boolean exibirUnidadeMedidaAuxiliar;
    /**
     * Read from EXIBIR_PRODUTOS_SEM_ESTOQUE (default "S"). isStockProduct uses it to decide
     * whether products with zero or negative stock appear in search results.
     */
    private boolean exibirProdutosSemEstoque;
    /**
     * Match mode for the text searches. "S" means substring matching and "N" means prefix matching
     * in procurarProdutosPocket; any other value makes that method return an empty list. The
     * constructor default of "S" is replaced in onCreate by ConfiguracaoDAO.getLike().
     */
    private String like;

    //MenuProdutos pojo
    ProdutoPocket selectProdutosPocketPOJOs = new ProdutoPocket();

    /**
     * The back key does not call super. It rebinds the order screen's product list so that lines
     * added here become visible, clears the selected order-line position (-1) and the telaProduto
     * flag, and then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(this, CRUDPedidos.produtoPedidos, CRUDProdutos.this));

        VariavelPedidos.posicaoProdutoPedido = -1;
        VariavelProduto.telaProduto = false;

        finish();
    }

    /**
     * Defaults used until onCreate reads the real settings: discount not released, substring
     * search.
     */
    public CRUDProdutos() {
        this.isDescontoLiberado = false;
        this.like = "S";
    }

    /**
     * Binds the views, reads the local and server parameters, and installs every listener. It then
     * loads all products, restores the search mode from preferences and, when the Intent carries
     * cod_produto, prefills the filter with that code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produtos);
        setTitle("Menu / Pedidos / Lista de Produtos");

        // Clears the static product selection left over from an earlier visit. Without this, the
        // buttons that check VariavelProduto.codigoProduto > 0 would act on a stale product.
        this.limparValoresProduto();

        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_HIDDEN);

        lMenuProdutos = (ListView) findViewById(R.id.lvMenuListaProdutos);

        lProdutos = (ListView) findViewById(R.id.lvListaProdutos);

        lProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        eAgrupamento = (EditText) findViewById(R.id.etAgrupamentoProdutos);
        eProdutos = (EditText) findViewById(R.id.etFiltroProduto);
        eProdutos.setInputType(InputType.TYPE_CLASS_TEXT);

        eQuantidade = (EditText) findViewById(R.id.etQuantidadeProduto);
        ePreco = (EditText) findViewById(R.id.etValorUnitario);

        tInformacoesPedido = (TextView) findViewById(R.id.tvInformacoesPedido);
        tError = (TextView) findViewById(R.id.tvErrorProdutosPedido);
        tUnidadeMedida = (TextView) findViewById(R.id.tvUnidadeMedidaProduto);

        ibLimparAgrupamento = (ImageButton) findViewById(R.id.ibLimparAgrupamentoProduto);
        ibLimparProduto = (ImageButton) findViewById(R.id.ibLimparProduto);

        ibMais = (ImageButton) findViewById(R.id.ibMaisQuantidadeProduto);
        ibMenos = (ImageButton) findViewById(R.id.ibMenosQuantidadeProduto);
        ibAdicionar = (ImageButton) findViewById(R.id.ibAdicionarProduto);
        ibUnidadeMedida = (ImageButton) findViewById(R.id.ibUnidadeMedidaProduto);
        ibDesconto = (ImageButton) findViewById(R.id.ibDescontoProduto);
        ibFiltro = (ImageButton) findViewById(R.id.ibFiltro);
        ibHistoricoProduto = (ImageButton) findViewById(R.id.ibHistoricoProduto);

        this.calcularPrecoOferta = new CalcularPrecoOferta(this,this);
        paramDescontoVendaDAO = new ParamDescontoVendaDAO(getBaseContext());
        isDescontoLiberado = paramDescontoVendaDAO.isParamDesconto();
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(getApplicationContext());
        // Default "S": a missing row shows the auxiliary unit-of-measure controls.
        // exibirUnidadeMedidaAuxiliar is true only for null or "S".
        String valueExibirUnidadeMedida = configuracaoLocalDAO.findValorByParamDefault("EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO","S");
        exibirUnidadeMedidaAuxiliar = (valueExibirUnidadeMedida == null || valueExibirUnidadeMedida.equals("S"));
        this.like = (new ConfiguracaoDAO(getBaseContext())).getLike();
        // equalsIgnoreCase accepts "s" as well as "S", so either shows products without stock.
        exibirProdutosSemEstoque = configuracaoLocalDAO.findValorByParamDefault("EXIBIR_PRODUTOS_SEM_ESTOQUE","S").equalsIgnoreCase("S");

        // Hides the whole unit-of-measure block when only the default unit should be shown.
        if (!exibirUnidadeMedidaAuxiliar) {
            findViewById(R.id.lUnidadeMedida).setVisibility(View.GONE);
        }
        // The "S" search mode in procurarProdutosPocket uses a case-sensitive contains, so the
        // typed text reaches that comparison in upper case.
        eProdutos.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        ibRepesagem = (ImageButton) findViewById(R.id.ibRepesagem);
        tRepesagem = (TextView) findViewById(R.id.tvRepesagem);
        layoutRepesagem = (LinearLayout) findViewById(R.id.layoutRepesagem);

        // "N" allows fractional quantities, with the field limited by DecimalDigitsInputFilter(8,
        // 3). Any other value leaves an integer-only numeric keyboard.
        if(parametrosDAO.selectParametros("SOMENTE_QTD_INTEIRA_PV").toString().equals("N")) {
            eQuantidade.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            eQuantidade.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(8, 3)});
        }else{
            eQuantidade.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The same label is passed to selecionaTabelaProdutoPocket in onCreate and in
        // ibLimparAgrupamento to load products from every group.
        eAgrupamento.setText("TODOS OS AGRUPAMENTOS");


        // The repesagem (reweighing) button is wired only when the parameter exists and equals
        // "S"; otherwise its layout, button and label are hidden.
        if ((parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV") != null) && (parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")  ) ) {
            layoutRepesagem.setVisibility(View.VISIBLE);
            ibRepesagem.setVisibility(View.VISIBLE);
            tRepesagem.setVisibility(View.VISIBLE);
            ibRepesagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A product must be selected first; otherwise the user only gets a toast.
                    if (VariavelProduto.codigoProduto > 0) {

                        // Loads any repesagem already stored on the order line with the same
                        // product and class. valorDesconto is set to the line's discount minus its
                        // repesagem value because saving the dialog adds the new repesagem back,
                        // so the old amount is not counted twice. Example: line discount 12.00
                        // with repesagem 5.00 gives valorDesconto 7.00, and saving a new repesagem
                        // of 3.00 gives 10.00.
                        VariavelProduto.pesoRepesagem = 0;
                        VariavelProduto.valorRepesagem = 0;
                        if ((CRUDPedidos.produtoPedidos != null) && (CRUDPedidos.produtoPedidos.size() > 0)){
                            for (ProdutoPedido produtoPedido : CRUDPedidos.produtoPedidos) {
                                if ((produtoPedido.getCodProduto() == VariavelProduto.codigoProduto) && (produtoPedido.getCodClassificacao() == VariavelProduto.codigoProdutoClas)){
                                    VariavelProduto.valorRepesagem = ReusableMethods.formataPrecoDouble(produtoPedido.getValorRepesagem());
                                    VariavelProduto.pesoRepesagem =ReusableMethods.formataPrecoDouble( produtoPedido.getPesoRepesagem());
                                    VariavelProduto.valorDesconto = ReusableMethods.formataPrecoDouble(produtoPedido.getValorDesconto()) - VariavelProduto.valorRepesagem;
                                    break;
                                }
                            }
                        }

                        // Both values positive means repesagem was already entered for this line,
                        // so the user confirms before the dialog reopens; "no" just dismisses.
                        if ((VariavelProduto.pesoRepesagem > 0) && (VariavelProduto.valorRepesagem > 0)) {
                            Dialog.show(CRUDProdutos.this, new DialogOptions("Confirmação", "Já foi lançado o peso de repesagem para o produto selecionado. Deseja alterar os valores de repesagem?"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    calcularRepesagem();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }else {
                            calcularRepesagem();
                        }
                    }else {
                        Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }else{
            layoutRepesagem.setVisibility(View.GONE);
            ibRepesagem.setVisibility(View.GONE);
            tRepesagem.setVisibility(View.GONE);
        }

        // Opens the per-product discount screen only after the product, parameter, offer and
        // quantity checks below pass. Any exception in the chain is reported as "Informe um
        // produto."
        ibDesconto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

                try {

                    if (VariavelProduto.codigoProduto > 0) {

                        // Discounts are allowed when POCKET_TIPO_DESCONTO is "P" or when the
                        // sale-discount parameter released them in onCreate.
                        if (parametrosDAO.selectParametros("POCKET_TIPO_DESCONTO").equals("P") || isDescontoLiberado) {

                            // With PERMITE_DESCONTO_OFERTA set to "N", a product that is on offer
                            // for the current quantity, branch, average term and unit refuses any
                            // discount.
                            if (parametrosDAO.selectParametros("PERMITE_DESCONTO_OFERTA").equals("N") && calcularPrecoOferta.isProdutoEmOferta(VariavelProduto.codigoProduto,VariavelProduto.codigoProdutoClas, String.valueOf(VariavelProduto.qtdUnidadeMedida), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelPedidos.codigoPrazoMedio, VariavelProduto.codUnidadeMedida)) {
                                Toast.makeText(CRUDProdutos.this, "Não está liberado o desconto em produtos com oferta.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The quantity field must parse to more than zero; an empty or zero
                            // quantity gives the same "Informe um produto." toast.
                            if (VariavelProduto.codigoProduto >= 1 && reusableMethods.formataPreco(eQuantidade.getText().toString()) > 0.0) {
                                // The telaDesconto flag keeps a second discount screen from
                                // opening. It is only set here, so while it stays true, clicks do
                                // nothing.
                                if(VariavelProduto.telaDesconto == false) {

                                    VariavelProduto.telaProduto = false;

                                    CRUDDescontoProduto telaDescontoProduto = new CRUDDescontoProduto(CRUDProdutos.this, CRUDProdutos.this);
                                    telaDescontoProduto.montarTela(VariavelProduto.codigoProduto, VariavelProduto.nomeProduto, 1);
                                    telaDescontoProduto.setCrudProdutos(CRUDProdutos.this);
                                    VariavelProduto.telaDesconto = true;
                                }
                            }else{
                                Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(CRUDProdutos.this, "Não está liberado o desconto por produtos.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_SHORT).show();
                }
            }

        });

        //Botão unidade de medida
        ibUnidadeMedida.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the unit-of-measure chooser. Nothing happens at all while the price field
                // is empty.
                if (VariavelProduto.codigoProduto > 0) {


                    if(!(ePreco.getText().toString().compareTo("") == 0)){

                        // Fills the static UnidadeMedidaDAO.listaUnidadeMedida for this product.
                        // The size check on the next line reads that static list, so this call
                        // must come first.
                        new UnidadeMedidaDAO(CRUDProdutos.this, CRUDProdutos.this).selecionaTabelaUnidadeMedida(VariavelProduto.codigoProduto);

                        if(!(UnidadeMedidaDAO.listaUnidadeMedida.size() < 1) ) {

                            // telaUnidadeMedida guards against opening two chooser screens, the
                            // same way telaDesconto does for discounts.
                            if ((VariavelProduto.codigoProduto >= 1) && (VariavelProduto.telaUnidadeMedida == false)) {

                                CRUDUnidadeMedidaProduto telaUnidadeMedidaProduto = new CRUDUnidadeMedidaProduto(CRUDProdutos.this, CRUDProdutos.this);
                                telaUnidadeMedidaProduto.montarTela(VariavelProduto.codigoProduto, 1);
                                VariavelProduto.telaUnidadeMedida = true;
                            }

                        }else{

                            Toast.makeText(CRUDProdutos.this, "Produto sem unidades de medidas auxiliares.", Toast.LENGTH_SHORT).show();

                        }

                    }

                } else {

                    Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_SHORT).show();

                }

            }
        });

        //Botão de histórico do produto
        ibHistoricoProduto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // History needs both a selected product and a customer, and opens only if at least
                // one past order holds this product and class for that customer.
                if (VariavelProduto.codigoProduto == 0) {
                    Toast.makeText(CRUDProdutos.this,"Nenhum produto selecionado. ", Toast.LENGTH_LONG).show();
                } else {

                    PedidosDAO pedidosDAO = new PedidosDAO(CRUDProdutos.this, CRUDProdutos.this);
                    int codParceiro = 0;

                    // A blank or non-numeric customer code leaves codParceiro at 0, which the next
                    // check reports as "customer not selected".
                    try {
                        codParceiro = Integer.parseInt(CRUDPedidos.eCodigo.getText().toString());
                    } catch (Exception e) {}

                    if (codParceiro == 0) {
                        Toast.makeText(CRUDProdutos.this,"Cliente não selecionado! ", Toast.LENGTH_LONG).show();
                    } else {
                        if (pedidosDAO.findPedidosByProduct(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, codParceiro).isEmpty()) { //Verifica se o historico existe
                            Toast.makeText(CRUDProdutos.this,"Não há histórico de pedidos desse produto! ", Toast.LENGTH_LONG).show();
                        } else {
                            // Only the partner code goes into the Intent; the product selection
                            // stays in VariavelProduto.
                            Intent intent = new Intent(CRUDProdutos.this, ProdutoHistoricoMediaVendaActivity.class);
                            intent.putExtra("codParceiro", codParceiro);
                            startActivity(intent);
                        }
                    }
                }

            }
        });

        // Tapping the grouping field opens CRUDAgrupamento as a separate activity instead of
        // editing the text.
        eAgrupamento.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VariavelAgrupamento.classe = 1;

                //Abre tela
                Intent intent = new Intent(CRUDProdutos.this, CRUDAgrupamento.class);
                startActivity(intent);
            }

        });

        // Debounces the product filter. Each keystroke discards the pending timer and schedules a
        // new one, so the list is refiltered only after typing pauses.
        eProdutos.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // On the first keystroke myTimer can still be null; the empty catch absorbs
                    // that, as well as a cancel on an already cancelled timer.
                    myTimer.cancel();

                } catch (Exception e) {
                }

                // Fires after 1000 ms and then every 1000 ms. Timer_Tick cancels myTimer at the
                // end of a successful run, so normally one refilter happens one second after the
                // last keystroke.
                myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timerMethod();
                    }
                }, Integer.valueOf(1000), Integer.valueOf(1000));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // Adds one to the quantity. If the field cannot be parsed, the starting value is 1, so the
        // result is 2. Values keep up to three decimals, so 2.5 becomes 3.5. Setting the text
        // fires the quantity watcher, which reprices the product.
        ibMais.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (VariavelProduto.codigoProduto > 0) {

                    ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

                    double qtd = 1;

                    DecimalFormat format = new DecimalFormat("####.###");

                    try {
                        qtd = reusableMethods.formataPreco(eQuantidade.getText().toString());
                    } catch (Exception e ) {
                    }

                    qtd = qtd + 1;

                    eQuantidade.setText("" + format.format(qtd));

                } else {

                    Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_LONG).show();

                }

            }
        });

        // Subtracts one but never goes below 1: a value of 1 or less becomes 1, while 1.5 becomes
        // 0.5 because it is above 1. An unreadable field also becomes 1.
        ibMenos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (VariavelProduto.codigoProduto > 0) {

                    DecimalFormat format = new DecimalFormat("####.###");

                    double qtd = 1;

                    try {
                        qtd = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this).formataPreco(eQuantidade.getText().toString());
                    } catch (Exception e) {
                    }

                    if (qtd <= 1) {
                        qtd = 1;
                    } else {
                        qtd = qtd - 1;
                    }

                    eQuantidade.setText("" + format.format(qtd));

                } else {

                    Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_LONG).show();

                }

            }
        });
        // Selects the whole price on every focus change and click, so typing replaces the old
        // value.
        ePreco.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ePreco.selectAll();
            }
        });
        ePreco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ePreco.selectAll();
            }
        });
        //Campo preço
        ePreco.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When VariavelProduto.clicou is true, validation is skipped for this one change
                // and the flag is cleared. An empty text also falls into the else branch, which
                // clears the flag and re-enables the add button.
                if (VariavelProduto.clicou == false && !s.toString().equalsIgnoreCase("")) {
                    ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

                    try {
                        double valor = reusableMethods.formataPreco(s.toString());

                        // POCKET_LIMITE_DESCONTO is the general discount limit, in percent.
                        double descontoPermitido = reusableMethods.formataPreco(parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO"));

                        ParamDescontoVenda paramDescontoVenda = new ParamDescontoVenda(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas,VariavelProduto.codGrupoNivel1,
                                VariavelProduto.codGrupoNivel2, VariavelProduto.codGrupoNivel3, VariavelParceiro.codigoParceiro,VariavelPedidos.codigoTabela,VariavelPedidos.codigoPrazoMedio,
                                VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, VariavelProduto.dscMarca);

                        // A ParamDescontoVenda rule matching the product, its groups, partner,
                        // table, term, payment form, condition and brand replaces the general
                        // limit. With no rule and a general limit that is not positive, 99.99% is
                        // used, which allows almost any price.
                        ParamDescontoVenda paramDescontoVendaProduto = paramDescontoVendaDAO.find(paramDescontoVenda);
                        if (paramDescontoVendaProduto != null) {
                            descontoPermitido = reusableMethods.formataPreco(paramDescontoVendaProduto.getPercDesconto());
                        }else{
                            if(! (descontoPermitido > 0)){

                                descontoPermitido = 99.99;
                            }
                        }

                        try {
                            Integer.parseInt(parametrosDAO.getValorParametro("QTDE_DIAS_VENDA_AV"));
                        }catch (Exception e) {}

                        // Minimum price is the unit price minus the allowed percentage, rounded to
                        // two decimals before the comparison. Example: valorUnitProd 10.00 with a
                        // 15% limit gives 8.50, so typing 8.40 disables add, discount and unit
                        // buttons, while 8.50 re-enables them.
                        double pocket_limite_desconto = VariavelProduto.valorUnitProd - VariavelProduto.valorUnitProd * (descontoPermitido / 100.0);

                        String valorMinimoString = String.format("%.2f", pocket_limite_desconto);
                        if (valor < reusableMethods.formataPreco(valorMinimoString)) {
                            // A price below the minimum is still accepted when it equals the
                            // product's own unit price and the product is on offer. Only the add
                            // button is re-enabled in that case.
                            if ((valor == VariavelProduto.valorUnitProd) && (VariavelProduto.precoOferta.equals("S")) ){
                                ibAdicionar.setEnabled(true);
                            }else {
                                // The limit message is suppressed when EXIBIR_MSG_DESCONTO_FV is
                                // "N", but the buttons are disabled either way.
                                if ((!parametrosDAO.getValorParametro("EXIBIR_MSG_DESCONTO_FV").equals("N"))) {
                                    tError.setText("Desconto máximo de = " + String.format("%.2f", descontoPermitido) + "%\nValor mínimo do produto = " + String.format("%.4f", pocket_limite_desconto));
                                }
                                ibAdicionar.setEnabled(false);
                                ibDesconto.setEnabled(false);
                                ibUnidadeMedida.setEnabled(false);
                            }
                        } else {
                            tError.setText("");
                            ibAdicionar.setEnabled(true);
                            ibDesconto.setEnabled(true);
                            ibUnidadeMedida.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    VariavelProduto.clicou = false;
                    ibAdicionar.setEnabled(true);
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Trims the price to 8 integer digits and 4 decimals with PerfectDecimal. setText
            // re-enters this watcher, but the second pass yields an unchanged string, so the
            // recursion stops after one round. The cursor is moved to the end.
            @Override
            public void afterTextChanged(Editable s) {
                String str = ePreco.getText().toString();

                // PerfectDecimal reads charAt(0), so an empty field must return here.
                if (str.isEmpty()) return;
                String str2 = PerfectDecimal(str, 8, 4);

                if (!str2.equals(str)) {
                    ePreco.setText(str2);
                    int pos = ePreco.getText().length();
                    ePreco.setSelection(pos);
                }

            }
        });

        // Botão adicionar produto
        ibAdicionar.setOnClickListener(new View.OnClickListener() {
            // Validates the typed product, price and quantity. It then either updates an existing
            // line's repesagem, merges into a duplicate line through CRUDSomaProduto, or appends a
            // new ProdutoPedido. Finally it resets the selection, refreshes both lists and totals,
            // and saves the order.
            @Override
            public void onClick(View v) {

                ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);
                double pesoBruto;

                tError.setText("");

                // The checks run in order: product, then price text, then quantity text. Only the
                // first failure is shown in tError.
                if (VariavelProduto.codigoProduto == 0) {
                    tError.setText("Produto não informado");
                } else if (ePreco.getText().toString().equals("")) {
                    tError.setText("Preço invalido");
                } else if (eQuantidade.getText().toString().equals("")) {
                    tError.setText("Quantidade invalida");
                } else {

                    //Critica o preço mínimo
                    ParametrosDAO parametrosDAO = new ParametrosDAO(CRUDProdutos.this, CRUDProdutos.this);
                    // A price below VariavelProduto.precoMinimo is blocked only when
                    // TABLET_BLOQ_PRECO_MINIMO is "S"; otherwise the add continues.
                    if (reusableMethods.formataPreco(ePreco.getText().toString()) < VariavelProduto.precoMinimo) {
                        if (parametrosDAO.selectParametros("TABLET_BLOQ_PRECO_MINIMO").equals("S")) {

                            tError.setText("Preço abaixo do mínimo permitido.");
                            return;
                        }
                    }

                    int repetido = 0;

                    // When repesagem is enabled, the stored repesagem differs from the one just
                    // entered, and the quantity equals the stored one, the duplicate check is
                    // skipped so the existing line can be updated further down. Otherwise
                    // verificaProdutos opens the merge dialog for a duplicate and returns 1, which
                    // ends this click.
                    if (parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S") && editandoRepesagem() && !alterandoQtdeProduto()){
                        repetido = 0;
                    } else {
                        repetido = verificaProdutos(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, VariavelProduto.codUnidadeMedida);
                    }

                    if (repetido == 0) {

                        double qtd = 0;

                        reusableMethods.formataPreco(ePreco.getText().toString());

                        // The condition holds only when repesagem is enabled and
                        // editandoRepesagem() is true. In that case qtd is 0 because the line is
                        // updated in place rather than appended.
                        if (parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S") && (! (parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")) || (editandoRepesagem()) ) ){
                            qtd = 0;
                        }else {
                            qtd = reusableMethods.formataPreco(eQuantidade.getText().toString());
                        }

                        //Cálculo de peso bruto
                        Peso peso = new Peso();

                        double valorUnitario = reusableMethods.formataPreco(ePreco.getText().toString());
                        double quantidade = reusableMethods.formataPreco(eQuantidade.getText().toString());

                        double qtdUnidadeMedida = VariavelProduto.qtdUnidadeMedida;
                        double indiceQtdUnMedida = VariavelProduto.indiceQtdUnMedida;
                        String descricaoUnidadeMedida = VariavelProduto.descricaoUnidadeMedida;
                        String uniMedida = VariavelProduto.uniMedida;

                        // Quantity in base units: the order quantity times the unit factor, with 1
                        // when the factor is not positive. Example: 3 boxes with a factor of 12
                        // gives 36.
                        double qtdTotal = qtd * (qtdUnidadeMedida > 0.0 ? qtdUnidadeMedida : 1.0);

                        // List price of the selected product, class and unit from the loaded
                        // product list.
                        double precoLista = CRUDProdutos.this.getPrecoLista();

                        // A package weight specific to the unit of measure takes priority over the
                        // product's general package weight.
                        double pesoEmbalagem = VariavelProduto.pesoEmbalagemUnMedida  > 0.0? VariavelProduto.pesoEmbalagemUnMedida :  reusableMethods.formataPreco(VariavelProduto.pesoEmbalagem);

                        // Gross weight is computed from the base-unit quantity, the product
                        // weight, the package weight and the typed quantity. The typed quantity is
                        // used even when qtd was zeroed for a repesagem update.
                        pesoBruto = peso.calculaPesoBruto(qtdTotal, reusableMethods.formataPreco(VariavelProduto.pesoProduto), pesoEmbalagem, quantidade);

                        double descontoUnidade = VariavelProduto.percentualDesconto;


                        if (valorUnitario <= 0) {
                            tError.setText("Preço incorreto");
                            return;
                        }

                        // A false result from the discount check stops the add without any further
                        // message here.
                        if(!reusableMethods.criticaPrecoDescontoPedido(descontoUnidade, valorUnitario, 1)) {
                            return;
                        }

                        double valorVariacao = reusableMethods.variacaoDesconto(valorUnitario, 1);

                        double multiplicaPreco = 0;

                        // PRECO_UNMED_PADRAO "S" prices per base unit (qtdTotal), while "N", empty
                        // or null prices per order unit (qtd). Any other value leaves
                        // multiplicaPreco at 0. Example: price 2.00, qtd 3, factor 12 gives 72.00
                        // with "S" and 6.00 with "N".
                        String pedidoMultiplo = parametrosDAO.selectParametros("PRECO_UNMED_PADRAO");
                        if (pedidoMultiplo == null)
                            pedidoMultiplo = "";
                        if(pedidoMultiplo.equals("S")) {
                            multiplicaPreco = valorUnitario * qtdTotal;
                        }
                        if (pedidoMultiplo.equals("N") || pedidoMultiplo.equals("")) {
                            multiplicaPreco = valorUnitario * qtd;
                        }

                        // With no per-product percentage, the screen-wide
                        // VariavelMetodos.percentualDesconto is applied to valorVariacao × qtd.
                        // Otherwise the amount already computed in VariavelProduto.valorDesconto
                        // is used as is.
                        double descontoProduto = 0, percentualDesconto = 0;
                        if(VariavelProduto.percentualDesconto == 0) {
                            descontoProduto = (VariavelMetodos.percentualDesconto / 100) * valorVariacao * qtd;
                            percentualDesconto = VariavelMetodos.percentualDesconto;
                        }else{
                            descontoProduto = VariavelProduto.valorDesconto;
                            percentualDesconto = VariavelProduto.percentualDesconto;
                        }

                        // Net line total: gross minus the discount rounded to two decimals.
                        // Example: gross 72.00 with a 7.2 discount gives 64.80.
                        double calcDesconto = multiplicaPreco - reusableMethods.formataPreco(String.format("%.2f", descontoProduto));

                        // Difference between the typed price and the product's unit price, times
                        // the quantity. Example: 2.10 typed against 2.00 for 3 units gives 0.30.
                        double variacao = (valorUnitario - VariavelProduto.valorUnitProd) * qtd;

                        for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
                            CRUDPedidos.produtoPedidos.get(i).setSequencia(i  + 1);
                        }

                        ProdutoPedito produtoPedito = new ProdutoPedito(CRUDProdutos.this, CRUDProdutos.this);

                        // Same repesagem condition as above. A product refused by
                        // verificaProdutoPedito for the configured branch and id is not added; a
                        // blocking dialog is shown instead.
                        if (parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S") && (! (parametrosDAO.selectParametros("HABILITAR_REPESAGEM_FV").equals("S")) || (editandoRepesagem()) ) ){
                            alteraRepesagemProduto(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas);
                        }else if (produtoPedito.verificaProdutoPedito(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getId(), VariavelProduto.codigoProduto )) {
                            // Flex defaults to "0,00". When EXIBE_FLEX_PEDVENDA is "S", it is
                            // computed from the net unit price calcDesconto / qtd against the
                            // product's unit price.
                            String   flex = "0,00";
                            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                                //Cálculo do flex
                                flex = reusableMethods.calculaFlex(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas,calcDesconto/qtd,qtd,VariavelProduto.valorUnitProd);
                            }
                            double base_paramtros = VariavelProduto.valorUnitProd;
                            double unitparam = VariavelProduto.precoBase;

                            double base;
                            double valorBase;
                            double unitario;
                            // With "S", the tax base is valorVariacao × qtdTotal ×
                            // indiceQtdUnMedida and the unit value stays per base unit. With a
                            // value other than "S", "N" or empty, base, unitario and valorVariacao
                            // all end up 0.
                            if (pedidoMultiplo.equals("S")) {
                                base = valorVariacao * qtdTotal * indiceQtdUnMedida;
                                valorBase = valorVariacao;
                                unitario = valorBase;
                            } else {
                                valorBase = 0;
                                base = 0;
                                unitario = 0;
                            }
                            if (!pedidoMultiplo.equals("N") && !pedidoMultiplo.equals("")) {
                                valorVariacao = valorBase;
                            } else {
                                // Per-order-unit pricing: the base is valorVariacao × qtd, and the
                                // unit value is split across the unit factor when it exceeds 1.
                                // Example: 2.00 for 3 boxes of 12 gives a base of 6.00 and a unit
                                // value of 0.1667.
                                base = valorVariacao * qtd;
                                if(VariavelProduto.qtdUnidadeMedida > 1.0) {
                                    unitario = valorVariacao / VariavelProduto.qtdUnidadeMedida;
                                }else{
                                    unitario = valorVariacao;
                                }
                            }
                            // With VARIACAO_DESCONTO "S" and no offer, the discount is recomputed
                            // as list-price gross minus net. When it is not negative, the base and
                            // unit value switch to the list price. Example: list 2.50, qtd 3, net
                            // 6.00 gives a discount of 1.50 and a base of 7.50.
                            if (parametrosDAO.getValorParametro("VARIACAO_DESCONTO").equals("S") && VariavelProduto.precoOferta.equals("N")) {
                                descontoProduto = (pedidoMultiplo.equals("S") ? precoLista * qtdTotal : precoLista * qtd) - calcDesconto;
                                if (descontoProduto >= 0) {
                                    base = precoLista * qtd;
                                    if (pedidoMultiplo.equals("S")) {
                                        base = precoLista * qtdTotal;
                                    }
                                    valorVariacao = precoLista;
                                    unitario = valorVariacao;
                                }
                            }
                            // A negative discount, meaning a price above list, is recomputed
                            // against the list total or the variation total. The line then stores
                            // it clamped at 0.
                            double valorDescontoItem = descontoProduto;
                            if (descontoProduto < 0) {
                                valorDescontoItem = (pedidoMultiplo.equals("S") ? precoLista * qtdTotal : valorVariacao * qtd) - calcDesconto;
                            }
                            CRUDPedidos.produtoPedidos.add(new ProdutoPedido(
                                    VariavelProduto.nomeProduto, FormatUtils.doubleToString(precoLista, 4),VariavelProduto.precoBase > 0? VariavelProduto.precoBase:precoLista, FormatUtils.doubleToString(qtd, 3),
                                    FormatUtils.doubleToString(calcDesconto, 4), VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas,
                                    FormatUtils.doubleToString(variacao, 2), CRUDPedidos.produtoPedidos.size() + 1,
                                    uniMedida, FormatUtils.doubleToString(valorDescontoItem > 0 ? valorDescontoItem : 0.0, 2),
                                    FormatUtils.doubleToString(percentualDesconto > 0 ? percentualDesconto : 0.0, 2),
                                    FormatUtils.doubleToString(calcDesconto, 4),VariavelProduto.codGrupoNivel1,VariavelProduto.codGrupoNivel2,
                                    VariavelProduto.codGrupoNivel3, VariavelProduto.dscMarca == null ? "":VariavelProduto.dscMarca,VariavelProduto.grupoFiscal,
                                    true,VariavelProduto.precoOferta.toString(), VariavelProduto.idnFoto.toString(),
                                    descricaoUnidadeMedida == null ? "" :descricaoUnidadeMedida, qtdUnidadeMedida,quantidade,
                                    FormatUtils.doubleToString((valorVariacao) , 4), VariavelProduto.custo,flex,
                                    FormatUtils.doubleToString(pesoBruto,4),VariavelProduto.codUnidadeMedida, FormatUtils.doubleToString(VariavelProduto.pesoRepesagem,4), FormatUtils.doubleToString(VariavelProduto.valorRepesagem,2), FormatUtils.doubleToString(pesoEmbalagem,4),FormatUtils.doubleToString(qtdTotal,4),FormatUtils.doubleToString(base, 4),FormatUtils.doubleToString(unitario, 4 ),FormatUtils.doubleToString(base_paramtros, 4),FormatUtils.doubleToString(unitparam, 4)));
                            // Tax data for the new line is set right after the line is appended,
                            // using the same base and discount.
                            CRUDPedidos.setProdutoTributacao(VariavelProduto.codigoProduto,VariavelProduto.codigoProdutoClas, VariavelProduto.uniMedida, base, valorDescontoItem);
                        }else{
                            new AlertDialog.Builder(CRUDProdutos.this).
                                    setTitle("Produto bloqueado para venda").setCancelable(false).setMessage("O produto " + VariavelProduto.nomeProduto + " não será incluido no pedido: \r\n"
                                    + "- Produto bloqueado; \r\n"
                                    + "- Produto não pertence ao grupo liberado. ").setIcon
                                    (R.drawable.alerta_32).
                                    setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    }
                                    ).show();
                        }

                        // Clears the screen-wide discount percentage so that the next product does
                        // not inherit it.
                        VariavelMetodos.percentualDesconto = 0;

                        somaTotalVenda();

                        eQuantidade.setText("");

                        // Once a product has been added, the order's price table can no longer be
                        // changed.
                        CRUDPedidos.sTabelaPreco.setEnabled(false);

                        // Clears the selection and its repesagem and discount values, so the
                        // buttons report "Informe um produto." until another product is picked.
                        VariavelProduto.codigoProduto = 0;
                        VariavelProduto.pesoRepesagem = 0;
                        VariavelProduto.valorRepesagem = 0;
                        VariavelProduto.valorDesconto = 0;

                        // Marks every line as no longer new, so excluiProdutosPedido will not
                        // remove them.
                        CRUDProdutos.this.modificaEstatusProdutosPedido();

                        // Rebinds the order screen's list so that it reflects the added or updated
                        // line.
                        CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(CRUDProdutos.this, CRUDPedidos.produtoPedidos, CRUDProdutos.this));

                        // Keeps the quantity and value summary text in VariavelPedidos for other
                        // screens.
                        VariavelPedidos.valoresParametrosCredito = tInformacoesPedido.getText().toString();

                        //Salva o estado do listView de produto
                        Parcelable state = lProdutos.onSaveInstanceState();

                        //Escreve novamente a lista de produtos
                        lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, ProdutosPocketDAO.listaProdutoPockets, CRUDProdutos.this));

                        // timerMethod reapplies the filter text to the rebuilt product list
                        // immediately, without waiting for the timer.
                        if (!eProdutos.getText().equals("")) {
                            timerMethod();
                        }

                        //Grava o pedido
                        if (!CRUDPedidos.eParceiro.getText().toString().equals("")) {


                            Date data = null;

                            try {
                                data = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String novoFlex = "";

                            // Flex comes from the order screen's balance field only when
                            // EXIBE_FLEX_PEDVENDA is "S"; otherwise "0,00" is stored.
                            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                                novoFlex = CRUDPedidos.eSaldoFlex.getText().toString();
                            } else {
                                novoFlex = "0,00";
                            }

                            // The order header is rebuilt from the CRUDPedidos fields and static
                            // order codes. It is saved as not sent ("N") with an empty return.
                            SelectPedidosPOJO selectPedidosPOJO = new SelectPedidosPOJO();
                            selectPedidosPOJO.setCodParceiro(Integer.parseInt(CRUDPedidos.eCodigo.getText().toString()));
                            selectPedidosPOJO.setData(datePraMed.format(data));
                            selectPedidosPOJO.setDataEntrega(CRUDPedidos.ePrazoEntrega.getText().toString());
                            selectPedidosPOJO.setValorProduto(CRUDPedidos.eValorProdutos.getText().toString());
                            selectPedidosPOJO.setValorDesconto(CRUDPedidos.eValorDesconto.getText().toString());
                            selectPedidosPOJO.setValorTotal(CRUDPedidos.eValorTotal.getText().toString());
                            selectPedidosPOJO.setCodCondicaoRecebimento(VariavelPedidos.codigoCondRec);
                            selectPedidosPOJO.setEnviado("N");
                            selectPedidosPOJO.setCodForma(VariavelPedidos.codigoForma);
                            selectPedidosPOJO.setObservacao(CRUDPedidos.eMenssagem.getText().toString());
                            selectPedidosPOJO.setEmailCliente(CRUDPedidos.eEmail.getText().toString());
                            selectPedidosPOJO.setCodTabelaPreco(VariavelPedidos.codigoTabela);
                            selectPedidosPOJO.setRetorno("");
                            selectPedidosPOJO.setCodOperador(VariavelPedidos.codigoOperacao);
                            selectPedidosPOJO.setFlex(novoFlex);
                            // md5 and codPedido come from the order currently open, so the save
                            // targets that same order.
                            selectPedidosPOJO.setMd5(CRUDPedidos.selectPedidosPOJO.getMd5());
                            selectPedidosPOJO.setCodPedido(CRUDPedidos.selectPedidosPOJO.getCodPedido());

                            PedidosDAO pedidosDAO = new PedidosDAO(CRUDProdutos.this, CRUDProdutos.this);
                            // The first argument is true when codPedido is 0 or less, which treats
                            // the save as a new order. The full line list is saved along with the
                            // header.
                            pedidosDAO.gravarPedido((selectPedidosPOJO.getCodPedido() <= 0), 1, CRUDPedidos.produtoPedidos, selectPedidosPOJO);

                        }

                        //Seta o state da lista de produto novamente
                        lProdutos.onRestoreInstanceState(state);

                        // With ABRIR_TECLADO_AFTER_INSERT at its default of 0, focus returns to
                        // the filter with the keyboard open, ready for the next product.
                        if  (configuracaoLocalDAO.findValorByParamInt("ABRIR_TECLADO_AFTER_INSERT", 0) == 0) {
                            eProdutos.requestFocus();
                            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            mgr.showSoftInput(eProdutos, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }

                }

            }

        });

        //Botão exclui todos o agrupamentos da lista e mostra todos os produtos
        ibLimparAgrupamento.setOnClickListener(new View.OnClickListener() {

            // Restores the all-groups label and reloads the static
            // ProdutosPocketDAO.listaProdutoPockets, which the filters and price lookups read.
            @Override
            public void onClick(View v) {

                eAgrupamento.setText("TODOS OS AGRUPAMENTOS");

                ProdutosPocketDAO poPocketDAO = new ProdutosPocketDAO(CRUDProdutos.this, CRUDProdutos.this);
                poPocketDAO.selecionaTabelaProdutoPocket(eAgrupamento.getText().toString(), 0);

                lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, ProdutosPocketDAO.listaProdutoPockets, CRUDProdutos.this));

            }

        });

        //Botão limpa o filtro de produtos
        ibLimparProduto.setOnClickListener(new View.OnClickListener() {

            // Clearing the text fires the filter watcher, so one second later the unfiltered list
            // is shown.
            @Override
            public void onClick(View v) {
                eProdutos.setText("");
            }

        });

        //Imagebuttn Filtro
        ibFiltro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the search-mode chooser dialog.
                Filtro filtro = new Filtro(CRUDProdutos.this, CRUDProdutos.this);
                filtro.telaFitro();

            }

        });

        //ONFOCUS
        eQuantidade.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Selects the quantity on every focus change. On losing focus with a product selected,
            // a value of 1 or less becomes "1", so 0.5 becomes 1. A parse error also resets it to
            // 1 with a warning.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

                eQuantidade.selectAll();

                if (VariavelProduto.codigoProduto > 0) {

                    try {

                        if ((hasFocus == false) && (reusableMethods.formataPreco(eQuantidade.getText().toString()) <= 1)) {

                            eQuantidade.setText("1");

                        }

                    } catch (Exception e) {
                        Toast.makeText(CRUDProdutos.this, "Proibido quantidade negativo ou = 0.", Toast.LENGTH_LONG).show();
                        eQuantidade.setText(""+1);
                    }

                } else {

                    Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_LONG).show();

                }

            }
        });

        //Campo quantidade do produto
        eQuantidade.addTextChangedListener(new TextWatcher() {

            // Reprices the product on each quantity change. An offer price for this quantity wins;
            // otherwise a variation price for the order context is computed. The price field is
            // then updated, and that fires the price watcher's discount check.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(VariavelProduto.codigoProduto > 0) {

                    ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);
                    // Key in the "product/class" form, matching what procurarPrecoPorCodigo builds
                    // for each item.
                    String codProdutoCalas = String.valueOf(VariavelProduto.codigoProduto) + "/" + String.valueOf(VariavelProduto.codigoProdutoClas);

                    //Pega o preço da tabela de produtos pocket
                    String precoTabelaProduto = procurarPrecoPorCodigo(codProdutoCalas, ProdutosPocketDAO.listaProdutoPockets);
                    // Table price for the product, class and current unit. procurarPrecoPorCodigo
                    // returns null when nothing matches.
                    double preco = reusableMethods.formataPreco(precoTabelaProduto);
                    double quantidade = 1;

                    try {
                        quantidade = reusableMethods.formataPreco(eQuantidade.getText().toString());
                    } catch (Exception e) {
                    }

                    // A quantity of zero or below, including one left at 0 by the parser, empties
                    // the price field.
                    if (quantidade > 0) {

                        CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(CRUDProdutos.this, CRUDProdutos.this);
                        // Offer price for this quantity, with the quantity formatted to three
                        // decimals and the branch, average term and unit of the current order.
                        double valorNovo = calcularPrecoOferta.calcularPrecoEmOferta(VariavelProduto.codigoProduto,VariavelProduto.codigoProdutoClas, String.format("%.3f", quantidade), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelPedidos.codigoPrazoMedio, String.valueOf(preco), 2, VariavelProduto.codUnidadeMedida, null);

                        // An offer applies only when it is non-zero and differs from the table
                        // price; otherwise the variation rules below are used.
                        if ((valorNovo != 0) && (valorNovo != preco)) {

                            // When the offer equals the stored unit price, the price already in
                            // the field is kept, so a manual edit survives later quantity changes.
                            // Otherwise valorUnitProd is updated. Example: table 10.00 with an
                            // offer of 9.00 sets valorUnitProd to 9.00 once, and later changes
                            // keep the typed value.
                            if (VariavelProduto.valorUnitProd == valorNovo) {
                                valorNovo = reusableMethods.formataPreco(ePreco.getText().toString());
                            } else {
                                VariavelProduto.valorUnitProd = valorNovo;
                            }

                            // This setText fires the price watcher, which checks the limit against
                            // the valorUnitProd just set.
                            ePreco.setText(FormatUtils.doubleToString(valorNovo , 2));
                            ePreco.setTextColor(Color.parseColor("#000000"));

                        } else {
                            // Variation pricing needs the order's emission date, parsed from
                            // dd/MM/yyyy and passed as yyyy-MM-dd.
                            CalcularVariacao calcularVariacao = new CalcularVariacao(CRUDProdutos.this, CRUDProdutos.this);
                            Date data = null;
                            try {
                                data = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String dataEmissao = datePraMed.format(data);

                            // The variation depends on product, groups, table, partner type,
                            // payment form and condition, term, date, brand, tax group, partner,
                            // unit and city.
                            valorNovo = calcularVariacao.calcularVariacaoPrecoProduto(VariavelProduto.codigoProduto, VariavelProduto.codigoProdutoClas, VariavelProduto.codGrupoNivel1, VariavelProduto.codGrupoNivel2,
                                    VariavelProduto.codGrupoNivel3, VariavelPedidos.codigoTabela, VariavelPedidos.codigoTipoParceiro, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, VariavelPedidos.codigoPrazoMedio, dataEmissao,
                                    VariavelProduto.dscMarca, VariavelProduto.grupoFiscal, String.valueOf(preco), VariavelParceiro.codigoParceiro, VariavelProduto.codUnidadeMedida, VariavelParceiro.codigoCidade);

                            if (VariavelProduto.valorUnitProd == valorNovo) {
                                valorNovo = reusableMethods.formataPreco(ePreco.getText().toString());
                            } else {
                                VariavelProduto.valorUnitProd = valorNovo;
                            }

                            ePreco.setText(FormatUtils.doubleToString(valorNovo , 2));
                        }
                    } else {
                        ePreco.setText("");
                    }

                }else {
                    Toast.makeText(CRUDProdutos.this, "Informe um produto.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Campo quantidade selecionar tudo
        eQuantidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eQuantidade.selectAll();
            }
        });

        // Shows the totals of lines already in the order as soon as the screen opens.
        somaTotalVenda();

        // Enables or disables manual price editing from LIBERAR_PRECO.
        verificaCampoPreco();

        //Menu Pocket DAO
        selectProdutosPocketPOJOs.setDscProduto("££MENU¢¢");

        ProdutosPocketDAO poPocketDAO = new ProdutosPocketDAO(CRUDProdutos.this, CRUDProdutos.this);
        VariavelProduto.objetoTotal = true;
        poPocketDAO.selecionaTabelaProdutoPocket("TODOS OS AGRUPAMENTOS", 0);

        lMenuProdutos.setAdapter(new MenuProdutosAdapter(CRUDProdutos.this, selectProdutosPocketPOJOs,  CRUDProdutos.this));
        lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, ProdutosPocketDAO.listaProdutoPockets, CRUDProdutos.this));

        eQuantidade.selectAll();

        // Stored search mode from 0 to 4; an empty stored value means mode 0.
        String selecao = Preference.get(this, "selecao_produto");

        int icon = 0;

        int selecaoInt = 0;

        // An empty stored value keeps selecaoInt at 0.
        if (!selecao.equals("")) {

            selecaoInt = Integer.parseInt(selecao);

        }

        // Picks the icon for the mode. Code and barcode modes switch the filter to a numeric
        // keyboard.
        switch (selecaoInt) {

            case 0 :
                icon = R.drawable.letras_32;
                break;

            case 1 :
                icon = R.drawable.numeros_32;
                eProdutos.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case 2 :
                icon = R.drawable.codigo_barra_32;
                eProdutos.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

            case 3 :
                icon = R.drawable.ref_fabrica_32;
                break;

            case 4 :
                icon = R.drawable.cod_descricao_32;
                break;

        }
        // filtro is the stored mode plus one: 1 description, 2 exact code, 3 barcode prefix, 4
        // factory reference, 5 code combined with description and brand. Timer_Tick branches on
        // these values.
        VariavelProduto.filtro = selecaoInt + 1;

        ibFiltro.setImageDrawable(getResources().getDrawable(icon));

        // When the caller passes cod_produto, the filter is prefilled with that code in exact-code
        // mode. The watcher fires on setText, but the tick runs a second later and reads filtro 2
        // by then.
        int codProduto = getIntent().getIntExtra("cod_produto", 0);

        if (codProduto > 0) {

            eProdutos.setText(String.valueOf(codProduto));
            VariavelProduto.filtro = 2;
            eProdutos.setInputType(InputType.TYPE_CLASS_NUMBER);

        }

    }

    /**
     * Timer runs its task on its own thread, so the list update is posted to the UI thread.
     */
    private void timerMethod() {
        //Executa a atualização da lista na thread de UI
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Applies the current filter text to the loaded product list and rebinds lProdutos. A leading
     * '/' selects an alternate mapping in which filtro 1 searches factory reference with the slash
     * removed. Modes 4 and 5 have no '/' branch, so the list stays as it was.
     */
    private Runnable Timer_Tick = new Runnable() {
        public void run() {

            try {

                if (eProdutos.getText().toString().compareTo("") != 0) {

                    // With '/', modes 2 and 3 receive the full text, slash included.
                    if (eProdutos.getText().toString().charAt(0) == '/') {

                        if (VariavelProduto.filtro == 1) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarProdutosPocketRefFabrica((eProdutos.getText().toString().substring(1, eProdutos.getText().toString().length())), ProdutosPocketDAO.listaProdutoPockets), CRUDProdutos.this));
                        } else if (VariavelProduto.filtro == 2) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarCodigoProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets, false), CRUDProdutos.this));
                        } else if (VariavelProduto.filtro == 3) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarCodBarrasProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets), CRUDProdutos.this));
                        }

                    } else {

                        if (VariavelProduto.filtro == 1) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets), CRUDProdutos.this));
                        } else if (VariavelProduto.filtro == 2) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarCodigoProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets, false), CRUDProdutos.this));
                        } else if (VariavelProduto.filtro == 3) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarCodBarrasProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets), CRUDProdutos.this));
                        } else if (VariavelProduto.filtro == 4) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarProdutosPocketRefFabrica(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets), CRUDProdutos.this));
                        } else if (VariavelProduto.filtro == 5) {
                            lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarCodigoProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets, true), CRUDProdutos.this));
                        }

                    }

                } else {

                    // An empty filter goes through procurarProdutosPocket with "". Both like modes
                    // then return every product that passes the stock check.
                    lProdutos.setAdapter(new ProdutosAdapter(CRUDProdutos.this, procurarProdutosPocket(eProdutos.getText().toString(), ProdutosPocketDAO.listaProdutoPockets), CRUDProdutos.this));

                }

                // Ends the repeating timer after a completed run; an exception above skips this
                // line.
                myTimer.cancel();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the match mode read in onCreate: "S" for substring or "N" for prefix.
     */
    public String verificaLikeChecked() {

        return like;

    }

    /**
     * Description search. "N" keeps products whose description starts with the text, ignoring
     * case. "S" keeps products whose "description brand" contains the text, case-sensitively, once
     * two or more characters are typed; zero or one character keeps everything. Each match must
     * also pass isStockProduct.
     */
    public ArrayList<ProdutoPocket> procurarProdutosPocket(String digito, ArrayList<ProdutoPocket> array) {

        ArrayList<ProdutoPocket> listaPesquisa = new ArrayList<ProdutoPocket>();
        String verificaLike = verificaLikeChecked();
        String digitoProduto = "";
        double qtdEstoque;
        int i;
        if (verificaLike.equals("N")) {

            //Verifique o tamanho da string digitada
            int TamTextView = digito.length();

            for (i = 0; i < array.size(); ++i) {

                //Adiciona ao array de pesquisa se o nome do produto começar com a string digitada
                digitoProduto = array.get(i).getDscProduto();
                qtdEstoque = ReusableMethods.formataPrecoDouble(array.get(i).getQtdEstoque());
                // The length check prevents subSequence from running past a description shorter
                // than the typed text.
                if ( (TamTextView <= digitoProduto.length()) && digito.equalsIgnoreCase(String.valueOf(digitoProduto.subSequence(0, TamTextView)))) {
                    if (isStockProduct(qtdEstoque)) {
                        listaPesquisa.add(array.get(i));
                    }
                }

            }

        }else if (verificaLike.equals("S")) {

            int TamTextView = digito.length();

            String digitadoTexto = digito.toString();

            String descricaoProduto;
            for (i = 0; i < array.size(); ++i) {
                digitoProduto = "";
                if (array.get(i).getMarca() != null) {
                    digitoProduto += array.get(i).getMarca() != null ? array.get(i).getMarca() : "";
                }
                //Adiciona ao array de pesquisa se a descrição e marca contiverem a string digitada
                descricaoProduto = array.get(i).getDscProduto().toString() + " " + digitoProduto;
                qtdEstoque = ReusableMethods.formataPrecoDouble(array.get(i).getQtdEstoque());
                // Example: "CA" matches description "CAFE" with brand "X" through "CAFE X", while
                // a single "C" returns every product in stock.
                if (TamTextView > 1) {
                    if ((descricaoProduto.contains(digitadoTexto))) {
                        if (isStockProduct(qtdEstoque)) {
                            listaPesquisa.add(array.get(i));
                        }
                    }
                } else {
                    if (isStockProduct(qtdEstoque)) {
                        listaPesquisa.add(array.get(i));
                    }
                }
            }

        }
        return listaPesquisa;

    }

    /**
     * Factory-reference search. With the like mode "S" (any case), it keeps references containing
     * the text; otherwise references starting with it. Both comparisons are case-sensitive, and an
     * empty text keeps every product in stock.
     */
    public ArrayList<ProdutoPocket> procurarProdutosPocketRefFabrica(String digito, ArrayList<ProdutoPocket> array) {
        ArrayList<ProdutoPocket> listaPesquisa = new ArrayList<ProdutoPocket>();
        double qtdEstoque;
        String refFabrica = "";

        int TamTextView = digito.length();

        for (int i = 0; i < array.size(); ++i) {

            qtdEstoque = ReusableMethods.formataPrecoDouble(array.get(i).getQtdEstoque());

            // String.valueOf turns a null reference into the text "null", so a null reference does
            // not break the comparisons.
            refFabrica = String.valueOf(array.get(i).getRefFabrica());

            if (TamTextView > 0) {

                if (TamTextView <= refFabrica.length()) {

                    if(like.equalsIgnoreCase("S")){
                        if (((refFabrica.contains(digito)))) {
                            if (isStockProduct(qtdEstoque)) {
                                listaPesquisa.add(array.get(i));
                            }
                        }
                    } else if ((refFabrica.startsWith(digito))) {
                        if (isStockProduct(qtdEstoque)) {
                            listaPesquisa.add(array.get(i));
                        }
                    }

                }

            } else {
                if (isStockProduct(qtdEstoque)) {
                    listaPesquisa.add(array.get(i));
                }
            }

        }
        return listaPesquisa;
    }

    /**
     * Code search. Without combination, the code must equal the whole text, so "12" finds code 12
     * but not 123. With combination, "code description brand" only needs to contain the text. The
     * stock check applies only to the exact-code match, and an empty text keeps every product in
     * stock.
     */
    public ArrayList<ProdutoPocket> procurarCodigoProdutosPocket(String digito, ArrayList<ProdutoPocket> array, boolean combination) {

        ArrayList<ProdutoPocket> listaPesquisa = new ArrayList<ProdutoPocket>();
        String combinationProduct = "";

        String getMarca;

        double qtdEstoque;

        //Verifique o tamanho da string digitada
        int TamTextView = digito.length();

        for (int i = 0; i < array.size(); ++i) {

            getMarca = "";

            if (array.get(i).getMarca() != null) {
                getMarca = array.get(i).getMarca() != null ? array.get(i).getMarca() : "";
            }

            // The combined key is just the code when combination is false.
            combinationProduct = String.valueOf(array.get(i).getCodProduto()) + (combination ? " " + array.get(i).getDscProduto() + " " + getMarca : "");
            qtdEstoque = ReusableMethods.formataPrecoDouble(array.get(i).getQtdEstoque());
            if (TamTextView > 0) {
                if( TamTextView <= combinationProduct.length()) {
                    if ((combination && combinationProduct.contains(digito)) || (digito.equalsIgnoreCase(combinationProduct) && isStockProduct(qtdEstoque))) {
                        listaPesquisa.add(array.get(i));
                    }
                }
            } else {
                if (isStockProduct(qtdEstoque)) {
                    listaPesquisa.add(array.get(i));
                }
            }

        }

        return listaPesquisa;

    }

    /**
     * Barcode search: keeps products whose barcode starts with the typed text, ignoring case and
     * filtered by stock. An empty text matches every barcode.
     */
    public ArrayList<ProdutoPocket> procurarCodBarrasProdutosPocket(String digito, ArrayList<ProdutoPocket> array){

        ArrayList<ProdutoPocket> listaPesquisa = new ArrayList<ProdutoPocket>();
        double qtdEstoque;
        //Verifique o tamanho da string digitada
        int TamTextView = digito.length();

        for (int i=0; i<array.size(); ++i) {

            String getCodBarras = array.get(i).getCodBarras();
            qtdEstoque = ReusableMethods.formataPrecoDouble(array.get(i).getQtdEstoque());
            if ((TamTextView <= getCodBarras.length()) && (digito.equalsIgnoreCase(String.valueOf(getCodBarras.subSequence(0, TamTextView))))) {
                if (isStockProduct(qtdEstoque)) {
                    listaPesquisa.add(array.get(i));
                }
            }

        }
        return listaPesquisa;
    }

    /**
     * Looks up the price for a "product/class" key and the selected unit. Every item is scanned
     * and the last match wins. No match returns null, and an empty key returns the price of the
     * last item in the list.
     */
    @Deprecated
    public String procurarPrecoPorCodigo(String digito, ArrayList<ProdutoPocket> array) {

        String preco = null;

        //Verifique o tamanho da string digitada
        int TamTextView = digito.length();

        for (int i=0; i<array.size(); i++) {

            //Chave "produto/classe" do item
            String chaveProdutoClasse = String.valueOf(array.get(i).getCodProduto()) + "/" + String.valueOf(array.get(i).getCodProdutoClass());

            if (TamTextView > 0) {

                if((TamTextView <= chaveProdutoClasse.length()) && digito.equalsIgnoreCase(chaveProdutoClasse)) {

                    // The unit must match VariavelProduto.codUnidadeMedida, so the same product
                    // and class in another unit is ignored.
                    if (VariavelProduto.codUnidadeMedida == array.get(i).getCodUnidadeMedida()) {
                        preco = array.get(i).getPreco();
                    }

                }

            } else {

                preco = array.get(i).getPreco();

            }

        }
        return preco;
    }

    /**
     * List price of the first loaded item matching the selected product, class and unit. With no
     * match, the string "0,00" is converted instead.
     */
    public double getPrecoLista () {
        String preco = "0,00";

        for (ProdutoPocket pocket : ProdutosPocketDAO.listaProdutoPockets) {
            if ((VariavelProduto.codigoProduto == pocket.getCodProduto()) && (VariavelProduto.codigoProdutoClas == pocket.getCodProdutoClass()) && (VariavelProduto.codUnidadeMedida == pocket.getCodUnidadeMedida())) {
                preco = pocket.getPreco();
                break;
            }
        }
        return ReusableMethods.formataPrecoDouble(preco);
    }

    /**
     * Sums the quantity of every order line with the selected product and class, whatever the
     * unit. Example: lines of 2 and 3 give 5.
     */
    public double getQuantidadeTotalProdutoPedido () {
        ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);
        double quantidade = 0.0;
        for (ProdutoPedido produtoPedido : CRUDPedidos.produtoPedidos) {
            if ((produtoPedido.getCodProduto() == VariavelProduto.codigoProduto) && (produtoPedido.getCodClassificacao() == VariavelProduto.codigoProdutoClas)) {
                quantidade += reusableMethods.formataPreco(produtoPedido.getQuantidade());
            }
        }
        return quantidade;
    }

    /**
     * Opens the repesagem dialog. The reference price is the unit price divided by the product
     * weight, and the total is weight × that price. Save is blocked when the total exceeds unit
     * price × typed quantity. Saving adds the amount to the discount and re-runs the add button.
     */
    private void calcularRepesagem() {
        DialogCustom.open(this, R.layout.repesagem, new br.com.ralvitia.UltraFV.dialog.DialogInterface() {
            @Override
            public void registerComponents(View view, final android.app.Dialog dialog) {
                TextView tProduto = (TextView) view.findViewById(R.id.tvProdutoRepesagem);
                TextView tCodProduto = (TextView) view.findViewById(R.id.tvCodProdutoRepesagem);
                final TextView tvErrorRepesagem = (TextView) view.findViewById(R.id.tvErrorRepesagem);
                tProduto.setText("Produto : " + VariavelProduto.nomeProduto);
                tCodProduto.setText("Código : " + VariavelProduto.codigoProduto);

                final EditText edPesoRepesagem = (EditText) view.findViewById(R.id.edPesoRepesagem);
                final EditText edPrecoRepesagem = (EditText) view.findViewById(R.id.edPrecoRepesagem);
                final EditText edTotalRepesagem = (EditText) view.findViewById(R.id.edTotalRepesagem);
                final Button btSalvarRepesagem = (Button) view.findViewById(R.id.btSalvarRepesagem);
                Button btCancelarRepesagem = (Button) view.findViewById(R.id.btCancelarRepesagem);

                // Example: valorUnitProd 20.00 with pesoProduto 4 gives 5.00 per weight unit.
                double precoMedio = (VariavelProduto.valorUnitProd / ReusableMethods.formataPrecoDouble(VariavelProduto.pesoProduto));
                edPesoRepesagem.setText(ReusableMethods.formataPrecoDoubleToString(VariavelProduto.pesoRepesagem ,4 , false));
                edPrecoRepesagem.setText(ReusableMethods.formataPrecoDoubleToString(precoMedio ,2 , false));
                edTotalRepesagem.setText(ReusableMethods.formataPrecoDoubleToString(VariavelProduto.valorRepesagem ,2 , true));

                // Only the weight field recalculates the total; edits to the price field take
                // effect the next time the weight changes.
                edPesoRepesagem.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Double totalRepesagem = 0.0;
                        totalRepesagem = ReusableMethods.formataPrecoDouble(edPesoRepesagem.getText().toString()) * ReusableMethods.formataPrecoDouble(edPrecoRepesagem.getText().toString());
                        edTotalRepesagem.setText(ReusableMethods.formataPrecoDoubleToString(totalRepesagem, 2, true));

                        double qtdPorEditText =  ReusableMethods.formataPrecoDouble(eQuantidade.getText().toString());
                        double valorTotalProduto = VariavelProduto.valorUnitProd * qtdPorEditText;
                        // Example: a quantity of 2 at 20.00 caps the total at 40.00, so 9 × 5.00 =
                        // 45.00 disables save.
                        if (totalRepesagem > valorTotalProduto) {
                            btSalvarRepesagem.setEnabled(false);
                            tvErrorRepesagem.setText("O valor de repesagem não pode ser maior que o valor total desse produto ");
                        } else {
                            btSalvarRepesagem.setEnabled(true);
                            tvErrorRepesagem.setText("");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                });

                // Stores the new repesagem and clicks add. Because the values now differ from the
                // stored line, add takes the repesagem-update path when the quantity is unchanged.
                btSalvarRepesagem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Double valorRepesagem = 0.0;

                        // Removes any "R$ " prefix the formatted total may carry before parsing.
                        valorRepesagem = ReusableMethods.formataPrecoDouble(edTotalRepesagem.getText().toString().replace("R$ ", ""));

                        // The percentage is recomputed over unit price × quantity. Example: a
                        // discount of 0 plus a repesagem of 10.00, with 20.00 × 2, gives 25%.
                        VariavelProduto.valorDesconto = VariavelProduto.valorDesconto + valorRepesagem;
                        VariavelProduto.percentualDesconto = (VariavelProduto.valorDesconto / (VariavelProduto.valorUnitProd * ReusableMethods.formataPrecoDouble(eQuantidade.getText().toString()))) * 100.0;

                        VariavelProduto.pesoRepesagem = ReusableMethods.formataPrecoDouble(edPesoRepesagem.getText().toString());
                        VariavelProduto.valorRepesagem = valorRepesagem;

                        dialog.dismiss();
                        CRUDProdutos.this.ibAdicionar.performClick();


                    }
                });

                btCancelarRepesagem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sums the quantities (across mixed units) and line totals of the whole order, plus the flex
     * values when EXIBE_FLEX_PEDVENDA is "S", then shows them.
     */
    public void somaTotalVenda() {

        ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

        double qtdP = 0;
        double valorProduto = 0;
        double valorProdutoS = 0;
        double saldoFlexPara = 0;

        for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {

            qtdP = qtdP + reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getQuantidade().toString());
            valorProduto = valorProduto + reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getTotal());

            reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getCredito().toString());

            // Flex is read per line only when the parameter is "S"; otherwise the flex total
            // passed on stays 0.
            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {

                saldoFlexPara  = reusableMethods.formataPreco(CRUDPedidos.produtoPedidos.get(i).getFlex().toString());
                valorProdutoS = valorProdutoS + saldoFlexPara;

            }

        }
        atualizaInformacoesPedido(qtdP, valorProduto, valorProdutoS);

    }

    /**
     * Writes the same summary to this screen and to CRUDProdutosNovo's label. Each write has its
     * own try, so a failure on one label does not stop the other.
     */
    private void atualizaInformacoesPedido(Double quantidade,Double valorTotal, Double valorTotalFlex) {

        // The quantity shows up to three decimals and at least one integer digit, so 3.50 shows as
        // 3.5.
        DecimalFormat format = new DecimalFormat("#######0.###");

        try {

            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {

                DecimalFormat formatS = new DecimalFormat("#######0.00##");
                tInformacoesPedido.setText("Qtd: " + format.format(quantidade) + " | Valor: " + String.format("%.2f", valorTotal) + " | Saldo Flex: " + formatS.format(valorTotalFlex));

            } else {

                tInformacoesPedido.setText("Qtd: " + format.format(quantidade) + " | Valor: " + String.format("%.2f", valorTotal));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mirrors the summary on CRUDProdutosNovo's static label.
        try {

            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {

                DecimalFormat formatS = new DecimalFormat("#######0.00##");
                CRUDProdutosNovo.tInformacoesPedido.setText("Qtd: " + format.format(quantidade) + " | Valor: " + String.format("%.2f", valorTotal) + " | Saldo Flex: " + formatS.format(valorTotalFlex));

            } else {

                CRUDProdutosNovo.tInformacoesPedido.setText("Qtd: " + format.format(quantidade) + " | Valor: " + String.format("%.2f", valorTotal));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Verifica se o produto já foi adicionado ao pedido
    public int verificaProdutos(int codProduto, int classeProdutos, int codUnidadeMedida) {

        // Duplicate check used by the add button.
        ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);
        int produtoRepetido = 0;

        for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {

            ProdutoPedido produtoPedido = CRUDPedidos.produtoPedidos.get(i);

            // A duplicate needs the same product, class and unit; another unit becomes a separate
            // line. The first duplicate opens CRUDSomaProduto with the typed quantity, the price
            // and the line index, and the method returns 1, which ends the add; with no duplicate
            // it returns 0.
            if (produtoPedido.getCodProduto() == codProduto
                    && produtoPedido.getCodClassificacao() == classeProdutos
                    && produtoPedido.getCodUnidadeMedida() == codUnidadeMedida) {
                final int indexProduto = i;
                CRUDSomaProduto somaProduto = new CRUDSomaProduto(CRUDProdutos.this, CRUDProdutos.this);
                somaProduto.montarTela(reusableMethods.formataPreco(eQuantidade.getText().toString()), indexProduto, reusableMethods.formataPreco(ePreco.getText().toString()),null);

                produtoRepetido = 1;
                break;
            }
        }

        return produtoRepetido;
    }

    //Verifica se a quantidade informada difere da já lançada no pedido para o produto
    public boolean alterandoQtdeProduto() {
        // Compares the typed quantity with the first order line of the same product and class.
        // With no such line the comparison is against 0, so the result is true unless the field is
        // 0.
        double qtdProdutoPedido = 0.0;
        double qtdTela = ReusableMethods.formataPrecoDouble(eQuantidade.getText().toString());
        for (ProdutoPedido produtoPedido : CRUDPedidos.produtoPedidos) {
            if (VariavelProduto.codigoProduto == produtoPedido.getCodProduto() && VariavelProduto.codigoProdutoClas == produtoPedido.getCodClassificacao()) {
                qtdProdutoPedido = ReusableMethods.formataPrecoDouble(produtoPedido.getQuantidade());
                break;
            }
        }
        return qtdTela != qtdProdutoPedido;
    }

    /**
     * True only when the order has lines and the first line with the same product code (class not
     * checked) stores repesagem values different from the current ones. With no such line the
     * current values are compared with themselves, giving false.
     */
    public static boolean editandoRepesagem() {
        if (CRUDPedidos.produtoPedidos.size() > 0) {
            double repesagemProdutoPedido = VariavelProduto.valorRepesagem;
            double pesoRepesagemProdutoPedido = VariavelProduto.pesoRepesagem;
            for (ProdutoPedido produtoPedido : CRUDPedidos.produtoPedidos) {
                if (produtoPedido.getCodProduto() == VariavelProduto.codigoProduto ) {
                    repesagemProdutoPedido = ReusableMethods.formataPrecoDouble(produtoPedido.getValorRepesagem());
                    pesoRepesagemProdutoPedido = ReusableMethods.formataPrecoDouble(produtoPedido.getPesoRepesagem());
                    break;
                }
            }

            // Both weight and value must match for the line to count as unchanged.
            if(repesagemProdutoPedido == VariavelProduto.valorRepesagem && pesoRepesagemProdutoPedido == VariavelProduto.pesoRepesagem) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Updates the first line with the given product and class in place: quantity, informed price,
     * discount, total and repesagem fields. It returns without changes when no such line exists.
     */
    public void alteraRepesagemProduto(int codProduto, int classeProduto){
        ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

        //Pega a posição do produto no array
        int i;
        for (i = 0; i < CRUDPedidos.produtoPedidos.size(); ++i) {

            if (CRUDPedidos.produtoPedidos.get(i).getCodProduto() == codProduto
                    && CRUDPedidos.produtoPedidos.get(i).getCodClassificacao() == classeProduto) {
                break;
            }
        }
        // Reaching the end of the loop means no line matched.
        if (i >= CRUDPedidos.produtoPedidos.size()) {
            return;
        }

        //Seta os valores
        double valorUnitario = 0;

        valorUnitario = reusableMethods.formataPreco(ePreco.getText().toString());

        // The quantity written back is the total over every line of this product and class.
        double quantidadeTotal = getQuantidadeTotalProdutoPedido(); // soma das quantidades já inseridas no pedido
        // Example: price 20.00, quantity 2 and a discount of 10.00 give a total of 30.00.
        double total = reusableMethods.formataPreco(String.valueOf((valorUnitario * quantidadeTotal) - VariavelProduto.valorDesconto));

        CRUDPedidos.produtoPedidos.get(i).setQuantidade(String.format("%.3f", quantidadeTotal));
        CRUDPedidos.produtoPedidos.get(i).setValorInformado(String.format("%.2f", valorUnitario));
        CRUDPedidos.produtoPedidos.get(i).setPercentualDesconto(String.format("%.2f", VariavelProduto.percentualDesconto));
        CRUDPedidos.produtoPedidos.get(i).setValorDesconto(String.format("%.2f", VariavelProduto.valorDesconto));
        CRUDPedidos.produtoPedidos.get(i).setTotal(String.format("%.2f", total));
        CRUDPedidos.produtoPedidos.get(i).setPesoRepesagem(String.format("%.4f", VariavelProduto.pesoRepesagem));
        CRUDPedidos.produtoPedidos.get(i).setValorRepesagem(String.format("%.2f",VariavelProduto.valorRepesagem));
    }

    /**
     * Removes lines still flagged as new, that is, lines not yet confirmed by
     * modificaEstatusProdutosPedido.
     */
    public void excluiProdutosPedido() {

        for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {

            if (CRUDPedidos.produtoPedidos.get(i).getNovo() == true) {
                CRUDPedidos.produtoPedidos.remove(i);
                // Removing shifts the next line into slot i, so the index steps back to check that
                // slot again.
                --i;
            }

        }

    }

    /**
     * Clears the new flag on every line; called after each successful add.
     */
    public void modificaEstatusProdutosPedido () {
        for (int i = 0; i < CRUDPedidos.produtoPedidos.size(); i++) {
            CRUDPedidos.produtoPedidos.get(i).setNovo(false);
        }
    }

    //Verifica se o preço pode ser alterado manualmente
    public void verificaCampoPreco() {

        // Only "S" enables manual price entry; "N" and any other value disable it.
        String liberarPreco = parametrosDAO.getValorParametro("LIBERAR_PRECO");

        if (liberarPreco.equals("N")) {

            ePreco.setEnabled(false);

        } else if (liberarPreco.equals("S")) {

            ePreco.setEnabled(true);

        } else {

            ePreco.setEnabled(false);

        }

    }

    //Limpa os valores de produto
    public static void limparValoresProduto () {

        // Resets the group code and the product identity, groups, brand, name, unit, offer flag,
        // prices and unit factors, plus repesagem and discount values. Fields not listed here,
        // such as percentualDesconto and codUnidadeMedida, keep their values.
        VariavelAgrupamento.codigoAgrupamento = 0;
        VariavelProduto.codigoProduto = 0;
        VariavelProduto.codigoProdutoClas = 0;
        VariavelProduto.codGrupoNivel1 = 0;
        VariavelProduto.codGrupoNivel2 = 0;
        VariavelProduto.codGrupoNivel3 = 0;
        VariavelProduto.grupoFiscal = 0;
        VariavelProduto.dscMarca = "";
        VariavelProduto.nomeProduto = "";
        VariavelProduto.uniMedida  = "";
        VariavelProduto.precoOferta = "";
        VariavelProduto.valorUnitProd = 0;
        VariavelProduto.valorTabela = 0;
        VariavelProduto.descricaoUnidadeMedida = "";
        VariavelProduto.qtdUnidadeMedida = 0;
        VariavelProduto.qtdUnidadeMedidaFinal = 0;
        VariavelProduto.pesoRepesagem = 0;
        VariavelProduto.valorRepesagem = 0;
        VariavelProduto.valorDesconto = 0;

    }

    //Limita a quantidade de dígitos antes e depois do ponto decimal
    public String PerfectDecimal(String str, int MAX_BEFORE_POINT, int MAX_DECIMAL){

        // Keeps at most MAX_BEFORE_POINT digits before the '.' and MAX_DECIMAL after it, cutting
        // the text at the first character over a limit; only '.' is treated as the separator. The
        // string must not be empty. Examples with 8 and 4: ".5" becomes "0.5", "1.23456" becomes
        // "1.2345", and "123456789" becomes "12345678".
        if (str.charAt(0) == '.') str = "0"+str;
        int max = str.length();

        String rFinal = "";
        boolean after = false;
        int i = 0, up = 0, decimal = 0; char t;
        while(i < max) {
            t = str.charAt(i);
            if(t != '.' && after == false) {
                up++;
                if(up > MAX_BEFORE_POINT) return rFinal;
            } else if(t == '.') {
                after = true;
            } else {
                decimal++;
                if(decimal > MAX_DECIMAL)
                    return rFinal;
            }
            rFinal = rFinal + t;
            i++;
        }
        return rFinal;
    }

    /**
     * Opens the app database and returns the PRECO of the first PRODUTOS_POCKET row for the
     * product and class (any unit), or 0.0 when no row exists.
     */
    public double procuraPrecoTabela (int produto, int classe) {
        dbGestao = openOrCreateDatabase(NOME_BANCO, MODE_PRIVATE,null);

        ReusableMethods reusableMethods = new ReusableMethods(CRUDProdutos.this, CRUDProdutos.this);

        String sql = "SELECT PRECO FROM PRODUTOS_POCKET WHERE CODPRODUTO = " + produto + " AND CODPRODUTO_CLAS = " + classe + ";";

        Cursor cursor = dbGestao.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            return reusableMethods.formataPreco(cursor.getString(0));

        } else {

            return 0.0;

        }

    }

    /**
     * A product passes when its stock is above zero, or when EXIBIR_PRODUTOS_SEM_ESTOQUE allows
     * products without stock. Example: stock 0 with the setting "N" hides the product.
     */
    private boolean isStockProduct(double qtd){

        if (!(qtd <= 0) || exibirProdutosSemEstoque) {
            return true;
        }
        return false;
    }
}
