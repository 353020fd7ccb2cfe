/*
 * Feeds a ListView with financial-profile rows and picks one of two row layouts per item: the item
 * whose header is "ADD" gets a layout with an image button and one text, and every other item
 * shows header and value side by side. Row views are reused through a ViewHolder kept as the view
 * tag, but only when the recycled view was built for the same kind of row. Pressing the button
 * sets CRUDPerfilFinanceiro.controler and CRUDParceiros.classe and then starts CRUDParceiros.
 * While controler is true, CRUDPerfilFinanceiro.montarTela leaves the list alone.
 */
package br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro.CRUDPerfilFinanceiro;
import br.com.ralvitia.UltraFV.model.MenuPerfilFinanceiroPOJO;

import java.util.List;

public class PerfilPedidoAdapter extends BaseAdapter {

    /**
     * Instance field rather than a local, so it keeps the holder of the last row handled; every
     * getView call reassigns it before use.
     */
    ViewHolder holder;

    public Context context;
    /**
     * Kept by reference. Changes made through addItem or by the owner of the list appear once the
     * adapter is redrawn.
     */
    public List<MenuPerfilFinanceiroPOJO>    menuPerfilFinanceiroPOJOs;
    public Activity activity;

    public LayoutInflater mInflater;

    public PerfilPedidoAdapter(Context context,
                               List<MenuPerfilFinanceiroPOJO> menuPerfilFinanceiroPOJOs, Activity activity) {

        this.context     = context;
        mInflater        = LayoutInflater.from(context);
        this.menuPerfilFinanceiroPOJOs  = menuPerfilFinanceiroPOJOs;

        this.activity    = activity;
    }

    /**
     * Appends to the shared list and asks the ListView to redraw. The list passed in must support
     * add.
     */
    public void addItem(final MenuPerfilFinanceiroPOJO item) {
        menuPerfilFinanceiroPOJOs.add(item);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return menuPerfilFinanceiroPOJOs.size();
    }

    @Override
    public Object getItem(int position) {
        return menuPerfilFinanceiroPOJOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item's codigo serves as the row id instead of the position.
        return menuPerfilFinanceiroPOJOs.get(position).getCodigo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final MenuPerfilFinanceiroPOJO item = menuPerfilFinanceiroPOJOs.get(position);

        // Builds a new view when there is none to recycle, or when the recycled one is the wrong
        // kind. Only an ADD holder has addParceiro set, so comparing "item is ADD" with "holder
        // has addParceiro" finds a mismatch. Example: recycling a header/value row for the ADD
        // item gives true != false, so a fresh view is inflated.
        if(convertView == null
                || item.getCabecalho().equals("ADD") != (((ViewHolder) convertView.getTag()).addParceiro != null)) {

            if(item.getCabecalho().equals("ADD")){
                convertView = mInflater.inflate(R.layout.listadetalheallmenuperfilfinanceiro, null);

                // set up the ViewHolder
                holder = new ViewHolder();

                holder.addParceiro          = (ImageButton) convertView.findViewById(R.id.ibImagemPerfilFinanceiro);
                // In the ADD layout the value text view is stored in cabecalho and valor stays
                // null. The check above keeps this holder away from the header/value branch, which
                // writes to valor.
                holder.cabecalho            = (TextView)  convertView.findViewById(R.id.tvValorPerfilFinanceiro);
            }else {
                convertView = mInflater.inflate(R.layout.listadetalheallperfilfinanceiro, null);

                // set up the ViewHolder
                holder = new ViewHolder();

                holder.cabecalho            = (TextView)  convertView.findViewById(R.id.tvCabecalhoPerfilFinanceiro);
                holder.valor                = (TextView)  convertView.findViewById(R.id.tvValorPerfilFinanceiro);
            }



            // store the holder with the view.
            convertView.setTag(holder);

        }else {
            // get holder back...much faster than inflate
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling the row, such as a null header or value, is swallowed and
        // the row is returned partly filled.
        try{

            if(item.getCabecalho().equals("ADD")){
                holder.addParceiro.setImageResource(R.drawable.consultar_32);
                // The ADD row shows the item's valor here (for example "Parceiro"), not its
                // header.
                holder.cabecalho.setText("" + item.getValor().toString());

                convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
                holder.cabecalho.setTextColor(Color.parseColor("#000000"));

                // A new listener is set each time the row is drawn and replaces the previous one
                // on a recycled button.
                holder.addParceiro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CRUDPerfilFinanceiro.controler = true;

                        CRUDParceiros.classe = 2;

                        Intent intent = new Intent(v.getContext(), CRUDParceiros.class);
                        activity.startActivity(intent);

                    }
                });

            }else {
                holder.cabecalho.setText("" + item.getCabecalho().toString());
                holder.valor.setText("" + item.getValor().toString());
            }
        } catch (Exception e) {
            // erros ao preencher a linha são ignorados
        }

        return convertView;
    }

    static class ViewHolder {

        TextView            cabecalho;
        TextView            valor;
        ImageButton         addParceiro;

    }

}
