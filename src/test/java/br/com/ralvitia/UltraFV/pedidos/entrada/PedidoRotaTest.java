/*
 * Checks orders started from a visit in the main screen's route list for today. A route row opens
 * a dialog whose positive button starts the order screen with the route's partner already set and
 * the partner button disabled. Concluding the order writes its MD5, code and total back onto the
 * ROTAS row. A visit that already has an order is refused with a toast, and a restricted partner
 * stops at the Restrição dialog without opening the order.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Fazer o pedido numa visita da rota de hoje; a rota fica ligada ao pedido. */
public class PedidoRotaTest extends TelaPedidoBase {

	/** Rotas → linha → "Pedido" → pedido com o parceiro da rota → item → Concluir → ROTAS com PEDIDO/CODPEDIDO/VALOR. */
	@Test
	public void pedidoNaVisita() {
		iniciarComDados();
		DadosPedido.rota(ctx(), 1, DadosPedido.PARCEIRO, 1);
		menu("Rotas");
		assertEquals(1, linhas(UltraGestaoFVActivity.conteudoMenu));

		// Tapping the route row opens a dialog; its positive button starts the order screen, which
		// seguirPedido then follows from main.
		linha(UltraGestaoFVActivity.conteudoMenu, 0).performClick();
		idle();
		ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		seguirPedido();
		assertEquals(DadosPedido.RAZAO_SOCIAL, CRUDPedidos.eParceiro.getText().toString());
		assertEquals(String.valueOf(DadosPedido.PARCEIRO), CRUDPedidos.eCodigo.getText().toString());
		assertEquals(DadosPedido.EMAIL, CRUDPedidos.eEmail.getText().toString());
		// The partner comes from the visit, so it cannot be changed here.
		assertFalse(pedido.findViewById(R.id.ibParceiroPedido).isEnabled());

		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, "3");
		fecharProdutos(produtos);
		salvar(AlertDialog.BUTTON_POSITIVE);

		String pedidoGravado = valor("SELECT MD5||'|'||CODPEDIDO||'|'||VALORTOTAL FROM PEDIDOS WHERE STATUS = 'A SINCRONIZAR'");
		// ROTAS ends with PEDIDO set to the order's MD5, CODPEDIDO and VALOR_PEDIDO copied from
		// the concluded order, and STATUS 0.
		assertEquals(pedidoGravado + "|0", valor("SELECT PEDIDO||'|'||CODPEDIDO||'|'||VALOR_PEDIDO||'|'||STATUS FROM ROTAS"));
	}

	/** A visita que já tem pedido não aceita outro; o parceiro com restrição pela rota não abre o pedido. */
	@Test
	public void visitaRecusada() {
		iniciarComDados();
		DadosPedido.rota(ctx(), 1, DadosPedido.PARCEIRO, 1);
		DadosPedido.rota(ctx(), 1, DadosPedido.PARCEIRO_RESTRITO, 2);
		// Giving the first visit a PEDIDO and CODPEDIDO marks it as already ordered.
		banco().execSQL("UPDATE ROTAS SET PEDIDO = 'abc', CODPEDIDO = 9 WHERE PARCEIRO = " + DadosPedido.PARCEIRO);
		menu("Rotas");
		assertEquals(2, linhas(UltraGestaoFVActivity.conteudoMenu));

		linha(UltraGestaoFVActivity.conteudoMenu, 0).performClick();
		idle();
		// An ordered visit gets only a toast; no dialog opens.
		assertEquals("Pedido já realizado.", ultimoToast());
		assertNull(ultimoDialogo());

		linha(UltraGestaoFVActivity.conteudoMenu, 1).performClick();
		idle();
		// The second visit's confirmation leads to the Restrição dialog instead of an order
		// screen, and Cancel starts nothing.
		ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog restricao = ultimoDialogo();
		assertEquals("Restrição", titulo(restricao));
		assertFalse(visivel(restricao.getButton(AlertDialog.BUTTON_POSITIVE)));
		restricao.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
