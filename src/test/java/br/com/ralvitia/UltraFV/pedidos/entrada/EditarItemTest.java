/*
 * Tests the edit-item dialog opened from the order screen: a row of CRUDPedidos.lProdutos must be
 * selected before btEditarItemPedido is clicked. Each test builds an order with 3 units of ARROZ
 * at 20,00 (total 60,00) through pedidoComArroz. It then changes quantity or discount and checks
 * the dialog fields, the in-memory item, the header totals and, after saving the order, the
 * database rows.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Editar um item do pedido (CRUDEditarProduto aberto pela tela do pedido: toca a linha → Editar item).
 */
public class EditarItemTest extends ExtrasPedidoBase {

	@Test
	public void editarQuantidadeDoItem() {
		pedidoComArroz("3");
		AlertDialog editar = editarItem(0);
		assertEquals("Editar produto", titulo(editar));
		// The dialog shows the quantity with two decimals ("3,00"); the comma is replaced before
		// comparing.
		assertEquals("3.00", campo(editar, R.id.etQuantidadeProdutoPedido).replace(',', '.'));

		clicar(editar, R.id.ibMaisQuantidadeProdutoPedido);
		clicar(editar, R.id.ibSalvar);
		assertFalse(editar.isShowing());
		ProdutoPedido item = CRUDPedidos.produtoPedidos.get(0);
		// The plus button adds one: 3 becomes 4,000, and 4 x 20,00 = 80,00.
		assertEquals("4,000", item.getQuantidade());
		assertEquals("80,00", item.getTotal());
		assertEquals("80,00", CRUDPedidos.eValorTotal.getText().toString());   // cabeçalho refeito ao fechar

		salvar(AlertDialog.BUTTON_POSITIVE);
		int codPedido = CRUDPedidos.selectPedidosPOJO.getCodPedido();
		assertEquals("4,000|80,00", linhaSql("SELECT QUANTIDADE, VALORTOTAL FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codPedido));
		// PEDIDOS.VALORTOTAL is stored with a dot while VALORPRODUTO and the item rows use commas;
		// the expected text follows each column.
		assertEquals("80,00|80.00|A SINCRONIZAR", linhaSql("SELECT VALORPRODUTO, VALORTOTAL, STATUS FROM PEDIDOS WHERE CODPEDIDO = " + codPedido));
		// Editing and saving keeps a single order row.
		assertEquals(1, contar("SELECT COUNT(*) FROM PEDIDOS"));
	}

	@Test
	public void descontoDoItemRespeitaOLimite() {
		pedidoComArroz("3");
		// sem linha escolhida o app pede uma
		pedido.findViewById(R.id.btEditarItemPedido).performClick();
		idle();
		assertEquals("Selecione um produto do pedido.", ultimoToast());

		// 15% passa do limite de 10% (POCKET_LIMITE_DESCONTO): aviso, e Salvar volta ao desconto anterior
		AlertDialog editar = editarItem(0);
		digitarDesconto(editar, "15");
		assertTrue(((TextView) editar.findViewById(R.id.tvErrorProdutoPedidoProduto)).getText().toString().startsWith("Desconto máximo de = 10"));
		clicar(editar, R.id.ibSalvar);
		// The refused 15 % leaves the earlier discount (0,00) and total (60,00).
		assertEquals("0,00", CRUDPedidos.produtoPedidos.get(0).getValorDesconto());
		assertEquals("60,00", CRUDPedidos.produtoPedidos.get(0).getTotal());

		// 5% cabe: 3 x 20,00 = 60,00 - 3,00
		editar = editarItem(0);
		digitarDesconto(editar, "5");
		// 5 % of 60,00 = 3,00, so the total becomes 57,00.
		assertEquals("3,00", campo(editar, R.id.etValorDescontoProdutoPedido));
		assertEquals("57,00", campo(editar, R.id.etTodalProdutoPedido));
		clicar(editar, R.id.ibSalvar);
		assertEquals("3,00", CRUDPedidos.produtoPedidos.get(0).getValorDesconto());
		assertEquals("57,00", CRUDPedidos.eValorTotal.getText().toString());
		assertEquals("3,00", CRUDPedidos.eValorDesconto.getText().toString());

		// Cancelar não muda o item
		editar = editarItem(0);
		clicar(editar, R.id.ibMaisQuantidadeProdutoPedido);
		clicar(editar, R.id.ibCancelar);
		// Cancel drops the pending increment; the quantity stays 3,000.
		assertEquals("3,000", CRUDPedidos.produtoPedidos.get(0).getQuantidade());
	}

	/** Quantidade fracionada (SOMENTE_QTD_INTEIRA_PV = N): a vírgula sozinha não derruba a tela; ",5" refaz o total. */
	@Test
	public void quantidadeSoComVirgula() {
		pedidoComArroz("3");
		AlertDialog editar = editarItem(0);
		EditText quantidade = (EditText) editar.findViewById(R.id.etQuantidadeProdutoPedido);
		quantidade.setText(",");
		idle();
		assertTrue(editar.isShowing());
		// ",5" reads as 0,5 x 20,00 = 10,00.
		quantidade.setText(",5");
		idle();
		assertEquals("10,00", campo(editar, R.id.etTodalProdutoPedido));
	}

	// ------------------------------------------------------------------------------------------

	/** Pedido novo do parceiro com o arroz, de volta à tela do pedido. */
	private void pedidoComArroz(String quantidade) {
		iniciarComDados();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO, quantidade);
		fecharProdutos(produtos);
	}

	/** Toca a linha do item e o botão Editar item. */
	private AlertDialog editarItem(int posicao) {
		// Selecting the row first is required; without it the button only shows "Selecione um
		// produto do pedido.".
		linha(CRUDPedidos.lProdutos, posicao).performClick();
		idle();
		pedido.findViewById(R.id.btEditarItemPedido).performClick();
		idle();
		return ultimoDialogo();
	}

	private static void digitarDesconto(AlertDialog editar, String percentual) {
		EditText desconto = (EditText) editar.findViewById(R.id.etDescontoProdutoPedido);
		// Focus is given to the field before typing, as the discount test in DescontoProdutoTest
		// also does. idle() then runs before the recomputed fields are read.
		desconto.requestFocus();
		desconto.setText(percentual);
		idle();
	}

	private static String campo(AlertDialog d, int id) {
		// Returns the raw text without comma replacement, so expected values keep the app's
		// commas.
		return ((EditText) d.findViewById(id)).getText().toString();
	}
}
