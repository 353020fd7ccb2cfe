/*
 * Binds a list of order-item detail records to list-view rows, showing product, quantity, prices,
 * discount, totals, weight, customer average and flex, plus ST and IPI columns when taxes apply.
 * The constructor reads a local config flag once to decide whether tax columns are shown, and
 * getView can switch that flag on when it inflates a row for an item that already carries IPI or
 * ST. Each row's unit price is rebuilt from total plus discount over quantity, and items whose
 * suspend flag is "S" are painted red. Inflated rows keep their looked-up views in a ViewHolder
 * stored as the view's tag and reused when the row is recycled.
 */
package br.com.ralvitia.UltraFV.Cadastrar.DetalhesPedidos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;
import br.com.ralvitia.UltraFV.model.SelectDetalheItemPedido;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.util.List;

public class ValorDetalhesPedidoAdapter extends BaseAdapter{

    public Context context;
    public List<SelectDetalheItemPedido> selectDetalheItemPedidos;
    public LayoutInflater mInflater;
    public Activity activity;
    /**
     * Shared across calls and reassigned on every getView, so it only describes the row currently
     * being bound.
     */
    ViewHolder holder;
    ParametrosDAO parametrosDAO;
    /**
     * Moves from false to true at most once, either from config or from the first inflated item
     * with IPI or ST, and is never reset to false afterwards.
     */
    private Boolean calcularTributacoes = false;


    public ValorDetalhesPedidoAdapter(Context context, List<SelectDetalheItemPedido> selectDetalheItemPedidos,
                                      Activity activity) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.selectDetalheItemPedidos = selectDetalheItemPedidos;
        this.activity = activity;
        this.parametrosDAO = new ParametrosDAO(context, activity);
        // A missing CALCULA_TRIBUTACOES entry is treated as "N", so tax columns start hidden
        // unless the config says "S".
        ConfiguracaoLocal param = new ConfiguracaoLocalDAO(context).findConfigByParam("CALCULA_TRIBUTACOES");
        String valorParametro = param != null ? param.getValor() : "N";
        calcularTributacoes = valorParametro.equals("S");
    }

    /**
     * The list is the same reference given to the constructor, so the caller's list grows too;
     * notifyDataSetChanged makes the list view redraw with the new row.
     */
    public void addItem(SelectDetalheItemPedido selectDetalheItemPedido) {
        this.selectDetalheItemPedidos.add(selectDetalheItemPedido);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectDetalheItemPedidos.size();
    }

    @Override
    public Object getItem(int position) {
        return selectDetalheItemPedidos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the product code, so two lines for the same product report the same id.
        return selectDetalheItemPedidos.get(position).getCodigo();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SelectDetalheItemPedido selectDetalheItemPedido = this.selectDetalheItemPedidos.get(position);

        if (view == null) {


            view = mInflater.inflate(R.layout.listamenudetalhepedido1, null);

            holder = new ViewHolder();

            holder.produto = (TextView) view.findViewById(R.id.tvRazaoSocial);
            holder.quantidade = (TextView) view.findViewById(R.id.tvQuantidade);
            holder.precoProdutoPedido = (TextView) view.findViewById(R.id.tvPreco);
            holder.valor = (TextView) view.findViewById(R.id.tvValor);
            holder.valorDesconto = (TextView) view.findViewById(R.id.tvDesconto);
            holder.valorTotal = (TextView) view.findViewById(R.id.tvTotal);
            holder.codigo = (TextView) view.findViewById(R.id.tvCodigo);
            holder.precoLista = (TextView) view.findViewById(R.id.tvPrecoLista);
            holder.valorLiquido = (TextView) view.findViewById(R.id.tvValorLiquido);
            holder.sequencia = (TextView) view.findViewById(R.id.tvSequencia);
            holder.peso = (TextView) view.findViewById(R.id.tvPeso);
            holder.qtdCliente = (TextView) view.findViewById(R.id.tvQtdeCliente);

            // Items that already carry IPI or ST values show the tax columns
            if (!calcularTributacoes) {
                calcularTributacoes = selectDetalheItemPedido.getValorIPI() > 0 || selectDetalheItemPedido.getValorST() > 0;
            }
            // The tax TextViews are looked up only on this branch, so in the other branch valorST
            // and valorIPI stay null, and the null checks further down skip the tax columns.
            if (calcularTributacoes) {
                holder.layoutFlexDetalheComTributacoes = (RelativeLayout) view.findViewById(R.id.layoutFlexDetalheComTributacoes);
                holder.flex = (TextView) view.findViewById(R.id.tvFlexDetalheTrib);
                holder.valorST = (TextView) view.findViewById(R.id.tvSTDetalhe);
                holder.valorIPI = (TextView) view.findViewById(R.id.tvIPIDetalhe);
            } else {
                holder.layoutFlexDetalheSemTributacoes = (RelativeLayout) view.findViewById(R.id.layoutFlexDetalheSemTributacoes);
                holder.flex = (TextView) view.findViewById(R.id.tvFlexDetalhe);
            }


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.produto.setText(selectDetalheItemPedido.getNomeProduto());
        holder.quantidade.setText(selectDetalheItemPedido.getQuantidade());
        ReusableMethods mets = new ReusableMethods(context, activity);
        double valorLiquidoFormatado = mets.formataPreco(selectDetalheItemPedido.getValorTotal().toString());
        // Unit price is taken before discount, for example total 90, discount 10, quantity 4 gives
        // (90 + 10) / 4 = 25.0, shown with four decimals.
        double precoUnitario = ((mets.formataPreco(selectDetalheItemPedido.getValorTotal().toString())) + (mets.formataPreco(selectDetalheItemPedido.getValorDesconto().toString()))) / mets.formataPreco(selectDetalheItemPedido.getQuantidade());
        holder.precoProdutoPedido.setText(FormatUtils.doubleToString(precoUnitario, 4));
        // Gross value is unit price times quantity, which rebuilds total plus discount, for
        // example 25.0 × 4 = 100.00.
        holder.valor.setText(FormatUtils.doubleToString(precoUnitario * mets.formataPreco(selectDetalheItemPedido.getQuantidade()), 2));
        holder.valorDesconto.setText(selectDetalheItemPedido.getValorDesconto());
        holder.valorTotal.setText(selectDetalheItemPedido.getValorTotal());
        holder.codigo.setText(selectDetalheItemPedido.getCodigo() + "/" + selectDetalheItemPedido.getCodigoClass());
        holder.precoLista.setText(selectDetalheItemPedido.getPrecoLista());
        // Net value is the item total reparsed and shown with two decimals, unlike valorTotal
        // above, which shows the raw string.
        holder.valorLiquido.setText(FormatUtils.doubleToString(valorLiquidoFormatado, 2));
        holder.sequencia.setText(String.valueOf(selectDetalheItemPedido.getSequencia()));
        holder.peso.setText(selectDetalheItemPedido.getPeso());
        holder.qtdCliente.setText(String.valueOf(selectDetalheItemPedido.getQtdClienteMediaVenda()));
        // A non-null valorST means this row was inflated with tax columns, so valorIPI was looked
        // up as well.
        if (holder.valorST != null) {
            holder.valorST.setText(ReusableMethods.formataPrecoDoubleToString(selectDetalheItemPedido.getValorST(), 2, false));
            holder.valorIPI.setText(ReusableMethods.formataPrecoDoubleToString(selectDetalheItemPedido.getValorIPI(), 2, false));
        }

        // Flex shows "0,00" unless the EXIBE_FLEX_PEDVENDA parameter is "S" and the item has a
        // flex value; the parameter is queried again for every row bound.
        String flex = "0,00";
        if((parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) && (selectDetalheItemPedido.getFlex() != null)){
            flex = selectDetalheItemPedido.getFlex();
        }
        holder.flex.setText(flex);
        // Suspended items ("S") are drawn in red and all others in black; the colour is set every
        // time because a recycled row may still hold red from its previous item.
        int cor = selectDetalheItemPedido.getSuspenderPedidos().equals("S") ? Color.RED : Color.BLACK;
        holder.produto.setTextColor(cor);
        holder.precoProdutoPedido.setTextColor(cor);
        holder.valor.setTextColor(cor);
        holder.valorDesconto.setTextColor(cor);
        holder.valorTotal.setTextColor(cor);
        holder.codigo.setTextColor(cor);
        holder.precoLista.setTextColor(cor);
        holder.valorLiquido.setTextColor(cor);
        holder.sequencia.setTextColor(cor);
        holder.quantidade.setTextColor(cor);
        holder.peso.setTextColor(cor);
        holder.flex.setTextColor(cor);
        if (holder.valorST != null) {
            holder.valorST.setTextColor(cor);
            holder.valorIPI.setTextColor(cor);

        }


        return view;
    }


    /**
     * Caches one row's views so recycled rows skip findViewById; only one of the two layout fields
     * is set, matching the tax choice made when the row was inflated.
     */
    static class ViewHolder {
        TextView produto;
        TextView quantidade;
        TextView precoProdutoPedido;
        TextView valor;
        TextView valorDesconto;
        TextView valorTotal;
        TextView codigo;
        TextView precoLista;
        TextView valorLiquido;
        TextView sequencia;
        TextView peso;
        TextView qtdCliente;
        TextView flex;
        TextView valorST;
        TextView valorIPI;
        RelativeLayout layoutFlexDetalheComTributacoes;
        RelativeLayout layoutFlexDetalheSemTributacoes;

    }
}
