package br.com.ralvitia.UltraFV.sync;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.SyncActivity;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoDAO;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParceirosDAO;
import br.com.ralvitia.UltraFV.TesteBase;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;
import erp.ErpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base dos testes de sincronização e de web service: sobe o ErpServer (stubs/erp) em 127.0.0.1, porta livre, com uma
 * pasta de dados temporária cujas tabelas o teste escreve. O app é apontado para ele só pelas próprias configurações.
 */
public abstract class TesteErpBase extends TesteBase {

	static final int VENDEDOR = 7;
	static final String SENHA = "123";
	static final int FILIAL = 1;
	static final String ANTIGA = "01/01/2024 00:00:00";

	protected File pastaErp;
	private ErpServer erp;

	@Before
	public void subirErp() throws Exception {
		retrofitComoNoAparelho();
		pastaErp = Files.createTempDirectory("erp").toFile();
		erp = new ErpServer(pastaErp, 0);
		erp.start();
		tabela("VENDEDORES", "[{\"codigo\":" + VENDEDOR + ",\"senha\":\"" + SENHA + "\",\"filial\":" + FILIAL + "}]");
	}

	/**
	 * O Retrofit escolhe onde entrega as respostas pelo nome da VM: no aparelho ("Dalvik") na thread principal, na JVM na
	 * thread do OkHttp (e a SyncActivity mexeria nas vistas fora da thread delas). Inicia a classe dele como no aparelho.
	 */
	private static void retrofitComoNoAparelho() throws ClassNotFoundException {
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		try {
			Class.forName("retrofit2.Platform", true, TesteErpBase.class.getClassLoader());
		} finally {
			System.setProperty("java.vm.name", vm);
		}
	}

	@After
	public void pararErp() {
		erp.stop();
		apagar(pastaErp);
	}

	protected int porta() {
		return erp.getPort();
	}

	/** O que o app mostra quando o web service não responde. */
	static final String SEM_CONEXAO = "Não foi possível conectar ao Webservice. \nTente Novamente. \n"
			+ "Caso persista a mensagem verifique o caminho do web, usuário e senha nas configurações.";

	protected String url() {
		return "http://127.0.0.1:" + porta() + "/WSUltra.asmx";
	}

	/** O web service numa porta livre de 127.0.0.1, onde nada escuta. */
	protected static String urlSemServidor() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/WSUltra.asmx";
		}
	}

	// ---------------------------------------------------------------- o ERP

	/** Um pouco de cada cadastro que a sincronização traz: filial, parâmetros, cliente, produto, cidade, forma, condição. */
	protected void cadastrosNoErp() throws IOException {
		tabela("FILIAL", "[{\"codigo\":" + FILIAL + ",\"fantasia\":\"Matriz\",\"razaoSocial\":\"Exemplo Ltda\",\"uf\":\"SP\",\"simplesEstadual\":\"N\"}]");
		tabela("PARAMETRO", "[{\"parametro\":\"CNPJ\",\"valor\":\"11222333000181\"},{\"parametro\":\"FV_CALCULAR_ST_IPI\",\"valor\":\"S\"}]");
		tabela("PARCEIROS", "[{\"parceiro\":10,\"razaoSocial\":\"Mercado Dez\",\"fantasia\":\"Dez\",\"vendedor\":" + VENDEDOR
				+ ",\"codCidade\":1,\"dataCriacaoAlteracao\":\"" + ANTIGA + "\"}]");
		tabela("PRODUTOS", "[{\"codProduto\":100,\"codProdutoClass\":0,\"dscProduto\":\"Arroz 5kg\",\"undMedida\":\"UN\",\"preco\":\"20,00\","
				+ "\"codFilial\":" + FILIAL + ",\"dataCriacaoAlteracao\":\"" + ANTIGA + "\"}]");
		tabela("CIDADES", "[{\"codigo\":1,\"nome\":\"Campinas\",\"uf\":\"SP\",\"dataCriacaoAlteracao\":\"" + ANTIGA + "\"}]");
		tabela("FORMAS_PAGAR_RECEBER", "[{\"forma\":1,\"dscForma\":\"Boleto\",\"ativo\":\"S\",\"liberarInternet\":\"S\"}]");
		tabela("CONDICOES_RECEBIMENTO", "[{\"codCondrec\":1,\"dscCondRec\":\"30 dias\",\"ativo\":\"S\",\"parcelas\":1,\"valorMinimo\":\"0\"}]");
	}

	protected void tabela(String nome, String json) throws IOException {
		tabela(pastaErp, nome, json);
	}

	protected static void tabela(File pasta, String nome, String json) throws IOException {
		File tabelas = new File(pasta, "tabelas");
		tabelas.mkdirs();
		Files.write(new File(tabelas, nome + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** O que o ERP guardou numa tabela (pedidos e clientes recebidos, visitas). */
	protected JsonArray tabelaErp(String nome) throws IOException {
		return tabelaErp(pastaErp, nome);
	}

	protected static JsonArray tabelaErp(File pasta, String nome) throws IOException {
		File f = new File(pasta, "tabelas/" + nome + ".json");
		return f.isFile() ? new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), JsonArray.class) : new JsonArray();
	}

	protected void imagemNoErp(String nome, byte[] conteudo) throws IOException {
		File imagens = new File(pastaErp, "imagens");
		imagens.mkdirs();
		Files.write(new File(imagens, nome).toPath(), conteudo);
	}

	// ---------------------------------------------------------------- o aparelho

	/** Vendedor, senha, filial e os web services interno e externo, gravados pelo DAO de configuração do app. */
	protected void configurarApp(String senha, String web) throws Exception {
		ConfiguracaoDAO dao = new ConfiguracaoDAO(ctx());
		dao.setParam("ID", String.valueOf(VENDEDOR));
		dao.setParam("SENHA", "'" + senha + "'");
		dao.setParam("FILIAL", String.valueOf(FILIAL));
		dao.setParam("WSINTERNO", "'" + web + "'");
		dao.setParam("WSEXTERNO", "'" + web + "'");
	}

	/** Pedidos pela API REST em 127.0.0.1:porta (CONFIGURACOES_LOCAIS). */
	protected void usarRest(int porta) {
		ConfiguracaoLocalDAO dao = new ConfiguracaoLocalDAO(ctx());
		dao.setParam("UTILIZA_API_REST", "S");
		dao.setParam("WS_API_REST_IP", "127.0.0.1");
		dao.setParam("WS_API_REST_PORTA", String.valueOf(porta));
	}

	/** Cliente já sincronizado, gravado como a sincronização grava. */
	protected void cliente(int codigo, String razaoSocial) throws Exception {
		new ParceiroDAO(ctx()).insertAndParseStringCollection("[{\"parceiro\":" + codigo + ",\"razaoSocial\":\"" + razaoSocial
				+ "\",\"vendedor\":" + VENDEDOR + "}]", Parceiro[].class);
	}

	/** Cliente cadastrado no aparelho e ainda não enviado (SINCRONIZADO = 0). */
	protected void clienteNovo(int codigo, String razaoSocial) throws Exception {
		Parceiro p = new Gson().fromJson("{\"parceiro\":" + codigo + ",\"razaoSocial\":\"" + razaoSocial + "\",\"fantasia\":\"Nova\","
				+ "\"cpfCnpj\":\"11222333000181\",\"vendedor\":" + VENDEDOR + ",\"codFilial\":" + FILIAL + "}", Parceiro.class);
		new ParceirosDAO(ctx()).addNovoParceiro(p);
	}

	/** Pedido concluído e não enviado, com um item (PEDIDOCONCLUIDO='S', ENVIADO='N'). */
	protected void pedidoConcluido(int codPedido, String md5, int codParceiro) {
		String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		SQLiteDatabase db = banco();
		db.execSQL("INSERT INTO PEDIDOS (CODPEDIDO, MD5, CODPARCEIRO, DATA, DATAENTREGA, VALORPRODUTO, VALORDESCONTO, VALORTOTAL,"
				+ " CODCONDICAORECEBIMENTO, ENVIADO, CODFORMA, OBSERVACAO, PEDIDOCONCLUIDO, CODTABELAPRECO, STATUS, CODOPERACAO)"
				+ " VALUES (?, ?, ?, ?, ?, '40,00', '0,00', '40,00', 1, 'N', 1, 'entregar cedo', 'S', 1, 'A SINCRONIZAR', 1)",
				new Object[]{codPedido, md5, codParceiro, hoje, hoje});
		db.execSQL("INSERT INTO PRODUTOS_PEDIDOS (CODPEDIDO, CODSEQUENCIA, CODPRODUTO, CODPRODUTOCLAS, SIGLAUNIDADEMEDIDA, QUANTIDADE,"
				+ " PRECO, VALOR, VALORDESCONTO, VALORTOTAL, DESCRICAOUNIDADEMEDIDA, QTDEUNIDADEMEDIDA, QTD_PEDIDO, VALOR_BRUTO, PRECO_VENDA)"
				+ " VALUES (?, 1, 100, 0, 'UN', '2', '20,00', '40,00', '0,00', '40,00', 'UNIDADE', '1', '2', '40,00', '20,00')",
				new Object[]{codPedido});
	}

	/** Visita de hoje na rota: com o pedido (md5) ou, sem pedido, com a justificativa. */
	protected void rotaDeHoje(int parceiro, String md5, int codPedido, int justificativa) {
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		banco().execSQL("INSERT INTO ROTAS (ROTA, DESCRICAO, DATA, PRIORIDADE_PARCEIRO, PARCEIRO, DATA_VISITA, PEDIDO, CODPEDIDO,"
				+ " VALOR_PEDIDO, PRIORIDADE_CIDADE, CIDADE, JUSTIFICATIVA, STATUS) VALUES (1, 'Centro', ?, 1, ?, ?, ?, ?, '40,00', 1, 1, ?, 0)",
				new Object[]{hoje, parceiro, hoje, md5, codPedido, justificativa});
	}

	// ---------------------------------------------------------------- a tela de sincronização

	/** Abre o app, aponta-o para o ERP e toca no menu "Sincronização"; segue a SyncActivity aberta. */
	protected SyncActivity abrirSincronizacao() throws Exception {
		iniciar();
		configurarApp(SENHA, url());
		return telaSincronizacao();
	}

	protected SyncActivity telaSincronizacao() {
		menu("Sincronização");
		Intent intent = shadowOf(main).getNextStartedActivity();
		if (intent == null || !SyncActivity.class.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("O menu Sincronização não abriu a SyncActivity: " + intent);
		return Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
	}

	/** Liga a opção, toca em "Sincronizar" e espera (até 40 s) o botão voltar; devolve o texto de tvMsg. */
	protected static String sincronizar(SyncActivity tela, int opcao) throws InterruptedException {
		((Switch) tela.findViewById(opcao)).setChecked(true);
		Button botao = (Button) tela.findViewById(R.id.btSincronizar);
		botao.performClick();
		long fim = System.currentTimeMillis() + 40000;
		do {
			Thread.sleep(50);
			idle();
		} while (!botao.isEnabled() && System.currentTimeMillis() < fim);
		if (!botao.isEnabled())
			throw new AssertionError("A sincronização não terminou em 40 s");
		return ((TextView) tela.findViewById(R.id.tvMsg)).getText().toString();
	}

	protected static void apagar(File f) {
		File[] filhos = f.listFiles();
		if (filhos != null)
			for (File c : filhos)
				apagar(c);
		f.delete();
	}
}
