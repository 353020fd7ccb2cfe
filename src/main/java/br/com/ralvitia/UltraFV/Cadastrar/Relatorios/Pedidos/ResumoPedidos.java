/*
 * Shows a summary of sales orders stored in a local SQLite database as an expandable list with
 * three groups: today, this week and this month. onCreate opens the database, reads the
 * CALCULA_TRIBUTACOES setting into calcularTributacoes, and then calls prepareListData. For each
 * period, prepareListData takes one aggregate row from buscaTotais for a summary line and one row
 * per order from busca, and turns each into a fixed-width text line. Two flags pick one of four
 * line layouts: flex, which adds the flex value, and calcularTributacoes, which adds IPI and ST
 * and folds them into the total. The flag must be set before prepareListData runs, because
 * buscaTotais also reads it.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Pedidos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ExpandableListView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Components.ExpandableListAdapter;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning for SimpleDateFormat built without an explicit Locale, which all
 * three formatters in this class are.
 */
@SuppressLint("SimpleDateFormat")
public class ResumoPedidos extends Activity {
	/**
	 * Opened in onCreate and used by busca and buscaTotais, so both queries need onCreate to have
	 * run first.
	 */
	public SQLiteDatabase dbGestao;
	public String NOME_BANCO = "UltraGestaoFV.db";
	public String TABELA_PARCEIROS = "PEDIDOS";

	/**
	 * Parses the DATA column, which is stored as year-month-day. parse reads from the start of the
	 * text and ignores anything after the date part.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Renders the parsed date as day/month/year for display on each order line.
	 */
	DateFormat dateFormatDiaMes = new SimpleDateFormat("dd/MM/yyyy");

	ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;

	/**
	 * Both helpers are built while the instance is constructed, before onCreate, with this
	 * activity passed as both arguments.
	 */
	ReusableMethods mr = new ReusableMethods(this, ResumoPedidos.this);

	ParametrosDAO parametrosDAO = new ParametrosDAO(this, ResumoPedidos.this);

	/**
	 * Read once, during construction, so the flag stays fixed for the life of the activity. Each
	 * layout choice compares it with "S", and any other value gives the lines without the flex
	 * column.
	 */
	final String flex = parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA");

	private ConfiguracaoLocalDAO configuracaoLocalDAO;
	/**
	 * Stays false unless the stored setting is exactly "S". It changes both the per-order total
	 * and the SQL used by buscaTotais.
	 */
	private boolean calcularTributacoes;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain the view with id lvExp, which is looked up below.
		setContentView(R.layout.rel_aniver);

		// abrindo o banco de dados
		dbGestao = this.openOrCreateDatabase(NOME_BANCO, SQLiteDatabase.OPEN_READWRITE, null);

		configuracaoLocalDAO = new ConfiguracaoLocalDAO(getBaseContext());

		// A missing setting leaves the default "N", so taxes are not calculated. A present setting
		// counts only if its value equals "S" exactly, case included.
		ConfiguracaoLocal tributacoes = configuracaoLocalDAO.findConfigByParam("CALCULA_TRIBUTACOES");
		String calculaTributacoes = "N";
		if (tributacoes != null)
			calculaTributacoes = tributacoes.getValor();

		calcularTributacoes = calculaTributacoes.equals("S");
		

		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.lvExp);

		// preparing list data
		prepareListData();

		// Built only after prepareListData, because the adapter receives the header list and child
		// map that method fills.
		listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);
	}

	/**
	 * Builds the three header texts and a child list for each, then maps every list to its header.
	 * The same steps repeat for each period, and only the SQL date condition changes.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		Date data = new Date();
		// The header shows today's date as day/month/year, so the map key for the first group
		// changes from one day to the next.
		DateFormat shortDate = new SimpleDateFormat("dd/MM/yyyy");
		String dataAtual = shortDate.format(data);

		listDataHeader.add("Hoje - " + dataAtual);
		listDataHeader.add("Esta semana");
		listDataHeader.add("Este mês");

		// Dados do relatório
		List<String> pedidosDia = new ArrayList<String>();
		// SQLite DATE('NOW') gives the current date in UTC, so "today" follows the UTC calendar
		// day rather than the device's local day.
		Cursor totaisPedidosDia = buscaTotais("P.DATA = DATE('NOW') and strftime('%Y', P.DATA) = strftime('%Y', 'now')");

		// Verifica se existem pedidos no período
		if (totaisPedidosDia.moveToFirst() && totaisPedidosDia.getInt(0) > 0) {
			// Adiciona a quantidade de pedidos
			if (flex.equals("S")) {
				// The label fits its 23-character field exactly, and the whole piece is padded or
				// cut to 80 characters. A count of 5 gives "Quantidade de pedidos: 5" followed by
				// 56 spaces.
				String quantidadePedido = String.format("%-80.80s", String.format("%-23.23s", "Quantidade de pedidos: ") + totaisPedidosDia.getString(0));
				// The label is padded to 25 characters and the piece to 80. The total then goes
				// through formataPreco and is printed with two decimals.
				String ValorTotal = String.format("%-80.80s", String.format("%-25.25s", "  Valor Total: ") + String.format("%.2f", mr.formataPreco(totaisPedidosDia.getString(1))));
				String ValorFlex = String.format("%-23.23s", "Valor Flex: ") + String.format("%.2f", mr.formataPreco(totaisPedidosDia.getString(2)));
				// Inserted at index 0 while the list is still empty, so the summary is the first
				// child. Order lines are appended after it.
				pedidosDia.add(0, quantidadePedido+ValorTotal+ValorFlex);
			} else {
				String quantidadePedido = String.format("%-80.80s", String.format("%-23.23s", "Quantidade de pedidos: ") + totaisPedidosDia.getString(0));
				// Without flex, the day summary appends formataPreco's result directly, without
				// the two-decimal formatting used by the week and month summaries.
				String ValorTotal = String.format("%-25.25s", "  Valor Total: ") + mr.formataPreco(totaisPedidosDia.getString(1));
				pedidosDia.add(0, quantidadePedido+ValorTotal);
			}
		}

		// Uses the same date condition as the day summary, so the summary count and the listed
		// orders cover the same day.
		Cursor Pedidos = busca("P.DATA = DATE('NOW') and strftime('%Y', P.DATA) = strftime('%Y', 'now')");
		if (Pedidos.moveToFirst()) {
			do {
				// adicionando pedido na lista
				try {
					// Each fixed width (40, 60, 15, 50) pads short values with spaces and cuts
					// longer ones, so the fields line up in columns.
					String codPedido = String.format("%-40.40s", Pedidos.getString(0));
					// Joins the partner code and company name with "/" into one 60-character
					// field.
					String nomeParceiro = String.format("%-60.60s", Pedidos.getString(1) + "/" + Pedidos.getString(2));
					String data2 = Pedidos.getString(3);

					Date resultDate = null;

					// A DATA value that does not begin in year-month-day form throws here. The
					// catch below then drops only this order's line, before anything is added.
					resultDate = dateFormat.parse(data2);

					data2 = String.format("%-15.15s", dateFormatDiaMes.format(resultDate));
					String cidade = String.format("%-50.50s", Pedidos.getString(4));
					String desconto = String.format("%-50.50s", Pedidos.getString(5));
					// The gross value is rebuilt as total plus discount, from columns 6 and 5. If
					// these parse to 90.0 and 10.0, the field reads "100.00" (in the default
					// locale) padded to 50 characters.
					String valorBruto = String.format("%-50.50s", String.format("%.2f", ReusableMethods.formataPrecoDouble(Pedidos.getString(6)) + ReusableMethods.formataPrecoDouble(Pedidos.getString(5))));
					String valorTotal = String.format("%-40.40s", Pedidos.getString(6));

					String valorStFmt = "";
					String valorIpiFmt = "";
					if (calcularTributacoes) {
						// Tax columns are looked up by name. busca selects VALOR_ST and VALOR_IPI,
						// so getColumnIndexOrThrow finds them.
						double valorSt = Pedidos.getDouble(Pedidos.getColumnIndexOrThrow("VALOR_ST"));
						double valorIpi = Pedidos.getDouble(Pedidos.getColumnIndexOrThrow("VALOR_IPI"));
						double valorTotalNotSt = ReusableMethods.formataPrecoDouble(Pedidos.getString(Pedidos.getColumnIndexOrThrow("VALORTOTAL")));

						valorStFmt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(valorSt, 2, false));
						valorIpiFmt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(valorIpi, 2, false));
						// With taxes on, the shown total becomes VALORTOTAL + ST + IPI. For
						// example, 90 + 5 + 3 gives 98.00, the same sum that buscaTotais adds up
						// for the summary.
						valorTotal = String.format("%-40.40s", ReusableMethods.formataPrecoDoubleToString(valorTotalNotSt + (valorSt + valorIpi), 2, false));
					}

					// Four layouts are possible. Flex adds column 7 (FLEX) as stored, and taxes
					// insert the IPI and ST fields before the total.
					if (flex.equals("S")) {
						if (calcularTributacoes) {
							pedidosDia.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor IPI: ") + valorIpiFmt + String.format("%-15.15s", "Valor ST: ") + valorStFmt + String.format("%-15.15s", "Valor Total: ") + valorTotal
									+ String.format("%-15.15s", "Valor Flex: ") + Pedidos.getString(7));
						} else {
							pedidosDia.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor Total: ") + valorTotal + String.format("%-15.15s", "Valor Flex: ") + Pedidos.getString(7));
						}
					} else {
						if (calcularTributacoes) {
							pedidosDia.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor IPI: ") + valorIpiFmt + String.format("%-15.15s", "Valor ST: ") + valorStFmt + String.format("%-15.15s", "Valor Total: ") + valorTotal);
						} else {
							pedidosDia.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor Total: ") + valorTotal);
						}
					}

					mr.formataPreco(valorTotal);
				} catch (Exception e) {
					// Any failure on one row is printed and skipped, and the loop moves on to the
					// next order.
					e.printStackTrace();
				}
			} while (Pedidos.moveToNext());
		}

		List<String> pedidosSemana = new ArrayList<String>();
		// SQLite's %W gives the week of the year, with weeks starting on Monday. Matching the year
		// as well keeps the same week number from another year out of the list.
		Cursor totaisPedidosSemana = buscaTotais("strftime('%W', P.DATA) = strftime('%W', 'now') and strftime('%Y', P.DATA) = strftime('%Y', 'now')");

		// Verifica se existem pedidos no período
		if (totaisPedidosSemana.moveToFirst() && totaisPedidosSemana.getInt(0) > 0) {
			// Adiciona a quantidade de pedidos
			if (flex.equals("S")) {
				String quantidadePedido = String.format("%-80.80s", String.format("%-23.23s", "Quantidade de pedidos: ") + totaisPedidosSemana.getString(0));
				String ValorTotal = String.format("%-80.80s", String.format("%-25.25s", "  Valor Total: ") + String.format("%.2f", mr.formataPreco(totaisPedidosSemana.getString(1))));
				String ValorFlex = String.format("%-23.23s", "Valor Flex: ") + String.format("%.2f", mr.formataPreco(totaisPedidosSemana.getString(2)));
				pedidosSemana.add(0, quantidadePedido+ValorTotal+ValorFlex);
			} else {
				String quantidadePedido = String.format("%-80.80s", String.format("%-23.23s", "Quantidade de pedidos: ") + totaisPedidosSemana.getString(0));
				// The week summary without flex prints the total with two decimals.
				String ValorTotal = String.format("%-25.25s", " Valor Total: ") + String.format("%.2f", mr.formataPreco(totaisPedidosSemana.getString(1)));
				pedidosSemana.add(0, quantidadePedido+ValorTotal);
			}
		}
		// Dados do relatório
		Cursor PedidosSemana = busca("strftime('%W', P.DATA) = strftime('%W', 'now') and strftime('%Y', P.DATA) = strftime('%Y', 'now')");
		if (PedidosSemana.moveToFirst()) {
			do {
				// adicionando pedido na lista
				try {

					String codPedido = String.format("%-40.40s", PedidosSemana.getString(0));
					String nomeParceiro = String.format("%-60.60s", PedidosSemana.getString(1) + "/" + PedidosSemana.getString(2));
					String data2 = PedidosSemana.getString(3);

					Date resultDate = null;

					resultDate = dateFormat.parse(data2);

					data2 = String.format("%-15.15s", dateFormatDiaMes.format(resultDate));
					String cidade = String.format("%-50.50s", PedidosSemana.getString(4));
					String desconto = String.format("%-50.50s", PedidosSemana.getString(5));
					// valorTotal here is read before valorBruto. The same columns are used as in
					// the day loop, so the results are the same.
					String valorTotal = String.format("%-40.40s", PedidosSemana.getString(6));
					String valorBruto = String.format("%-50.50s", String.format("%.2f", ReusableMethods.formataPrecoDouble(PedidosSemana.getString(6)) + ReusableMethods.formataPrecoDouble(PedidosSemana.getString(5))));

					String valorStFmt = "";
					String valorIpiFmt = "";
					if (calcularTributacoes) {
						double valorSt = PedidosSemana.getDouble(PedidosSemana.getColumnIndexOrThrow("VALOR_ST"));
						double valorIpi = PedidosSemana.getDouble(PedidosSemana.getColumnIndexOrThrow("VALOR_IPI"));
						double valorTotalNotSt = ReusableMethods.formataPrecoDouble(PedidosSemana.getString(PedidosSemana.getColumnIndexOrThrow("VALORTOTAL")));

						valorStFmt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(valorSt, 2, false));
						valorIpiFmt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(valorIpi, 2, false));
						valorTotal = String.format("%-40.40s", ReusableMethods.formataPrecoDoubleToString(valorTotalNotSt + (valorSt + valorIpi), 2, false));
					}

					if (flex.equals("S")) {
						if (calcularTributacoes) {
							pedidosSemana.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor IPI: ") + valorIpiFmt + String.format("%-15.15s", "Valor ST: ") + valorStFmt + String.format("%-15.15s", "Valor Total: ") + valorTotal
									+ String.format("%-15.15s", "Valor Flex: ") + PedidosSemana.getString(7));
						} else {
							pedidosSemana.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor Total: ") + valorTotal + String.format("%-15.15s", "Valor Flex: ") + PedidosSemana.getString(7));
						}
					} else {
						if (calcularTributacoes) {
							pedidosSemana.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor IPI: ") + valorIpiFmt + String.format("%-15.15s", "Valor ST: ") + valorStFmt + String.format("%-15.15s", "Valor Total: ") + valorTotal);
						} else {
							pedidosSemana.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor Total: ") + valorTotal);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (PedidosSemana.moveToNext());
		}

		List<String> pedidosMes = new ArrayList<String>();
		// The leading space in the condition does not change the SQL. The month number is matched
		// together with the year.
		Cursor totaisPedidosMes = buscaTotais(" strftime('%m', P.DATA) = strftime('%m', 'now') and strftime('%Y', P.DATA) = strftime('%Y', 'now')");

		// Verifica se existem pedidos no período
		if (totaisPedidosMes.moveToFirst() && totaisPedidosMes.getInt(0) > 0) {
			// Adiciona a quantidade de pedidos
			if (flex.equals("S")) {
				String quantidadePedido = String.format("%-80.80s", String.format("%-23.23s", "Quantidade de pedidos: ") + totaisPedidosMes.getString(0));
				String ValorTotal = String.format("%-80.80s", String.format("%-25.25s", "  Valor Total: ") + String.format("%.2f", mr.formataPreco(totaisPedidosMes.getString(1))));
				String ValorFlex = String.format("%-23.23s", "Valor Flex: ") + String.format("%.2f", mr.formataPreco(totaisPedidosMes.getString(2)));
				pedidosMes.add(0, quantidadePedido+ValorTotal+ValorFlex);
			} else {
				String quantidadePedido = String.format("%-80.80s", String.format("%-23.23s", "Quantidade de pedidos: ") + totaisPedidosMes.getString(0));
				String ValorTotal = String.format("%-25.25s", "  Valor Total: ") + String.format("%.2f", mr.formataPreco(totaisPedidosMes.getString(1)));
				pedidosMes.add(0, quantidadePedido+ValorTotal);
			}
		}

		// Dados do relatório
		Cursor PedidosMes = busca("strftime('%m', P.DATA) = strftime('%m', 'now') and strftime('%Y', P.DATA) = strftime('%Y', 'now')");
		if (PedidosMes.moveToFirst()) {
			do {
				// adicionando pedido na lista
				try {
					String codPedido = String.format("%-40.40s", PedidosMes.getString(0));
					// The month group joins partner code and name with "-", while the day and week
					// groups use "/".
					String nomeParceiro = String.format("%-60.60s", PedidosMes.getString(1) + "-" + PedidosMes.getString(2));
					String data2 = PedidosMes.getString(3);

					Date resultDate = null;

					resultDate = dateFormat.parse(data2);

					data2 = String.format("%-15.15s", dateFormatDiaMes.format(resultDate));
					String cidade = String.format("%-50.50s", PedidosMes.getString(4));
					String desconto = String.format("%-50.50s", PedidosMes.getString(5));
					// Keeps the stored total as text, unless the tax branch below replaces it with
					// the recomputed sum.
					String valorTotal = String.format("%-40.40s", PedidosMes.getString(6));
					String valorBruto = String.format("%-50.50s", String.format("%.2f", ReusableMethods.formataPrecoDouble(PedidosMes.getString(6)) + ReusableMethods.formataPrecoDouble(PedidosMes.getString(5))));

					String valorStFmt = "";
					String valorIpiFmt = "";
					if (calcularTributacoes) {
						double valorSt = PedidosMes.getDouble(PedidosMes.getColumnIndexOrThrow("VALOR_ST"));
						double valorIpi = PedidosMes.getDouble(PedidosMes.getColumnIndexOrThrow("VALOR_IPI"));
						double valorTotalNotSt = ReusableMethods.formataPrecoDouble(PedidosMes.getString(PedidosMes.getColumnIndexOrThrow("VALORTOTAL")));

						valorStFmt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(valorSt, 2, false));
						valorIpiFmt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(valorIpi, 2, false));
						valorTotal = String.format("%-40.40s", ReusableMethods.formataPrecoDoubleToString(valorTotalNotSt + (valorSt + valorIpi), 2, false));
					}

					if (flex.equals("S")) {
						if (calcularTributacoes) {
							pedidosMes.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor IPI: ") + valorIpiFmt + String.format("%-15.15s", "Valor ST: ") + valorStFmt + String.format("%-15.15s", "Valor Total: ") + valorTotal
									+ String.format("%-15.15s", "Valor Flex: ") + PedidosMes.getString(7));
						} else {
							pedidosMes.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor Total: ") + valorTotal + String.format("%-15.15s", "Valor Flex: ") + PedidosMes.getString(7));
						}
					} else {
						if (calcularTributacoes) {
							pedidosMes.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor IPI: ") + valorIpiFmt + String.format("%-15.15s", "Valor ST: ") + valorStFmt + String.format("%-15.15s", "Valor Total: ") + valorTotal);
						} else {
							pedidosMes.add("Data: " + data2 + "Pedido: " + codPedido + "Cliente:" + nomeParceiro + String.format("%-15.15s", "Valor Bruto: ") + valorBruto + String.format("%-15.15s", "Valor Desconto: ")
									+ desconto + String.format("%-15.15s", "Valor Total: ") + valorTotal);
						}
					}

					mr.formataPreco(valorTotal);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (PedidosMes.moveToNext());
		}

		// The child map is keyed by the exact header strings, so every header needs a matching
		// key. A period with no orders still gets an empty list.
		listDataChild.put(listDataHeader.get(0), pedidosDia); // Header, Child
																// data
		listDataChild.put(listDataHeader.get(1), pedidosSemana);
		listDataChild.put(listDataHeader.get(2), pedidosMes);

	}

	/**
	 * Returns one row per order matching the given WHERE text, or null if building or running the
	 * query throws. Columns are read by position in prepareListData, so their order here (0
	 * CODPEDIDO through 7 FLEX, then VALOR_ST and VALOR_IPI) must stay as is.
	 */
	public Cursor busca(String parametro) {
		Cursor cursor = null;

		try {
			// The condition is joined straight into the SQL, and callers pass fixed strings. The
			// INNER JOIN leaves out orders whose CODPARCEIRO has no row in PARCEIROS.
			String query = "SELECT P.CODPEDIDO, P.CODPARCEIRO, PA.RAZAO_SOCIAL, P.DATA, P.VALORPRODUTO, P.VALORDESCONTO, P.VALORTOTAL, P.FLEX, P.VALOR_ST, P.VALOR_IPI FROM PEDIDOS P "
					+ "INNER JOIN PARCEIROS PA ON PA.PARCEIROS = P.CODPARCEIRO " + "WHERE " + parametro;

			cursor = dbGestao.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * Returns a single row with the order count, the total value and the flex total for the
	 * condition, or null if the query throws. This query has no join with PARCEIROS, so the count
	 * covers every matching PEDIDOS row.
	 */
	public Cursor buscaTotais(String parametro) {
		Cursor cursor = null;

		try {
			// SQLite's TOTAL returns 0.0 when no rows match, and REPLACE turns decimal commas into
			// dots so that text values such as "12,50" are summed as numbers.
			String query = "SELECT COUNT(*), TOTAL(REPLACE(P.VALORTOTAL, ',', '.')), TOTAL(REPLACE(P.FLEX, ',', '.'))  FROM PEDIDOS P WHERE " + parametro;
			
			// With taxes on, column 1 also adds the IPI and ST totals, matching the per-order
			// total built in prepareListData.
			if (calcularTributacoes)
				query = "SELECT COUNT(*), TOTAL(REPLACE(P.VALORTOTAL, ',', '.'))  + TOTAL(VALOR_IPI) + TOTAL(VALOR_ST) , TOTAL(REPLACE(P.FLEX, ',', '.'))  FROM PEDIDOS P WHERE " + parametro;

			cursor = dbGestao.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}
}
