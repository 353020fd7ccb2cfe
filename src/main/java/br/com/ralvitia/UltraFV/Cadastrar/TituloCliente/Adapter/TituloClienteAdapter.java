/*
 * Binds each TituloCliente in the given list to a row of the detail layout, showing due date,
 * installment, amounts, document, payment form and identification as text. Rows are recycled
 * through a ViewHolder kept in the view's tag. Only when a row is first inflated does tamanho read
 * the font size from private shared preferences and apply it to that row's nine cells. The holder
 * field is shared between getView and tamanho, so tamanho must run after the new holder has been
 * filled in.
 */
package br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.TituloCliente;

import java.util.List;

public class TituloClienteAdapter extends BaseAdapter {
	public Activity activity;
	public List<TituloCliente> tituloClientes;
	public Context context;
	public LayoutInflater mInflater;
	
	private SharedPreferences pref; 
	/**
	 * Name of the private preferences file that tamanho reads the TamanhoFonte setting from.
	 */
	private static final String PREFERENCES = "com.br.ultra.GestaoFV";
	public TituloClienteAdapter(Context context, List<TituloCliente> tituloClientes,Activity activity){
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
		this.tituloClientes=tituloClientes;
		this.activity=activity;
		
	}
	     
	     /**
	      * Adds to the caller-supplied list in place, then notifies observers so the list redraws
	      * with the new row.
	      */
	     public void addItem(TituloCliente produto) {
	    	 tituloClientes.add(produto);
	         notifyDataSetChanged();
	     }
	     
	    @Override
	    public int getCount() {
	        return tituloClientes.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return tituloClientes.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return tituloClientes.get(position).getCodigo();
	    }

	    static class ViewHolder {
	    	TextView codigo;
	    	TextView vencimento;
	    	TextView parcela;
	    	TextView valor;
	    	TextView programado;
	    	TextView saldo;
	    	TextView saldoCapital;
	    	TextView documento;
	    	TextView forma;
	    	TextView Identificacao;
	        
	    }
	    /**
	     * Set on every getView call and read by tamanho, which styles whatever holder was assigned
	     * last.
	     */
	    ViewHolder holder;
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	TituloCliente tituloCliente = tituloClientes.get(position);
	        if (convertView == null) {
	        	convertView = mInflater.inflate(R.layout.listadetalhealltitulocliente, null);
	         
	            holder = new ViewHolder();
	            holder.vencimento=(TextView)convertView.findViewById(R.id.tvVencimento);
	            holder.parcela=(TextView)convertView.findViewById(R.id.tvParcela);
	            holder.valor=(TextView)convertView.findViewById(R.id.tvValor);
	            holder.programado=(TextView)convertView.findViewById(R.id.tvProgramado);
	            holder.saldo=(TextView)convertView.findViewById(R.id.tvSaldo);
	            holder.saldoCapital=(TextView)convertView.findViewById(R.id.tvSaldoCapital);
	            holder.documento=(TextView)convertView.findViewById(R.id.tvDocumento);
	            holder.forma=(TextView)convertView.findViewById(R.id.tvForma);
	            holder.Identificacao=(TextView)convertView.findViewById(R.id.tvIdentificacao);
	            
	           
	            // Runs only for newly inflated rows, before the tag is set. Recycled rows keep the
	            // size applied when they were inflated, so a changed preference shows only on rows
	            // created afterwards.
	            tamanho();
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        // Concatenating with an empty string turns numbers and objects into text through
	        // String.valueOf, which yields the word null for a null value.
	        holder.vencimento.setText(""+tituloCliente.getDataVencimento());
	        holder.parcela.setText(""+tituloCliente.getParcela());
	        holder.valor.setText(""+tituloCliente.getValor());
	        holder.programado.setText(""+tituloCliente.getProgramado());
	        holder.saldo.setText(""+tituloCliente.getSaldo());
	        holder.saldoCapital.setText(""+tituloCliente.getSaldoCapital());
	        holder.documento.setText(""+tituloCliente.getDocumento());
	        // An empty SOAP value arrives as "anyType{}"
	        if(tituloCliente.getForma().toString().equals("anyType{}")){
	        	holder.forma.setText("");
	        }else{
	        	holder.forma.setText(""+tituloCliente.getForma());
	        }
	        holder.Identificacao.setText(""+tituloCliente.getIdentificacao());
	        
	      
	        return convertView;
	    }
	    /**
	     * A stored 0 and a missing key both give the default of 12. For example, a stored 16 gives
	     * 16, while nothing stored gives 12. The unit-less setTextSize takes the value in scaled
	     * pixels (sp).
	     */
	    public void tamanho(){
	    	 int fontSize = 0;
	    	 
	    	 pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);	  
				if (pref.getInt( "TamanhoFonte",0)!=0) {
					fontSize = pref.getInt( "TamanhoFonte",0);
				}else			
					fontSize=12;
	    	    	 
	    	holder.vencimento.setTextSize(fontSize);
	    	holder.parcela.setTextSize(fontSize);
	    	holder.valor.setTextSize(fontSize);
	    	holder.programado.setTextSize(fontSize);
	    	holder.saldo.setTextSize(fontSize);
	    	holder.saldoCapital.setTextSize(fontSize);
	    	holder.documento.setTextSize(fontSize);
	    	holder.forma.setTextSize(fontSize);
	    	holder.Identificacao.setTextSize(fontSize);
	    }
	     
}
