/*
 * Supplies the rows of an order's product list. Only an item whose product equals a marker value
 * is filled in here, becoming a header row with a gray background, column titles and black text.
 * Which optional views get bound depends on two settings read at runtime:
 * CRUDPedidos.getCalculaTributacoes() for the ST and IPI columns, and the EXIBE_FLEX_PEDVENDA
 * parameter from ParametrosDAO for the flex column. cor and tamanho change the holder that getView
 * bound last, so they only affect the most recent row.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;

import java.util.List;

public class MenuProdutosPedidosAdapter extends BaseAdapter {

    /**
     * Replaced on every getView call, and it is the holder that cor and tamanho modify.
     */
    ViewHolder holder;
    public List<ProdutoPedido> produtoPedidos;
    public Context context;
    public LayoutInflater mInflater;
    public Activity activity;
    /**
     * Read again for each row: EXIBE_FLEX_PEDVENDA is looked up on inflation, for header text, and
     * in cor.
     */
    private ParametrosDAO parametrosDAO;

    public MenuProdutosPedidosAdapter(Context context, List<ProdutoPedido> prodPedido, Activity activity) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        produtoPedidos = prodPedido;
        this.activity = activity;
        parametrosDAO = new ParametrosDAO(context, activity);
    }

    public void addItem(ProdutoPedido entity) {
        produtoPedidos.add(entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return produtoPedidos.size();
    }

    @Override
    public Object getItem(int position) {
        return produtoPedidos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's sequencia rather than its list position.
        return produtoPedidos.get(position).getSequencia();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProdutoPedido item = produtoPedidos.get(position);


        // The views are looked up only for a newly inflated row, and optional holder fields that
        // are not bound stay null.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallmenuprodutos, null);
            holder = new ViewHolder();
            holder.produto = (TextView) convertView
                    .findViewById(R.id.tvRazaoSocial);
            holder.preco = (TextView) convertView
                    .findViewById(R.id.tvPreco);
            holder.valor = (TextView) convertView
                    .findViewById(R.id.tvValor);
            holder.desconto = (TextView) convertView
                    .findViewById(R.id.tvDesconto);
            holder.quantidade = (TextView) convertView
                    .findViewById(R.id.tvQuantidade);
            holder.total = (TextView) convertView
                    .findViewById(R.id.tvTotal);
            holder.codigo = (TextView) convertView
                    .findViewById(R.id.tvCodigo);
            holder.valorLiquido = (TextView) convertView
                    .findViewById(R.id.tvValorLiquido);
            holder.sequencia = (TextView) convertView
                    .findViewById(R.id.tvSequencia);
            holder.custo = (TextView) convertView
                    .findViewById(R.id.tvCusto);
            holder.peso = (TextView) convertView
                    .findViewById(R.id.tvPeso);
            holder.tvSaldoCliente = (TextView) convertView
                    .findViewById(R.id.tvSaldoCliente);


            // With taxes on, the ST and IPI views are bound and the layout for flex without taxes
            // is hidden. Example: with taxes on and EXIBE_FLEX_PEDVENDA = "S", flex binds to
            // tvFlexTrib, while with "N" it stays null.
            if (CRUDPedidos.getCalculaTributacoes()) {
                holder.valorST = (TextView) convertView
                        .findViewById(R.id.tvST);
                holder.valorIPI = (TextView) convertView
                        .findViewById(R.id.tvIPI);
                holder.layoutFlexSemTributacoes =
                        (RelativeLayout)convertView.findViewById(R.id.layoutFlexSemTributacoes);
                holder.layoutFlexSemTributacoes.setVisibility(View.GONE);

                //para caso exibe flex nas tributacoes
                if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {

                    // The layout for flex with taxes stays visible, and the flex text uses its
                    // tvFlexTrib view.
                    holder.layoutFlexComTributacoes =
                            (RelativeLayout)convertView.findViewById(R.id.layoutFlexComTributacoes);
                    holder.flex = (TextView) convertView.findViewById(R.id.tvFlexTrib);
                }

                
            } else {
                //para caso exibe flex sem tributacoes
                if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                    // With taxes off and flex on, the layout for flex with taxes is hidden and
                    // flex binds to tvFlex in the layout without taxes. With flex off, neither
                    // layout is touched.
                    holder.layoutFlexComTributacoes =
                            (RelativeLayout)convertView.findViewById(R.id.layoutFlexComTributacoes);
                    holder.layoutFlexComTributacoes.setVisibility(View.GONE);
                    holder.layoutFlexSemTributacoes =
                            (RelativeLayout)convertView.findViewById(R.id.layoutFlexSemTributacoes);
                    holder.flex = (TextView) convertView.findViewById(R.id.tvFlex);
                }
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The marker product value identifies the header row; the other items pass through getView
        // without any text being set here.
        if(item.getProduto().equals("\u00a3\u00a3MENU\u00a2\u00a2")){
            convertView.setBackgroundColor(Color.parseColor("#D5D7DB"));
            holder.produto.setText("Produto");
            holder.valor.setText("Unitário");
            holder.desconto.setText("Valor de Desconto");
            holder.quantidade.setText("Qtde");
            holder.total.setText("Valor Total");
            holder.codigo.setText("Código");
            holder.preco.setText("Preço Lista");
            holder.valorLiquido.setText("Unitário Líquido");
            holder.sequencia.setText("Seq");
            holder.custo.setText("Custo");
            holder.peso.setText("Peso");
            holder.tvSaldoCliente.setText("Quantidade do Cliente");

            // The flex title is set under the same parameter check that decided whether
            // holder.flex was bound.
            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                holder.flex.setText("Flex");
            }

            // ST and IPI titles are written only when taxes are on, the only case in which those
            // views were bound.
            if(CRUDPedidos.getCalculaTributacoes()) {
                holder.valorST.setText("Valor ST");
                holder.valorIPI.setText("Valor IPI");

            }

            // Makes the header text black, acting on the holder bound just above.
            cor("#000000");

        }

        return convertView;
    }

    /**
     * Parses the color string once per view, so an invalid string makes Color.parseColor throw
     * IllegalArgumentException. Flex, ST and IPI are colored only under the same conditions that
     * bound them.
     */
    public void cor(String cor) {
        holder.produto.setTextColor(Color.parseColor(cor));
        holder.valor.setTextColor(Color.parseColor(cor));
        holder.valorLiquido.setTextColor(Color.parseColor(cor));
        holder.desconto.setTextColor(Color.parseColor(cor));
        holder.preco.setTextColor(Color.parseColor(cor));
        holder.quantidade.setTextColor(Color.parseColor(cor));
        holder.total.setTextColor(Color.parseColor(cor));
        holder.codigo.setTextColor(Color.parseColor(cor));
        holder.sequencia.setTextColor(Color.parseColor(cor));
        holder.custo.setTextColor(Color.parseColor(cor));
        holder.peso.setTextColor(Color.parseColor(cor));

        if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {

            holder.flex.setTextColor(Color.parseColor(cor));
        }

        if(CRUDPedidos.getCalculaTributacoes()) {

            holder.valorST.setTextColor(Color.parseColor(cor));
            holder.valorIPI.setTextColor(Color.parseColor(cor));
        }
    }

    /**
     * Sizes are in raw pixels (COMPLEX_UNIT_PX), so tam = 24 gives 24 px on every screen density.
     * ST and IPI are resized only when taxes are on.
     */
    public void tamanho(int tam) {
        holder.produto.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.preco.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.valor.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.valorLiquido.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.desconto.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.quantidade.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.total.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.codigo.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.sequencia.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.custo.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        holder.peso.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);

        if(CRUDPedidos.getCalculaTributacoes()) {

            holder.valorST.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
            holder.valorIPI.setTextSize(TypedValue.COMPLEX_UNIT_PX, tam);
        }
    }

    /**
     * Caches a row's views; valorST, valorIPI, flex and the two flex layouts may be null depending
     * on the settings at the time the row was inflated.
     */
    static class ViewHolder {
        TextView produto;
        TextView valor;
        TextView desconto;
        TextView quantidade;
        TextView total;
        TextView codigo;
        public RelativeLayout layoutFlexSemTributacoes;
        public RelativeLayout layoutFlexComTributacoes;
        TextView valorLiquido;
        TextView sequencia;
        TextView custo;
        TextView peso;
        TextView preco;
        TextView valorIPI;
        TextView valorST;
        TextView flex;
        TextView tvSaldoCliente;
    }
}
