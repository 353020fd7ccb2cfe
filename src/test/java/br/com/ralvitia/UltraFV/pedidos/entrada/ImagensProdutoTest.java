package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.Configuracao;
import br.com.ralvitia.UltraFV.Cadastrar.Mask.Zoom.ZoomImagem;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.Catalogo.ProductImagesActivity;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.Imagem.ViewPagerFixed;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Ver a imagem do produto na lista (diálogo Imagem, arquivo em <extFiles>/Ultra/Produtos_Imagens/).
 * Ver todas as imagens do produto (ProductImagesActivity, uma página por anexo).
 * Incluir itens pela tela de fotos (CRUDProdutosNovo, CONFIGURACAO.TELAPRODUTO = 'S').
 * Ampliar a foto do produto (ZoomImagem).
 */
public class ImagensProdutoTest extends ExtrasPedidoBase {

	@Test
	public void verImagemDoProdutoNaLista() throws Exception {
		// Feijão has a 9 px file, arroz has 7 px and 8 px files, and óleo has an anexo without a
		// file.
		prepararImagens();
		AlertDialog dialogo = abrirImagem(DadosPedido.PRODUTO_2);
		assertTrue(titulo(dialogo).startsWith("501/1 - FEIJAO CARIOCA 1KG"));
		// The separator is normalised, so the check holds for either decimal format.
		assertEquals("R$ 8.50", texto(dialogo, R.id.tvPreco).replace(',', '.'));
		// A width of 9 identifies feijao.png.
		assertEquals(9, bitmap(dialogo).getWidth());   // a imagem do arquivo do anexo

		// Próximo: o óleo não tem arquivo de imagem → imagem padrão
		clicar(dialogo, R.id.btNext);
		assertTrue(titulo(dialogo).startsWith("502/1 - OLEO DE SOJA 900ML"));
		// The expected default drawable is decoded at half size (inSampleSize 2), so it is decoded
		// the same way here to compare dimensions.
		BitmapFactory.Options opcoes = new BitmapFactory.Options();
		opcoes.inSampleSize = 2;
		Bitmap padrao = BitmapFactory.decodeResource(main.getResources(), R.drawable.product_image, opcoes);
		assertEquals(padrao.getWidth(), bitmap(dialogo).getWidth());
		assertEquals(padrao.getHeight(), bitmap(dialogo).getHeight());

		// "mais imagens" com um anexo só
		clicar(dialogo, R.id.btMaisImagensProd);
		// Óleo has only one anexo.
		assertEquals("Este produto não possui outras imagens.", ultimoToast());

		// Selecionar: o produto mostrado fica selecionado na lista
		clicar(dialogo, R.id.btSelecionar);
		assertFalse(dialogo.isShowing());
		// Selecionar picks the product being shown after Próximo, not the one first tapped.
		assertEquals(DadosPedido.PRODUTO_UM, VariavelProduto.codigoProduto);
	}

	@Test
	public void verTodasAsImagensDoProduto() throws Exception {
		prepararImagens();
		// Arroz has two anexos: the main image and arroz_lado.png.
		AlertDialog dialogo = abrirImagem(DadosPedido.PRODUTO);
		clicar(dialogo, R.id.btMaisImagensProd);
		ProductImagesActivity imagens = seguir(produtos, ProductImagesActivity.class);

		ViewPagerFixed paginas = (ViewPagerFixed) imagens.findViewById(R.id.container);
		// The pager must be laid out before getChildAt returns its pages.
		desenhar(paginas);
		assertEquals(2, paginas.getAdapter().getCount());
		// Page titles come from the anexo type, with the main image first.
		assertEquals("IMAGEM PRINCIPAL", paginas.getAdapter().getPageTitle(0));
		assertEquals("IMAGEM", paginas.getAdapter().getPageTitle(1));
		View primeira = paginas.getChildAt(0);
		assertTrue(((TextView) primeira.findViewById(R.id.tvNome)).getText().toString().startsWith("500/1 - ARROZ TIPO 1 5KG"));
		assertEquals("1/2", ((TextView) primeira.findViewById(R.id.tvNumeracao)).getText().toString());
		assertEquals("2/2", ((TextView) paginas.getChildAt(1).findViewById(R.id.tvNumeracao)).getText().toString());
	}

	@Test
	public void incluirItensPelaTelaDeFotos() {
		iniciarComDados();
		telaDeFotos();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutosNovo fotos = abrirTelaDeFotos();
		assertEquals("ARROZ TIPO 1 5KG", ((TextView) fotos.findViewById(R.id.tvProduto)).getText().toString().trim());
		// The screen starts at quantity 1. Two taps give 3, and 3 × 20,00 = 60,00.
		assertEquals("1", texto(fotos, R.id.etQuantidadeProduto));

		fotos.findViewById(R.id.ibMaisQuantidadeProduto).performClick();
		fotos.findViewById(R.id.ibMaisQuantidadeProduto).performClick();
		fotos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		fotos.findViewById(R.id.ibSalvar).performClick();
		idle();
		assertTrue(fotos.isFinishing());

		voltarAoPedido();
		assertEquals("60,00", CRUDPedidos.eValorTotal.getText().toString());
		salvar(AlertDialog.BUTTON_POSITIVE);
		int codPedido = CRUDPedidos.selectPedidosPOJO.getCodPedido();
		// Commas become dots so the check does not depend on how each column is stored. The '|'
		// separators are unaffected.
		assertEquals("500|3.000|60.00|UN", linhaSql("SELECT CODPRODUTO, QUANTIDADE, VALORTOTAL, SIGLAUNIDADEMEDIDA FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codPedido).replace(',', '.'));
		assertEquals("A SINCRONIZAR", valor("SELECT STATUS FROM PEDIDOS WHERE CODPEDIDO = " + codPedido));
	}

	@Test
	public void telaDeFotosCancelarDesfazSoOQueFoiIncluidoNela() {
		iniciarComDados();
		telaDeFotos();
		// variação de preço de -4% só para o arroz
		banco().execSQL("INSERT INTO PRECOS_VARIACAO (VARIACAO, PRODUTO, PER_VARIACAO) VALUES (1, " + DadosPedido.PRODUTO + ", '-4')");
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutosNovo fotos = abrirTelaDeFotos();
		// Adds arroz with the starting quantity of 1, in the first visit to the screen.
		fotos.findViewById(R.id.ibAdicionarProduto).performClick();
		fotos.findViewById(R.id.ibSalvar).performClick();
		idle();
		voltarAoPedido();

		fotos = abrirTelaDeFotos();
		// o arroz já está no pedido: o app pergunta o que fazer com ele
		fotos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();
		assertTrue(titulo(ultimoDialogo()).startsWith("500/1 - "));
		// Cancelling the dialog keeps the arroz already in the order unchanged.
		ultimoDialogo().findViewById(R.id.ibCancelar).performClick();
		idle();
		// a segunda foto (feijão) entra e depois é cancelada
		((Gallery) fotos.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
		idle();
		assertEquals(String.valueOf(DadosPedido.PRODUTO_2), ((TextView) fotos.findViewById(R.id.tvCodigo)).getText().toString());
		assertEquals(8.5, Double.parseDouble(texto(fotos, R.id.etValorUnitario).trim().replace(',', '.')), 0.0001);   // sem a variação do arroz
		fotos.findViewById(R.id.ibAdicionarProduto).performClick();
		idle();
		assertEquals(2, CRUDPedidos.produtoPedidos.size());
		// Cancelar removes only what this visit added. Arroz from the first visit stays.
		fotos.findViewById(R.id.ibCancelar).performClick();
		idle();
		assertTrue(fotos.isFinishing());
		assertEquals(1, CRUDPedidos.produtoPedidos.size());
		assertEquals(DadosPedido.PRODUTO, CRUDPedidos.produtoPedidos.get(0).getCodProduto());
	}

	@Test
	public void filtroDepoisDeEscolherOutraFotoMostraOProdutoFiltrado() {
		iniciarComDados();
		telaDeFotos();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutosNovo fotos = abrirTelaDeFotos();
		// toca a segunda foto (feijão) e depois filtra pelo código do arroz: sobra uma foto só
		((Gallery) fotos.findViewById(R.id.gallery)).performItemClick(null, 1, 1);
		idle();
		((EditText) fotos.findViewById(R.id.etFiltroCodigoProduto)).setText(String.valueOf(DadosPedido.PRODUTO));
		// The filter runs asynchronously, so the test must wait before reading the screen.
		esperarFiltro();
		assertEquals(String.valueOf(DadosPedido.PRODUTO), ((TextView) fotos.findViewById(R.id.tvCodigo)).getText().toString());
		assertEquals("ARROZ TIPO 1 5KG", ((TextView) fotos.findViewById(R.id.tvProduto)).getText().toString().trim());
		// The filtered product (arroz, 20,00) is shown, not the feijão tapped before filtering.
		assertEquals(20.0, Double.parseDouble(texto(fotos, R.id.etValorUnitario).trim().replace(',', '.')), 0.0001);
	}

	@Test
	public void ampliarAFotoDoItemDoPedido() {
		iniciarComDados();
		carregarFotos();
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		CRUDProdutos lista = abrirProdutos();
		adicionar(lista, DadosPedido.PRODUTO_2, "1");
		fecharProdutos(lista);

		// o ícone de foto da linha do item (IDN_FOTO = 'S') abre a foto do produto em tela cheia
		View foto = linha(CRUDPedidos.lProdutos, 0).findViewById(R.id.ivImagemProdutoFoto);
		assertTrue(visivel(foto));
		foto.performClick();
		idle();
		ZoomImagem zoom = seguir(pedido, ZoomImagem.class);
		assertEquals(2, ZoomImagem.classe);
		Bitmap mostrada = ((BitmapDrawable) ((ImageView) zoom.findViewById(R.id.ivZoomImagem)).getDrawable()).getBitmap();
		assertSame(ProdutosPocketDAO.imagem[1], mostrada);   // a foto do feijão, não a do arroz
		assertNotNull(mostrada);   // lida do arquivo feijao.png do anexo
		assertEquals(9, mostrada.getWidth());   // no tamanho do arquivo
	}

	/** As listas de fotos são estáticas: voltam ao estado do app (vazias) para os testes seguintes. */
	@After
	public void limparFotos() {
		ProdutosPocketDAO.listaProdutosFotosPocketPOJOs = new ArrayList<>();
		ProdutosPocketDAO.codigo = null;
		ProdutosPocketDAO.codigoClas = null;
		ProdutosPocketDAO.imagem = null;
	}

	// ------------------------------------------------------------------------------------------

	private CRUDProdutos produtos;

	/** Imagens baixadas: arquivo e anexo do arroz (2 imagens) e do feijão; o óleo tem anexo sem arquivo. */
	private void prepararImagens() throws Exception {
		iniciarComDados();
		// This parameter makes the product list show images.
		new ConfiguracaoLocalDAO(main).setParam("EXIBIR_IMAGENS_PRODUTOS", "S");
		imagensArrozEFeijao();
		arquivoImagem("arroz_lado.png", 8);
		AnexoDAO anexos = new AnexoDAO(main);
		anexos.insertObject(new Anexo(2, "arroz_lado.png", DadosPedido.PRODUTO, 1, "IMAGEM"));
		// Óleo has an anexo but no file, so its image falls back to the default.
		anexos.insertObject(new Anexo(4, "oleo.png", DadosPedido.PRODUTO_UM, 1, "IMAGEM PRINCIPAL"));
	}

	/** Imagem principal baixada do arroz (7 px) e do feijão (9 px): arquivo e anexo. */
	private void imagensArrozEFeijao() throws Exception {
		arquivoImagem("arroz.png", 7);
		arquivoImagem("feijao.png", 9);
		AnexoDAO anexos = new AnexoDAO(main);
		anexos.insertObject(new Anexo(1, "arroz.png", DadosPedido.PRODUTO, 1, "IMAGEM PRINCIPAL"));
		anexos.insertObject(new Anexo(3, "feijao.png", DadosPedido.PRODUTO_2, 1, "IMAGEM PRINCIPAL"));
	}

	/** Pedido do parceiro → Produtos → toca a miniatura do produto. */
	private AlertDialog abrirImagem(int produto) {
		novoPedido();
		escolherParceiro(DadosPedido.PARCEIRO);
		produtos = abrirProdutos();
		// The row is found by code and class, not by a fixed position.
		linha(CRUDProdutos.lProdutos, posicaoProduto(produto, 1)).findViewById(R.id.ivImagemProdutoFoto).performClick();
		idle();
		return ultimoDialogo();
	}

	private static Bitmap bitmap(AlertDialog dialogo) {
		return ((BitmapDrawable) ((ImageView) dialogo.findViewById(R.id.imgView)).getDrawable()).getBitmap();
	}

	/** "Produtos por fotos" ligado (Configuração grava CONFIGURACAO.TELAPRODUTO, o app relê a configuração). */
	private void telaDeFotos() {
		banco().execSQL("UPDATE CONFIGURACAO SET TELAPRODUTO = 'S'");
		// The configuration is re-read, because otherwise the app keeps the TELAPRODUTO value it
		// loaded earlier.
		new Configuracao(main, main).selecionaConfiguracao();
		carregarFotos();
	}

	/** Arroz e feijão com foto (IDN_FOTO = 'S') e seus arquivos: o pedido carrega as fotos ao abrir. */
	private void carregarFotos() {
		banco().execSQL("UPDATE PRODUTOS_POCKET SET IDN_FOTO = 'S' WHERE CODPRODUTO IN (" + DadosPedido.PRODUTO + ", " + DadosPedido.PRODUTO_2 + ")");
		try {
			imagensArrozEFeijao();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Botão Produtos com "produtos por fotos": abre a tela de fotos, não a lista. */
	private CRUDProdutosNovo abrirTelaDeFotos() {
		// With TELAPRODUTO = 'S', the same Produtos button opens the photo screen.
		pedido.findViewById(R.id.btProdutosPedido).performClick();
		idle();
		return seguir(pedido, CRUDProdutosNovo.class);
	}

	private static String texto(android.app.Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}
}
