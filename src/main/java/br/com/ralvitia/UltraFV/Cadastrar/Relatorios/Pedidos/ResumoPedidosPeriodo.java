/*
 * Builds an order summary for a date range and shows it as a single expandable group. It can cover
 * every partner or only one. onCreate reads the range, partner and item flag from the intent, then
 * prepareListData fills listDataHeader and listDataChild before the adapter is built.
 * prepareListData first runs an aggregate query on PEDIDOS to get the count and totals. A second
 * query joins PEDIDOS with PARCEIROS and produces one fixed-width line per order, optionally
 * followed by its PRODUTOS_PEDIDOS items. The tax setting, the flex parameter and the item flag
 * decide which columns each line carries.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Pedidos;

import android.app.Activity;
import android.content.Context;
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
 * Activity whose whole report is a list of strings under one header, so all formatting is done by
 * padding text rather than by layout.
 */
public class ResumoPedidosPeriodo extends Activity {
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;
    public String TABELA_PARCEIROS = "PEDIDOS";
    /**
     * Date format used inside the SQL; with yyyy-MM-dd, plain string comparison in BETWEEN follows
     * calendar order.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date format of the intent extras and of the dates shown on screen; the queries convert from
     * it to dateFormat.
     */
    DateFormat dateFormatDiaMes = new SimpleDateFormat("dd/MM/yyyy");
    ReusableMethods mr = new ReusableMethods(this, this);
    ParametrosDAO parametrosDAO = new ParametrosDAO(this, this);
    /**
     * Read once, when the activity object is constructed before onCreate; only the exact value "S"
     * turns on the flex columns below.
     */
    final String flex = parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA");

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private boolean calcularTributacoes;
    private boolean showItens;
    /**
     * Zero means no partner filter: the SQL condition "CODPARCEIRO = 0 OR 0 = 0" is true for every
     * row.
     */
    private int codParceiro = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rel_aniver);


        expListView = (ExpandableListView) findViewById(R.id.lvExp);

        String dataIni = getIntent().getStringExtra("dataIni");
        String dataFim = getIntent().getStringExtra("dataFim");
        // A missing extra falls back to 0, which reports on all partners.
        this.codParceiro = getIntent().getIntExtra("codParceiro", 0);
        String showItens = getIntent().getStringExtra("ShowItens");
        // Only the exact text "S" enables item listing; null or any other value leaves it off.
        this.showItens = showItens != null && showItens.equals("S");

        // Must run before the adapter is created, because it assigns the header list and child map
        // the adapter receives.
        prepareListData(dataIni, dataFim);

        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
        // Group 0 always exists because prepareListData adds exactly one header, so the report
        // opens already expanded.
        expListView.expandGroup(0);

    }

    public void prepareListData(String dataIni, String dataFim) {

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding child data
        List<String> rel_aniver = new ArrayList<String>();

        configuracaoLocalDAO = new ConfiguracaoLocalDAO(getBaseContext());
        ConfiguracaoLocal configuracaoCalcularTribu = configuracaoLocalDAO
                .findConfigByParam("CALCULA_TRIBUTACOES");
        // A missing CALCULA_TRIBUTACOES setting is treated as "N", so taxes are left out of the
        // totals.
        String valorCalcularTribu = configuracaoCalcularTribu != null ? configuracaoCalcularTribu.getValor() : "N";

        this.calcularTributacoes = valorCalcularTribu.equals("S");

        // This header text is also the key under which the child lines are stored at the end of
        // the method.
        listDataHeader.add("De " + dataIni + " até " + dataFim);

        // Opens the local database, creating it if absent; the same handle serves the summary,
        // detail and item queries.
        dbGestao = openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        Cursor resumoPedidos = null;

        try {
            // REPLACE turns comma decimals into dots so TOTAL can sum text values as numbers;
            // TOTAL yields 0.0 instead of NULL when no row matches. The dd/MM/yyyy extras are
            // parsed and rewritten as yyyy-MM-dd to match the stored DATA values.
            String sqlResumoPedidos = "SELECT COUNT(*), " +
                    "TOTAL(REPLACE(P.VALORTOTAL, ',', '.')), " +
                    "TOTAL(REPLACE(P.FLEX, ',', '.'))  " +
                    "FROM PEDIDOS P \n" +
                    "WHERE \n" +
                    " (CODPARCEIRO = " + codParceiro + " OR 0 = " + codParceiro + ")\n" +
                    "AND P.DATA BETWEEN '" + dateFormat.format(dateFormatDiaMes.parse(dataIni)) + "' \n" +
                    "AND '" + dateFormat.format(dateFormatDiaMes.parse(dataFim)) + "'";

            // With taxes on, the whole query is replaced so the total also adds the summed IPI and
            // ST columns.
            if (calcularTributacoes) {
                sqlResumoPedidos = "SELECT COUNT(*), " +
                        "TOTAL(REPLACE(P.VALORTOTAL, ',', '.')) + TOTAL(VALOR_IPI) + TOTAL(VALOR_ST), " +
                        "TOTAL(REPLACE(P.FLEX, ',', '.'))  " +
                        "FROM PEDIDOS P " +
                        "WHERE (CODPARCEIRO = " + codParceiro + " OR 0 = " + codParceiro + ") AND P.DATA BETWEEN '" + dateFormat.format(dateFormatDiaMes.parse(dataIni)) + "' AND '" + dateFormat.format(dateFormatDiaMes.parse(dataFim)) + "'";
            }

            resumoPedidos = dbGestao.rawQuery(sqlResumoPedidos, null);
        } catch (Exception e) {
            // An unparsable date or a SQL error leaves the cursor null, and the summary line is
            // then simply skipped.
            e.printStackTrace();
        }

        if (resumoPedidos != null && resumoPedidos.moveToFirst()) {
            // The summary line appears only when at least one order matched, and index 0 keeps it
            // first in the list.
            if (resumoPedidos.getInt(0) > 0) {
                // %-80.80s pads or cuts each block to exactly 80 characters. For example, the
                // 23-character label plus a count of "5" is padded with spaces up to 80, which
                // keeps Valor Total in a fixed column.
                if (flex.equals("S"))
                    rel_aniver.add(0,
                            String.format("%-80.80s",
                                    String.format("%-23.23s", "Quantidade de pedidos: ") + resumoPedidos.getString(0))
                                    + String.format("%-80.80s",
                                    String.format("%-25.25s", "  Valor Total: ")
                                            + String.format("%.2f", Double.valueOf(mr.formataPreco(resumoPedidos.getString(1)))))
                                    + String.format("%-23.23s", "Valor Flex: ")
                                    + String.format("%.2f", Double.valueOf(mr.formataPreco(resumoPedidos.getString(2))))
                    );
                else
                    rel_aniver.add(0,
                            String.format("%-80.80s",
                                    String.format("%-23.23s", "Quantidade de pedidos: ") + resumoPedidos.getString(0))
                                    + String.format("%-25.25s", "  Valor Total: ")
                                    + String.format("%.2f", Double.valueOf(mr.formataPreco(resumoPedidos.getString(1))))
                    );
            }
        }

        Cursor clientesAniver = null;

        try {
            // The inner join drops orders whose partner code has no PARCEIROS row, so the detail
            // lines can be fewer than the summary count.
            String sqlClientesBuscaAniver = "SELECT P.CODPEDIDO, P.CODPARCEIRO, PA.RAZAO_SOCIAL, P.DATA, P.VALORPRODUTO, P.VALORDESCONTO, P.VALORTOTAL, P.FLEX, P.VALOR_IPI, P.VALOR_ST \n" +
                    "FROM PEDIDOS P INNER JOIN PARCEIROS PA ON PA.PARCEIROS = P.CODPARCEIRO \n" +
                    "WHERE \n" +
                    " (CODPARCEIRO = " + codParceiro + " OR 0 = " + codParceiro + ")\n" +
                    "AND P.DATA BETWEEN '" + dateFormat.format(dateFormatDiaMes.parse(dataIni)) + "' AND '" + dateFormat.format(dateFormatDiaMes.parse(dataFim)) + "'";

            clientesAniver = dbGestao.rawQuery(sqlClientesBuscaAniver, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each order is handled in its own try block, so a row that fails to parse is skipped and
        // the loop moves on to the next one.
        if (clientesAniver != null && clientesAniver.getCount() > 0) {
            if (clientesAniver.moveToFirst())
                do {
                    try {
                        // The padded code is also placed in the item query; its trailing spaces
                        // are only whitespace in the SQL text.
                        String pedido = String.format("%-40.40s", clientesAniver.getString(0));
                        String cliente = String.format("%-60.60s", clientesAniver.getString(1) + "/" + clientesAniver.getString(2));

                        String dateInputString = clientesAniver.getString(3);
                        // Stored dates are parsed as yyyy-MM-dd and shown as dd/MM/yyyy; a bad
                        // value throws and skips this order.
                        Date data = dateFormat.parse(dateInputString);
                        String dataPedido = String.format("%-15.15s", dateFormatDiaMes.format(data));

                        String valorProduto = String.format("%-50.50s", clientesAniver.getString(4));
                        String valorDesconto = String.format("%-50.50s", clientesAniver.getString(5));
                        String valorTotal = String.format("%-40.40s", clientesAniver.getString(6));
                        // Gross value = net total + discount
                        double valorMontante = ReusableMethods.formataPrecoDouble(clientesAniver.getString(6)) + ReusableMethods.formataPrecoDouble(clientesAniver.getString(5));
                        // For example, a net total of 90.00 plus a discount of 10.00 gives 100.00.
                        // %.2f uses the default locale's decimal separator.
                        String valorMontanteFormatado = String.format("%.2f", valorMontante);
                        valorMontanteFormatado = String.format("%-50.50s", valorMontanteFormatado);
                        String valorSt = "";
                        String valorIpi = "";

                        // Marker lines are added only when items are listed, so each order's
                        // header and item block can be told apart.
                        if (showItens)
                            rel_aniver.add("********** Cabeçalho ********");

                        if (calcularTributacoes) {
                            // IPI and ST are read as numbers, while VALORTOTAL is read as text
                            // through formataPrecoDouble, as elsewhere in this method.
                            double double_valorSt = clientesAniver.getDouble(clientesAniver.getColumnIndexOrThrow("VALOR_ST"));
                            double double_valorIpi = clientesAniver.getDouble(clientesAniver.getColumnIndexOrThrow("VALOR_IPI"));
                            double double_valorTotal = ReusableMethods.formataPrecoDouble(clientesAniver.getString(clientesAniver.getColumnIndexOrThrow("VALORTOTAL")));

                            valorSt = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(double_valorSt, 2, false));
                            valorIpi = String.format("%-50.50s", ReusableMethods.formataPrecoDoubleToString(double_valorIpi, 2, false));
                            // The shown total replaces the plain one with total plus taxes,
                            // matching the summary query: 100.00 + 5.00 ST + 3.00 IPI gives
                            // 108.00.
                            valorTotal = String.format("%-40.40s", ReusableMethods.formataPrecoDoubleToString(double_valorTotal + (double_valorSt + double_valorIpi), 2, false));
                            if (flex.equals("S")) {
                                // The flex value is appended as the raw FLEX text, without the
                                // decimal conversion used for the other amounts.
                                rel_aniver.add("Data: " + dataPedido + "Pedido: " +
                                        pedido + "Cliente:" + cliente +
                                        (String.format("%-15.15s", "Valor Bruto: ")) + valorMontanteFormatado +
                                        (String.format("%-15.15s", "Valor Desconto: ")) + valorDesconto +
                                        (String.format("%-15.15s", "Valor IPI: ")) + valorIpi +
                                        (String.format("%-15.15s", "Valor ST: ")) + valorSt +
                                        (String.format("%-15.15s", "Valor Total: ")) + valorTotal +
                                        (String.format("%-15.15s", "Valor Flex: ")) + clientesAniver.getString(7));
                            } else {
                                rel_aniver.add("Data: " + dataPedido + "Pedido: " +
                                        pedido + "Cliente:" + cliente +
                                        (String.format("%-15.15s", "Valor Bruto: ")) + valorMontanteFormatado +
                                        (String.format("%-15.15s", "Valor Desconto: ")) + valorDesconto +
                                        (String.format("%-15.15s", "Valor IPI: ")) + valorIpi +
                                        (String.format("%-15.15s", "Valor ST: ")) + valorSt +
                                        (String.format("%-15.15s", "Valor Total: ")) + valorTotal);
                            }
                        } else {
                            if (flex.equals("S")) {
                                rel_aniver.add("Data: " + dataPedido + "Pedido: " +
                                        pedido + "Cliente:" + cliente +
                                        (String.format("%-15.15s", "Valor Bruto: ")) + valorMontanteFormatado +
                                        (String.format("%-15.15s", "Valor Desconto: ")) + valorDesconto +
                                        (String.format("%-15.15s", "Valor Total: ")) + valorTotal +
                                        (String.format("%-15.15s", "Valor Flex: ")) + clientesAniver.getString(7));
                            } else {
                                // Without taxes and flex, the line holds only date, order, client,
                                // gross, discount and total.
                                rel_aniver.add("Data: " + dataPedido + "Pedido: " +
                                        pedido + "Cliente:" + cliente +
                                        (String.format("%-15.15s", "Valor Bruto: ")) + valorMontanteFormatado +
                                        (String.format("%-15.15s", "Valor Desconto: ")) + valorDesconto +
                                        (String.format("%-15.15s", "Valor Total: ")) + valorTotal);
                            }
                        }
                        if (showItens) {
                            // Item query for the current order; only the first ten columns are
                            // shown below.
                            String sqlBuscaItensPedidos = "SELECT \n" +
                                    "CODPRODUTO, \n" +
                                    "CODPRODUTOCLAS, \n" +
                                    "QUANTIDADE, \n" +
                                    "PRECO, \n" +
                                    "VALOR, \n" +
                                    "QTD_SUBSTITUIDO, \n" +
                                    "QTD_CANCELADO, \n" +
                                    "QTD_FATURADO, \n" +
                                    "QTD_EXPEDIDO, \n" +
                                    "QTD_AEXPEDIR, \n" +
                                    "VALOR \n" +
                                    "FROM PRODUTOS_PEDIDOS\n" +
                                    "WHERE CODPEDIDO = " + pedido;
                            Cursor produtosPedidos = dbGestao.rawQuery(sqlBuscaItensPedidos, null);
                            // The items marker is added only when the order has at least one item
                            // row.
                            if (produtosPedidos.moveToFirst()) {
                                rel_aniver.add("********** Itens ********");
                                do {
                                    rel_aniver.add("Cód. Produto: " + produtosPedidos.getInt(0) +
                                            "\nCód. Clas: " + produtosPedidos.getInt(1) +
                                            "\nQtde: " + produtosPedidos.getString(2) +
                                            "\nPreço: " + produtosPedidos.getString(3) +
                                            "\nValor: " + produtosPedidos.getString(4) +
                                            "\nQtd. Substituído: " + produtosPedidos.getString(5) +
                                            "\nQtd. Cancelado: " + produtosPedidos.getString(6) +
                                            "\nQtd. Faturado: " + produtosPedidos.getString(7) +
                                            "\nQtd. Expedido: " + produtosPedidos.getString(8) +
                                            "\nQtd. A Expedir: " + produtosPedidos.getString(9)
                                    );
                                } while (produtosPedidos.moveToNext());
                            }
                            // Closes each item cursor inside the loop, so one cursor is open per
                            // order.
                            produtosPedidos.close();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } while (clientesAniver.moveToNext());
        }

        // Stores all lines under the single header, giving the adapter one group whose children
        // are the summary, order and item lines in insertion order.
        listDataChild.put(listDataHeader.get(0), rel_aniver); // Header, Child data

    }

}
