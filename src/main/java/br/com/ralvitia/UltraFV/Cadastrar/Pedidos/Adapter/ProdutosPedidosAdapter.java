/*
 * Fills the rows of an order's product list from a list of ProdutoPedido. For each row getView
 * reuses or inflates a view, caches its widgets in a ViewHolder, and fetches ST and IPI values
 * when tax calculation is on. It also checks the product against the PRODUTOS_POCKET table, then
 * formats prices, quantities and totals. The selected row is tracked through the static
 * VariavelPedidos.posicaoProdutoPedido. Clicking a row updates that value and rebuilds the adapter
 * on CRUDPedidos.lProdutos. Clicking the photo finds the product's image in ProdutosPocketDAO's
 * static arrays and opens ZoomImagem.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Pedidos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Mask.Zoom.ZoomImagem;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProdutosPedidosAdapter extends BaseAdapter {
    public Activity activity;
    public List<ProdutoPedido> produtoPedidos;
    public Context context;
    public LayoutInflater mInflater;
    ParametrosDAO parametrosDAO;
    private CalcularPrecoOferta calcularPrecoOferta;

    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    private SharedPreferences pref;

    public ProdutosPedidosAdapter(Context context, List<ProdutoPedido> produtoPedidos,
                                  Activity activity) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The adapter works on its own ArrayList copy, so adding to or removing from the caller's
        // list afterwards does not change what this adapter shows.
        this.produtoPedidos = new ArrayList<ProdutoPedido>(produtoPedidos);
        this.activity = activity;
        parametrosDAO = new ParametrosDAO(context, activity);
        calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
    }
    /**
     * Appends to the adapter's own copy and asks the list to redraw.
     */
    public void addItem(ProdutoPedido item) {
        this.produtoPedidos.add(item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return produtoPedidos.size();
    }

    public Object getItem(int i) {
        return produtoPedidos.get(i);
    }

    /**
     * The row id is the item's sequence number, not its position.
     */
    public long getItemId(int position) {
        return produtoPedidos.get(position).getSequencia();
    }

    /**
     * Sizes the text of whatever row the shared holder field points to, so it must run after
     * getView has filled holder. A stored TamanhoFonte of 16 gives size 16; a missing or zero
     * value falls back to 12.
     */
    public void tamanho() {
        int tamanho;

        pref = context.getSharedPreferences(PREFERENCES,
                Context.MODE_PRIVATE);

        if(pref.getInt("TamanhoFonte", 0) != 0) {
            tamanho = pref.getInt("TamanhoFonte", 0);
        } else {
            tamanho = 12;
        }

        holder.produto.setTextSize(tamanho);
        holder.preco.setTextSize(tamanho);
        holder.precoLista.setTextSize(tamanho);
        holder.valorLiquido.setTextSize(tamanho);
        holder.desconto.setTextSize(tamanho);
        holder.quantidade.setTextSize(tamanho);
        holder.total.setTextSize(tamanho);
        holder.codigo.setTextSize(tamanho);
        holder.sequencia.setTextSize(tamanho);
        holder.custo.setTextSize(tamanho);
        holder.peso.setTextSize(tamanho);

        // holder.flex is only assigned when this parameter is "S", so the same check guards its
        // use here and in getView.
        if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
            holder.flex.setTextSize(tamanho);
        }
    }

    /**
     * One holder field is shared by every call to getView; it always refers to the row currently
     * being bound, which is what tamanho relies on.
     */
    ViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProdutoPedido item = produtoPedidos.get(position);
        View v = convertView;

        if (v == null) {
            v = mInflater.inflate(R.layout.listadetalheallprodutos, null);
            holder = new ViewHolder();
            holder.produto = (TextView) v.findViewById(R.id.tvRazaoSocial);
            holder.preco = (TextView) v.findViewById(R.id.tvPreco);
            holder.valorLiquido = (TextView) v.findViewById(R.id.tvValorLiquido);
            holder.desconto = (TextView) v.findViewById(R.id.tvDesconto);
            holder.precoLista = (TextView) v.findViewById(R.id.tvPrecoLista);
            holder.quantidade = (TextView) v.findViewById(R.id.tvQuantidade);
            holder.total = (TextView) v.findViewById(R.id.tvTotal);
            holder.codigo = (TextView) v.findViewById(R.id.tvCodigo);
            holder.sequencia = (TextView) v.findViewById(R.id.tvSequencia);
            holder.oferta = (ImageView) v.findViewById(R.id.ivImagemPrecoDesconto);
            holder.foto = (ImageView) v.findViewById(R.id.ivImagemProdutoFoto);
            holder.linha = (RelativeLayout) v.findViewById(R.id.rlLinha);
            holder.lista = (ListView) v.findViewById(R.id.lvListaProdutos);
            holder.custo = (TextView) v.findViewById(R.id.tvCusto);
            holder.peso = (TextView) v.findViewById(R.id.tvPeso);
            holder.saldoCliente = (TextView) v.findViewById(R.id.tvSaldoCliente);
            // The flex view depends on tax mode. It is first bound to tvFlex, but with taxes on it
            // is replaced by tvFlexTrib and the without-tax flex layout is hidden. With taxes off,
            // the with-tax flex layout is hidden instead.
            if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                holder.flex = (TextView) v.findViewById(R.id.tvFlex);
            }

            if(CRUDPedidos.getCalculaTributacoes()){
                holder.valorST = (TextView) v.findViewById(R.id.tvST);
                holder.valorIPI = (TextView) v.findViewById(R.id.tvIPI);

                holder.layoutFlexSemTributacoes = (RelativeLayout) v.findViewById(R.id.layoutFlexSemTributacoes);
                holder.layoutFlexSemTributacoes.setVisibility(View.GONE);

                if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                    holder.layoutFlexComTributacoes = (RelativeLayout) v.findViewById(R.id.layoutFlexComTributacoes);
                    holder.flex = (TextView) v.findViewById(R.id.tvFlexTrib);
                }
            } else {
                if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                    holder.layoutFlexComTributacoes = (RelativeLayout) v.findViewById(R.id.layoutFlexComTributacoes);
                    holder.layoutFlexComTributacoes.setVisibility(View.GONE);
                    holder.layoutFlexSemTributacoes = (RelativeLayout) v.findViewById(R.id.layoutFlexSemTributacoes);
                    holder.flex = (TextView) v.findViewById(R.id.tvFlex);
                }
            }

            // Font size is applied only when a row is first inflated; recycled rows keep the size
            // set at that time.
            this.tamanho();

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // ST and IPI are looked up once and cached on the item, so later redraws skip the lookup.
        // A null result is looked up again on the next redraw, and shows as 0.00 meanwhile.
        if(CRUDPedidos.getCalculaTributacoes()){
            if( item.st == null)
                item.st = CRUDPedidos.getST(item.codProduto, item.codClassificacao, item.unidadeMedida );

            if( item.ipi == null)
                item.ipi = CRUDPedidos.getIPI(item.codProduto, item.codClassificacao, item.unidadeMedida );

            holder.valorST.setText(ReusableMethods.formataPrecoDoubleToString( item.st != null ? item.st.getValor().doubleValue() : 0d, 2, false) );
            holder.valorIPI.setText(ReusableMethods.formataPrecoDoubleToString( item.ipi != null ? item.ipi.getValor().doubleValue() : 0d, 2, false));
        }

        ReusableMethods rm = new ReusableMethods(context, activity);

        double preco = rm.formataPreco(item.getPreco());
        double total;

        // The selected row gets a grey background, and its list price is published to
        // VariavelProduto.valorUnitProd while it is drawn.
        if (position == VariavelPedidos.posicaoProdutoPedido) {
            v.setBackgroundColor(Color.parseColor("#D5D7DB"));
            VariavelProduto.valorUnitProd = preco;
        } else {
            v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        SQLiteDatabase base;
        base = context.openOrCreateDatabase("UltraGestaoFV.db",
                0, null);

        String query;
        String descricaoProduto = "";

        // The query only checks whether the product and classification exist in PRODUTOS_POCKET;
        // none of the selected columns are read.
        query = "SELECT IDN_GRADE, LINHA, COLUNA FROM PRODUTOS_POCKET WHERE CODPRODUTO = "+String.valueOf(item.getCodProduto())+" AND CODPRODUTO_CLAS = "+String.valueOf(item.getCodClassificacao());

        Cursor c = base.rawQuery(query, null);

        // If no row matches, the description stays empty and the product name is shown blank.
        if (c.moveToFirst()) {
            descricaoProduto = item.getProduto() + " " + item.getDscMarca() + " " + item.getDescricaoUnidadeMedida() + " "+item.getUnidadeMedida();
        }

        base.close();

        holder.produto.setText(descricaoProduto);
        // This pattern gives two to four decimals: 1.2 shows as "1.20" and 1.23456 as "1.2346".
        DecimalFormat df = new DecimalFormat("#######0.00##");

        double precoPedido = rm.formataPreco(item.getValorInformado());
        holder.preco.setText(df.format(precoPedido));

        total = rm.formataPreco(item.getTotal());

        double liquido;

        // The net unit value is the total divided by the quantity: a total of 30 for 4 units gives
        // 7.5, shown as "7.50". With a quantity of zero, double division yields Infinity or NaN
        // instead of throwing.
        liquido = total / rm.formataPreco(item.getQuantidade());

        holder.valorLiquido.setText(df.format(liquido));

        holder.desconto.setText(item.getValorDesconto());

        // This pattern prints up to three decimals and drops trailing zeros, so 2.0 shows as "2"
        // and 1.5 as "1.5".
        DecimalFormat decimalFormat = new DecimalFormat("####.###");
        double qtde = rm.formataPreco(item.getQuantidade());

        holder.quantidade.setText("" + decimalFormat.format(qtde));

        double totalComTributacoes = total;
        if(CRUDPedidos.getCalculaTributacoes()){
            // Taxes are added only when both ST and IPI are present: a total of 100 with ST 5 and
            // IPI 3 shows 108.00. If either is missing, the plain total is shown.
            if( item.st != null && item.ipi != null ){
                totalComTributacoes = total + ( ( item.st != null ? item.st.getValor().doubleValue() : 0d ) + ( item.ipi != null ? item.ipi.getValor().doubleValue() : 0d ) );
            }
        }

        holder.total.setText("" + String.format("%.2f", totalComTributacoes) );
        holder.codigo.setText(item.getCodProduto() + "/"
                + item.getCodClassificacao());
        holder.sequencia.setText(String.valueOf(item.getSequencia()));
        holder.precoLista.setText(df.format(preco));
        holder.peso.setText(item.getPeso());
        holder.saldoCliente.setText(String.valueOf(item.getQtdClienteMediaVenda()));

        // A null cost or a cost of exactly "0" is shown as "0,00"; any other string is shown as
        // stored.
        if (item.getCusto() != null && !item.getCusto().equals("0")) {
            holder.custo.setText(item.getCusto());
        } else {
            holder.custo.setText("0,00");
        }

        if (parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
            holder.flex.setText(item.getFlex());
        }

        // The offer icon shows only when the item is flagged "S" and isProdutoEmOferta confirms it
        // for the first configuration's branch and the current average term. INVISIBLE keeps the
        // icon's space in the layout.
        holder.oferta.setVisibility((item.getIdPrecoOferta().equals("S")
                && calcularPrecoOferta.isProdutoEmOferta(item.getCodProduto(), item.getCodClassificacao(),
                String.valueOf(VariavelProduto.qtdUnidadeMedida), VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(), VariavelPedidos.codigoPrazoMedio, item.getCodUnidadeMedida())) ? View.VISIBLE : View.INVISIBLE);

        // Without a photo flag of "S", the photo icon is removed from the layout, so it cannot be
        // clicked.
        holder.foto.setVisibility((item.getIdnFoto() != null && item.getIdnFoto().equals("S")) ? View.VISIBLE : View.GONE);

        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // These three flags are set before the position changes; the order screen reads
                // them from VariavelPedidos.
                VariavelPedidos.controlaSelecaoQuantidade = true;
                VariavelPedidos.controlaSelecaoPrecoProdu = true;
                VariavelPedidos.controlaSelecaoPerDescont = true;

                VariavelPedidos.posicaoProdutoPedido = position;

                //Salvar aposição da Lista de Produtos
                Parcelable state = CRUDPedidos.lProdutos.onSaveInstanceState();

                // A fresh adapter, built from CRUDPedidos.produtoPedidos, makes every visible row
                // redraw with the new highlight.
                CRUDPedidos.lProdutos.setAdapter(new ProdutosPedidosAdapter(context,CRUDPedidos.produtoPedidos, activity));

                // Restore previous state (including selected item index and scroll position)
                CRUDPedidos.lProdutos.onRestoreInstanceState(state);
            }
        });

        holder.foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new DAO instance is not kept; the loop reads only the static parallel arrays
                // codigo, codigoClas and imagem, matched by index.
                new ProdutosPocketDAO(context, activity);

                for (int i = 0; i < ProdutosPocketDAO.codigo.length; i++) {
                    if (ProdutosPocketDAO.codigo[i] == item.getCodProduto()
                            && ProdutosPocketDAO.codigoClas[i] == item.getCodClassificacao()) {
                        ZoomImagem.foto = ProdutosPocketDAO.imagem[i];
                        // Setting i to the array length ends the loop at the first match. If
                        // nothing matches, ZoomImagem.foto keeps its earlier value.
                        i = ProdutosPocketDAO.codigo.length;
                    }
                }

                // ZoomImagem reads these static fields, so foto and classe are set before the
                // activity is started.
                ZoomImagem.classe = 2;

                Intent i = new Intent(context, ZoomImagem.class);
                activity.startActivity(i);
            }
        });

        return v;
    }

    /**
     * Holds the row's widgets so recycled rows skip findViewById. valorST, valorIPI, flex and the
     * two flex layouts are null unless the matching parameter or tax mode assigned them.
     */
    static class ViewHolder {
        TextView produto;
        TextView preco;
        TextView precoLista;
        TextView valorST;
        TextView valorIPI;
        TextView valorLiquido;
        TextView desconto;
        TextView quantidade;
        TextView total;
        TextView codigo;
        TextView sequencia;
        ImageView oferta;
        ImageView foto;
        RelativeLayout linha;
        ListView lista;
        TextView custo;
        TextView peso;
        TextView saldoCliente;
        TextView flex;

        RelativeLayout layoutFlexComTributacoes;
        RelativeLayout layoutFlexSemTributacoes;
    }
}
