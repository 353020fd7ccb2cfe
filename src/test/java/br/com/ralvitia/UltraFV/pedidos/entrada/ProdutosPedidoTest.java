package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Test;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.util.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Achar um produto na lista (modos de busca, o da configuração); adicionar um produto ao pedido; limites de preço. */
public class ProdutosPedidoTest extends TelaPedidoBase {

	private CRUDProdutos abrirLista() {
		iniciarComDados();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		return abrirProdutos();
	}

	/** Busca por descrição e, pelo diálogo de filtro, por código, código de barras, referência de fábrica e código+descrição. */
	@Test
	public void buscarProduto() {
		CRUDProdutos produtos = abrirLista();
		assertEquals("Menu / Pedidos / Lista de Produtos", produtos.getTitle().toString());

		// The list starts in description mode; "FEIJ" matches only the feijão.
		assertEquals(DadosPedido.PRODUTO_2, buscar(null, "FEIJ"));
		assertEquals(DadosPedido.PRODUTO, buscar(R.id.bFiltroCodigo, String.valueOf(DadosPedido.PRODUTO)));
		assertEquals(DadosPedido.PRODUTO_2, buscar(R.id.bFiltroCodigoBarras, DadosPedido.BARRAS_PRODUTO_2));
		assertEquals(DadosPedido.PRODUTO_2, buscar(R.id.bFiltroRefFabrica, DadosPedido.REF_PRODUTO_2));
		// Code+description mode also matches by description.
		assertEquals(DadosPedido.PRODUTO, buscar(R.id.bFiltroCodAndDesc, "ARROZ"));
	}

	/** Configuração → Seleção "Código" (pref selecao_produto = 1): a lista já abre buscando pelo código. */
	@Test
	public void buscarPeloModoDaConfiguracao() {
		iniciarComDados();
		// Set before the list opens, because the search mode is taken when the list is created.
		Preference.set(ctx(), "selecao_produto", "1");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		abrirProdutos();
		assertEquals(DadosPedido.PRODUTO, buscar(null, String.valueOf(DadosPedido.PRODUTO)));
	}

	/** Escolhe o modo no diálogo "Filtrar por:" (null = o modo atual), digita e devolve o único produto que a lista mostra. */
	private int buscar(Integer botaoFiltro, String texto) {
		if (botaoFiltro != null) {
			CRUDProdutos.ibFiltro.performClick();
			idle();
			AlertDialog filtro = ultimoDialogo();
			assertEquals("Filtrar por:", titulo(filtro));
			clicar(filtro, botaoFiltro);
		}
		CRUDProdutos.eProdutos.setText(texto);
		esperarFiltro();
		ListView lista = CRUDProdutos.lProdutos;
		assertEquals("linhas para " + texto, 1, linhas(lista));
		return ((ProdutoPocket) lista.getAdapter().getItem(0)).getCodProduto();
	}

	/** Toca ARROZ (preço 20,00), quantidade 3, Adicionar: item no pedido, linha cinza, rascunho gravado; ao voltar, o pedido mostra o item. */
	@Test
	public void adicionarProduto() {
		CRUDProdutos produtos = abrirLista();
		tocarProduto(DadosPedido.PRODUTO, 1);
		assertEquals("20,00", CRUDProdutos.ePreco.getText().toString());
		CRUDProdutos.eQuantidade.setText("2");
		// The plus button adds one: 2 becomes 3.
		produtos.findViewById(R.id.ibMaisQuantidadeProduto).performClick();
		idle();
		assertEquals("3", CRUDProdutos.eQuantidade.getText().toString());
		produtos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();

		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals("3,000", CRUDPedidos.produtoPedidos.get(0).getQuantidade());
		assertEquals(60.0, Double.parseDouble(CRUDPedidos.produtoPedidos.get(0).getTotal().replace(',', '.')), 0.001);
		assertEquals("Qtd: 3 | Valor: 60.00", CRUDProdutos.tInformacoesPedido.getText().toString());
		// An added product's row turns gray (0xFFD5D7DB).
		assertEquals(0xFFD5D7DB, ((ColorDrawable) linha(CRUDProdutos.lProdutos, posicaoProduto(DadosPedido.PRODUTO, 1)).getBackground()).getColor());
		// Adding an item already writes a draft order, not concluded, before any Salvar.
		assertEquals("PEDIDO NÃO CONCLUIDO|N|" + DadosPedido.PARCEIRO, valor("SELECT STATUS||'|'||PEDIDOCONCLUIDO||'|'||CODPARCEIRO FROM PEDIDOS"));
		assertEquals(DadosPedido.PRODUTO + "|3,000", valor("SELECT CODPRODUTO||'|'||QUANTIDADE FROM PRODUTOS_PEDIDOS"));
		// The price table is locked once the order has an item.
		assertFalse(CRUDPedidos.sTabelaPreco.isEnabled());

		fecharProdutos(produtos);
		assertEquals(1, linhas(CRUDPedidos.lProdutos));
		assertEquals("60,00", CRUDPedidos.eValorTotal.getText().toString());
	}

	/** Preço digitado abaixo do limite de desconto (10%: mínimo 18,00) desliga Adicionar; Adicionar sem produto avisa. */
	@Test
	public void precoAbaixoDoLimite() {
		iniciarComDados();
		// LIBERAR_PRECO = S makes the price field editable.
		DadosPedido.parametro(ctx(), "LIBERAR_PRECO", "S");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos produtos = abrirProdutos();

		// Adicionar with no product touched shows the error in tError and adds nothing.
		produtos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();
		assertEquals("Produto não informado", CRUDProdutos.tError.getText().toString());

		tocarProduto(DadosPedido.PRODUTO, 1);
		CRUDProdutos.eQuantidade.setText("1");
		assertTrue(CRUDProdutos.ePreco.isEnabled());
		// The minimum is 20,00 − 10% = 18,00. At 17,00 Adicionar is disabled.
		CRUDProdutos.ePreco.setText("17,00");
		idle();
		assertTrue(CRUDProdutos.tError.getText().toString().startsWith("Desconto máximo de = 10"));
		assertFalse(produtos.findViewById(R.id.ibAdicionarProduto).isEnabled());

		CRUDProdutos.ePreco.setText("18,00");
		idle();
		assertEquals("", CRUDProdutos.tError.getText().toString());
		produtos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals(18.0, Double.parseDouble(CRUDPedidos.produtoPedidos.get(0).getTotal().replace(',', '.')), 0.001);
	}
}
