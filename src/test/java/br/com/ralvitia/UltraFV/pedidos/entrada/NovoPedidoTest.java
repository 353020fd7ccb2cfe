/*
 * Walks through creating an order from the main screen's Novo button and checks what the app
 * writes to PEDIDOS and PRODUTOS_PEDIDOS. The tests cover saving as concluded and as not
 * concluded, header totals with an order-level discount, the validations that stop a save, and the
 * checks that keep Novo from opening the order screen. Concluding marks the order A SINCRONIZAR
 * and closes the screen; not concluding leaves it as PEDIDO NÃO CONCLUIDO. Screen actions go
 * through the base class helpers in a fixed order: open the order, choose the partner, add items,
 * return, save.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.widget.Spinner;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.util.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Criar um pedido novo pelo "Novo" (cabeçalho, itens, concluir ou deixar não concluído) e as regras da gravação. */
public class NovoPedidoTest extends TelaPedidoBase {

	/**
	 * Today's date in the format of PEDIDOS.DATA, taken once when the class loads; the saved
	 * order's date is compared with it.
	 */
	private static final String HOJE = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Novo → parceiro → 3 x ARROZ (20,00) → Salvar → Concluir. */
	@Test
	public void concluirPedidoNovo() {
		iniciarComDados();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, "3");
		fecharProdutos(produtos);
		// 3 x 20,00 = 60,00, shown in the header with a comma decimal.
		assertEquals("60,00", CRUDPedidos.eValorTotal.getText().toString());

		salvar(AlertDialog.BUTTON_POSITIVE);

		assertEquals(1, contar("SELECT COUNT(*) FROM PEDIDOS"));
		// On Concluir the header gets status A SINCRONIZAR, concluded S, sent N and a total with a
		// dot decimal, unlike the comma-formatted item values.
		assertEquals("A SINCRONIZAR|S|N|" + DadosPedido.PARCEIRO + "|" + HOJE + "|60.00|" + DadosPedido.FORMA + "|" + DadosPedido.CONDICAO
						+ "|" + DadosPedido.TABELA + "|" + DadosPedido.OPERACAO + "|" + DadosPedido.EMAIL,
				valor("SELECT STATUS||'|'||PEDIDOCONCLUIDO||'|'||ENVIADO||'|'||CODPARCEIRO||'|'||DATA||'|'||VALORTOTAL||'|'||CODFORMA||'|'||"
						+ "CODCONDICAORECEBIMENTO||'|'||CODTABELAPRECO||'|'||CODOPERACAO||'|'||EMAILCLIENTE FROM PEDIDOS"));
		// MD5 holds lowercase hex of 20 to 32 characters, not one fixed length.
		assertTrue(valor("SELECT MD5 FROM PEDIDOS").matches("[0-9a-f]{20,32}"));
		// Item values keep comma decimals: the quantity with three places, the total with four.
		assertEquals(DadosPedido.PRODUTO + "|3,000|60,0000", valor("SELECT CODPRODUTO||'|'||QUANTIDADE||'|'||VALORTOTAL FROM PRODUTOS_PEDIDOS"));
		// The header stores the gross weight of the three units, 15.
		assertEquals(15.0, Double.parseDouble(valor("SELECT PESO_BRUTO FROM PEDIDOS")), 0.001);
		// a tela fecha e a lista de pedidos de hoje mostra o pedido
		assertTrue(pedido.isFinishing());
		// The main list then has one row, the order just saved.
		assertEquals(1, linhas(UltraGestaoFVActivity.conteudoMenu));
	}

	/** Salvar → "Não concluir": o pedido fica gravado como não concluído. */
	@Test
	public void pedidoNaoConcluido() {
		iniciarComDados();
		// 2 x FEIJÃO comes to 17,00 (8,50 each); concluir = false makes criarPedido press
		// BUTTON_NEUTRAL.
		int codigo = criarPedido(DadosPedido.PARCEIRO, DadosPedido.PRODUTO_2, "2", false);

		// A save without concluding still writes the header, with PEDIDOCONCLUIDO N and the full
		// total.
		assertEquals("PEDIDO NÃO CONCLUIDO|N|17.00", valor("SELECT STATUS||'|'||PEDIDOCONCLUIDO||'|'||VALORTOTAL FROM PEDIDOS WHERE CODPEDIDO = " + codigo));
		assertEquals(1, contar("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codigo));
	}

	/** Totais do cabeçalho com dois itens; desconto do pedido dentro e acima do limite (POCKET_LIMITE_DESCONTO 10). */
	@Test
	public void totaisEDescontoDoPedido() {
		iniciarComDados();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, "3");
		adicionar(produtos, DadosPedido.PRODUTO_2, "2");
		fecharProdutos(produtos);
		// 60,00 of rice plus 17,00 of beans = 77,00, with no discount yet.
		assertEquals("77,00", CRUDPedidos.eValorProdutos.getText().toString());
		assertEquals("0,00", CRUDPedidos.eValorDesconto.getText().toString());
		assertEquals("77,00", CRUDPedidos.eValorTotal.getText().toString());
		// The item summary counts units, 3 + 2 = 5, not lines.
		assertTrue(((android.widget.TextView) pedido.findViewById(R.id.tvInformacoesItensPedido)).getText().toString().startsWith("Qtd: 5 |"));

		// 15% is above the 10% limit, so the toast names the limit and the totals stay at 77,00.
		CRUDPedidos.ePercentualDesconto.setText("15");
		pedido.findViewById(R.id.btAplicarDescontoPedido).performClick();
		idle();
		assertEquals("Desconto acima do limite permitido: 10,00%.", ultimoToast());
		assertEquals("77,00", CRUDPedidos.eValorTotal.getText().toString());

		// 10% of 77,00 is 7,70, leaving 69,30.
		CRUDPedidos.ePercentualDesconto.setText("10");
		pedido.findViewById(R.id.btAplicarDescontoPedido).performClick();
		idle();
		assertEquals("77,00", CRUDPedidos.eValorProdutos.getText().toString());
		assertEquals("7,70", CRUDPedidos.eValorDesconto.getText().toString());
		assertEquals("69,30", CRUDPedidos.eValorTotal.getText().toString());

		salvar(AlertDialog.BUTTON_POSITIVE);
		// The header total is saved with a dot decimal and the percentage with a comma.
		assertEquals("69.30|10,00", valor("SELECT VALORTOTAL||'|'||PERCENTUAL_DESCONTO FROM PEDIDOS"));
		// The order discount reaches each item: rice 60,00 x 10% = 6,00 off, 54,00 net.
		assertEquals("6,00|54,00", valor("SELECT VALORDESCONTO||'|'||VALORTOTAL FROM PRODUTOS_PEDIDOS WHERE CODPRODUTO = " + DadosPedido.PRODUTO));
	}

	/** Enganos que o app confere: salvar sem parceiro, sem itens, abaixo do valor mínimo da condição; produtos sem parceiro. */
	@Test
	public void salvarSemParceiroOuSemItens() {
		iniciarComDados();
		novoPedido();

		// Without a partner, Produtos only toasts and starts no screen.
		pedido.findViewById(R.id.btProdutosPedido).performClick();
		idle();
		assertEquals("Informe o parceiro.", ultimoToast());
		assertNull(shadowOf(pedido).getNextStartedActivity());

		// Salvar checks the partner first and then the items, each failure shown as a dialog
		// message; no order row is written.
		pedido.findViewById(R.id.ibSalvar).performClick();
		idle();
		assertEquals("Informe o parceiro do pedido.", String.valueOf(shadowOf(ultimoDialogo()).getMessage()));

		escolherParceiro(DadosPedido.PARCEIRO);
		pedido.findViewById(R.id.ibSalvar).performClick();
		idle();
		assertEquals("Informe ao menos um produto no pedido.", String.valueOf(shadowOf(ultimoDialogo()).getMessage()));
		assertEquals(0, contar("SELECT COUNT(*) FROM PEDIDOS"));

		// condição "30 DIAS" exige 500,00; o pedido de 60,00 não é concluído (fica o rascunho da inclusão do item)
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, "3");
		fecharProdutos(produtos);
		Spinner condicao = (Spinner) pedido.findViewById(R.id.spCondicaoPagarPedido);
		// Finds the position of CONDICAO_30 in the code array and selects that spinner entry, so
		// the spinner's labels and codigoCondicaoPagar share indexes.
		condicao.setSelection(java.util.Arrays.asList(CRUDPedidos.codigoCondicaoPagar).indexOf(String.valueOf(DadosPedido.CONDICAO_30)));
		idle();
		pedido.findViewById(R.id.ibSalvar).performClick();
		idle();
		// The minimum-value check names the condition and its minimum, 500,00 against a 60,00
		// order.
		assertEquals("O valor mínimo para a condição 30 DIAS é 500,00.", String.valueOf(shadowOf(ultimoDialogo()).getMessage()));
		assertEquals("PEDIDO NÃO CONCLUIDO", valor("SELECT STATUS FROM PEDIDOS"));
	}

	/** Portões do "Novo": sistema não sincronizado; pedidos somente pela rota. */
	@Test
	public void novoBloqueado() {
		iniciarComDados();
		// With TABLET_BLOQ_PED_ROTA = S, Novo only toasts and starts no order screen.
		DadosPedido.parametro(ctx(), "TABLET_BLOQ_PED_ROTA", "S");
		main.findViewById(R.id.ibNovoElemento).performClick();
		idle();
		assertEquals("Pedidos somente pela rota do vendedor.", ultimoToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The route block is still on here, yet the sync message wins, so an empty version is
		// checked ahead of the route rule.
		Preference.set(ctx(), "VersaoSistema", "");
		UltraGestaoFVActivity.versaoSistema = "";
		main.findViewById(R.id.ibNovoElemento).performClick();
		idle();
		assertEquals("Não será permitido realizar pedidos, por favor, sincronize seu sistema!.", ultimoToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
