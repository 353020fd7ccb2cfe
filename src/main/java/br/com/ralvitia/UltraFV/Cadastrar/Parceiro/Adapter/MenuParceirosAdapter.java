/*
 * Fills a ListView with partner rows and draws the row whose razão social equals a fixed marker as
 * a column header: grey background, with black titles for name, trade name, code, CPF/CNPJ, city,
 * district, address, type and price table. getView inflates or reuses a row and keeps its
 * TextViews in a ViewHolder stored as the view tag. It also stores that holder in a field, and cor
 * writes to whichever row getView bound last.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.Parceiro;

import java.util.List;

public class MenuParceirosAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater mInflater;
    public List<Parceiro> parceiros;
    public Activity activity;


    public MenuParceirosAdapter(Context contexto, List<Parceiro> parceiros, Activity activity) {
        this.context = contexto;
        this.mInflater = LayoutInflater.from(contexto);
        this.parceiros = parceiros;
        this.activity = activity;
    }

    /**
     * Adds a new item to the list and updates the view
     *
     * @param item newItem
     */
    public void addItem(final Parceiro item) {
        // The adapter holds the same list object the caller passed in, so the item is appended to
        // the caller's list as well; notifyDataSetChanged makes the ListView call getCount and
        // getView again.
        parceiros.add(item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return parceiros.size();
    }

    public Object getItem(int position) {
        return parceiros.get(position);
    }

    public long getItemId(int position) {
        // The row id is the partner code returned by getParceiro.
        return parceiros.get(position).getParceiro();
    }

    static class ViewHolder {
        TextView nome, fantasia, codigo, cpfCnpj, cidade, bairro, endereco, tipoParceiro, tabelaPreco;
    }

    /**
     * getView assigns this and cor reads it, so cor acts on the right row only when it runs right
     * after getView has set the holder.
     */
    ViewHolder holder;
    public View getView(int position, View convertView, ViewGroup parent) {

        final Parceiro item = parceiros.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallmenuparceiro, null);
            holder = new ViewHolder();
            holder.nome = (TextView) convertView.findViewById(R.id.tvRazaoSocial);
            holder.fantasia = (TextView) convertView.findViewById(R.id.tvFantasia);
            holder.codigo = (TextView) convertView.findViewById(R.id.tvCodigo);
            holder.cpfCnpj = (TextView) convertView.findViewById(R.id.tvCPFCNPJ);
            holder.cidade = (TextView) convertView.findViewById(R.id.tvCidade);
            holder.bairro =  (TextView) convertView.findViewById(R.id.tvBairro);
            holder.endereco = (TextView) convertView.findViewById(R.id.tvEndereco);
            holder.tipoParceiro = (TextView) convertView.findViewById(R.id.tvTipoParceiro);
            holder.tabelaPreco = (TextView) convertView.findViewById(R.id.tvTabelaPreco);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set as its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the marker row gets text and colours here; any other row is returned with whatever
        // the layout or the reused view already shows.
        if(item.getRazaoSocial().equals("££MENU¢¢")){
            convertView.setBackgroundColor(Color.parseColor("#" + "D5D7DB"));
            holder.nome.setText("Razão Social");
            holder.fantasia.setText("Fantasia");
            holder.codigo.setText("Código");
            holder.cpfCnpj.setText("CPF / CNPJ");
            holder.cidade.setText("Cidade");
            holder.bairro.setText("Bairro");
            holder.endereco.setText("Endereço");
            holder.tipoParceiro.setText("Tipo");
            holder.tabelaPreco.setText("Tabela preço");

            String cor = "#" + "000000";
            // Runs after the titles are set, so all nine header columns are drawn in black.
            cor(cor);
        }

        return convertView;
    }


    /**
     * Parses the same hex string for each of the nine columns; Color.parseColor throws
     * IllegalArgumentException for a string it cannot read as a colour.
     */
    public void cor(String cor){
        holder.nome.setTextColor(Color.parseColor(cor));
        holder.fantasia.setTextColor(Color.parseColor(cor));
        holder.codigo.setTextColor(Color.parseColor(cor));
        holder.cpfCnpj.setTextColor(Color.parseColor(cor));
        holder.cidade.setTextColor(Color.parseColor(cor));
        holder.bairro.setTextColor(Color.parseColor(cor));
        holder.endereco.setTextColor(Color.parseColor(cor));
        holder.tipoParceiro.setTextColor(Color.parseColor(cor));
        holder.tabelaPreco.setTextColor(Color.parseColor(cor));
    }

}
