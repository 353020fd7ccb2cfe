/*
 * Backs an editable list of units of measure for a product, one row per UnidadeMedida, showing
 * each unit's price and letting the user change a selected count with minus and plus buttons or by
 * typing. getView works out the row price from a list price chosen by classe and writes it back
 * into UnidadeMedidaDAO.listaUnidadeMedida at the same position. The buttons and MyTextWatcher
 * store the selected count in that DAO list too, so it must line up with the adapter's list by
 * position. The plus button also updates the shared VariavelProduto price fields.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UnidadeMedidaAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater mInflater;
    private ArrayList<String> unidades;
    public List<UnidadeMedida> unidadeMedidas;
    public Activity activity;
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");
    ViewHolder holder;
    public int classe;
    public double total;
    /**
     * Set only by the five-argument constructor; read in getView only when classe is 3.
     */
    private String priceCatalog;

    public UnidadeMedidaAdapter(Context context, List<UnidadeMedida> unidadeMedidas, Activity activity, int classe){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.unidadeMedidas = unidadeMedidas;
        this.activity = activity;
        this.classe = classe;
    }

    public UnidadeMedidaAdapter(Context context, List<UnidadeMedida> unidadeMedidas, Activity activity, int classe, String priceCatalog){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.unidadeMedidas = unidadeMedidas;
        this.activity = activity;
        this.classe = classe;
        this.priceCatalog = priceCatalog;
    }


    public void addItem(UnidadeMedida unidadeMedida){
        this.unidadeMedidas.add(unidadeMedida);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return unidadeMedidas.size();
    }

    @Override
    public Object getItem(int position) {
        return unidadeMedidas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return unidadeMedidas.get(position).getCodigo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UnidadeMedida medida = unidadeMedidas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallunidademedida, null);
            holder = new ViewHolder();
            holder.descricao = (TextView) convertView.findViewById(R.id.tvDescricaoUnidadeMedida);
            holder.qtde = (TextView) convertView.findViewById(R.id.tvQuantidadeUnidadeMedida);
            holder.preco = (TextView) convertView.findViewById(R.id.tvPrecoUnidadeMedida);
            holder.menos = (ImageButton) convertView.findViewById(R.id.ibMenosQuantidadeUnidadeMedida);
            holder.quantidade = (EditText) convertView.findViewById(R.id.etQuantidadeUnidadeMedida);
            holder.mais = (ImageButton) convertView.findViewById(R.id.ibMaisQuantidadeUnidadeMedida);
            // Added once per inflated row; recycled rows keep the same watcher, which finds its
            // item through the view tag at change time.
            holder.quantidade.addTextChangedListener(new MyTextWatcher(holder.quantidade));
            holder.tvPriceUnitDefault = (TextView) convertView.findViewById(R.id.tvPriceUnitDefault);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.descricao.setText(medida.getDescUnitMedida().toString()+" - "+medida.getUnitMedida().toString());
        holder.qtde.setText(""+medida.getQuantidade());
        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
        double precoLista = 0;
        // Classes 1 and 2 use the shared VariavelProduto.precoLista, class 3 parses priceCatalog,
        // and any other value leaves precoLista at 0, so the row total becomes 0.
        switch (classe){
            case 1:
                precoLista = VariavelProduto.precoLista;

                break;
            case 2:
                precoLista = VariavelProduto.precoLista;

                break;
            case 3:
                precoLista = reusableMethods.formataPreco(priceCatalog);
                break;
        }
        double qtd = medida.getQuantidade();
        double multi = reusableMethods.formataPreco(medida.getPreco());
        // When the product is on offer the unit's price factor is dropped and the plain list price
        // is used.
        if(VariavelProduto.precoOferta.equals("S")){
            multi = 1;
        }

        // For example quantity 12, list price 2.5 and factor 1 give 30, shown as 30.0000, while
        // the unit price label shows 2.5 times 1 to two places; String.format uses the default
        // locale, so the decimal separator may be a comma.
        total = qtd * precoLista * multi;
        /** Info ao usuario do preço unitário */
        holder.tvPriceUnitDefault.setText(String.format("%.2f", (precoLista*multi)));
        // Assumes the DAO list holds the same units in the same order as unidadeMedidas; a shorter
        // DAO list makes get throw IndexOutOfBoundsException.
        UnidadeMedidaDAO.listaUnidadeMedida.get(position).setPrecoCalc(String.format("%.4f", total));
        holder.preco.setText(""+String.format("%.4f", total));

        // The tag must be set before setText, because setText fires the watcher, which uses the
        // tag to pick the item to update.
        holder.quantidade.setTag(position);
        holder.quantidade.setText(""+medida.getQuantidadeSelecionada());
        // The click listeners capture this local view instead of the shared holder field, which
        // later getView calls overwrite with other rows' holders.
        final EditText etQuantidade = holder.quantidade;

        holder.menos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count from the adapter's item but writes it to the DAO item; the count
                // never drops below 0.
                int quantidadeSelecionada = medida.getQuantidadeSelecionada();
                if (quantidadeSelecionada > 0) {
                    quantidadeSelecionada--;
                }else{
                    quantidadeSelecionada=0;
                }
                UnidadeMedidaDAO.listaUnidadeMedida.get(position).setQuantidadeSelecionada(quantidadeSelecionada);

                // Setting the text also fires the watcher, which stores the same value in the DAO
                // list again.
                etQuantidade.setText(String.valueOf(quantidadeSelecionada));
            }
        });
        holder.mais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int aumento = medida.getQuantidadeSelecionada() + 1;
                ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                // The base is the price typed in CRUDProdutos.ePreco, or 1 for class 3; it is then
                // multiplied by the unit quantity and price factor, e.g. 10 × 6 × 1 = 60, and
                // copied into valorTabela.
                if (classe != 3) {
                    VariavelProduto.valorInformado = reusableMethods.formataPreco(CRUDProdutos.ePreco.getText().toString());
                } else {
                    VariavelProduto.valorInformado = 1;
                }
                VariavelProduto.valorInformado = VariavelProduto.valorInformado * UnidadeMedidaDAO.listaUnidadeMedida.get(position).getQuantidade() *
                        reusableMethods.formataPreco(UnidadeMedidaDAO.listaUnidadeMedida.get(position).getPreco());
                VariavelProduto.valorTabela = VariavelProduto.valorInformado;

                UnidadeMedidaDAO.listaUnidadeMedida.get(position).setQuantidadeSelecionada(aumento);

                etQuantidade.setText(String.valueOf(aumento));

            }
        });

        return convertView;
    }


    static class ViewHolder{
        TextView qtde;
        EditText quantidade;
        TextView descricao;
        TextView preco;
        ImageButton menos;
        ImageButton mais;
        TextView tvPriceUnitDefault;
    }

    static class MyTextWatcher implements TextWatcher {
        private EditText mEditText;
        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Campo vazio (usuário apagou o texto) não altera a quantidade
            if (editable.toString().isEmpty()) {
                return;
            }
            // Non-empty text is parsed as a base-10 int; text that is not a whole number in int
            // range makes parseInt throw NumberFormatException.
            int qtd = Integer.parseInt(editable.toString());
            UnidadeMedidaDAO.listaUnidadeMedida.get((Integer) mEditText.getTag()).setQuantidadeSelecionada(qtd);

        }
    }
}
