/*
 * Drives the route screen through the launcher menu, using fixture data written straight into the
 * local database. gravarRotas stores one city, two partners, three route rows and two
 * justification reasons: two rows are for today with partner priorities 1 and 2, one is for
 * tomorrow, and all belong to route 7. Each test then opens "Rotas" and reads rows from the shared
 * list view through lista, texto and icone. The @Before method clears static state in RotasDAO,
 * CRUDRotas and CRUDJustificativa and fixes today's and tomorrow's dd/MM/yyyy strings, which are
 * compared with the screen and the ROTAS table.
 */
package br.com.ralvitia.UltraFV.rotas;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.Justificativa.CRUDJustificativa;
import br.com.ralvitia.UltraFV.DAO.RotasDAO;
import br.com.ralvitia.UltraFV.TesteBase;
import br.com.ralvitia.UltraFV.model.Cidade;
import br.com.ralvitia.UltraFV.model.Justificativa;
import br.com.ralvitia.UltraFV.model.Parametro;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.newdao.CidadeDAO;
import br.com.ralvitia.UltraFV.newdao.JustificativaDAO;
import br.com.ralvitia.UltraFV.newdao.ParametroDAO;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rotas (menu 2): rota do dia, rota de outra data, justificar visita e dados do parceiro.
 */
public class RotasTest extends TesteBase {

	/**
	 * The dd/MM/yyyy pattern that the screen's date label and the ROTAS.DATA values are compared
	 * against.
	 */
	private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
	private String hoje;
	private String amanha;

	@Before
	public void limparEstado() {
		// These fields are static, so they outlive a single test; resetting them keeps any route
		// list, selected row or chosen reason from an earlier test out of this one.
		RotasDAO.rotas = null;
		RotasDAO.listaRotas.clear();
		CRUDRotas.posicaoRotaSelecionada = -1;
		// 0 is the same value ROTAS.JUSTIFICATIVA holds for a row that has not been justified in
		// justificarVisita.
		CRUDJustificativa.codigoJustificativa = 0;
		hoje = formato.format(new Date());
		// Tomorrow is derived through Calendar rather than by editing the string, so month and
		// year rollover are handled, e.g. the last day of December becomes the first of January.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		amanha = formato.format(c.getTime());
	}

	/** Dados de uma sincronização: cidade, dois parceiros, rotas de hoje e de amanhã, justificativas. */
	private void gravarRotas() throws Exception {
		// iniciar runs first because every DAO below is constructed with main.
		iniciar();
		// City code 4106902 matches each partner's codCidade and each route's cidade, which is how
		// the list shows CURITIBA/PR.
		new CidadeDAO(main).insertObject(new Cidade(4106902, "CURITIBA", "PR"));
		// The first partner's mobile is the literal anyType{}, which dadosDoParceiro expects to
		// show as empty; the second partner has a real number.
		new ParceiroDAO(main).insertCollection(Arrays.asList(
				parceiro(10, "MERCADO SOL LTDA", "MERCADO SOL", "RUA DAS FLORES", "100", "CENTRO", "(41)3333-4444", "anyType{}"),
				parceiro(20, "PADARIA LUA ME", "PADARIA LUA", "AV BRASIL", "2000", "BATEL", "(41)3222-1111", "(41)99999-8888")));
		RotasDAO rotasDAO = new RotasDAO(main, main);
		// Today's two rows use partner priorities 1 and 2 under city priority 1, matching the
		// labels 1-1 and 1-2. Tomorrow's row holds only partner 20, so rotaDeOutraData sees one
		// line.
		rotasDAO.cadastraRotasPOJO(rota(hoje, 1, 10));
		rotasDAO.cadastraRotasPOJO(rota(hoje, 2, 20));
		rotasDAO.cadastraRotasPOJO(rota(amanha, 1, 20));
		JustificativaDAO justificativas = new JustificativaDAO(main);
		// Codes 1 and 2 in list order; justificarVisita picks the second row and expects 2 to be
		// saved.
		justificativas.insertObject(new Justificativa(1, "CLIENTE FECHADO", "S", true));
		justificativas.insertObject(new Justificativa(2, "SEM ESTOQUE", "S", true));
	}

	/**
	 * Only the arguments vary; the document, city and contact fields are fixed, so dadosDoParceiro
	 * reads these constants back in the details dialog.
	 */
	private Parceiro parceiro(int codigo, String razao, String fantasia, String endereco, String numero, String bairro,
							  String telefone, String celular) {
		Parceiro p = new Parceiro();
		p.setParceiro(codigo);
		p.setRazaoSocial(razao);
		p.setFantasia(fantasia);
		p.setEndereco(endereco);
		p.setNumero(numero);
		p.setBairro(bairro);
		p.setMunicipio("CURITIBA");
		p.setCodCidade(4106902);
		p.setCpfCnpj("11.222.333/0001-81");
		p.setRgIe("1234567890");
		p.setTelefone(telefone);
		p.setCelular(celular);
		p.setContato("JOAO");
		p.setEmailContato1("joao@sol.com.br");
		p.setTelefoneContato1("(41)98888-7777");
		return p;
	}

	/**
	 * Builds the JSON that cadastraRotasPOJO receives. Route 7, the description, the city and city
	 * priority 1 are fixed; only the date, partner and partner priority vary.
	 */
	private JSONObject rota(String data, int prioridadeParceiro, int parceiro) throws Exception {
		return new JSONObject().put("rota", 7).put("descricao", "ROTA CENTRO").put("data", data)
				.put("prioridadeParceiro", prioridadeParceiro).put("parceiro", parceiro)
				.put("prioridadeCidade", 1).put("cidade", 4106902);
	}

	private ListView lista() {
		// The same static list view also serves the Pedidos menu in DownloadTest, so it holds
		// route rows only after menu("Rotas").
		return UltraGestaoFVActivity.conteudoMenu;
	}

	private String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	/** Ícone de status da linha (0 = sem ícone). */
	private int icone(View linha) {
		ImageView iv = (ImageView) linha.findViewById(R.id.ivStatusRota);
		// Reads, through the Robolectric shadow, the resource id the drawable was created from, so
		// tests compare it with R.drawable constants; 0 means no drawable is set.
		return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rotaDoDia() throws Exception {
		gravarRotas();
		// With no date picked the screen shows today, so tomorrow's row is absent and the count is
		// 2.
		menu("Rotas");

		assertEquals(hoje, UltraGestaoFVActivity.dataR.getText().toString());
		assertEquals(2, linhas(lista()));
		View primeira = linha(lista(), 0);
		assertEquals("1-1", texto(primeira, R.id.tvSequenciaRota));
		assertEquals("MERCADO SOL / MERCADO SOL LTDA", texto(primeira, R.id.tvParceiroRota));
		assertEquals("CURITIBA/PR", texto(primeira, R.id.tvCidadeRota));
		assertEquals("CENTRO", texto(primeira, R.id.tvBairroRota));
		// Street and number are joined with " - N: ".
		assertEquals("RUA DAS FLORES - N: 100", texto(primeira, R.id.tvEnderecoRota));
		assertEquals("(41)3333-4444", texto(primeira, R.id.tvTelefoneRota));
		assertEquals("1-2", texto(linha(lista(), 1), R.id.tvSequenciaRota));
		// cinza: o próximo parceiro a visitar; o seguinte fica sem ícone
		assertEquals(R.drawable.grey_32, icone(linha(lista(), 0)));
		assertEquals(0, icone(linha(lista(), 1)));
	}

	@Test
	public void rotaDeOutraData() throws Exception {
		gravarRotas();
		menu("Rotas");

		// The calendar icon opens a DatePickerDialog; idle runs after each click so queued UI work
		// finishes before the result is read.
		UltraGestaoFVActivity.calendarioR.performClick();
		idle();
		DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertNotNull(calendario);
		// abre na data mostrada (hoje)
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), calendario.getDatePicker().getDayOfMonth());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Sets tomorrow on the picker and confirms with the positive button, the same path a user
		// takes.
		calendario.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		calendario.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		assertEquals(amanha, UltraGestaoFVActivity.dataR.getText().toString());
		// A date other than today is shown in red.
		assertEquals(Color.RED, UltraGestaoFVActivity.dataR.getCurrentTextColor());
		assertEquals(1, linhas(lista()));
		assertEquals("PADARIA LUA / PADARIA LUA ME", texto(linha(lista(), 0), R.id.tvParceiroRota));

		// fora do dia atual a visita não abre pedido nem justificativa
		AlertDialog antes = ultimoDialogo();
		linha(lista(), 0).performClick();
		idle();
		assertEquals("Não é possivel registrar um pedido para esta data.", ultimoToast());
		assertTrue(ultimoDialogo() == antes);
	}

	@Test
	public void justificarVisita() throws Exception {
		gravarRotas();
		menu("Rotas");

		// The first row is partner 10, the next in sequence, and the tap opens the choice dialog
		// whose neutral button is Justificar.
		linha(lista(), 0).performClick();
		idle();
		AlertDialog escolha = ultimoDialogo();
		assertEquals("Justificar", escolha.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		escolha.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog tela = ultimoDialogo();
		Button salvar = (Button) tela.findViewById(R.id.ibSalvar);
		ListView motivos = (ListView) tela.findViewById(R.id.lvListaJustificativa);
		// Both reasons stored by gravarRotas are listed.
		assertEquals(2, linhas(motivos));

		// sem escolher um motivo: a mensagem do app e nada gravado
		salvar.performClick();
		idle();
		assertEquals("Informe uma justificativa antes de salvar.", ultimoToast());
		// After the refusal the dialog stays open, so the user can still pick a reason.
		assertTrue(tela.isShowing());
		assertEquals("0", valor("SELECT JUSTIFICATIVA FROM ROTAS WHERE PARCEIRO = 10"));

		// escolhe "SEM ESTOQUE" e salva
		linha(motivos, 1).performClick();
		idle();
		// Row 1 is SEM ESTOQUE, code 2, which is the value expected in ROTAS below.
		salvar.performClick();
		idle();

		assertTrue(!tela.isShowing());
		assertEquals("2", valor("SELECT JUSTIFICATIVA FROM ROTAS WHERE PARCEIRO = 10 AND DATA = '" + hoje + "'"));
		String visita = valor("SELECT DATA_VISITA FROM ROTAS WHERE PARCEIRO = 10 AND DATA = '" + hoje + "'");
		// DATA_VISITA must hold day/month/year plus hours, minutes, seconds and three-digit
		// milliseconds; the value itself is the assertion message, so a failure shows it.
		assertTrue(visita, visita.matches("\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}\\.\\d{3}"));
		// Partner 20's row for today keeps 0, so the save changed only the selected row.
		assertEquals("0", valor("SELECT JUSTIFICATIVA FROM ROTAS WHERE PARCEIRO = 20 AND DATA = '" + hoje + "'"));
		// a lista refeita: roxo na visita justificada, cinza passa ao parceiro seguinte
		assertEquals(R.drawable.purple_32, icone(linha(lista(), 0)));
		assertEquals(R.drawable.grey_32, icone(linha(lista(), 1)));

		// a próxima visita abre sem motivo escolhido: salvar direto dá a mensagem outra vez
		linha(lista(), 1).performClick();
		idle();
		ultimoDialogo().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// Clearing the shown toasts ensures the message checked below is a new refusal, not the
		// one left from the earlier attempt.
		ShadowToast.reset();
		((Button) ultimoDialogo().findViewById(R.id.ibSalvar)).performClick();
		idle();
		assertEquals("Informe uma justificativa antes de salvar.", ultimoToast());
		assertEquals("0", valor("SELECT JUSTIFICATIVA FROM ROTAS WHERE PARCEIRO = 20 AND DATA = '" + hoje + "'"));
	}

	@Test
	public void regrasDaVisita() throws Exception {
		gravarRotas();
		// Partner 10's row is marked as ordered (STATUS 1, order fields set) before the menu
		// opens, so the list is built from this state.
		banco().execSQL("UPDATE ROTAS SET PEDIDO = 'abc123', CODPEDIDO = 5, STATUS = 1 WHERE PARCEIRO = 10");
		menu("Rotas");

		// a visita com pedido fica verde (status 1) e não abre outro pedido nem justificativa
		assertEquals(R.drawable.green_32, icone(linha(lista(), 0)));
		AlertDialog antes = ultimoDialogo();
		linha(lista(), 0).performClick();
		idle();
		assertEquals("Pedido já realizado.", ultimoToast());
		assertTrue(ultimoDialogo() == antes);

		// com TABLET_BLOQ_SEQ_ROTA = S só o próximo da sequência (cinza) pode ser visitado
		banco().execSQL("UPDATE ROTAS SET PEDIDO = '0', CODPEDIDO = 0 WHERE PARCEIRO = 10");
		// The parameter is stored before the menu is reopened, so the rebuilt list applies it.
		new ParametroDAO(main).insertObject(new Parametro("TABLET_BLOQ_SEQ_ROTA", "S"));
		menu("Rotas");
		assertEquals(R.drawable.grey_32, icone(linha(lista(), 0)));
		// Row 1 is out of sequence and refused with a toast, and no dialog opens.
		linha(lista(), 1).performClick();
		idle();
		assertEquals("Parceiro fora da rota de parceiro/cidades.", ultimoToast());
		assertTrue(ultimoDialogo() == antes);
		// Row 0 is the next in sequence and gets the order-or-justify question.
		linha(lista(), 0).performClick();
		idle();
		assertEquals("Deseja Realizar o pedido ou justificar? ", shadowOf(ultimoDialogo()).getMessage().toString());
	}

	@Test
	public void dadosDoParceiro() throws Exception {
		gravarRotas();
		menu("Rotas");

		// A long click, not a tap, opens the partner details.
		linha(lista(), 0).performLongClick();
		idle();
		AlertDialog dados = ultimoDialogo();
		assertEquals("Dados do cliente", shadowOf(dados).getTitle().toString());
		assertEquals("MERCADO SOL LTDA", texto(dados, R.id.tvDetalheParceiroParceiro));
		assertEquals("10", texto(dados, R.id.tvDetalheCodigoParceiro));
		assertEquals("RUA DAS FLORES", texto(dados, R.id.tvDetalheEnderecoParceiro));
		assertEquals("100", texto(dados, R.id.tvDetalhesNumeroParceiro));
		assertEquals("CURITIBA", texto(dados, R.id.tvDetalheCidadeParceiro));
		assertEquals("CENTRO", texto(dados, R.id.tvDetalheBairroParceiro));
		assertEquals("11.222.333/0001-81", texto(dados, R.id.tvDetalheCpfCnpjParceiro));
		assertEquals("1234567890", texto(dados, R.id.tvDetalheRgInParceiro));
		assertEquals("(41)3333-4444", texto(dados, R.id.tvDetalheTelefone));
		// "anyType{}" (vazio vindo do web service) não aparece
		assertEquals("", texto(dados, R.id.tvDetalheCelular));
		assertEquals("JOAO", texto(dados, R.id.tvDetalheContato));
		assertEquals("joao@sol.com.br", texto(dados, R.id.tvDetalheEmailContato1));
		assertEquals("(41)98888-7777", texto(dados, R.id.tvDetalheTelefoneContato1));

		((Button) dados.findViewById(R.id.ibCancelar)).performClick();
		idle();
		assertTrue(!dados.isShowing());

		// no segundo parceiro o celular aparece
		linha(lista(), 1).performLongClick();
		idle();
		assertEquals("(41)99999-8888", texto(ultimoDialogo(), R.id.tvDetalheCelular));
	}

	/**
	 * Overload of texto for views inside a dialog, looked up through the dialog's own
	 * findViewById.
	 */
	private String texto(AlertDialog dialogo, int id) {
		return ((TextView) dialogo.findViewById(id)).getText().toString();
	}
}
