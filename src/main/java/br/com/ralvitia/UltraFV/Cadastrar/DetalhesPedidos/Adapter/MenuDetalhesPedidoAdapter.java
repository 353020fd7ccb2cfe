/*
 * Shows order-item rows in a list, where only the item whose product name equals a fixed marker
 * string gets content, becoming a header row with column captions. getView inflates or recycles
 * each row and stores the looked-up views in the shared holder field. The cor and tamanho methods
 * then restyle whatever holder that field points to, so they must run after getView has assigned
 * it. The calcularTributacoes flag is set once at construction and decides whether the IPI and ST
 * caption views are looked up and styled.
 */
package br.com.ralvitia.UltraFV.Cadastrar.DetalhesPedidos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.SelectDetalheItemPedido;

import java.util.List;

public class MenuDetalhesPedidoAdapter extends BaseAdapter {

    public Context context;
    public List<SelectDetalheItemPedido> selectDetalheItemPedidos;
    public LayoutInflater mInflater;
    public Activity activity;
    ViewHolder holder;
    ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
    /**
     * Defaults to false, so the three-argument constructor always builds rows without tax columns;
     * getView unboxes this Boolean, so the four-argument constructor must not be given null.
     */
    private Boolean calcularTributacoes = false;

    public MenuDetalhesPedidoAdapter(Context context, List<SelectDetalheItemPedido> selectDetalheItemPedidos, Activity activity) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.selectDetalheItemPedidos = selectDetalheItemPedidos;
        this.activity = activity;
    }
    public MenuDetalhesPedidoAdapter(Context context, List<SelectDetalheItemPedido> selectDetalheItemPedidos, Activity activity,Boolean calcularTributacoes) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.selectDetalheItemPedidos = selectDetalheItemPedidos;
        this.activity = activity;
        this.calcularTributacoes = calcularTributacoes;
    }

    /**
     * Appends to the list reference the constructor stored, then asks the ListView to request its
     * rows again so the new item shows.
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

    /**
     * The row id is the item's codigo, so two items with the same code report the same id.
     */
    @Override
    public long getItemId(int position) {
        return selectDetalheItemPedidos.get(position).getCodigo();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        SelectDetalheItemPedido selectDetalheItemPedido = this.selectDetalheItemPedidos.get(position);

        if (view == null) {

            // Inflating with a null parent means the root element's layout parameters from the XML
            // are not applied.
            view = mInflater.inflate(R.layout.listamenudetalhepedido, null);

            holder = new ViewHolder();

            holder.produto = (TextView) view.findViewById(R.id.tvRazaoSocial);
            holder.quantidade = (TextView) view.findViewById(R.id.tvQuantidade);
            holder.preco = (TextView) view.findViewById(R.id.tvPreco);
            holder.valor = (TextView) view.findViewById(R.id.tvValor);
            holder.valorDesconto = (TextView) view.findViewById(R.id.tvDesconto);
            holder.valorTotal = (TextView) view.findViewById(R.id.tvTotal);
            holder.codigo = (TextView) view.findViewById(R.id.tvCodigo);
            holder.precoLista = (TextView) view.findViewById(R.id.tvPrecoLista);
            holder.valorLiquido = (TextView) view.findViewById(R.id.tvValorLiquido);
            holder.sequencia = (TextView) view.findViewById(R.id.tvSequencia);
            holder.peso = (TextView) view.findViewById(R.id.tvPeso);
            holder.qtdCliente = (TextView) view.findViewById(R.id.tvQtdeCliente);
            // These lookups happen only at inflation, but the flag never changes after
            // construction, so every recycled view matches the current flag.
            if (calcularTributacoes) {
                holder.layoutFlexDetalheComTributacoes = (RelativeLayout) view.findViewById(R.id.layoutFlexDetalheComTributacoes);
                holder.flex = (TextView) view.findViewById(R.id.tvFlexDetalheTrib);
                holder.valorST = (TextView) view.findViewById(R.id.tvSTDetalhe);
                holder.valorIPI = (TextView) view.findViewById(R.id.tvIPIDetalhe);
            } else {
                holder.layoutFlexDetalheSemTributacoes = (RelativeLayout) view.findViewById(R.id.layoutFlexDetalheSemTributacoes);
                holder.flex = (TextView) view.findViewById(R.id.tvFlexDetalhe);
            }

            // Storing the holder as the tag lets a recycled view skip the findViewById calls on
            // later passes.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Marker item that represents the header row
        if (selectDetalheItemPedido.getNomeProduto().equals("££MENU¢¢")) {
            view.setBackgroundColor(Color.parseColor("#D5D7DB"));
            holder.produto.setText("Produto");
            holder.preco.setText("Preço");
            holder.quantidade.setText("Qtde.");
            holder.valor.setText("Valor");
            holder.valorDesconto.setText("Desc.");
            holder.valorTotal.setText("Total");
            holder.codigo.setText("Código");
            holder.precoLista.setText("Preço Lista");
            holder.valorLiquido.setText("Valor Líquido");
            holder.sequencia.setText("Seq");
            holder.peso.setText("Peso");
            holder.flex.setText("Flex");

            // The client-quantity caption is set here, but cor and tamanho never touch it, so it
            // keeps the layout's own color and size.
            holder.qtdCliente.setText("Qtd. do Cliente");
            if (calcularTributacoes) {
                holder.valorIPI.setText("Valor IPI");
                holder.valorST.setText("Valor ST");
            }
            // Both calls style the holder field assigned just above, which is why they come after
            // the captions and not before.
            cor("#000000");
            tamanho(13);
        }

        return view;
    }

    /**
     * Color.parseColor accepts strings such as "#000000" and throws IllegalArgumentException on a
     * format it does not know; the IPI and ST views are styled only when the flag is true, because
     * otherwise they were never looked up and are null.
     */
    public void cor(String corTexto) {
        holder.produto.setTextColor(Color.parseColor(corTexto));
        holder.preco.setTextColor(Color.parseColor(corTexto));
        holder.quantidade.setTextColor(Color.parseColor(corTexto));
        holder.valorDesconto.setTextColor(Color.parseColor(corTexto));
        holder.valorTotal.setTextColor(Color.parseColor(corTexto));
        holder.codigo.setTextColor(Color.parseColor(corTexto));
        holder.valor.setTextColor(Color.parseColor(corTexto));
        holder.valorLiquido.setTextColor(Color.parseColor(corTexto));
        holder.precoLista.setTextColor(Color.parseColor(corTexto));
        holder.sequencia.setTextColor(Color.parseColor(corTexto));
        holder.peso.setTextColor(Color.parseColor(corTexto));
        holder.flex.setTextColor(Color.parseColor(corTexto));
        if (calcularTributacoes) {
            holder.valorIPI.setTextColor(Color.parseColor(corTexto));
            holder.valorST.setTextColor(Color.parseColor(corTexto));
        }


    }

    /**
     * Sizes are in density-independent pixels, so 13 becomes 26 physical pixels on a screen with
     * density 2.0, and the user's font-scale setting is not applied.
     */
    public void tamanho(int tamanho) {
        holder.produto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.preco.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.quantidade.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.valorDesconto.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.valorTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.codigo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.valor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.valorLiquido.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.sequencia.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.precoLista.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.peso.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        holder.flex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
        if (calcularTributacoes) {
            holder.valorIPI.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);
            holder.valorST.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tamanho);

        }
    }

    /**
     * The IPI, ST and with-tax layout fields are filled only when calcularTributacoes is true, the
     * without-tax layout only when it is false; all other fields are filled for every inflated
     * row.
     */
    static class ViewHolder {
        TextView produto;
        TextView quantidade;
        TextView preco;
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
