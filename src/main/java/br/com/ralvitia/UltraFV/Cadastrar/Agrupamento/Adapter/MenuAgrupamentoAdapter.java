/*
 * Presents a single row for one Agrupamento, since getCount always returns 1. When the description
 * equals the marker "££MENU¢¢", the row becomes a grey header reading "Descrição" in black 12sp
 * text. addItem replaces the held grouping instead of adding to it. cor and tamanho act on the
 * holder last bound by getView, so they only work after getView has run.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.Adapter;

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
import br.com.ralvitia.UltraFV.model.Agrupamento;

public class MenuAgrupamentoAdapter extends BaseAdapter {
    public Agrupamento agrupamento;
    public Context context;
    public LayoutInflater mInflater;
    ViewHolder holder;
    public Activity activity;


    public MenuAgrupamentoAdapter(Context ctx, Agrupamento listagrupamento, Activity ativ) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.agrupamento = listagrupamento;
        this.activity = ativ;

    }

    /**
     * Swaps in the given grouping and asks the attached view to redraw its one row.
     */
    public void addItem(Agrupamento agrupamentos){
        this.agrupamento = agrupamentos;
        notifyDataSetChanged();
    }

    public int getCount() { return 1;}
    public Object getItem(int arg0) {return agrupamento;}
    /**
     * The id is the grouping code, whatever position is passed.
     */
    public long getItemId(int arg0) { return agrupamento.getCodGrupo();}

    public View getView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallmenuagrupamento, null);
            holder = new ViewHolder();

            holder.nome = (TextView) convertView.findViewById(R.id.tvNome);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the marker description gets header styling; any other description leaves the
        // inflated or recycled row showing what it already had.
        if (agrupamento.getDscGrupo().equals("££MENU¢¢")) {
            convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
            holder.nome.setText("Descrição");
            cor("#000000");
            tamanho(12);

        }

        return convertView;
    }

    /**
     * Parses a colour string such as "#000000" and applies it to the current row's text.
     */
    public void cor(String g) {
        holder.nome.setTextColor(Color.parseColor(g));

    }
    public void tamanho(int t) {
        holder.nome.setTextSize(TypedValue.COMPLEX_UNIT_SP, t);

    }

    static class ViewHolder {
        TextView nome;

    }
}
