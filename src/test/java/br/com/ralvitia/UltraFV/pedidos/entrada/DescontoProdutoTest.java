/*
 * Robolectric tests of the item discount dialog and the repesagem dialog on the product list of a
 * new order. Each test calls iniciarComDados first and then sets parameters, because abrirLista
 * reads them when it opens the list. The tests then check three places: the dialog's error text
 * and Salvar state, the in-memory items in CRUDPedidos.produtoPedidos, and the PRODUTOS_PEDIDOS
 * rows in the database.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Desconto no item (limite POCKET_LIMITE_DESCONTO 10%); repesagem (HABILITAR_REPESAGEM_FV = S). */
public class DescontoProdutoTest extends TelaPedidoBase {

	/**
	 * Set by abrirLista; the discount and repesagem buttons are looked up on this screen.
	 */
	private CRUDProdutos produtos;

	private void abrirLista() {
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		produtos = abrirProdutos();
	}

	/** Lista de produtos → ARROZ x3 → Desconto: o diálogo, com o foco no percentual. */
	private AlertDialog descontoDoArrozX3() {
		abrirLista();
		tocarProduto(DadosPedido.PRODUTO, 1);
		CRUDProdutos.eQuantidade.setText("3");
		produtos.findViewById(R.id.ibDescontoProduto).performClick();
		idle();
		AlertDialog desconto = ultimoDialogo();
		// The dialog is returned with focus already on the percentage field, so callers only need
		// to set its text.
		desconto.findViewById(R.id.etDescontoProduto).requestFocus();
		return desconto;
	}

	/** ARROZ x3 → Desconto → 15% recusado (acima do limite), 10% aceito → item com 10% e 6,00 de desconto. */
	@Test
	public void descontoNoItem() {
		iniciarComDados();
		AlertDialog desconto = descontoDoArrozX3();
		assertEquals("Desconto", titulo(desconto));
		EditText percentual = (EditText) desconto.findViewById(R.id.etDescontoProduto);

		// Typing 15, which is above the 10% limit, shows the error; Salvar then leaves the dialog
		// open and adds no item.
		percentual.setText("15");
		idle();
		assertTrue(texto(desconto, R.id.tvErrorProdutoPedidoProduto).startsWith("Desconto máximo de = 10"));
		clicar(desconto, R.id.ibSalvar);
		assertTrue(desconto.isShowing());
		assertEquals(0, CRUDPedidos.produtoPedidos.size());

		percentual.setText("10");
		idle();
		assertEquals("", texto(desconto, R.id.tvErrorProdutoPedidoProduto));
		// Three units at 20,00 make 60,00; 10% of that is 6,00, so the dialog shows 60,00 − 6,00 =
		// 54,00.
		assertEquals(54.0, Double.parseDouble(texto(desconto, R.id.etTodalProduto).replace(',', '.')), 0.001);
		clicar(desconto, R.id.ibSalvar);

		assertFalse(desconto.isShowing());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		ProdutoPedido item = CRUDPedidos.produtoPedidos.get(0);
		assertEquals("10,00|6,00", item.getPercentualDesconto() + "|" + item.getValorDesconto());
		assertEquals(54.0, Double.parseDouble(item.getTotal().replace(',', '.')), 0.001);
		// The same percentage and value must be written to the database row, with comma decimals.
		assertEquals("10,00|6,00", valor("SELECT PERCENTUALDESCONTO||'|'||VALORDESCONTO FROM PRODUTOS_PEDIDOS"));
	}

	/** ARROZ sem marca (MARCA NULL) com regra PARAM_DESCONTO_VENDA de 5% para ele: 7% recusado (limite 5, não o POCKET_LIMITE_DESCONTO 10). */
	@Test
	public void descontoRegraProdutoSemMarca() {
		iniciarComDados();
		// The rule row names the product with table 0 and a 5% limit; clearing MARCA checks that
		// the product still matches the rule.
		banco().execSQL("UPDATE PRODUTOS_POCKET SET MARCA = NULL WHERE CODPRODUTO = " + DadosPedido.PRODUTO);
		banco().execSQL("INSERT INTO PARAM_DESCONTO_VENDA (ID, TABELA, PRODUTO, DTA_VIGENCIA_INI, PERC_LIMITE_DESCONTO) VALUES (1, 0, "
				+ DadosPedido.PRODUTO + ", '2020-01-01', '5')");
		AlertDialog desconto = descontoDoArrozX3();
		EditText percentual = (EditText) desconto.findViewById(R.id.etDescontoProduto);

		percentual.setText("7");
		idle();
		// The limit comes from the rule (5), not from POCKET_LIMITE_DESCONTO (10), so 7 is
		// refused.
		assertTrue(texto(desconto, R.id.tvErrorProdutoPedidoProduto), texto(desconto, R.id.tvErrorProdutoPedidoProduto).startsWith("Desconto máximo de = 5"));
		clicar(desconto, R.id.ibSalvar);
		assertTrue(desconto.isShowing());
		assertEquals(0, CRUDPedidos.produtoPedidos.size());
	}

	/** Sem desconto por produto liberado (POCKET_TIPO_DESCONTO ≠ P e sem PARAM_DESCONTO_VENDA) o botão só avisa. */
	@Test
	public void descontoNaoLiberado() {
		iniciarComDados();
		// Set before abrirLista so the product screen already has it; with a value other than P
		// and no rule, the button only shows a toast.
		DadosPedido.parametro(ctx(), "POCKET_TIPO_DESCONTO", "V");
		abrirLista();
		tocarProduto(DadosPedido.PRODUTO, 1);
		CRUDProdutos.eQuantidade.setText("3");
		produtos.findViewById(R.id.ibDescontoProduto).performClick();
		idle();
		assertEquals("Não está liberado o desconto por produtos.", ultimoToast());
	}

	/**
	 * FEIJAO x2 comum; ARROZ (5 kg, 20,00) x3 → Repesagem: 20 kg (80,00 > 60,00) bloqueia Salvar; 0,25 kg vale 1,00 de
	 * desconto (1,67% de 60,00) só no item do arroz; um Adicionar comum depois não leva a repesagem do arroz.
	 */
	@Test
	public void repesagem() {
		iniciarComDados();
		DadosPedido.parametro(ctx(), "HABILITAR_REPESAGEM_FV", "S");
		abrirLista();
		assertTrue(visivel(produtos.findViewById(R.id.ibRepesagem)));
		adicionar(produtos, DadosPedido.PRODUTO_2, "2");
		tocarProduto(DadosPedido.PRODUTO, 1);
		CRUDProdutos.eQuantidade.setText("3");
		produtos.findViewById(R.id.ibRepesagem).performClick();
		idle();
		AlertDialog repesagem = ultimoDialogo();
		// Unit price per kg: 20,00 for 5 kg is 4,00.
		assertEquals("4,00", texto(repesagem, R.id.edPrecoRepesagem).replace('.', ','));

		EditText peso = (EditText) repesagem.findViewById(R.id.edPesoRepesagem);
		// 20 kg × 4,00 = 80,00, which is more than the item's 60,00, so Salvar is disabled and the
		// error text shows.
		peso.setText("20");
		assertFalse(repesagem.findViewById(R.id.btSalvarRepesagem).isEnabled());
		assertEquals("O valor de repesagem não pode ser maior que o valor total desse produto ", texto(repesagem, R.id.tvErrorRepesagem));

		// 0,25 kg × 4,00 = 1,00 of discount; 1,00 / 60,00 is 1,67%, and the item total becomes
		// 59,00.
		peso.setText("0,25");
		assertTrue(repesagem.findViewById(R.id.btSalvarRepesagem).isEnabled());
		clicar(repesagem, R.id.btSalvarRepesagem);

		// The bean item was added first, so it is index 0 and the rice item is index 1.
		assertEquals(2, CRUDPedidos.produtoPedidos.size());
		ProdutoPedido item = CRUDPedidos.produtoPedidos.get(1);
		assertEquals(DadosPedido.PRODUTO, item.getCodProduto());
		assertEquals(1.0, Double.parseDouble(item.getValorDesconto().replace(',', '.')), 0.001);
		assertEquals(59.0, Double.parseDouble(item.getTotal().replace(',', '.')), 0.001);
		assertEquals("1,67", item.getPercentualDesconto());
		assertEquals("0,2500|1,00", valor("SELECT PESO_REPESAGEM||'|'||VALOR_REPESAGEM FROM PRODUTOS_PEDIDOS WHERE CODPRODUTO = " + DadosPedido.PRODUTO));
		ProdutoPedido feijao = CRUDPedidos.produtoPedidos.get(0);
		// 2 units with a total of 17,00 and no discount show that the repesagem only touched the
		// rice item.
		assertEquals("2,000|17.0", feijao.getQuantidade() + "|" + Double.parseDouble(feijao.getTotal().replace(',', '.')));

		// FEIJAO de novo, comum: o item do feijão não recebe o desconto da repesagem do arroz
		adicionar(produtos, DadosPedido.PRODUTO_2, "2");
		assertEquals("2,000|17.0|0,00", feijao.getQuantidade() + "|" + Double.parseDouble(feijao.getTotal().replace(',', '.')) + "|" + feijao.getValorDesconto());
	}
}
