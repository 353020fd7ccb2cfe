/*
 * Main screen of the app. On creation it makes the storage folders, runs the local SQLite schema
 * steps, loads configuration and parameters, builds the side menu list and wires the buttons and
 * search fields of the orders, clients and routes panels. Most state is shared through static
 * fields: the view references here and the VariavelMenuGestaoFV, VariavelCLiente and
 * VariavelPedidos holders, so the order or client selected there decides what Editar and Excluir
 * act on. New orders and new clients are allowed only while the stored system version equals the
 * app's verName, which checkDataSync reloads in onCreate and in every onResume. Deletes write
 * straight to UltraGestaoFV.db and then rebuild the list adapter from the in-memory lists, which
 * the search watchers filter by prefix or by substring.
 */
package br.com.ralvitia.UltraFV.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.Adapter.MenuGestaoAdapter;
import br.com.ralvitia.UltraFV.Activity.Adapter.ValoresGestaoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Banco.Banco;
import br.com.ralvitia.UltraFV.Cadastrar.Banco.Banco15;
import br.com.ralvitia.UltraFV.Cadastrar.Banco.Banco17;
import br.com.ralvitia.UltraFV.Cadastrar.Banco.Banco21;
import br.com.ralvitia.UltraFV.Cadastrar.Banco.Banco23;
import br.com.ralvitia.UltraFV.Cadastrar.Banco.Banco25;
import br.com.ralvitia.UltraFV.Cadastrar.Calendario.HorarioFuturo;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Adapter.ClienteAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.BuscaClientes;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.CRUDClientes;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.VariavelCLiente;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.CRUDConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.Configuracao;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;
import br.com.ralvitia.UltraFV.model.Cliente;
import br.com.ralvitia.UltraFV.model.MenuGestaoPOJO;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.newdao.ICall;
import br.com.ralvitia.UltraFV.newdao.PedidoDAO;
import br.com.ralvitia.UltraFV.util.DeviceUtils;
import br.com.ralvitia.UltraFV.util.Dialog;
import br.com.ralvitia.UltraFV.util.DialogOptions;
import br.com.ralvitia.UltraFV.util.Permission;
import br.com.ralvitia.UltraFV.util.Preference;
import br.com.ralvitia.UltraFV.util.Request;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UltraGestaoFVActivity extends Activity {
	// TELAS DE MENU
	public static TextView nomeMenu;
	/**
	 * The static view references are reassigned in every onCreate, so they always point at the
	 * views of the most recently created instance of this activity.
	 */
	public static ListView menuGestao;
	public static ListView conteudoMenu;
	// Tela de menu Pedidos
	public static ImageButton calendario;
	public static ImageButton excluir;
	public static ImageButton editar;
	public static EditText busca;
	public static TextView data;
	public static TextView like;
	public static CheckBox cbLikeParceiro;
	// Tela de menu Clientes
	public static ImageButton excluirC;
	public static ImageButton editarC;
	public static EditText buscaC;
	public static TextView dataC;
	public static TextView likeC;
	public static CheckBox cbLikeParceiroC;
	// Tela de menu Rotas
	public static ImageButton calendarioR;
	public static TextView dataR;
	public static ImageButton novoR;
	// TELA DE MENU NOVO
	public static ImageButton novo;
	public static ImageButton novoC;
	// OUTRAS VARIAVEIS
	public static String versaoSistema;
	/**
	 * Name of the private SharedPreferences file opened into pref in onCreate.
	 */
	private static final String PREFERENCES = "com.br.ultra.GestaoFV";
	// OUTRAS VARIAVEIS
	public String NOME_BANCO = "UltraGestaoFV.db";
	public String TABELA_CONFIGURACAO = "CONFIGURACAO";
	public String TABELA_PEDIDOS = "PEDIDOS";
	public String TABELA_PRODUTOS_PEDIDO = "PRODUTOS_PEDIDOS";
	public String TABELA_CLIENTES = "CLIENTES";
	/**
	 * Client deletion removes rows from this table, even though the menu entry is called Clientes.
	 */
	private String TABELA_PARCEIROS = "PARCEIROS";
	// variavel para manipulação
	public SQLiteDatabase dbGestao;
	// no caso abaixo, o -1 é a 'não seleção' de uma linha
	public static int codigoRota = -1;
	/**
	 * Kept as a field so the anonymous listeners and dialog callbacks can reach the activity,
	 * because inside them this is the listener.
	 */
	private final Context ctx = this;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Formats today's date for the orders panel; the Novo handler builds its own formatter with
	 * the same pattern for the daily sync check.
	 */
	DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Both DAOs are built while the fields initialise, before onCreate runs; parametrosDAO is
	 * reused by the Novo handler and by checkDataSync.
	 */
	ParametrosDAO parametrosDAO = new ParametrosDAO(this, this);
	private ConfiguracaoLocalDAO configuracaoLocalDAO =
			new ConfiguracaoLocalDAO(this);

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			// A failure while generating the device ID is only printed, so startup goes on without
			// it.
			DeviceUtils.generateID(getBaseContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Estrutura de diretorios para armazenamento de arquivos
		criarPastas(this);

		if (Build.VERSION.SDK_INT > 9) {
			// A permit-all thread policy lets disk and network calls run on the main thread
			// without StrictMode penalties.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		if (Build.VERSION.SDK_INT >= 18) {
			// The VM policy is built and installed before any detection is added to the builder,
			// so it replaces the active VM policy with one that has no detections.
			StrictMode.VmPolicy.Builder build = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(build.build());

			if (Build.VERSION.SDK_INT >= 18) {
				build.detectFileUriExposure();
			}
		}

		// Publishes this activity through static holders; the client list rebuilds further down
		// pass VariavelMenuGestaoFV.context and .activity to ClienteAdapter, so these must be set
		// first.
		VariavelMenuGestaoFV.context = this;
		VariavelMenuGestaoFV.activity = this;
		// ------------------------------------
		// TELAS DE MENU
		menuGestao = (ListView) findViewById(R.id.lvListaMenuAgenda);
		conteudoMenu = (ListView) findViewById(R.id.lvListaConteudoMenu);
		nomeMenu = (TextView) findViewById(R.id.tvNomeDoMenu);
		// Tela de menu Pedidos
		data = (TextView) findViewById(R.id.tvValorDataSelecionada);
		like = (TextView) findViewById(R.id.tvLikeMenu);
		busca = (EditText) findViewById(R.id.etBusca);
		calendario = (ImageButton) findViewById(R.id.ibCalendario);
		novo = (ImageButton) findViewById(R.id.ibNovoElemento);
		excluir = (ImageButton) findViewById(R.id.ibExcluir);
		editar = (ImageButton) findViewById(R.id.ibEditar);
		cbLikeParceiro = (CheckBox) findViewById(R.id.cbLikeParceiro);
		
		// Tela de menu Clientes
		cbLikeParceiroC = (CheckBox) findViewById(R.id.cbLikeParceiroCliente);
		dataC = (TextView) findViewById(R.id.tvValorDataSelecionadaCliente);
		likeC = (TextView) findViewById(R.id.tvLikeMenuCliente);
		buscaC = (EditText) findViewById(R.id.etBuscaCliente);
		novoC = (ImageButton) findViewById(R.id.ibNovoElementoCliente);
		excluirC = (ImageButton) findViewById(R.id.ibExcluirCliente);
		editarC = (ImageButton) findViewById(R.id.ibEditarCliente);
		
		// Tela de menu Rotas
		novoR = (ImageButton) findViewById(R.id.ibNovoElementoRota);
		calendarioR = (ImageButton) findViewById(R.id.ibCalendarioRota);
		dataR = (TextView) findViewById(R.id.tvValorDataSelecionadaRota);
		// ------------------------------------
		// FORÇAR OS CAMPO A FICAR EM MAIUSCULO
		busca.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		buscaC.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

		// --------------------------------------------------------------------------
		// verificando banco, chamando a configuracao e setando o parceiro
		verificaBanco();
		selectConfiguracao();

		Date date = new Date();
		String dataAtual = dateFormat.format(date);
		// Shows today's date in the orders panel in the dd/MM/yyyy pattern of dateFormat.
		data.setText("" + dataAtual);// exibe data na tela
		
		// ----------------------------------------------------------------------------------
		// Carregar os varias no grupo de menu //menu
		VariavelMenuGestaoFV.menuGestaoFVPOJO.clear();
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(1, 1,"Pedidos", "S"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(2, 2, "Rotas", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(3, 3, "Titulos do cliente", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(4, 4, "Perfil financeiro", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(5, 5, "Sincronização", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(6, 6, "Configuração", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(7, 7, "Informações", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(8, 8, "Clientes", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(9, 9, "Relatórios", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(11, 11, "Mais Apps", "N"));
		VariavelMenuGestaoFV.menuGestaoFVPOJO.add(new MenuGestaoPOJO(10, 10, "Sair", "N"));

		Preference.remove(ctx, "init_sync");

		pref = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

		// versaoSistema is first assigned inside checkDataSync, and the Novo handlers call equals
		// on it, so this call has to come before any click can happen.
		checkDataSync();

		// --------------------------------------------------------------------------------------------
		// TELAS DE MENU
		// Validando se existe algum valor digitado na busca
		if (busca.getText().toString().equals("")) {
			// The search field is normally empty at this point, so the menu adapter is bound on
			// creation.
			MenuGestaoAdapter adapter = new MenuGestaoAdapter(this, VariavelMenuGestaoFV.menuGestaoFVPOJO, this);
			menuGestao.setAdapter(adapter);
		}

		// BOTÕES
		// Funções do botão Novo
		novo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Acts only while the Pedidos entry at index 0 is marked S; with any other menu
				// selected the click does nothing.
				if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getTextMenu().equals("Pedidos") && VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getSelectMenu().equals("S")) {
					// Orders are refused unless the stored version is non-empty and equal to the
					// verName string of this build.
					if (!versaoSistema.equals("") && versaoSistema.equals(getResources().getString(R.string.verName))) {

						// Both dates are dd/MM/yyyy strings, so the daily check is plain string
						// equality; a stored date in any other pattern never matches and always
						// leads to the prompt.
						String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
						String dataUltimaSync = Preference.get(ctx, "data_ultima_sincronizacao");
						// Clears CRUDRotas.posicaoRotaSelecionada to -1 before any branch runs,
						// including the ones that don't open the order form.
						CRUDRotas.posicaoRotaSelecionada = -1;

						// With TABLET_BLOQUEAR_PEDIDOS set to S and a last sync stored for an
						// earlier day, equals is false and the dialog appears instead of the form;
						// answering Não leaves the form closed.
						if (parametrosDAO.selectParametros("TABLET_BLOQUEAR_PEDIDOS").equals("S") && (dataUltimaSync.equals(currentDate) == false)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(UltraGestaoFVActivity.this);
							builder.setTitle("Informação..");
							builder.setMessage("Hoje você ainda não realizou a sincronização diária. Deseja efetuar agora? ");
							builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// The sync screen is started from the application context,
									// which is why FLAG_ACTIVITY_NEW_TASK is added;
									// FORCE_SYNC_TOTAL true is passed as an extra.
									Intent intent = new Intent(getApplicationContext(), SyncActivity.class);
									intent.putExtra("FORCE_SYNC_TOTAL", true);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									getApplicationContext().startActivity(intent);
								}
							});

							builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									Toast.makeText(ctx, "Você não realizou a sincronização diária, não será permitido efetuar pedidos! ", Toast.LENGTH_LONG).show();
								}
							});
							builder.show();
						} else if (parametrosDAO.getValorParametro("TABLET_BLOQ_PED_ROTA").equals("")) {
							Intent procImage = new Intent(v.getContext(), CRUDPedidos.class);
							// Replaces whatever order CRUDPedidos.selectPedidosPOJO still holds
							// with an empty one before the form starts.
							CRUDPedidos.selectPedidosPOJO = new SelectPedidosPOJO();
							UltraGestaoFVActivity.this.startActivity(procImage);
						} else if (parametrosDAO.getValorParametro("TABLET_BLOQ_PED_ROTA").equals("N")) {
							// Liberar pedidos fora da Rota
							VariavelMenuGestaoFV.editarPedido = false;
							VariavelPedidos.posicaoProdutoPedido = -1;
							Intent procImage = new Intent(v.getContext(), CRUDPedidos.class);
							CRUDPedidos.selectPedidosPOJO = new SelectPedidosPOJO();
							UltraGestaoFVActivity.this.startActivity(procImage);
						} else {
							// Bloquear pedidos fora da rota
							Toast.makeText(UltraGestaoFVActivity.this, "Pedidos somente pela rota do vendedor.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(UltraGestaoFVActivity.this, "Não será permitido realizar pedidos, por favor, sincronize seu sistema!.", Toast.LENGTH_LONG).show();
					}
				}
			}

		});

		// Funções do botão Novo Cliente
		novoC.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Acts only while index 7, the Clientes entry, is the selected menu.
				if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(7).getTextMenu().equals("Clientes") && VariavelMenuGestaoFV.menuGestaoFVPOJO.get(7).getSelectMenu().equals("S")) {
					if (!versaoSistema.equals("") && versaoSistema.equals(getResources().getString(R.string.verName))) {
						// telaCadastroCliente keeps the registration screen from being built
						// twice; it is set true after montaTelaCadastrarCliente and is not cleared
						// in this class.
						if (!VariavelCLiente.telaCadastroCliente) {
							// The selection is reset so the form starts as a new client: no edit
							// flag, code 0 and position -1.
							VariavelCLiente.editarCliente = false;
							VariavelCLiente.codigoClienteSelecionado = 0;
							VariavelCLiente.clienteSelecionado = -1;
							CRUDClientes crudClientes = new CRUDClientes(UltraGestaoFVActivity.this, UltraGestaoFVActivity.this);
							crudClientes.montaTelaCadastrarCliente();
							VariavelCLiente.telaCadastroCliente = true;
						}
					} else {
						Toast.makeText(UltraGestaoFVActivity.this, "Não será permitido cadastrar cliente, por favor, sincronize seu sistema!.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		// Calendario 'menu pedidos'
		calendario.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the order selection before asking for a date; informaDataFutura gets 2
				// here and 3 from the routes calendar.
				if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getTextMenu().equals("Pedidos") && VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getSelectMenu().equals("S")) {
					VariavelMenuGestaoFV.pedidoSelecionado = -1;
					VariavelMenuGestaoFV.codigoPedido = 0;
					HorarioFuturo horario = new HorarioFuturo(UltraGestaoFVActivity.this, UltraGestaoFVActivity.this);
					horario.informaDataFutura(2);// data futura
				}
			}
		});

		// Botão Excluir (Pedidos)
		excluir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// getIndexByPedidoId returns -1 when codigoPedido is not in the list; get(-1)
					// then throws and the empty catch at the end ends the click without any
					// message.
					VariavelMenuGestaoFV.pedidoSelecionado = getIndexByPedidoId();
					// Para excluir o pedido não pode ter sido enviado; status ERROR apenas gera um alerta
					if (VariavelMenuGestaoFV.selectPedidosPOJOs.get(VariavelMenuGestaoFV.pedidoSelecionado).getEnviado().compareTo("S") != 0) {
						// For ERROR orders the warning dialog is shown before the confirm dialog
						// is built, so both appear together.
						if (VariavelMenuGestaoFV.selectPedidosPOJOs.get(VariavelMenuGestaoFV.pedidoSelecionado).getStatus().equalsIgnoreCase("ERROR")) {
							Dialog.show(UltraGestaoFVActivity.this, new DialogOptions("Alerta", "Atenção...\nAntes de excluir um pedido com status 'ERROR' \nVerifique se o pedido já foi sincronizado na empresa! "), null, null);
						}

						new AlertDialog.Builder(UltraGestaoFVActivity.this).setTitle("Excluir pedido").setCancelable(false)
								.setMessage("Deseja realmente excluir o pedido? ").setIcon(R.drawable.delete_32)
								.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
											// Instanciando e excluindo o pedido e seus produtos!
											dbGestao = openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
											dbGestao.delete(TABELA_PEDIDOS, "CODPEDIDO=?", new String[]{String.valueOf(VariavelMenuGestaoFV.codigoPedido)});
											dbGestao.delete(TABELA_PRODUTOS_PEDIDO, "CODPEDIDO=?", new String[]{String.valueOf(VariavelMenuGestaoFV.codigoPedido)});

											// update rotas to 0
											ContentValues cv = new ContentValues();
											cv.put("CODPEDIDO", "0");
											cv.put("PEDIDO", "0");
											cv.put("VALOR_PEDIDO", "0");
											cv.putNull("DATA_VISITA");
											cv.put("STATUS", Integer.valueOf(5));

											dbGestao.update("ROTAS", cv, "PEDIDO = ?", new String[]{VariavelMenuGestaoFV.codigoMd5});

											dbGestao.close();

											// The message reads the list item at
											// pedidoSelecionado, so it has to run before remove
											// below; a parceiro setting other than the two labels
											// shows no message.
											if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")) {
												Toast.makeText(UltraGestaoFVActivity.this,
														"Pedido do parceiro " + VariavelMenuGestaoFV.selectPedidosPOJOs.get(VariavelMenuGestaoFV.pedidoSelecionado).getRazaoSocial().toString() + " foi excluído com sucesso. ",
														Toast.LENGTH_SHORT).show();
											} else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")) {
												Toast.makeText(UltraGestaoFVActivity.this,
														"Pedido do parceiro " + VariavelMenuGestaoFV.selectPedidosPOJOs.get(VariavelMenuGestaoFV.pedidoSelecionado).getFantasia().toString() + " foi excluído com sucesso. ",
														Toast.LENGTH_SHORT).show();
											}
											// The row is removed from the in-memory list and the
											// selection cleared, then the adapter is rebuilt from
											// that same list so the screen matches the database.
											VariavelMenuGestaoFV.selectPedidosPOJOs.remove(VariavelMenuGestaoFV.pedidoSelecionado);
											VariavelMenuGestaoFV.pedidoSelecionado = -1;
											VariavelMenuGestaoFV.codigoPedido = 0;
											conteudoMenu.setAdapter(new ValoresGestaoAdapter(UltraGestaoFVActivity.this, VariavelMenuGestaoFV.selectPedidosPOJOs, UltraGestaoFVActivity.this));
										} catch (final Exception e) {
											// On any failure the selection is cleared and the list
											// rebound as it is, so the next action needs a new
											// selection.
											VariavelMenuGestaoFV.pedidoSelecionado = -1;
											VariavelMenuGestaoFV.codigoPedido = 0;
											Toast.makeText(UltraGestaoFVActivity.this, "Não foi possivel excluir o pedido.", Toast.LENGTH_SHORT).show();
											conteudoMenu.setAdapter(new ValoresGestaoAdapter(UltraGestaoFVActivity.this, VariavelMenuGestaoFV.selectPedidosPOJOs, UltraGestaoFVActivity.this));
										}
									}
								}).setNegativeButton("Não", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
					} else {
						// Orders already sent keep their rows; only the selection is cleared and
						// the list rebound.
						VariavelMenuGestaoFV.pedidoSelecionado = -1;
						VariavelMenuGestaoFV.codigoPedido = 0;
						Toast.makeText(UltraGestaoFVActivity.this, "Não foi possivel excluir o pedido.", Toast.LENGTH_SHORT).show();
						conteudoMenu.setAdapter(new ValoresGestaoAdapter(UltraGestaoFVActivity.this, VariavelMenuGestaoFV.selectPedidosPOJOs, UltraGestaoFVActivity.this));
					}
				} catch (Exception ex) {

				}
			}
		});

		// Botão Excluir (Clientes)
		excluirC.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A client code of 0 means nothing is selected; the name in the question comes
				// from VariavelCLiente.cliente.
				if (VariavelCLiente.codigoClienteSelecionado != 0) {
					new AlertDialog.Builder(UltraGestaoFVActivity.this).setTitle("Excluir Cliente")
							.setCancelable(false).setMessage("Deseja realmente excluir o cliente " + VariavelCLiente.cliente.getNome() + "? ")
							.setIcon(R.drawable.delete_32).setPositiveButton("Sim", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {

								// The query counts the client's orders, and bind turns a count of
								// 0 into null, so only a positive count yields a PedidoGestao. For
								// example, a client with 3 orders gives an element with id 3, the
								// result list is non-empty and the deletion is refused.
								List<PedidoGestao> pedidos = new PedidoDAO(ctx).select("SELECT COUNT(CODPEDIDO) as CODPEDIDO FROM PEDIDOS P WHERE CODPARCEIRO = " + VariavelCLiente.codigoClienteSelecionado + " LIMIT 1", new ICall<PedidoGestao>() {
									@Override
									public PedidoGestao bind(Cursor cursor) throws Exception {
										PedidoGestao pedido = new PedidoGestao();
										// The count is read as int and widened to long to fit
										// setId.
										pedido.setId((long)cursor.getInt(cursor.getColumnIndexOrThrow("CODPEDIDO")));

										if (pedido.getId() == 0) {
											return null;
										}

										return pedido;
									}
								});

								if (pedidos != null && pedidos.size() > 0) {
									Toast.makeText(UltraGestaoFVActivity.this, "Não foi possível excluir o parceiro. \nMotivo: O Parceiro já tem pedido(s) vinculado(s), exclua-os primeiro antes de excluir o parceiro.", Toast.LENGTH_LONG).show();
								} else {
									// Instanciando e excluindo o parceiro!
									dbGestao = openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
									dbGestao.delete(TABELA_PARCEIROS, "PARCEIROS=?", new String[]{String.valueOf(VariavelCLiente.codigoClienteSelecionado)});
									dbGestao.close();
									// After buscaClientesAll the adapter is rebuilt from
									// BuscaClientes.clientes, the list the client search also
									// filters.
									BuscaClientes busca = new BuscaClientes(UltraGestaoFVActivity.this, UltraGestaoFVActivity.this);
									busca.buscaClientesAll();
									Toast.makeText(UltraGestaoFVActivity.this, "Cliente excluido com sucesso.", Toast.LENGTH_SHORT).show();
									conteudoMenu.setAdapter(new ClienteAdapter(VariavelMenuGestaoFV.context, BuscaClientes.clientes, VariavelMenuGestaoFV.activity));
								}
							} catch (Exception e) {
								Toast.makeText(UltraGestaoFVActivity.this, "Não foi possivel excluir o cliente.", Toast.LENGTH_SHORT).show();
							} finally {
								// The finally block clears the client selection whatever the
								// outcome, so every later delete or edit needs a new selection.
								VariavelCLiente.editarCliente = false;
								VariavelCLiente.codigoClienteSelecionado = 0;
								VariavelCLiente.clienteSelecionado = -1;
							}
						}
					}).setNegativeButton("Não", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Answering Não also clears the selection before the dialog closes.
							VariavelCLiente.editarCliente = false;
							VariavelCLiente.codigoClienteSelecionado = 0;
							VariavelCLiente.clienteSelecionado = -1;
							dialog.cancel();
						}
					}).show();
				} else {
					// Without a selected client the click only resets the selection, shows a toast
					// and rebinds the client list.
					VariavelCLiente.editarCliente = false;
					VariavelCLiente.codigoClienteSelecionado = 0;
					VariavelCLiente.clienteSelecionado = -1;
					Toast.makeText(UltraGestaoFVActivity.this, "Não foi possivel excluir o Cliente.", Toast.LENGTH_SHORT).show();
					conteudoMenu.setAdapter(new ClienteAdapter(VariavelMenuGestaoFV.context, BuscaClientes.clientes, VariavelMenuGestaoFV.activity));
				}

			}
		});

		// Botão Editar(Pedidos)
		editar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// A codigoPedido of 0 means no order is selected, and then the click does
					// nothing.
					if (VariavelMenuGestaoFV.codigoPedido != 0) {
						if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getTextMenu().equals("Pedidos") && VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getSelectMenu().equals("S")) {
							// Para editar o pedido não pode ter sido enviado
							int index = getIndexByPedidoId();
							// The index comes from codigoPedido, not pedidoSelecionado; a missing
							// order gives -1, get throws, and the catch shows the exception
							// message in the error toast.
							if (VariavelMenuGestaoFV.selectPedidosPOJOs.get(index).getEnviado().toString().compareTo("S") != 0) {
								// The form receives the order's code through
								// VariavelPedidos.codigoPedidoParceiro, with editarPedido and
								// blockingEvent set true before it starts.
								VariavelPedidos.codigoPedidoParceiro = VariavelMenuGestaoFV.selectPedidosPOJOs.get(index).getCodPedido();
								VariavelMenuGestaoFV.editarPedido = true;
								VariavelMenuGestaoFV.blockingEvent = true;
								VariavelPedidos.posicaoProdutoPedido = -1;
								Intent procImage = new Intent(v.getContext(), CRUDPedidos.class);
								UltraGestaoFVActivity.this.startActivity(procImage);
							} else {
								// An order already sent can't be edited: the selection is cleared
								// and the list rebound.
								VariavelMenuGestaoFV.pedidoSelecionado = -1;
								VariavelMenuGestaoFV.codigoPedido = 0;
								Toast.makeText(UltraGestaoFVActivity.this, "Não é possivel editar o pedido já sincronizado.", Toast.LENGTH_SHORT).show();
								conteudoMenu.setAdapter(new ValoresGestaoAdapter(UltraGestaoFVActivity.this, VariavelMenuGestaoFV.selectPedidosPOJOs, UltraGestaoFVActivity.this));
							}
						}
					}
				} catch (Exception e) {
					Toast.makeText(getBaseContext(), "Erro ao editar o pedido: " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		});

		// Botão Editar(Clientes)
		editarC.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Editing needs a selected client code, a closed registration screen and a loaded
				// VariavelCLiente.cliente.
				if (VariavelCLiente.codigoClienteSelecionado != 0) {
					if (!VariavelCLiente.telaCadastroCliente) {
						if (VariavelCLiente.cliente != null) {
							// The form opens in edit mode only while the Clientes entry at index 7
							// is selected.
							if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(7).getTextMenu().equals("Clientes") && VariavelMenuGestaoFV.menuGestaoFVPOJO.get(7).getSelectMenu().equals("S")) {
								VariavelCLiente.editarCliente = true;
								CRUDClientes cliente = new CRUDClientes(UltraGestaoFVActivity.this, UltraGestaoFVActivity.this);
								cliente.montaTelaCadastrarCliente();
							}
						} else {
							VariavelCLiente.editarCliente = false;
							VariavelCLiente.codigoClienteSelecionado = 0;
							VariavelCLiente.clienteSelecionado = -1;
							Toast.makeText(UltraGestaoFVActivity.this, "Informe um cliente.", Toast.LENGTH_SHORT).show();
							conteudoMenu.setAdapter(new ClienteAdapter(VariavelMenuGestaoFV.context, BuscaClientes.clientes, VariavelMenuGestaoFV.activity));
						}
						// Set after both inner branches, including the one that only shows the
						// toast.
						VariavelCLiente.telaCadastroCliente = true;
					}
				} else {
					VariavelCLiente.editarCliente = false;
					VariavelCLiente.codigoClienteSelecionado = 0;
					VariavelCLiente.clienteSelecionado = -1;
					Toast.makeText(UltraGestaoFVActivity.this, "Informe um cliente.", Toast.LENGTH_SHORT).show();
					conteudoMenu.setAdapter(new ClienteAdapter(VariavelMenuGestaoFV.context, BuscaClientes.clientes, VariavelMenuGestaoFV.activity));
				}
			}
		});

		// BUSCA
		// Pedidos
		busca.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Tratando o que será exibido após pesquisa..
				VariavelMenuGestaoFV.pedidoSelecionado = -1;
				VariavelMenuGestaoFV.codigoPedido = 0;
				// The configured parceiro label chooses which name is searched; a value other than
				// the two labels leaves the list as it was.
				String valorConfigura = VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro();
				if (valorConfigura.equals("RAZÃO SOCIAL")) {
					conteudoMenu.setAdapter(new ValoresGestaoAdapter(UltraGestaoFVActivity.this, procurarParceirosRazaoSocial(busca.getText().toString(), VariavelMenuGestaoFV.selectPedidosPOJOs), UltraGestaoFVActivity.this));
				} else if (valorConfigura.equals("FANTASIA")) {
					conteudoMenu.setAdapter(new ValoresGestaoAdapter(UltraGestaoFVActivity.this, procurarParceirosFantasia(busca.getText().toString(), VariavelMenuGestaoFV.selectPedidosPOJOs), UltraGestaoFVActivity.this));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}

		});

		// Clientes
		buscaC.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Tratando o que será exibido após pesquisa..
				conteudoMenu.setAdapter(new ClienteAdapter(UltraGestaoFVActivity.this, procurarCliente(buscaC.getText().toString(), BuscaClientes.clientes), UltraGestaoFVActivity.this));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {


			}

		});

		// Calendario 'menu rotas'
		calendarioR.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The routes calendar has no menu check and opens the date prompt with mode 3
				// whenever tapped.
				HorarioFuturo horario = new HorarioFuturo(UltraGestaoFVActivity.this, UltraGestaoFVActivity.this);
				horario.informaDataFutura(3);// data futura
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so a version or parameter saved while another screen was open
		// shows in the header on return.
		checkDataSync();
	}

	public static void doRestart(Activity activity) {
		// Starts a new instance of this screen on top of the caller; the caller isn't finished
		// here.
		Intent intent = new Intent(activity.getApplicationContext(), UltraGestaoFVActivity.class);
		activity.startActivity(intent);
	}

	public void selectConfiguracao() {
		// ---------------------------------------------------------------------------------------------------------------------------
		// Configuração padrão do aplicativo
		Configuracao configuracao = new Configuracao(this, this);
		// Configuration is loaded before the parameters table, and then the like flag is read from
		// the first configuration entry.
		configuracao.selecionaConfiguracao();// SELECIONAR A CONFIGURAÇÃO

		ParametrosDAO parametros = new ParametrosDAO(this, this);
		parametros.selecionaTabelaParametros();// SELECIONAR A CONFIGURAÇÃO

		String like = VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike();
		// Only S turns on the like search for orders; the clients check box is not set here and
		// keeps its own state.
		if (like.equals("S")) {
			cbLikeParceiro.setChecked(true);
		} else {
			cbLikeParceiro.setChecked(false);
		}
		
	}

	public void verificaBanco() {
		// --------------------------------------------------------------------------------------------------------------------------
		// Atualizando o banco de dados
		Banco banco = new Banco(this, this);
		banco.cadastraBanco();// cadastra todos os campos novos do banco

		Banco15 banco15 = new Banco15(this, this);
		banco15.cadastraBanco();// cadastra todos os campos novos do banco

		Banco17 banco17 = new Banco17(this, this);
		banco17.cadastraBanco();// cadastra todos os campos novos do banco

		Banco21 banco21 = new Banco21(this, this);
		banco21.cadastraBanco();// cadastra todos os campos novos do banco

		Banco23 banco23 = new Banco23(this, this);
		banco23.cadastraBanco();// cadastra todos os campos novos do banco

		Banco25 banco25 = new Banco25(this, this);
		banco25.cadastraBanco();// cadastra todos os campos novos do banco
	}

//	Função utilizada para utilizar palavras proximas a busca
	public ArrayList<SelectPedidosPOJO> procurarParceirosFantasia(String entradaUsuario, ArrayList<SelectPedidosPOJO> procurarNomeParceiro) {
		// Filters orders by fantasia. Exact mode keeps names that start with the input, ignoring
		// case: MER keeps MERCADO but not SUPERMERCADO. Empty input keeps every order, as the
		// empty prefix always matches. Like mode keeps every order for inputs of 0 or 1 characters
		// and otherwise keeps names that contain the input as a case-sensitive substring.
		ArrayList<SelectPedidosPOJO> procurarNome = new ArrayList<SelectPedidosPOJO>();
		// palavra exata
		if (!cbLikeParceiro.isChecked()) {

			int tamanhoEntradaUsuario = entradaUsuario.length();
			for (int i = 0; i < procurarNomeParceiro.size(); i++) {
				String procurarParceiro = procurarNomeParceiro.get(i).getFantasia();
				// A name shorter than the input is skipped, which keeps subSequence inside the
				// name's bounds.
				if (tamanhoEntradaUsuario <= procurarParceiro.length()) {
					if (entradaUsuario.equalsIgnoreCase(procurarParceiro.subSequence(0, tamanhoEntradaUsuario).toString())) {
						procurarNome.add(procurarNomeParceiro.get(i));
					}
				}
			}
		}// palavra aproximadamente
		else if (cbLikeParceiro.isChecked()) {

			String procurarLetras = entradaUsuario.toString();
			int tamanhoProcurarLetras = entradaUsuario.length();

			for (int i = 0; i < procurarNomeParceiro.size(); i++) {

				String procurarParceiro = procurarNomeParceiro.get(i).getFantasia().toString();
				int tamanhoProcurarParceiro = procurarParceiro.length();

				// Inputs of one character or less skip filtering and keep every item.
				if (tamanhoProcurarLetras > 1) {
					for (int j = 0; j < tamanhoProcurarParceiro; j++) {
						try {
							// Only positions holding the input's first character are compared in
							// full. Example: ADO in MERCADO finds A at index 4, substring(4, 7) is
							// ADO, so the order is added.
							if (procurarParceiro.charAt(j) == procurarLetras.charAt(0)) {
								// Verifica a palavra inteira a partir da primeira letra iguais
								if (procurarParceiro.substring(j, j + tamanhoProcurarLetras).equals(procurarLetras)) {
									procurarNome.add(procurarNomeParceiro.get(i));
									// Setting j to the name length ends the scan, so each item is
									// added at most once.
									j = tamanhoProcurarParceiro;
								}
							}
						} catch (Exception e) {
							// substring throws when the match would run past the end of the name;
							// every later start would overflow too, so ending the scan loses
							// nothing.
							j = tamanhoProcurarParceiro;
						}
					}
				} else {
					procurarNome.add(procurarNomeParceiro.get(i));
				}
			}
		}
		return procurarNome;
	}

    public ArrayList<Cliente> procurarCliente(String entradaUsuario, ArrayList<Cliente> procurarCliente) {
        // Filters clients by nome with the same exact and like rules as the order filters,
        // switched by cbLikeParceiroC.
        ArrayList<Cliente> procurarNome = new ArrayList<Cliente>();
        // palavra exata
        if (!cbLikeParceiroC.isChecked()) {

            int tamanhoEntradaUsuario = entradaUsuario.length();
            for (int i = 0; i < procurarCliente.size(); i++) {
                String procurarParceiro = procurarCliente.get(i).getNome();
                if (tamanhoEntradaUsuario <= procurarParceiro.length()) {
                    if (entradaUsuario.equalsIgnoreCase(procurarParceiro.subSequence(0, tamanhoEntradaUsuario).toString())) {
                        procurarNome.add(procurarCliente.get(i));
                    }
                }
            }
        }// palavra aproximadamente
        else if (cbLikeParceiroC.isChecked()) {

            String procurarLetras = entradaUsuario.toString();
            int tamanhoProcurarLetras = entradaUsuario.length();

            for (int i = 0; i < procurarCliente.size(); i++) {

                String procurarParceiro = procurarCliente.get(i).getNome().toString();
                int tamanhoProcurarParceiro = procurarParceiro.length();

                if (tamanhoProcurarLetras > 1) {
                    for (int j = 0; j < tamanhoProcurarParceiro; j++) {
                        try {
                            if (procurarParceiro.charAt(j) == procurarLetras.charAt(0)) {
                                // Verifica a palavra inteira a partir da primeira letra iguais
                                if (procurarParceiro.substring(j, j + tamanhoProcurarLetras).equals(procurarLetras)) {
                                    procurarNome.add(procurarCliente.get(i));
                                    j = tamanhoProcurarParceiro;
                                }
                            }
                        } catch (Exception e) {
                            j = tamanhoProcurarParceiro;
                        }
                    }
                } else {
                    procurarNome.add(procurarCliente.get(i));
                }
            }
        }
        return procurarNome;
    }

	//	Função utilizada para utilizar palavras proximas a busca
	public ArrayList<SelectPedidosPOJO> procurarParceirosRazaoSocial(String entradaUsuario, ArrayList<SelectPedidosPOJO> procurarNomeParceiro) {
		// Filters orders by razão social with the same exact and like rules as
		// procurarParceirosFantasia, switched by cbLikeParceiro.
		ArrayList<SelectPedidosPOJO> procurarNome = new ArrayList<SelectPedidosPOJO>();
		// palavra exata
		if (!cbLikeParceiro.isChecked()) {

			int tamanhoEntradaUsuario = entradaUsuario.length();
			for (int i = 0; i < procurarNomeParceiro.size(); i++) {
				String procurarParceiro = procurarNomeParceiro.get(i).getRazaoSocial();
				if (tamanhoEntradaUsuario <= procurarParceiro.length()) {
					if (entradaUsuario.equalsIgnoreCase(procurarParceiro.subSequence(0, tamanhoEntradaUsuario).toString())) {
						procurarNome.add(procurarNomeParceiro.get(i));
					}
				}
			}
		}// palavra aproximadamente
		else if (cbLikeParceiro.isChecked()) {

			String procurarLetras = entradaUsuario.toString();
			int tamanhoProcurarLetras = entradaUsuario.length();

			for (int i = 0; i < procurarNomeParceiro.size(); i++) {

				String procurarParceiro = procurarNomeParceiro.get(i).getRazaoSocial().toString();
				int tamanhoProcurarParceiro = procurarParceiro.length();

				if (tamanhoProcurarLetras > 1) {
					for (int j = 0; j < tamanhoProcurarParceiro; j++) {
						try {
							if (procurarParceiro.charAt(j) == procurarLetras.charAt(0)) {
								// Verifica a palavra inteira a partir da primeira letra iguais
								if (procurarParceiro.substring(j, j + tamanhoProcurarLetras).equals(procurarLetras)) {
									procurarNome.add(procurarNomeParceiro.get(i));
									j = tamanhoProcurarParceiro;
								}
							}
						} catch (Exception e) {
							j = tamanhoProcurarParceiro;
						}
					}
				} else {
					procurarNome.add(procurarNomeParceiro.get(i));
				}
			}
		}
		return procurarNome;
	}

	public static void criarPastas(Context context) {
		// The result of this first check is not used; only the second check decides whether
		// folders are made.
		Permission.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Sem permissão de escrita as pastas não são criadas
		if (!Permission.check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}

		// Every folder lives under the app's external files directory, whose path is joined to the
		// relative path as a string.
		File file = new File(context.getExternalFilesDir("") + "/Ultra/Dados/Cadastros/");
		if (!file.exists()) {
			// mkdirs also makes any missing parent, so this first call makes the shared /Ultra
			// level too.
			file.mkdirs();
		}

		File file_error = new File(context.getExternalFilesDir("") + "/Ultra/Error/Try/");

		if (!file_error.exists()) {
			file_error.mkdirs();
		}

		File file_pedidos = new File(context.getExternalFilesDir("") + "/Ultra/Error/Pedidos/");
		if (!file_pedidos.exists()) {
			file_pedidos.mkdirs();
		}

		File pathUltraImagens = new File(context.getExternalFilesDir("") + "/Ultra/Imagens/");

		if (!pathUltraImagens.exists()) {
			pathUltraImagens.mkdirs();
		}

		File pathUltraProdutos = new File(context.getExternalFilesDir("") + "/Ultra/Produtos_Imagens/");

		if (!pathUltraProdutos.exists()) {
			pathUltraProdutos.mkdirs();
		}

		File pathUltraDownload = new File(context.getExternalFilesDir("") + "/Ultra/DownloadZip/");

		if (!pathUltraDownload.exists()) {
			pathUltraDownload.mkdirs();
		}

		File pathUltraPDF = new File(context.getExternalFilesDir("") + "/Ultra/PDF");

		if (!pathUltraPDF.exists()) {
			// mkdir makes only the last level; it works because /Ultra already exists once the
			// earlier mkdirs calls succeed.
			pathUltraPDF.mkdir();
		}

	}

	/**
	 * Linear search for the first order whose getCodPedido equals codigoPedido; returns -1 when
	 * none does or the list is empty.
	 */
	private int getIndexByPedidoId() {
		for (int i = 0; i < VariavelMenuGestaoFV.selectPedidosPOJOs.size(); i++) {
			if (VariavelMenuGestaoFV.selectPedidosPOJOs.get(i).getCodPedido() == VariavelMenuGestaoFV.codigoPedido) {
				return i;
			}
		}

		return -1;
	}

	private void checkDataSync() {

		// Flex stays empty unless EXIBE_FLEX_PEDVENDA is S; any failure while reading the
		// parameters also leaves it empty.
		String flex = "";

		try {
			if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S"))
				flex = " / Flex: " + parametrosDAO.selectParametros("FLEX");

		} catch (Exception e) {

		}

		// The only assignment of versaoSistema in this class; the Novo and Novo Cliente handlers
		// rely on it.
		versaoSistema = Preference.get(ctx, "VersaoSistema");

		try {

			String nomeSystemVersao = getResources().getString(R.string.verName);

			// The test reduces to an empty stored version or one that differs from verName, and
			// either case shows the sync prompt instead of the version header.
			if (versaoSistema.equals("") != false || versaoSistema.equals(nomeSystemVersao) != true) {
				nomeMenu.setText("Por favor, sincronize seu sistema!");
			} else {
				nomeMenu.setText("Ultra FV : " + nomeSystemVersao + " / " + "Banco : " + parametrosDAO.getValorParametro("VERSAO_BANCO") + " / WS : " + parametrosDAO.getValorParametro("WS") + flex);
			}
		} catch (Exception e) {
			// Any exception while building the header falls back to the build's version with
			// placeholders for the database and WS values.
			nomeMenu.setText("Ultra FV : " + getResources().getString(R.string.verName) + " / Banco : ... / WS : ... Sincronize seu sistema!!!");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Imagem da empresa escolhida
		if (requestCode == Request.PICK_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {

				Uri imageUri = data.getData();

				try {
					Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
					CRUDConfiguracao.img.setImageBitmap(image);

					// The stored value comes from getPath, so it is the media store path when one
					// is found and the URI path otherwise.
					configuracaoLocalDAO.setParam("URL_IMAGE_COMPANY", getPath(imageUri), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Arquivo escolhido
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("data");
				if (CRUDConfiguracao.edSelectFile != null)
					CRUDConfiguracao.edSelectFile.setText(path);
			}
		}
	}

	public String getPath(Uri uri) {
		// just some safety built in
		if (uri == null) {
			return null;
		}

		// try to retrieve the image from the media store first
		// this will only work for images selected from gallery
		String[] projection = {MediaStore.Images.Media.DATA};
		// Asks the content resolver for the DATA column of the URI; when a cursor comes back, the
		// first row's value is returned and the cursor closed.
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		}

		// this is our fallback here
		return uri.getPath();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Each permission is passed to Permission.check before the superclass call; the results
		// are not used here.
		Permission.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Permission.check(this, Manifest.permission.INTERNET);
		Permission.check(this, Manifest.permission.ACCESS_NETWORK_STATE);
		Permission.check(this, Manifest.permission.ACCESS_WIFI_STATE);
		Permission.check(this, Manifest.permission.READ_PHONE_STATE);
		Permission.check(this, Manifest.permission.WAKE_LOCK);

		super.onPostCreate(savedInstanceState);
	}
}
