/*
 * Drives the Clientes screen of the launcher activity the way a user would, then checks both the
 * screen and the PARCEIROS table. prepararSistema seeds the configuration, a vendor, cities,
 * payment forms, conditions and a partner type, which the form's spinners and the saved rows
 * depend on; gravarClientes adds two existing clients. Each test opens the menu and works through
 * the static views exposed by UltraGestaoFVActivity and CRUDClientes. After each click it redraws
 * the dialogs and idles the main looper so that posted work runs. The city picker refreshes
 * through a timer, so filtrarCidade polls until the list reaches the expected size.
 */
package br.com.ralvitia.UltraFV.clientes;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.CRUDClientes;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.CRUDCidade;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.VariavelCLiente;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.DAO.TipoParceiroDAO;
import br.com.ralvitia.UltraFV.TesteBase;
import br.com.ralvitia.UltraFV.model.Cidade;
import br.com.ralvitia.UltraFV.model.Cliente;
import br.com.ralvitia.UltraFV.model.CondicaoRecebimento;
import br.com.ralvitia.UltraFV.model.FormaPagarReceber;
import br.com.ralvitia.UltraFV.model.Parametro;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.TipoParceiro;
import br.com.ralvitia.UltraFV.newdao.CidadeDAO;
import br.com.ralvitia.UltraFV.newdao.CondicaoRecebimentoDAO;
import br.com.ralvitia.UltraFV.newdao.FormaPagarReceberDAO;
import br.com.ralvitia.UltraFV.newdao.ParametroDAO;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;
import br.com.ralvitia.UltraFV.util.Preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clientes (menu 8): lista, busca, cadastro (com a escolha da cidade), edição e exclusão dos clientes do aparelho.
 */
@Config(shadows = {TabHostReal.class, TabHostReal.AbaReal.class})
public class ClientesTest extends TesteBase {

	// The VariavelCLiente and CRUDClientes fields are static and keep their values between tests
	// in the same process, so each test is reset to no form open, no client selected and an empty
	// Cliente. JUnit runs this after the base class's @Before.
	@Before
	public void limparEstado() {
		VariavelCLiente.telaCadastroCliente = false;
		VariavelCLiente.telaCadastroCidade = false;
		VariavelCLiente.editarCliente = false;
		VariavelCLiente.clienteSelecionado = -1;
		VariavelCLiente.codigoClienteSelecionado = 0;
		VariavelCLiente.cliente = new Cliente();
		VariavelCLiente.codigoForma = 0;
		VariavelCLiente.codigoCondicao = 0;
		VariavelCLiente.codigoTipoParceiro = 0;
		VariavelPedidos.limpaObjetoForm = true;
		CRUDClientes.alerta = false;
	}

	/** Sistema sincronizado (VersaoSistema = verName), vendedor 5 da filial 2 com tabela 3, cidades, formas, condições e tipos. */
	private void prepararSistema() throws Exception {
		// Setting VersaoSistema to the app's verName before the launcher starts marks the system
		// as synchronized. semSincronizarNemSelecionar shows that without it the Novo button
		// refuses to open the form.
		Preference.set(RuntimeEnvironment.getApplication(), "VersaoSistema",
				RuntimeEnvironment.getApplication().getString(R.string.verName));
		iniciar();
		// This must run after iniciar, because the launcher creates the database on its first
		// start. ID 5 and FILIAL 2 come back as VENDEDOR and CODFILIAL of a saved client, and the
		// vendor's price table 3 comes back as TABELA_PRECO.
		banco().execSQL("UPDATE CONFIGURACAO SET ID = 5, FILIAL = '2'");
		Parceiro vendedor = parceiro(5, "VENDEDOR JOSE", "", 0);
		vendedor.setTabelaPreco(3);
		new ParceiroDAO(main).insertCollection(Arrays.asList(vendedor));
		CidadeDAO cidades = new CidadeDAO(main);
		// The three cities give the filters something to tell apart: CURITIBA and CURITIBANOS both
		// match "CURITIBA" and "TIBA", while LONDRINA matches neither.
		cidades.insertObject(new Cidade(4106902, "CURITIBA", "PR"));
		cidades.insertObject(new Cidade(4113700, "LONDRINA", "PR"));
		cidades.insertObject(new Cidade(4204806, "CURITIBANOS", "SC"));
		// Forma 2 and condition 30 are the values the seeded partners carry and the values the new
		// client is expected to save, so the spinner positions picked later must land on these
		// rows.
		new FormaPagarReceberDAO(main).insertObject(new FormaPagarReceber(1, "DINHEIRO", "S", "S", ""));
		new FormaPagarReceberDAO(main).insertObject(new FormaPagarReceber(2, "BOLETO", "S", "S", ""));
		new CondicaoRecebimentoDAO(main).insertObject(new CondicaoRecebimento(10, "A VISTA", 0, "S", "S", "", "0"));
		new CondicaoRecebimentoDAO(main).insertObject(new CondicaoRecebimento(30, "30 DIAS", 30, "S", "S", "", "0"));
		TipoParceiro tipo = new TipoParceiro();
		tipo.setCodigo(4);
		tipo.setDescricao("VAREJO");
		new TipoParceiroDAO(main).insertOrUpdate(Arrays.asList(tipo));
	}

	/** Clientes já cadastrados no aparelho (SINCRONIZADO = 0). */
	private void gravarClientes() throws Exception {
		ParceiroDAO dao = new ParceiroDAO(main);
		// Client 102 sorts first by razão social, so it is row 0 of the list and 101 is row 1.
		dao.insertOrUpdate(parceiro(101, "SUPERMERCADO BOM PRECO", "07.526.557/0001-00", 4113700));
		dao.insertOrUpdate(parceiro(102, "MERCADO SOL LTDA", "11.222.333/0001-81", 4106902));
	}

	private Parceiro parceiro(int codigo, String razao, String cnpj, int cidade) {
		Parceiro p = new Parceiro();
		p.setParceiro(codigo);
		p.setRazaoSocial(razao);
		// The fantasy name is the first word of the razão social, which is why the duplicate-CNPJ
		// toast later shows just MERCADO.
		p.setFantasia(razao.split(" ")[0]);
		p.setCpfCnpj(cnpj);
		p.setRgIe("ISENTO");
		p.setPessoaFj("J");
		p.setEndereco("RUA XV");
		p.setNumero("15");
		p.setBairro("CENTRO");
		p.setCep("80020-000");
		p.setCodCidade(cidade);
		p.setTelefone("(41)99999-0000");
		p.setForma(2);
		p.setCodcondrec(30);
		p.setTipoParceiro(4);
		p.setSincronizado(0);
		return p;
	}

	private ListView lista() {
		return UltraGestaoFVActivity.conteudoMenu;
	}

	private String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Toca em "Novo" e devolve o formulário "Cadastrar Cliente". */
	private AlertDialog abrirCadastro() {
		// novoC is the Novo button of the Clientes screen; the form it shows is read back as the
		// latest AlertDialog.
		UltraGestaoFVActivity.novoC.performClick();
		idle();
		AlertDialog form = ultimoDialogo();
		// The dialog is drawn so its tabs and spinners are measured and laid out, as on a screen,
		// before the test reads them or types into them.
		desenhar(form.getWindow().getDecorView());
		return form;
	}

	/** Preenche uma pessoa jurídica válida (menos a cidade). */
	private void preencherJuridica() {
		CRUDClientes.eNome.setText("padaria estrela ltda");
		CRUDClientes.eFantasia.setText("padaria estrela");
		CRUDClientes.eCnpj.setText("11444777000161");
		CRUDClientes.eIe.setText("9012345678");
		CRUDClientes.eEndereco.setText("rua das palmeiras");
		CRUDClientes.eNumero.setText("45");
		CRUDClientes.eBairro.setText("batel");
		CRUDClientes.eCep.setText("80420-090");
		CRUDClientes.eTelefone.setText("41988887777");
		CRUDClientes.eEmail.setText("compras@estrela.com.br");
	}

	// Filtering by CURITIBA leaves CURITIBA and CURITIBANOS; row 0 is CURITIBA, code 4106902,
	// which is the city the saved rows expect.
	private void escolherCidadeCuritiba() {
		CRUDClientes.eCidade.performClick();
		idle();
		filtrarCidade("CURITIBA", 2);
		linha(CRUDCidade.lListaCidade, 0).performClick();
		idle();
	}

	/** Digita no filtro de cidades e espera o timer de 1 s refazer a lista (no máximo 10 s). */
	private void filtrarCidade(String texto, int linhasEsperadas) {
		// The filter runs through a one-second java.util.Timer off the main thread. The loop
		// therefore sleeps in real time and idles the main looper every 100 ms so that the
		// refreshed adapter reaches the ListView.
		CRUDCidade.eFiltroCidade.setText(texto);
		long fim = System.currentTimeMillis() + 10000;
		while (linhas(CRUDCidade.lListaCidade) != linhasEsperadas && System.currentTimeMillis() < fim) {
			try { Thread.sleep(100); } catch (InterruptedException e) { }
			idle();
		}
		// The count is asserted again after the loop, so a filter that never reaches the expected
		// size within 10 s fails and shows the actual count.
		assertEquals(linhasEsperadas, linhas(CRUDCidade.lListaCidade));
	}

	private void selecionar(AlertDialog form, int spinnerId, int posicao) {
		Spinner s = (Spinner) form.findViewById(spinnerId);
		// Android's AdapterView reports a selection change during layout, so the dialog is redrawn
		// right after setSelection for the form to see the new choice.
		s.setSelection(posicao);
		desenhar(form.getWindow().getDecorView());
	}

	private void salvar(AlertDialog form) {
		((Button) form.findViewById(R.id.ibSalvarCliente)).performClick();
		idle();
	}

	private int aba(AlertDialog form) {
		// This works only because TabHostReal lets the dialog's TabHost run real Android code. In
		// the checks below, tab 0 is Dados, 1 is Endereço and 2 is Contato.
		return ((TabHost) form.findViewById(R.id.thTabHostCliente)).getCurrentTab();
	}

	@Test
	public void listarClientes() throws Exception {
		prepararSistema();
		gravarClientes();
		menu("Clientes");

		assertEquals(View.VISIBLE, UltraGestaoFVActivity.novoC.getVisibility());
		// só os do aparelho (o vendedor sincronizado fica de fora), por razão social
		assertEquals(2, linhas(lista()));
		// Row 0 is 102 MERCADO SOL LTDA, ahead of SUPERMERCADO BOM PRECO because the list is
		// ordered by razão social. The city column shows the name looked up from CODCIDADE
		// 4106902.
		View primeira = linha(lista(), 0);
		assertEquals("102", texto(primeira, R.id.tvCodigoCliente));
		assertEquals("MERCADO SOL LTDA", texto(primeira, R.id.tvNomeCliente));
		assertEquals("CURITIBA", texto(primeira, R.id.tvCidadeCliente));
		assertEquals("LONDRINA", texto(linha(lista(), 1), R.id.tvCidadeCliente));

		// Clicking row 1 selects client 101: its code is stored in VariavelCLiente, and the row
		// gets a distinct background, which is read after the list is redrawn.
		linha(lista(), 1).performClick();
		idle();
		assertEquals(101, VariavelCLiente.codigoClienteSelecionado);
		assertEquals(0xFFD5D7DB, ((android.graphics.drawable.ColorDrawable) linha(lista(), 1).getBackground()).getColor());
	}

	@Test
	public void buscarClientes() throws Exception {
		prepararSistema();
		gravarClientes();
		// A third client that contains PA and PAI but starts with neither MER nor PADARIA, used by
		// the like checks below.
		new ParceiroDAO(main).insertOrUpdate(parceiro(103, "LANCHES PAPAI", "", 4106902));
		menu("Clientes");

		// sem "like": começa com o texto
		UltraGestaoFVActivity.buscaC.setText("mer");
		idle();
		// Lowercase "mer" matches MERCADO SOL LTDA, so the search ignores case. SUPERMERCADO BOM
		// PRECO contains the text but does not start with it, so it is left out; a single idle
		// after setText is enough for the list to update.
		assertEquals(1, linhas(lista()));
		assertEquals("MERCADO SOL LTDA", texto(linha(lista(), 0), R.id.tvNomeCliente));

		// com "like": contém o texto
		UltraGestaoFVActivity.cbLikeParceiroC.setChecked(true);
		UltraGestaoFVActivity.buscaC.setText("MERCADO");
		idle();
		// With like on, MERCADO is found inside both MERCADO SOL LTDA and SUPERMERCADO BOM PRECO.
		assertEquals(2, linhas(lista()));
		// "PAI" começa logo depois de um "PA" que não fecha
		UltraGestaoFVActivity.buscaC.setText("PAI");
		idle();
		assertEquals(1, linhas(lista()));
		assertEquals("LANCHES PAPAI", texto(linha(lista(), 0), R.id.tvNomeCliente));
		// No client contains PADARIA, so the list ends up with no rows.
		UltraGestaoFVActivity.buscaC.setText("PADARIA");
		idle();
		assertEquals(0, linhas(lista()));
	}

	@Test
	public void cadastrarCliente() throws Exception {
		prepararSistema();
		menu("Clientes");
		AlertDialog form = abrirCadastro();
		assertEquals("Cadastrar Cliente", shadowOf(form).getTitle().toString());
		// The form has four tabs; the count can be read only because the TabHost shadow is
		// replaced.
		assertEquals(4, ((TabHost) form.findViewById(R.id.thTabHostCliente)).getTabWidget().getTabCount());
		// A new form starts as pessoa jurídica.
		assertTrue(CRUDClientes.rbJuridica.isChecked());

		preencherJuridica();
		escolherCidadeCuritiba();
		// Checking cbCloneEmailCliente copies the e-mail into the XML e-mail, which is why EMAIL
		// and EMAIL_XML are equal in the saved row.
		form.findViewById(R.id.cbCloneEmailCliente).performClick();
		// Positions 2, 3 and 1 are expected to pick forma 2, condition 30 and type 4.
		// editarCliente reads the same positions 2 and 3 back for a client with forma 2 and
		// condition 30.
		selecionar(form, R.id.sFormaCliente, 2);
		selecionar(form, R.id.sCondicaoCliente, 3);
		selecionar(form, R.id.sTipoParceiro, 1);
		salvar(form);

		assertEquals("Cliente salvo com sucesso. ", ultimoToast());
		assertFalse(form.isShowing());
		assertEquals("1", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));
		String sql = "SELECT PARCEIROS || '|' || RAZAO_SOCIAL || '|' || FANTASIA || '|' || CPFCNPJ || '|' || RGIE || '|' || PESSOA_FJ"
				+ " || '|' || ENDERECO || '|' || NUMERO || '|' || BAIRRO || '|' || CEP || '|' || CODCIDADE || '|' || MUNICIPIO || '|' || UF"
				+ " || '|' || TELEFONE || '|' || EMAIL || '|' || EMAIL_XML || '|' || FORMA || '|' || CODCONDREC || '|' || TIPO_PARCEIRO"
				+ " || '|' || CODFILIAL || '|' || VENDEDOR || '|' || TABELA_PRECO || '|' || ATIVO FROM PARCEIROS WHERE SINCRONIZADO = 0";
		// The saved row is normalized. Name, fantasy name, street and bairro are uppercased, while
		// the e-mail stays lowercase. 41988887777 becomes (41)98888-7777, and the CNPJ is kept as
		// typed, without a mask. City name and UF are copied from the chosen city. CODFILIAL 2,
		// VENDEDOR 5 and TABELA_PRECO 3 come from the seeded configuration and vendor. The
		// expected code is 6, while the only partner stored beforehand is the vendor with code 5.
		assertEquals("6|PADARIA ESTRELA LTDA|PADARIA ESTRELA|11444777000161|9012345678|J|RUA DAS PALMEIRAS|45|BATEL|80420-090"
				+ "|4106902|CURITIBA|PR|(41)98888-7777|compras@estrela.com.br|compras@estrela.com.br|2|30|4|2|5|3|S", valor(sql));
		// a lista mostra o novo cliente
		assertEquals(1, linhas(lista()));
		assertEquals("PADARIA ESTRELA LTDA", texto(linha(lista(), 0), R.id.tvNomeCliente));
	}

	@Test
	public void escolherCidade() throws Exception {
		prepararSistema();
		// A fourth city, so the picker opens with four rows and ARAQ has exactly one match.
		new CidadeDAO(main).insertObject(new Cidade(3503208, "ARARAQUARA", "SP"));
		menu("Clientes");
		AlertDialog form = abrirCadastro();

		CRUDClientes.eCidade.performClick();
		idle();
		AlertDialog cidades = ultimoDialogo();
		assertEquals("Cidades", shadowOf(cidades).getTitle().toString());
		assertEquals(4, linhas(CRUDCidade.lListaCidade));
		// CONFIGURACAO.LIKE = 'S' (padrão): o nome contém o texto, também logo depois de um começo que não fecha
		filtrarCidade("ARAQ", 1);
		// TIBA matches CURITIBA and CURITIBANOS, in that order, so row 1 is CURITIBANOS - SC.
		filtrarCidade("TIBA", 2);
		assertEquals("CURITIBA", texto(linha(CRUDCidade.lListaCidade, 0), R.id.tvCidadeCidade));
		assertEquals("SC", texto(linha(CRUDCidade.lListaCidade, 1), R.id.tvUfCidade));
		// Picking a city closes only the picker. It fills eCidade with "name - UF" and eCodigo
		// with the city code, and clears telaCadastroCidade.
		linha(CRUDCidade.lListaCidade, 1).performClick();
		idle();

		assertFalse(cidades.isShowing());
		assertTrue(form.isShowing());
		assertEquals("CURITIBANOS - SC", CRUDClientes.eCidade.getText().toString());
		assertEquals("4204806", CRUDClientes.eCodigo.getText().toString());
		assertFalse(VariavelCLiente.telaCadastroCidade);
	}

	@Test
	public void filtrosDaCidade() throws Exception {
		prepararSistema();
		// LIKE is a CONFIGURACAO column; setting it to N switches the picker to prefix matching
		// for this test.
		banco().execSQL("UPDATE CONFIGURACAO SET LIKE = 'N'");
		menu("Clientes");
		abrirCadastro();
		CRUDClientes.eCidade.performClick();
		idle();

		// LIKE = 'N': o nome começa com o texto
		filtrarCidade("TIBA", 0);
		filtrarCidade("CURITIBA", 2);
		// um número filtra pelo código
		filtrarCidade("4113700", 1);
		assertEquals("LONDRINA", texto(linha(CRUDCidade.lListaCidade, 0), R.id.tvCidadeCidade));
		// "Cancelar" fecha a lista sem preencher a cidade
		ultimoDialogo().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("", CRUDClientes.eCidade.getText().toString());
		assertFalse(VariavelCLiente.telaCadastroCidade);
	}

	@Test
	public void editarCliente() throws Exception {
		prepararSistema();
		gravarClientes();
		menu("Clientes");

		// Row 0 is client 102; editarC opens the same form, filled from the stored row.
		linha(lista(), 0).performClick();
		idle();
		UltraGestaoFVActivity.editarC.performClick();
		idle();
		AlertDialog form = ultimoDialogo();
		desenhar(form.getWindow().getDecorView());
		assertEquals("MERCADO SOL LTDA", CRUDClientes.eNome.getText().toString());
		assertEquals("11.222.333/0001-81", CRUDClientes.eCnpj.getText().toString());
		// Here the city field shows just the name, while choosing a city in the picker shows "name
		// - UF".
		assertEquals("CURITIBA", CRUDClientes.eCidade.getText().toString());
		assertEquals(2, ((Spinner) form.findViewById(R.id.sFormaCliente)).getSelectedItemPosition());
		assertEquals(3, ((Spinner) form.findViewById(R.id.sCondicaoCliente)).getSelectedItemPosition());

		CRUDClientes.eNome.setText("MERCADO SOL E LUA LTDA");
		CRUDClientes.eBairro.setText("AGUA VERDE");
		// The edit updates row 102 in place, so the count of device rows stays at 2. The CNPJ
		// keeps its mask, and city, forma, condition and type are unchanged.
		salvar(form);

		assertEquals("Cliente Editado com sucesso. ", ultimoToast());
		assertEquals("2", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));
		assertEquals("MERCADO SOL E LUA LTDA|AGUA VERDE|11.222.333/0001-81|4106902|2|30|4",
				valor("SELECT RAZAO_SOCIAL || '|' || BAIRRO || '|' || CPFCNPJ || '|' || CODCIDADE || '|' || FORMA || '|' || CODCONDREC"
						+ " || '|' || TIPO_PARCEIRO FROM PARCEIROS WHERE PARCEIROS = 102"));
		assertEquals("MERCADO SOL E LUA LTDA", texto(linha(lista(), 0), R.id.tvNomeCliente));
	}

	@Test
	public void excluirCliente() throws Exception {
		prepararSistema();
		gravarClientes();
		// An order linked to client 101 blocks its deletion; client 102 has no order.
		banco().execSQL("INSERT INTO PEDIDOS (CODPEDIDO, MD5, CODPARCEIRO, DATA, STATUS, ENVIADO, PEDIDOCONCLUIDO)"
				+ " VALUES (1, 'md5x', 101, '2024-05-02', 'A SINCRONIZAR', 'N', 'S')");
		menu("Clientes");

		// 102 sem pedidos: excluído
		linha(lista(), 0).performClick();
		idle();
		UltraGestaoFVActivity.excluirC.performClick();
		idle();
		AlertDialog confirma = ultimoDialogo();
		assertEquals("Deseja realmente excluir o cliente MERCADO SOL LTDA? ", shadowOf(confirma).getMessage().toString());
		confirma.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Cliente excluido com sucesso.", ultimoToast());
		assertNull(valor("SELECT PARCEIROS FROM PARCEIROS WHERE PARCEIROS = 102"));
		// After the deletion only 101 is left, so it becomes row 0 for the second attempt.
		assertEquals(1, linhas(lista()));

		// 101 tem pedido: recusado, nada apagado
		linha(lista(), 0).performClick();
		idle();
		UltraGestaoFVActivity.excluirC.performClick();
		idle();
		// The confirmation is accepted, yet the row stays because of the linked order.
		ultimoDialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Não foi possível excluir o parceiro. \nMotivo: O Parceiro já tem pedido(s) vinculado(s), exclua-os primeiro antes de excluir o parceiro.", ultimoToast());
		assertEquals("101", valor("SELECT PARCEIROS FROM PARCEIROS WHERE PARCEIROS = 101"));
	}

	@Test
	public void semSincronizarNemSelecionar() throws Exception {
		// prepararSistema is skipped, so VersaoSistema is not set to verName; the clients are
		// still written directly through the DAO.
		iniciar();
		gravarClientes();
		menu("Clientes");

		// VersaoSistema diferente de verName: o cadastro não abre
		AlertDialog antes = ultimoDialogo();
		UltraGestaoFVActivity.novoC.performClick();
		idle();
		assertEquals("Não será permitido cadastrar cliente, por favor, sincronize seu sistema!.", ultimoToast());
		// Comparing by identity with the dialog seen before the click proves that no new dialog
		// was shown.
		assertTrue(ultimoDialogo() == antes);

		// editar / excluir sem cliente selecionado
		UltraGestaoFVActivity.editarC.performClick();
		idle();
		assertEquals("Informe um cliente.", ultimoToast());
		UltraGestaoFVActivity.excluirC.performClick();
		idle();
		assertEquals("Não foi possivel excluir o Cliente.", ultimoToast());
		assertTrue(ultimoDialogo() == antes);
		// Both rows survive; no vendor was seeded here, so the table holds only the two clients.
		assertEquals("2", valor("SELECT COUNT(*) FROM PARCEIROS"));
	}

	@Test
	public void checagensPessoaJuridica() throws Exception {
		prepararSistema();
		menu("Clientes");
		AlertDialog form = abrirCadastro();
		preencherJuridica();
		escolherCidadeCuritiba();

		// nome vazio e CNPJ com dígito errado: aba Dados, nada gravado
		CRUDClientes.eNome.setText("");
		// 11444777000161 carries the correct CNPJ check digits (6, then 1), so ending it in 2
		// makes it invalid.
		CRUDClientes.eCnpj.setText("11444777000162");
		((TabHost) form.findViewById(R.id.thTabHostCliente)).setCurrentTab(3);
		salvar(form);
		assertEquals(0, aba(form));
		assertEquals("Nome / Razão social : * - Não informado.", CRUDClientes.tNome.getText().toString());
		assertEquals("CNPJ : * - Inválido.", CRUDClientes.tCnpj.getText().toString());
		assertTrue(form.isShowing());

		// CEP com 7 dígitos: aba Endereço
		CRUDClientes.eNome.setText("PADARIA ESTRELA LTDA");
		// The masked form of the CNPJ is accepted too. A label returns to its plain text once its
		// field is valid, as the name label shows.
		CRUDClientes.eCnpj.setText("11.444.777/0001-61");
		// Seven digits instead of the eight in 80420090.
		CRUDClientes.eCep.setText("8042009");
		salvar(form);
		assertEquals("Nome / Razão social : *", CRUDClientes.tNome.getText().toString());
		assertEquals(1, aba(form));
		assertEquals("CEP : * - Inválido.", CRUDClientes.tCep.getText().toString());

		// e-mail sem domínio e telefone incompleto: aba Contato
		CRUDClientes.eCep.setText("80420090");
		CRUDClientes.eEmail.setText("compras@estrela");
		// An area code plus five digits is too short to be a valid phone.
		CRUDClientes.eTelefone.setText("4198888");
		salvar(form);
		assertEquals(2, aba(form));
		assertEquals("E-mail : - Inválido.", CRUDClientes.tEmail.getText().toString());
		assertEquals("Telefone : - Inválido.", CRUDClientes.tTelefone.getText().toString());

		// contato exigido pelo parâmetro FV_EXIGE_CONTATO_PARCEIRO
		new ParametroDAO(main).insertObject(new Parametro("FV_EXIGE_CONTATO_PARCEIRO", "S"));
		CRUDClientes.eEmail.setText("compras@estrela.com.br");
		CRUDClientes.eTelefone.setText("41988887777");
		salvar(form);
		assertEquals(2, aba(form));
		assertEquals("Contato : - Não informado.", CRUDClientes.tContato.getText().toString());
		assertEquals("E-mail do contato : - Não informado.", CRUDClientes.tEmailContato.getText().toString());
		// None of the failed attempts wrote a row.
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));

		CRUDClientes.eContato.setText("MARIA");
		// The contact phone is stored formatted as (41)97777-6666, and the CNPJ keeps the mask it
		// was typed with.
		CRUDClientes.edTelefoneContato.setText("41977776666");
		CRUDClientes.edEmailContato.setText("maria@estrela.com.br");
		salvar(form);
		assertEquals("Cliente salvo com sucesso. ", ultimoToast());
		assertEquals("MARIA|(41)97777-6666|maria@estrela.com.br|11.444.777/0001-61",
				valor("SELECT CONTATO || '|' || TELEFONE_CONTATO1 || '|' || EMAIL_CONTATO1 || '|' || CPFCNPJ FROM PARCEIROS WHERE SINCRONIZADO = 0"));
	}

	@Test
	public void checagensPessoaFisicaEDuplicidade() throws Exception {
		prepararSistema();
		gravarClientes();
		menu("Clientes");
		AlertDialog form = abrirCadastro();
		preencherJuridica();
		escolherCidadeCuritiba();

		// CNPJ já cadastrado em outro parceiro
		CRUDClientes.eCnpj.setText("11.222.333/0001-81");
		salvar(form);
		assertEquals("Já existe um parceiro cadastrado CPF/CNPJ informado: MERCADO", ultimoToast());
		assertEquals("2", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));

		// pessoa física: CPF com dígito errado, RG vazio, data inexistente
		CRUDClientes.rbFisica.performClick();
		idle();
		assertEquals(View.VISIBLE, CRUDClientes.eCpf.getVisibility());
		assertEquals(View.GONE, CRUDClientes.eCnpj.getVisibility());
		CRUDClientes.eNome.setText("ANA PAULA SOUZA");
		// 529.982.247 has the check digits 2 and 5, so -24 fails. 1991 is not a leap year, so
		// 29/02/1991 is rejected, while 29/02/1992 is accepted below.
		CRUDClientes.eCpf.setText("529.982.247-24");
		CRUDClientes.eDataNascimento.setText("29/02/1991");
		salvar(form);
		assertEquals(0, aba(form));
		assertEquals("CPF : * - Inválido.", CRUDClientes.tCpf.getText().toString());
		assertEquals("RG : * - Não informado.", CRUDClientes.tRg.getText().toString());
		assertEquals("Data de nascimento : - Inválida (DD/MM/AAAA).", CRUDClientes.tDataNascimento.getText().toString());

		CRUDClientes.eCpf.setText("529.982.247-25");
		CRUDClientes.eRg.setText("12345678");
		CRUDClientes.eDataNascimento.setText("29/02/1992");
		salvar(form);
		assertEquals("Cliente salvo com sucesso. ", ultimoToast());
		// For a pessoa física, FANTASIA is saved equal to the name even though eFantasia still
		// holds the value from preencherJuridica, and RGIE receives the RG.
		assertEquals("ANA PAULA SOUZA|ANA PAULA SOUZA|529.982.247-25|12345678|29/02/1992|F",
				valor("SELECT RAZAO_SOCIAL || '|' || FANTASIA || '|' || CPFCNPJ || '|' || RGIE || '|' || DATA_NASCIMENTO || '|' || PESSOA_FJ"
						+ " FROM PARCEIROS WHERE PESSOA_FJ = 'F'"));
	}

	// data com um número fora do lugar: aba Dados, nada gravado; contato exigido: só o e-mail do contato não basta
	@Test
	public void dataMalDigitadaEContatoSoComEmail() throws Exception {
		prepararSistema();
		menu("Clientes");
		AlertDialog form = abrirCadastro();
		preencherJuridica();
		escolherCidadeCuritiba();
		CRUDClientes.rbFisica.performClick();
		idle();
		CRUDClientes.eNome.setText("ANA PAULA SOUZA");
		CRUDClientes.eCpf.setText("529.982.247-25");
		CRUDClientes.eRg.setText("12345678");
		// A one-digit day and a five-digit year do not fit DD/MM/AAAA.
		CRUDClientes.eDataNascimento.setText("5/10/19900");
		salvar(form);
		assertEquals(0, aba(form));
		assertEquals("Data de nascimento : - Inválida (DD/MM/AAAA).", CRUDClientes.tDataNascimento.getText().toString());
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));

		// Contact becomes required while only the contact e-mail is typed, so the contact name and
		// the contact phone are flagged.
		new ParametroDAO(main).insertObject(new Parametro("FV_EXIGE_CONTATO_PARCEIRO", "S"));
		CRUDClientes.eDataNascimento.setText("05/10/1990");
		CRUDClientes.edEmailContato.setText("maria@estrela.com.br");
		salvar(form);
		assertEquals(2, aba(form));
		assertEquals("Contato : - Não informado.", CRUDClientes.tContato.getText().toString());
		assertEquals("Telefone do contato : - Não informado.", CRUDClientes.tTelefoneContato.getText().toString());
		assertTrue(form.isShowing());
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));
	}

	// o e-mail para XML digitado à parte (sem copiar) fica, mesmo mudando depois o e-mail
	@Test
	public void emailXmlDigitadoAParteFica() throws Exception {
		prepararSistema();
		menu("Clientes");
		AlertDialog form = abrirCadastro();
		preencherJuridica();
		escolherCidadeCuritiba();
		// The clone box stays unchecked, so changing eEmail afterwards leaves eEmailXML alone and
		// the two values are saved separately.
		CRUDClientes.eEmailXML.setText("nfe@estrela.com.br");
		CRUDClientes.eEmail.setText("vendas@estrela.com.br");
		assertEquals("nfe@estrela.com.br", CRUDClientes.eEmailXML.getText().toString());
		salvar(form);

		assertEquals("Cliente salvo com sucesso. ", ultimoToast());
		assertEquals("vendas@estrela.com.br|nfe@estrela.com.br", valor("SELECT EMAIL || '|' || EMAIL_XML FROM PARCEIROS WHERE SINCRONIZADO = 0"));
	}

	@Test
	public void cancelarCadastro() throws Exception {
		prepararSistema();
		menu("Clientes");
		AlertDialog form = abrirCadastro();
		CRUDClientes.eNome.setText("NAO VAI SER GRAVADO");

		((Button) form.findViewById(R.id.ibCancelarCliente)).performClick();
		idle();
		AlertDialog pergunta = ultimoDialogo();
		assertEquals("Deseja realmente sair do cadastro sem gravar?", shadowOf(pergunta).getMessage().toString());
		pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertFalse(form.isShowing());
		assertFalse(VariavelCLiente.telaCadastroCliente);
		assertEquals("0", valor("SELECT COUNT(*) FROM PARCEIROS WHERE SINCRONIZADO = 0"));
		// o cadastro pode ser aberto de novo, vazio
		abrirCadastro();
		assertEquals("", CRUDClientes.eNome.getText().toString());
	}
}
