/*
 * Tests the Reports menu against orders loaded the way the order download loads them: pedido and
 * item build server JSON in two buffers, and gravarPedidos hands both to OrderDAO. Each test then
 * drives the menu or the "Período:" dialog, takes the intent the app started, builds that activity
 * through Robolectric and reads its expandable list as group titles plus child strings. The tests
 * that depend on the current date derive days from today, and their expected counts shrink by one
 * when this week holds no other day of this month. gravarPedidos must run after every pedido and
 * item call of a test.
 */
package br.com.ralvitia.UltraFV.relatorios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Aniversariantes.Rel_Aniversariantes;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Pedidos.ResumoPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Pedidos.ResumoPedidosPeriodo;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.downloadserver.PedidoGestao;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;
import br.com.ralvitia.UltraFV.financeiro.TesteComParceiro;
import br.com.ralvitia.UltraFV.newdao.downloadserver.OrderDAO;
import br.com.ralvitia.UltraFV.pedidos.entrada.DadosPedido;
import br.com.ralvitia.UltraFV.util.GsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Menu "Relatórios": Aniversariantes, Pedidos, Pedidos por Período e Pedidos/Itens.
 * Os pedidos entram como no download de pedidos da sincronização (OrderDAO, JSON do servidor).
 */
public class RelatoriosTest extends TesteComParceiro {

	/**
	 * Partner codes, used both to record partners and orders and inside the expected
	 * "Cliente:code/name" text.
	 */
	private static final int ALFA = 1, BETA = 2;
	/**
	 * Matches the dd/MM/yyyy dates of group titles and order lines.
	 */
	private static final DateTimeFormatter BR = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/**
	 * Comma-separated JSON objects, wrapped in brackets only by gravarPedidos; JUnit creates a new
	 * instance per test, so each test starts with empty buffers.
	 */
	private final StringBuilder pedidos = new StringBuilder(), itens = new StringBuilder();

	/**
	 * Money amounts go in as strings with a decimal comma, while st and ipi are appended as JSON
	 * numbers; data fills both the order date and the delivery date.
	 */
	private void pedido(int codigo, int parceiro, String data, String bruto, String desconto, String liquido, double st, double ipi) {
		// The comma is added only when the buffer already holds an object, so "[" + buffer + "]"
		// is a valid array, also when empty.
		pedidos.append(pedidos.length() == 0 ? "" : ",").append("{\"codigo\":").append(codigo).append(",\"parceiro\":").append(parceiro)
				.append(",\"data\":\"").append(data).append("\",\"dataEntrega\":\"").append(data).append("\",\"valorBruto\":\"").append(bruto)
				.append("\",\"valorDesconto\":\"").append(desconto).append("\",\"valorLiquido\":\"").append(liquido)
				.append("\",\"status\":\"FATURADO\",\"md5\":\"md5-").append(codigo).append("\",\"valorST\":").append(st)
				.append(",\"valorIPI\":").append(ipi).append("}");
	}

	/**
	 * Every item has unit quantity "1", zero discount and a net value equal to its gross total.
	 */
	private void item(int pedido, int seq, int produto, String qtd, String preco, String total) {
		itens.append(itens.length() == 0 ? "" : ",").append("{\"codPedido\":").append(pedido).append(",\"item\":").append(seq)
				.append(",\"codProduto\":").append(produto).append(",\"codProdutoClas\":0,\"qtdUnMed\":\"1\",\"qtdPedido\":\"").append(qtd)
				.append("\",\"preco\":\"").append(preco).append("\",\"valorBruto\":\"").append(total).append("\",\"valorDesconto\":\"0\",\"valorLiquido\":\"")
				.append(total).append("\"}");
	}

	/** Grava os pedidos e itens montados, como Sincronizar faz com GetPedidos / GetPedidosItens. */
	private void gravarPedidos() throws Exception {
		OrderDAO dao = new OrderDAO(ctx());
		// The items are parsed and set on the DAO before the orders are parsed and inserted.
		dao.setItens(new GsonUtils<PedidoItemGestao>().listFromJson("[" + itens + "]", PedidoItemGestao[].class));
		dao.insertAndParseStringCollection("[" + pedidos + "]", PedidoGestao[].class);
	}

	/** Dois clientes com pedidos de março/2026: nos limites do período, fora dele e de outro cliente. */
	private void pedidosDeMarco() throws Exception {
		// For ALFA in 01/03–31/03 only orders 11 (100,00) and 12 (50,25) fall inside, 150,25 in
		// all; 13 and 14 are one day past each limit; adding BETA's order 15 gives 1149,25.
		iniciar();
		gravarParceiro(ALFA, "ALFA COMERCIO", "1980-01-01");
		gravarParceiro(BETA, "BETA LTDA", "1980-01-01");
		pedido(11, ALFA, "2026-03-01", "110,00", "10,00", "100,00", 10, 5);
		pedido(12, ALFA, "2026-03-31", "50,25", "0", "50,25", 0, 0);
		pedido(13, ALFA, "2026-04-01", "70,00", "0", "70,00", 0, 0);
		pedido(14, ALFA, "2026-02-28", "80,00", "0", "80,00", 0, 0);
		pedido(15, BETA, "2026-03-15", "999,00", "0", "999,00", 1, 1);
		// Only orders 11 and 15 get items, so order 12 shows a header with no items section.
		item(11, 1, 501, "2", "30", "60");
		item(11, 2, 502, "4", "10", "40");
		item(15, 1, 503, "1", "999", "999");
		gravarPedidos();
	}

	/** Segue a tela que o app iniciou e devolve as linhas de cada grupo da lista expansível. */
	private List<List<String>> abrirRelatorio(Class<? extends Activity> classe, List<String> grupos) {
		// Pops the intent the last click started; it is null when nothing started, which the
		// refusal test relies on.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		// The activity is built with that intent so it gets the period and client chosen in the
		// dialog.
		Activity tela = Robolectric.buildActivity(classe, intent).setup().get();
		ExpandableListAdapter a = ((ExpandableListView) tela.findViewById(R.id.lvExp)).getExpandableListAdapter();
		List<List<String>> linhas = new ArrayList<>();
		// Fills grupos as an output parameter; the returned list has one child list per group, at
		// the same index.
		for (int g = 0; g < a.getGroupCount(); g++) {
			grupos.add((String) a.getGroup(g));
			List<String> filhos = new ArrayList<>();
			for (int c = 0; c < a.getChildrenCount(g); c++) filhos.add((String) a.getChild(g, c));
			linhas.add(filhos);
		}
		return linhas;
	}

	/** Relatórios → "Pedidos por Período" (posição 2) ou "Pedidos/Itens" (3): o diálogo "Período:". */
	private AlertDialog periodo(int posicao, String inicio, String fim) {
		menu("Relatórios");
		// Position in the Reports menu: 0 birthdays, 1 orders, 2 orders by period, 3 orders with
		// items.
		linha(UltraGestaoFVActivity.conteudoMenu, posicao).performClick();
		idle();
		AlertDialog dlg = ultimoDialogo();
		assertTrue(dlg.isShowing());
		((EditText) dlg.findViewById(R.id.etInicio)).setText(inicio);
		((EditText) dlg.findViewById(R.id.etFim)).setText(fim);
		return dlg;
	}

	private static void procurar(AlertDialog dlg) {
		// The positive button runs the search; idle() drains the main looper so the started
		// activity, toast or reopened dialog can be inspected.
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A linha com os espaços de alinhamento reduzidos a um. */
	private static String plano(String linha) {
		// Removes column padding so checks do not depend on widths, e.g. "Valor Total:    100,00"
		// becomes "Valor Total: 100,00".
		return linha.replaceAll(" +", " ");
	}

	private static String totais(int quantidade, double total) {
		// String.format uses the default locale, so the two decimals carry that locale's
		// separator, e.g. totais(2, 150.25) gives "Quantidade de pedidos: 2|" plus 150.25
		// formatted that way.
		return "Quantidade de pedidos: " + quantidade + "|" + String.format("%.2f", total);
	}

	/** Linha de totais reduzida a "Quantidade de pedidos: n|total". */
	private static String totaisDe(String linha) {
		// p[0] holds the count text and p[1] the amount; a line without "Valor Total:" makes p[1]
		// throw.
		String[] p = linha.split("Valor Total:");
		return p[0].trim() + "|" + p[1].trim();
	}

	/** Um dia desta semana (segunda a domingo), deste mês, que não seja hoje; null se não houver. */
	private static LocalDate outroDiaDaSemana(LocalDate hoje) {
		// Moves back to Monday of today's Monday–Sunday week, which may lie in the previous month;
		// the loop skips today and days of another month, so a week whose other days all lie in
		// another month yields null.
		LocalDate segunda = hoje.with(DayOfWeek.MONDAY);
		for (int i = 0; i < 7; i++) {
			LocalDate d = segunda.plusDays(i);
			if (!d.equals(hoje) && d.getMonth() == hoje.getMonth()) return d;
		}
		return null;
	}

	/** Um dia deste mês em outra semana. */
	private static LocalDate diaDeOutraSemana(LocalDate hoje) {
		// Seven days apart is always a different Monday-based week, and either branch stays in the
		// month: day 9 gives day 2, day 3 gives day 10.
		return hoje.getDayOfMonth() > 7 ? hoje.minusDays(7) : hoje.plusDays(7);
	}

	/** Nascido num ano em que o aniversário cai noutra semana do ano (%W: a 1ª começa na 1ª segunda-feira). */
	private static LocalDate nascimento(LocalDate aniversario) {
		// First day of week Monday, minimal days 7: days before the year's first Monday are week
		// 0, the same numbering as SQLite's strftime %W.
		WeekFields semanaDoAno = WeekFields.of(DayOfWeek.MONDAY, 7);
		// Keeps the day and month 30 years back, then steps back a year at a time while the week
		// number matches; the weekday of a date shifts between years, so the loop ends.
		LocalDate d = aniversario.minusYears(30);
		while (d.get(semanaDoAno.weekOfYear()) == aniversario.get(semanaDoAno.weekOfYear())) d = d.minusYears(1);
		return d;
	}

	@Test
	public void aniversariantesDeHojeDaSemanaEDoMes() throws Exception {
		LocalDate hoje = LocalDate.now(), semana = outroDiaDaSemana(hoje), mes = diaDeOutraSemana(hoje);
		int naSemana = semana != null ? 1 : 0;   // no fim ou no início do mês a semana pode não ter outro dia do mês
		LocalDate nascidoHoje = nascimento(hoje);
		iniciar();
		gravarParceiro(1, "ANIVERSARIANTE HOJE", nascidoHoje.toString());
		if (semana != null) gravarParceiro(2, "ANIVERSARIANTE SEMANA", nascimento(semana).toString());
		// Same day and month 28 years back, so the birthday is in this month but in another week.
		gravarParceiro(3, "ANIVERSARIANTE MES", mes.minusYears(28).toString());
		// Birthday two months ahead, outside all three groups.
		gravarParceiro(4, "OUTRO MES", hoje.plusMonths(2).minusYears(28).toString());
		gravarParceiro(5, "BAIXADO HOJE", hoje.minusYears(30).toString());
		// The code column is named PARCEIROS; setting DATA_BAIXA on the partner born today must
		// keep it out of the month group.
		banco().execSQL("UPDATE PARCEIROS SET DATA_BAIXA = '2025-01-01' WHERE PARCEIROS = 5");

		menu("Relatórios");
		linha(UltraGestaoFVActivity.conteudoMenu, 0).performClick();
		List<String> grupos = new ArrayList<>();
		List<List<String>> linhas = abrirRelatorio(Rel_Aniversariantes.class, grupos);

		assertEquals("Hoje - " + hoje.format(BR), grupos.get(0));
		assertEquals("Esta semana", grupos.get(1));
		assertEquals("Este mês", grupos.get(2));
		assertEquals(1, linhas.get(0).size());
		String aniversario = linhas.get(0).get(0);
		// The age expected is the difference in years between today and the birth date found
		// above.
		assertTrue(aniversario, aniversario.startsWith("ANIVERSARIANTE HOJE") && aniversario.contains("3333-0001")
				&& aniversario.contains((hoje.getYear() - nascidoHoje.getYear()) + " anos") && aniversario.endsWith(hoje.format(DateTimeFormatter.ofPattern("dd/MM"))));
		// The week group holds today's birthday plus the one of semana when it exists; the month
		// group also holds partner 3.
		assertEquals(1 + naSemana, linhas.get(1).size());
		assertTrue(String.join("\n", linhas.get(1)).contains("ANIVERSARIANTE HOJE"));
		assertEquals(semana != null, String.join("\n", linhas.get(1)).contains("ANIVERSARIANTE SEMANA"));
		assertEquals(2 + naSemana, linhas.get(2).size());
		assertTrue(String.join("\n", linhas.get(2)).contains("ANIVERSARIANTE MES"));
		assertFalse(String.join("\n", linhas.get(2)).contains("BAIXADO"));
	}

	@Test
	public void resumoDosPedidosDeHojeDaSemanaEDoMes() throws Exception {
		LocalDate hoje = LocalDate.now(), semana = outroDiaDaSemana(hoje), mes = diaDeOutraSemana(hoje);
		int naSemana = semana != null ? 1 : 0;
		iniciar();
		gravarParceiro(ALFA, "ALFA COMERCIO", "1980-01-01");
		// Order 24 is a year old, so it must stay out of every group, including this month's.
		pedido(21, ALFA, hoje.toString(), "110,00", "10,00", "100,00", 0, 0);
		if (semana != null) pedido(22, ALFA, semana.toString(), "200,00", "0", "200,00", 0, 0);
		pedido(23, ALFA, mes.toString(), "300,50", "0", "300,50", 0, 0);
		pedido(24, ALFA, hoje.minusYears(1).toString(), "400,00", "0", "400,00", 0, 0);
		gravarPedidos();

		menu("Relatórios");
		linha(UltraGestaoFVActivity.conteudoMenu, 1).performClick();
		List<String> grupos = new ArrayList<>();
		List<List<String>> linhas = abrirRelatorio(ResumoPedidos.class, grupos);

		assertEquals("Hoje - " + hoje.format(BR), grupos.get(0));
		assertEquals(2, linhas.get(0).size());
		// The first child of each group is its totals line; the orders follow it.
		assertTrue(linhas.get(0).get(0), linhas.get(0).get(0).startsWith("Quantidade de pedidos: 1") && linhas.get(0).get(0).contains("100"));
		String doDia = plano(linhas.get(0).get(1));
		assertTrue(doDia, doDia.startsWith("Data: " + hoje.format(BR)) && doDia.contains("Cliente:" + ALFA + "/ALFA COMERCIO")
				&& doDia.contains("Valor Bruto: " + String.format("%.2f", 110.0)) && doDia.contains("Valor Desconto:10,00")
				&& doDia.contains("Valor Total: 100,00"));
		// Week: 100 plus 200 when order 22 exists; month: 100 + 300,50 plus 200, i.e. 400,5 or
		// 600,5.
		assertEquals(totais(1 + naSemana, 100.0 + 200 * naSemana), totaisDe(linhas.get(1).get(0)));
		assertEquals(2 + naSemana, linhas.get(1).size());
		assertEquals(totais(2 + naSemana, 400.5 + 200 * naSemana), totaisDe(linhas.get(2).get(0)));
		assertEquals(3 + naSemana, linhas.get(2).size());
		assertFalse(String.join("\n", linhas.get(2)).contains("400,00"));
	}

	@Test
	public void resumoDosPedidosComFlexMostraOFlexDoMesInteiro() throws Exception {
		iniciar();
		// With this parameter the month totals line ends with the sum of the orders' FLEX values.
		DadosPedido.parametro(ctx(), "EXIBE_FLEX_PEDVENDA", "S");
		gravarParceiro(ALFA, "ALFA COMERCIO", "1980-01-01");
		pedido(21, ALFA, LocalDate.now().toString(), "1500,00", "0", "1500,00", 0, 0);
		gravarPedidos();
		// o flex que a digitação do pedido grava
		banco().execSQL("UPDATE PEDIDOS SET FLEX = '1234,50'");

		menu("Relatórios");
		linha(UltraGestaoFVActivity.conteudoMenu, 1).performClick();
		List<List<String>> linhas = abrirRelatorio(ResumoPedidos.class, new ArrayList<String>());
		// Group 2 is "Este mês"; its first child is the totals line that must end with the flex
		// sum.
		String doMes = plano(linhas.get(2).get(0));
		assertTrue(doMes, doMes.endsWith("Valor Flex: " + String.format("%.2f", 1234.5)));
	}

	@Test
	public void pedidosDoPeriodoDeUmCliente() throws Exception {
		pedidosDeMarco();
		AlertDialog dlg = periodo(2, "01/03/2026", "31/03/2026");
		EditText cliente = (EditText) dlg.findViewById(R.id.edParceiro);
		assertEquals("TODOS", cliente.getText().toString());
		cliente.performClick();
		escolherParceiro(main, ALFA);
		assertEquals("ALFA COMERCIO", cliente.getText().toString());
		assertEquals(String.valueOf(ALFA), ((EditText) dlg.findViewById(R.id.edCodParceiro)).getText().toString());
		// After choosing, the name and code fields are filled and the name field is locked.
		assertFalse(cliente.isEnabled());

		procurar(dlg);
		List<String> grupos = new ArrayList<>();
		List<String> linhas = abrirRelatorio(ResumoPedidosPeriodo.class, grupos).get(0);

		assertEquals("De 01/03/2026 até 31/03/2026", grupos.get(0));
		// The totals line plus the two ALFA orders inside March.
		assertEquals(3, linhas.size());
		assertEquals(totais(2, 150.25), totaisDe(linhas.get(0)));
		assertTrue(linhas.get(1), plano(linhas.get(1)).startsWith("Data: 01/03/2026") && plano(linhas.get(1)).contains("Cliente:" + ALFA + "/ALFA COMERCIO")
				&& plano(linhas.get(1)).contains("Valor Total: 100,00"));
		assertTrue(linhas.get(2), plano(linhas.get(2)).startsWith("Data: 31/03/2026") && plano(linhas.get(2)).contains("Valor Total: 50,25"));
	}

	@Test
	public void pedidosDoPeriodoComSeusItens() throws Exception {
		pedidosDeMarco();
		AlertDialog dlg = periodo(3, "01/03/2026", "31/03/2026");
		procurar(dlg);
		List<String> grupos = new ArrayList<>();
		List<String> linhas = abrirRelatorio(ResumoPedidosPeriodo.class, grupos).get(0);
		String texto = String.join("\n", linhas);

		// No client chosen: orders 11, 12 and 15, 100 + 50,25 + 999 = 1149,25.
		assertEquals(totais(3, 1149.25), totaisDe(linhas.get(0)));
		assertEquals(3, Collections.frequency(linhas, "********** Cabeçalho ********"));
		assertEquals(2, Collections.frequency(linhas, "********** Itens ********"));
		// Os itens vêm logo após o cabeçalho do seu pedido
		int alfa = linhas.indexOf(linhas.stream().filter(l -> l.startsWith("Data: 01/03/2026")).findFirst().get());
		assertEquals("********** Itens ********", linhas.get(alfa + 1));
		assertTrue(linhas.get(alfa + 2), linhas.get(alfa + 2).startsWith("Cód. Produto: 501\n") && linhas.get(alfa + 2).contains("\nQtde: 2,0000")
				&& linhas.get(alfa + 2).contains("\nPreço: 30,0000") && linhas.get(alfa + 2).contains("\nValor: 60,0000"));
		assertTrue(linhas.get(alfa + 3).startsWith("Cód. Produto: 502\n"));
		int beta = linhas.indexOf(linhas.stream().filter(l -> l.startsWith("Data: 15/03/2026")).findFirst().get());
		assertTrue(linhas.get(beta + 2).startsWith("Cód. Produto: 503\n"));
		// Orders 13 and 14 lie one day outside the period.
		assertFalse(texto.contains("Data: 01/04/2026") || texto.contains("Data: 28/02/2026"));
	}

	@Test
	public void periodoComInicioDepoisDoFimERecusado() throws Exception {
		pedidosDeMarco();
		// A start date after the end date must be refused with a toast, start no report and show
		// the dialog again.
		AlertDialog dlg = periodo(2, "10/03/2026", "09/03/2026");
		procurar(dlg);

		assertEquals("A primeira data não pode ser maior que a segunda!", ultimoToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog denovo = ultimoDialogo();
		// The dialog shown again is a new instance, not the one first filled in.
		assertNotSame(dlg, denovo);
		assertTrue(denovo.isShowing());

		// Um só dia (início = fim) é aceito e traz apenas os pedidos daquele dia
		((EditText) denovo.findViewById(R.id.etInicio)).setText("31/03/2026");
		((EditText) denovo.findViewById(R.id.etFim)).setText("31/03/2026");
		procurar(denovo);
		List<String> linhas = abrirRelatorio(ResumoPedidosPeriodo.class, new ArrayList<String>()).get(0);
		// With start and end both 31/03 only order 12 remains: its totals line plus one order
		// line.
		assertEquals(totais(1, 50.25), totaisDe(linhas.get(0)));
		assertEquals(2, linhas.size());
	}

	@Test
	public void totaisComTributacaoSomamSTeIPISoDoClienteEscolhido() throws Exception {
		pedidosDeMarco();
		// With tax calculation on, each order's ST and IPI are added: ALFA's 100 + 10 + 5 + 50,25
		// = 165,25.
		new ConfiguracaoLocalDAO(ctx()).setParam("CALCULA_TRIBUTACOES", "S");
		AlertDialog dlg = periodo(2, "01/03/2026", "31/03/2026");
		EditText cliente = (EditText) dlg.findViewById(R.id.edParceiro);
		cliente.performClick();
		escolherParceiro(main, ALFA);
		procurar(dlg);
		List<String> linhas = abrirRelatorio(ResumoPedidosPeriodo.class, new ArrayList<String>()).get(0);

		// Pedido 11: 100,00 + ST 10,00 + IPI 5,00, e o 12: 50,25; o pedido do cliente BETA (999,00 + 2,00) não entra
		assertEquals(totais(2, 165.25), totaisDe(linhas.get(0)));
		String linha = plano(linhas.get(1));
		assertTrue(linha, linha.contains("Valor IPI: " + String.format("%.2f", 5.0)) && linha.contains("Valor ST: " + String.format("%.2f", 10.0))
				&& linha.contains("Valor Total: " + String.format("%.2f", 115.0)));
	}
}
