/*
 * Tests, driven through the app's screens on Robolectric, that an order not yet sent can be
 * reopened and changed in place, and that a sent order can be copied into a new one while the
 * original stays untouched. Each test seeds data with iniciarComDados, creates the order through
 * the same screens a user would, then acts from the order list: the Editar button or the detail
 * dialog's positive button. It then checks the order screen's static fields in CRUDPedidos and the
 * rows left in PEDIDOS and PRODUTOS_PEDIDOS. A last test checks that both actions are refused for
 * a sent order linked to a route.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Editar um pedido não enviado; copiar um pedido enviado para um novo. */
public class EditarPedidoTest extends TelaPedidoBase {

	/** Pedido não concluído → linha da lista → Editar → recarrega → mais um item → Concluir: mesmo CODPEDIDO e MD5. */
	@Test
	public void editarPedidoNaoEnviado() {
		iniciarComDados();
		// Three units of PRODUTO. The 60,00 expected on reopening means 20,00 each.
		int codigo = criarPedido(DadosPedido.PARCEIRO, DadosPedido.PRODUTO, "3", false);
		// The MD5 is read before editing so that the final check can prove editing kept it.
		String md5 = valor("SELECT MD5 FROM PEDIDOS");

		tocarPedidoNaLista(codigo);
		main.findViewById(R.id.ibEditar).performClick();
		idle();
		seguirPedido();
		assertEquals(DadosPedido.RAZAO_SOCIAL, CRUDPedidos.eParceiro.getText().toString());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals("60,00", CRUDPedidos.eValorTotal.getText().toString());
		// With the order reopened, the price table must stay locked.
		assertFalse(CRUDPedidos.sTabelaPreco.isEnabled());

		CRUDProdutos produtos = abrirProdutos();
		// Two units of PRODUTO_2 on top of the 60,00 give the 77.00 checked below, which is 8,50
		// each.
		adicionar(produtos, DadosPedido.PRODUTO_2, "2");
		fecharProdutos(produtos);
		salvar(AlertDialog.BUTTON_POSITIVE);

		// Editing must update the existing row, not insert a second order.
		assertEquals(1, contar("SELECT COUNT(*) FROM PEDIDOS"));
		// The screen shows the total with a comma, but PEDIDOS stores it with a dot.
		assertEquals(codigo + "|" + md5 + "|A SINCRONIZAR|S|77.00",
				valor("SELECT CODPEDIDO||'|'||MD5||'|'||STATUS||'|'||PEDIDOCONCLUIDO||'|'||VALORTOTAL FROM PEDIDOS"));
		assertEquals(2, contar("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codigo));
	}

	/** Com a busca ativa, Editar abre o pedido tocado na lista filtrada, não o da mesma posição na lista inteira. */
	@Test
	public void editarPedidoTocadoNaListaFiltrada() {
		iniciarComDados();
		int primeiro = criarPedido(DadosPedido.PARCEIRO, DadosPedido.PRODUTO, "1", false);
		criarPedido(DadosPedido.PARCEIRO, DadosPedido.PRODUTO_2, "2", false);
		// Gives the first order another partner, so the two list rows have different names and the
		// search can match only one.
		banco().execSQL("UPDATE PEDIDOS SET CODPARCEIRO = " + DadosPedido.PARCEIRO_RESTRITO + " WHERE CODPEDIDO = " + primeiro);
		menu("Pedidos");
		// The target sits at position 1 of the full list but at position 0 once filtered. Opening
		// by the unfiltered position would load the other order.
		int alvo = VariavelMenuGestaoFV.selectPedidosPOJOs.get(1).getCodPedido();
		String nome = VariavelMenuGestaoFV.selectPedidosPOJOs.get(1).getRazaoSocial();

		UltraGestaoFVActivity.busca.setText(nome);
		idle();
		assertEquals(1, linhas(UltraGestaoFVActivity.conteudoMenu));
		linha(UltraGestaoFVActivity.conteudoMenu, 0).performClick();
		idle();
		main.findViewById(R.id.ibEditar).performClick();
		idle();
		seguirPedido();
		assertEquals(alvo, VariavelPedidos.codigoPedidoParceiro);
		assertEquals(nome, CRUDPedidos.eParceiro.getText().toString());
	}

	/** Pedido enviado → detalhes → "Copiar pedido" → Concluir: pedido novo (CODPEDIDO e MD5 novos) com os mesmos itens. */
	@Test
	public void copiarPedidoEnviado() {
		iniciarComDados();
		int codigo = criarPedido(DadosPedido.PARCEIRO, DadosPedido.PRODUTO, "3", true);
		// Marks the order as sent and synced, which turns the list tap into the detail dialog.
		banco().execSQL("UPDATE PEDIDOS SET ENVIADO = 'S', STATUS = 'SINCRONIZADO', RETORNO = 'OK'");
		String md5 = valor("SELECT MD5 FROM PEDIDOS");
		menu("Pedidos");

		tocarPedidoNaLista(codigo);
		AlertDialog detalhe = ultimoDialogo();
		assertEquals("Detalhe do pedido", titulo(detalhe));
		// The positive button of "Detalhe do pedido" is the copy action.
		detalhe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		seguirPedido();
		assertEquals(DadosPedido.RAZAO_SOCIAL, CRUDPedidos.eParceiro.getText().toString());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		salvar(AlertDialog.BUTTON_POSITIVE);

		assertEquals(2, contar("SELECT COUNT(*) FROM PEDIDOS"));
		// The copy is expected to take the next code after the original.
		int copia = codigo + 1;
		assertEquals("A SINCRONIZAR|N|" + DadosPedido.PARCEIRO + "|60.00",
				valor("SELECT STATUS||'|'||ENVIADO||'|'||CODPARCEIRO||'|'||VALORTOTAL FROM PEDIDOS WHERE CODPEDIDO = " + copia));
		assertNotEquals(md5, valor("SELECT MD5 FROM PEDIDOS WHERE CODPEDIDO = " + copia));
		// PRODUTOS_PEDIDOS stores the quantity as text with a comma and three decimals.
		assertEquals(DadosPedido.PRODUTO + "|3,000", valor("SELECT CODPRODUTO||'|'||QUANTIDADE FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + copia));
		// The original keeps its sent flag, its MD5 and its single item.
		assertEquals("S|" + md5, valor("SELECT ENVIADO||'|'||MD5 FROM PEDIDOS WHERE CODPEDIDO = " + codigo));
		assertEquals(1, contar("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codigo));
	}

	/** Recusas: editar um pedido enviado; copiar um pedido feito pela rota. */
	@Test
	public void enviadoNaoEditaERotaNaoCopia() {
		iniciarComDados();
		int codigo = criarPedido(DadosPedido.PARCEIRO, DadosPedido.PRODUTO, "1", true);
		banco().execSQL("UPDATE PEDIDOS SET ENVIADO = 'S', STATUS = 'SINCRONIZADO'");
		menu("Pedidos");

		DadosPedido.rota(ctx(), 1, DadosPedido.PARCEIRO, 1);
		// Links the sent order to the route row, which is what blocks copying.
		banco().execSQL("UPDATE ROTAS SET CODPEDIDO = " + codigo);
		tocarPedidoNaLista(codigo);
		ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Pedido não pode ser copiado. Pedido realizado pela rota.", ultimoToast());
		// A refusal must start no activity.
		assertNull(shadowOf(main).getNextStartedActivity());

		main.findViewById(R.id.ibEditar).performClick();
		idle();
		assertEquals("Não é possivel editar o pedido já sincronizado.", ultimoToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(1, contar("SELECT COUNT(*) FROM PEDIDOS"));
	}
}
