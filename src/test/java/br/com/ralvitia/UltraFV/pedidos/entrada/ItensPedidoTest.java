/*
 * Drives the order screen through the app's own UI to check what happens to an item already in the
 * order and to items added by unit of measure. Each test opens a new order, picks the partner and
 * opens the product list. It then asserts both the in-memory item list CRUDPedidos.produtoPedidos
 * and the PRODUTOS_PEDIDOS rows. Adding a product that is already in the order raises a sum
 * dialog, and its radio choice decides whether the quantity is added, replaced or the item
 * removed. Every test starts with the base class's reset of static screen state before touching
 * the screen.
 */
package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.Configuracao;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;

import static org.junit.Assert.assertEquals;

/** Alterar, incrementar ou remover um item já no pedido; adicionar por unidades de medida. */
public class ItensPedidoTest extends TelaPedidoBase {

	/**
	 * QUANTIDADE is stored as text with a comma decimal, such as 5,000. Swapping the comma for a
	 * dot before the REAL cast lets the tests compare it as a number, 5.0, instead of matching its
	 * exact formatting.
	 */
	private static final String QUANTIDADE_GRAVADA = "SELECT CAST(REPLACE(QUANTIDADE, ',', '.') AS REAL) FROM PRODUTOS_PEDIDOS";

	/**
	 * Set by abrirLista; somar and the other helpers use it, so abrirLista has to run first.
	 */
	private CRUDProdutos produtos;

	private void abrirLista() {
		iniciarComDados();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		produtos = abrirProdutos();
	}

	/** Adiciona de novo um produto que já está no pedido: abre o diálogo de soma; escolhe a opção e Salvar. */
	private AlertDialog somar(String quantidade, Integer opcao) {
		// Adding the same product a second time opens the sum dialog instead of adding a new line.
		adicionar(produtos, DadosPedido.PRODUTO, quantidade);
		AlertDialog soma = ultimoDialogo();
		// The title is the code, class 1, then the name; trim lets surrounding spaces pass.
		assertEquals(DadosPedido.PRODUTO + "/1 - " + DadosPedido.NOME_PRODUTO, titulo(soma).trim());
		// A null option leaves every radio unchecked, which is how a caller provokes the
		// "Selecione uma opção." warning.
		if (opcao != null) clicar(soma, opcao);
		clicar(soma, R.id.ibSalvar);
		return soma;
	}

	@Test
	public void alterarIncrementarRemover() {
		abrirLista();
		adicionar(produtos, DadosPedido.PRODUTO, "3");

		// With nothing selected, Salvar refuses with a toast and the same dialog stays usable, so
		// the next two clicks choose increment and save again on it.
		AlertDialog soma = somar("2", null);
		assertEquals("Selecione uma opção.", ultimoToast());
		clicar(soma, R.id.rbSomaProdutoIncrementaQtde);
		clicar(soma, R.id.ibSalvar);
		assertEquals("Produto teve a quantidade incrementada.", ultimoToast());
		// The 3 already in the order plus 2 gives 5; at 20,00 each the total is 100,00.
		assertItem(5, 100.0);
		// The saved row follows the change at once, before the order itself is saved.
		assertEquals(5.0, Double.parseDouble(valor(QUANTIDADE_GRAVADA)), 0.001);

		// Replace: the typed 4 overwrites 5, giving 4 x 20,00 = 80,00.
		somar("4", R.id.rbSomaProdutoAlteraQtde);
		assertEquals("Produto teve a quantidade alterada.", ultimoToast());
		assertItem(4, 80.0);
		assertEquals(4.0, Double.parseDouble(valor(QUANTIDADE_GRAVADA)), 0.001);

		// Remove empties both the in-memory list and the draft table, leaving no item at all.
		somar("1", R.id.rbSomaProdutoRemovePedido);
		assertEquals("Produto removido do pedido.", ultimoToast());
		assertEquals(0, CRUDPedidos.produtoPedidos.size());
		assertEquals(0, contar("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS"));
	}

	/** PRECO_UNMED_PADRAO = S, óleo com uma só unidade auxiliar (CX): incrementar o óleo (UN) já no pedido usa o preço de 3,00. */
	@Test
	public void incrementarComPrecoNaUnidadePadrao() {
		iniciarComDados();
		// The parameter is written after the base data and before the order opens, so the new
		// order screen sees it.
		DadosPedido.parametro(ctx(), "PRECO_UNMED_PADRAO", "S");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO_UM, "3");
		adicionar(produtos, DadosPedido.PRODUTO_UM, "2");
		AlertDialog soma = ultimoDialogo();
		clicar(soma, R.id.rbSomaProdutoIncrementaQtde);
		clicar(soma, R.id.ibSalvar);
		assertEquals("Produto teve a quantidade incrementada.", ultimoToast());
		// 3 + 2 = 5 units at 3,00 each give 15,00.
		assertItem(5, 15.0);
	}

	/** Feijão em oferta (7,00) e depois o arroz sem oferta: o PRECO_LISTA gravado do arroz é o preço da unidade, 20,00. */
	@Test
	public void precoListaDoItemDepoisDeUmaOferta() {
		iniciarComDados();
		new Configuracao(main, main).selecionaConfiguracao();   // o app relê a configuração: filial 1
		// The offer window is just today, in yyyy-MM-dd, so the offer applies on whatever day the
		// test runs.
		String hoje = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// CODFILIAL 1 matches the branch the configuration was just reread for.
		banco().execSQL("INSERT INTO PRECO_OFERTA (CODPRECO, CODFILIAL, CODPRODUTO, CODPRODUTOCLAS, DATAINICIO, DATAFINAL, PRECO) VALUES (1, 1, "
				+ DadosPedido.PRODUTO_2 + ", 0, '" + hoje + "', '" + hoje + "', '7,00')");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		produtos = abrirProdutos();
		adicionar(produtos, DadosPedido.PRODUTO_2, "1");
		adicionar(produtos, DadosPedido.PRODUTO, "3");
		fecharProdutos(produtos);
		salvar(AlertDialog.BUTTON_POSITIVE);
		// The offer item keeps 7 as its list price, while the rice added right after it gets its
		// own 20; the offer price is not carried over to it.
		assertEquals("7", valor("SELECT PRECO_LISTA FROM PRODUTOS_PEDIDOS WHERE CODPRODUTO = " + DadosPedido.PRODUTO_2));
		assertEquals("20", valor("SELECT PRECO_LISTA FROM PRODUTOS_PEDIDOS WHERE CODPRODUTO = " + DadosPedido.PRODUTO));
	}

	/**
	 * Requires exactly one item, then parses its comma-decimal quantity and total as doubles, with
	 * a 0.001 tolerance.
	 */
	private static void assertItem(double quantidade, double total) {
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals(quantidade, Double.parseDouble(CRUDPedidos.produtoPedidos.get(0).getQuantidade().replace(',', '.')), 0.001);
		assertEquals(total, Double.parseDouble(CRUDPedidos.produtoPedidos.get(0).getTotal().replace(',', '.')), 0.001);
	}

	/** ÓLEO (UN) → "Unidade de medida" → 2 caixas de 12 → Salvar: item em CX. Sem quantidade / produto sem unidades: avisos. */
	@Test
	public void adicionarPorUnidadeDeMedida() {
		abrirLista();
		// Plain rice, class 1, has no auxiliary units, so the unit button only warns with a toast.
		tocarProduto(DadosPedido.PRODUTO, 1);
		produtos.findViewById(R.id.ibUnidadeMedidaProduto).performClick();
		idle();
		assertEquals("Produto sem unidades de medidas auxiliares.", ultimoToast());

		// The oil row in its base unit UN is selected by its unit code rather than by class.
		tocarProdutoUnidade(DadosPedido.PRODUTO_UM, DadosPedido.UNIDADE_UN);
		produtos.findViewById(R.id.ibUnidadeMedidaProduto).performClick();
		idle();
		AlertDialog unidades = ultimoDialogo();
		assertEquals("Unidade de medida", titulo(unidades));
		// Confirming with every quantity field empty is refused with a toast.
		unidades.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Não foi incluido quantidade alguma em seu produto.", ultimoToast());

		produtos.findViewById(R.id.ibUnidadeMedidaProduto).performClick();
		idle();
		unidades = ultimoDialogo();
		ListView lista = (ListView) unidades.findViewById(R.id.lvListaUnidadesMedida);
		// The oil has a single auxiliary unit, the box, so the list shows one row; its field takes
		// the number of boxes.
		assertEquals(1, linhas(lista));
		((EditText) linha(lista, 0).findViewById(R.id.etQuantidadeUnidadeMedida)).setText("2");
		unidades.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals("Produto inserido no pedido.", ultimoToast());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		ProdutoPedido item = CRUDPedidos.produtoPedidos.get(0);
		assertEquals("CX", item.getUnidadeMedida());
		// There are 12 units per box, so the 72,00 total covers 2 x 12 = 24 units, i.e. 3,00 each.
		assertEquals(12.0, item.getQtdUnidadeMedida(), 0.001);
		assertEquals(72.0, Double.parseDouble(item.getTotal().replace(',', '.')), 0.001);
		fecharProdutos(produtos);
		assertEquals("72,00", CRUDPedidos.eValorTotal.getText().toString());
		// a tela de unidades não grava rascunho: o item vai para o banco com o pedido
		assertEquals(0, contar("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS"));
		salvar(AlertDialog.BUTTON_POSITIVE);
		// The stored QUANTIDADE is the box count, 2,000, not the 24 base units, next to the unit's
		// sigla and description.
		assertEquals("CX|CAIXA|2,000", valor("SELECT SIGLAUNIDADEMEDIDA||'|'||DESCRICAOUNIDADEMEDIDA||'|'||QUANTIDADE FROM PRODUTOS_PEDIDOS"));
	}
}
