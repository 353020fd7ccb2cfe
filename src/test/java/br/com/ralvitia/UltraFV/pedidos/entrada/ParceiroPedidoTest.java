/*
 * Checks the partner picker opened from a new order: filtering the list, picking a row, and how
 * the order header is filled when the picker returns. A partner with a warning shows an Aviso
 * dialog whose OK continues the pick. A restricted partner shows a Restrição dialog with only
 * Cancel and leaves the header empty. After the picker finishes, voltarAoPedido pauses and resumes
 * the order screen so that it shows the chosen partner.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.model.MensagemRestricao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Escolher o parceiro do pedido; mensagens de aviso (A) e de restrição (R) do parceiro. */
public class ParceiroPedidoTest extends TelaPedidoBase {

	/** Botão do parceiro → lista (filtro pelo nome) → toque na linha: o cabeçalho recebe nome, código, e-mail, forma, condição e tabela. */
	@Test
	public void escolherParceiroDoPedido() {
		iniciarComDados();
		novoPedido();
		CRUDParceiros parceiros = abrirParceiros();
		assertEquals("Menu / Pedidos / Parceiros", parceiros.getTitle().toString());
		// All three base partners are listed before any filter.
		assertEquals(3, linhas(CRUDParceiros.lParceiro));

		CRUDParceiros.eParceiro.setText("MERCADO");
		// The filter runs on a one-second timer, so the test waits before counting; MERCADO leaves
		// one row.
		esperarFiltro();
		assertEquals(1, linhas(CRUDParceiros.lParceiro));
		tocarParceiro(DadosPedido.PARCEIRO);
		// A plain pick closes the partner list at once.
		assertTrue(parceiros.isFinishing());
		voltarAoPedido();

		assertEquals(DadosPedido.RAZAO_SOCIAL, CRUDPedidos.eParceiro.getText().toString());
		assertEquals(String.valueOf(DadosPedido.PARCEIRO), CRUDPedidos.eCodigo.getText().toString());
		assertEquals(DadosPedido.EMAIL, CRUDPedidos.eEmail.getText().toString());
		// Form, condition and price table come from the partner: the spinners show their labels
		// and VariavelPedidos holds their codes.
		assertEquals("DINHEIRO", CRUDPedidos.sFormaPagamento.getSelectedItem());
		assertEquals("A VISTA", CRUDPedidos.sCondicaoPagar.getSelectedItem());
		assertEquals("TABELA PADRAO", CRUDPedidos.sTabelaPreco.getSelectedItem());
		assertEquals(DadosPedido.FORMA, VariavelPedidos.codigoForma);
		assertEquals(DadosPedido.CONDICAO, VariavelPedidos.codigoCondRec);
		assertEquals(DadosPedido.TABELA, VariavelPedidos.codigoTabela);
	}

	/** Parceiro com aviso: "Aviso" com a mensagem, OK segue. Parceiro com restrição: "Restrição" só com Cancelar, nada muda. */
	@Test
	public void avisoSegueRestricaoBloqueia() {
		iniciarComDados();
		novoPedido();
		CRUDParceiros parceiros = abrirParceiros();

		tocarParceiro(DadosPedido.PARCEIRO_RESTRITO);
		AlertDialog restricao = ultimoDialogo();
		assertEquals("Restrição", titulo(restricao));
		assertEquals(DadosPedido.MENSAGEM_RESTRICAO, mensagem(restricao));
		// The positive button is hidden, so Cancel is the only way out of a restriction.
		assertFalse(visivel(restricao.getButton(AlertDialog.BUTTON_POSITIVE)));
		restricao.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// After Cancel the partner list stays open and the header partner is still empty.
		assertFalse(parceiros.isFinishing());
		assertEquals("", CRUDPedidos.eParceiro.getText().toString());

		tocarParceiro(DadosPedido.PARCEIRO_AVISO);
		AlertDialog aviso = ultimoDialogo();
		assertEquals("Aviso", titulo(aviso));
		assertEquals(DadosPedido.MENSAGEM_AVISO, mensagem(aviso));
		aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(parceiros.isFinishing());
		assertEquals(DadosPedido.RAZAO_AVISO, CRUDPedidos.eParceiro.getText().toString());
		assertEquals(String.valueOf(DadosPedido.PARCEIRO_AVISO), CRUDPedidos.eCodigo.getText().toString());
	}

	/**
	 * Reads the message in a warning or restriction dialog's list and fails unless the list has
	 * exactly one row.
	 */
	private static String mensagem(AlertDialog d) {
		ListView lista = (ListView) d.findViewById(R.id.lvListaMesagemRestricao);
		assertEquals(1, linhas(lista));
		return ((MensagemRestricao) lista.getAdapter().getItem(0)).getMensagem();
	}
}
