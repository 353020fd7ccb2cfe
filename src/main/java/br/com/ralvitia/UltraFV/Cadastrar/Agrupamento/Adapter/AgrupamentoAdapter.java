/*
 * Shows Agrupamento entries as a list of descriptions and, when a row is tapped, acts on the
 * classe value given at construction. With classe 1 the chosen grouping goes into CRUDProdutos and
 * that screen's product list is rebuilt through ProdutosPocketDAO. With classe 3 the code and
 * description go back to the caller in a result Intent. Any other value fills CRUDProdutosNovo's
 * photo gallery, first-product fields and details panel from static lists held on
 * ProdutosPocketDAO. Each path ends by finishing the activity, and every row uses a font size read
 * from shared preferences.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.VariavelAgrupamento;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.Adapter.ProdutosAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.Adapter.ImageAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.CRUDProdutosNovo;
import br.com.ralvitia.UltraFV.DAO.ProdutosPocketDAO;
import br.com.ralvitia.UltraFV.model.Agrupamento;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;

import java.util.ArrayList;
import java.util.List;

public class AgrupamentoAdapter extends BaseAdapter {

    public List<Agrupamento> agrupamentos;
    public Context context;
    public LayoutInflater mInflater;
    /**
     * Name of the private shared-preferences file that holds the stored font size.
     */
    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    /**
     * Holder of the row most recently bound by getView, replaced on each call.
     */
    ViewHolder holder;
    private int tamanhoFonte;
    private SharedPreferences pref;
    public Activity activity;
    /**
     * Selects the click behaviour: 1, 3, or anything else for the photo-screen path.
     */
    public int classe;
    public AgrupamentoAdapter(Context ctx, List<Agrupamento> listAgrupamento, Activity ativ, int lista) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        this.agrupamentos = listAgrupamento;
        this.activity = ativ;
        this.classe = lista;
        pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Font size in sp applied to every row; it is 10 when no "TamanhoFonte" entry is stored.
        tamanhoFonte = pref.getInt("TamanhoFonte", 10);
    }

    /**
     * Appends to the caller's list, because the constructor keeps that same reference, then asks
     * the attached view to redraw.
     */
    public void addItem(Agrupamento agrupamento){
        this.agrupamentos.add(agrupamento);
        notifyDataSetChanged();

    }

    public int getCount() {
        return agrupamentos.size();
    }
    public Object getItem(int arg0) {
        return agrupamentos.get(arg0);
    }
    /**
     * The id is the grouping code, not the row position.
     */
    public long getItemId(int arg0) { return agrupamentos.get(arg0).getCodGrupo(); }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final Agrupamento agrupamento = agrupamentos.get(position);

        // A new row is inflated only when there is no recycled view; the holder stored in the tag
        // lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallagrupamento, null);
            holder = new ViewHolder();

            holder.agrupamento = (TextView) convertView.findViewById(R.id.tvNomeAgrupamento);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            System.out.println("Teste " + agrupamento.getCodGrupo());
            // If the description is null, toString throws and the catch shows the fallback message
            // instead.
            holder.agrupamento.setText("" + agrupamento.getDscGrupo().toString());


        } catch (Exception e) {

            holder.agrupamento.setText("Não foi possivel exibir o agrupamento");

        }

        // A fresh listener is attached on each bind so that it captures this row's grouping.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ProdutosPocketDAO pocketDAO = new ProdutosPocketDAO(context,activity);
                switch (classe) {
                    case 1:

                        VariavelProduto.liparObjeto = true;

                        // The static grouping fields hold the selection only during this click;
                        // they are reset to 0 and "" further down.
                        VariavelAgrupamento.nomeAgrupamento = agrupamento.getDscGrupo().toString();
                        VariavelAgrupamento.codigoAgrupamento = agrupamento.getCodGrupo();

                        CRUDProdutos.eAgrupamento.setText(VariavelAgrupamento.nomeAgrupamento);

                        if(VariavelAgrupamento.nomeAgrupamento.equals("TODOS OS AGRUPAMENTOS")) {

                            pocketDAO.selecionaTabelaProdutoPocket("TODOS OS AGRUPAMENTOS",0);

                        } else {

                            pocketDAO.selecionaTabelaProdutoPocket(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getAgrupamento(), VariavelAgrupamento.codigoAgrupamento);

                        }

                        VariavelAgrupamento.codigoAgrupamento = 0;
                        VariavelAgrupamento.nomeAgrupamento = "";
                        // The product screen's list is replaced with an adapter over
                        // ProdutosPocketDAO.listaProdutoPockets as it stands after the DAO call.
                        CRUDProdutos.lProdutos.setAdapter(new ProdutosAdapter(context, ProdutosPocketDAO.listaProdutoPockets, activity));
                        activity.finish();

                        break;
                    case 3:


                        Intent t = new Intent();
                        t.putExtra("COD_AGRUPAMENTO", agrupamento.getCodGrupo());
                        t.putExtra("DSC_AGRUPAMENTO", (agrupamento.getDscGrupo()));

                        // -1 is the value of Activity.RESULT_OK, so the caller receives the
                        // grouping through its activity result.
                        activity.setResult(-1, t);
                        activity.finish();

                        break;
                    default:
                        VariavelProduto.liparObjetoFoto = true;

                        VariavelAgrupamento.nomeAgrupamento = agrupamento.getDscGrupo();
                        VariavelAgrupamento.codigoAgrupamento = agrupamento.getCodGrupo();

                        CRUDProdutosNovo.eAgrupamento.setText(VariavelAgrupamento.nomeAgrupamento);

                        VariavelAgrupamento.codigoAgrupamento = 0;
                        VariavelAgrupamento.nomeAgrupamento = "";

                        // The gallery array has one slot per entry in the photo product list,
                        // filled index by index below.
                        CRUDProdutosNovo.mImageIds = new Bitmap[ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.size()];

                        for (int i = 0; i < ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.size(); i++) {

                            // Entries flagged "S" look up their picture by matching both product
                            // code and class code in the DAO's parallel arrays. For example, entry
                            // 2 with product 15 and class 1 matches codigo[4]=15 and
                            // codigoClas[4]=1 and takes imagem[4]. When several indexes match, the
                            // last one wins; with no match the slot stays null.
                            if (ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.get(i).getIdnFoto().equals("S")) {

                                for (int p = 0; p < ProdutosPocketDAO.codigo.length; p++) {

                                    if (ProdutosPocketDAO.codigo[p].intValue() == ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.get(i).getCodProduto() && ProdutosPocketDAO.codigoClas[p].intValue() == ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.get(i).getCodProdutoClass()) {

                                        CRUDProdutosNovo.mImageIds[i] = ProdutosPocketDAO.imagem[p];

                                    }

                                }

                            } else {

                                // Entries without a photo flag all share imagem[0].
                                CRUDProdutosNovo.mImageIds[i] = ProdutosPocketDAO.imagem[0];
                            }
                        }

                        CRUDProdutosNovo.gProdutosAmostra.setAdapter(new ImageAdapter(context, CRUDProdutosNovo.mImageIds));

                        // With at least one product, the first one is preselected with quantity 1.
                        // Otherwise the fields are blanked and the include button is disabled.
                        if (ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.size() > 0) {

                            CRUDProdutosNovo.iProduto.setImageBitmap(CRUDProdutosNovo.mImageIds[0]);
                            CRUDProdutosNovo.tProdutoSelecionado.setText(" " + ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.get(0).getDscProduto());
                            CRUDProdutosNovo.eQuantidade.setText("1");

                            Double qtd = Double.valueOf(new ReusableMethods(context,activity).formataPreco(ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.get(0).getPreco()));

                            // The price is shown with four decimals in the default locale, so 12.5
                            // appears as 12.5000 where a dot is the decimal separator.
                            CRUDProdutosNovo.ePreco.setText(" " + String.format("%.4f", qtd));

                            // A product flagged "S" for grade cannot be included straight from
                            // this screen, so the button is disabled.
                            if (ProdutosPocketDAO.listaProdutosFotosPocketPOJOs.get(0).getIdnGrade().equals("S")) {

                                CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);

                            } else {

                                CRUDProdutosNovo.ibIncluirProduto.setEnabled(true);

                            }

                        } else {

                            CRUDProdutosNovo.iProduto.setImageBitmap(null);
                            CRUDProdutosNovo.tProdutoSelecionado.setText(" ");
                            CRUDProdutosNovo.ePreco.setText(" ");
                            CRUDProdutosNovo.eQuantidade.setText(" ");
                            CRUDProdutosNovo.ibIncluirProduto.setEnabled(false);

                        }

                        // CRUDProdutosNovo gets its own copy of the DAO list, so later changes to
                        // one list do not show in the other.
                        CRUDProdutosNovo.listaProdutosFotosPocketPOJOs = new ArrayList<>(ProdutosPocketDAO.listaProdutosFotosPocketPOJOs);

                        try {
                            // On an empty list, get(0) throws and the catch clears the details
                            // panel. Any other exception thrown while filling it also ends there.
                            detalhesProdutoFoto(CRUDProdutosNovo.listaProdutosFotosPocketPOJOs.get(0));

                        } catch (Exception e) {

                            detalhesProdutoFoto(null);

                        }
                        activity.finish();

                        break;
                }
            }
        });

        holder.agrupamento.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoFonte);

        return convertView;

    }

    /**
     * Fills CRUDProdutosNovo's details panel from one product, or blanks every field and hides all
     * three icons when given null.
     */
    public void detalhesProdutoFoto(ProdutoPocket produtoPocket){

        if(produtoPocket != null) {

            CRUDProdutosNovo.tEstoque.setText(produtoPocket.getQtdEstoque() + "");
            CRUDProdutosNovo.tCodigo.setText(produtoPocket.getCodProduto() + "");
            CRUDProdutosNovo.tCodigoClass.setText(produtoPocket.getCodProdutoClass() + "");
            CRUDProdutosNovo.tMarca.setText(produtoPocket.getMarca().toString() + "");
            CRUDProdutosNovo.tProduto.setText(produtoPocket.getDscProduto().toString() + "");


            // Only the exact flags "S" and "N" change the promotion and grade icons; any other
            // value leaves their visibility as it was.
            if (produtoPocket.getIdnPrecoPromocional().equals("S")) {

                CRUDProdutosNovo.iDesconto.setVisibility(View.VISIBLE);

            } else if (produtoPocket.getIdnPrecoPromocional().equals("N")) {

                CRUDProdutosNovo.iDesconto.setVisibility(View.GONE);

            }

            // Grade products show the grade icon in place of the image icon, and non-grade
            // products show the reverse.
            if (produtoPocket.getIdnGrade().equals("S")) {

                CRUDProdutosNovo.iGrade.setVisibility(View.VISIBLE);
                CRUDProdutosNovo.iImagem.setVisibility(View.GONE);

            } else if (produtoPocket.getIdnGrade().equals("N")) {

                CRUDProdutosNovo.iGrade.setVisibility(View.GONE);
                CRUDProdutosNovo.iImagem.setVisibility(View.VISIBLE);
                CRUDProdutosNovo.iImagem.setVisibility(View.VISIBLE);

            }

        } else {

            CRUDProdutosNovo.tEstoque.setText("");
            CRUDProdutosNovo.tCodigo.setText("");
            CRUDProdutosNovo.tCodigoClass.setText("");
            CRUDProdutosNovo.tMarca.setText("");
            CRUDProdutosNovo.tProduto.setText("");
            CRUDProdutosNovo.iDesconto.setVisibility(View.GONE);
            CRUDProdutosNovo.iImagem.setVisibility(View.GONE);
            CRUDProdutosNovo.iGrade.setVisibility(View.GONE);

        }

    }

    /**
     * Caches the row's text view so that recycled rows reuse it.
     */
    static class ViewHolder {
        TextView agrupamento;

    }

}
