/*
 * Builds and shows a modal dialog with the details of one order, read from the local SQLite
 * database. montaLayout inflates the views first, because buscaInformacao writes the order header
 * into those same fields. buscaInformacao also sets pedidoTributado, which montaLayout reads
 * afterwards to pick the menu adapter. buscaInformacaoItemPedido fills the item list, and
 * pesoTotalProdutos supplies the total weight. The dialog's copy, e-mail and exit buttons talk to
 * the rest of the app only through static flags in VariavelMenuGestaoFV and VariavelPedidos.
 */
package br.com.ralvitia.UltraFV.Cadastrar.DetalhesPedidos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.DetalhesPedidos.Adapter.MenuDetalhesPedidoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.DetalhesPedidos.Adapter.ValorDetalhesPedidoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;
import br.com.ralvitia.UltraFV.model.SelectDetalheItemPedido;
import br.com.ralvitia.UltraFV.report.PedidoReport;

import java.util.ArrayList;

/**
 * Holds references to the views of one inflated dialog. These are replaced on each montaLayout
 * call, so the query methods that write to them must run after the inflation.
 */
public class CRUDDetalhePedido {

    public Context context;
    public Activity activity;
    public SQLiteDatabase dbGestao;
    /**
     * Database file opened by all four query methods. Each call opens its own connection and
     * stores it in the shared dbGestao field.
     */
    public String NOME_BANCO = "UltraGestaoFV.db";
    public ListView lItensPedido, lMenuItensPedido;
    public TextView tParceiro, tData, tValorBruto, tValorLiquido, tCondPagamento, tTabelaPreco, tFormaPagamento, tStatus, tOperacao, tPesoTotalProdutos, tCodigo, tSaldoFlex,
    tvDetalhePedidoObs, tDataEntrega, tValorDesconto;
    public TextView tvValorST, tvValorIPI;
    public LinearLayout layoutTributacoes;
    /**
     * Written only by buscaInformacao, and only when the order row exists. Until then it keeps its
     * previous value, or false on a new instance.
     */
    private Boolean pedidoTributado = false;

    /**
     * Always holds exactly one fixed row, which montaLayout rebuilds on every call.
     */
    public ArrayList<SelectDetalheItemPedido> menuSelectDetalheItemPedido = new ArrayList<SelectDetalheItemPedido>();
    /**
     * Filled by buscaInformacaoItemPedido. It is cleared at the start of each call, so opening the
     * dialog again does not pile up items.
     */
    public ArrayList<SelectDetalheItemPedido> selectDetalheItemPedido = new ArrayList<SelectDetalheItemPedido>();
    private ReusableMethods mr;
    ParametrosDAO parametrosDAO;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;

    /**
     * The helpers share the caller's context and activity. ConfiguracaoLocalDAO needs only the
     * context.
     */
    public CRUDDetalhePedido(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        mr = new ReusableMethods(context, activity);
        parametrosDAO = new ParametrosDAO(context, activity);
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
    }

    //monta o layout com os detalhes do pedido e exibe o diálogo
    public void montaLayout(final int codigo){
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent because the view becomes the content of the AlertDialog built
        // below.
        @SuppressLint("InflateParams") View view = li.inflate(R.layout.detalhesdopedido, null);

        tParceiro = view.findViewById(R.id.tvDetalhePedidoParceiro);
        tCodigo = view.findViewById(R.id.tvDetalhePedidoCodigo);
        tData = view.findViewById(R.id.tvDetalhePedidoDataPedido);
        tDataEntrega = view.findViewById(R.id.tvDetalhePedidoDataEntrega);
        tValorBruto = view.findViewById(R.id.tvDetalhePedidoValorBruto);
        tValorDesconto = view.findViewById(R.id.tvDetalhePedidoValorDesconto);
        tValorLiquido = view.findViewById(R.id.tvDetalhePedidoValorLiquido);
        tCondPagamento = view.findViewById(R.id.tvDetalhePedidoCondPagamento);
        tTabelaPreco = view.findViewById(R.id.tvDetalhePedidoTabelaPreco);
        tFormaPagamento = view.findViewById(R.id.tvDetalhePedidoFormaPagamento);
        tStatus = view.findViewById(R.id.tvDetalhePedidoStatusPedido);
        tOperacao = view.findViewById(R.id.tvDetalhePedidoOperacaoPedido);
        tPesoTotalProdutos = view.findViewById(R.id.tvPesoTotalProdutos);
        tvValorIPI = view.findViewById(R.id.tvDetalhePedidoValorIPI);
        tvValorST = view.findViewById(R.id.tvDetalhePedidoValorST);
        layoutTributacoes = view.findViewById(R.id.layoutDetalhePedidoTributacoes);
        tvDetalhePedidoObs = view.findViewById(R.id.tvDetalhePedidoObs);
        tSaldoFlex = view.findViewById(R.id.tvDetalhePedidoSaldoFlex);

        lItensPedido = view.findViewById(R.id.lvDetalhesProdutosPedido);
        lMenuItensPedido = view.findViewById(R.id.lvMenuDetalhesProdutosPedido);

        // Must run before the menu adapter is chosen, since it sets pedidoTributado and fills the
        // header fields.
        buscaInformacao(codigo);
        // Clearing before the add keeps the menu list at one row when the same instance shows the
        // dialog more than once.
        menuSelectDetalheItemPedido.clear();

        menuSelectDetalheItemPedido.add(new SelectDetalheItemPedido("££MENU¢¢", "", "0", "", "", 0, 0, 0, "", "", "0", "0"));

        // The four-argument adapter constructor is used only when the order shows tax values.
        if(pedidoTributado) {
            MenuDetalhesPedidoAdapter menuDetalhesPedidoAdapter = new MenuDetalhesPedidoAdapter(context, menuSelectDetalheItemPedido, activity, pedidoTributado);
            lMenuItensPedido.setAdapter(menuDetalhesPedidoAdapter);
        } else {
            MenuDetalhesPedidoAdapter menuDetalhesPedidoAdapter = new MenuDetalhesPedidoAdapter(context, menuSelectDetalheItemPedido, activity);
            lMenuItensPedido.setAdapter(menuDetalhesPedidoAdapter);
        }

        buscaInformacaoItemPedido(codigo);
        ValorDetalhesPedidoAdapter valorDetalhesPedidoAdapterAdapter = new ValorDetalhesPedidoAdapter(context, selectDetalheItemPedido, activity);
        lItensPedido.setAdapter(valorDetalhesPedidoAdapterAdapter);

        // Closes the static dialog of the order screen if one is showing. Any exception, such as
        // when that field is null, is ignored so the details dialog still opens.
        try{
            CRUDPedidos.dlg.dismiss();
        }catch (Exception e){
        }

        // Not cancelable, so the dialog closes only through one of its three buttons.
        new AlertDialog.Builder(activity).setTitle("Detalhe do pedido").setView(view).setCancelable(false).setIcon(R.drawable.pedido_32).setPositiveButton("Copiar pedido", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Copying acts only when a static order code is set and the first menu entry is
                // "Pedidos" with selection "S". Otherwise the click just closes the dialog. This
                // path uses VariavelMenuGestaoFV.codigoPedido, not the codigo parameter.
                if (VariavelMenuGestaoFV.codigoPedido != 0) {
                    if (VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getTextMenu().equals("Pedidos") && VariavelMenuGestaoFV.menuGestaoFVPOJO.get(0).getSelectMenu().equals("S")) {

                        boolean verificaRota = false;
                        try {
                            // An exception shows its message and aborts the copy. Note that
                            // verificaRota itself also returns true on read errors, which blocks
                            // copying.
                            verificaRota = verificaRota(String.valueOf(VariavelMenuGestaoFV.codigoPedido));
                        } catch (Exception e) {
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        if(!verificaRota) {
                            // These flags must be set before the activity starts: edit plus
                            // duplicate mode, no item position selected (-1), and blockingEvent
                            // raised.
                            VariavelMenuGestaoFV.editarPedido = true;
                            VariavelMenuGestaoFV.duplicarPedido = true;
                            VariavelPedidos.posicaoProdutoPedido = -1;
                            VariavelMenuGestaoFV.novaTela = false;
                            VariavelMenuGestaoFV.blockingEvent = true;
                            Intent intent = new Intent(activity, CRUDPedidos.class);
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Pedido não pode ser copiado. Pedido realizado pela rota.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }).setNeutralButton("Enviar por e-mail", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // The PDF is built for the codigo passed to montaLayout.
                PedidoReport pedidoReport = new PedidoReport(context, codigo);
                try {
                    pedidoReport.createPdf();
                } catch (Exception e){
                    Toast.makeText(context, "Não foi possível gerar o relatório: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Reset even when report generation fails, so the caller may open a new screen
                // again.
                VariavelMenuGestaoFV.novaTela = false;
                dialog.cancel();
            }
        }).setNegativeButton("Sair", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                VariavelMenuGestaoFV.novaTela = false;
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Fills the header views from a single order row. When no row matches, the views keep their
     * layout text and pedidoTributado is left unchanged.
     */
    public void buscaInformacao(int codigo){
        String padraoReal = "0,00";
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        // Column positions used below: 0 company name, 1 trade name, 2 partner code, 3 date, 4
        // delivery date, 6 discount, 7 total, 8-12 descriptions, 13 flex. The inner joins on
        // PARCEIROS and FORMAS_PAGAR_RECEBER mean an order lacking either match returns no row.
        String selectMontaLayoutDetalheDoPedido = "SELECT PA.RAZAO_SOCIAL, PA.FANTASIA, P.CODPARCEIRO, P.DATA, P.DATAENTREGA, P.VALORPRODUTO, P.VALORDESCONTO, P.VALORTOTAL, CR.DSCCONDREC, PT.DESCRICAO, FP.DSCFORMA, P.STATUS, O.DESCRICAO, P.FLEX, P.VALOR_ST, P.VALOR_IPI, P.STATUS, P.OBSERVACAO FROM PEDIDOS P INNER JOIN PARCEIROS PA ON (PA.PARCEIROS = P.CODPARCEIRO) LEFT JOIN CONDICOES_RECEBIMENTO CR ON (CR.CODCONDREC = P.CODCONDICAORECEBIMENTO) LEFT JOIN PRECOS_TABELA PT ON (PT.TABELA = P.CODTABELAPRECO) INNER JOIN FORMAS_PAGAR_RECEBER FP ON (FP.FORMA = P.CODFORMA) LEFT JOIN OPERACOES O ON (O.CODIGO = P.CODOPERACAO) WHERE P.CODPEDIDO = " + codigo + ";";

        Cursor cursor = dbGestao.rawQuery(selectMontaLayoutDetalheDoPedido, null);

        if(cursor.moveToFirst()) {
            // When the configured partner display is neither value, tParceiro is left untouched.
            if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("RAZÃO SOCIAL")) {
                tParceiro.setText("  " + cursor.getString(0));
            } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("FANTASIA")) {
                tParceiro.setText("  " + cursor.getString(1));
            }

            //DATA
            try {
                String data = cursor.getString(3);
                // Splits a year-month-day string on hyphens and shows the parts in reverse order,
                // as day/month/year. A null or malformed order date throws and also skips the
                // delivery date, because both sit in the same try.
                String[] campos = data.split("-");
                tData.setText("  " + campos[2] + "/" + campos[1] + "/" + campos[0]);

                //DATAENTREGA
                String dataEntrega = cursor.getString(4);
                String[] camposEntrega = dataEntrega.split("-");
                tDataEntrega.setText("  " + camposEntrega[2] + "/" + camposEntrega[1] + "/" + camposEntrega[0]);
            } catch (Exception e) {
            }

            //VALORTOTAL
            tValorBruto.setText("  " + cursor.getString(7));
            // These raw texts are placeholders. The try below overwrites the gross value and sets
            // the net value, unless parsing fails.
            tValorDesconto.setText("  " + cursor.getString(6));
            try {
                double valorTotal = mr.formataPreco(cursor.getString(7));
                double valorDesconto = mr.formataPreco(cursor.getString(6));

                String strNewValorLiquido = ReusableMethods.formataPrecoString(String.valueOf(valorTotal), 2, true);
                tValorLiquido.setText(strNewValorLiquido);
                // Gross is rebuilt as total plus discount. For example, a total of 90 and a
                // discount of 10 show 100 as gross and 90 as net.
                tValorBruto.setText(ReusableMethods.formataPrecoString(String.valueOf(valorTotal + valorDesconto), 2, true));
            } catch (Exception e) {
            }

            tCondPagamento.setText("  " + cursor.getString(8));
            tTabelaPreco.setText("  " + cursor.getString(9));
            tFormaPagamento.setText("  " + cursor.getString(10));
            tStatus.setText("  " + cursor.getString(11));
            tOperacao.setText("  " + cursor.getString(12));
            tvDetalhePedidoObs.setText(cursor.getString(cursor.getColumnIndexOrThrow("OBSERVACAO")));
            ConfiguracaoLocal configLocal = configuracaoLocalDAO.findConfigByParam("CALCULA_TRIBUTACOES");
            // A missing CALCULA_TRIBUTACOES setting counts as "N".
            String valorTributacao = configLocal != null ? configLocal.getValor() : "N";
            //VALOR DE ST E IPI
            //sem cálculo de tributações configurado, exibe os valores quando o pedido sincronizado ou digitado já possui ST ou IPI
            String status = cursor.getString(cursor.getColumnIndexOrThrow("STATUS"));
            double valorST = cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_ST"));
            double valorIPI = cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_IPI"));
            // Taxes are shown when the setting is "S". They are also shown when the order is
            // SINCRONIZADO or DIGITADO and already carries a positive ST or IPI.
            boolean tributado = valorTributacao.equals("S");
            if(!tributado) {
                if (status.equals("SINCRONIZADO") || status.equals("DIGITADO")) {
                    if (valorST > 0 || valorIPI > 0) {
                        tributado = true;
                    }
                }
            }
            // Net is recomputed as total plus ST plus IPI, replacing the value set above. For
            // example, 100 + 5 ST + 3 IPI shows 108.
            if(tributado) {
                double valorTotal = mr.formataPreco(cursor.getString(cursor.getColumnIndexOrThrow("VALORTOTAL")));
                tvValorIPI.setText(ReusableMethods.formataPrecoString(String.format("%.2f", valorIPI), 2, true));
                tvValorST.setText(ReusableMethods.formataPrecoString(String.format("%.2f", valorST), 2, true));
                String strNewValorLiquido = ReusableMethods.formataPrecoString(String.valueOf(valorTotal + (valorST + valorIPI)), 2, true);
                tValorLiquido.setText(strNewValorLiquido);
            } else {
                // Hides the whole tax section, including the ST and IPI fields.
                layoutTributacoes.setVisibility(View.GONE);
            }
            // Read by montaLayout right after this method returns, to choose the menu adapter.
            pedidoTributado = tributado;
            //FINAL DO TRECHO DE VALOR ST E IPI

            try {
                // Any failure in the weight query shows "0,00" instead of aborting the header.
                tPesoTotalProdutos.setText(pesoTotalProdutos(codigo));
            } catch (Exception e){
                tPesoTotalProdutos.setText("0,00");
            }
            // Flex balance is shown only when the parameter is "S". A null column falls back to
            // "0,00". Otherwise the field keeps its layout text.
            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                String saldo = (cursor.getString(13) != null ? cursor.getString(13) : padraoReal);
                tSaldoFlex.setText("  " + saldo);
            }
            // Column 2 is the order's partner code.
            tCodigo.setText(cursor.getString(2));
        }

        cursor.close();
        dbGestao.close();
    }

    /**
     * Rebuilds selectDetalheItemPedido with one entry per product line of the order. Products
     * without a matching PRODUTOS_POCKET row are left out by the join.
     */
    public void buscaInformacaoItemPedido(int codigo) {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        selectDetalheItemPedido.clear();

        // The unit description is replaced by an empty string when NULL. In SQLite, a NULL product
        // or class description still makes the whole concatenated NOME NULL.
        String selectGetItemPedido = "SELECT (P.DSCPRODUTO || ' ' ||  P.DESCRICAO_CLASSE || ' ' || CASE WHEN PP.DESCRICAOUNIDADEMEDIDA IS NOT NULL THEN PP.DESCRICAOUNIDADEMEDIDA ELSE '' END || ' ' || PP.SIGLAUNIDADEMEDIDA) AS NOME, PP.PRECO, PP.QUANTIDADE, PP.VALORDESCONTO, PP.VALORTOTAL, PP.CODPRODUTO, PP.CODPRODUTOCLAS, PP.CODSEQUENCIA, PP.VALORINFORMADO, P.SUSPENDER_PEDIDOS, PP.FLEX, PP.PESO, PP.VALOR_ST, PP.VALOR_IPI, PP.QTD_CLIENTE_MEDIA_VENDA " + "FROM PRODUTOS_PEDIDOS PP INNER " + "INNER JOIN PRODUTOS_POCKET P ON ((PP.CODPRODUTO = P.CODPRODUTO) AND (PP.CODPRODUTOCLAS = P.CODPRODUTO_CLAS)) " + "WHERE PP.CODPEDIDO = " + codigo + ";";

        Cursor cursor = dbGestao.rawQuery(selectGetItemPedido, null);

        if (cursor.moveToFirst()) {
            do {
                // The constructor order differs from the SELECT order: name, informed value (8),
                // quantity (2), discount (3), total (4), the three integer codes, price (1),
                // suspension flag, flex, weight, then IPI, ST and average quantity by column name.
                selectDetalheItemPedido.add(new SelectDetalheItemPedido(cursor.getString(0), cursor.getString(8), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(1), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_IPI")), cursor.getDouble(cursor.getColumnIndexOrThrow("VALOR_ST")), cursor.getDouble(cursor.getColumnIndexOrThrow("QTD_CLIENTE_MEDIA_VENDA"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbGestao.close();

    }

    /**
     * Returns true when any ROTAS row references the order. An exception while reading also
     * returns true, so an unreadable table blocks copying rather than allowing it.
     */
    public boolean verificaRota (String codigo) {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        String sql = "SELECT * FROM ROTAS WHERE CODPEDIDO = " + codigo + ";";
        Cursor cursor = dbGestao.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    dbGestao.close();
                    return true;
                }
                cursor.close();
                dbGestao.close();
                return false;
            } else {
                cursor.close();
                dbGestao.close();
                return false;
            }
        } catch (Exception e){
            cursor.close();
            dbGestao.close();
            return true;
        }
    }

    /**
     * Adds up the PESO of every product line of the order, parsing each text with formataPreco.
     * The sum is formatted with four decimals in the default locale, so weights summing to 3.75
     * become a four-decimal string of 3.7500. An order with no lines returns "0.00".
     */
    public String pesoTotalProdutos(int codigo) {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        double totalPeso = 0;

        //soma o peso de todos os produtos do pedido
        String select = "SELECT PP.PESO FROM PRODUTOS_PEDIDOS PP WHERE PP.CODPEDIDO = " + codigo + ";";

        Cursor cursor = dbGestao.rawQuery(select, null);

        if (cursor.moveToFirst()) {
            ReusableMethods mr = new ReusableMethods(context, activity);
            do {
                totalPeso += mr.formataPreco(cursor.getString(0));
            } while (cursor.moveToNext());

            return String.format("%.4f", totalPeso);
        } else {
            return "0.00";
        }
    }
}
