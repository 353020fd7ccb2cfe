/*
 * Draws the fixed header above the city list. CRUDCidade passes a one-item list whose name is the
 * marker "££MENU¢¢", and getView turns that item into a grey row titled Código, Cidade and Estado
 * in black. Rows for any other city are inflated and tagged, but this adapter gives them no text
 * or colour.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.Cidade;

import java.util.List;

public class MenuCidadeAdapter extends BaseAdapter {

	public Context context;
    public LayoutInflater mInflater;
    /**
     * Holder of the row being bound; cor writes to it, so cor must run after getView has assigned
     * it.
     */
    ViewHolder holder;
    public List<Cidade> cidades;
    public Activity activity;
    
    static class ViewHolder {
        TextView codigo;
        TextView cidade;
        TextView estado;
    }

    public MenuCidadeAdapter(Context c, List<Cidade> mCidades, Activity activity) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(c);
        this.cidades = mCidades;
        this.activity = activity;
    }
    
    public void addItem(Cidade pedido){
        cidades.add(pedido);
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return cidades.size();
	}

	@Override
	public Object getItem(int position) {
		return cidades.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the city code; the header entry built by CRUDCidade uses code 0.
		return cidades.get(position).getCodigo();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
       
		final Cidade cidade = cidades.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.buscacidadeall, null);
            holder      = new ViewHolder();
            holder.codigo     = (TextView) convertView.findViewById(R.id.tvCodigoCidade);
            holder.cidade = (TextView) convertView.findViewById(R.id.tvCidadeCidade);
            holder.estado  = (TextView) convertView.findViewById(R.id.tvUfCidade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Only the marker entry becomes the header; its code and UF values are not shown, the
        // titles replace them.
        if(cidade.getNome().equals("££MENU¢¢")){
        	convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
	    	holder.codigo.setText("Código");
	    	holder.cidade.setText("Cidade");
	    	holder.estado.setText("Estado");
	    	cor("#000000");
	    }
       
		return convertView;
	}
	
	/**
	 * Parses the colour with Color.parseColor, e.g. "#000000" for black, and applies it to all
	 * three texts; a string parseColor cannot read makes it throw.
	 */
	public void cor(String c){
		holder.codigo.setTextColor(Color.parseColor(""+c));
		holder.cidade.setTextColor(Color.parseColor(""+c));
		holder.estado.setTextColor(Color.parseColor(""+c));
	}
}
