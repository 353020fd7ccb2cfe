/*
 * Supplies the client list rows, each showing a client's code, name and city, with the font size
 * taken from shared preferences. getView fills a new or recycled row through the shared holder
 * field, then tamanho sizes that same holder's views, so tamanho works only after getView has set
 * holder. A short tap writes the chosen position, code and client into VariavelCLiente's static
 * fields and installs a fresh adapter on the main menu list so the highlight moves. A long tap
 * shows the client's error text when it is not "OK".
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.BuscaClientes;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.VariavelCLiente;
import br.com.ralvitia.UltraFV.model.Cliente;

import java.util.List;

/*
 * Adapter para a lista de Clientes.
 */
public class ClienteAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater mInflater;
    public List<Cliente> clientes;
    public Activity activity;
    
    /**
     * Holder of the row currently being bound; getView reassigns it for every row and tamanho
     * reads it, so both must run in that order on the same row.
     */
    ViewHolder holder;
    
	private static final String PREFERENCES = "com.br.ultra.GestaoFV";
   	private SharedPreferences pref;
    
    /**
     * Cached view lookups for one row, kept in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView codigo;
        TextView nome;
        TextView cidade;
    }

    public ClienteAdapter(Context c, List<Cliente> mClientes, Activity activity) {
        this.context = c;
        this.mInflater = LayoutInflater.from(context);
        this.clientes = mClientes;
        this.activity = activity;
    }
    
    /**
     * Appends to the same list object passed to the constructor, so the caller's list grows too,
     * then redraws the rows.
     */
    public void addItem(Cliente pedido){
        clientes.add(pedido);
        notifyDataSetChanged();
    }
 
    @Override
    public int getCount() {
        return clientes.size();
    }
 
    @Override
    public Object getItem(int position) {
        return clientes.get(position);
    }
 
    @Override
    public long getItemId(int position) {
    	
        // The row id is the client's code, not its position in the list.
        return clientes.get(position).getCodigo();
    }
    
    public void tamanho(){
    	int tamanhoFonte;
    	pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    	// A stored size of 0, or no stored value at all, counts as unset and falls back to 12;
    	// e.g. a stored 16 gives 16sp text and nothing stored gives 12sp.
    	if ( pref.getInt("TamanhoFonte", 0) != 0){
    		tamanhoFonte = pref.getInt("TamanhoFonte", 0);
    	}else{
    		tamanhoFonte = 12;
    	}
    	holder.codigo.setTextSize(tamanhoFonte);
    	holder.nome.setTextSize(tamanhoFonte);
    	holder.cidade.setTextSize(tamanhoFonte);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
        final Cliente cliente = clientes.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallclientes, null);
            holder = new ViewHolder();
            holder.codigo = (TextView) convertView.findViewById(R.id.tvCodigoCliente);
            holder.nome = (TextView) convertView.findViewById(R.id.tvNomeCliente);
            holder.cidade = (TextView) convertView.findViewById(R.id.tvCidadeCliente);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.codigo.setText(""+cliente.getCodigo());
        holder.nome.setText(""+cliente.getNome().toString());
        holder.cidade.setText(""+ cliente.getNomeCidade().toString());
        tamanho();
        
        // The row whose position equals the stored selection gets a grey background; every other
        // row is set back to white, which recycled views need because they keep the colour of the
        // row they last showed.
        if (position == VariavelCLiente.clienteSelecionado) {
    		convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
    	} else {
    		convertView.setBackgroundColor(Color.WHITE);
    	}
        
        //Clique Curto
        convertView.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			VariavelCLiente.clienteSelecionado = position;
    			VariavelCLiente.codigoClienteSelecionado = cliente.getCodigo();
    			VariavelCLiente.cliente = cliente;
    			// Rebuilding the adapter from BuscaClientes.clientes redraws every row, so the new
    			// selection is painted and the old highlight cleared.
    			UltraGestaoFVActivity.conteudoMenu.setAdapter(
    					new ClienteAdapter(VariavelMenuGestaoFV.context, 
    							BuscaClientes.clientes, VariavelMenuGestaoFV.activity));
    		}
    	});
        
        //Clique Longo
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
    		
			@Override
			public boolean onLongClick(View v) {
				// Only clients whose error text differs from "OK" get the dialog; for "OK" the
				// long press shows nothing.
				if(cliente.getError().toString().compareTo("OK")!=0){
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("Informação").setCancelable(false).setIcon(R.drawable.info_32)
					.setMessage(cliente.getError().toString()).setNegativeButton("Cancelar",
							new DialogInterface.OnClickListener() {
						    	public void onClick(DialogInterface dialog,int id) {
						        dialog.cancel();
						    }
					});
					builder.show();
				}
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
        					
        return convertView;
    }
}
