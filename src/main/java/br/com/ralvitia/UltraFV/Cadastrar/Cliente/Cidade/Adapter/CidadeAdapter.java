/*
 * Supplies the rows of the city search list shown in the dialog that CRUDCidade builds, each with
 * code, name and state. A tap on a row writes the city as "NAME - UF" and its code into
 * CRUDClientes' static fields, moves focus to the CEP field, clears the telaCadastroCidade flag
 * and dismisses CRUDCidade.dialogInterface. That dialog must therefore already be open, via
 * montaTelaCidade, before any row is tapped.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.CRUDClientes;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Cidade.CRUDCidade;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.VariavelCLiente;
import br.com.ralvitia.UltraFV.model.Cidade;

import java.util.List;

/*
 * Adapter para a lista de Cidades.
 */
public class CidadeAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater mInflater;
    public List<Cidade> cidades;
    public Activity activity;
    
    /**
     * Holder of the row being bound; getView assigns it before tamanho reads it.
     */
    ViewHolder holder;
    
    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
   	private SharedPreferences pref;
    
    static class ViewHolder {
        TextView codigo;
        TextView cidade;
        TextView estado;
    }

    public CidadeAdapter(Context c, List<Cidade> mCidades, Activity activity) {
        this.context = c;
        this.mInflater = LayoutInflater.from(context);
        this.cidades = mCidades;
        this.activity = activity;
    }
    
    /**
     * Appends to the same list object the caller passed in and redraws the rows.
     */
    public void addItem(Cidade pedido){
        cidades.add(pedido);
        notifyDataSetChanged();
    }
    
    /**
     * Sizes the views of the current holder; getView calls it only when a row is first inflated,
     * so recycled rows keep the size set on them then.
     */
    public void tamanho(){
    	pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    	pref.getInt("TamanhoFonte", 0);
    	// A lista de cidades usa sempre o tamanho de fonte padrão
    	int tamanhoFonte = 12;
    	holder.codigo.setTextSize(tamanhoFonte);
    	holder.cidade.setTextSize(tamanhoFonte);
    	holder.estado.setTextSize(tamanhoFonte);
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
    	
        // The row id is the city code.
        return cidades.get(position).getCodigo();
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        final Cidade cidade = cidades.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.buscacidadeall, null);
            holder = new ViewHolder();
            holder.codigo    = (TextView) convertView.findViewById(R.id.tvCodigoCidade);
            holder.cidade    = (TextView) convertView.findViewById(R.id.tvCidadeCidade);
            holder.estado    = (TextView) convertView.findViewById(R.id.tvUfCidade);
            // Runs before the holder is tagged, so each newly inflated row is sized exactly once.
            tamanho();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.codigo.setText(""+cidade.getCodigo());
        holder.cidade.setText(""+cidade.getNome().toString());
        holder.estado.setText(""+cidade.getUf().toString());
        
        //Clique Curto
        convertView.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// For example, name ITU with UF SP is written as "ITU - SP", and the code goes
    			// into its own field.
    			CRUDClientes.eCidade.setText(""+cidade.getNome().toString()+" - "+cidade.getUf().toString());
    			CRUDClientes.eCodigo.setText(""+cidade.getCodigo());
    			CRUDClientes.eCep.setFocusable(true);
            	CRUDClientes.eCep.requestFocus();
            	
    	    	// Clearing the flag and dismissing the dialog closes the search once a city is
    	    	// picked; the dialog's Cancelar button clears the same flag.
    	    	VariavelCLiente.telaCadastroCidade = false;
    	    	CRUDCidade.dialogInterface.dismiss();
    		}
    	});
        			
        return convertView;
    }
}
