/*
 * Shows the classifications of one catalog product as swipeable pages, one fragment per entry,
 * each with price, zoomable image, quantity stepper and buttons to add it to the order, choose a
 * unit of measure, open the product record or see further images. onCreate must run first: it
 * stores the product list and price flag from the launching bundle in static fields.
 * SectionsPagerAdapter and PlaceholderFragment.newInstance read those statics to size the pager
 * and build each page's arguments. Each page then renders from its own arguments bundle plus the
 * static ctx and viewPriceCatalog.
 */
package br.com.ralvitia.UltraFV.Catalogo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.CRUDProdutos;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.UnidadeMedida.CRUDUnidadeMedidaProduto;
import br.com.ralvitia.UltraFV.Cadastrar.Produtos.VariavelProduto;
import br.com.ralvitia.UltraFV.DAO.UnidadeMedidaDAO;
import br.com.ralvitia.UltraFV.Imagem.ImageResizerService;
import br.com.ralvitia.UltraFV.Imagem.ViewPagerFixed;
import br.com.ralvitia.UltraFV.model.ProdutoPedido;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;
import br.com.ralvitia.UltraFV.price.PriceProduct;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ProductDetailActivity extends AppCompatActivity {

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The pager that will host the section contents.
     */
    private ViewPagerFixed mViewPager;

    /**
     * Static so the static fragment factory can read it; each onCreate overwrites it, so the
     * latest opened screen defines the pages.
     */
    private static List<Product> products = new ArrayList<>();
    /**
     * Base context saved in onCreate; used for price lookups in newInstance and for the images
     * button's toast and activity start.
     */
    private static Context ctx;
    /**
     * Whether prices are shown; taken from the launching bundle, true when the flag is absent.
     */
    private static boolean viewPriceCatalog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        Bundle bundle = getIntent().getBundleExtra("params");
        // getBundleExtra returns null when "params" is missing, so this screen must be started
        // with the bundle the catalog adapter builds.
        products = (List<Product>) bundle.getSerializable("products");
        viewPriceCatalog = bundle.getBoolean("viewPriceCatalog",true);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPagerFixed) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        ctx = getBaseContext();

        // Keeps the soft keyboard closed on entry even though each page has a quantity field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        /**
         * Pages are passed 1-based: position 0 becomes 1, which newInstance turns back into index
         * 0 of products.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        /**
         * The count follows the static list, so it matches only the list stored by the latest
         * onCreate.
         */
        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return products.get(position).getNome();
        }
    }

    /**
     * A fragment showing the details of a single product.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String CODIGO = "codigo";
        private static final String CODIGO_CLAS = "codigo_clas";
        private static final String NOME = "nome";
        private static final String NOME_CLAS = "nome_clas";
        private static final String PRECO = "preco";
        private static final String PATH_IMAGE = "path_image";
        private static final String UNIDADE_MEDIDA = "unidade_medida";

        private ImageResizerService imageResizerService = new ImageResizerService(getActivity());

        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int position) {
            PlaceholderFragment fragment = new PlaceholderFragment();

            Product product = products.get(position-1);
            // Copies the product's fields into the arguments so the page can render from them
            // alone.
            Bundle args = new Bundle();
            args.putInt  (CODIGO, product.getCodProduto());
            args.putInt  (CODIGO_CLAS, product.getCodProdutoClas());
            args.putString  (NOME, product.getNome());
            args.putString  (NOME_CLAS, product.getNomeClas());
            args.putString  (UNIDADE_MEDIDA, product.getUnidadeMedida());
            // Price is computed here via PriceProduct with the static ctx and stored as
            // String.valueOf of the double, e.g. 12.5 becomes "12.5"; the add button parses it
            // back with Double.parseDouble.
            args.putString  (PRECO, String.valueOf(PriceProduct.getPriceProduct(ctx, product)));
            args.putString  (PATH_IMAGE, product.getPathImage());
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_product_detail, container, false);
            // All lookups and listener setup share one try; on any exception the stack trace is
            // printed and the partly set up view is still returned.
            try {

                ImageView   imgProduct = (ImageView) rootView.findViewById(R.id.imgProduct);
                TextView tvNome = (TextView) rootView.findViewById(R.id.tvNome);
                ImageButton btMaisImagens = (ImageButton) rootView.findViewById(R.id.btMaisImagens);
                TextView tvPreco = (TextView) rootView.findViewById(R.id.tvPreco);
                final EditText edQtd = (EditText) rootView.findViewById(R.id.edQtd);
                // Every page starts with quantity 1.
                edQtd.setText("1");
                ImageButton btMais = (ImageButton)rootView.findViewById(R.id.btMais);
                ImageButton btMenos = (ImageButton)rootView.findViewById(R.id.btMenos);
                ImageButton btUnidadeMedida = (ImageButton)rootView.findViewById(R.id.btUnidadeMedida);
                ImageButton btProduct = (ImageButton)rootView.findViewById(R.id.btProduct);
                ImageButton btAdd = (ImageButton)rootView.findViewById(R.id.btAdd);
                final Bundle args = getArguments();

                imageResizerService.loadImage(getActivity(), args.getString(PATH_IMAGE), imgProduct, true);
                // Title reads "code/classification - name classificationName", e.g. "10/2 - Shirt
                // Blue".
                tvNome.setText(args.getInt(CODIGO) + "/" + args.getInt(CODIGO_CLAS) + " - " + args.getString(NOME) + " " + args.getString(NOME_CLAS));

                if(viewPriceCatalog)
                    tvPreco.setText(ReusableMethods.formataPrecoString(args.getString(PRECO), 2, true));

                // Attaches PhotoView zoom handling to the product image.
                PhotoViewAttacher photoView = new PhotoViewAttacher(imgProduct);
                photoView.update();

                btMais.setOnClickListener(addOrRemove(edQtd, true));
                btMenos.setOnClickListener(addOrRemove(edQtd, false));
                btUnidadeMedida.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int codproduto = args.getInt(CODIGO);

                        UnidadeMedidaDAO unidadeMedidaDAO = new UnidadeMedidaDAO(getActivity(), getActivity());
                        // Fills the static UnidadeMedidaDAO.listaUnidadeMedida for this product;
                        // an empty list means the product is sold only by the unit, as the toast
                        // says.
                        unidadeMedidaDAO.selecionaTabelaUnidadeMedida(codproduto);

                        if(UnidadeMedidaDAO.listaUnidadeMedida.isEmpty()) {

                            Toast.makeText(getActivity(), "Produto vendido somente por unidade.", Toast.LENGTH_SHORT).show();
                        }
                        else {

                            // The static VariavelProduto.telaUnidadeMedida flag is set once the
                            // unit screen is built, so further taps build no second one while it
                            // stays set; codes below 1 never open it.
                            if (codproduto >= 1 && !VariavelProduto.telaUnidadeMedida) {

                                CRUDUnidadeMedidaProduto crudUM = new CRUDUnidadeMedidaProduto(getActivity(), getActivity());
                                crudUM.montarTela(codproduto, 3, args.getString(PRECO));
                                VariavelProduto.telaUnidadeMedida = true;
                            }
                        }
                    }


                });

                btProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the product record screen for this product code.
                        Intent produtos = new Intent(getActivity(), CRUDProdutos.class);
                        int codProduto = args.getInt(CODIGO);
                        produtos.putExtra("cod_produto", codProduto);
                        startActivity(produtos);
                    }
                });

                btMaisImagens.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AnexoDAO anexoDAO = new AnexoDAO(ctx);

                        // Requires more than one attachment for this product and classification;
                        // with one or none a toast says there are no other images.
                        if(anexoDAO.findAnexos(args.getInt(CODIGO), args.getInt(CODIGO_CLAS), false).size() > 1) {

                            Intent intent = new Intent(ctx, ProductImagesActivity.class);

                            intent.putExtra("cod_produto", args.getInt(CODIGO));
                            intent.putExtra("cod_produto_class", args.getInt(CODIGO_CLAS));
                            intent.putExtra("tvNome", args.getInt(CODIGO) + "/" + args.getInt(CODIGO_CLAS) + " - " + args.getString(NOME) + " " + args.getString(NOME_CLAS));
                            // The start goes through the stored base context, which is not an
                            // Activity, so the new-task flag is needed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        }
                        else {

                            Toast.makeText(ctx, "Este produto não possui outras imagens.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btAdd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Builds an order line from the page's arguments and the typed quantity,
                        // then passes it to CRUDPedidos.addProduct.
                        ProdutoPedido produtoPedido = new ProdutoPedido();

                        produtoPedido.setCodProduto(args.getInt(CODIGO));
                        // Name and classification name are joined with no separator.
                        produtoPedido.setProduto(args.getString(NOME) + args.getString(NOME_CLAS));
                        produtoPedido.setUnidadeMedida(args.getString(UNIDADE_MEDIDA));
                        produtoPedido.setCodClassificacao(args.getInt(CODIGO_CLAS));
                        produtoPedido.setPreco(args.getString(PRECO));

                        // Quantity for the totals comes from parseDoubleDef with 1 as the fallback
                        // argument, while setQtdPedido below receives the raw text.
                        double quantidade = ReusableMethods.parseDoubleDef(edQtd.getText().toString(), 1d);
                        produtoPedido.setQuantidade(String.valueOf(quantidade));
                        produtoPedido.setValorDescontado("0");
                        produtoPedido.setValorInformado(args.getString(PRECO));
                        produtoPedido.setQtdPedido(edQtd.getText().toString());

                        double preco = Double.parseDouble(args.getString(PRECO));
                        produtoPedido.setPrecoVenda(args.getString(PRECO));
                        // E.g. price "12.5" and quantity 3 give 37.5, stored as both gross value
                        // and total with 2 decimals; the discount stays "0".
                        double total = (preco*quantidade);
                        produtoPedido.setValorBruto(ReusableMethods.formataPrecoDoubleToString(total, 2, false));
                        produtoPedido.setTotal(ReusableMethods.formataPrecoDoubleToString(total, 2, false));

                        CRUDPedidos.addProduct(getActivity(), produtoPedido, false);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }

            return rootView;
        }
    }

    /**
     * Builds the listener for the plus and minus buttons; both edit the same quantity field.
     */
    private static View.OnClickListener addOrRemove(final EditText editText, final boolean add) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(editText == null)
                    return;

                try {
                    // Empty text counts as 0, so "" followed by plus gives "1".
                    int qtd = (editText.getText().toString().equals("")) ? 0 : Integer.parseInt(editText.getText().toString());

                    if (add) {
                        qtd++;
                    } else {
                        // Minus never goes below 0: "0" stays "0", "3" becomes "2".
                        if (qtd > 0) {
                            qtd--;
                        } else {
                            qtd = 0;
                        }
                    }

                    editText.setText(String.valueOf(qtd));
                }catch (Exception io){

                    // Text such as "1.5", or a number too large for int, makes parseInt throw, and
                    // the field resets to "0".
                    editText.setText("0");
                }
            }
        };
    }
}
