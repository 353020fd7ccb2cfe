/*
 * Tests the launcher's Sincronização menu entry and the total and partial syncs of SyncActivity
 * against the test ERP. Without a configured web service the entry opens a dialog, which
 * dialogoWebService reaches and checks for its callers. The other tests configure the app, write
 * ERP tables, run one sync option through sincronizar and compare the message, local table rows
 * and preferences. Several tests run two syncs in a row and rewrite ERP tables in between, so the
 * second run sees changed data or a changed seller. Failures are checked to leave the database
 * untouched.
 */
package br.com.ralvitia.UltraFV.sync;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.EditText;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.SyncActivity;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.util.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sincronização (SyncActivity) contra o ERP de teste: web service no primeiro uso, sincronização parcial
 * e total, e as recusas e erros de que elas dependem.
 */
public class SincronizacaoTest extends TesteErpBase {

	/**
	 * iniciar without configurarApp leaves CONFIGURACAO without web services, so the menu tap
	 * shows the toast and the input dialog; the dialog is returned still open so the caller can
	 * confirm or cancel it.
	 */
	private AlertDialog dialogoWebService() {
		iniciar();
		menu("Sincronização");
		assertEquals("Não existem web services cadastrados, por favor informe pelo menos um web service!", ultimoToast());
		AlertDialog dialogo = ultimoDialogo();
		assertTrue(dialogo.isShowing());
		assertEquals("Informe o Web Service", shadowOf(dialogo).getTitle().toString());
		return dialogo;
	}

	@Test
	public void informarWebServiceNoPrimeiroUso() throws Exception {
		AlertDialog dialogo = dialogoWebService();
		((EditText) dialogo.findViewById(R.id.edWebInterno)).setText(url());
		((EditText) dialogo.findViewById(R.id.edWebExterno)).setText("http://erp.example.com/WSUltra.asmx");
		dialogo.findViewById(R.id.btConfirmar).performClick();
		// Runs the pending main-thread work the click queued, so the saved values and the closed
		// dialog can be checked.
		idle();

		assertFalse(dialogo.isShowing());
		// Each field is saved to its own column exactly as typed.
		assertEquals(url(), valor("SELECT WSINTERNO FROM CONFIGURACAO"));
		assertEquals("http://erp.example.com/WSUltra.asmx", valor("SELECT WSEXTERNO FROM CONFIGURACAO"));
		// com o web service informado o menu abre a tela de sincronização
		assertNotNull(telaSincronizacao());
	}

	@Test
	public void webServiceEmBrancoOuCancelado() throws Exception {
		AlertDialog dialogo = dialogoWebService();
		// Confirming with both fields blank only warns: the dialog stays open and neither column
		// is written, so their concatenation is empty.
		dialogo.findViewById(R.id.btConfirmar).performClick();
		idle();
		assertEquals("Informe um web service!", ultimoToast());
		assertTrue(dialogo.isShowing());
		assertEquals("", valor("SELECT WSINTERNO || WSEXTERNO FROM CONFIGURACAO"));

		dialogo.findViewById(R.id.btCancelar).performClick();
		idle();
		assertFalse(dialogo.isShowing());
		// a lista do menu se redesenha sem reabrir o diálogo nem abrir a sincronização
		((BaseAdapter) UltraGestaoFVActivity.menuGestao.getAdapter()).notifyDataSetChanged();
		desenhar(UltraGestaoFVActivity.menuGestao);
		assertSame(dialogo, ultimoDialogo());
		assertFalse(dialogo.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// um toque no menu abre a tela de sincronização uma vez só, mesmo com a lista do menu redesenhada
	@Test
	public void sincronizacaoAbreUmaVez() throws Exception {
		iniciar();
		configurarApp(SENHA, url());
		menu("Sincronização");
		((BaseAdapter) UltraGestaoFVActivity.menuGestao.getAdapter()).notifyDataSetChanged();
		desenhar(UltraGestaoFVActivity.menuGestao);

		// Drains every queued started intent and counts those for SyncActivity; the redraw must
		// not add a second.
		int abertas = 0;
		Intent intent;
		while ((intent = shadowOf(main).getNextStartedActivity()) != null)
			if (SyncActivity.class.getName().equals(intent.getComponent().getClassName())) abertas++;
		assertEquals(1, abertas);
	}

	@Test
	public void sincronizacaoTotal() throws Exception {
		cadastrosNoErp();
		SyncActivity tela = abrirSincronizacao();
		// Exists only on the device; the ERP's PARCEIROS lacks it, so the total sync must remove
		// it.
		cliente(99, "Cliente que saiu da carteira");

		assertEquals("Sincronização total concluída.", sincronizar(tela, R.id.swSyncTotal));
		assertEquals("Mercado Dez", valor("SELECT RAZAO_SOCIAL FROM PARCEIROS WHERE PARCEIROS = 10"));
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS WHERE PARCEIROS = 99"));
		assertEquals("Arroz 5kg", valor("SELECT DSCPRODUTO FROM PRODUTOS_POCKET WHERE CODPRODUTO = 100"));
		assertEquals("Campinas", valor("SELECT CIDADE FROM CIDADE WHERE CODIGO = 1"));
		assertEquals("Matriz", valor("SELECT FANTASIA FROM FILIAL WHERE CODFILIAL = 1"));
		assertEquals("Boleto", valor("SELECT DSCFORMA FROM FORMAS_PAGAR_RECEBER WHERE FORMA = 1"));
		assertEquals("30 dias", valor("SELECT DSCCONDREC FROM CONDICOES_RECEBIMENTO WHERE CODCONDREC = 1"));
		assertEquals("11222333000181", valor("SELECT VALOR FROM PARAMETRO WHERE PARAMETRO = 'CNPJ'"));
		// The ERP parameter FV_CALCULAR_ST_IPI "S" ends up as the local setting
		// CALCULA_TRIBUTACOES.
		assertEquals("S", valor("SELECT VALOR FROM CONFIGURACOES_LOCAIS WHERE PARAMETRO = 'CALCULA_TRIBUTACOES'"));
		// The DADOS row in ATUALIZACAO records when the data sync ran.
		assertNotNull(valor("SELECT DATA FROM ATUALIZACAO WHERE TABELA = 'DADOS'"));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), Preference.get(tela, "data_ultima_sincronizacao"));
		assertEquals("600", Preference.get(tela, "versaows"));
	}

	@Test
	public void sincronizacaoParcialTrazSoOQueMudou() throws Exception {
		cadastrosNoErp();
		SyncActivity tela = abrirSincronizacao();
		// This first total sync sets the reference time that the later partial sync compares ERP
		// change dates against.
		assertEquals("Sincronização total concluída.", sincronizar(tela, R.id.swSyncTotal));

		// depois da última sincronização o ERP muda: a cidade 1 sem nova data, a 2 e o cliente 11 alterados amanhã
		String amanha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
		tabela("CIDADES", "[{\"codigo\":1,\"nome\":\"Campinas (velha)\",\"uf\":\"SP\",\"dataCriacaoAlteracao\":\"" + ANTIGA + "\"},"
				+ "{\"codigo\":2,\"nome\":\"Sumaré\",\"uf\":\"SP\",\"dataCriacaoAlteracao\":\"" + amanha + "\"}]");
		tabela("PARCEIROS", "[{\"parceiro\":10,\"razaoSocial\":\"Mercado Dez\",\"vendedor\":7,\"dataCriacaoAlteracao\":\"" + ANTIGA + "\"},"
				+ "{\"parceiro\":11,\"razaoSocial\":\"Padaria Onze\",\"vendedor\":7,\"dataCriacaoAlteracao\":\"" + amanha + "\"}]");
		// Exists only on the device; unlike the total sync, the partial sync keeps it.
		cliente(30, "Cliente gravado no aparelho");

		// segunda sincronização: a consulta de licença falha (sem servidor) e a sincronização segue
		assertEquals("Sincronização parcial concluída.", sincronizar(tela, R.id.swSyncParcial));
		assertEquals("Sumaré", valor("SELECT CIDADE FROM CIDADE WHERE CODIGO = 2"));
		assertEquals("Campinas", valor("SELECT CIDADE FROM CIDADE WHERE CODIGO = 1"));
		assertEquals("Padaria Onze", valor("SELECT RAZAO_SOCIAL FROM PARCEIROS WHERE PARCEIROS = 11"));
		assertEquals("Cliente gravado no aparelho", valor("SELECT RAZAO_SOCIAL FROM PARCEIROS WHERE PARCEIROS = 30"));
	}

	@Test
	public void comPedidosPendentes() throws Exception {
		cadastrosNoErp();
		SyncActivity tela = abrirSincronizacao();
		cliente(10, "Mercado Dez");
		// A concluded, unsent order blocks the total sync and the order download, but not the
		// partial sync.
		pedidoConcluido(1, "md5-pendente", 10);

		// a parcial só traz os clientes
		tabela("PARCEIROS", "[{\"parceiro\":12,\"razaoSocial\":\"Bar Doze\",\"vendedor\":7}]");
		assertEquals("Sincronização parcial concluída.", sincronizar(tela, R.id.swSyncParcial));
		assertEquals("Bar Doze", valor("SELECT RAZAO_SOCIAL FROM PARCEIROS WHERE PARCEIROS = 12"));
		// The partial sync ran while the order was pending, yet brought no cities, only the
		// client.
		assertEquals("0", valor("SELECT COUNT(*) FROM CIDADE"));

		assertEquals("Não é possível efetuar a sincronização total/parcial enquanto houverem pedidos para serem sincronizados.",
				sincronizar(tela, R.id.swSyncTotal));
		// The refused total sync imported nothing.
		assertEquals("0", valor("SELECT COUNT(*) FROM PRODUTOS_POCKET"));
		assertEquals("Não é possível efetuar o download de pedidos enquanto houverem pedidos para serem sincronizados.",
				sincronizar(tela, R.id.swDownloadPedidos));
	}

	@Test
	public void filialDeTrabalhoDoVendedor() throws Exception {
		cadastrosNoErp();
		// A seller with filial 0 makes the total sync stop with the message below before any data
		// is recorded.
		tabela("VENDEDORES", "[{\"codigo\":7,\"senha\":\"123\",\"filial\":0}]");
		SyncActivity tela = abrirSincronizacao();
		assertEquals("Atenção... \nFilial de Trabalho não cadastrado para o Vendedor... \nVerifique o Cadastro do Operador.",
				sincronizar(tela, R.id.swSyncTotal));
		assertNull(valor("SELECT DATA FROM ATUALIZACAO WHERE TABELA = 'DADOS'"));

		// o vendedor passou para a filial 2: a configuração do aparelho acompanha, e a mesma sincronização já traz a filial 2
		tabela("VENDEDORES", "[{\"codigo\":7,\"senha\":\"123\",\"filial\":2}]");
		tabela("FILIAL", "[{\"codigo\":1,\"fantasia\":\"Matriz\",\"uf\":\"SP\"},{\"codigo\":2,\"fantasia\":\"Filial Dois\",\"uf\":\"SP\"}]");
		tabela("PRODUTOS", "[{\"codProduto\":100,\"codProdutoClass\":0,\"dscProduto\":\"Arroz 5kg\",\"undMedida\":\"UN\",\"preco\":\"20,00\",\"codFilial\":1},"
				+ "{\"codProduto\":200,\"codProdutoClass\":0,\"dscProduto\":\"Feijão 1kg\",\"undMedida\":\"UN\",\"preco\":\"8,00\",\"codFilial\":2}]");
		assertEquals("Sincronização total concluída.", sincronizar(tela, R.id.swSyncTotal));
		assertEquals("2", valor("SELECT FILIAL FROM CONFIGURACAO"));
		assertEquals("200", valor("SELECT GROUP_CONCAT(CODPRODUTO) FROM PRODUTOS_POCKET"));
	}

	@Test
	public void senhaErradaOuEnderecoInalcancavel() throws Exception {
		cadastrosNoErp();
		iniciar();
		// Wrong password against a running server, then the right password against a port where
		// nothing listens: both give the same SEM_CONEXAO message.
		configurarApp("senha-errada", url());
		SyncActivity tela = telaSincronizacao();
		assertEquals(SEM_CONEXAO, sincronizar(tela, R.id.swSyncTotal));

		// Changed on the already open screen; each later sync uses the new address.
		configurarApp(SENHA, urlSemServidor());
		assertEquals(SEM_CONEXAO, sincronizar(tela, R.id.swSyncParcial));
		assertEquals(SEM_CONEXAO, sincronizar(tela, R.id.swSyncEnviarPedidos));
		// None of the failed syncs imported clients.
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS"));
	}
}
