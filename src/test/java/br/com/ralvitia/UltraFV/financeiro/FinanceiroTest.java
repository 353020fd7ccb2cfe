/*
 * Tests the Titulos do cliente and Perfil financeiro menus, where the client is picked on the
 * partner screen through escolherParceiro from TesteComParceiro. Each case starts the app and
 * stores two partners, CLIENTE and OUTRO, then stores titles or a financial profile. OUTRO gets no
 * profile, so choosing it exercises the empty case. The title case checks the overdue, due and
 * total sums and the row order. The profile cases read each value row through a new adapter view,
 * and one of them scrolls the 12-row list and checks that the partner row still has its search
 * button.
 */
package br.com.ralvitia.UltraFV.financeiro;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.CRUDTituloCliente;
import br.com.ralvitia.UltraFV.model.PerfilFinanceiro;
import br.com.ralvitia.UltraFV.model.TituloCliente;
import br.com.ralvitia.UltraFV.newdao.PerfilFinanceiroDAO;
import br.com.ralvitia.UltraFV.newdao.TituloClienteDAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Menu "Titulos do cliente" e "Perfil financeiro": o cliente é escolhido na tela de parceiros.
 */
public class FinanceiroTest extends TesteComParceiro {

	/**
	 * Partner codes used by every case; only CLIENTE gets a profile, and titles are stored for
	 * both.
	 */
	private static final int CLIENTE = 7, OUTRO = 8;

	private void gravarClientes() throws Exception {
		iniciar();
		gravarParceiro(CLIENTE, "MERCADO BOM PRECO", "1980-05-20");
		gravarParceiro(OUTRO, "PADARIA CENTRAL", "1975-01-02");
	}

	private static String dias(int n) {
		// ISO yyyy-MM-dd date counted from today, so a title stays overdue or due later whenever
		// the test runs.
		return LocalDate.now().plusDays(n).toString();
	}

	private void gravarTitulo(int codigo, int parceiro, String vencimento, String saldo) throws Exception {
		// codigo * 10 and "DUP" + codigo only keep each title's other fields distinct; a saldo of
		// "0" marks the title as settled.
		new TituloClienteDAO(ctx()).insertObject(new TituloCliente(codigo, parceiro, vencimento, 1, saldo, "N", saldo, saldo,
				codigo * 10, "BOLETO", "DUP" + codigo, ""));
	}

	/** O perfil financeiro do CLIENTE que os casos mostram. */
	private void gravarPerfil() throws Exception {
		// Amounts use comma decimals and dates are ISO; the profile case expects them shown as
		// dd/MM/yyyy and through String.format, so "1500,00" appears as 1500.0 formatted.
		new PerfilFinanceiroDAO(ctx()).insertObject(new PerfilFinanceiro(CLIENTE, 12, 30, 45, "2015-03-10", "1500,00",
				"2024-11-02", "820,50", "2020-07-15", "9800,00", "1250,75", "3100,00", 2, ""));
	}

	/** Abre "Perfil financeiro", toca na lupa da linha "Parceiro" e escolhe o parceiro. */
	private void perfilDo(int parceiro) throws Exception {
		menu("Perfil financeiro");
		ListView conteudo = UltraGestaoFVActivity.conteudoMenu;
		// Row 0 is the Parceiro row holding the search button that opens the partner screen.
		assertEquals(12, linhas(conteudo));
		((ImageButton) linha(conteudo, 0).findViewById(R.id.ibImagemPerfilFinanceiro)).performClick();
		escolherParceiro(main, parceiro);
	}

	/** Valor mostrado na linha (linha nova do adapter). */
	private static String valorPerfil(int linha) {
		ListView lista = UltraGestaoFVActivity.conteudoMenu;
		// getView with a null convertView builds a new row, so rows that are off screen can be
		// read as well.
		return ((TextView) lista.getAdapter().getView(linha, null, lista).findViewById(R.id.tvValorPerfilFinanceiro)).getText().toString();
	}

	@Test
	public void titulosDoClienteComVencidoAVencerETotal() throws Exception {
		gravarClientes();
		gravarTitulo(1, CLIENTE, dias(-10), "100,50");
		gravarTitulo(2, CLIENTE, dias(10), "200,00");
		gravarTitulo(3, CLIENTE, dias(-40), "0");        // quitado: fora da lista
		gravarTitulo(4, OUTRO, dias(-5), "999,00");      // de outro cliente

		menu("Titulos do cliente");
		// Before a client is chosen the total shows 0,00.
		assertEquals("0,00", CRUDTituloCliente.eTotal.getText().toString());
		CRUDTituloCliente.eNome.performClick();
		escolherParceiro(main, CLIENTE);

		assertEquals("MERCADO BOM PRECO", CRUDTituloCliente.eNome.getText().toString());
		assertEquals(String.valueOf(CLIENTE), CRUDTituloCliente.eCodigo.getText().toString());
		// String.format uses the default locale, the same one the screen formats with; the total
		// is 100.50 + 200.00 = 300.50, since the settled title 3 and OUTRO's title 4 are left out.
		assertEquals(String.format("%.2f", 100.50), CRUDTituloCliente.eVencido.getText().toString());
		assertEquals(String.format("%.2f", 200.00), CRUDTituloCliente.eAVencer.getText().toString());
		assertEquals(String.format("%.2f", 300.50), CRUDTituloCliente.eTotal.getText().toString());

		ListView titulos = CRUDTituloCliente.lConteudo;
		assertEquals(2, linhas(titulos));
		// Mais novo primeiro (ORDER BY DATAVENCIMENTO DESC), data como dd/MM/yyyy
		TituloCliente primeiro = (TituloCliente) titulos.getAdapter().getItem(0);
		// Title 2, due in 10 days, comes before title 1, which is 10 days overdue.
		assertEquals(2, primeiro.getCodigo());
		String venc = ((TextView) linha(titulos, 1).findViewById(R.id.tvVencimento)).getText().toString();
		// The ISO parts yyyy-MM-dd are reordered into dd/MM/yyyy; for example, 2024-03-05 becomes
		// 05/03/2024.
		String[] d = dias(-10).split("-");
		assertEquals(d[2] + "/" + d[1] + "/" + d[0], venc);
	}

	@Test
	public void perfilFinanceiroDoCliente() throws Exception {
		gravarClientes();
		gravarPerfil();

		perfilDo(CLIENTE);

		// No toast means no missing-profile warning for a client that has one.
		assertNull(ultimoToast());
		// Each value starts with a space; row 1 is the name and row 2 the code.
		assertEquals(" MERCADO BOM PRECO", valorPerfil(1));
		assertEquals(" " + CLIENTE, valorPerfil(2));
		assertEquals(" 12", valorPerfil(3));
		assertEquals(" 30", valorPerfil(4));
		assertEquals(" 45", valorPerfil(5));
		// Date and amount pairs: 2015-03-10 with "1500,00" shows as " 10/03/2015 -  R$ " followed
		// by 1500.0 formatted.
		assertEquals(" 10/03/2015 -  R$ " + String.format("%.2f", 1500.0), valorPerfil(6));
		assertEquals(" 02/11/2024 -  R$ " + String.format("%.2f", 820.5), valorPerfil(7));
		assertEquals(" 15/07/2020 -  R$ " + String.format("%.2f", 9800.0), valorPerfil(8));
		assertEquals(" " + String.format("%.2f", 1250.75), valorPerfil(9));
		assertEquals(" R$ " + String.format("%.2f", 3100.0), valorPerfil(10));
		assertEquals(" 2", valorPerfil(11));
	}

	@Test
	public void clienteSemPerfilFinanceiroAvisaEApagaOsValores() throws Exception {
		gravarClientes();
		gravarPerfil();
		perfilDo(CLIENTE);
		assertEquals(" 12", valorPerfil(3));

		// Escolher em seguida um cliente sem perfil: aviso e campos vazios (não fica o perfil do anterior)
		((ImageButton) linha(UltraGestaoFVActivity.conteudoMenu, 0).findViewById(R.id.ibImagemPerfilFinanceiro)).performClick();
		escolherParceiro(main, OUTRO);

		assertEquals("O cliente PADARIA CENTRAL não contem perfil financeiro.", ultimoToast());
		assertEquals(12, linhas(UltraGestaoFVActivity.conteudoMenu));
		// Rows 1 to 11 must be empty after switching to OUTRO, with the row count still 12.
		for (int i = 1; i < 12; i++) assertEquals("linha " + i, "", valorPerfil(i));
	}

	@Test
	public void rolarOPerfilEVoltarMantemALupaDoParceiro() throws Exception {
		gravarClientes();
		gravarPerfil();
		perfilDo(CLIENTE);

		// As 12 linhas não cabem na tela: rola até os cheques devolvidos e volta ao topo
		ListView conteudo = UltraGestaoFVActivity.conteudoMenu;
		// Scrolling 300 pixels brings the last row, value " 2", to the last visible child.
		conteudo.scrollListBy(300);
		idle();
		assertEquals(" 2", ((TextView) conteudo.getChildAt(conteudo.getChildCount() - 1).findViewById(R.id.tvValorPerfilFinanceiro)).getText().toString());
		conteudo.scrollListBy(-300);
		idle();

		// A linha "Parceiro" continua com a lupa, que troca o cliente
		assertEquals(0, conteudo.getFirstVisiblePosition());
		// After scrolling back, the first child is the Parceiro row again and must still hold the
		// search button.
		ImageButton lupa = (ImageButton) conteudo.getChildAt(0).findViewById(R.id.ibImagemPerfilFinanceiro);
		assertNotNull(lupa);
		lupa.performClick();
		escolherParceiro(main, OUTRO);
		assertEquals("O cliente PADARIA CENTRAL não contem perfil financeiro.", ultimoToast());
	}
}
