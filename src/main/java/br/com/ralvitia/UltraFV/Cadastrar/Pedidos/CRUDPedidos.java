/*
 * Activity that creates, edits, copies or starts from a route a sales order. It keeps the header
 * in static widgets and the items in the static produtoPedidos list, so product screens, the
 * catalog and dialogs can change them directly. onCreate resets the shared values in
 * VariavelPedidos and VariavelParceiro and fills the spinners from DAO lists. It then chooses a
 * mode from flags the caller left and loads either a stored order or a route partner. Adding,
 * removing and discounting items go through atualizaPedido (list and totals) and gravarRascunho
 * (stored as not concluded). ST and IPI are kept in CalculoTributacoesService when
 * CALCULA_TRIBUTACOES is S. salvar checks the order, gravar writes it and may build a PDF, and
 * sair clears the flags and refreshes the calling screen.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Pedidos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.BuscaPedido;
import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Activity.Adapter.ValoresGestaoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.Peso;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes.ParceiroDetalheCRUD;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes.VariavelParceiroDetalhes;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter.MenuProdutosPedidosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter.ProdutosPedidosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.EditarProduto.CRUDEditarProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.DialogResponse;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico.ProdutoHistoricoActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Soma.CRUDSomaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.CRUDTituloCliente;
import br.com.ralvitia.UltraFV.Catalogo.CatalogoActivity;
import br.com.ralvitia.UltraFV.DAO.CondicoesRecebimentoDAO;
import br.com.ralvitia.UltraFV.DAO.CondicoesRecebimentoPrazoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.FormasPagarReceberDAO;
import br.com.ralvitia.UltraFV.DAO.OperacoesDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ParceirosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.DAO.PrecosTabelaDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.image.ImageLoadTask;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimento;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.model.tributacoes.IPI;
import br.com.ralvitia.UltraFV.model.tributacoes.ST;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;
import br.com.ralvitia.UltraFV.report.PedidoReport;
import br.com.ralvitia.UltraFV.services.tributacoes.CalculoTributacoesService;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CRUDPedidos extends Activity {

    //Modos de abertura da tela (decididos pelas variáveis estáticas de quem chama)
    private static final int NOVO = 0, EDICAO = 1, COPIA = 2, ROTA = 3;
    /**
     * Set once in onCreate. cancelar reads it for its message and to decide on deleting the draft,
     * and sair reads it to choose which screen to refresh.
     */
    private int modo;

    //Cabeçalho do pedido
    public static EditText eDataPedido, eCodigo, eParceiro, eEmail, eMenssagem, ePrazoEntrega,
            eValorProdutos, eValorDesconto, eValorTotal, ePercentualDesconto, eSaldoFlex;
    public static Spinner sFormaPagamento, sCondicaoPagar, sTabelaPreco;
    Spinner sOperacao;
    private static TextView tInformacoesPedido, tValorST, tValorIPI;

    //Lista de produtos do pedido
    public static ListView lProdutos;
    ListView lMenuProdutos;
    /**
     * Shared item list, emptied in onCreate. VariavelPedidos.posicaoProdutoPedido indexes into it,
     * with -1 for no selection, and item sequences are kept as 1..n.
     */
    public static ArrayList<ProdutoPedido> produtoPedidos = new ArrayList<>();

    //Botões
    ImageButton ibParceiro, ibDetalheParceiro, ibTitulos;
    Button bProdutos, bCatalogo, bHistorico, bEditarItem, bExcluirItem, bAplicarDesconto, bSalvar, bCancelar;

    //Códigos dos spinners
    public static String[] codigoFormaPagamento = new String[0];
    public static String[] codigoCondicaoPagar = new String[0];
    String[] codigoOperacao = new String[0];
    /**
     * Parallel lists of table codes and descriptions. adicionaPrecoTabela rebuilds both, and
     * sTabelaPreco shows valorTabelaPreco.
     */
    public static ArrayList<String> codigoTabelaPreco = new ArrayList<>();
    public static ArrayList<String> valorTabelaPreco = new ArrayList<>();

    /**
     * Holds the code and MD5 read by carregaPedido. cancelar tests its code to decide on
     * excluirRascunho, and gravar passes its code to the report.
     */
    public static SelectPedidosPOJO selectPedidosPOJO = new SelectPedidosPOJO();
    public static Dialog dlg;

    //Tributações (ST/IPI)
    private static boolean calculaTributacoes = false;
    private static CalculoTributacoesService calculoTributacoesService;
    private static boolean exibeFlex = false;

    public String NOME_BANCO = "UltraGestaoFV.db";
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    ParametrosDAO parametrosDAO = new ParametrosDAO(this, this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crud_pedidos);
        setTitle("Menu / Pedidos / Pedido");

        // Opens with the soft keyboard hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        eCodigo = (EditText) findViewById(R.id.etCodigoParceiroPedido);
        eParceiro = (EditText) findViewById(R.id.etParceiroPedido);
        eDataPedido = (EditText) findViewById(R.id.etDataPedido);
        ePrazoEntrega = (EditText) findViewById(R.id.etPrazoEntregaPedido);
        eEmail = (EditText) findViewById(R.id.etEmailPedido);
        eMenssagem = (EditText) findViewById(R.id.etObservacaoPedido);
        eValorProdutos = (EditText) findViewById(R.id.etValorProdutosPedido);
        ePercentualDesconto = (EditText) findViewById(R.id.etPercentualDescontoPedido);
        eValorDesconto = (EditText) findViewById(R.id.etValorDescontoPedido);
        eValorTotal = (EditText) findViewById(R.id.etValorTotalPedido);
        eSaldoFlex = (EditText) findViewById(R.id.etSaldoFlexPedido);
        sFormaPagamento = (Spinner) findViewById(R.id.spFormaPagamentoPedido);
        sCondicaoPagar = (Spinner) findViewById(R.id.spCondicaoPagarPedido);
        sTabelaPreco = (Spinner) findViewById(R.id.spTabelaPrecoPedido);
        sOperacao = (Spinner) findViewById(R.id.spOperacaoPedido);
        tInformacoesPedido = (TextView) findViewById(R.id.tvInformacoesItensPedido);
        tValorST = (TextView) findViewById(R.id.tvValorSTPedido);
        tValorIPI = (TextView) findViewById(R.id.tvValorIPIPedido);
        lMenuProdutos = (ListView) findViewById(R.id.lvMenuProdutosPedido);
        lProdutos = (ListView) findViewById(R.id.lvProdutosPedido);
        ibParceiro = (ImageButton) findViewById(R.id.ibParceiroPedido);
        ibDetalheParceiro = (ImageButton) findViewById(R.id.ibDetalheParceiroPedido);
        ibTitulos = (ImageButton) findViewById(R.id.ibTitulosParceiroPedido);
        bProdutos = (Button) findViewById(R.id.btProdutosPedido);
        bCatalogo = (Button) findViewById(R.id.btCatalogoPedido);
        bHistorico = (Button) findViewById(R.id.btHistoricoPedido);
        bEditarItem = (Button) findViewById(R.id.btEditarItemPedido);
        bExcluirItem = (Button) findViewById(R.id.btExcluirItemPedido);
        bAplicarDesconto = (Button) findViewById(R.id.btAplicarDescontoPedido);
        bSalvar = (Button) findViewById(R.id.ibSalvar);
        bCancelar = (Button) findViewById(R.id.ibCancelar);

        //Parâmetros de flex e tributações
        exibeFlex = parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S");
        calculaTributacoes = new ConfiguracaoLocalDAO(this).findValorByParamDefault("CALCULA_TRIBUTACOES", "N").equals("S");
        calculoTributacoesService = calculaTributacoes ? new CalculoTributacoesService(getApplicationContext()) : null;
        findViewById(R.id.layoutSaldoFlexPedido).setVisibility(exibeFlex ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutTributacoesPedido).setVisibility(calculaTributacoes ? View.VISIBLE : View.GONE);

        //Limpa o pedido anterior
        produtoPedidos.clear();
        CRUDProdutos.limparValoresProduto();
        // -1 means no item is selected; editarProduto and excluirProduto refuse to act on it.
        VariavelPedidos.posicaoProdutoPedido = -1;
        VariavelPedidos.telaEditarProduto = false;
        // Default status; gravar overwrites it with the user's choice.
        VariavelPedidos.pedidoConcluido = "S";
        VariavelPedidos.codigoForma = 0;
        VariavelPedidos.codigoCondRec = 0;
        VariavelPedidos.codigoPrazoMedio = 0;
        VariavelPedidos.codigoTabela = 0;
        VariavelPedidos.codigoOperacao = 0;
        VariavelPedidos.codigoTipoParceiro = 0;
        VariavelParceiro.codigoParceiro = 0;
        VariavelParceiro.codigoCidade = 0;
        VariavelProduto.telaProduto = false;

        // Order date and delivery date both start as today in dd/MM/yyyy, the same format the date
        // picker handler parses.
        String hoje = dateFormat.format(new Date());
        eDataPedido.setText(hoje);
        ePrazoEntrega.setText(hoje);
        // Uses a comma decimal, as the other values on the screen do, so formataPrecoDouble can
        // parse it later.
        ePercentualDesconto.setText("0,00");

        // The spinner arrays must exist before carregaPedido and aplicaParceiro, which select
        // positions by looking codes up in them.
        montaSpinners();
        carregaFotos();

        //Cabeçalho da lista de produtos
        ArrayList<ProdutoPedido> menu = new ArrayList<>();
        ProdutoPedido cabecalho = new ProdutoPedido();
        // The menu list gets a single header row whose product name is a fixed marker text.
        cabecalho.setProduto("££MENU¢¢");
        menu.add(cabecalho);
        lMenuProdutos.setAdapter(new MenuProdutosPedidosAdapter(this, menu, this));

        //Modo de abertura
        if (VariavelMenuGestaoFV.editarPedido && VariavelMenuGestaoFV.duplicarPedido) {
            modo = COPIA;
        } else if (VariavelMenuGestaoFV.editarPedido) {
            modo = EDICAO;
        } else if (CRUDRotas.posicaoRotaSelecionada >= 0) {
            modo = ROTA;
        } else {
            modo = NOVO;
        }

        if (modo == EDICAO || modo == COPIA) {
            // Clears the route selection so that sair refreshes the order list and not the route
            // screen.
            CRUDRotas.posicaoRotaSelecionada = -1;
            selectPedidosPOJO = new SelectPedidosPOJO();
            // Edit loads VariavelPedidos.codigoPedidoParceiro, while copy loads
            // VariavelMenuGestaoFV.codigoPedido.
            carregaPedido(modo == EDICAO ? VariavelPedidos.codigoPedidoParceiro : VariavelMenuGestaoFV.codigoPedido);
            if (modo == COPIA) {
                //O pedido copiado é gravado como um pedido novo, com a data de hoje
                selectPedidosPOJO = new SelectPedidosPOJO();
                eDataPedido.setText(hoje);
                ePrazoEntrega.setText(hoje);
                VariavelMenuGestaoFV.duplicarPedido = false;
            }
        } else if (modo == ROTA) {
            selectPedidosPOJO = new SelectPedidosPOJO();
            // In route mode the partner comes from VariavelPedidos.codigoParceiroRota. Passing
            // true makes form, condition, table and e-mail follow the partner, and the partner
            // fields are then locked.
            Parceiro parceiro = new ParceirosDAO(this, this).selecionaTabelaParceiroCodigo(VariavelPedidos.codigoParceiroRota);
            aplicaParceiro(parceiro, VariavelPedidos.nomeParceiroRota, true);
            ibParceiro.setEnabled(false);
            eParceiro.setEnabled(false);
        }
        // Releases the menu's blocking flag now that the screen is set up.
        VariavelMenuGestaoFV.blockingEvent = false;

        //Parceiro
        View.OnClickListener selecionaParceiro = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRUDParceiros.classe = 1;
                startActivity(new Intent(CRUDPedidos.this, CRUDParceiros.class));
            }
        };
        ibParceiro.setOnClickListener(selecionaParceiro);
        eParceiro.setOnClickListener(selecionaParceiro);

        ibDetalheParceiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaParceiro()) {
                    new ParceiroDetalheCRUD(CRUDPedidos.this, CRUDPedidos.this).telaParceiroDetalhes();
                }
            }
        });

        ibTitulos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaParceiro()) {
                    new CRUDTituloCliente(CRUDPedidos.this, CRUDPedidos.this).montaTela();
                }
            }
        });

        //Data de entrega
        ePrazoEntrega.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                try {
                    // If the field does not parse, the calendar stays on today and the picker
                    // opens there.
                    calendar.setTime(dateFormat.parse(ePrazoEntrega.getText().toString()));
                } catch (Exception e) {
                }
                new DatePickerDialog(CRUDPedidos.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int ano, int mes, int dia) {
                        // DatePicker months start at 0, hence mes + 1. The text is written back in
                        // dd/MM/yyyy so the next parse in this handler works.
                        ePrazoEntrega.setText(String.format("%02d/%02d/%04d", dia, mes + 1, ano));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //Produtos
        bProdutos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // telaProduto stops a second product screen from opening on repeated taps;
                // onResume sets it back to false.
                if (validaParceiro() && !VariavelProduto.telaProduto) {
                    VariavelProduto.telaProduto = true;
                    // Reads the first configuration row: S opens the photo screen
                    // CRUDProdutosNovo, anything else opens CRUDProdutos.
                    boolean telaFotos = "S".equals(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getTelaProduto());
                    startActivity(new Intent(CRUDPedidos.this, telaFotos ? CRUDProdutosNovo.class : CRUDProdutos.class));
                }
            }
        });

        bCatalogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaParceiro()) {
                    startActivity(new Intent(CRUDPedidos.this, CatalogoActivity.class));
                }
            }
        });

        bHistorico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validaParceiro()) {
                    Bundle properties = new Bundle();
                    // The number comes from eCodigo, which aplicaParceiro fills with the partner's
                    // numeric code.
                    properties.putInt("codigoParceiro", Integer.parseInt(eCodigo.getText().toString()));
                    Intent intent = new Intent(CRUDPedidos.this, ProdutoHistoricoActivity.class);
                    intent.putExtra("properties", properties);
                    startActivity(intent);
                }
            }
        });

        bEditarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editarProduto();
            }
        });

        bExcluirItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                excluirProduto();
            }
        });

        bAplicarDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aplicaDescontoPedido();
            }
        });

        bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvar();
            }
        });

        bCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelar();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the selection and the product-screen flag, then rebuilds the adapter and totals,
        // so items that other screens put into produtoPedidos appear on return.
        VariavelPedidos.posicaoProdutoPedido = -1;
        VariavelProduto.telaProduto = false;
        lProdutos.setAdapter(new ProdutosPedidosAdapter(this, produtoPedidos, this));
        calcularTotais();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation dialog as the Cancel button.
        cancelar();
    }

    //Fotos dos produtos (IDN_FOTO = 'S') nas listas que a tela de fotos e os ícones de foto do pedido leem
    private void carregaFotos() {
        new ProdutosPocketDAO(this, this).selecionaTabelaProdutoPocket("TODOS OS AGRUPAMENTOS", 0);
        ArrayList<ProdutoPocket> fotos = new ArrayList<>();
        for (ProdutoPocket produto : ProdutosPocketDAO.listaProdutoPockets) {
            if ("S".equals(produto.getIdnFoto())) {
                fotos.add(produto);
            }
        }
        String diretorio = new ConfiguracaoLocalDAO(this).findValorByParam("CAMINHO_IMAGENS_PRODUTOS", false);
        // The static arrays are replaced, not appended, and stay parallel: index i of codigo,
        // codigoClas and imagem all describe fotos[i].
        ProdutosPocketDAO.listaProdutosFotosPocketPOJOs = fotos;
        ProdutosPocketDAO.codigo = new Integer[fotos.size()];
        ProdutosPocketDAO.codigoClas = new Integer[fotos.size()];
        ProdutosPocketDAO.imagem = new Bitmap[fotos.size()];
        for (int i = 0; i < fotos.size(); i++) {
            ProdutosPocketDAO.codigo[i] = fotos.get(i).getCodProduto();
            ProdutosPocketDAO.codigoClas[i] = fotos.get(i).getCodProdutoClass();
            // Each image is loaded in this loop from CAMINHO_IMAGENS_PRODUTOS by product and
            // classification.
            ProdutosPocketDAO.imagem[i] = ImageLoadTask.carregaImagem(this, diretorio, fotos.get(i).getCodProduto(), fotos.get(i).getCodProdutoClass(), 1);
        }
    }

    //Monta os spinners de forma, condição, tabela de preço e operação
    private void montaSpinners() {
        // These selects fill the static DAO lists read below, so they all run before any array is
        // built.
        new PrecosTabelaDAO(this, this).selecionaTabelaProcoTabela();
        VariavelPedidos.limpaObjetoForm = true;
        new FormasPagarReceberDAO(this, this).selecionaTabelaFormaPagarReceber();
        new CondicoesRecebimentoDAO(this).selecionaTabelaCondicoesRecebimento();
        new OperacoesDAO(this, this).selecionaTabelaAgrupamento();

        //Forma de pagamento (posição 0 vazia)
        codigoFormaPagamento = new String[FormasPagarReceberDAO.listaFormasPagarReceber.size() + 1];
        String[] valorForma = new String[codigoFormaPagamento.length];
        codigoFormaPagamento[0] = "0";
        valorForma[0] = "";
        for (int i = 0; i < FormasPagarReceberDAO.listaFormasPagarReceber.size(); i++) {
            codigoFormaPagamento[i + 1] = String.valueOf(FormasPagarReceberDAO.listaFormasPagarReceber.get(i).getForma());
            valorForma[i + 1] = FormasPagarReceberDAO.listaFormasPagarReceber.get(i).getDscForma();
        }
        sFormaPagamento.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, valorForma));

        //Condição de recebimento (a lista já traz a posição 0 vazia)
        codigoCondicaoPagar = new String[CondicoesRecebimentoDAO.listaCondicoesRecebimento.size()];
        String[] valorCondicao = new String[codigoCondicaoPagar.length];
        for (int i = 0; i < codigoCondicaoPagar.length; i++) {
            codigoCondicaoPagar[i] = String.valueOf(CondicoesRecebimentoDAO.listaCondicoesRecebimento.get(i).getCodCondrec());
            valorCondicao[i] = CondicoesRecebimentoDAO.listaCondicoesRecebimento.get(i).getDscCondRec();
        }
        sCondicaoPagar.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, valorCondicao));

        //Operação
        codigoOperacao = new String[OperacoesDAO.listaOperacoesConexao.size()];
        String[] valorOperacao = new String[codigoOperacao.length];
        for (int i = 0; i < codigoOperacao.length; i++) {
            codigoOperacao[i] = String.valueOf(OperacoesDAO.listaOperacoesConexao.get(i).getCodigo());
            valorOperacao[i] = OperacoesDAO.listaOperacoesConexao.get(i).getOperacao();
        }
        sOperacao.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, valorOperacao));

        //Tabela de preço: tabelas liberadas e a do vendedor
        int tabelaVendedor = new ParceiroDAO(this).getTabelaPrecoVendedor();
        adicionaPrecoTabela(tabelaVendedor);
        if (codigoTabelaPreco.size() > 0) {
            setTabelaPreco(this, Math.max(0, codigoTabelaPreco.indexOf(String.valueOf(tabelaVendedor))));
        }

        sFormaPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps VariavelPedidos in step with the spinner by parsing the code stored at the
                // same position.
                VariavelPedidos.codigoForma = Integer.valueOf(codigoFormaPagamento[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sCondicaoPagar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VariavelPedidos.codigoCondRec = Integer.valueOf(codigoCondicaoPagar[position]);
                // The average term is looked up again on each condition change.
                VariavelPedidos.codigoPrazoMedio = new CondicoesRecebimentoPrazoDAO(CRUDPedidos.this).findByCondRec(VariavelPedidos.codigoCondRec);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sTabelaPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VariavelPedidos.codigoTabela = Integer.valueOf(codigoTabelaPreco.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sOperacao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VariavelPedidos.codigoOperacao = Integer.valueOf(codigoOperacao[position]);
                // A new operation changes the tax rules. The service gets the operation, every
                // item's ST and IPI are copied again, and the screen totals are redrawn.
                if (calculaTributacoes && calculoTributacoesService != null) {
                    try {
                        calculoTributacoesService.setOperacao(VariavelPedidos.codigoOperacao);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    atualizaTributacoesProdutos();
                    atualizaPedido(CRUDPedidos.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //Mesma regra do ParceirosAdapter: tabelas liberadas para internet mais a do parceiro (ou do vendedor)
    private static void adicionaPrecoTabela(int tabela) {
        // Both lists are cleared and rebuilt. Each match is inserted at index 0, so the result
        // runs in reverse order: released tables A, B, C come out as C, B, A.
        codigoTabelaPreco.clear();
        valorTabelaPreco.clear();
        for (int i = 0; i < PrecosTabelaDAO.listaPrecosTabela.size(); i++) {
            // A table is kept when LiberarInternet is S or when its code equals the given table,
            // even if that table is not released.
            if (PrecosTabelaDAO.listaPrecosTabela.get(i).getLiberarInternet().equals("S") || tabela == PrecosTabelaDAO.listaPrecosTabela.get(i).getTabela()) {
                codigoTabelaPreco.add(0, String.valueOf(PrecosTabelaDAO.listaPrecosTabela.get(i).getTabela()));
                valorTabelaPreco.add(0, PrecosTabelaDAO.listaPrecosTabela.get(i).getDescricao());
            }
        }
    }

    public static void setTabelaPreco(Context context, int posicao) {
        // Rebuilds the adapter from valorTabelaPreco and stores the code in VariavelPedidos. The
        // position must be below the list size; callers check size > 0 and clamp -1 to 0.
        sTabelaPreco.setAdapter(new ArrayAdapter<>(sTabelaPreco.getContext(), android.R.layout.simple_spinner_dropdown_item, valorTabelaPreco));
        sTabelaPreco.setSelection(posicao);
        VariavelPedidos.codigoTabela = Integer.valueOf(codigoTabelaPreco.get(posicao));
    }

    /**
     * Selects the first position whose code equals codigo. With no match the spinner keeps its
     * current selection.
     */
    private static void selecionaCodigo(Spinner spinner, String[] codigos, int codigo) {
        for (int i = 0; i < codigos.length; i++) {
            if (Integer.valueOf(codigos[i]) == codigo) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    //Preenche o parceiro (rota, edição e cópia); em rota usa a forma, condição, tabela e e-mail do parceiro
    private void aplicaParceiro(Parceiro parceiro, String nome, boolean condicoesDoParceiro) {
        // A missing partner leaves the screen and the shared codes as they were.
        if (parceiro == null) return;

        VariavelPedidos.codigoTipoParceiro = parceiro.getTipoParceiro();
        VariavelParceiro.codigoParceiro = parceiro.getParceiro();
        VariavelParceiro.codigoCidade = parceiro.getCodCidade();
        VariavelParceiroDetalhes.parceiro = parceiro;

        if (nome == null || nome.equals("")) {
            // With no name given, the first configuration row picks the trade name when Parceiro
            // is FANTASIA and the legal name otherwise.
            nome = VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("FANTASIA") ? parceiro.getFantasia() : parceiro.getRazaoSocial();
        }
        eParceiro.setText(nome);
        eCodigo.setText(String.valueOf(parceiro.getParceiro()));

        // TABLET_BLOQ_CONDICAO S locks form and table, and locks condition too unless the partner
        // has no condition (code 0). TABLET_BLOQ_TABELA_PRECO S locks only the table.
        String bloqueiaCondicao = parametrosDAO.selectParametros("TABLET_BLOQ_CONDICAO");
        boolean bloqueiaTabela = parametrosDAO.selectParametros("TABLET_BLOQ_TABELA_PRECO").equals("S");
        sFormaPagamento.setEnabled(!bloqueiaCondicao.equals("S"));
        sCondicaoPagar.setEnabled(!bloqueiaCondicao.equals("S") || parceiro.getCodcondrec() == 0);
        sTabelaPreco.setEnabled(!bloqueiaCondicao.equals("S") && !bloqueiaTabela);

        if (condicoesDoParceiro) {
            selecionaCodigo(sFormaPagamento, codigoFormaPagamento, parceiro.getForma());
            selecionaCodigo(sCondicaoPagar, codigoCondicaoPagar, parceiro.getCodcondrec());
            // Uses the partner's table when it is above 0, otherwise the seller's table. A code
            // not in the list falls back to position 0.
            int tabela = parceiro.getTabelaPreco() > 0 ? parceiro.getTabelaPreco() : new ParceiroDAO(this).getTabelaPrecoVendedor();
            adicionaPrecoTabela(tabela);
            if (codigoTabelaPreco.size() > 0) {
                setTabelaPreco(this, Math.max(0, codigoTabelaPreco.indexOf(String.valueOf(tabela))));
            }

            Cursor cursor = null;
            try {
                SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
                // The e-mail is read straight from PARCEIROS for this partner; with no row the
                // field keeps its text.
                cursor = db.rawQuery("SELECT EMAIL FROM PARCEIROS WHERE PARCEIROS = " + parceiro.getParceiro(), null);
                if (cursor.moveToFirst()) {
                    eEmail.setText(cursor.getString(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor and the database are released in finally, so a failed query does not
                // leave them open.
                DatabaseManager.closeAndRemoveCursor(cursor);
                DatabaseManager.getInstance(this).closeDatabase();
            }
        }

        // The tax service is told the partner in both modes, and every item's ST and IPI are then
        // copied again.
        setParceiroTributacao(parceiro.getParceiro());
    }

    //Carrega cabeçalho e itens de um pedido gravado (edição e cópia)
    private void carregaPedido(int codPedido) {
        ReusableMethods reusableMethods = new ReusableMethods(this, this);
        Cursor cursor = null;
        // These codes stay 0 if the order row is missing, so the spinners fall back to the entries
        // for code 0 where such entries exist.
        int codParceiro = 0, codForma = 0, codCondicao = 0, codTabela = 0, codOperacao = 0;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();

            // Header values are read by column index, so the order of this select list has to
            // match the getInt and getString calls below.
            cursor = db.rawQuery("SELECT CODPEDIDO, MD5, CODPARCEIRO, DATA, DATAENTREGA, CODFORMA, CODCONDICAORECEBIMENTO, " +
                    "CODTABELAPRECO, CODOPERACAO, OBSERVACAO, EMAILCLIENTE, PERCENTUAL_DESCONTO FROM PEDIDOS WHERE CODPEDIDO = " + codPedido, null);
            if (cursor.moveToFirst()) {
                selectPedidosPOJO.setCodPedido(cursor.getInt(0));
                selectPedidosPOJO.setMd5(cursor.getString(1));
                codParceiro = cursor.getInt(2);
                eDataPedido.setText(reusableMethods.formataData(texto(cursor, 3, "")));
                ePrazoEntrega.setText(reusableMethods.formataData(texto(cursor, 4, "")));
                codForma = cursor.getInt(5);
                codCondicao = cursor.getInt(6);
                codTabela = cursor.getInt(7);
                codOperacao = cursor.getInt(8);
                eMenssagem.setText(texto(cursor, 9, ""));
                eEmail.setText(texto(cursor, 10, ""));
                ePercentualDesconto.setText(FormatUtils.doubleToString(ReusableMethods.formataPrecoDouble(texto(cursor, 11, "0")), 2));
            }
            // Closed here because the same variable is reused for the items query, and finally
            // closes only the last cursor.
            cursor.close();

            // LEFT JOINs keep items whose product or unit no longer exists. The CASE turns a
            // missing unit into code 0, and ORDER BY CODSEQUENCIA keeps the stored item order.
            cursor = db.rawQuery("SELECT PP.*, PROD.DSCPRODUTO, PROD.MARCA, PROD.CODGRUPO_NIVEL1, PROD.CODGRUPO_NIVEL2, PROD.CODGRUPO_NIVEL3, " +
                    "PROD.GRUPO_FISCAL, PROD.IDN_FOTO, PROD.CUSTO, CASE WHEN UN.CODIGO IS NULL THEN 0 ELSE UN.CODIGO END AS COD_UNIDADE_MEDIDA " +
                    "FROM PRODUTOS_PEDIDOS PP " +
                    "LEFT JOIN PRODUTOS_POCKET PROD ON PP.CODPRODUTO = PROD.CODPRODUTO AND PP.CODPRODUTOCLAS = PROD.CODPRODUTO_CLAS " +
                    "LEFT JOIN UNIDADEMEDIDA UN ON PP.CODPRODUTO = UN.CODIGOPRODUTO AND PP.SIGLAUNIDADEMEDIDA = UN.UNITMEDIDA " +
                    "WHERE PP.CODPEDIDO = " + codPedido + " ORDER BY PP.CODSEQUENCIA", null);
            if (cursor.moveToFirst()) {
                do {
                    // Arguments are positional. texto supplies defaults for null columns, and
                    // produtoPedidos.size() + 1 renumbers sequences as 1..n in read order.
                    produtoPedidos.add(new ProdutoPedido(
                            texto(cursor, "DSCPRODUTO", ""), texto(cursor, "PRECO", "0"),
                            ReusableMethods.formataPrecoDouble(texto(cursor, "PRECO", "0")),
                            texto(cursor, "QUANTIDADE", "0"), texto(cursor, "VALORTOTAL", "0"),
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTOCLAS")),
                            "0,00", produtoPedidos.size() + 1, texto(cursor, "SIGLAUNIDADEMEDIDA", ""),
                            texto(cursor, "VALORDESCONTO", "0,00"), texto(cursor, "PERCENTUALDESCONTO", "0,00"),
                            texto(cursor, "VALOR", "0"),
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL1")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL2")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL3")),
                            texto(cursor, "MARCA", ""), cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL")), false,
                            texto(cursor, "IDNOFERTA", "N"), texto(cursor, "IDN_FOTO", "N"),
                            texto(cursor, "DESCRICAOUNIDADEMEDIDA", ""),
                            ReusableMethods.formataPrecoDouble(texto(cursor, "QTDEUNIDADEMEDIDA", "0")),
                            ReusableMethods.formataPrecoDouble(texto(cursor, "QTDEUNIDADEMEDIDAFINAL", "0")),
                            texto(cursor, "VALORINFORMADO", "0"), texto(cursor, "CUSTO", "0"), texto(cursor, "FLEX", "0,00"),
                            texto(cursor, "PESO", "0"), cursor.getInt(cursor.getColumnIndexOrThrow("COD_UNIDADE_MEDIDA")),
                            texto(cursor, "PESO_REPESAGEM", "0"), texto(cursor, "VALOR_REPESAGEM", "0"),
                            texto(cursor, "PESO_EMBALAGEM", "0"), texto(cursor, "QTD_PEDIDO", null),
                            texto(cursor, "VALOR_BRUTO", null), texto(cursor, "PRECO_VENDA", null),
                            cursor.getDouble(cursor.getColumnIndexOrThrow("QTD_CLIENTE_MEDIA_VENDA")),
                            texto(cursor, "PRECO_SISTEMA", ""), texto(cursor, "PRECO_CALCULADO", "")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the message is shown, and whatever was read before the error stays on
            // screen.
            Toast.makeText(this, "Não foi possível carregar o pedido: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(this).closeDatabase();
        }

        // Passing false keeps the stored order's form, condition and table instead of the
        // partner's defaults.
        if (codParceiro > 0) {
            aplicaParceiro(new ParceirosDAO(this, this).selecionaTabelaParceiroCodigo(codParceiro), null, false);
        }
        selecionaCodigo(sFormaPagamento, codigoFormaPagamento, codForma);
        selecionaCodigo(sCondicaoPagar, codigoCondicaoPagar, codCondicao);
        selecionaCodigo(sOperacao, codigoOperacao, codOperacao);
        // VariavelPedidos is set directly from the stored codes instead of relying on the spinner
        // listeners.
        VariavelPedidos.codigoForma = codForma;
        VariavelPedidos.codigoCondRec = codCondicao;
        VariavelPedidos.codigoPrazoMedio = new CondicoesRecebimentoPrazoDAO(this).findByCondRec(codCondicao);
        VariavelPedidos.codigoOperacao = codOperacao;
        adicionaPrecoTabela(codTabela);
        if (codigoTabelaPreco.size() > 0) {
            setTabelaPreco(this, Math.max(0, codigoTabelaPreco.indexOf(String.valueOf(codTabela))));
        }
        // Once the loaded order has items, the price table can no longer be changed.
        if (produtoPedidos.size() > 0) {
            sTabelaPreco.setEnabled(false);
        }

        if (calculaTributacoes && calculoTributacoesService != null) {
            try {
                calculoTributacoesService.setOperacao(codOperacao);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (ProdutoPedido p : produtoPedidos) {
                double desconto = ReusableMethods.formataPrecoDouble(p.getValorDesconto());
                // The service gets the gross value and the discount. An item with total 90,00 and
                // discount 10,00 is registered as 100 with 10 of discount.
                setProdutoTributacao(p.codProduto, p.codClassificacao, p.unidadeMedida, ReusableMethods.formataPrecoDouble(p.getTotal()) + desconto, desconto);
            }
        }
    }

    /**
     * Gives the default in place of a null column.
     */
    private static String texto(Cursor cursor, int coluna, String padrao) {
        String valor = cursor.getString(coluna);
        return valor != null ? valor : padrao;
    }

    private static String texto(Cursor cursor, String coluna, String padrao) {
        // Looks the column up by name; getColumnIndexOrThrow throws if the column is not in the
        // result.
        return texto(cursor, cursor.getColumnIndexOrThrow(coluna), padrao);
    }

    private boolean validaParceiro() {
        // Only an empty partner name counts as missing; the code field is not checked.
        if (eParceiro.getText().toString().equals("")) {
            Toast.makeText(this, "Informe o parceiro.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //Abre o dialogo de edição do produto selecionado na lista
    private void editarProduto() {
        if (VariavelPedidos.posicaoProdutoPedido < 0) {
            Toast.makeText(this, "Selecione um produto do pedido.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag stops a second edit dialog from opening. It is set before the dialog is built
        // and set back to false if building fails.
        if (VariavelPedidos.telaEditarProduto) return;

        VariavelPedidos.telaEditarProduto = true;
        try {
            CRUDEditarProduto editarProduto = new CRUDEditarProduto(this, this);
            editarProduto.montarTela(VariavelPedidos.posicaoProdutoPedido);
            ((AlertDialog) editarProduto.dialogInterface).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    calcularTotais();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            VariavelPedidos.telaEditarProduto = false;
        }
    }

    //Remove o produto selecionado na lista
    private void excluirProduto() {
        // Captured as final so the confirmation callback removes the item that was selected when
        // the dialog opened.
        final int posicao = VariavelPedidos.posicaoProdutoPedido;
        if (posicao < 0 || posicao >= produtoPedidos.size()) {
            Toast.makeText(this, "Selecione um produto do pedido.", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle("Excluir produto").setCancelable(false).setIcon(R.drawable.delete_32)
                .setMessage("Deseja realmente excluir o produto " + produtoPedidos.get(posicao).getProduto() + " do pedido?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Remove from the list, then from the tax service, and renumber the
                        // sequences 1..n. The selection is cleared before the list is redrawn and
                        // the draft is stored again.
                        ProdutoPedido produto = produtoPedidos.remove(posicao);
                        removeProdutoTributacao(produto.codProduto, produto.codClassificacao, produto.unidadeMedida);
                        for (int i = 0; i < produtoPedidos.size(); i++) {
                            produtoPedidos.get(i).setSequencia(i + 1);
                        }
                        VariavelPedidos.posicaoProdutoPedido = -1;
                        atualizaPedido(CRUDPedidos.this);
                        gravarRascunho(CRUDPedidos.this);
                    }
                }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    //Aplica o percentual de desconto do pedido em todos os produtos
    private void aplicaDescontoPedido() {
        ReusableMethods reusableMethods = new ReusableMethods(this, this);
        // The percentage is parsed from the comma-formatted field, and the limit from
        // POCKET_LIMITE_DESCONTO.
        double percentual = ReusableMethods.formataPrecoDouble(ePercentualDesconto.getText().toString());
        double limite = ReusableMethods.formataPrecoDouble(parametrosDAO.selectParametros("POCKET_LIMITE_DESCONTO"));
        // The limit applies only when POCKET_TIPO_DESCONTO is P and the limit is above 0. With a
        // limit of 10, 12% is refused and nothing changes.
        if (parametrosDAO.selectParametros("POCKET_TIPO_DESCONTO").equals("P") && limite > 0 && percentual > limite) {
            Toast.makeText(this, "Desconto acima do limite permitido: " + FormatUtils.doubleToString(limite, 2) + "%.", Toast.LENGTH_LONG).show();
            return;
        }

        for (ProdutoPedido p : produtoPedidos) {
            // The old discount is added back before the new one is applied, so discounts do not
            // stack. Total 90 with discount 10 gives gross 100; at 5% the discount is 5 and the
            // total 95.
            double bruto = ReusableMethods.formataPrecoDouble(p.getTotal()) + ReusableMethods.formataPrecoDouble(p.getValorDesconto());
            double desconto = bruto * percentual / 100;
            double total = bruto - desconto;
            double quantidade = ReusableMethods.formataPrecoDouble(p.getQuantidade());
            p.setPercentualDesconto(FormatUtils.doubleToString(percentual, 2));
            p.setValorDesconto(FormatUtils.doubleToString(desconto, 2));
            p.setTotal(FormatUtils.doubleToString(total, 2));
            // The discounted value keeps 4 decimals, while the total keeps 2.
            p.setValorDescontado(FormatUtils.doubleToString(total, 4));
            if (exibeFlex && quantidade > 0) {
                // Flex uses the unit price total / quantity and is skipped for a quantity of 0, so
                // there is no division by zero.
                p.setFlex(reusableMethods.calculaFlex(p.getCodProduto(), p.getCodClassificacao(), total / quantidade, quantidade, ReusableMethods.formataPrecoDouble(p.getPreco())));
            }
            // Each item's tax entry is replaced with the new gross value and discount.
            setProdutoTributacao(p.codProduto, p.codClassificacao, p.unidadeMedida, bruto, desconto);
        }
        ePercentualDesconto.setText(FormatUtils.doubleToString(percentual, 2));
        atualizaPedido(this);
        gravarRascunho(this);
    }

    //Recalcula os totais do cabeçalho a partir dos produtos
    private static void calcularTotais() {
        // Sums the items' text values. The products value shown is total + discount, which is the
        // gross before discounts.
        double quantidade = 0, total = 0, desconto = 0, flex = 0;
        for (ProdutoPedido p : produtoPedidos) {
            quantidade += ReusableMethods.formataPrecoDouble(p.getQuantidade());
            total += ReusableMethods.formataPrecoDouble(p.getTotal());
            desconto += ReusableMethods.formataPrecoDouble(p.getValorDesconto());
            flex += ReusableMethods.formataPrecoDouble(p.getFlex());
        }
        eValorProdutos.setText(FormatUtils.doubleToString(total + desconto, 2));
        eValorDesconto.setText(FormatUtils.doubleToString(desconto, 2));
        eValorTotal.setText(FormatUtils.doubleToString(total, 2));
        eSaldoFlex.setText(exibeFlex ? FormatUtils.doubleToString(flex, 2) : "0,00");

        // Quantity is shown with up to three decimals and the value with two, and the flex balance
        // is added only when exibeFlex is on.
        String informacoes = "Qtd: " + new DecimalFormat("#######0.###").format(quantidade) + " | Valor: " + String.format("%.2f", total);
        if (exibeFlex) {
            informacoes += " | Saldo Flex: " + new DecimalFormat("#######0.00##").format(flex);
        }
        // The same summary text is stored in VariavelPedidos.valoresParametrosCredito for other
        // screens to read.
        VariavelPedidos.valoresParametrosCredito = informacoes;
        tInformacoesPedido.setText(informacoes);

        if (calculaTributacoes && calculoTributacoesService != null) {
            tValorST.setText(FormatUtils.doubleToString(calculoTributacoesService.getTotalST(), 2));
            tValorIPI.setText(FormatUtils.doubleToString(calculoTributacoesService.getTotalIPI(), 2));
        }
    }

    //Atualiza a lista de produtos e os totais
    private static void atualizaPedido(Activity activity) {
        // lProdutos is static and may not be bound yet; in that case only the totals are
        // recomputed.
        if (lProdutos != null) {
            lProdutos.setAdapter(new ProdutosPedidosAdapter(activity, produtoPedidos, activity));
        }
        calcularTotais();
    }

    //Grava o pedido como não concluído (origem 1), como fazem as telas de produtos
    private static void gravarRascunho(Activity activity) {
        // Without a partner no draft is stored.
        if (eParceiro.getText().toString().equals("")) return;
        SelectPedidosPOJO pojo = new CRUDSomaProduto(activity, activity).retornaPojo();
        pojo.setPercentualDesconto(ePercentualDesconto.getText().toString());
        // The first argument asks for an insert when the POJO has no code yet (0 or less). Origin
        // 1 marks the draft, and gravar uses 0.
        new PedidosDAO(activity, activity).gravarPedido(pojo.getCodPedido() <= 0, 1, produtoPedidos, pojo);
    }

    //Gravação final do pedido
    private void salvar() {
        if (eParceiro.getText().toString().equals("")) {
            mensagem("Informe o parceiro do pedido.");
            return;
        }
        if (produtoPedidos.size() == 0) {
            mensagem("Informe ao menos um produto no pedido.");
            return;
        }
        // Totals are recomputed first so the minimum-value check compares against the current
        // total.
        calcularTotais();
        CondicaoRecebimento condicao = new CondicoesRecebimentoDAO(this).findById(VariavelPedidos.codigoCondRec);
        if (condicao != null) {
            double valorMinimo = ReusableMethods.formataPrecoDouble(condicao.getValorMinimo());
            // A condition with a minimum of 200 stops an order totalling 150, showing the required
            // value.
            if (valorMinimo > ReusableMethods.formataPrecoDouble(eValorTotal.getText().toString())) {
                mensagem("O valor mínimo para a condição " + condicao.getDscCondRec() + " é " + FormatUtils.doubleToString(valorMinimo, 2) + ".");
                return;
            }
        }

        new AlertDialog.Builder(this).setTitle("Salvar pedido").setCancelable(false).setIcon(R.drawable.pedido_32)
                .setMessage("Deseja concluir o pedido?")
                .setPositiveButton("Concluir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Concluir stores S and Não concluir stores N. Both go through gravar and
                        // leave the screen.
                        gravar("S");
                    }
                }).setNeutralButton("Não concluir", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        gravar("N");
                    }
                }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    private void gravar(String concluido) {
        // The status is set before retornaPojo builds the POJO for writing.
        VariavelPedidos.pedidoConcluido = concluido;
        SelectPedidosPOJO pojo = new CRUDSomaProduto(this, this).retornaPojo();
        pojo.setPercentualDesconto(ePercentualDesconto.getText().toString());
        // Automatic printing defaults to N when the local setting is missing.
        pojo.setImpressao(new ConfiguracaoLocalDAO(this).findValorByParamDefault("IMPRESSAO_AUTOMATICA", "N"));
        if (calculaTributacoes && calculoTributacoesService != null) {
            pojo.setValorST(calculoTributacoesService.getTotalST());
            pojo.setValorBaseST(calculoTributacoesService.getTotalBaseST());
            pojo.setValorIPI(calculoTributacoesService.getTotalIPI());
        }

        try {
            // Written with origin 0. On failure the message is shown and the user stays on the
            // screen with the order intact.
            new PedidosDAO(this, this).gravarPedido(pojo.getCodPedido() <= 0, 0, produtoPedidos, pojo);
        } catch (Exception e) {
            mensagem("Não foi possível gravar o pedido: " + e.getMessage());
            return;
        }
        Toast.makeText(this, "Pedido gravado com sucesso.", Toast.LENGTH_SHORT).show();

        if (concluido.equals("S")) {
            try {
                // A PDF is built only for concluded orders, using selectPedidosPOJO's code. A
                // report failure still lets the screen close.
                new PedidoReport(this, selectPedidosPOJO.getCodPedido()).createPdf();
            } catch (Exception e) {
                Toast.makeText(this, "Não foi possível gerar o relatório: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        sair();
    }

    private void cancelar() {
        new AlertDialog.Builder(this).setTitle("Sair do pedido").setCancelable(false).setIcon(R.drawable.alerta_32)
                .setMessage(modo == EDICAO ? "Deseja sair do pedido?" : "Deseja realmente cancelar o pedido?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // When the screen is not in edit mode and selectPedidosPOJO holds a code,
                        // that stored order is deleted before leaving.
                        if (modo != EDICAO && selectPedidosPOJO.getCodPedido() > 0) {
                            excluirRascunho();
                        }
                        sair();
                    }
                }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    //Exclui o rascunho de um pedido novo e libera a rota, como na exclusão do menu de pedidos
    private void excluirRascunho() {
        // Deletes by code and MD5, then resets the ROTAS rows whose PEDIDO equals the MD5: codes
        // and value go to 0, the visit date to null and the status to 5.
        new PedidosDAO(this, this).excluirPedido(selectPedidosPOJO.getCodPedido(), selectPedidosPOJO.getMd5());
        try {
            // Opens the database file by name rather than through DatabaseManager, and closes it
            // right after the update.
            SQLiteDatabase db = openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            cv.put("CODPEDIDO", "0");
            cv.put("PEDIDO", "0");
            cv.put("VALOR_PEDIDO", "0");
            cv.putNull("DATA_VISITA");
            cv.put("STATUS", Integer.valueOf(5));
            db.update("ROTAS", cv, "PEDIDO = ?", new String[]{String.valueOf(selectPedidosPOJO.getMd5())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Sai da tela: limpa o estado compartilhado e atualiza a lista da tela principal
    private void sair() {
        // Clears the menu, route and selection flags so the next opening of this screen starts as
        // a new order.
        VariavelMenuGestaoFV.editarPedido = false;
        VariavelMenuGestaoFV.duplicarPedido = false;
        VariavelMenuGestaoFV.blockingEvent = false;
        VariavelMenuGestaoFV.pedidoSelecionado = -1;
        VariavelMenuGestaoFV.codigoPedido = 0;
        CRUDRotas.posicaoRotaSelecionada = -1;
        VariavelPedidos.codigoParceiroRota = 0;
        VariavelPedidos.posicaoProdutoPedido = -1;
        dlg = null;

        try {
            // Route mode rebuilds the route screen. The other modes reload the order list for the
            // date shown in UltraGestaoFVActivity and reset its adapter.
            if (modo == ROTA) {
                new CRUDRotas(VariavelMenuGestaoFV.context, VariavelMenuGestaoFV.activity).MontaRota();
            } else {
                new BuscaPedido(VariavelMenuGestaoFV.context, VariavelMenuGestaoFV.activity).buscaPedidos(UltraGestaoFVActivity.data.getText().toString());
                UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(VariavelMenuGestaoFV.context, VariavelMenuGestaoFV.selectPedidosPOJOs, VariavelMenuGestaoFV.activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private void mensagem(String texto) {
        new AlertDialog.Builder(this).setTitle("Pedido").setIcon(R.drawable.alerta_32).setMessage(texto)
                .setPositiveButton("OK", null).show();
    }

    //Adiciona um produto vindo do catálogo ou da média de vendas
    public static void addProduct(final Activity activity, ProdutoPedido produto, final boolean finalizar) {
        // Static, so the catalog or another screen can call it with its own activity; it changes
        // the shared produtoPedidos.
        ReusableMethods reusableMethods = new ReusableMethods(activity, activity);
        double quantidade = ReusableMethods.formataPrecoDouble(produto.getQuantidade());
        double valorInformado = ReusableMethods.formataPrecoDouble(produto.getValorInformado());

        // An item counts as already present when product, classification and unit code all match.
        // In that case the summing dialog is shown instead of a new line, and finalizar closes the
        // caller after the response.
        int indice = isProductAdded(produto.getCodProduto(), produto.getCodClassificacao(), produto.getCodUnidadeMedida());
        if (indice > -1) {
            new CRUDSomaProduto(activity, activity).montarTela(quantidade, indice, valorInformado, new DialogResponse() {
                @Override
                public void response() {
                    atualizaPedido(activity);
                    if (finalizar) activity.finish();
                }
            });
            return;
        }

        double total = ReusableMethods.formataPrecoDouble(produto.getTotal());
        double valorDesconto = ReusableMethods.formataPrecoDouble(produto.getValorDesconto());
        // Quantity is normalized to 3 decimals and the sequence continues after the last item.
        produto.setQuantidade(FormatUtils.doubleToString(quantidade, 3));
        produto.setSequencia(produtoPedidos.size() + 1);
        produto.setNovo(false);
        produto.setCredito("0,00");
        // Null fields get defaults, and the system and calculated prices fall back to the informed
        // price.
        if (produto.getIdPrecoOferta() == null) produto.setIdPrecoOferta("N");
        if (produto.getValorDesconto() == null) produto.setValorDesconto("0,00");
        if (produto.getPercentualDesconto() == null) produto.setPercentualDesconto("0,00");
        if (produto.getDescricaoUnidadeMedida() == null) produto.setDescricaoUnidadeMedida("");
        if (produto.getPesoRepesagem() == null) produto.setPesoRepesagem("0");
        if (produto.getValorRepesagem() == null) produto.setValorRepesagem("0");
        if (produto.getPrecoSistema() == null) produto.setPrecoSistema(produto.getPreco());
        if (produto.getPrecoCalculado() == null) produto.setPrecoCalculado(produto.getPreco());
        produto.setPrecoBase(ReusableMethods.formataPrecoDouble(produto.getPreco()));
        // Flex is computed as in aplicaDescontoPedido and is 0,00 when flex is hidden or the
        // quantity is 0.
        produto.setFlex(exibeFlex && quantidade > 0 ? reusableMethods.calculaFlex(produto.getCodProduto(), produto.getCodClassificacao(),
                total / quantidade, quantidade, ReusableMethods.formataPrecoDouble(produto.getPreco())) : "0,00");

        //Dados do produto: grupos, marca, grupo fiscal, foto, custo e peso
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseManager.getInstance(activity).openDatabase();
            // Reads groups, brand, fiscal group, photo flag, cost and weights for this product and
            // classification.
            cursor = db.rawQuery("SELECT CODGRUPO_NIVEL1, CODGRUPO_NIVEL2, CODGRUPO_NIVEL3, MARCA, GRUPO_FISCAL, IDN_FOTO, CUSTO, PESO_PRODUTO, PESO_EMBALAGEM " +
                    "FROM PRODUTOS_POCKET WHERE CODPRODUTO = " + produto.getCodProduto() + " AND CODPRODUTO_CLAS = " + produto.getCodClassificacao() + " LIMIT 1", null);
            if (cursor.moveToFirst()) {
                produto.setCodGrupoNivel1(cursor.getInt(0));
                produto.setCodGrupoNivel2(cursor.getInt(1));
                produto.setCodGrupoNivel3(cursor.getInt(2));
                produto.setDscMarca(texto(cursor, 3, ""));
                produto.setGrupoFiscal(cursor.getInt(4));
                produto.setIdnFoto(texto(cursor, 5, "N"));
                produto.setCusto(texto(cursor, 6, "0"));
                double pesoEmbalagem = ReusableMethods.formataPrecoDouble(texto(cursor, 8, "0"));
                // The weight counts units times product weight plus packages times package weight.
                // For 2 boxes of 12 units at 0.5 each with a 0.2 box weight: 2*12*0.5 + 2*0.2 =
                // 12.4.
                double qtdTotal = quantidade * produto.getQtdUnidadeMedida();
                produto.setPesoEmbalagem(FormatUtils.doubleToString(pesoEmbalagem, 4));
                produto.setPeso(FormatUtils.doubleToString(new Peso().calculaPesoBruto(qtdTotal,
                        ReusableMethods.formataPrecoDouble(texto(cursor, 7, "0")), pesoEmbalagem, quantidade), 4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseManager.closeAndRemoveCursor(cursor);
            DatabaseManager.getInstance(activity).closeDatabase();
        }
        // When the product row is missing or the query failed, the weights default to 0.
        if (produto.getPeso() == null) produto.setPeso("0");
        if (produto.getPesoEmbalagem() == null) produto.setPesoEmbalagem("0");

        produtoPedidos.add(produto);
        // The tax entry uses the gross value, total + discount, as the other callers do.
        setProdutoTributacao(produto.getCodProduto(), produto.getCodClassificacao(), produto.getUnidadeMedida(), total + valorDesconto, valorDesconto);
        atualizaPedido(activity);
        gravarRascunho(activity);

        Toast.makeText(activity, "Produto adicionado ao pedido.", Toast.LENGTH_SHORT).show();
        if (finalizar) activity.finish();
    }

    //Posição do produto no pedido ou -1
    public static int isProductAdded(int codProduto, int codClassificacao, int codUnidadeMedida) {
        // Returns the index of the first matching item, or -1 when there is none.
        for (int i = 0; i < produtoPedidos.size(); i++) {
            ProdutoPedido p = produtoPedidos.get(i);
            if (p.getCodProduto() == codProduto && p.getCodClassificacao() == codClassificacao && p.getCodUnidadeMedida() == codUnidadeMedida) {
                return i;
            }
        }
        return -1;
    }

    //------------------------------------------ Tributações ------------------------------------------

    public static boolean getCalculaTributacoes() {
        return calculaTributacoes;
    }

    /**
     * Returns null when taxes are off; otherwise gives the service's ST for the item.
     */
    public static ST getST(int codProduto, int codClassificacao, String unidadeMedida) {
        if (!calculaTributacoes || calculoTributacoesService == null) return null;
        return calculoTributacoesService.getST(codProduto, codClassificacao, unidadeMedida);
    }

    public static IPI getIPI(int codProduto, int codClassificacao, String unidadeMedida) {
        if (!calculaTributacoes || calculoTributacoesService == null) return null;
        return calculoTributacoesService.getIPI(codProduto, codClassificacao, unidadeMedida);
    }

    /**
     * Each setter below calls the service, prints any failure, and then copies ST and IPI into
     * every item again.
     */
    public static void setParceiroTributacao(int codParceiro) {
        if (!calculaTributacoes || calculoTributacoesService == null) return;
        try {
            calculoTributacoesService.setParceiro(codParceiro);
        } catch (Exception e) {
            e.printStackTrace();
        }
        atualizaTributacoesProdutos();
    }

    public static void setProdutoTributacao(int codProduto, int codClassificacao, String unidadeMedida, double valorTotal, double valorDesconto) {
        if (!calculaTributacoes || calculoTributacoesService == null) return;
        try {
            calculoTributacoesService.adicionaProduto(codProduto, codClassificacao, unidadeMedida, valorTotal, valorDesconto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        atualizaTributacoesProdutos();
    }

    public static void removeProdutoTributacao(int codProduto, int codClassificacao, String unidadeMedida) {
        if (!calculaTributacoes || calculoTributacoesService == null) return;
        try {
            calculoTributacoesService.removeProduto(codProduto, codClassificacao, unidadeMedida);
        } catch (Exception e) {
            e.printStackTrace();
        }
        atualizaTributacoesProdutos();
    }

    //O cálculo refaz todos os produtos: copia ST e IPI para cada item do pedido
    private static void atualizaTributacoesProdutos() {
        // Reached only after the flag and the service have been checked. It refreshes the st and
        // ipi of every item, because one change can alter the whole calculation.
        for (ProdutoPedido p : produtoPedidos) {
            p.st = calculoTributacoesService.getST(p.codProduto, p.codClassificacao, p.unidadeMedida);
            p.ipi = calculoTributacoesService.getIPI(p.codProduto, p.codClassificacao, p.unidadeMedida);
        }
    }
}
