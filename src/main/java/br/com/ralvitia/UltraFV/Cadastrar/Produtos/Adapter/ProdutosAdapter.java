/*
 * Shows a product catalogue as list rows and turns a row tap into the current product choice for
 * an order screen. getView fills each row with description, stock, codes and a price: it tries an
 * offer price first and falls back to a variation price. It then colours the row by selection,
 * whether the product is already in the order, suspension and stock, and caches the price in
 * listaPrecos. A tap runs selecionarProduto, which writes the chosen product into static fields of
 * VariavelProduto, VariavelPedidos and CRUDProdutos. It then either warns that the product is
 * suspended, fills price and quantity through click, or opens the grade screen. getPreco reads
 * back the cached price, so it only has a value for rows getView has already drawn.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Produtos.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Grade.CRUDGrade;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularPrecoOferta;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.VariavelMetodos;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.image.Imagem;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.newdao.UnitRegistrationDAO;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter over a caller-owned list of ProdutoPocket rows; most of its output goes into static
 * fields of other screens rather than into the adapter itself.
 */
public class ProdutosAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater mInflater;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public Activity activity;
    private List<ProdutoPocket> produtoPockets;
    /**
     * Price shown on each drawn row, keyed by "codProduto/codProdutoClass"; getView fills it and
     * getPreco reads it, and a later draw of the same key overwrites the earlier value.
     */
    HashMap<String,Double> listaPrecos = new HashMap<>();
    /**
     * Holder of the row currently being bound; getView reassigns it on every call and tamanho
     * styles whatever it points at.
     */
    ViewHolder holder;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    private SharedPreferences pref;
    /**
     * Format of the order date as typed in CRUDPedidos.eDataPedido.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Format the date is converted to before it is handed to the price variation lookup.
     */
    DateFormat datePraMed = new SimpleDateFormat("yyyy-MM-dd");
    private UnitRegistrationDAO unitRegistrationDAO;

    /**
     * Static so that image clicks from any adapter instance can reach the product screen; set only
     * when the adapter is built with a CRUDProdutos context, so it keeps the last such context.
     */
    private static Context contextCrudProdutos;

    /**
     * The list is kept by reference, not copied, so addItem and outside changes to it both show up
     * after notifyDataSetChanged.
     */
    public ProdutosAdapter(Context c, List<ProdutoPocket> produtoPockets, Activity activy) {
        context = c;
        mInflater = LayoutInflater.from(c);
        this.produtoPockets = produtoPockets;
        this.activity = activy;
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(c);

        // Remembers the CRUDProdutos context for the image viewer opened from row clicks.
        if(context instanceof CRUDProdutos && c!=null){
            contextCrudProdutos = c;
        }

    }

    /**
     * Appends to the shared list and redraws the list at once.
     */
    public void addItem(final ProdutoPocket item) {
        produtoPockets.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return produtoPockets.size();
    }

    @Override
    public Object getItem(int i) {
        return produtoPockets.get(i);
    }

    /**
     * Uses the product code as row id, so products that differ only in class share the same id.
     */
    @Override
    public long getItemId(int i) {
        return produtoPockets.get(i).getCodProduto();
    }

    /**
     * Applies the user's font size from shared preferences to the nine text views of the current
     * holder; a stored 0 or a missing key both mean unset, which falls back to 12. The image views
     * are not resized.
     */
    public void tamanho(){

        pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        int tamanhoFonte = pref.getInt("TamanhoFonte", 0);

        if(tamanhoFonte!=0){
            tamanhoFonte = pref.getInt("TamanhoFonte",0);
        }else{
            tamanhoFonte = 12;
        }

        holder.produto.setTextSize(tamanhoFonte);
        holder.preco.setTextSize(tamanhoFonte);
        holder.estoque.setTextSize(tamanhoFonte);
        holder.codigo.setTextSize(tamanhoFonte);
        holder.codBarras.setTextSize(tamanhoFonte);
        holder.refFabrica.setTextSize(tamanhoFonte);
        holder.custo.setTextSize(tamanhoFonte);
        holder.obs.setTextSize(tamanhoFonte);
        holder.descUnidadeMedida.setTextSize(tamanhoFonte);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unnecessary
        // calls to findViewById() on each row.
        final ProdutoPocket produtoPocket = produtoPockets.get(position);

        // Only a freshly inflated view gets tamanho(), so font size is applied once per view and
        // recycled views keep it.
        View view = null;

        // When convertView is not null, we can reuse it directly, there is
        // no need to reinflate it. We only inflate a new View when the view
        // supplied by ListView is null.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.listadetalheallprodutos1, null);

            // Creates a ViewHolder and store references to the children views
            holder = new ViewHolder();
            holder.produto = (TextView) view.findViewById(R.id.tvRazaoSocial);
            holder.preco = (TextView) view.findViewById(R.id.tvPreco);
            holder.estoque = (TextView) view.findViewById(R.id.tvEstoque);
            holder.codigo = (TextView) view.findViewById(R.id.tvCodClass);
            holder.codBarras = (TextView) view.findViewById(R.id.tvCodBarras);
            holder.refFabrica = (TextView) view.findViewById(R.id.tvRefFabrica);
            holder.custo = (TextView) view.findViewById(R.id.tvCusto);
            holder.obs = (TextView) view.findViewById(R.id.tvObs);
            holder.oferta = (ImageView) view.findViewById(R.id.ivImagemPrecoDesconto);
            holder.imagem = (ImageView) view.findViewById(R.id.ivImagemProdutoFoto);
            holder.grade = (ImageView) view.findViewById(R.id.ivGrade);
            holder.descUnidadeMedida = (TextView) view.findViewById(R.id.tvDescricaoUnidadeMedida);
            holder.llImagemProduto = (LinearLayout) view.findViewById(R.id.llImagemProduto);
            holder.rlLinha = (RelativeLayout) view.findViewById(R.id.rlLinha);
            tamanho();
            // Store the holder with the view.
            view.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        String produtoPerfil = "";
        // Grade products show line and column between description and brand; other products show
        // brand, unit description when present, and unit code.
        if(produtoPocket.getIdnGrade().equals("S")) {
            produtoPerfil = produtoPocket.getDscProduto() + " " + produtoPocket.getLinha() + " " + produtoPocket.getColuna() + " "
                    + produtoPocket.getMarca() + " " + produtoPocket.getDescUnidMedida();
        }else{
            produtoPerfil = ""+produtoPocket.getDscProduto()+" "+produtoPocket.getMarca()+" "+(produtoPocket.getDescUnidMedida() != null ? produtoPocket.getDescUnidMedida()+" ":"")+produtoPocket.getUndMedida();
        }

        holder.produto.setText(produtoPerfil);
        // Stock is shown in packages by dividing by the unit's quantity; for example stock "24"
        // with 12 per unit shows 2. A quantity of 0 or less divides by 1, so the raw stock is
        // shown.
        double estoque = ReusableMethods.formataPrecoDouble(produtoPocket.getQtdEstoque())
                / ((produtoPocket.getQtdeUnidadeMedida() > 0) ? produtoPocket.getQtdeUnidadeMedida() : 1);
        holder.estoque.setText(ReusableMethods.formataPrecoString(String.valueOf(estoque), 0, false));
        holder.codigo.setText(produtoPocket.getCodProduto()+"/"+produtoPocket.getCodProdutoClass());

        if(produtoPocket.getCodBarras() == null){
            holder.codBarras.setText("");
        }else{
            holder.codBarras.setText(produtoPocket.getCodBarras());
        }
        // Reads the order date from the order screen's static field and re-formats it from
        // dd/MM/yyyy to yyyy-MM-dd for the variation lookup.
        String dataAtua = CRUDPedidos.eDataPedido.getText().toString();
        Date dAtua = null;
        try {
            dAtua = dateFormat.parse(dataAtua);

            dAtua = new Date(dAtua.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        CalcularVariacao variacao = new CalcularVariacao(context,activity);
        String data = datePraMed.format(dAtua);

        // Sets the shared table price for the row being drawn, which the offer check below
        // compares against; the value left behind belongs to the last row drawn.
        VariavelProduto.valorTabela = formataPreco(produtoPocket.getPreco());
        double calcularVariacao;
        // With the promotional flag set to "S" or "N", the price comes from the offer calculator;
        // any other value reads the plain list price.
        if(produtoPocket.getIdnPrecoPromocional().equals("S")  || produtoPocket.getIdnPrecoPromocional().equals("N")){

            CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
            calcularVariacao = calcularPrecoOferta.calcularPrecoEmOferta(
                    produtoPocket.getCodProduto(),
                    produtoPocket.getCodProdutoClass(),
                    "1",
                    VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
                    VariavelPedidos.codigoPrazoMedio,
                    String.valueOf(VariavelProduto.valorTabela),
                    2,
                 produtoPocket.getCodUnidadeMedida(),
                    null
            );

            // An offer result of 0 or equal to the table price means no real offer applies, so the
            // price falls back to the variation table, which takes the order's table, partner,
            // form, condition, term, date and city into account.
            if(calcularVariacao == 0 || calcularVariacao == VariavelProduto.valorTabela){
                //menor valor da tabela de variação
                calcularVariacao = variacao.calcularVariacaoPrecoProduto(produtoPocket.getCodProduto(),
                        produtoPocket.getCodProdutoClass(), produtoPocket.getCodGrupoNivel1(), produtoPocket.getCodGrupoNivel2(),
                        produtoPocket.getCodGrupoNivel3(), VariavelPedidos.codigoTabela,
                        VariavelPedidos.codigoTipoParceiro, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, VariavelPedidos.codigoPrazoMedio, data,
                        produtoPocket.getMarca(), produtoPocket.getGrupoFiscal(), String.valueOf(VariavelProduto.valorTabela),
                        VariavelParceiro.codigoParceiro , produtoPocket.getCodUnidadeMedida(), VariavelParceiro.codigoCidade);

            }
        }else{
            // Fallback price path: resets the shared price field to black and takes the product's
            // own list price by matching its "cod/class" key in the adapter's list.
            CRUDProdutos.ePreco.setTextColor(Color.parseColor("#000000"));
            String chaveProdutoClasse = ""+String.valueOf(produtoPocket.getCodProduto())+"/"+String.valueOf(produtoPocket.getCodProdutoClass());
            calcularVariacao = procurarPrecoPorCodigo(chaveProdutoClasse,produtoPockets);
            VariavelProduto.valorUnitProd = calcularVariacao;
        }

        // Caches the shown price under the product key so selecionarProduto can read it through
        // getPreco after a tap.
        listaPrecos.put(produtoPocket.getCodProduto()+"/"+produtoPocket.getCodProdutoClass(), calcularVariacao);

        // Normal-size screens show 2 decimals; every other screen size shows 4.
        if((view.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
            holder.preco.setText(""+String.format("%.2f", calcularVariacao));
        }else{
            holder.preco.setText(""+String.format("%.4f", calcularVariacao));
        }

        // A null cost or the exact string "0" shows "0,00"; other values are shown as stored.
        if(produtoPocket.getCusto() != null && !produtoPocket.getCusto().equals("0")){
            holder.custo.setText(produtoPocket.getCusto());
        }else {
            holder.custo.setText("0,00");
        }

        holder.refFabrica.setText(produtoPocket.getRefFabrica());
        holder.obs.setText(produtoPocket.getObs());
        holder.descUnidadeMedida.setText(produtoPocket.getDescUnidMedida());

        holder.oferta.setVisibility(produtoPocket.getIdnPrecoPromocional().equals("S")? View.VISIBLE : View.INVISIBLE);

        // The grade icon appears only for grade products that have more than one grade row in the
        // local database; this runs a database count for every row drawn.
        holder.grade.setVisibility(((produtoPocket.getIdnGrade().equals("S") && buscaProduto(produtoPocket.getCodProduto()) > 1)? View.VISIBLE : View.INVISIBLE));

        // Image display is a local setting read on each bind; only the value "S" turns images on.
        String visualizaImagens = configuracaoLocalDAO.findValorByParam("EXIBIR_IMAGENS_PRODUTOS");
        if(visualizaImagens != null && visualizaImagens.equals("S")){
            Imagem.loadImagem(context , holder.imagem, produtoPocket);

            holder.imagem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap opens the viewer on the whole list at this row's position, using the
                    // static CRUDProdutos context rather than the adapter's own.
                    Imagem.openImageView(contextCrudProdutos, ProdutosAdapter.this, position, produtoPockets);
                }
            });

        }else {


            // With images off, the image area is emptied and the text block gets a 15 px left
            // margin so the row does not start with a blank gap.
            holder.llImagemProduto.removeAllViews();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlLinha.getLayoutParams();
            params.setMargins(15,0,0,0);
            holder.rlLinha.setLayoutParams(params);

        }

        // The row at the stored selected position is painted blue with white text and also
        // refreshes the shared unit price. Every other row is reset to white and black, because
        // recycled views keep the last row's colours.
        if(position == VariavelProduto.posicaoProduto){
            view.setBackgroundColor(Color.parseColor("#427BA6"));
            VariavelProduto.valorUnitProd = calcularVariacao;
            holder.produto.setTextColor(Color.WHITE);
            holder.preco.setTextColor(Color.WHITE);
            holder.estoque.setTextColor(Color.WHITE);
            holder.codigo.setTextColor(Color.WHITE);
            holder.codBarras.setTextColor(Color.WHITE);
            holder.refFabrica.setTextColor(Color.WHITE);
            holder.custo.setTextColor(Color.WHITE);
            holder.obs.setTextColor(Color.WHITE);
            holder.descUnidadeMedida.setTextColor(Color.WHITE);
        }else{
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.produto.setTextColor(Color.BLACK);
            holder.preco.setTextColor(Color.BLACK);
            holder.estoque.setTextColor(Color.BLACK);
            holder.codigo.setTextColor(Color.BLACK);
            holder.codBarras.setTextColor(Color.BLACK);
            holder.refFabrica.setTextColor(Color.BLACK);
            holder.custo.setTextColor(Color.BLACK);
            holder.obs.setTextColor(Color.BLACK);
            holder.descUnidadeMedida.setTextColor(Color.BLACK);
        }

        // Products already in the order get a grey background; this comes after the selection
        // colours, so it replaces the blue of a selected row but keeps its white text.
        if(CRUDPedidos.isProductAdded(produtoPocket.getCodProduto(), produtoPocket.getCodProdutoClass(), produtoPocket.getCodUnidadeMedida()) > -1){
            view.setBackgroundColor(Color.parseColor("#D5D7DB"));
        }

        // Suspended products get red text on every field except the unit description, on top of
        // the colours set above.
        if(produtoPocket.getSuspenderPedidos().equals("S")) {
            holder.produto.setTextColor(Color.RED);
            holder.preco.setTextColor(Color.RED);
            holder.estoque.setTextColor(Color.RED);
            holder.codigo.setTextColor(Color.RED);
            holder.codBarras.setTextColor(Color.RED);
            holder.refFabrica.setTextColor(Color.RED);
            holder.custo.setTextColor(Color.RED);
            holder.obs.setTextColor(Color.RED);
        }

        // Stock of zero or less (with comma decimals read as dots) turns the stock text red and
        // bold; a stock that cannot be parsed is only logged and keeps its colour.
        try {
            if ((Double.parseDouble(produtoPocket.getQtdEstoque().replace(',', '.'))) <= 0) {
                holder.estoque.setTextColor(Color.RED);
                holder.estoque.setTypeface(null, Typeface.BOLD);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // Tapping a row always goes through the grade-aware path (isGrade true).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecionarProduto(produtoPocket,position,true);
            }
        });

        return view;
    }

    /**
     * Makes the product the current choice: stores its position, resets the discount, and redraws
     * the list with a new adapter so the highlight moves. It then derives list and base prices
     * from the cached row price and the unit quantity, and finally branches on suspension and
     * grade. isGrade false skips the grade screen.
     */
    public void selecionarProduto(ProdutoPocket produtoPocket, int position, boolean isGrade){

        ProdutoPocket itemProduto = produtoPocket;
        VariavelProduto.posicaoProduto = position;
        VariavelPedidos.posicaoProdutoPedido = position;

        CRUDProdutos.eQuantidade.selectAll();
        CRUDProdutos.ePreco.selectAll();
        VariavelProduto.percentualDesconto = 0;
        // Saves and restores the list's state around the adapter swap so the scroll position
        // survives the rebuild.
        Parcelable state = CRUDProdutos.lProdutos.onSaveInstanceState();
        CRUDProdutos.lProdutos.setAdapter(new ProdutosAdapter(context,produtoPockets, activity));
        CRUDProdutos.lProdutos.onRestoreInstanceState(state);

        VariavelProduto.codUnidadeMedida = itemProduto.getCodUnidadeMedida();
        VariavelProduto.qtdUnidadeMedida = itemProduto.getQtdeUnidadeMedida();
        VariavelProduto.indiceQtdUnMedida = itemProduto.getIndicePrecoQtdUnMedida();

        // Fills a missing or empty unit description from the unit registry by unit code before it
        // is copied to the shared field.
        if(itemProduto.getDescUnidMedida() == null || itemProduto.getDescUnidMedida().equals("")){
            unitRegistrationDAO = new UnitRegistrationDAO(context);
            itemProduto.setDescUnidMedida(unitRegistrationDAO.findById(itemProduto.getUndMedida()).descricao);
        }

        VariavelProduto.descricaoUnidadeMedida = itemProduto.getDescUnidMedida();
        // Reads the price cached by getView for this product; it is 0 if that row has not been
        // drawn by this adapter.
        double valorLista = getPreco(itemProduto.getCodProduto(), itemProduto.getCodProdutoClass());

        ParametrosDAO parametrosDAO = new ParametrosDAO(context);

        // With VENDAS_VARIACAO_BASE set to "S" (any case), the base price is the displayed price;
        // otherwise it is the raw product price with a comma decimal turned into a dot.
        if(parametrosDAO.getValorParametro("VENDAS_VARIACAO_BASE").equalsIgnoreCase("S")){
            VariavelProduto.precoBase = getPreco(itemProduto.getCodProduto(), itemProduto.getCodProdutoClass());
        }else{
            VariavelProduto.precoBase = Double.parseDouble(itemProduto.getPreco().replace(",","."));
        }

        String parm = parametrosDAO.selectParametros("PRECO_UNMED_PADRAO");

        // When PRECO_UNMED_PADRAO is missing, empty or "N", prices are per single unit: for
        // example a cached price of 120 with 12 per unit gives a list price of 10, and the base
        // price is divided the same way. A unit quantity of 1 or less keeps the list price as is.
        if(parm == null || parm.equals("N") || parm.equals("")){

            if (VariavelProduto.qtdUnidadeMedida > 1){
                VariavelProduto.precoLista = valorLista / VariavelProduto.qtdUnidadeMedida;
                VariavelProduto.precoBase = (VariavelProduto.precoBase / VariavelProduto.qtdUnidadeMedida);
            }else{
                VariavelProduto.precoLista = valorLista;
            }
        }

        // "S" keeps the whole-unit list price; any other value leaves precoLista as it was before
        // this call.
        if("S".equals(parm)){
            VariavelProduto.precoLista = valorLista;
        }

        VariavelProduto.pesoEmbalagem = itemProduto.getPesoEmbalagem();
        VariavelProduto.pesoEmbalagemUnMedida = itemProduto.getPesoEmbalagemUnMedida();
        VariavelProduto.pesoProduto = itemProduto.getPesoProduto();
        VariavelProduto.idnFoto = itemProduto.getIdnFoto();

        // Suspended products clear the price and quantity fields and the chosen product code, then
        // show a dialog that only closes itself; no price is loaded.
        if(itemProduto.getSuspenderPedidos().equals("S")){
            VariavelMetodos.percentualDesconto = 0;
            CRUDProdutos.eQuantidade.setText("");
            CRUDProdutos.ePreco.setText("");
            VariavelProduto.codigoProduto = 0;
            new AlertDialog.Builder(context)
                    .setTitle("Atenção")
                    .setCancelable(false)
                    .setMessage("O produto "+produtoPocket.getDscProduto()+" está suspenso para pedidos. ")
                    .setIcon(R.drawable.alerta_32)
                    .setNegativeButton("Voltar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    })
                    .show();

        }else if(itemProduto.getIdnGrade().equals("N")){
            click(itemProduto);
        } else if(itemProduto.getIdnGrade().equals("S") && isGrade && !VariavelProduto.telaGrade){
            if(buscaProduto(itemProduto.getCodProduto()) <= 1){
                click(itemProduto);
            }else{
                // Marks the grade screen open and hands it the product through static fields
                // before starting it.
                VariavelProduto.telaGrade = true;
                CRUDGrade.codigoProduto = itemProduto.getCodProduto();
                CRUDGrade.codigoProdutoClas = itemProduto.getCodProdutoClass();
                CRUDGrade.produto = itemProduto.getCodProduto()+"/"+itemProduto.getCodProdutoClass()+" - "+ itemProduto.getDscProduto().toString()+ " " + itemProduto.getMarca().toString() + " " + itemProduto.getUndMedida();
                Intent intent = new Intent(context, CRUDGrade.class);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Loads the chosen product into the shared VariavelProduto fields and fills the price and
     * quantity fields of the product screen. The price is the offer price when there is a real
     * offer, otherwise the variation price, shown in red either way.
     */
    public void click(ProdutoPocket produtoPocket){
        ReusableMethods reusableMethods = new ReusableMethods(context, activity);

        VariavelProduto.clicou = true;
        VariavelProduto.codigoProduto = produtoPocket.getCodProduto();
        VariavelProduto.codigoProdutoClas = produtoPocket.getCodProdutoClass();
        VariavelProduto.nomeProduto = produtoPocket.getDscProduto();
        VariavelProduto.uniMedida = produtoPocket.getUndMedida();
        VariavelProduto.descricaoUnidadeMedida = produtoPocket.getDescUnidMedida();
        VariavelProduto.precoOferta = produtoPocket.getIdnPrecoPromocional();
        VariavelProduto.custo = produtoPocket.getCusto();
        VariavelProduto.peso = produtoPocket.getPeso();
        VariavelProduto.pesoProduto = produtoPocket.getPesoProduto();
        VariavelProduto.pesoEmbalagem = produtoPocket.getPesoEmbalagem();
        VariavelProduto.codUnidadeMedida = produtoPocket.getCodUnidadeMedida();

        // A null minimum price leaves the previous product's minimum in place.
        if(produtoPocket.getPrecoMinimo() != null) {
            VariavelProduto.precoMinimo = reusableMethods.formataPreco(produtoPocket.getPrecoMinimo());
        }

        VariavelProduto.valorTabela = reusableMethods.formataPreco(produtoPocket.getPreco());

        CRUDProdutos.tError.setText("");

        // Group levels and fiscal group whose string form is empty are stored as 0, so the
        // variation lookup always gets a number.
        if(String.valueOf(produtoPocket.getCodGrupoNivel1()).equals("")){
            VariavelProduto.codGrupoNivel1 = 0;
        }else{
            VariavelProduto.codGrupoNivel1 = produtoPocket.getCodGrupoNivel1();
        }
        if(String.valueOf(produtoPocket.getCodGrupoNivel2()).equals("")){
            VariavelProduto.codGrupoNivel2 = 0;
        }else{
            VariavelProduto.codGrupoNivel2 = produtoPocket.getCodGrupoNivel2();
        }
        if(String.valueOf(produtoPocket.getCodGrupoNivel3()).equals("")){
            VariavelProduto.codGrupoNivel3 = 0;
        }else{
            VariavelProduto.codGrupoNivel3 = produtoPocket.getCodGrupoNivel3();
        }
        VariavelProduto.dscMarca = produtoPocket.getMarca();

        if(String.valueOf(produtoPocket.getGrupoFiscal()).equals("")){
            VariavelProduto.grupoFiscal = 0;
        }else{
            VariavelProduto.grupoFiscal = produtoPocket.getGrupoFiscal();
        }

        // Same date conversion as in getView: dd/MM/yyyy from the order screen to yyyy-MM-dd.
        String dataAtua = CRUDPedidos.eDataPedido.getText().toString();
        Date dAtua = null;

        try {
            dAtua = dateFormat.parse(dataAtua);

            dAtua = new Date(dAtua.getTime());

        } catch (Exception e) {

            e.printStackTrace();
        }

        String data = datePraMed.format(dAtua);
        CalcularVariacao variacao = new CalcularVariacao(context,activity);
        Double calcularVariacao = 0.0;

        CalcularPrecoOferta calcularPrecoOferta = new CalcularPrecoOferta(context, activity);
        calcularVariacao = calcularPrecoOferta.calcularPrecoEmOferta(
                VariavelProduto.codigoProduto,
                VariavelProduto.codigoProdutoClas,
                "1",
                VariavelConfiguracao.configuracaoValoresPOJO.get(0).getFilial(),
                VariavelPedidos.codigoPrazoMedio,
                String.valueOf(VariavelProduto.valorTabela),
                2,
                produtoPocket.getCodUnidadeMedida(),
                null
        );

        // A nonzero offer that differs from the table price wins and is shown with 2 or 4 decimals
        // depending on screen size.
        if(calcularVariacao.doubleValue() != 0 && calcularVariacao.doubleValue() != VariavelProduto.valorTabela){
            if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
                CRUDProdutos.ePreco.setText(FormatUtils.doubleToString(calcularVariacao.doubleValue(),2));
            }else{
                CRUDProdutos.ePreco.setText(FormatUtils.doubleToString(calcularVariacao.doubleValue(),4));
            }

            if(calcularVariacao.doubleValue() != VariavelProduto.valorTabela){
                CRUDProdutos.ePreco.setTextColor(Color.parseColor("#FF0000"));
            }
            VariavelProduto.valorUnitProd = calcularVariacao;
        } else{
            //menor valor da tabela de variação
            calcularVariacao = variacao.calcularVariacaoPrecoProduto(VariavelProduto.codigoProduto,
                    VariavelProduto.codigoProdutoClas, VariavelProduto.codGrupoNivel1, VariavelProduto.codGrupoNivel2,
                    VariavelProduto.codGrupoNivel3, VariavelPedidos.codigoTabela,
                    VariavelPedidos.codigoTipoParceiro, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec, VariavelPedidos.codigoPrazoMedio, data,
                    VariavelProduto.dscMarca, VariavelProduto.grupoFiscal, String.valueOf(VariavelProduto.valorTabela),
                    VariavelParceiro.codigoParceiro , produtoPocket.getCodUnidadeMedida(), VariavelParceiro.codigoCidade);

            if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL){
                CRUDProdutos.ePreco.setText(FormatUtils.doubleToString(calcularVariacao.doubleValue(),2));
            }else{
                CRUDProdutos.ePreco.setText(FormatUtils.doubleToString(calcularVariacao.doubleValue(),4));
            }

            VariavelProduto.valorUnitProd = calcularVariacao;
            CRUDProdutos.ePreco.setTextColor(Color.parseColor("#FF0000"));
        }

        // Starts the quantity at 1 and selects both fields so the next typing replaces their
        // contents.
        CRUDProdutos.eQuantidade.setText("1");
        CRUDProdutos.eQuantidade.selectAll();
        CRUDProdutos.ePreco.selectAll();
    }

    /**
     * Returns the price of the last product whose "cod/class" key equals the code (ignoring case).
     * An empty code matches every item and so returns the last item's price; with no match, or an
     * empty list, it returns 0.
     */
    public double procurarPrecoPorCodigo(String codigo, List<ProdutoPocket> listaItens){
        int tamanho = codigo.length();
    double calcularVariacao=0;
        for(int i=0; i<listaItens.size();i++){
            String codigoUsu = String.valueOf(listaItens.get(i).getCodProduto())+"/"+String.valueOf(listaItens.get(i).getCodProdutoClass());

            if(tamanho > 0){
                if(tamanho <= codigoUsu.length()) {
                    if (codigo.equalsIgnoreCase(codigoUsu.toString())) {
                        calcularVariacao = formataPreco(listaItens.get(i).getPreco());
                    }
                }
            }else{
                calcularVariacao = formataPreco(listaItens.get(i).getPreco());
            }
        }
        return calcularVariacao;
    }

    /**
     * Looks up the price cached by getView for the "cod/class" key by scanning all entries; it
     * returns 0 when that row has not been drawn yet.
     */
    public double getPreco(int codProduto, int codProdutoClass) {


        for (Map.Entry<String, Double> p : listaPrecos.entrySet()) {
            if (p.getKey().equals(codProduto + "/" + codProdutoClass)) {
                return p.getValue();
            }
        }
        return 0;
    }

    /**
     * Converts a price string to a number through ReusableMethods, built fresh on each call.
     */
    public Double formataPreco(String s){

        ReusableMethods reusableMethods = new ReusableMethods(this.context,activity);
        return reusableMethods.formataPreco(s);

    }

    /**
     * Counts the grade rows stored locally for a product code; getView and selecionarProduto use a
     * count above 1 to mean the product has a real grade to choose from. The database is opened
     * and closed on each call.
     */
    public int buscaProduto(int codProduto){

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

        String sql = "SELECT count(*) FROM PRODUTOS_POCKET PP " +
                "WHERE IDN_GRADE = 'S' AND " +
                "CODPRODUTO = "+codProduto;
        Cursor cursor = dbGestao.rawQuery(sql, null);
        int grade = 0;

        if (cursor.moveToFirst()){
            grade = cursor.getInt(0);
        }
        cursor.close();
        dbGestao.close();
        return grade;
    }

    /**
     * Child views of one row, stored in the view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView produto;
        TextView preco;
        TextView estoque;
        TextView codigo;
        TextView codBarras;
        TextView refFabrica;
        TextView custo;
        TextView obs;
        TextView descUnidadeMedida;
        ImageView oferta;
        ImageView imagem;
        ImageView grade;
        LinearLayout llImagemProduto;
        RelativeLayout rlLinha;

    }
    public static void select(){
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<ProdutoPocket> getProdutoPockets() {
        return produtoPockets;
    }

}
