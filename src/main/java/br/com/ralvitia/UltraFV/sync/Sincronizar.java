/*
 * Keeps the app's local database in step with a remote web service. It uploads newly created
 * partners and pending orders, downloads reference data (products, prices, partners, taxes,
 * routes, attachments and more), and imports each JSON reply through its matching DAO. Public
 * entry points either run the work inside a CustomAsyncTask or enqueue a Retrofit call. Both
 * report progress and the final message through the shared AsyncExecute. getDataFromServer runs a
 * fixed order: check the seller's branch, check the license, refresh order statuses, push new
 * partners, refuse to go on while orders are pending, fetch every list, write every list, then
 * record the sync time. The config and versaoWebAtual fields are loaded at construction and feed
 * the request parameters and the version-gated calls.
 */
package br.com.ralvitia.UltraFV.sync;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.ConexaoWs.ConnectionWS;
import br.com.ralvitia.UltraFV.ConexaoWs.VariavelConexaoWs;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;
import br.com.ralvitia.UltraFV.image.ImageTask;
import br.com.ralvitia.UltraFV.image.Imagem;
import br.com.ralvitia.UltraFV.model.Agrupamento;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.model.AnexoExcluido;
import br.com.ralvitia.UltraFV.model.Atualizacao;
import br.com.ralvitia.UltraFV.model.Cidade;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimento;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimentoPrazo;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;
import br.com.ralvitia.UltraFV.model.Filial;
import br.com.ralvitia.UltraFV.model.FormaPagarReceber;
import br.com.ralvitia.UltraFV.model.Justificativa;
import br.com.ralvitia.UltraFV.model.MensagemRestricao;
import br.com.ralvitia.UltraFV.model.Operacao;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;
import br.com.ralvitia.UltraFV.model.Parametro;
import br.com.ralvitia.UltraFV.model.ParametroAgrupamentoVendedor;
import br.com.ralvitia.UltraFV.model.ParametroDataEntrega;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.PerfilFinanceiro;
import br.com.ralvitia.UltraFV.model.PrecoOferta;
import br.com.ralvitia.UltraFV.model.PrecoTabela;
import br.com.ralvitia.UltraFV.model.PrecoVariacao;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.model.Rota;
import br.com.ralvitia.UltraFV.model.Secao;
import br.com.ralvitia.UltraFV.model.TipoParceiro;
import br.com.ralvitia.UltraFV.model.TituloCliente;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;
import br.com.ralvitia.UltraFV.model.UnitRegistration;
import br.com.ralvitia.UltraFV.model.tributacoes.ClassificacaoTributaria;
import br.com.ralvitia.UltraFV.model.tributacoes.GrupoFiscalFornecedor;
import br.com.ralvitia.UltraFV.model.tributacoes.TipoCredencial;
import br.com.ralvitia.UltraFV.model.tributacoes.Tributacao;
import br.com.ralvitia.UltraFV.newdao.AgrupamentoDAO;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;
import br.com.ralvitia.UltraFV.newdao.AtualizacaoDAO;
import br.com.ralvitia.UltraFV.newdao.CidadeDAO;
import br.com.ralvitia.UltraFV.newdao.CondicaoRecebimentoDAO;
import br.com.ralvitia.UltraFV.newdao.CondicaoRecebimentoPrazoDAO;
import br.com.ralvitia.UltraFV.newdao.FilialDAO;
import br.com.ralvitia.UltraFV.newdao.FormaPagarReceberDAO;
import br.com.ralvitia.UltraFV.newdao.JustificativaDAO;
import br.com.ralvitia.UltraFV.newdao.MensagemRestricaoDAO;
import br.com.ralvitia.UltraFV.newdao.OperacaoDAO;
import br.com.ralvitia.UltraFV.newdao.ParamAgrupVendedorDAO;
import br.com.ralvitia.UltraFV.newdao.ParamDataEntregaDAO;
import br.com.ralvitia.UltraFV.newdao.ParamDescontoVendaDAO;
import br.com.ralvitia.UltraFV.newdao.ParametroDAO;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;
import br.com.ralvitia.UltraFV.newdao.PedidoDAO;
import br.com.ralvitia.UltraFV.newdao.PedidoStatusDAO;
import br.com.ralvitia.UltraFV.newdao.PerfilFinanceiroDAO;
import br.com.ralvitia.UltraFV.newdao.PrecoOfertaDAO;
import br.com.ralvitia.UltraFV.newdao.PrecoTabelaDAO;
import br.com.ralvitia.UltraFV.newdao.PrecoVariacaoDAO;
import br.com.ralvitia.UltraFV.newdao.ProdutoDAO;
import br.com.ralvitia.UltraFV.newdao.RotaDAO;
import br.com.ralvitia.UltraFV.newdao.SecaoDAO;
import br.com.ralvitia.UltraFV.newdao.TipoParceiroDAO;
import br.com.ralvitia.UltraFV.newdao.TituloClienteDAO;
import br.com.ralvitia.UltraFV.newdao.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.newdao.UnitRegistrationDAO;
import br.com.ralvitia.UltraFV.newdao.downloadserver.OrderDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.ClassificacaoTributariaDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.GrupoFiscalFornecedorDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.TipoCredencialDAO;
import br.com.ralvitia.UltraFV.newdao.tributacoes.TributacaoDAO;
import br.com.ralvitia.UltraFV.rest.RetrofitUtil;
import br.com.ralvitia.UltraFV.rest.interfaces.PedidoService;
import br.com.ralvitia.UltraFV.util.DeviceUtils;
import br.com.ralvitia.UltraFV.util.GsonUtils;
import br.com.ralvitia.UltraFV.util.Params;
import br.com.ralvitia.UltraFV.util.Preference;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Sincronizar {

    private Context context;
    private AsyncExecute asyncExecute;
    private ConnectionWS cws;
    private ConfiguracaoDAO configuracaoDAO;
    /**
     * Seller id, password and branch sent as request parameters. The default instance is replaced
     * in loadConfig, and checkFilialVendedor may change the branch in memory during a sync.
     */
    private ConfiguracaoValoresPOJO config = new ConfiguracaoValoresPOJO();
    private PedidoDAO pedidoDAO;
    private ParametrosDAO parametrosDAO;
    private VariavelConexaoWs variavelConexaoWs;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    /**
     * Server version read from the "versaows" preference, defaulting to 0. It picks the partner
     * endpoint and is passed along with a version constant to each callURLIgnoreException call. It
     * is read only here, so a new value saved by getDataFromServer is seen by the next instance.
     */
    private int versaoWebAtual;

    private GsonUtils gsonUtils = new GsonUtils();

    /**
     * Full constructor used by every sync operation. The context is cast to Activity for
     * VariavelConexaoWs, so callers must pass an Activity. The config is loaded before any request
     * can use the seller id or branch.
     */
    public Sincronizar(Context context, AsyncExecute asyncExecute) {
        this.context = context;
        this.asyncExecute = asyncExecute;
        this.configuracaoDAO = new ConfiguracaoDAO(context);
        this.pedidoDAO = new PedidoDAO(context);
        this.parametrosDAO = new ParametrosDAO(context);
        this.configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
        loadConfig();
        cws = new ConnectionWS();
        variavelConexaoWs = new VariavelConexaoWs((Activity) context, context);
        versaoWebAtual = Preference.getIntDef(context, "versaows", 0);
    }

    /**
     * Light constructor that sets only context, configuracaoDAO and config. The methods that use
     * asyncExecute, cws, pedidoDAO, parametrosDAO or variavelConexaoWs need the full constructor.
     */
    public Sincronizar(Context context) {
        this.context = context;
        this.configuracaoDAO = new ConfiguracaoDAO(context);
        loadConfig();
    }

    /**
     * Replaces the default config with the stored one. It runs from both constructors, so the
     * values reflect the database at construction time.
     */
    private void loadConfig() {
        this.config = configuracaoDAO.getConfiguracao();
    }

    /**
     * Runs a total sync in the background. The text given to execute is handed to CustomAsyncTask
     * as the completion message, and the background body ignores its param.
     */
    public void sincronizacaoTotal() {
        new CustomAsyncTask(asyncExecute, new AsyncBackground() {
            @Override
            public void execute(String param) throws Exception {
                getDataFromServer(TYPE_SYNC.TOTAL);
            }
        }).execute("Sincronização total concluída.");
    }

    /**
     * Same as the total sync, except getDataFromServer resumes from the stored DADOS timestamp. It
     * also stops after partners when orders are still pending.
     */
    public void sincronizacaoParcial() {
        new CustomAsyncTask(asyncExecute, new AsyncBackground() {
            @Override
            public void execute(String param) throws Exception {
                getDataFromServer(TYPE_SYNC.PARCIAL);
            }
        }).execute("Sincronização parcial concluída.");
    }

    /**
     * Sends pending orders by one of two paths. The REST path reports each failure itself through
     * onStopProgress. The legacy path lets CustomAsyncTask handle exceptions thrown in the
     * background body.
     */
    public void enviarPedidos() {
        // The local setting UTILIZA_API_REST must be exactly "S" to use Retrofit. A missing
        // setting defaults to "N", which selects the web-service path.
        if (configuracaoLocalDAO.findValorByParamDefault("UTILIZA_API_REST", "N").equals("S")) {
            try {
                // Partners are pushed before orders on both paths. The method throws when any
                // partner is still unsent, and that message ends the progress before any order is
                // read.
                sendParceirosToServer();
            } catch (Exception ex) {
                asyncExecute.onStopProgress(ex.getMessage());
                return;
            }

            List<PedidoGestao> pedidoGestaoList;
            try {
                pedidoGestaoList = pedidoDAO.findOrdersToSync();
            } catch (Exception ex) {
                asyncExecute.onStopProgress(ex.getMessage());
                return;
            }

            // Progress starts only after the local steps succeed. Every later branch, including
            // the Retrofit callbacks, ends with onStopProgress.
            asyncExecute.onStartProgress();
            Retrofit retrofit;
            try {
                // Any failure to build the Retrofit instance is reported as a REST path that is
                // not set up in the web-service settings.
                retrofit = RetrofitUtil.getInstance(context);
            } catch (Exception ex) {
                asyncExecute.onStopProgress("O caminho do Web não está configurado para utilizar a API REST. \nVerifique nas configurações de Webservice.");
                return;
            }

            // enqueue returns at once, so enviarPedidos finishes before the server answers. The
            // result arrives on one of the two callbacks below.
            retrofit.create(PedidoService.class)
                    .insert(pedidoGestaoList)
                    .enqueue(new Callback<List<PedidoGestao>>() {
                        @Override
                        public void onResponse(Call<List<PedidoGestao>> call, Response<List<PedidoGestao>> response) {
                            // A non-null body is the order list returned by the server. It is
                            // turned back into JSON so updateStatus gets the same kind of string
                            // the legacy SaveAllOrders path passes it.
                            if (response.body() != null) {
                                PedidoDAO newPedidoDAO = new PedidoDAO(context);

                                Gson json = new Gson();
                                try {
                                    // A failure while updating local statuses is only printed. The
                                    // user still sees the success message.
                                    newPedidoDAO.updateStatus(json.toJson(response.body()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                asyncExecute.onStopProgress("Pedidos enviados.");
                            } else if (response.code() == 404) {
                                asyncExecute.onStopProgress("Não foi possível conectar ao servidor. \nVerifique se a conexão e se API REST está instalada corretamente no servidor.");
                            } else {
                                try {
                                    // The message stays null when the response has no error body,
                                    // so onStopProgress can receive null.
                                    String msg = null;
                                    if (response.errorBody() != null) {
                                        msg = response.errorBody().string();
                                    }
                                    asyncExecute.onStopProgress(msg);
                                } catch (IOException e) {
                                    asyncExecute.onStopProgress(e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<PedidoGestao>> call, Throwable t) {
                            // Called for transport failures such as no network or timeouts. The
                            // throwable's message is appended to the fixed text.
                            asyncExecute.onStopProgress("Não foi possível enviar os pedidos: " + t.getMessage());
                        }
                    });

        } else {
            // The legacy path does all its work in the background task. Exceptions thrown here,
            // including the empty-list check, end the task instead of being caught locally.
            new CustomAsyncTask(asyncExecute, new AsyncBackground() {
                @Override
                public void execute(String param) throws Exception {
                    String caminhoWebService = getCaminhoWeb();

                    Params params = new Params();

                    sendParceirosToServer();

                    List<PedidoGestao> listaPedidos = pedidoDAO.findOrdersToSync();
                    // A null or empty order list aborts with a message, so SaveAllOrders is never
                    // called with nothing to send.
                    if (listaPedidos == null || listaPedidos.isEmpty()) {
                        throw new IllegalArgumentException("Não há pedidos para serem sincronizados!");
                    }
                    // The whole order list goes as one JSON string in the single parameter
                    // "strPedidos".
                    params.setParams(Collections.singletonList("strPedidos"), Collections.singletonList(GsonUtils.listToString(listaPedidos)));
                    String retorno = cws.callURL(context, "SaveAllOrders", params.getParams(), caminhoWebService);
                    // A null reply leaves every local order status as it was.
                    if (retorno == null)
                        return;

                    pedidoDAO.updateStatus(retorno);
                }
            }).execute("Pedidos enviados.");
        }
    }

    /**
     * Runs on the caller's thread and lets exceptions propagate. It creates the local folders,
     * then fetches attachment metadata and removals since the last data sync. It writes those and
     * deletes removed files, then hands the actual image download to ImageTask.
     */
    public void downloadImagens() throws Exception {
        UltraGestaoFVActivity.criarPastas(context);

        ConfiguracaoValoresPOJO configuracao = new ConfiguracaoDAO(context).getConfiguracao();

        long inicio = System.currentTimeMillis();

        Params params = new Params();

        // Two separate timestamps are used. "sync_product_images" tracks images and goes to
        // ImageTask, while "data_ultima_sincronizacao" tracks data and is sent with the attachment
        // requests.
        String ultimaSincronizacaoImagens = Preference.get(context, "sync_product_images");
        String ultimaSincronizacaoDados = Preference.get(context, "data_ultima_sincronizacao");

        // When there is no image timestamp, a fixed base date in slash format is used, so
        // ImageTask treats every image as new.
        if (ultimaSincronizacaoImagens == null || ultimaSincronizacaoImagens.equals("")) {
            ultimaSincronizacaoImagens = "01/01/1900";
        }

        // Downloading Anexos
        params.setParams(Arrays.asList("ADataHora","ACodVendedor","ASenhaVendedor","ACodFilial"),Arrays.asList(ultimaSincronizacaoDados,String.valueOf(config.getId()), config.getSenha(), String.valueOf(config.getFilial())));
        // Attachment lists are requested through callURLIgnoreException with VERSION_573 and the
        // stored server version. Credentials and branch come from the config field, not from the
        // fresh configuracao read above.
        String listaAnexos = cws.callURLIgnoreException(context, "GetImagemName", params.getParams(), getCaminhoWeb(), WebVersion.VERSION_573, versaoWebAtual);
        printMessage("Anexos", System.currentTimeMillis() - inicio);

        // Downloading Anexos Excluidos do Servidor
        params.setParams(Arrays.asList("ADataHora", "ACodVendedor", "ASenhaVendedor", "ACodFilial"),
                Arrays.asList(ultimaSincronizacaoDados, String.valueOf(config.getId()), config.getSenha(), String.valueOf(config.getFilial())));
        String anexosExcluidosJson = cws.callURLIgnoreException(context, "GetImagemRemove", params.getParams(), getCaminhoWeb(), WebVersion.VERSION_573, versaoWebAtual);
        printMessage("Anexos Excluidos", System.currentTimeMillis() - inicio);

        AnexoDAO anexoDAO = new AnexoDAO(context);
        // Metadata is written before removals are applied. An attachment that appears in both
        // lists is therefore inserted and then deleted.
        anexoDAO.insertAndParseStringCollection(listaAnexos, Anexo[].class);
        printMessage("Gravação Anexos", System.currentTimeMillis() - inicio);

        if (anexosExcluidosJson != "")
            deleteAnexos(anexosExcluidosJson, anexoDAO);

        printMessage("Exclusão de anexos", System.currentTimeMillis() - inicio);

        // ImageTask gets the seller id, password, branch and the image timestamp, in that order,
        // and reports through the same asyncExecute.
        new ImageTask(context, asyncExecute).execute(String.valueOf(configuracao.getId()), configuracao.getSenha(), String.valueOf(configuracao.getFilial()), ultimaSincronizacaoImagens);
    }

    /**
     * Downloads the seller's recent orders and their items in the background and stores them
     * through OrderDAO.
     */
    public void downloadPedidos() {
        CustomAsyncTask asyncTask = null;
        try {
            asyncTask = new CustomAsyncTask(asyncExecute, new AsyncBackground() {
                @Override
                public void execute(String param) throws Exception {
                    // Não fazer download de pedidos caso tenha pedido para enviar
                    if (pedidoDAO.isPedidosToSync())
                        throw new IllegalArgumentException("Não é possível efetuar o download de pedidos enquanto houverem pedidos para serem sincronizados.");

                    Params params = new Params();

                    String caminhoWebService = getCaminhoWeb();

                    ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);
                    ConfiguracaoLocalDAO configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
                    // The number of days to fetch comes from the local setting
                    // DIAS_SINCRONIZACAO_PEDIDOS. It falls back to "15" when the setting is
                    // missing or empty.
                    String diasBaixarPedidos = configuracaoLocalDAO.findValorByParam("DIAS_SINCRONIZACAO_PEDIDOS");
                    if (diasBaixarPedidos == null || diasBaixarPedidos.isEmpty())
                        diasBaixarPedidos = "15";

                    // Downloading Pedidos
                    params.setParams(Arrays.asList("vendedor", "diasBaixar"), Arrays.asList(String.valueOf(configuracaoDAO.getCodVendedor()), diasBaixarPedidos));
                    String listaPedidos = null;
                    String listaItensPedidos = null;
                    // A failure in either call is replaced by a generic connection message, and
                    // the original exception text is not shown.
                    try {
                        listaPedidos = cws.callURL(context, "GetPedidos", params.getParams(), caminhoWebService);
                        listaItensPedidos = cws.callURL(context, "GetPedidosItens", params.getParams(), caminhoWebService);
                    } catch (Exception ex) {
                        throw new Exception("Não foi possível sincronizar os Pedidos. \nVerifique a conexão com a internet e Tente Novamente! ");
                    }

                    // Items are parsed first and given to OrderDAO through setItens before the
                    // orders are inserted, so the DAO holds them while it imports each order.
                    List<PedidoItemGestao> itensPedidos = new GsonUtils<PedidoItemGestao>().listFromJson(listaItensPedidos, PedidoItemGestao[].class);

                    OrderDAO orderDAO = new OrderDAO(context);
                    orderDAO.setItens(itensPedidos);
                    orderDAO.insertAndParseStringCollection(listaPedidos, PedidoGestao[].class);
                }
            });
            asyncTask.execute("Download de Pedidos concluído.");
        } catch (Exception ex) {
            ex.printStackTrace();
            asyncTask.execute("Erro inesperado durante o Download de Pedidos\nErro:" + ex.getMessage());
        }

    }

    private int cont =0;
    /**
     * Core of both sync types. It runs the pre-checks, then downloads every list into local
     * strings before writing any table. A call that throws during the fetch phase therefore leaves
     * the tables untouched. The writes then run in a fixed sequence, and the timestamps are stored
     * only after all of them.
     */
    private void getDataFromServer(TYPE_SYNC type_sync) throws Exception {
        Params params = new Params();
        String ultimaSincronizacao;
        long inicio = System.currentTimeMillis();

        // Must run before any request, because it can change config's branch, which is sent to
        // products, taxes, classifications and branch data.
        checkFilialVendedor();

        printMessage("Finish check filial vendedor" , System.currentTimeMillis() - inicio);

        inicio = System.currentTimeMillis();

        // The license check is skipped on the first sync, when no last-sync date is stored yet.
        if (!Preference.get(context, "data_ultima_sincronizacao").equalsIgnoreCase(""))
            checkLicenceToUse();

        String caminhoWebService = getCaminhoWeb();

        printMessage("Get Caminho Web", System.currentTimeMillis() - inicio);

        inicio = System.currentTimeMillis();

        // Downloading Pedidos Status
        String dataHora30Dias = DateUtil.subtraiDias(30, "dd.MM.yyyy HH:mm:ss");
        params.setParams(Arrays.asList("dataHora", "codVendedor"), Arrays.asList(dataHora30Dias, String.valueOf(config.getId())));
        String listaPedidosStatus = cws.callURL(context, "GetPedidosStatus", params.getParams(), caminhoWebService);
        PedidoStatusDAO pedidoStatusDAO = new PedidoStatusDAO(context);
        pedidoStatusDAO.updateStatus(listaPedidosStatus);
        printMessage("Finish Pedidos Status" , System.currentTimeMillis() - inicio);

        inicio = System.currentTimeMillis();

        // Captured before partners are pushed. It decides whether a partial sync may go beyond
        // partners.
        boolean isPedidosToSync = pedidoDAO.isPedidosToSync();

        AtualizacaoDAO atualizacaoDAO = new AtualizacaoDAO(context);
        String dadosUltimaAtualizacao = atualizacaoDAO.findById("DADOS");

        // TOTAL always sends the fixed base date so the server returns everything. PARCIAL sends
        // the DADOS timestamp and uses the base date when none is stored. The default branch is
        // not reached by either enum value.
        switch (type_sync) {
            case TOTAL:
                ultimaSincronizacao = "01.01.1900";;
                break;
            case PARCIAL:
                ultimaSincronizacao = dadosUltimaAtualizacao;
                if (ultimaSincronizacao == null || ultimaSincronizacao.equalsIgnoreCase("")) {
                    ultimaSincronizacao = "01.01.1900";
                }
                break;
            default:
                ultimaSincronizacao = "";
                break;
        }

        // Downloading Parceiros
        String metodoParceiros;
        // Server versions above VERSION_583 use GetParceirosFv, and older ones use GetParceiros.
        // The same choice serves the early return and the full download.
        if (versaoWebAtual > WebVersion.VERSION_583)
            metodoParceiros = "GetParceirosFv";
        else
            metodoParceiros = "GetParceiros";

        // Sincronização parcial com pedidos pendentes baixa apenas os parceiros
        if (type_sync == TYPE_SYNC.PARCIAL && isPedidosToSync) {
            // Only partners are downloaded and written here, and the method returns before the
            // DADOS timestamp is updated. The next partial sync therefore resumes from the same
            // date.
            params.setParams(Arrays.asList("dataHora", "codVendedor"), Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId())));
            String listaParceiros = cws.callURL(context, metodoParceiros, params.getParams(), caminhoWebService);
            new ParceiroDAO(context).insertAndParseStringCollection(listaParceiros, Parceiro[].class);
            return;
        }

        // Throws when any new partner fails to reach the server, which stops the sync before any
        // download.
        sendParceirosToServer();

        printMessage("Send parceiros to server" , System.currentTimeMillis() - inicio);

        // Pending orders are checked again after the partner push. Any order still waiting blocks
        // both sync types.
        if (pedidoDAO.isPedidosToSync())
            throw new IllegalArgumentException("Não é possível efetuar a sincronização total/parcial enquanto houverem pedidos para serem sincronizados.");

        inicio = System.currentTimeMillis();

        // Downloading Agrupamentos
        params.setParams(Collections.singletonList("data"), Collections.singletonList(ultimaSincronizacao));
        String listaAgrupamentos = cws.callURL(context, "GetAgrupamento", params.getParams(), caminhoWebService);

        printMessage("Agrupamentos", System.currentTimeMillis() - inicio);

        // Downloading Anexos
        params.setParams(Arrays.asList("ADataHora", "ACodVendedor", "ASenhaVendedor", "ACodFilial"), Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId()), config.getSenha(), String.valueOf(config.getFilial())));
        String listaAnexos = cws.callURLIgnoreException(context, "GetImagemName", params.getParams(), caminhoWebService, WebVersion.VERSION_573, versaoWebAtual);
        printMessage("Anexos", System.currentTimeMillis() - inicio);

        // Downloading Anexos Excluídos do Servidor
        params.setParams(Arrays.asList("ADataHora", "ACodVendedor", "ASenhaVendedor", "ACodFilial"),
                Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId()), config.getSenha(), String.valueOf(config.getFilial())));
        // The removal list is fetched with a fresh getCaminhoWeb() call, while the other requests
        // reuse caminhoWebService.
        String anexosExcluidosJson = cws.callURLIgnoreException(context, "GetImagemRemove", params.getParams(), getCaminhoWeb(), WebVersion.VERSION_573, versaoWebAtual);
        printMessage("Anexos Excluidos", System.currentTimeMillis() - inicio);

        // Downloading Cidades
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaCidades = cws.callURL(context, "GetCidades", params.getParams(), caminhoWebService);
        printMessage("Cidades", System.currentTimeMillis() - inicio);

        // Downloading CondicoesRecebimento
        params.setParams(Collections.singletonList("data"), Collections.singletonList(ultimaSincronizacao));
        String listaCondicoesRecebimento = cws.callURL(context, "GetCondicoesRecebimento", params.getParams(), caminhoWebService);
        printMessage("Condicoes Recebimento", System.currentTimeMillis() - inicio);

        // Downloading CondicoesRecebimentoPrazo
        params.setParams(Collections.singletonList("ADataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaCondicoesRecebimentoPrazo = cws.callURL(context, "GetCondicoesRecebimentoPrazos", params.getParams(), caminhoWebService);
        printMessage("Condicoes Recebimento Prazo", System.currentTimeMillis() - inicio);

        // Downloading FormasPagarEReceber
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaFormasPagarReceber = cws.callURL(context, "GetFormasPagarReceber", params.getParams(), caminhoWebService);
        printMessage("Formas Pagar Receber", System.currentTimeMillis() - inicio);

        // Downloading MensagensRestricoes
        params.setParams(Arrays.asList("data", "vendedor"), Arrays.asList("01.01.1900", String.valueOf(config.getId())));
        String listaMensagemRestricao = cws.callURL(context, "GetMensagemRestricoes", params.getParams(), caminhoWebService);
        printMessage("Mensagem Restricao", System.currentTimeMillis() - inicio);

        // Downloading Operacoes
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaOperacoes = cws.callURL(context, "GetOperacoes", params.getParams(), caminhoWebService);
        printMessage("Operacoes", System.currentTimeMillis() - inicio);

        // Downloading ParamDescontoVenda
        String listaParamDescontoVenda = cws.callURL(context, "GetParamDescontoVenda", null, caminhoWebService);
        printMessage("Param Desconto Venda", System.currentTimeMillis() - inicio);

        // Downloading ParametroAgrupamentoVendedor
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList("01.01.1900"));
        String listaParamAgrupVend = cws.callURL(context, "GetParametroAgrupamentoVendedor", params.getParams(), caminhoWebService);
        printMessage("ParamAgrupVendedor", System.currentTimeMillis() - inicio);

        // Downloading ParametroDataEntrega
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaParamDataEntrega = cws.callURL(context, "GetParametroDataEntrega", params.getParams(), caminhoWebService);
        printMessage("ParamDataEntrega", System.currentTimeMillis() - inicio);

        // Downloading Parametros
        params.setParams(Collections.singletonList("vendedor"), Collections.singletonList(String.valueOf(config.getId())));
        String listaParametros = cws.callURL(context, "GetParametros", params.getParams(), caminhoWebService);
        printMessage("Parametros", System.currentTimeMillis() - inicio);

        // Downloading Parceiros
        params.setParams(Arrays.asList("dataHora", "codVendedor"), Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId())));
        String listaParceiros = cws.callURL(context, metodoParceiros, params.getParams(), caminhoWebService);
        printMessage("Parceiros", System.currentTimeMillis() - inicio);

        // Downloading PerfisFinanceiros
        params.setParams(Arrays.asList("data", "vendedor"), Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId())));
        String listaPerfisFinanceiros = cws.callURL(context, "GetPerfilFinanceiro", params.getParams(), caminhoWebService);
        printMessage("PerfilFinanceiro", System.currentTimeMillis() - inicio);

        // Downloading PrecoOferta
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaPrecosOferta = cws.callURL(context, "GetPrecosOferta", params.getParams(), caminhoWebService);
        printMessage("PrecoOferta", System.currentTimeMillis() - inicio);

        // Downloading Produtos
        params.setParams(Arrays.asList("dataHora", "codVendedor", "filial"), Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId()), String.valueOf(config.getFilial())));
        String listaProdutos = cws.callURL(context, "GetProdutos", params.getParams(), caminhoWebService);
        printMessage("Produtos", System.currentTimeMillis() - inicio);

        // Downloading Seções
        String listaSecoes = cws.callURLIgnoreException(context, "GetSecoes", null, caminhoWebService, WebVersion.VERSION_539, versaoWebAtual);
        printMessage("Seções", System.currentTimeMillis() - inicio);

        // Downloading PrecoTabela
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaPrecosTabela = cws.callURL(context, "GetPrecosTabela", params.getParams(), caminhoWebService);

        // Downloading TipoParceiro
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaTipoParceiro = cws.callURL(context, "GetTipoParceiro", params.getParams(), caminhoWebService);
        printMessage("TipoParceiro", System.currentTimeMillis() - inicio);

        // Downloading TituloClientes
        params.setParams(Arrays.asList("dataHora", "codVendedor"), Arrays.asList(ultimaSincronizacao, String.valueOf(config.getId())));
        String listaTituloCliente = cws.callURL(context, "GetTitulosCliente", params.getParams(), caminhoWebService);
        printMessage("TitulosCliente", System.currentTimeMillis() - inicio);

        // Downloading UnidadeMedidas
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaUnidadeMedida = cws.callURL(context, "GetUnidadeMedida", params.getParams(), caminhoWebService);
        printMessage("UnidadeMedida", System.currentTimeMillis() - inicio);

        // Downloading UnitRegistration
        String listaUnitRegistration = cws.callURLIgnoreException(context, "GetUnitRegistration", null, caminhoWebService, 547, versaoWebAtual);

        // Downloading VariacaoPrecos
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaPrecoVariacao = cws.callURL(context, "GetPrecosVariacao", params.getParams(), caminhoWebService);
        printMessage("VariacaoPrecos", System.currentTimeMillis() - inicio);

        // Downloading Tributações
        params.setParams(Collections.singletonList("filial"), Collections.singletonList(String.valueOf(config.getFilial())));
        String listaTributacoes = cws.callURL(context, "GetTributacoes", params.getParams(), caminhoWebService);
        printMessage("Tributações", System.currentTimeMillis() - inicio);

        // Downloading Grupos Fiscais Fornecedores
        String listaGruposFiscais = cws.callURL(context, "GetGruposFiscaisFornecedores", null, caminhoWebService);
        printMessage("Grupos Fiscais Fornecedores/Produtos", System.currentTimeMillis() - inicio);

        // Downloading Tipos de Credenciais
        String listaTiposCredenciais = cws.callURL(context, "GetTiposCredenciais", null, caminhoWebService);
        printMessage("Tipos de Credenciais", System.currentTimeMillis() - inicio);

        // Downloading Classificações Tributárias
        params.setParams(Collections.singletonList("filial"), Collections.singletonList(String.valueOf(config.getFilial())));
        String listaClassificacoesTributarias = cws.callURL(context, "GetClassificacoesTributarias", params.getParams(), caminhoWebService);
        printMessage("Classificações Tributárias", System.currentTimeMillis() - inicio);

        // Downloading Filial
        params.setParams(Collections.singletonList("filial"), Collections.singletonList(String.valueOf(config.getFilial())));
        String dadosFilial = cws.callURL(context, "GetFilial", params.getParams(), caminhoWebService);
        printMessage("Filial", System.currentTimeMillis() - inicio);

        // Downloading Rotas
        params.setParams(Arrays.asList("dataHora", "vendedor"), Arrays.asList("01.01.1900", String.valueOf(config.getId())));
        String listaRotas = cws.callURLIgnoreException(context, "GetRotas", params.getParams(), caminhoWebService, 547, versaoWebAtual);

        // Downloading Justificativas
        params.setParams(Collections.singletonList("dataHora"), Collections.singletonList(ultimaSincronizacao));
        String listaJustificativas = cws.callURLIgnoreException(context, "GetJustificativas", params.getParams(), caminhoWebService, 547, versaoWebAtual);


        // The timer restarts here, so the write timings that follow exclude download time.
        inicio = System.currentTimeMillis();

        AgrupamentoDAO agrupamentoDAO = new AgrupamentoDAO(context);
        // Each DAO parses the JSON string into the given array type and stores the records. The
        // writes follow the fetches in a fixed order.
        agrupamentoDAO.insertAndParseStringCollection(listaAgrupamentos, Agrupamento[].class);
        printMessage("Gravação Agrupamentos", System.currentTimeMillis() - inicio);

        AnexoDAO anexoDAO = new AnexoDAO(context);
        anexoDAO.insertAndParseStringCollection(listaAnexos, Anexo[].class);
        printMessage("Gravação Anexos", System.currentTimeMillis() - inicio);

        if (anexosExcluidosJson != "")
            deleteAnexos(anexosExcluidosJson, anexoDAO);

        printMessage("Exclusão de anexos", System.currentTimeMillis() - inicio);

        CondicaoRecebimentoDAO condicaoRecebimentoDAO = new CondicaoRecebimentoDAO(context);
        condicaoRecebimentoDAO.insertAndParseStringCollection(listaCondicoesRecebimento, CondicaoRecebimento[].class);
        printMessage("Gravação Condições", System.currentTimeMillis() - inicio);

        CondicaoRecebimentoPrazoDAO condicaoRecebimentoPrazoDAO = new CondicaoRecebimentoPrazoDAO(context);
        condicaoRecebimentoPrazoDAO.insertAndParseStringCollection(listaCondicoesRecebimentoPrazo, CondicaoRecebimentoPrazo[].class);
        printMessage("Gravação Condições Rec Prazos", System.currentTimeMillis() - inicio);

        CidadeDAO cidadeDAO = new CidadeDAO(context);
        cidadeDAO.insertAndParseStringCollection(listaCidades, Cidade[].class);
        printMessage("Gravação Cidades", System.currentTimeMillis() - inicio);

        FormaPagarReceberDAO formaPagarReceberDAO = new FormaPagarReceberDAO(context);
        formaPagarReceberDAO.insertAndParseStringCollection(listaFormasPagarReceber, FormaPagarReceber[].class);
        printMessage("Gravação Formas Pagar Receber", System.currentTimeMillis() - inicio);

        MensagemRestricaoDAO mensagemRestricaoDAO = new MensagemRestricaoDAO(context);
        mensagemRestricaoDAO.insertAndParseStringCollection(listaMensagemRestricao, MensagemRestricao[].class);
        printMessage("Gravação Mensagem Restrição", System.currentTimeMillis() - inicio);

        OperacaoDAO operacaoDAO = new OperacaoDAO(context);
        operacaoDAO.insertAndParseStringCollection(listaOperacoes, Operacao[].class);
        printMessage("Gravação Operações", System.currentTimeMillis() - inicio);

        ParamAgrupVendedorDAO paramAgrupVendedorDAO = new ParamAgrupVendedorDAO(context);
        paramAgrupVendedorDAO.insertAndParseStringCollection(listaParamAgrupVend, ParametroAgrupamentoVendedor[].class);
        printMessage("Gravação Param Agrup Vendedor", System.currentTimeMillis() - inicio);

        ParamDataEntregaDAO paramDataEntregaDAO = new ParamDataEntregaDAO(context);
        paramDataEntregaDAO.insertAndParseStringCollection(listaParamDataEntrega, ParametroDataEntrega[].class);
        printMessage("Gravação Param Data Entrega", System.currentTimeMillis() - inicio);

        ParamDescontoVendaDAO paramDescontoVendaDAO = new ParamDescontoVendaDAO(context);
        paramDescontoVendaDAO.insertAndParseStringCollection(listaParamDescontoVenda, ParamDescontoVenda[].class);
        printMessage("Gravação Param Desconto Venda", System.currentTimeMillis() - inicio);

        ParametroDAO parametroDAO = new ParametroDAO(context);
        parametroDAO.insertAndParseStringCollection(listaParametros, Parametro[].class);
        printMessage("Gravação Parametro", System.currentTimeMillis() - inicio);

        ParceiroDAO parceiroDAO = new ParceiroDAO(context);
        // On a total sync only four tables are emptied before their insert: partners, price
        // variations, products and customer titles. All other tables keep their rows, apart from
        // routes, which are cleared on every sync.
        if (type_sync == TYPE_SYNC.TOTAL) {
            parceiroDAO.clearAll("PARCEIROS");
        }
        parceiroDAO.insertAndParseStringCollection(listaParceiros, Parceiro[].class);
        printMessage("Gravação Parceiro", System.currentTimeMillis() - inicio);

        PerfilFinanceiroDAO perfilFinanceiroDAO = new PerfilFinanceiroDAO(context);
        perfilFinanceiroDAO.insertAndParseStringCollection(listaPerfisFinanceiros, PerfilFinanceiro[].class);
        printMessage("Gravação Perfil Financeiro", System.currentTimeMillis() - inicio);

        PrecoOfertaDAO precoOfertaDAO = new PrecoOfertaDAO(context);
        precoOfertaDAO.insertAndParseStringCollection(listaPrecosOferta, PrecoOferta[].class);
        printMessage("Gravação Preço Oferta", System.currentTimeMillis() - inicio);

        PrecoTabelaDAO precoTabelaDAO = new PrecoTabelaDAO(context);
        precoTabelaDAO.insertAndParseStringCollection(listaPrecosTabela, PrecoTabela[].class);
        printMessage("Gravação Preco Tabela", System.currentTimeMillis() - inicio);

        PrecoVariacaoDAO precoVariacaoDAO = new PrecoVariacaoDAO(context);
        if (type_sync == TYPE_SYNC.TOTAL)
            precoVariacaoDAO.clearAll("PRECOS_VARIACAO");
        precoVariacaoDAO.insertAndParseStringCollection(listaPrecoVariacao, PrecoVariacao[].class);
        printMessage("Gravação Preco Variação", System.currentTimeMillis() - inicio);

        ProdutoDAO produtoDAO = new ProdutoDAO(context);
        if (type_sync == TYPE_SYNC.TOTAL)
            produtoDAO.clearAll();
        produtoDAO.insertAndParseStringCollection(listaProdutos, ProdutoPocket[].class);
        printMessage("Gravação Produtos", System.currentTimeMillis() - inicio);

        new SecaoDAO(context).insertAndParseStringCollection(listaSecoes, Secao[].class);
        printMessage("Gravação Seções", System.currentTimeMillis() - inicio);

        TipoParceiroDAO tipoParceiroDAO = new TipoParceiroDAO(context);
        tipoParceiroDAO.insertAndParseStringCollection(listaTipoParceiro, TipoParceiro[].class);
        printMessage("Gravação Tipo Parceiro", System.currentTimeMillis() - inicio);

        TituloClienteDAO tituloClienteDAO = new TituloClienteDAO(context);
        if (type_sync == TYPE_SYNC.TOTAL)
            tituloClienteDAO.clearAll("TITULOCLIENTE");

        tituloClienteDAO.insertAndParseStringCollection(listaTituloCliente, TituloCliente[].class);
        printMessage("Gravação Titulos Cliente", System.currentTimeMillis() - inicio);

        UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(context);
        unidadeMedidaDAO.insertAndParseStringCollection(listaUnidadeMedida, UnidadeMedida[].class);
        printMessage("Gravação Unidade Medida", System.currentTimeMillis() - inicio);

        TributacaoDAO tributacaoDAO = new TributacaoDAO(context);
        tributacaoDAO.insertAndParseStringCollection(listaTributacoes, Tributacao[].class);
        printMessage("Gravação Tributações", System.currentTimeMillis() - inicio);

        GrupoFiscalFornecedorDAO grupoFiscalFornecedorDAO = new GrupoFiscalFornecedorDAO(context);
        grupoFiscalFornecedorDAO.insertAndParseStringCollection(listaGruposFiscais, GrupoFiscalFornecedor[].class);
        printMessage("Gravação Grupos Fiscais", System.currentTimeMillis() - inicio);

        TipoCredencialDAO tipoCredencialDAO = new TipoCredencialDAO(context);
        tipoCredencialDAO.insertAndParseStringCollection(listaTiposCredenciais, TipoCredencial[].class);
        printMessage("Gravação Tipos de Credenciais", System.currentTimeMillis() - inicio);

        ClassificacaoTributariaDAO classificacaoTributariaDAO = new ClassificacaoTributariaDAO(context);
        classificacaoTributariaDAO.insertAndParseStringCollection(listaClassificacoesTributarias, ClassificacaoTributaria[].class);
        printMessage("Gravação Classificações Tributárias", System.currentTimeMillis() - inicio);

        FilialDAO filialDAO = new FilialDAO(context);
        // The branch reply is a single object rather than a list, so the object variant of the
        // import is used.
        filialDAO.insertAndParseStringObject(dadosFilial, Filial.class);
        printMessage("Gravação dos Dados da Filial", System.currentTimeMillis() - inicio);

        UnitRegistrationDAO unitRegistrationDAO = new UnitRegistrationDAO(context);
        unitRegistrationDAO.insertAndParseStringCollection(listaUnitRegistration, UnitRegistration[].class);

        RotaDAO rotaDAO = new RotaDAO(context);
        // Routes are cleared on every sync type because they are always fetched in full.
        rotaDAO.clearRotas();
        rotaDAO.insertAndParseStringCollection(listaRotas, Rota[].class);

        JustificativaDAO justificativaDAO = new JustificativaDAO(context);
        justificativaDAO.insertAndParseStringCollection(listaJustificativas, Justificativa[].class);

        // The app version name from resources is saved so the stored data is tagged with the build
        // that synced it.
        String userVerName = context.getResources().getString(R.string.verName);

        Preference.set(context, "VersaoSistema", userVerName);
        // ultima_sincronizacao
        Preference.set(context, "data_ultima_sincronizacao", DateUtil.DateToString(new Date()));

        // The server version is saved only when a value comes back. The versaoWebAtual field stays
        // unchanged until a new Sincronizar is built.
        String versaoWebServ = cws.callURLIgnoreException(context, "GetVersaoWS", null, caminhoWebService, WebVersion.VERSION_532, versaoWebAtual);
        if (versaoWebServ != null)
            Preference.set(context, "versaows", versaoWebServ);

        // Atualiza a data última sincronização da tabela DADOS
        Atualizacao atualizacao = new Atualizacao();
        atualizacao.setTabela("DADOS");
        atualizacao.setData(DateUtil.DateToString(new Date(), "dd.MM.yyyy HH:mm:ss"));
        atualizacaoDAO.insertOrUpdate(atualizacao);

        // Reloads parameters after the PARAMETRO table was rewritten. It needs the context to be
        // an Activity.
        ParametrosDAO parametrosDAO = new ParametrosDAO(context, (Activity) context);
        parametrosDAO.selecionaTabelaParametros();

        // Configuração Local - Inserir o Parâmetro de calcular as tributações do Item no Aplicativo
        DatabaseManager.execSQL(context, "INSERT OR IGNORE INTO CONFIGURACOES_LOCAIS (PARAMETRO, VALOR) VALUES ('CALCULA_TRIBUTACOES', 'N');");
        DatabaseManager.execSQL(context, "UPDATE OR IGNORE CONFIGURACOES_LOCAIS SET VALOR = (SELECT VALOR FROM PARAMETRO WHERE PARAMETRO = 'FV_CALCULAR_ST_IPI') WHERE PARAMETRO = 'CALCULA_TRIBUTACOES'");
    }

    /**
     * Prints elapsed milliseconds to standard output. Callers rarely reset their start time, so
     * most values add up: if Agrupamentos prints 200 and Anexos finishes 150 ms later, Anexos
     * prints 350.
     */
    private void printMessage(String msg, long valor) {
        System.out.println(msg + ": " + valor);
    }

    /**
     * Posts every locally created partner in one "clientes" JSON parameter. The server's reply of
     * ids goes to updateAfterPostServer. When there are no new partners, the post is skipped but
     * the final check still runs.
     */
    private void sendParceirosToServer() throws Exception {
        ParceiroDAO parceiroDAO = new ParceiroDAO(context);
        List<Parceiro> newParceiros = parceiroDAO.getNewParceiros();
        Params params = new Params();
        if (newParceiros != null && !newParceiros.isEmpty()) {
            params.setParams(Collections.singletonList("clientes"), Collections.singletonList(GsonUtils.listToString(newParceiros)));
            String listaIdParceirosServer = cws.callURL(context, "CadastrarParceiros", params.getParams(), getCaminhoWeb());
            parceiroDAO.updateAfterPostServer(listaIdParceirosServer);
        }

        // Rereads the new partners after the update. Any partner left, whether rejected by the
        // server or not updated locally, raises an exception so callers stop before sending orders
        // or syncing.
        List<Parceiro> newParceiros1 = parceiroDAO.getNewParceiros();
        if (newParceiros1 != null && !newParceiros1.isEmpty())
            throw new Exception("Existem parceiros que não foram sincronizados! \nVerifique.");
    }

    /**
     * Parses the removal list and, for each id that exists locally, deletes the attachment row and
     * its image file. Ids with no local attachment are skipped, and a null parse result returns
     * without changes.
     */
    private void deleteAnexos(String anexosExcluidosJson, AnexoDAO anexoDAO) throws Exception {

        List<AnexoExcluido> anexoExcluidoList = gsonUtils.listFromJson(anexosExcluidosJson, AnexoExcluido[].class);

        if (anexoExcluidoList == null)
            return;

        for (int i = 0; i < anexoExcluidoList.size(); i++) {
            // The row is read before deletion because its file name is needed to remove the image
            // afterwards.
            Anexo anexo = anexoDAO.findById(anexoExcluidoList.get(i).getAnexoID());
            if (anexo != null) {
                anexoDAO.deleteAnexos(anexoExcluidoList.get(i).getAnexoID());
                Imagem.deleteImagem(anexo.getArquivo(), context);
            }
        }

    }

    /**
     * Builds a new VariavelConexaoWs on each call, so the context must be an Activity. Each call
     * reads the current web-service path.
     */
    private String getCaminhoWeb() throws Exception {
        String caminho = new VariavelConexaoWs((Activity) context, context).getConexao();
        return caminho;
    }

    /**
     * TOTAL fetches every record from the base date and clears some tables first. PARCIAL fetches
     * only changes since the DADOS timestamp.
     */
    private enum TYPE_SYNC {TOTAL, PARCIAL}

    /**
     * Compares the server's working branch with the stored one. A positive, different value is
     * saved as "FILIAL" and copied into config, so later requests use it. For example, stored 1
     * and server 3 leads to FILIAL = "3". A value of 0 aborts the sync, while negative or equal
     * values change nothing.
     */
    private void checkFilialVendedor() throws Exception {
        int filialVendedor = variavelConexaoWs.getFilialTrabalho();
        if (filialVendedor != config.getFilial() && filialVendedor > 0) {
            configuracaoDAO.setParam("FILIAL", String.valueOf(filialVendedor));
            config.setFilial(filialVendedor);
        } else if (filialVendedor == 0) {
            throw new Exception("Atenção... \nFilial de Trabalho não cadastrado para o Vendedor... \nVerifique o Cadastro do Operador.");
        }
    }

    /**
     * Uses the CNPJ parameter, or CNPJ_LIBERACAO when CNPJ is null or empty. It sends the device
     * id, OS release, trimmed CNPJ, system code and seller id to checkLicence.
     */
    private void checkLicenceToUse() throws Exception {
        String cnpj;
        cnpj = parametrosDAO.getValorParametro("CNPJ");
        if (cnpj == null || cnpj.equals("")) {
            cnpj = parametrosDAO.getValorParametro("CNPJ_LIBERACAO");
        }
        int idVendedor = config.getId();
        HashMap<String, String> dados = new HashMap<>();
        dados.put("mac", DeviceUtils.getID(context));
        dados.put("versao_so", android.os.Build.VERSION.RELEASE);
        dados.put("cnpj", cnpj.trim());
        dados.put("sistema", "60");
        dados.put("codVendedor", String.valueOf(idVendedor));

        String retornos = cws.checkLicence(dados);
        // A reply of "2" raises the blocked-registration message and "4" the user-not-found
        // message. Any other reply lets the sync continue.
        switch (retornos) {
            case "2":
                throw new Exception("Atenção... \nCadastro bloqueado. \nEntre em contato com a Exemplo Tec pelo fone (00) 5555-0100.");
            case "4":
                throw new Exception("Atenção... \nUsuário não encontrado. \nEntre em contato com a Exemplo Tec pelo fone (00) 5555-0100.");
        }
    }

}
