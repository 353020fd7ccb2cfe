/*
 * Binds a list of UnidadeMedida objects to rows of an Android list, styling only the row whose
 * unit code is the menu marker as a grey header with fixed column captions. getView inflates or
 * reuses a row, keeps its views in a ViewHolder stored as the view tag, and leaves that holder in
 * a shared field. cor and tamanho then restyle the views in that field, so they act on whichever
 * row getView bound last and only make sense right after that call.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class MenuUnidadeMedidaAdapter extends BaseAdapter{
    public Context context;
    public LayoutInflater mInflater;
    public List<UnidadeMedida> unidadeMedidas;
    public Activity activity;
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared across calls: getView overwrites it for each row, so after any getView it points at
     * the holder of the most recently bound row.
     */
    ViewHolder holder;

    public MenuUnidadeMedidaAdapter(Context context, List<UnidadeMedida> unidadeMedidas, Activity activity){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.unidadeMedidas = unidadeMedidas;
        this.activity= activity;
    }

    /**
     * Appends to the list reference the constructor stored, and notifyDataSetChanged makes the
     * attached list redraw so the new row appears.
     */
    public void addItem(UnidadeMedida unidadeMedida){
        this.unidadeMedidas.add(unidadeMedida);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return unidadeMedidas.size();
    }

    @Override
    public Object getItem(int position) {
        return unidadeMedidas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the unit's codigo, so two units with the same codigo report the same
        // id.
        return unidadeMedidas.get(position).getCodigo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UnidadeMedida medida = unidadeMedidas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallmenuunidademedida, null);
            holder = new ViewHolder();
            holder.descricao = (TextView) convertView.findViewById(R.id.tvDescricaoUnidadeMedida);
            holder.qtde = (TextView) convertView.findViewById(R.id.tvQuantidadeUnidadeMedida);
            holder.preco = (TextView) convertView.findViewById(R.id.tvPrecoUnidadeMedida);
            holder.precoUnit = (TextView) convertView.findViewById(R.id.tvPrecoUnit);
            holder.menos = (TextView) convertView.findViewById(R.id.ibMenosQuantidadeUnidadeMedida);
            holder.quantidade = (TextView) convertView.findViewById(R.id.etQuantidadeUnidadeMedida);
            holder.mais = (TextView) convertView.findViewById(R.id.ibMaisQuantidadeUnidadeMedida);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the marker row is changed: it gets the grey background, the header captions, black
        // text and 14sp size; any other row is returned with its views left as inflated or
        // recycled.
        if (medida.getUnitMedida().equals("££MENU¢¢")) {
            convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
            holder.descricao.setText("Und.Md.");
            holder.qtde.setText("Qtde.");
            holder.preco.setText("Preço");
            holder.menos.setText("Menos");
            holder.quantidade.setText("Qtde");
            holder.precoUnit.setText("Preço Unit.");
            holder.mais.setText("Mais");

            // Must follow the header setText calls on this holder, since cor and tamanho style
            // whatever the shared holder field points to.
            cor("#000000");
            tamanho(14);
        }

        return convertView;
    }

    /**
     * Parses the colour string with Color.parseColor, so it takes forms such as "#000000" and an
     * unknown colour makes it throw IllegalArgumentException; six holder views are recoloured, and
     * precoUnit keeps its own colour.
     */
    public void cor(String cor){
        holder.descricao.setTextColor(Color.parseColor(cor));
        holder.qtde.setTextColor(Color.parseColor(cor));
        holder.preco.setTextColor(Color.parseColor(cor));
        holder.menos.setTextColor(Color.parseColor(cor));
        holder.quantidade.setTextColor(Color.parseColor(cor));
        holder.mais.setTextColor(Color.parseColor(cor));
    }
    /**
     * Sizes are in scaled pixels, so 14 follows the user's font scale setting.
     */
    public void tamanho(int tamanho){
        holder.descricao.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho);
        holder.qtde.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho);
        holder.preco.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho);
        holder.menos.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho);
        holder.quantidade.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho);
        holder.mais.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanho);
    }

    static class ViewHolder{
        TextView qtde;
        TextView quantidade;
        TextView descricao;
        TextView preco;
        TextView menos;
        TextView mais;
        TextView precoUnit;
    }
}
