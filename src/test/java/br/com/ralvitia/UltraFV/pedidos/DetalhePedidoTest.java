/*
 * Robolectric tests for the order list's detail dialog of a sent order and for the PDF that its
 * "Enviar por e-mail" button produces. abrirComPedidoEnviado seeds the database and opens the
 * list, and each test then taps rows: order 10 is at row 0 and the sent order 11 is at row 1. The
 * PDF tests prepare the Download folder and record the files already in ULTRA_Pdf, so pdfsNovos
 * can tell which PDF the app wrote. apagarPdfs then removes those PDFs and any folders the test
 * created. The tests read and reset the static flags in VariavelMenuGestaoFV, so the detail must
 * be closed before another one can open.
 */
package br.com.ralvitia.UltraFV.pedidos;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Detalhe de um pedido enviado e o PDF do pedido pelo botão "Enviar por e-mail".
 */
public class DetalhePedidoTest extends PedidosTesteBase {

	/** Onde Report.createPdf grava: a pasta Download do aparelho (no host do Robolectric, criada pelo teste). */
	private static final File DOWNLOAD = new File("/storage/emulated/0/Download");
	/**
	 * Subfolder of DOWNLOAD where the tests look for generated PDFs; it may not exist until the
	 * app writes the first one.
	 */
	private static final File PASTA_PDF = new File(DOWNLOAD, "ULTRA_Pdf");
	/**
	 * Folders that did not exist before the test, kept parent first, so apagarPdfs can delete them
	 * deepest first.
	 */
	private final List<File> criadas = new ArrayList<>();
	/**
	 * Names already in PASTA_PDF before the test, so pdfsNovos ignores them and apagarPdfs never
	 * deletes a file the test did not produce.
	 */
	private final List<String> pdfsAntes = new ArrayList<>();

	/** Pedido 11 enviado (nº 9001 no ERP) com dois itens, e o pedido 10 ainda não enviado. */
	private ListView abrirComPedidoEnviado() {
		// Item totals 40,00 + 32,50 = 72,50, which is the order total; the gross 80,50 minus the
		// discount 8,00 also gives 72,50, so the detail's three values agree.
		iniciar();
		parceiro(2, "PADARIA BOM PAO", "BOM PAO");
		banco().execSQL("INSERT INTO FORMAS_PAGAR_RECEBER (FORMA, DSCFORMA, ATIVO) VALUES (1, 'BOLETO', 'S')");
		banco().execSQL("INSERT INTO CONDICOES_RECEBIMENTO (CODCONDREC, DSCCONDREC, ATIVO) VALUES (1, '30 DIAS', 'S')");
		banco().execSQL("INSERT INTO PRECOS_TABELA (TABELA, DESCRICAO) VALUES (1, 'TABELA VAREJO')");
		banco().execSQL("INSERT INTO OPERACOES (CODIGO, DESCRICAO, ATIVO) VALUES (1, 'VENDA', 'S')");
		banco().execSQL("INSERT INTO PRODUTOS_POCKET (CODPRODUTO, CODPRODUTO_CLAS, DSCPRODUTO, DESCRICAO_CLASSE, UND_MEDIDA, PRECO, SUSPENDER_PEDIDOS) VALUES (500, 0, 'FARINHA DE TRIGO 5KG', 'TIPO 1', 'UN', '20,0000', 'N')");
		banco().execSQL("INSERT INTO PRODUTOS_POCKET (CODPRODUTO, CODPRODUTO_CLAS, DSCPRODUTO, DESCRICAO_CLASSE, UND_MEDIDA, PRECO, SUSPENDER_PEDIDOS) VALUES (501, 0, 'FERMENTO BIOLOGICO', 'SECO', 'UN', '8,1250', 'N')");
		// Marking the order as sent with ERP number 9001 is what makes a tap on its row open the
		// detail dialog instead of only selecting it.
		ContentValues enviado = enviado(pedido(11, 2, dia(0), "72,50"), "9001");
		enviado.put("VALORPRODUTO", "80,50");
		enviado.put("VALORDESCONTO", "8,00");
		enviado.put("OBSERVACAO", "ENTREGAR PELA MANHA");
		gravar(enviado);
		item(11, 1, 500, "2,0000", "20,0000", "40,00");
		item(11, 2, 501, "4,0000", "8,1250", "32,50");
		// This order is never sent, so a tap on its row only records it in
		// VariavelMenuGestaoFV.codigoPedido.
		gravar(pedido(10, 2, dia(0), "15,00"));
		return abrirPedidos();
	}

	/**
	 * Casts the view with this id to TextView, so the id must exist in the dialog's layout or the
	 * call fails with a NullPointerException.
	 */
	private static String campo(AlertDialog dialogo, int id) {
		return ((TextView) dialogo.findViewById(id)).getText().toString();
	}

	/** Abre o detalhe do pedido enviado (2ª linha) e toca em "Enviar por e-mail". */
	private void enviarPorEmail(ListView lista) {
		// The row tap opens the detail dialog, and idle lets the main looper show it before
		// ultimoDialogo reads it; the second idle runs whatever the neutral button starts.
		linha(lista, 1).performClick();
		idle();
		ultimoDialogo().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
	}

	/**
	 * Registering this package with the shadow package manager makes the app see a PDF reader;
	 * without it the app opens the store page instead, as
	 * semConfiguracaoNaoGeraESemLeitorAbreALoja shows.
	 */
	private void leitorDePdfInstalado() {
		PackageInfo leitor = new PackageInfo();
		leitor.packageName = "com.adobe.reader";
		leitor.applicationInfo = new ApplicationInfo();
		leitor.applicationInfo.packageName = "com.adobe.reader";
		shadowOf(ctx().getPackageManager()).installPackage(leitor);
	}

	/** O aparelho tem a pasta Download; guarda o que o teste criou para apagar depois. */
	private void pastaDownload() {
		// Walks up from DOWNLOAD until it reaches a folder that exists, inserting each missing one
		// at the front so the list runs from the top folder down.
		for (File f = DOWNLOAD; f != null && !f.exists(); f = f.getParentFile()) criadas.add(0, f);
		criadas.add(PASTA_PDF);
		DOWNLOAD.mkdirs();
		// If ULTRA_Pdf already existed it belongs to the device, so it is taken back off the list
		// of folders to delete.
		if (PASTA_PDF.exists()) criadas.remove(PASTA_PDF);
		// list() returns null when the folder does not exist, so there is nothing to remember
		// then.
		String[] nomes = PASTA_PDF.list();
		if (nomes != null) pdfsAntes.addAll(Arrays.asList(nomes));
	}

	/**
	 * Files now in PASTA_PDF whose names were not there when pastaDownload ran; returns an empty
	 * list when the folder is missing.
	 */
	private List<File> pdfsNovos() {
		List<File> novos = new ArrayList<>();
		File[] arquivos = PASTA_PDF.listFiles();
		if (arquivos != null) {
			for (File f : arquivos) if (!pdfsAntes.contains(f.getName())) novos.add(f);
		}
		return novos;
	}

	@After
	public void apagarPdfs() {
		// PDFs go first because File.delete fails on a folder that still has files, and the
		// folders then go in reverse order, children before parents.
		for (File f : pdfsNovos()) f.delete();
		for (int i = criadas.size() - 1; i >= 0; i--) criadas.get(i).delete();
	}

	@Test
	public void mostraODetalheDoPedidoEnviado() {
		ListView lista = abrirComPedidoEnviado();

		// o pedido não enviado só fica selecionado
		linha(lista, 0).performClick();
		idle();
		// No dialog opens for the unsent order; the tap only stores its code as the selected
		// order.
		assertNull(ultimoDialogo());
		assertEquals(10, VariavelMenuGestaoFV.codigoPedido);

		linha(lista, 1).performClick();
		idle();
		AlertDialog detalhe = ultimoDialogo();
		assertTrue(detalhe.isShowing());
		assertEquals("Detalhe do pedido", shadowOf(detalhe).getTitle().toString());
		assertEquals("  PADARIA BOM PAO", campo(detalhe, R.id.tvDetalhePedidoParceiro));
		// The expected date is computed at run time, since the order was created with dia(0).
		assertEquals("  " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), campo(detalhe, R.id.tvDetalhePedidoDataPedido));
		assertEquals("  30 DIAS", campo(detalhe, R.id.tvDetalhePedidoCondPagamento));
		assertEquals("  TABELA VAREJO", campo(detalhe, R.id.tvDetalhePedidoTabelaPreco));
		assertEquals("  BOLETO", campo(detalhe, R.id.tvDetalhePedidoFormaPagamento));
		assertEquals("  SINCRONIZADO", campo(detalhe, R.id.tvDetalhePedidoStatusPedido));
		assertEquals("  VENDA", campo(detalhe, R.id.tvDetalhePedidoOperacaoPedido));
		assertEquals("ENTREGAR PELA MANHA", campo(detalhe, R.id.tvDetalhePedidoObs));
		// bruto = líquido + desconto
		assertEquals("R$ " + String.format("%.2f", 80.5), campo(detalhe, R.id.tvDetalhePedidoValorBruto));
		assertEquals("  8,00", campo(detalhe, R.id.tvDetalhePedidoValorDesconto));
		// String.format uses the default locale, like the screen does, so the decimal separator
		// matches on any host.
		assertEquals("R$ " + String.format("%.2f", 72.5), campo(detalhe, R.id.tvDetalhePedidoValorLiquido));
		assertEquals(String.format("%.4f", 3.0), campo(detalhe, R.id.tvPesoTotalProdutos));
		ListView itens = (ListView) detalhe.findViewById(R.id.lvDetalhesProdutosPedido);
		assertEquals(2, linhas(itens));
		assertEquals("Copiar pedido", detalhe.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Enviar por e-mail", detalhe.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

		// "Sair" fecha e libera um novo detalhe
		detalhe.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(detalhe.isShowing());
		// Closing with "Sair" has to clear novaTela, otherwise the next row tap would not open a
		// new detail.
		assertFalse(VariavelMenuGestaoFV.novaTela);
	}

	@Test
	public void detalheDePedidoComFormaQueNaoEstaNoAparelho() {
		ListView lista = abrirComPedidoEnviado();
		// pedido baixado do ERP com uma forma de pagamento que não veio para o aparelho
		banco().execSQL("UPDATE PEDIDOS SET CODFORMA = 9 WHERE CODPEDIDO = 11");

		// Even with no local row for form 9, the dialog must still open and list both items.
		linha(lista, 1).performClick();
		idle();
		AlertDialog detalhe = ultimoDialogo();
		assertTrue(detalhe.isShowing());
		assertEquals("Detalhe do pedido", shadowOf(detalhe).getTitle().toString());
		assertEquals(2, linhas((ListView) detalhe.findViewById(R.id.lvDetalhesProdutosPedido)));
		detalhe.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(VariavelMenuGestaoFV.novaTela);
	}

	// Tela alta: a lista de itens do detalhe ganha altura para algumas linhas e rola
	@Test
	@Config(qualifiers = "h900dp")
	public void rolaOsItensQuandoSoUmItemDoMeioTemST() {
		ListView lista = abrirComPedidoEnviado();
		// CALCULA_TRIBUTACOES desligado; só o 2º item tem ST, e o pedido tem itens que não cabem na tela
		banco().execSQL("UPDATE PEDIDOS SET VALOR_ST = 5 WHERE CODPEDIDO = 11");
		banco().execSQL("UPDATE PRODUTOS_PEDIDOS SET VALOR_ST = 5 WHERE CODPEDIDO = 11 AND CODSEQUENCIA = 2");
		// Sequences 3 to 12 bring the order to 12 items, more than the item list on an h900dp
		// screen can show at once.
		for (int s = 3; s <= 12; s++) item(11, s, 500, "1,0000", "20,0000", "20,00");

		linha(lista, 1).performClick();
		idle();
		ListView itens = (ListView) ultimoDialogo().findViewById(R.id.lvDetalhesProdutosPedido);
		// rolar até o fim reaproveita a linha do 1º item (criada sem as colunas de ST/IPI) para outro item
		itens.scrollListBy(300);
		itens.scrollListBy(300);
		idle();
		// The list must have scrolled, and its last visible row must show sequence 12, so the
		// recycled rows are filled with the right item.
		assertTrue(itens.getFirstVisiblePosition() > 0);
		assertEquals("12", texto(itens.getChildAt(itens.getChildCount() - 1), R.id.tvSequencia));
	}

	// Tela alta: a linha do item suspenso (em vermelho), reaproveitada ao rolar, mostra os itens normais na cor normal
	@Test
	@Config(qualifiers = "h900dp")
	public void linhaDoItemSuspensoReaproveitadaPerdeOVermelho() {
		ListView lista = abrirComPedidoEnviado();
		// Product 500 is item 1, so only the first row is drawn in red; items 2 to 12 are all
		// product 501.
		banco().execSQL("UPDATE PRODUTOS_POCKET SET SUSPENDER_PEDIDOS = 'S' WHERE CODPRODUTO = 500");
		for (int s = 3; s <= 12; s++) item(11, s, 501, "1,0000", "8,1250", "8,13");

		linha(lista, 1).performClick();
		idle();
		ListView itens = (ListView) ultimoDialogo().findViewById(R.id.lvDetalhesProdutosPedido);
		assertEquals(Color.RED, ((TextView) itens.getChildAt(0).findViewById(R.id.tvRazaoSocial)).getCurrentTextColor());
		itens.scrollListBy(300);
		itens.scrollListBy(300);
		idle();
		assertTrue(itens.getFirstVisiblePosition() > 0);
		// After scrolling row 0 is off screen, so no visible row belongs to the suspended product,
		// and any row recycled from item 1 must have its color reset.
		for (int i = 0; i < itens.getChildCount(); i++)
			assertNotEquals(Color.RED, ((TextView) itens.getChildAt(i).findViewById(R.id.tvRazaoSocial)).getCurrentTextColor());
	}

	@Test
	public void geraOPdfDoPedidoEAbreNoLeitor() throws Exception {
		ListView lista = abrirComPedidoEnviado();
		// Without this parameter the neutral button does nothing, which is the first half of the
		// next test.
		new ConfiguracaoLocalDAO(ctx()).setParam("GERAR_PDF_PEDIDO", "S");
		leitorDePdfInstalado();
		pastaDownload();
		// condição e forma do próprio pedido, com códigos diferentes
		banco().execSQL("INSERT INTO CONDICOES_RECEBIMENTO (CODCONDREC, DSCCONDREC, ATIVO) VALUES (20, '28 DIAS', 'S')");
		banco().execSQL("INSERT INTO FORMAS_PAGAR_RECEBER (FORMA, DSCFORMA, ATIVO) VALUES (4, 'CARTAO', 'S')");
		banco().execSQL("UPDATE PEDIDOS SET CODCONDICAORECEBIMENTO = 20, CODFORMA = 4 WHERE CODPEDIDO = 11");

		enviarPorEmail(lista);

		List<File> pdfs = pdfsNovos();
		assertEquals(1, pdfs.size());
		File pdf = pdfs.get(0);
		// The file name must be eight digits, an underscore, six digits and ".pdf"; no other name
		// counts as the generated PDF.
		assertTrue(pdf.getName().matches("\\d{8}_\\d{6}\\.pdf"));
		// iText reads the text of page 1, and the reader is closed before the assertions so the
		// file can be deleted in apagarPdfs.
		PdfReader leitor = new PdfReader(pdf.getPath());
		String texto = PdfTextExtractor.getTextFromPage(leitor, 1);
		leitor.close();
		assertTrue(texto, texto.contains("Pedido de Venda Nº: 11"));
		assertTrue(texto, texto.contains("Nome/Razão Social: PADARIA BOM PAO"));
		assertTrue(texto, texto.contains("500/0 FARINHA DE TRIGO 5KG"));
		assertTrue(texto, texto.contains("501/0 FERMENTO BIOLOGICO"));
		// The PDF must resolve the order's own codes 20 and 4, not the code-1 rows that
		// abrirComPedidoEnviado inserted.
		assertTrue(texto, texto.contains("Condição de Recebimento: 20 - 28 DIAS"));
		assertTrue(texto, texto.contains("Forma Pagto.: 4 - CARTAO"));

		// getNextStartedActivity returns and consumes the intent the app started to open the PDF,
		// which must point at the generated file.
		Intent abrir = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abrir.getAction());
		assertEquals("application/pdf", abrir.getType());
		assertEquals(Uri.fromFile(pdf), abrir.getData());
		assertFalse(VariavelMenuGestaoFV.novaTela);
	}

	@Test
	public void semConfiguracaoNaoGeraESemLeitorAbreALoja() {
		ListView lista = abrirComPedidoEnviado();
		pastaDownload();

		// GERAR_PDF_PEDIDO não ligado: nada acontece
		enviarPorEmail(lista);
		// null means no activity was started; because the call consumes intents, the later read
		// only sees the store intent.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(0, pdfsNovos().size());

		// ligado, mas sem o leitor de PDF: abre a página do leitor na loja
		new ConfiguracaoLocalDAO(ctx()).setParam("GERAR_PDF_PEDIDO", "S");
		// The same list and row are reused, which works only because the previous detail was
		// released.
		enviarPorEmail(lista);
		Intent loja = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, loja.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.adobe.reader&hl=pt_BR", loja.getDataString());
		// The store fallback happens before anything is written, so the folder still has no new
		// PDF.
		assertEquals(0, pdfsNovos().size());
	}
}
