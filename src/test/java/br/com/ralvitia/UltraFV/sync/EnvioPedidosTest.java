package br.com.ralvitia.UltraFV.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.SyncActivity;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import erp.ErpServer;

import static org.junit.Assert.assertEquals;

/**
 * "Enviar pedidos": pedidos concluídos, clientes novos e justificativas de rota vão ao ERP pelo web service SOAP
 * ou pela API REST; o retorno do ERP marca cada pedido.
 */
public class EnvioPedidosTest extends TesteErpBase {

	/** Cliente 10 (conhecido no ERP) com um pedido e sua visita; cliente novo 50 com um pedido. */
	private SyncActivity pedidosParaEnviar() throws Exception {
		cadastrosNoErp();
		SyncActivity tela = abrirSincronizacao();
		cliente(10, "Mercado Dez");
		pedidoConcluido(1, "md5-pedido-1", 10);
		rotaDeHoje(10, "md5-pedido-1", 1, 0);
		clienteNovo(50, "Padaria Nova");
		pedidoConcluido(2, "md5-pedido-2", 50);
		return tela;
	}

	/** O cliente novo recebe o código do ERP (11) e os dois pedidos ficam sincronizados; o ERP recebeu ambos em pastaPedidos. */
	private void conferirEnviados(File pastaPedidos) throws Exception {
		assertEquals("1", valor("SELECT SINCRONIZADO FROM PARCEIROS WHERE PARCEIROS = 11 AND RAZAO_SOCIAL = 'Padaria Nova'"));
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS WHERE PARCEIROS = 50"));
		assertEquals("11", valor("SELECT CODPARCEIRO FROM PEDIDOS WHERE CODPEDIDO = 2"));
		for (int pedido = 1; pedido <= 2; pedido++)
			assertEquals("OK|SINCRONIZADO|FINALIZADO|S", valor("SELECT RETORNO || '|' || STATUS || '|' || SITUACAO_PEDIDO || '|' || ENVIADO"
					+ " FROM PEDIDOS WHERE CODPEDIDO = " + pedido));
		assertEquals("1", valor("SELECT STATUS FROM ROTAS WHERE PEDIDO = 'md5-pedido-1'"));

		JsonArray clientesErp = tabelaErp("PARCEIROS");
		assertEquals("Padaria Nova", clientesErp.get(1).getAsJsonObject().get("razaoSocial").getAsString());
		JsonArray pedidosErp = tabelaErp(pastaPedidos, "PEDIDOS");
		assertEquals(2, pedidosErp.size());
		for (int i = 0; i < 2; i++) {
			JsonObject p = pedidosErp.get(i).getAsJsonObject();
			assertEquals(p.get("md5").getAsString().equals("md5-pedido-1") ? 10 : 11, p.get("parceiro").getAsInt());
		}
		assertEquals(2, tabelaErp(pastaPedidos, "PEDIDOS_ITENS").size());
	}

	@Test
	public void enviarPedidosPeloWebService() throws Exception {
		SyncActivity tela = pedidosParaEnviar();
		rotaDeHoje(12, "0", 0, 3);

		assertEquals("Pedidos enviados.", sincronizar(tela, R.id.swSyncEnviarPedidos));
		conferirEnviados(pastaErp);
		// a justificativa da visita ao cliente 12 foi junto
		JsonArray visitas = tabelaErp("VISITAS");
		assertEquals(1, visitas.size());
		assertEquals(3, visitas.get(0).getAsJsonObject().get("codJustificativa").getAsInt());
		assertEquals(12, visitas.get(0).getAsJsonObject().get("codParceiro").getAsInt());
	}

	@Test
	public void enviarPedidosPelaApiRest() throws Exception {
		SyncActivity tela = pedidosParaEnviar();
		// a API REST num servidor à parte; o cliente novo continua indo pelo web service SOAP
		File pastaRest = Files.createTempDirectory("rest").toFile();
		tabela(pastaRest, "PARCEIROS", "[{\"parceiro\":10},{\"parceiro\":11}]");
		ErpServer rest = new ErpServer(pastaRest, 0);
		rest.start();
		try {
			usarRest(rest.getPort());
			assertEquals("Pedidos enviados.", sincronizar(tela, R.id.swSyncEnviarPedidos));
			conferirEnviados(pastaRest);
			assertEquals(0, tabelaErp("PEDIDOS").size());
		} finally {
			rest.stop();
			apagar(pastaRest);
		}
	}

	/** API REST ligada e o web service fora do ar: o cliente novo não vai, a tela avisa e nada é enviado. */
	@Test
	public void apiRestComClienteNovoSemWebServiceAvisa() throws Exception {
		SyncActivity tela = pedidosParaEnviar();
		usarRest(porta());
		configurarApp(SENHA, urlSemServidor());

		assertEquals(SEM_CONEXAO, sincronizar(tela, R.id.swSyncEnviarPedidos));
		assertEquals("0", valor("SELECT SINCRONIZADO FROM PARCEIROS WHERE PARCEIROS = 50"));
		assertEquals("N|N", valor("SELECT GROUP_CONCAT(ENVIADO, '|') FROM PEDIDOS"));
	}

	@Test
	public void semPedidosPedidoRecusadoERestSemEndereco() throws Exception {
		cadastrosNoErp();
		SyncActivity tela = abrirSincronizacao();
		assertEquals("Não há pedidos para serem sincronizados!", sincronizar(tela, R.id.swSyncEnviarPedidos));

		// cliente 20 existe no aparelho mas não no ERP: o pedido volta com o erro; o seguinte, do cliente 10, fica enviado
		cliente(20, "Cliente desconhecido no ERP");
		pedidoConcluido(3, "md5-pedido-3", 20);
		rotaDeHoje(20, "md5-pedido-3", 3, 0);
		cliente(10, "Mercado Dez");
		pedidoConcluido(4, "md5-pedido-4", 10);
		rotaDeHoje(10, "md5-pedido-4", 4, 0);
		assertEquals("Pedidos enviados.", sincronizar(tela, R.id.swSyncEnviarPedidos));
		assertEquals("ERROR|Parceiro 20 não cadastrado no ERP|N", valor("SELECT STATUS || '|' || RETORNO || '|' || ENVIADO FROM PEDIDOS WHERE CODPEDIDO = 3"));
		assertEquals("3", valor("SELECT STATUS FROM ROTAS WHERE PEDIDO = 'md5-pedido-3'"));
		assertEquals("SINCRONIZADO|S|1", valor("SELECT P.STATUS || '|' || P.ENVIADO || '|' || R.STATUS FROM PEDIDOS P, ROTAS R WHERE R.PEDIDO = P.MD5 AND P.CODPEDIDO = 4"));
		assertEquals(1, tabelaErp("PEDIDOS").size());

		// API REST ligada sem endereço
		new ConfiguracaoLocalDAO(ctx()).setParam("UTILIZA_API_REST", "S");
		assertEquals("O caminho do Web não está configurado para utilizar a API REST. \nVerifique nas configurações de Webservice.",
				sincronizar(tela, R.id.swSyncEnviarPedidos));
	}
}
