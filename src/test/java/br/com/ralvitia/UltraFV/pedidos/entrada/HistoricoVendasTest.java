/*
 * Tests two sales-history screens reached while entering an order. The average-sales screen opens
 * from a product in the list and suggests a quantity from the client's past orders. The
 * invoiced-items screen opens from the order screen and repeats the last invoiced items. Past
 * orders are not typed in: pedidoAnterior and item insert already-synced orders straight into
 * PEDIDOS and PRODUTOS_PEDIDOS, dated by diasAtras relative to the day the test runs. Each test
 * then taps the screen's buttons and checks the suggested numbers, the toasts or messages shown,
 * CRUDPedidos.produtoPedidos and, where the order is saved, the stored rows.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico.ProdutoHistoricoActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico.mediavendas.ProdutoHistoricoMediaVendaActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Média de vendas do produto para o cliente (ProdutoHistoricoMediaVendaActivity) e a quantidade sugerida.
 * Repetir os últimos itens faturados do cliente (ProdutoHistoricoActivity, aberta pela tela do pedido).
 */
public class HistoricoVendasTest extends ExtrasPedidoBase {

	/**
	 * Two earlier orders of 5 and 6 units with nothing invoiced. Their average is the suggestion,
	 * and lowering it by the client's stock changes what goes into the order.
	 */
	@Test
	public void mediaDeVendasSugereAQuantidadeEAdicionaAoPedido() {
		iniciarComDados();
		// Dated 20 and 10 days back, so both fall inside the window the screen counts.
		pedidoAnterior(900, DadosPedido.PARCEIRO, diasAtras(20), DadosPedido.PRODUTO, "5,0000", "0");
		pedidoAnterior(901, DadosPedido.PARCEIRO, diasAtras(10), DadosPedido.PRODUTO, "6,0000", "0");

		ProdutoHistoricoMediaVendaActivity media = abrirMediaVendas(DadosPedido.PRODUTO);
		assertEquals(2, linhas((ListView) media.findViewById(R.id.lvListaProdutos)));
		assertEquals("6", texto(media, R.id.edMediaVendas));   // (5 + 6) / 2 = 5,5 → 6
		assertEquals("6", texto(media, R.id.edQtdPedido));

		// o cliente ainda tem 2 em estoque: sugere 6 - 2
		media.findViewById(R.id.ibMaisQtdCliente).performClick();
		media.findViewById(R.id.ibMaisQtdCliente).performClick();
		assertEquals("2", texto(media, R.id.edQtdCliente));
		// Each tap on the client-stock button lowers the order quantity by one.
		assertEquals("4", texto(media, R.id.edQtdPedido));

		media.findViewById(R.id.btAdicionar).performClick();
		idle();
		assertTrue(media.isFinishing());
		assertEquals("Produto adicionado ao pedido.", ultimoToast());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		// The item shows three decimals. The draft row checked next holds 4 × 20,0000 = 80,0000
		// and the client stock of 2.
		assertEquals("4,000", CRUDPedidos.produtoPedidos.get(0).getQuantidade());
		// rascunho gravado com a quantidade do cliente
		assertEquals("500|4,000|80,0000|2", linhaSql("SELECT CODPRODUTO, QUANTIDADE, VALORTOTAL, QTD_CLIENTE_MEDIA_VENDA FROM PRODUTOS_PEDIDOS"
				+ " WHERE CODPEDIDO = " + CRUDPedidos.selectPedidosPOJO.getCodPedido()));
	}

	/**
	 * Only order 900 should count. Order 901 is 250 days old, beyond six months, and order 902
	 * belongs to another partner, so the list has one row and the average is 4.
	 */
	@Test
	public void mediaContaSoPedidosDoClienteNosUltimosSeisMesesEPedeQuantidade() {
		iniciarComDados();
		pedidoAnterior(900, DadosPedido.PARCEIRO, diasAtras(10), DadosPedido.PRODUTO, "4,0000", "0");
		pedidoAnterior(901, DadosPedido.PARCEIRO, diasAtras(250), DadosPedido.PRODUTO, "100,0000", "0");
		pedidoAnterior(902, DadosPedido.PARCEIRO_AVISO, diasAtras(10), DadosPedido.PRODUTO, "50,0000", "0");

		ProdutoHistoricoMediaVendaActivity media = abrirMediaVendas(DadosPedido.PRODUTO);
		assertEquals(1, linhas((ListView) media.findViewById(R.id.lvListaProdutos)));
		assertEquals("4", texto(media, R.id.edMediaVendas));

		// o cliente já tem a média em estoque: nada a pedir, o app recusa
		for (int i = 0; i < 5; i++) media.findViewById(R.id.ibMaisQtdCliente).performClick();
		// Five units of stock against an average of 4 leaves the suggestion at 0, not at a
		// negative number.
		assertEquals("0", texto(media, R.id.edQtdPedido));
		media.findViewById(R.id.btAdicionar).performClick();
		idle();
		// The refusal is shown on screen (mostra searches every TextView), and the screen stays
		// open with the order unchanged.
		assertTrue(mostra(media, "A quantidade deve ser maior do que zero!"));
		assertFalse(media.isFinishing());
		assertEquals(0, CRUDPedidos.produtoPedidos.size());

		// produto sem pedidos do cliente: a tela não abre
		tocarProduto(DadosPedido.PRODUTO_2, 1);
		produtosAbertos.findViewById(R.id.ibHistoricoProduto).performClick();
		idle();
		// The expected text ends with a space and must match exactly.
		assertEquals("Não há histórico de pedidos desse produto! ", ultimoToast());
		assertNull(shadowOf(produtosAbertos).getNextStartedActivity());
	}

	/**
	 * An empty quantity field must get the same refusal as zero.
	 */
	@Test
	public void quantidadeApagadaNaMediaDeVendasPedeQuantidade() {
		iniciarComDados();
		pedidoAnterior(900, DadosPedido.PARCEIRO, diasAtras(10), DadosPedido.PRODUTO, "4,0000", "0");

		ProdutoHistoricoMediaVendaActivity media = abrirMediaVendas(DadosPedido.PRODUTO);
		assertEquals("4", texto(media, R.id.edQtdPedido));
		// o vendedor apaga a quantidade sugerida e toca em Adicionar: o app recusa, como com zero
		((EditText) media.findViewById(R.id.edQtdPedido)).setText("");
		media.findViewById(R.id.btAdicionar).performClick();
		idle();
		assertTrue(mostra(media, "A quantidade deve ser maior do que zero!"));
		assertFalse(media.isFinishing());
		assertEquals(0, CRUDPedidos.produtoPedidos.size());
	}

	/**
	 * PRODUTO was invoiced in orders 900 and 901, so it should appear once, carrying the latest
	 * order number. PRODUTO_2 was not invoiced, and PRODUTO_UM belongs to another partner.
	 */
	@Test
	public void repetirOsUltimosItensFaturadosDoCliente() {
		iniciarComDados();
		pedidoAnterior(900, DadosPedido.PARCEIRO, diasAtras(20), DadosPedido.PRODUTO, "5,0000", "5,0000");
		pedidoAnterior(901, DadosPedido.PARCEIRO, diasAtras(10), DadosPedido.PRODUTO, "3,0000", "3,0000");
		item(901, 2, DadosPedido.PRODUTO_2, "2,0000", "0");   // não faturado
		pedidoAnterior(902, DadosPedido.PARCEIRO_AVISO, diasAtras(10), DadosPedido.PRODUTO_UM, "7,0000", "7,0000");

		ProdutoHistoricoActivity historico = abrirHistorico();
		ListView lista = (ListView) historico.findViewById(R.id.lstItens);
		assertEquals(1, linhas(lista));
		View linha = linha(lista, 0);
		assertEquals("500/1", texto(linha, R.id.tvCodProduto));
		assertEquals("901", texto(linha, R.id.tvNumUltPedido));

		// Rows start at 0, so two taps give the quantity 2 checked next.
		linha.findViewById(R.id.btMais).performClick();
		linha.findViewById(R.id.btMais).performClick();
		historico.findViewById(R.id.btAdicionar).performClick();
		idle();
		assertTrue(historico.isFinishing());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals("2,000", CRUDPedidos.produtoPedidos.get(0).getQuantidade());

		voltarAoPedido();
		// 2 units × 20,00 = 40,00.
		assertEquals("40,00", CRUDPedidos.eValorTotal.getText().toString());
		salvar(AlertDialog.BUTTON_POSITIVE);
		// salvar concludes the order. The stored row must keep the unit price 20,0000 and status A
		// SINCRONIZAR.
		int codPedido = CRUDPedidos.selectPedidosPOJO.getCodPedido();
		assertEquals("500|2,000|20,0000", linhaSql("SELECT CODPRODUTO, QUANTIDADE, PRECO FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codPedido));
		assertEquals("A SINCRONIZAR|1001", linhaSql("SELECT STATUS, CODPARCEIRO FROM PEDIDOS WHERE CODPEDIDO = " + codPedido));
	}

	@Test
	public void repetirItemQueJaEstaNoPedidoPerguntaOQueFazer() {
		iniciarComDados();
		pedidoAnterior(900, DadosPedido.PARCEIRO, diasAtras(10), DadosPedido.PRODUTO, "5,0000", "5,0000");
		pedidoAnterior(901, DadosPedido.PARCEIRO, diasAtras(10), DadosPedido.PRODUTO_2, "1,0000", "1,0000");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		// Three units of PRODUTO are already in the order before the history is opened.
		adicionar(produtos, DadosPedido.PRODUTO, "3");
		fecharProdutos(produtos);

		ProdutoHistoricoActivity historico = abrirHistoricoDoPedido();
		ListView lista = (ListView) historico.findViewById(R.id.lstItens);
		assertEquals(2, linhas(lista));
		// só o arroz (já no pedido) ganha quantidade; o feijão fica em 0 e não entra
		for (int i = 0; i < linhas(lista); i++) {
			if (texto(linha(lista, i), R.id.tvCodProduto).equals("500/1")) linha(lista, i).findViewById(R.id.btMais).performClick();
		}
		historico.findViewById(R.id.btAdicionar).performClick();
		idle();
		// Adding a product that is already in the order opens a dialog titled with that item's
		// code. History stays open and the order keeps its single item until the user answers.
		AlertDialog soma = ultimoDialogo();
		assertTrue(soma.isShowing());
		assertTrue(titulo(soma).startsWith("500/1 - "));
		assertFalse(historico.isFinishing());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
	}

	// ------------------------------------------------------------------------------------------

	private CRUDProdutos produtosAbertos;

	/** Pedido novo do parceiro → Produtos → toca o produto → "Histórico". */
	private ProdutoHistoricoMediaVendaActivity abrirMediaVendas(int produto) {
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		produtosAbertos = abrirProdutos();
		tocarProduto(produto, 1);
		// The history button acts on the product just tapped in the list.
		produtosAbertos.findViewById(R.id.ibHistoricoProduto).performClick();
		idle();
		return seguir(produtosAbertos, ProdutoHistoricoMediaVendaActivity.class);
	}

	/** Pedido novo do parceiro → botão do histórico de itens faturados. */
	private ProdutoHistoricoActivity abrirHistorico() {
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		return abrirHistoricoDoPedido();
	}

	/**
	 * Opens the invoiced-items screen from the order screen. It is kept apart from abrirHistorico
	 * so that a test can first put items in the order, then open the history.
	 */
	private ProdutoHistoricoActivity abrirHistoricoDoPedido() {
		pedido.findViewById(R.id.btHistoricoPedido).performClick();
		idle();
		return seguir(pedido, ProdutoHistoricoActivity.class);
	}

	/** Pedido já enviado e baixado do ERP com um item. */
	private void pedidoAnterior(int codPedido, int parceiro, String data, int produto, String quantidade, String faturado) {
		// A distinct MD5 per code, and sent, concluded and synced flags, so the row looks like an
		// order already returned from sync.
		banco().execSQL("INSERT INTO PEDIDOS (CODPEDIDO, MD5, CODPARCEIRO, DATA, CODOPERACAO, ENVIADO, PEDIDOCONCLUIDO, RETORNO, STATUS) VALUES ("
				+ codPedido + ", 'md5" + codPedido + "', " + parceiro + ", '" + data + "', " + DadosPedido.OPERACAO + ", 'S', 'S', 'OK', 'SINCRONIZADO')");
		item(codPedido, 1, produto, quantidade, faturado);
	}

	private void item(int codPedido, int sequencia, int produto, String quantidade, String faturado) {
		// Quantities are written with a comma decimal, so the comma is swapped for a dot before
		// parsing.
		double qtd = Double.parseDouble(quantidade.replace(',', '.'));
		// PRODUTO gets PRECO_PRODUTO and any other product gets PRECO_PRODUTO_2.
		double preco = produto == DadosPedido.PRODUTO ? DadosPedido.PRECO_PRODUTO : DadosPedido.PRECO_PRODUTO_2;
		// Four decimals with a comma. For example, quantity "5,0000" at a price of 20 gives 100.0,
		// stored as "100,0000".
		String total = String.format("%.4f", qtd * preco).replace('.', ',');
		// VALOR, VALORTOTAL and VALOR_LIQUIDO_FATURADO all receive the same total, whatever
		// faturado says. Class is 1 and unit is UN.
		banco().execSQL("INSERT INTO PRODUTOS_PEDIDOS (CODPEDIDO, CODSEQUENCIA, CODPRODUTO, CODPRODUTOCLAS, SIGLAUNIDADEMEDIDA, QUANTIDADE, QTD_PEDIDO,"
				+ " PRECO, VALOR, VALORTOTAL, QTD_FATURADO, VALOR_LIQUIDO_FATURADO, QTDEUNIDADEMEDIDA, QTD_CLIENTE_MEDIA_VENDA) VALUES ("
				+ codPedido + ", " + sequencia + ", " + produto + ", 1, 'UN', '" + quantidade + "', '" + quantidade + "', '"
				+ String.format("%.4f", preco).replace('.', ',') + "', '" + total + "', '" + total + "', '" + faturado + "', '" + total + "', '1', 0)");
	}

	/**
	 * Calendar.add rolls across month and year boundaries, so a 250-day-old date stays correct on
	 * any run day.
	 */
	private static String diasAtras(int dias) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -dias);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * This overload casts to EditText, so it fits only the screen's input fields.
	 */
	private static String texto(android.app.Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Casts to TextView, which also covers EditText, for reading fields inside list rows and
	 * dialogs.
	 */
	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
