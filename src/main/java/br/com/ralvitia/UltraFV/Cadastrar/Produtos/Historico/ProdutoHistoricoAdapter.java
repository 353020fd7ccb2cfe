package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.downloadserver.PedidoItemGestao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProdutoHistoricoAdapter extends BaseAdapter {

    private static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private static DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");


    private List<PedidoItemGestao> products;
    private CalcularPrecoOferta calcularPrecoOferta;
    private CalcularVariacao calcularVariacao;
    private ReusableMethods reusableMethods;
    // Edited items, keyed by produto/classe/unidade de medida
    private HashMap<String, PedidoItemGestao> _products;

    private final Context ctx;
    public LayoutInflater mInflater;

    private int mSelection = -1;

    public ProdutoHistoricoAdapter(Context context, List<PedidoItemGestao> products) {
        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.products = new ArrayList<>(products);
        this.reusableMethods = new ReusableMethods(context);

        Activity activity = (Activity) context;
        this.calcularVariacao = new CalcularVariacao(context, activity);
        this.calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
        this._products = new HashMap<>();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return products.get(position).getCodProduto();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PedidoItemGestao item = (PedidoItemGestao) this.getItem(position);
        PedidoItemGestao copy;
        final ViewHolder holder;
        final String key = item.getCodProduto() + "/" + item.getCodProdutoClas() + "/" + item.getCodUnidadeMedida();
        copy = this._products.get(key) != null ? this._products.get(key) : ((PedidoItemGestao) this.getItem(position));

        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.list_pedido_itens_baseado_historico, null);
            holder = new ViewHolder();
            holder.tvCodProduto = (TextView) convertView.findViewById(R.id.tvCodProduto);
            holder.tvDescProduto = (TextView) convertView.findViewById(R.id.tvDescProduto);
            holder.tvUndMedida = (TextView) convertView.findViewById(R.id.tvUndMedida);
            holder.tvDataUltPedido = (TextView) convertView.findViewById(R.id.tvDataUltPedido);
            holder.tvNumUltPedido = (TextView) convertView.findViewById(R.id.tvNumUltPedido);
            holder.tvQtdUltPedido = (TextView) convertView.findViewById(R.id.tvQtdUltPedido);
            holder.tvQtdFaturado = (TextView) convertView.findViewById(R.id.tvQtdFaturado);
            holder.tvVlrUnitUltPedido = (TextView) convertView.findViewById(R.id.tvVlrUnitUltPedido);
            holder.tvVlrUnitFaturado = (TextView) convertView.findViewById(R.id.tvVlrUnitFaturado);
            holder.edQtdAtual = (EditText) convertView.findViewById(R.id.edQtdAtual);
            holder.edVlrAtual = (EditText) convertView.findViewById(R.id.edPrecoAtual);
            holder.edTotal = (EditText) convertView.findViewById(R.id.edTotal);
            holder.btMais =  (ImageButton) convertView.findViewById(R.id.btMais);
            holder.btMenos = (ImageButton) convertView.findViewById(R.id.btMenos);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        convertView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#EEEEEE") : Color.WHITE);

        holder.tvCodProduto.setText(copy.getCodProduto() + "/" + copy.getCodProdutoClas());
        holder.tvDescProduto.setText(copy.getProduto());
        holder.tvUndMedida.setText(copy.getUnidadeMedida());
        holder.tvDataUltPedido.setText(DateUtil.formatDate(copy.getDataPedido()));
        holder.tvNumUltPedido.setText(String.valueOf(copy.getCodPedido()));
        holder.tvQtdUltPedido.setText(String.format("%.3f", reusableMethods.formataPreco(copy.getQtdPedido())));

        holder.tvQtdFaturado.setText(String.format("%.3f", reusableMethods.formataPreco(copy.getQtdFaturado())));

        holder.tvVlrUnitUltPedido.setText(String.format("%.2f", (reusableMethods.formataPreco(copy.getValorBruto())/ reusableMethods.formataPreco(copy.getQtdPedido()))));
        holder.tvVlrUnitFaturado.setText(String.format("%.3f", ( reusableMethods.formataPreco(copy.getValorLiquidoFaturado()) / reusableMethods.formataPreco(copy.getQtdFaturado()))));

        double vlrTmp = copy.getVlrAtual() > 0 ?  copy.getVlrAtual() : getPrecoItem(ctx, copy);
        double qtdTmp = copy.getQtdAtual();

        holder.edVlrAtual.setText(String.format("%.2f", vlrTmp));
        holder.edQtdAtual.setText(String.format("%.2f", qtdTmp));
        holder.edTotal.setText(String.format("%.2f", vlrTmp * qtdTmp));

        holder.edQtdAtual.setOnFocusChangeListener(totalizaQtdVlr(copy, holder.edQtdAtual, holder.edVlrAtual, holder.edTotal));
        holder.edVlrAtual.setOnFocusChangeListener(totalizaQtdVlr(copy, holder.edQtdAtual, holder.edVlrAtual, holder.edTotal));

        holder.btMais.setOnClickListener(addOrRemoveQtd(copy, true, holder.edQtdAtual, holder.edVlrAtual, holder.edTotal));
        holder.btMenos.setOnClickListener(addOrRemoveQtd(copy, false, holder.edQtdAtual, holder.edVlrAtual, holder.edTotal));

        return convertView;
    }

    private void setColor(int color, TextView textView) {
        if(textView != null) textView.setTextColor(color);
    }

    private View.OnClickListener addOrRemoveQtd(final PedidoItemGestao item, final boolean isAdd, final EditText edQtdAtual, final EditText edVlrAtual, final EditText edTotal) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProdutoHistoricoAdapter.this.addOrRemove(item, isAdd, edQtdAtual, edVlrAtual, edTotal);
            }
        };
    }

    public View.OnFocusChangeListener totalizaQtdVlr(final PedidoItemGestao item, final EditText tvQtd, final EditText tvVlr, final EditText tvTotal) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ProdutoHistoricoAdapter.this.sumValues(item, tvQtd, tvVlr, tvTotal);
            }
        };
    }

    private void addOrRemove(final PedidoItemGestao item, final boolean isAdd, final EditText tvQtd, final EditText tvVlr, final EditText tvTotal) {
        double qtd = reusableMethods.formataPreco(tvQtd.getText().toString());
        double result = 0.0;

        if(isAdd) result = qtd + 1.0;
        else if(qtd > 0) result = qtd - 1.0;

        item.setQtdAtual(result);
        tvQtd.setText(String.valueOf(item.getQtdAtual()));

        sumValues(item, tvQtd, tvVlr, tvTotal);
    }

    private double getPrecoItem(Context ctx, final PedidoItemGestao item) {
        try {
            Date data_emissao;

            try {
                data_emissao = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
            } catch (Exception ex) {
                data_emissao = null;
                ex.printStackTrace();
            }

            String mData = datePraMed.format(data_emissao);


            if(calcularPrecoOferta.isProdutoEmOferta(item.getCodProduto(), item.getCodProdutoClas(),
                    String.valueOf(item.getQtdAtual()), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
                    VariavelPedidos.codigoPrazoMedio, item.getCodUnidadeMedida())) {
                return calcularPrecoOferta.calcularPrecoEmOferta(
                        item.getCodProduto(), item.getCodProdutoClas(), String.valueOf(item.getQtdAtual()),
                        VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelPedidos.codigoPrazoMedio, item.getPreco(),2, item.getCodUnidadeMedida(), null);
            }  else {
                return calcularVariacao.calcularVariacaoPrecoProduto(
                        item.getCodProduto(), // Codigo Produto
                        item.getCodProdutoClas(), // Código Produto Classe
                        item.getCodGrupoNivel1(), // Código Grupo Nivel 1
                        item.getCodGrupoNivel2(), // Código Grupo Nivel 2
                        item.getCodGrupoNivel3(), // Código Grupo Nivel 3
                        VariavelPedidos.codigoTabela, // Código Tabela
                        VariavelPedidos.codigoTipoParceiro, // Código Tipo Parceiro
                        VariavelPedidos.codigoForma, // Código Forma
                        VariavelPedidos.codigoCondRec, // Código Condição de Recebimento
                        VariavelPedidos.codigoPrazoMedio, // Código Prazo Médio
                        mData, // Data
                        item.getMarca(), //Marca
                        item.getGrupoFiscal(), //Grupo Fiscal
                        item.getPreco(), // Preço
                        VariavelParceiro.codigoParceiro,
                        item.getCodUnidadeMedida(),
                        VariavelParceiro.codigoCidade);
            }
        } catch (Exception ex) {}

        return 0.0;
    }

    private void sumValues(PedidoItemGestao item, EditText tvQtd, EditText tvVlr, EditText tvTotal) {
        try {
            double qtd = reusableMethods.formataPreco(tvQtd.getText().toString());
            double vlrAtual = reusableMethods.formataPreco(tvVlr.getText().toString());

            item.setQtdAtual(qtd);
            item.setVlrAtual(vlrAtual);
            item.setVlrTotalAtual(qtd * vlrAtual);

            final String key = item.getCodProduto() + "/" + item.getCodProdutoClas() + "/" + item.getCodUnidadeMedida();
            this._products.put(key, item);
            tvTotal.setText(String.format("%.2f", item.getVlrTotalAtual()));

        } catch (Exception ex) {
            tvTotal.setText("0.00");
        }
    }

    public List<PedidoItemGestao> getProducts() {
        return products;
    }

    static class ViewHolder {
        TextView tvCodProduto;
        TextView tvDescProduto;
        TextView tvUndMedida;
        TextView tvDataUltPedido;
        TextView tvNumUltPedido;
        TextView tvQtdUltPedido;
        TextView tvQtdFaturado;
        TextView tvVlrUnitUltPedido;
        TextView tvVlrUnitFaturado;
        EditText edQtdAtual;
        EditText edVlrAtual;
        EditText edTotal;
        ImageButton btMais;
        ImageButton btMenos;
    }
}
