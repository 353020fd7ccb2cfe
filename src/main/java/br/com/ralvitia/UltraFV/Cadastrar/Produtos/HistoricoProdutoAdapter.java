/*
 * Lists the sale history of a product, one row per order item, showing order number, order date,
 * quantity, unit value and total. The constructor looks up the order of the first item through
 * PedidosDAO. getView looks up each row's order again to get its date, formats values through
 * ReusableMethods, and sets the text size from the "TamanhoFonte" preference. The context passed
 * in must be an Activity, since it is cast to one for both helpers.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.model.SelectItensPedidoPOJO;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.util.List;

public class HistoricoProdutoAdapter extends BaseAdapter {

    private Context context;

    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    /**
     * Replaced in the constructor and again on every getView call. It only ever holds the last
     * order looked up.
     */
    private SelectPedidosPOJO pedido = new SelectPedidosPOJO();

    private PedidosDAO pedidosDAO;

    /**
     * Declared as List<?>, so getView casts each item back to SelectItensPedidoPOJO.
     */
    private List<?> itens;
    private ReusableMethods m;
    private SharedPreferences pref;
    private LayoutInflater inflater;

    public HistoricoProdutoAdapter(Context context, List<SelectItensPedidoPOJO> itens) {
        this.context = context;
        this.itens = itens;
        inflater = LayoutInflater.from(context);
        pref = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The cast throws ClassCastException unless the context is an Activity.
        m = new ReusableMethods(this.context, (Activity) this.context);

        pedidosDAO = new PedidosDAO(this.context, (Activity) this.context);

        // Reads index 0, so an empty list throws IndexOutOfBoundsException here.
        SelectItensPedidoPOJO itensPedido = itens.get(0);

        pedido = pedidosDAO.find(itensPedido.getCodPedido());
    }

    @Override
    public int getCount() {
        return itens.size();
    }

    @Override
    public Object getItem(int position) {
        return itens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        SelectItensPedidoPOJO item = (SelectItensPedidoPOJO) getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.list_view_historico_produtos_vendidos, null);
            holder = new ViewHolder();

            holder.tvCodPedido = (TextView) view.findViewById(R.id.tvHistCodPedido);
            holder.tvDataPedido = (TextView) view.findViewById(R.id.tvHistProdDataPedido);
            holder.tvQuant = (TextView) view.findViewById(R.id.tvHistProdQtd);
            holder.tvQtdCliente = (TextView) view.findViewById(R.id.tvHistProdQtdCliente);
            holder.tvValorUnit = (TextView) view.findViewById(R.id.tvHistProdUnit);
            holder.tvTotal = (TextView) view.findViewById(R.id.tvHistProdTotal);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvCodPedido.setText(String.valueOf(item.getCodPedido()));
        // Performs one DAO lookup per row drawn, including recycled rows, to get that row's order
        // date.
        pedido = pedidosDAO.find(item.getCodPedido());
        holder.tvDataPedido.setText(m.formataData(pedido.getData()));
        holder.tvQuant.setText(m.formataQtd(item.getQuantidade()));
        holder.tvValorUnit.setText(m.formataValor(item.getValor()));
        // The total is shown as the stored text, without passing through the formatting helpers.
        holder.tvTotal.setText(item.getValorTotal());

        // Read on every row, so a change to the preference shows on the next redraw. The size is
        // 14 when the preference is unset and is applied in sp by setTextSize(float).
        int tamanhoFonte = pref.getInt("TamanhoFonte", 14);
        holder.tvCodPedido.setTextSize(tamanhoFonte);
        holder.tvDataPedido.setTextSize(tamanhoFonte);
        holder.tvQuant.setTextSize(tamanhoFonte);
        holder.tvValorUnit.setTextSize(tamanhoFonte);
        holder.tvTotal.setTextSize(tamanhoFonte);

        return view;
    }

    static class ViewHolder {

        TextView tvCodPedido;
        TextView tvDataPedido;
        TextView tvQuant;
        TextView tvValorUnit;
        TextView tvQtdCliente;
        TextView tvTotal;

    }

}
