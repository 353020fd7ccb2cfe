/*
 * Supplies the rows of a list of restriction messages, showing each message's date and text
 * colored by its restriction code. The list passed to the constructor is stored by reference, so
 * addItem and any outside change alter the same list the adapter reads. Rows are recycled: a
 * ViewHolder kept in each row's tag spares the view lookups on later calls.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter.Mensagem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.MensagemRestricao;

import java.util.List;

public class MensagemRestricaoAdapter extends BaseAdapter {

    /**
     * Shared across calls and replaced on every getView, so it only points at the row bound most
     * recently.
     */
    ViewHolder holder;
    public List<MensagemRestricao> mensagemRestricaos;
    public Context context;
    public LayoutInflater mInflater;
    public Activity activity;


    public MensagemRestricaoAdapter(Context context, List<MensagemRestricao> mrestricaos, Activity activity) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mensagemRestricaos = mrestricaos;
        this.activity = activity;
    }

    public void addItem(MensagemRestricao entity) {
        mensagemRestricaos.add(entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mensagemRestricaos.size();
    }

    @Override
    public Object getItem(int position) {
        return mensagemRestricaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the message's codigo, not its position, so ids follow the data when the
        // list changes.
        return mensagemRestricaos.get(position).getCodigo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MensagemRestricao mensagemRestricao = mensagemRestricaos.get(position);
        // A new row is inflated only when the list has no recycled view to offer, and its holder
        // is saved in the tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallmensagemrestricao, null);
            holder = new ViewHolder();
            holder.data = (TextView) convertView
                    .findViewById(R.id.tvDataMensagemRestricao);
            holder.mensagem = (TextView) convertView
                    .findViewById(R.id.tvDescricaoMensagemRestricao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.data.setText("" + mensagemRestricao.getData().toString());
        holder.mensagem.setText("" + mensagemRestricao.getMensagem().toString());
        // Code "A" paints both texts yellow and "R" paints them red; any other code sets no color,
        // so the row keeps the color it already carries.
        if(mensagemRestricao.getRestricao().equals("A")) {
            holder.data.setTextColor(Color.parseColor("#FFFF00"));
            holder.mensagem.setTextColor(Color.parseColor("#FFFF00"));
        } else if(mensagemRestricao.getRestricao().equals("R")) {
            holder.data.setTextColor(Color.parseColor("#FF0000"));
            holder.mensagem.setTextColor(Color.parseColor("#FF0000"));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView data;
        TextView mensagem;
    }
}
