/*
 * Binds each history entry of the product to one list row showing the order number, operation,
 * date, quantities, list unit price, net unit price and total. Rows are recycled through a
 * ViewHolder kept in the view tag. Every text cell gets the font size read once from the
 * "TamanhoFonte" preference, defaulting to 14. The net unit price is not stored in the entry; it
 * is computed per row as total divided by quantity.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Historico.mediavendas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.model.SelectItensPedidoPOJO;
import br.com.ralvitia.UltraFV.util.Preference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProdutoHistoricoMediaVendaAdapter extends BaseAdapter {

    /**
     * Only a weak reference is kept, but the inflater and helper objects are built from it in the
     * constructor, so the context must still be reachable when the adapter is created.
     */
    private final WeakReference<Context> weakReference;
    private List<SelectItensPedidoPOJO> itens;
    private LayoutInflater layoutInflater;
    private ReusableMethods m;
    private PedidosDAO pedidosDAO;
    /**
     * This default applies only until the constructor replaces it with the preference value.
     */
    private int tamanhoFonte = 14;

    public ProdutoHistoricoMediaVendaAdapter(WeakReference<Context> context, List<SelectItensPedidoPOJO> prods) {
        this.weakReference = context;
        this.itens = new ArrayList<>(prods);
        this.layoutInflater = LayoutInflater.from(weakReference.get());
        this.m = new ReusableMethods(context.get());
        tamanhoFonte = Preference.getIntDef(context.get(), "TamanhoFonte", 14);
        this.pedidosDAO = new PedidosDAO(weakReference.get());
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
        // Row ids are positions, so they do not identify an order across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectItensPedidoPOJO historico = (SelectItensPedidoPOJO) getItem(position);

        ViewHolder holder;

        // A new row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the stored holder is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_view_historico_produtos_vendidos, null);
            holder = new ViewHolder();
            holder.tvCodPedido = (TextView) convertView.findViewById(R.id.tvHistCodPedido);
            holder.tvOperacao = (TextView) convertView.findViewById(R.id.tvHistOperacao);
            holder.tvDataPedido = (TextView) convertView.findViewById(R.id.tvHistProdDataPedido);
            holder.tvQuant = (TextView) convertView.findViewById(R.id.tvHistProdQtd);
            holder.tvQuantCliente = (TextView) convertView.findViewById(R.id.tvHistProdQtdCliente);
            holder.tvValorLiqUnit = (TextView) convertView.findViewById(R.id.tvHistProdVlLiqUnit);
            holder.tvValorUnit = (TextView) convertView.findViewById(R.id.tvHistProdUnit);
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tvHistProdTotal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCodPedido.setText(String.valueOf(historico.getCodPedido()));
        holder.tvOperacao.setText(historico.getDescricaoOperacaoPedido());
        holder.tvDataPedido.setText(m.formataData(historico.getDataPedido()));
        // Drops a ",0000" suffix so whole quantities show plainly: "3,0000" becomes "3", while
        // "3,5000" stays unchanged.
        holder.tvQuant.setText(ReusableMethods.replaceStr(historico.getQuantidade(), ",0000", ""));
        holder.tvQuantCliente.setText(String.valueOf(historico.getQuantidadeCliente()));
        // The net unit price is the order line's total over its quantity. For example, "50,0000" /
        // "4,0000" gives 12.5, which is then formatted by the two helpers.
        holder.tvValorLiqUnit.setText(m.formataValor(ReusableMethods.formataPrecoDoubleToString(ReusableMethods.formataPrecoDouble(historico.getValorTotal()) /
                ReusableMethods.formataPrecoDouble(historico.getQuantidade()), 4, false)));
        holder.tvValorUnit.setText(m.formataValor(historico.getPreco()));
        holder.tvTotal.setText(m.formataValor(historico.getValorTotal()));

        // The same size is applied on every bind, so new rows and recycled rows always match the
        // preference.
        holder.tvCodPedido.setTextSize(tamanhoFonte);
        holder.tvOperacao.setTextSize(tamanhoFonte);
        holder.tvDataPedido.setTextSize(tamanhoFonte);
        holder.tvQuant.setTextSize(tamanhoFonte);
        holder.tvQuantCliente.setTextSize(tamanhoFonte);
        holder.tvValorLiqUnit.setTextSize(tamanhoFonte);
        holder.tvValorUnit.setTextSize(tamanhoFonte);
        holder.tvTotal.setTextSize(tamanhoFonte);

        return convertView;
    }

    static class ViewHolder {
        TextView tvCodPedido;
        TextView tvOperacao;
        TextView tvDataPedido;
        TextView tvQuant;
        TextView tvQuantCliente;
        TextView tvValorLiqUnit;
        TextView tvValorUnit;
        TextView tvTotal;
    }
}
