/*
 * Drives each item of the Configuração menu through the helpers inherited from TelaConfiguracao.
 * Each case opens the item's dialog, fills fields or radio buttons and presses Salvar. It then
 * reads what was stored in the single CONFIGURACAO row, the CONFIGURACOES_LOCAIS parameters, the
 * PARAMETRO table or the shared preferences. Most cases reopen the same item with abrirItem, which
 * taps the list still on screen, to check the dialog comes back showing the stored values.
 * Validation cases check that a missing required field replaces the dialog with a new one that
 * carries the typed text and an error label, while nothing is written. Other cases follow a
 * setting into other screens, such as the font size into the client list and the initial number
 * into PedidosDAO.
 */
package br.com.ralvitia.UltraFV.configuracao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.util.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu Configuração: cada item abre o seu diálogo, Salvar grava em CONFIGURACAO / CONFIGURACOES_LOCAIS / preferências
 * e o diálogo reaberto mostra o que foi gravado.
 */
public class ConfiguracaoTest extends TelaConfiguracao {

	/**
	 * Base64 text that empresaGuardaOLogotipoEscolhido decodes into the bytes of the image file
	 * handed back by the picker; the test only needs a file the ImageView can load.
	 */
	private static final String PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	/**
	 * The preferences file where TamanhoFonte and NumeroInicialPedidos are expected; reading a
	 * file under another name would return the default 0 in the assertions.
	 */
	private SharedPreferences preferencias() {
		return ctx().getSharedPreferences("com.br.ultra.GestaoFV", Context.MODE_PRIVATE);
	}

	@Test
	public void vendedorGravaCodigoSenhaFilialECnpj() {
		// ANDROID_ID is set before the dialog opens so the UUID field can be checked on the
		// reopened dialog.
		Settings.Secure.putString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		AlertDialog d = abrirConfiguracao("Vendedor");
		assertEquals("", texto(d, R.id.etIdVendedor)); // ID 0 da linha padrão aparece vazio
		escrever(d, R.id.etIdVendedor, "15");
		escrever(d, R.id.etSenhaVendedor, "segredo");
		escrever(d, R.id.etFilialVendedor, "2");
		escrever(d, R.id.etCnpjFilial, "11222333000181");
		// One Salvar writes both the CONFIGURACAO columns and the CNPJ_LIBERACAO parameter, and
		// closes the dialog.
		salvar(d);

		assertEquals("Configuração cadastrada com sucesso.", ultimoToast());
		assertFalse(d.isShowing());
		// A count of 1 shows the save updated the existing row instead of inserting a second one.
		assertEquals("1", valor("SELECT COUNT(*) FROM CONFIGURACAO"));
		assertEquals("15", configuracao("ID"));
		assertEquals("segredo", configuracao("SENHA"));
		assertEquals("2", configuracao("FILIAL"));
		assertEquals("11222333000181", valor("SELECT VALOR FROM PARAMETRO WHERE PARAMETRO = 'CNPJ_LIBERACAO'"));

		// The Configuração list is still on screen after the dialog closes, so the item is tapped
		// again without restarting the app.
		AlertDialog reaberto = abrirItem("Vendedor");
		assertEquals("15", texto(reaberto, R.id.etIdVendedor));
		assertEquals("segredo", texto(reaberto, R.id.etSenhaVendedor));
		assertEquals("2", texto(reaberto, R.id.etFilialVendedor));
		assertEquals("11222333000181", texto(reaberto, R.id.etCnpjFilial));
		assertEquals("a1b2c3d4", texto(reaberto, R.id.edUuid));
	}

	// campos obrigatórios, um de cada vez; o diálogo volta com o que foi digitado e nada é gravado
	@Test
	public void vendedorSemCodigoSenhaOuFilialMostraOErroENaoGrava() {
		AlertDialog d = abrirConfiguracao("Vendedor");
		escrever(d, R.id.etSenhaVendedor, "segredo");
		escrever(d, R.id.etFilialVendedor, "3");
		escrever(d, R.id.etCnpjFilial, "27905466000273");
		salvar(d);
		// A failed save dismisses the original dialog and shows a fresh one, so the later steps
		// write into erro and fetch it again after each salvar.
		AlertDialog erro = ultimoDialogo();
		assertNotSame(d, erro);
		assertFalse(d.isShowing());
		assertEquals("O código do vendedor não foi informado.", texto(erro, R.id.tvErrorConfVendedor));
		assertEquals("segredo", texto(erro, R.id.etSenhaVendedor));
		assertEquals("27905466000273", texto(erro, R.id.etCnpjFilial));
		// ID still 0 shows the default row was left untouched by the rejected save.
		assertEquals("0", configuracao("ID"));

		escrever(erro, R.id.etIdVendedor, "9");
		// Each round fills the field that failed before and clears the next one, so the three
		// messages appear in the order code, password, branch.
		escrever(erro, R.id.etSenhaVendedor, "");
		salvar(erro);
		erro = ultimoDialogo();
		assertEquals("A senha do vendedor não foi informada.", texto(erro, R.id.tvErrorConfVendedor));

		escrever(erro, R.id.etSenhaVendedor, "segredo");
		escrever(erro, R.id.etFilialVendedor, "");
		salvar(erro);
		erro = ultimoDialogo();
		assertEquals("A filial do vendedor não foi informada.", texto(erro, R.id.tvErrorConfVendedor));
		assertEquals("0", configuracao("ID"));

		// CNPJ inválido: o rótulo avisa ao voltar ao campo
		EditText cnpj = (EditText) erro.findViewById(R.id.etCnpjFilial);
		cnpj.setText("11222333000100");
		// Focus moves away and then back to the CNPJ field after the text is set, so the label is
		// checked on return to the field.
		erro.findViewById(R.id.etIdVendedor).requestFocus();
		cnpj.requestFocus();
		assertEquals("CNPJ da filial - Inválido.", texto(erro, R.id.tvCnpjFilial));

		escrever(erro, R.id.etFilialVendedor, "3");
		// The save succeeds while the label still says the CNPJ is invalid, so only code, password
		// and branch block saving here.
		salvar(erro);
		assertEquals("Configuração cadastrada com sucesso.", ultimoToast());
		assertEquals("9", configuracao("ID"));
		assertEquals("3", configuracao("FILIAL"));
	}

	@Test
	public void selecaoGravaAgrupamentoParceiroImagensEstoqueEBuscaDeProdutos() {
		// Defaults with nothing saved: grouping level 1, partner by razão social, product search
		// by description.
		AlertDialog d = abrirConfiguracao("Seleção");
		assertTrue(marcado(d, R.id.rbConfSelecaoNivel1));
		assertTrue(marcado(d, R.id.rbConfParceiroRazaoSocial));
		assertEquals("Descrição", texto(d, R.id.edSelecaoProduto));
		marcar(d, R.id.rbConfSelecaoNivel2);
		marcar(d, R.id.rbConfParceiroFantasia);
		marcar(d, R.id.rbConfExibirImagens);
		marcar(d, R.id.rbMostrarProdutosNao);

		// The search field opens a second dialog, and the barcode button closes it, updates the
		// field and stores "2" in selecao_produto before Salvar is pressed.
		d.findViewById(R.id.edSelecaoProduto).performClick();
		idle();
		AlertDialog filtro = ultimoDialogo();
		filtro.findViewById(R.id.bFiltroCodigoBarras).performClick();
		idle();
		assertFalse(filtro.isShowing());
		assertEquals("Código de Barras", texto(d, R.id.edSelecaoProduto));
		assertEquals("2", Preference.get(ctx(), "selecao_produto"));
		salvar(d);

		assertEquals("NIVEL 2", configuracao("AGRUPAMENTO"));
		assertEquals("FANTASIA", configuracao("PARCEIRO"));
		// The Fantasia choice also sets the static VariavelParceiro.filtro to 2, the same field
		// TesteComParceiro resets to 1.
		assertEquals(2, VariavelParceiro.filtro);
		assertEquals("S", local("EXIBIR_IMAGENS_PRODUTOS"));
		assertEquals("N", local("EXIBIR_PRODUTOS_SEM_ESTOQUE"));

		AlertDialog reaberto = abrirItem("Seleção");
		assertTrue(marcado(reaberto, R.id.rbConfSelecaoNivel2));
		assertTrue(marcado(reaberto, R.id.rbConfParceiroFantasia));
		assertTrue(marcado(reaberto, R.id.rbConfExibirImagens));
		assertTrue(marcado(reaberto, R.id.rbMostrarProdutosNao));
		assertEquals("Código de Barras", texto(reaberto, R.id.edSelecaoProduto));
	}

	// a lista de clientes passa a usar o tamanho escolhido
	@Test
	public void tamanhoDaFonteValeParaAsListas() {
		AlertDialog d = abrirConfiguracao("Tamanho da Fonte");
		Spinner tamanhos = (Spinner) d.findViewById(R.id.spTamanhoFontes);
		assertEquals("12", tamanhos.getSelectedItem());
		// Position 6 is the entry that is stored and shown again as 16.
		tamanhos.setSelection(6);
		salvar(d);

		assertEquals(16, preferencias().getInt("TamanhoFonte", 0));
		// Saving only the font still leaves exactly one CONFIGURACAO row, with the default
		// grouping NIVEL 1.
		assertEquals("1", valor("SELECT COUNT(*) FROM CONFIGURACAO"));
		assertEquals("NIVEL 1", configuracao("AGRUPAMENTO"));
		assertEquals("16", ((Spinner) abrirItem("Tamanho da Fonte").findViewById(R.id.spTamanhoFontes)).getSelectedItem());

		// A client inserted straight into PARCEIROS gives the Clientes list one row whose text
		// size can be measured.
		banco().execSQL("INSERT INTO PARCEIROS (PARCEIROS, RAZAO_SOCIAL, SINCRONIZADO) VALUES (5, 'MERCADO SOL', 0)");
		menu("Clientes");
		TextView nome = (TextView) linha(UltraGestaoFVActivity.conteudoMenu, 0).findViewById(R.id.tvNomeCliente);
		assertEquals("MERCADO SOL", nome.getText().toString());
		// getTextSize is in pixels, so the expected value is 16 sp times scaledDensity; at a
		// scaledDensity of 1.0 that is 16.0.
		assertEquals(16 * ctx().getResources().getDisplayMetrics().scaledDensity, nome.getTextSize(), 0.01);
	}

	// o número inicial vira o piso do código dos novos pedidos
	@Test
	public void outrosGravaLikeENumeroInicialDosPedidos() {
		AlertDialog d = abrirConfiguracao("Outros");
		// Defaults: like on, initial number 1, and the product-screen radio group hidden.
		assertTrue(marcado(d, R.id.rbLikeSimOutros));
		assertEquals("1", texto(d, R.id.edInicialPedido));
		assertFalse(d.findViewById(R.id.rgTelaProdutoOutros).isShown());
		marcar(d, R.id.rbLikeNaoOutros);
		escrever(d, R.id.edInicialPedido, "500");
		salvar(d);

		assertEquals("N", configuracao("LIKE"));
		assertEquals(500, preferencias().getInt("NumeroInicialPedidos", 0));
		// With no orders stored, buscaCodigoMaximo returns the saved initial number, 500.
		assertEquals(500, new PedidosDAO(ctx()).buscaCodigoMaximo());

		AlertDialog reaberto = abrirItem("Outros");
		assertTrue(marcado(reaberto, R.id.rbLikeNaoOutros));
		assertEquals("500", texto(reaberto, R.id.edInicialPedido));
	}

	// com o número inicial apagado o resto é gravado e o número fica o que era
	@Test
	public void outrosSemNumeroInicialMantemONumeroGravado() {
		AlertDialog d = abrirConfiguracao("Outros");
		escrever(d, R.id.edInicialPedido, "500");
		salvar(d);

		d = abrirItem("Outros");
		marcar(d, R.id.rbLikeNaoOutros);
		// The cleared field must not replace the stored 500; the LIKE choice is still saved and
		// the dialog closes.
		escrever(d, R.id.edInicialPedido, "");
		salvar(d);

		assertFalse(d.isShowing());
		assertEquals("N", configuracao("LIKE"));
		assertEquals(500, preferencias().getInt("NumeroInicialPedidos", 0));
	}

	// e a escolha de "like" (Outros) continua a mesma
	@Test
	public void impressaoAutomatica() {
		AlertDialog outros = abrirConfiguracao("Outros");
		// LIKE is set to N first, so the check after the Impressão save shows that save leaves the
		// CONFIGURACAO LIKE column alone.
		marcar(outros, R.id.rbLikeNaoOutros);
		salvar(outros);

		AlertDialog d = abrirItem("Impressão");
		// Automatic printing starts on yes.
		assertTrue(marcado(d, R.id.rdbSim));
		marcar(d, R.id.rdbNao);
		salvar(d);

		assertEquals("Configuração cadastrada com sucesso.", ultimoToast());
		assertEquals("N", local("IMPRESSAO_AUTOMATICA"));
		assertEquals("N", configuracao("LIKE"));
		assertTrue(marcado(abrirItem("Impressão"), R.id.rdbNao));
	}

	@Test
	public void produtosGravaUnidadePadraoETecladoAposAdicionar() {
		AlertDialog d = abrirConfiguracao("Produtos");
		marcar(d, R.id.rdbUnidadePadraoNao);
		marcar(d, R.id.rbAbrirTecladoNao);
		salvar(d);

		assertEquals("N", local("EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO"));
		// The keyboard choice is stored as the radio's index, "1" for Não, not as S or N.
		assertEquals("1", local("ABRIR_TECLADO_AFTER_INSERT"));
		// ID 0 shows the Produtos save leaves the CONFIGURACAO row in place.
		assertEquals("0", configuracao("ID")); // a linha de CONFIGURACAO não é apagada

		AlertDialog reaberto = abrirItem("Produtos");
		assertTrue(marcado(reaberto, R.id.rdbUnidadePadraoNao));
		assertTrue(marcado(reaberto, R.id.rbAbrirTecladoNao));
	}

	@Test
	public void pedidosGravaDiasPdfEObservacao() {
		AlertDialog d = abrirConfiguracao("Pedidos");
		escrever(d, R.id.edDiasSync, "30");
		marcar(d, R.id.rbPdfPedidoSim);
		marcar(d, R.id.rbObsPedidoInterna);
		salvar(d);

		assertEquals("30", local("DIAS_SINCRONIZACAO_PEDIDOS"));
		assertEquals("S", local("GERAR_PDF_PEDIDO"));
		// Observation place is stored as an index: Interna is "1".
		assertEquals("1", local("ONDE_GRAVAR_OBS_PEDIDO"));

		AlertDialog reaberto = abrirItem("Pedidos");
		assertEquals("30", texto(reaberto, R.id.edDiasSync));
		assertTrue(marcado(reaberto, R.id.rbPdfPedidoSim));
		assertTrue(marcado(reaberto, R.id.rbObsPedidoInterna));
	}

	@Test
	public void catalogoGravaColunasTamanhoFiltroEPreco() {
		AlertDialog d = abrirConfiguracao("Catálogo");
		escrever(d, R.id.edNumColumns, "4");
		marcar(d, R.id.rbGrande);
		marcar(d, R.id.rbFiltroSecaoSim);
		marcar(d, R.id.rbViewPriceNao);
		salvar(d);

		assertEquals("4", local("NUM_COLUNAS_CATALOGO_PRODUTOS"));
		// Size and both switches are stored as radio indices: Grande is 2, section filter Sim is
		// 1, price Não is 1.
		assertEquals("2", local("TAMANHO_COLUNAS_CATALOGO_PRODUTOS"));
		assertEquals("1", local("EXIBIR_FILTRO_SECAO"));
		assertEquals("1", local("EXIBIR_PRECO_CATALOGO"));

		AlertDialog reaberto = abrirItem("Catálogo");
		assertEquals("4", texto(reaberto, R.id.edNumColumns));
		assertTrue(marcado(reaberto, R.id.rbGrande));
		assertTrue(marcado(reaberto, R.id.rbFiltroSecaoSim));
		assertTrue(marcado(reaberto, R.id.rbViewPriceNao));
	}

	// Posições dos RadioGroups: sem nada gravado o diálogo abre na posição 0, que é o padrão de quem lê
	// (catálogo sem filtro e com preço, observação normal, teclado reaberto); cada tamanho grava a sua posição
	@Test
	public void cadaPosicaoDosRadioGroupsGravaOSeuIndice() {
		AlertDialog produtos = abrirConfiguracao("Produtos");
		assertTrue(marcado(produtos, R.id.rdbUnidadePadraoSim));
		assertTrue(marcado(produtos, R.id.rbAbrirTecladoSim));
		produtos.findViewById(R.id.ibCancelar).performClick();
		AlertDialog pedidos = abrirItem("Pedidos");
		assertTrue(marcado(pedidos, R.id.rbPdfPedidoNao));
		assertTrue(marcado(pedidos, R.id.rbObsPedidoNormal));
		pedidos.findViewById(R.id.ibCancelar).performClick();

		AlertDialog catalogo = abrirItem("Catálogo");
		assertTrue(marcado(catalogo, R.id.rbPequeno));
		assertTrue(marcado(catalogo, R.id.rbFiltroSecaoNao));
		assertTrue(marcado(catalogo, R.id.rbViewPriceSim));
		// Sizes in index order 0 to 3; each round expects the saved value to equal its position in
		// this array.
		int[] tamanhos = {R.id.rbPequeno, R.id.rbPadrao, R.id.rbGrande, R.id.rbExtraGrande};
		for (int i = 0; i < tamanhos.length; i++) {
			// Each round refills the columns field before choosing the size and saving.
			escrever(catalogo, R.id.edNumColumns, "2");
			marcar(catalogo, tamanhos[i]);
			salvar(catalogo);
			assertEquals(String.valueOf(i), local("TAMANHO_COLUNAS_CATALOGO_PRODUTOS"));
			// The section filter and price radios are never touched, so they stay at index 0
			// (filter Não, price Sim) across all four saves.
			assertEquals("0", local("EXIBIR_FILTRO_SECAO"));
			assertEquals("0", local("EXIBIR_PRECO_CATALOGO"));
			catalogo = abrirItem("Catálogo");
			assertTrue(marcado(catalogo, tamanhos[i]));
		}
	}

	// Limites dos campos numéricos: dias 0 a 180, colunas 1 a 10 (valor fora do intervalo não entra)
	@Test
	public void diasEColunasForaDoIntervaloNaoEntram() {
		AlertDialog pedidos = abrirConfiguracao("Pedidos");
		// 181 is above the 0 to 180 range, so the field rejects it and stays empty, while 180 is
		// kept.
		escrever(pedidos, R.id.edDiasSync, "181");
		assertEquals("", texto(pedidos, R.id.edDiasSync));
		escrever(pedidos, R.id.edDiasSync, "180");
		assertEquals("180", texto(pedidos, R.id.edDiasSync));
		pedidos.findViewById(R.id.ibCancelar).performClick();

		AlertDialog catalogo = abrirItem("Catálogo");
		EditText colunas = (EditText) catalogo.findViewById(R.id.edNumColumns);
		colunas.setText("");
		colunas.append("1");
		// A second "1" would make 11, above the 1 to 10 range, so the field keeps "1".
		colunas.append("1");
		assertEquals("1", colunas.getText().toString());
		// 0 is below the range and is rejected as well.
		colunas.setText("0");
		assertEquals("", colunas.getText().toString());
		colunas.setText("10");
		salvar(catalogo);
		assertEquals("10", local("NUM_COLUNAS_CATALOGO_PRODUTOS"));
	}

	@Test
	public void tributacoesLigaEDesligaOCalculo() {
		AlertDialog d = abrirConfiguracao("Tributações");
		// The switch is only clicked through this reference; marcado reads it as a CompoundButton.
		TextView chave = (TextView) d.findViewById(R.id.swCalcularTributacoes);
		assertFalse(marcado(d, R.id.swCalcularTributacoes));
		// The click turns the switch from off to on, so the save stores S.
		chave.performClick();
		salvar(d);
		assertEquals("S", local("CALCULA_TRIBUTACOES"));

		d = abrirItem("Tributações");
		assertTrue(marcado(d, R.id.swCalcularTributacoes));
		d.findViewById(R.id.swCalcularTributacoes).performClick();
		salvar(d);
		assertEquals("N", local("CALCULA_TRIBUTACOES"));
		assertFalse(marcado(abrirItem("Tributações"), R.id.swCalcularTributacoes));
	}

	// com repesagem habilitada o item Tributações não aparece (Empresa segue abrindo a sua tela)
	@Test
	public void tributacoesSomeComRepesagemHabilitada() {
		// The app is started here because the parameter has to be set before the Configuração menu
		// is built.
		iniciar();
		new ParametrosDAO(ctx()).setParam("HABILITAR_REPESAGEM_FV", "S");
		menu("Configuração");
		// With repesagem on, the list has 12 entries and Empresa is the last one, at index 11.
		assertEquals(12, linhas(UltraGestaoFVActivity.conteudoMenu));
		assertEquals(-1, posicao("Tributações"));
		assertEquals("Empresa", VariavelConfiguracao.configuracaoMenuPOJO.get(11).getTitulo());
		// e "Empresa" abre a tela da empresa, não a de tributações
		assertNotNull(abrirItem("Empresa").findViewById(R.id.btSelectFile));
	}

	// o botão abre o seletor de imagens; a imagem escolhida aparece e o caminho fica gravado
	@Test
	public void empresaGuardaOLogotipoEscolhido() throws Exception {
		// The decoded image is written to the cache directory so a file Uri can be returned as the
		// picker's result.
		File logo = new File(ctx().getCacheDir(), "logo.png");
		Files.write(logo.toPath(), Base64.getDecoder().decode(PNG_1X1));
		AlertDialog d = abrirConfiguracao("Empresa");
		assertNull(((ImageView) d.findViewById(R.id.img)).getDrawable());
		d.findViewById(R.id.btSelectFile).performClick();

		// The button starts a chooser for result with request code 102; the image ACTION_PICK
		// intent is carried inside it as EXTRA_INTENT.
		ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(102, pedido.requestCode);
		Intent escolha = pedido.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, escolha.getAction());
		assertEquals("image/*", escolha.getType());
		// RESULT_OK with the file Uri goes back to the activity, which shows the image and stores
		// its path.
		shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
		idle();

		assertNotNull(((ImageView) d.findViewById(R.id.img)).getDrawable());
		assertEquals(logo.getPath(), local("URL_IMAGE_COMPANY"));
		// Cancel after the pick: the path was already stored when the picker returned, so the
		// reopened dialog still shows the image.
		d.findViewById(R.id.ibCancelar).performClick();
		assertNotNull(((ImageView) abrirItem("Empresa").findViewById(R.id.img)).getDrawable());
	}
}
