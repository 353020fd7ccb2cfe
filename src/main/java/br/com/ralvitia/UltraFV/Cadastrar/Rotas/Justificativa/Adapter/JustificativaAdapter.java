/*
 * Shows the justification records as rows of a ListView and lets the user pick one. Each row's
 * colours come from the record's isCor flag, where false marks the picked row. A row click does
 * four things in turn: it sets isCor to true on every record in
 * JustificativaDAO.listaJustificativas, sets it to false on the clicked record, copies that
 * record's code into CRUDJustificativa.codigoJustificativa, and installs a fresh adapter on
 * CRUDJustificativa.lvJustificativa so every row is redrawn.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Rotas.Justificativa.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.Justificativa.CRUDJustificativa;
import br.com.ralvitia.UltraFV.DAO.JustificativaDAO;
import br.com.ralvitia.UltraFV.model.Justificativa;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class JustificativaAdapter extends BaseAdapter {

    public List<Justificativa> justificativas;
    public Context context;
    public Activity activity;
    /**
     * Holds the views of the row being bound. It is reassigned on each getView call, so it carries
     * nothing from one row to the next.
     */
    ViewHolder holder;
    public LayoutInflater mInflater;
    public ListView listaMensagem;
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public JustificativaAdapter(Context c, List<Justificativa> list, Activity a) {
        context = c;
        mInflater = LayoutInflater.from(c);
        this.justificativas = list;
        activity = a;
    }

    public void addItem(Justificativa it) {
        justificativas.add(it);
        notifyDataSetChanged();
    }

    public int getCount() {
        return justificativas.size();
    }

    public Object getItem(int position) {
        return justificativas.get(position);
    }

    /**
     * The row id is the record's code, not its position.
     */
    public long getItemId(int position) {
        return justificativas.get(position).getCodigo();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final Justificativa justificativa = justificativas.get(position);

        // A recycled row already carries its ViewHolder as its tag, so the lookup by id runs only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.justificativadetalhelista, null);

            holder = new ViewHolder();

            holder.descricao = (TextView) convertView.findViewById(R.id.tvDescricaoJustificativa);
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.descricao.setText(justificativa.getDescricao().toString());

        // When isCor is true the row is drawn unselected, with a white background and black text.
        // When it is false the row is the picked one, drawn with the #427BA6 background and white
        // text.
        if (justificativa.isCor()) {
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.descricao.setTextColor(Color.parseColor("#000000"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#427BA6"));
            holder.descricao.setTextColor(Color.parseColor("#ffffff"));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Positions here index the static DAO list, which is the same list
                // CRUDJustificativa passes to this adapter. Example: with three records and row 1
                // clicked, the flags end as true, false, true, so only row 1 is highlighted.
                for (int i = 0; i < JustificativaDAO.listaJustificativas.size(); i++) {
                    if (!JustificativaDAO.listaJustificativas.get(i).isCor()) {
                        JustificativaDAO.listaJustificativas.get(i).setCor(true);
                    }
                }

                JustificativaDAO.listaJustificativas.get(position).setCor(false);
                CRUDJustificativa.codigoJustificativa = justificativa.getCodigo();
                // A new adapter over the same list makes the ListView rebind every row with the
                // updated colours.
                CRUDJustificativa.lvJustificativa.setAdapter(new JustificativaAdapter(context, JustificativaDAO.listaJustificativas, activity));
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView descricao;
    }
}
