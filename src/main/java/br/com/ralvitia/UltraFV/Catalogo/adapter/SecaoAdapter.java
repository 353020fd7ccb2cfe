/*
 * Binds a list of sections to rows that show each description, and turns a row tap into the
 * section picker's result. The tap handler looks up the section's grouping and puts the section
 * code, description and group code into an intent, adding the group description when it is found.
 * It sets that intent as RESULT_OK on the host and finishes it, so the context given to the
 * constructor must be an Activity.
 */
package br.com.ralvitia.UltraFV.Catalogo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.Agrupamento;
import br.com.ralvitia.UltraFV.model.Secao;
import br.com.ralvitia.UltraFV.newdao.AgrupamentoDAO;

import java.util.ArrayList;
import java.util.List;

public class SecaoAdapter extends BaseAdapter {


    static class ViewHolder {
        TextView tvNome;
    }


    private Context context;
    private List<Secao> secoes;
    private LayoutInflater inflater;
    private AgrupamentoDAO agrupamentoDAO;

    public SecaoAdapter(Context context, List<Secao> secoes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is copied, so the rows stay fixed even when the caller later edits its own
        // list.
        this.secoes = new ArrayList<Secao>(secoes);
        this.agrupamentoDAO = new AgrupamentoDAO(this.context);
    }


    @Override
    public int getCount() {
        return this.secoes.size();
    }

    @Override
    public Object getItem(int position) {
        return this.secoes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the section codes.
        return this.secoes.get(position).getCodigo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Secao secao = (Secao) getItem(position);

        ViewHolder vh;
        // Rows are inflated once and then reused; the holder caches the text view so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listview_secao_catalogo, null);

            vh = new ViewHolder();
            vh.tvNome = (TextView) convertView.findViewById(R.id.tvDescricao);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvNome.setText(secao.getDescricao());

        // Set on every bind, replacing the listener of a recycled row, so a tap reports the
        // section now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Agrupamento agrupamento = agrupamentoDAO.findById(secao.getCodGrupo());
                Intent it = new Intent();
                it.putExtra("COD_SECAO", secao.getCodigo());
                it.putExtra("DSC_SECAO", secao.getDescricao());
                it.putExtra("COD_AGRUPAMENTO", secao.getCodGrupo());
                if (agrupamento != null && agrupamento.getDscGrupo() != null) {
                    it.putExtra("DSC_AGRUPAMENTO", agrupamento.getDscGrupo());
                }


                ((Activity) context).setResult(Activity.RESULT_OK, it);
                ((Activity) context).finish();

            }
        });


        return convertView;
    }
}
