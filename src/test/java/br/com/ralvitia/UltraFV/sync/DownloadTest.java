/*
 * Tests the photo and order downloads of SyncActivity against the test ERP server that the base
 * class starts. Each test writes ERP tables or images into the server's data folder, opens the
 * sync screen, switches on one option and runs it through sincronizar. It then checks the message
 * shown, rows in the local SQLite database, files under the activity's external files folder and
 * stored preferences. Local state such as an old attachment row and its file is set up after the
 * screen opens, because the photo folder path comes from the activity. The order test runs the
 * download twice and changes DIAS_SINCRONIZACAO_PEDIDOS between the runs.
 */
package br.com.ralvitia.UltraFV.sync;

import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.SyncActivity;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;
import br.com.ralvitia.UltraFV.util.Preference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "Download fotos" e "Download pedidos" contra o ERP de teste.
 */
public class DownloadTest extends TesteErpBase {

	@Test
	public void downloadFotos() throws Exception {
		// Arbitrary content that the ERP serves as the image; the downloaded file must match it
		// byte for byte, and the same bytes fill the old local file.
		byte[] foto = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
		imagemNoErp("arroz.jpg", foto);
		tabela("ANEXOS", "[{\"ANEXO_ID\":1,\"ARQUIVO\":\"arroz.jpg\",\"CODPRODUTO\":100,\"CODPRODUTO_CLAS\":0,\"CLASSIFICACAO\":\"IMAGEM PRINCIPAL\"}]");
		// The exclusion list names attachment 2, which only the device holds (inserted below), so
		// the download must delete both its ANEXOS row and its file.
		tabela("ANEXOS_EXCLUIDOS", "[{\"ID\":1,\"ANEXO_ID\":2,\"DATA_CRIACAO_ALTERACAO\":\"" + ANTIGA + "\"}]");
		SyncActivity tela = abrirSincronizacao();

		// foto baixada antes que o ERP excluiu
		new AnexoDAO(ctx()).insertAndParseStringCollection("[{\"ANEXO_ID\":2,\"ARQUIVO\":\"feijao.jpg\",\"CODPRODUTO\":101,"
				+ "\"CODPRODUTO_CLAS\":0,\"CLASSIFICACAO\":\"IMAGEM PRINCIPAL\"}]", Anexo[].class);
		// Same folder the download extracts into, so the deletion of feijao.jpg can be checked
		// there.
		File pastaFotos = new File(tela.getExternalFilesDir("") + "/Ultra/Produtos_Imagens/");
		pastaFotos.mkdirs();
		File velha = new File(pastaFotos, "feijao.jpg");
		Files.write(velha.toPath(), foto);

		// A successful photo download leaves tvMsg empty, unlike the order and total syncs, which
		// show a completion text.
		assertEquals("", sincronizar(tela, R.id.swDownloadFotos));
		// a foto do produto 100 está onde o app a procura (ANEXOS.ARQUIVO em Ultra/Produtos_Imagens)
		List<Anexo> anexos = new AnexoDAO(ctx()).findAnexos(100, 0, true);
		assertEquals(1, anexos.size());
		// The file name comes from the stored ANEXOS row, so this checks that the row and the file
		// on disk agree.
		assertArrayEquals(foto, Files.readAllBytes(new File(pastaFotos, anexos.get(0).getArquivo()).toPath()));
		assertFalse(velha.exists());
		assertEquals("0", valor("SELECT COUNT(*) FROM ANEXOS WHERE ANEXO_ID = 2"));
		// The compressed package fetched before extraction must be removed once the photos are in
		// place.
		assertFalse(new File(tela.getExternalFilesDir("") + "/Ultra/DownloadZip/Produtos.gz").exists());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), Preference.get(tela, "sync_product_images"));
	}

	/** Foto que não pode ser gravada no aparelho: o erro aparece e a data da sincronização de fotos não é gravada. */
	@Test
	public void downloadFotosComFalhaNaExtracao() throws Exception {
		// Only the image is placed; no ANEXOS table is written for this test.
		imagemNoErp("arroz.jpg", new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
		SyncActivity tela = abrirSincronizacao();
		// uma pasta ocupa o lugar do arquivo da foto
		assertTrue(new File(tela.getExternalFilesDir("") + "/Ultra/Produtos_Imagens/arroz.jpg").mkdirs());

		String msg = sincronizar(tela, R.id.swDownloadFotos);
		assertTrue("mensagem mostrada: \"" + msg + "\"", msg.contains("arroz.jpg"));
		// An empty value shows the sync date was not recorded after the failed extraction.
		assertEquals("", Preference.get(tela, "sync_product_images"));
	}

	@Test
	public void downloadPedidos() throws Exception {
		SimpleDateFormat dia = new SimpleDateFormat("dd/MM/yyyy");
		// One order dated today and one 20 days back (20 × 86 400 000 ms); the 15-day default
		// window takes only 500, and the 30-day one takes both.
		tabela("PEDIDOS", "[" + pedidoErp(500, dia.format(new Date())) + ","
				+ pedidoErp(400, dia.format(new Date(System.currentTimeMillis() - 20 * 86400000L))) + "]");
		tabela("PEDIDOS_ITENS", "[" + itemErp(500) + "," + itemErp(400) + "]");
		SyncActivity tela = abrirSincronizacao();
		// Both ERP orders name client 10, so it must exist on the device first.
		cliente(10, "MERCADO DEZ");

		// sem DIAS_SINCRONIZACAO_PEDIDOS o app pede 15 dias: só o pedido de hoje
		assertEquals("Download de Pedidos concluído.", sincronizar(tela, R.id.swDownloadPedidos));
		assertEquals("1", valor("SELECT COUNT(*) FROM PEDIDOS"));
		String codigo = valor("SELECT CODPEDIDO FROM PEDIDOS WHERE PEDIDO_ID_GESTAO = 500");
		// A downloaded order is stored as already sent and concluded, with RETORNO OK and the ERP
		// status.
		assertEquals("S|S|OK|FATURADO|10", valor("SELECT ENVIADO || '|' || PEDIDOCONCLUIDO || '|' || RETORNO || '|' || STATUS || '|' || CODPARCEIRO"
				+ " FROM PEDIDOS WHERE CODPEDIDO = " + codigo));
		// The ERP sends qtdFaturado "2"; it is stored with a decimal comma and four places,
		// "2,0000".
		assertEquals("100|2,0000", valor("SELECT CODPRODUTO || '|' || QTD_FATURADO FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codigo));
		// e aparece na lista de Pedidos de hoje do lançador
		menu("Pedidos");
		// The launcher's order list shows the ERP code 500, not the local CODPEDIDO.
		assertEquals(1, linhas(UltraGestaoFVActivity.conteudoMenu));
		assertEquals("500", ((TextView) linha(UltraGestaoFVActivity.conteudoMenu, 0).findViewById(R.id.tvCodigoPedido)).getText().toString());

		// com 30 dias vem também o de 20 dias atrás; o de hoje (mesmo MD5) não se repete
		new ConfiguracaoLocalDAO(ctx()).setParam("DIAS_SINCRONIZACAO_PEDIDOS", "30");
		assertEquals("Download de Pedidos concluído.", sincronizar(tela, R.id.swDownloadPedidos));
		assertEquals("2", valor("SELECT COUNT(*) FROM PEDIDOS"));
		// Same local code and still one item: the second download recognises order 500 by its md5
		// and neither duplicates it nor its item.
		assertEquals(codigo, valor("SELECT CODPEDIDO FROM PEDIDOS WHERE PEDIDO_ID_GESTAO = 500"));
		assertEquals("1", valor("SELECT COUNT(*) FROM PRODUTOS_PEDIDOS WHERE CODPEDIDO = " + codigo));
	}

	/**
	 * The md5 is built from the code ("md5-erp-500"), so each order keeps the same md5 across
	 * downloads; client 10 and VENDEDOR are fixed.
	 */
	private static String pedidoErp(int codigo, String data) {
		return "{\"codigo\":" + codigo + ",\"numPedido\":\"" + codigo + "\",\"data\":\"" + data + "\",\"dataEntrega\":\"" + data + "\","
				+ "\"parceiro\":10,\"valorBruto\":\"40,00\",\"valorDesconto\":\"0,00\",\"valorLiquido\":\"40,00\",\"codCondRec\":1,"
				+ "\"codForma\":1,\"codTabelaPreco\":1,\"codOperacao\":1,\"status\":\"FATURADO\",\"situacaoPedido\":\"FATURADO\","
				+ "\"md5\":\"md5-erp-" + codigo + "\",\"formaInclusao\":\"ERP\",\"codVendedor\":" + VENDEDOR + "}";
	}

	/**
	 * One item per order: product 100, quantity 2 at 20,00, giving 40,00, which matches the order
	 * totals in pedidoErp.
	 */
	private static String itemErp(int codPedido) {
		return "{\"codPedido\":" + codPedido + ",\"item\":1,\"codProduto\":100,\"codProdutoClas\":0,\"qtdPedido\":\"2\",\"qtdAExpedir\":\"0\","
				+ "\"qtdCancelado\":\"0\",\"qtdExpedido\":\"2\",\"qtdFaturado\":\"2\",\"valorBrutoFaturado\":\"40,00\",\"valorLiquidoFaturado\":\"40,00\","
				+ "\"unidadeMedida\":\"UN\",\"qtdUnMed\":\"1\",\"preco\":\"20,00\",\"valorBruto\":\"40,00\",\"valorDesconto\":\"0,00\","
				+ "\"valorLiquido\":\"40,00\",\"descUnidadeMedida\":\"UNIDADE\"}";
	}
}
