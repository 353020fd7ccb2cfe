package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Catalogo.CatalogoActivity;
import br.com.ralvitia.UltraFV.Catalogo.ProductDetailActivity;
import br.com.ralvitia.UltraFV.Catalogo.SecaoActivity;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.Imagem.ViewPagerFixed;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Navegar no catálogo de produtos (CatalogoActivity, grade de cartões com imagem, nome e preço).
 * Detalhe do produto no catálogo → adicionar ao pedido (ProductDetailActivity, btAdd).
 */
public class CatalogoTest extends ExtrasPedidoBase {

	@Test
	public void navegarNoCatalogoDeProdutos() throws Exception {
		prepararCatalogo();
		CatalogoActivity catalogo = abrirCatalogo();
		RecyclerView grade = grade(catalogo);
		assertEquals(2, ((GridLayoutManager) grade.getLayoutManager()).getSpanCount());
		assertEquals(Arrays.asList("500 - ARROZ TIPO 1 5KG", "501 - FEIJAO CARIOCA 1KG"), textos(grade, R.id.title));
		assertEquals(Arrays.asList("R$ 20.00", "R$ 8.50"), textos(grade, R.id.price));

		// busca pelo nome: só depois de uma pausa na digitação
		((EditText) catalogo.findViewById(R.id.edProduto)).setText("FEIJ");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
		esperarCartoes(grade, 1);
		assertEquals(Arrays.asList("501 - FEIJAO CARIOCA 1KG"), textos(grade, R.id.title));
	}

	@Test
	public void catalogoSemPrecoMostraFiltroDeSecaoESoProdutosComImagem() throws Exception {
		prepararCatalogo();
		new ConfiguracaoLocalDAO(main).setParam("EXIBIR_PRECO_CATALOGO", "1");
		new ConfiguracaoLocalDAO(main).setParam("EXIBIR_FILTRO_SECAO", "1");
		banco().execSQL("UPDATE PRODUTOS_POCKET SET IDN_FORA_LINHA = 'S' WHERE CODPRODUTO = " + DadosPedido.PRODUTO_2);
		CatalogoActivity catalogo = abrirCatalogo();
		RecyclerView grade = grade(catalogo);
		// o feijão saiu de linha e o óleo não tem o arquivo da imagem
		assertEquals(Arrays.asList("500 - ARROZ TIPO 1 5KG"), textos(grade, R.id.title));
		assertEquals(Arrays.asList(""), textos(grade, R.id.price));
		assertEquals(View.VISIBLE, catalogo.findViewById(R.id.llSecaoProduto).getVisibility());

		ProductDetailActivity detalhe = abrirDetalhe(catalogo, grade);
		assertEquals("", texto(pagina(detalhe), R.id.tvPreco));
	}

	@Test
	public void adicionarProdutoDoCatalogoAoPedido() throws Exception {
		prepararCatalogo();
		CatalogoActivity catalogo = abrirCatalogo();
		assertEquals(View.GONE, catalogo.findViewById(R.id.llSecaoProduto).getVisibility());
		ProductDetailActivity detalhe = abrirDetalhe(catalogo, grade(catalogo));
		View pagina = pagina(detalhe);
		assertTrue(texto(pagina, R.id.tvNome).startsWith("500/1 - ARROZ TIPO 1 5KG"));
		assertEquals("R$ 20.00", texto(pagina, R.id.tvPreco));

		pagina.findViewById(R.id.btMais).performClick();
		assertEquals("2", texto(pagina, R.id.edQtd));
		pagina.findViewById(R.id.btAdd).performClick();
		idle();
		assertEquals("Produto adicionado ao pedido.", ultimoToast());
		assertFalse(detalhe.isFinishing());   // o catálogo continua aberto para mais itens
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals("2,000", CRUDPedidos.produtoPedidos.get(0).getQuantidade());
		assertEquals("500|2,000|40.00", linhaSql("SELECT CODPRODUTO, QUANTIDADE, VALORTOTAL FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = "
				+ CRUDPedidos.selectPedidosPOJO.getCodPedido()).replace("40,00", "40.00"));

		detalhe.finish();
		catalogo.finish();
		voltarAoPedido();
		assertEquals("40,00", CRUDPedidos.eValorTotal.getText().toString());
	}

	@Test
	public void produtoDoCatalogoQueJaEstaNoPedidoIncrementaOItem() throws Exception {
		prepararCatalogo();
		CatalogoActivity catalogo = abrirCatalogo();
		View pagina = pagina(abrirDetalhe(catalogo, grade(catalogo)));
		pagina.findViewById(R.id.btMais).performClick();
		pagina.findViewById(R.id.btAdd).performClick();
		idle();

		// o botão menos não passa de zero
		for (int i = 0; i < 4; i++) pagina.findViewById(R.id.btMenos).performClick();
		assertEquals("0", texto(pagina, R.id.edQtd));
		pagina.findViewById(R.id.btMais).performClick();
		pagina.findViewById(R.id.btAdd).performClick();
		idle();
		// de novo o arroz: o app pergunta (alterar / incrementar / remover) em vez de criar outra linha
		AlertDialog soma = ultimoDialogo();
		assertTrue(titulo(soma).startsWith("500/1 - "));
		soma.findViewById(R.id.rbSomaProdutoIncrementaQtde).performClick();
		soma.findViewById(R.id.ibSalvar).performClick();
		idle();
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals(3.0, Double.parseDouble(CRUDPedidos.produtoPedidos.get(0).getQuantidade().replace(',', '.')), 0.0001);
	}

	/** Arroz e feijão pelo catálogo; o arroz de novo → Remover; o arroz outra vez fica no rascunho gravado, com sequência própria. */
	@Test
	public void removerItemRepetidoRenumeraParaOProximoNaoSumirDoPedidoGravado() throws Exception {
		prepararCatalogo();
		CatalogoActivity catalogo = abrirCatalogo();
		View arroz = pagina(abrirDetalhe(catalogo, grade(catalogo)));
		arroz.findViewById(R.id.btAdd).performClick();
		idle();
		pagina(abrirDetalhe(catalogo, grade(catalogo), 1)).findViewById(R.id.btAdd).performClick();
		idle();

		// o arroz de novo → Remover: o feijão sobe para o item 1
		arroz.findViewById(R.id.btAdd).performClick();
		idle();
		AlertDialog soma = ultimoDialogo();
		soma.findViewById(R.id.rbSomaProdutoRemovePedido).performClick();
		soma.findViewById(R.id.ibSalvar).performClick();
		idle();
		// o arroz volta como item novo (sequência = tamanho + 1) e tem de estar no rascunho gravado
		arroz.findViewById(R.id.btAdd).performClick();
		idle();
		assertEquals(2, CRUDPedidos.produtoPedidos.size());
		assertEquals("501:1,500:2", valor("SELECT GROUP_CONCAT(CODPRODUTO || ':' || CODSEQUENCIA) FROM (SELECT * FROM PRODUTOS_PEDIDOS"
				+ " WHERE CODPEDIDO = " + CRUDPedidos.selectPedidosPOJO.getCodPedido() + " ORDER BY CODSEQUENCIA)"));
	}

	@Test
	public void secaoEscolhidaSoMostraProdutosLiberadosDelaTambemNaBuscaPorNome() throws Exception {
		prepararSecoes();
		CatalogoActivity catalogo = abrirCatalogo();
		RecyclerView grade = grade(catalogo);
		SecaoActivity secoes = abrirSecoes(catalogo);
		View mercearia = linha((ListView) secoes.findViewById(R.id.lvListaSecao), 0);
		assertEquals("MERCEARIA", texto(mercearia, R.id.tvDescricao));
		mercearia.performClick();
		shadowOf(catalogo).receiveResult(secoes.getIntent(), Activity.RESULT_OK, shadowOf(secoes).getResultIntent());
		idle();
		esperarCartoes(grade, 1);
		// o óleo da mercearia está suspenso para pedidos: não aparece
		assertEquals("MERCEARIA", ((EditText) catalogo.findViewById(R.id.edSecao)).getText().toString());
		assertEquals(Arrays.asList("500 - ARROZ TIPO 1 5KG"), textos(grade, R.id.title));

		// a busca pelo nome continua só na seção escolhida ("1" também está no nome do feijão, das leguminosas)
		((EditText) catalogo.findViewById(R.id.edProduto)).setText("1");
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
		esperarCartoes(grade, 1);
		assertEquals(Arrays.asList("500 - ARROZ TIPO 1 5KG"), textos(grade, R.id.title));
	}

	@Test
	public void filtroDeSecaoSemResultadoVoltaATodasAoLimpar() throws Exception {
		prepararSecoes();
		SecaoActivity secoes = abrirSecoes(abrirCatalogo());
		ListView lista = (ListView) secoes.findViewById(R.id.lvListaSecao);
		assertEquals(2, linhas(lista));
		EditText filtro = (EditText) secoes.findViewById(R.id.edSecao);
		filtro.setText("XYZ");
		assertEquals(0, linhas(lista));
		filtro.setText("");
		assertEquals(2, linhas(lista));
	}

	// ------------------------------------------------------------------------------------------

	/** Catálogo em 2 colunas; arroz e feijão com imagem baixada; óleo com anexo e sem arquivo; camiseta sem anexo. */
	private void prepararCatalogo() throws Exception {
		iniciarComDados();
		new ConfiguracaoLocalDAO(main).setParam("NUM_COLUNAS_CATALOGO_PRODUTOS", "2");
		arquivoImagem("arroz.png", 7);
		arquivoImagem("feijao.png", 9);
		AnexoDAO anexos = new AnexoDAO(main);
		anexos.insertObject(new Anexo(1, "arroz.png", DadosPedido.PRODUTO, 1, "IMAGEM PRINCIPAL"));
		anexos.insertObject(new Anexo(2, "feijao.png", DadosPedido.PRODUTO_2, 1, "IMAGEM PRINCIPAL"));
		anexos.insertObject(new Anexo(3, "oleo.png", DadosPedido.PRODUTO_UM, 1, "IMAGEM PRINCIPAL"));
	}

	/** Filtro de seção ligado: arroz e óleo (com imagem, mas suspenso para pedidos) na MERCEARIA, feijão nas LEGUMINOSAS. */
	private void prepararSecoes() throws Exception {
		prepararCatalogo();
		new ConfiguracaoLocalDAO(main).setParam("EXIBIR_FILTRO_SECAO", "1");
		arquivoImagem("oleo.png", 5);
		banco().execSQL("INSERT INTO SECOES (CODIGO, DESCRICAO) VALUES (1, 'MERCEARIA'), (2, 'LEGUMINOSAS')");
		banco().execSQL("UPDATE PRODUTOS_POCKET SET SECAO = 1 WHERE CODPRODUTO IN (" + DadosPedido.PRODUTO + ", " + DadosPedido.PRODUTO_UM + ")");
		banco().execSQL("UPDATE PRODUTOS_POCKET SET SECAO = 2 WHERE CODPRODUTO = " + DadosPedido.PRODUTO_2);
		banco().execSQL("UPDATE PRODUTOS_POCKET SET SUSPENDER_PEDIDOS = 'S' WHERE CODPRODUTO = " + DadosPedido.PRODUTO_UM);
	}

	/** Toca o campo da seção no catálogo e segue a lista de seções. */
	private SecaoActivity abrirSecoes(CatalogoActivity catalogo) {
		catalogo.findViewById(R.id.edSecao).performClick();
		idle();
		return seguir(catalogo, SecaoActivity.class);
	}

	/** Pedido do parceiro → botão Catálogo. */
	private CatalogoActivity abrirCatalogo() {
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		pedido.findViewById(R.id.btCatalogoPedido).performClick();
		idle();
		CatalogoActivity catalogo = seguir(pedido, CatalogoActivity.class);
		esperarCartoes(grade(catalogo), 1);
		return catalogo;
	}

	/** Toca o primeiro cartão e segue a tela de detalhe. */
	private ProductDetailActivity abrirDetalhe(CatalogoActivity catalogo, RecyclerView grade) {
		return abrirDetalhe(catalogo, grade, 0);
	}

	/** Toca o cartão da posição 'cartao' e segue a tela de detalhe (aberta depois de carregar as classes do produto). */
	private ProductDetailActivity abrirDetalhe(CatalogoActivity catalogo, RecyclerView grade, int cartao) {
		desenhar(grade);
		grade.getChildAt(cartao).findViewById(R.id.card_view).performClick();
		for (int i = 0; i < 100 && shadowOf(catalogo).peekNextStartedActivity() == null; i++) esperar(100);
		return seguir(catalogo, ProductDetailActivity.class);
	}

	private static View pagina(ProductDetailActivity detalhe) {
		ViewPagerFixed paginas = (ViewPagerFixed) detalhe.findViewById(R.id.container);
		desenhar(paginas);
		return paginas.getChildAt(0);
	}

	private static RecyclerView grade(CatalogoActivity catalogo) {
		return (RecyclerView) catalogo.findViewById(R.id.imagegallery);
	}

	/** Espera as buscas em segundo plano (AsyncTask) chegarem a 'minimo' cartões e a grade parar de mudar. */
	private static void esperarCartoes(RecyclerView grade, int minimo) {
		int anterior = -1;
		int estavel = 0;
		for (int i = 0; i < 100 && estavel < 5; i++) {
			esperar(100);
			int atual = grade.getAdapter().getItemCount();
			estavel = (atual >= minimo && atual == anterior) ? estavel + 1 : 0;
			anterior = atual;
		}
	}

	/** O texto do campo 'id' de cada cartão da grade, na ordem. */
	private static List<String> textos(RecyclerView grade, int id) {
		desenhar(grade);
		List<String> textos = new ArrayList<>();
		for (int i = 0; i < grade.getChildCount(); i++) {
			textos.add(((TextView) grade.getChildAt(i).findViewById(id)).getText().toString().replace(',', '.'));
		}
		return textos;
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString().replace(',', '.');
	}
}
