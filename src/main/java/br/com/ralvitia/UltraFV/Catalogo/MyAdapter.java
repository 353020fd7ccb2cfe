/*
 * Feeds a product grid in a RecyclerView placed inside a NestedScrollView, loading products from
 * ProductDAO in pages of 50 and appending each page when LoadImageProdTask calls back. The scroll
 * listener set in the constructor drives paging: the top restarts the search and the bottom asks
 * for the next page, both through searchNextProds. That method queues the query on a Handler. The
 * static offset, the loading flag and searchGeneration are shared by the listener, searchNextProds
 * and the callbacks, so rows from an older search are dropped. Tapping a card opens
 * ProductDetailActivity with that product's classifications.
 */
package br.com.ralvitia.UltraFV.Catalogo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Catalogo.task.LoadImageProdTask;
import br.com.ralvitia.UltraFV.Catalogo.task.LoadListImage;
import br.com.ralvitia.UltraFV.Components.CardViewUtil;
import br.com.ralvitia.UltraFV.Components.ImageViewUtil;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ProductDAO;
import br.com.ralvitia.UltraFV.Imagem.ImageResizerService;
import br.com.ralvitia.UltraFV.price.PriceProduct;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

    private Context context;

    private RecyclerView recyclerView;
    private NestedScrollView nestedScrollView;

    /**
     * Caches the views of one catalog cell so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView  title;
        private ImageView img;
        private CardView    cardView;
        private TextView price;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            price = (TextView) v.findViewById(R.id.price);
            img     = (ImageView) v.findViewById(R.id.img);
            cardView = (CardView) v.findViewById(R.id.card_view);
        }
    }

    /**
     * Rows on screen; replaced by a new empty list when a search restarts, appended to by each
     * accepted page.
     */
    private List<Product> galleryList;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * Set when a queued page query starts and cleared when its callback accepts rows; while set,
     * reaching the bottom requests no further page.
     */
    private boolean loading = false;
    /**
     * Static, so shared by every adapter instance: the row offset of the next page query, reset to
     * 0 on restart and raised by 50 per accepted page, e.g. 0, 50, 100.
     */
    private static int offset = 50;
    /**
     * getItemViewType returns VIEW_ITEM for a product and VIEW_PROG for a null entry;
     * onCreateViewHolder inflates the same cell layout for both.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    /**
     * True when EXIBIR_PRECO_CATALOGO reads 0, with 0 also passed as the lookup's fallback; also
     * forwarded to the detail screen.
     */
    private boolean viewPriceProduct = true;

    private ProductDAO productDAO;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private final int LIMIT_RECYCLERVIEW_RESULT = 50;
    private final int MAXIMUM_RECYCLERVIEW_RECORDS = 100;
    private final int NUMBER_MAXIMUM_PAGES = 2;
    private int actualPage = 1;
    /**
     * Bumped on each restart; a page callback whose captured value differs ignores its rows.
     */
    private int searchGeneration = 0;
    private ImageResizerService imageResizerService;

    public MyAdapter(final Context context, final RecyclerView recyclerView, final NestedScrollView nestedScrollView) {

        this.context = context;
        this.recyclerView = recyclerView;
        this.nestedScrollView = nestedScrollView;
        this.galleryList          = new ArrayList<>();
        this.productDAO = new ProductDAO(context);
        this.configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
        this.viewPriceProduct = configuracaoLocalDAO.findValorByParamInt("EXIBIR_PRECO_CATALOGO", 0) == 0;

        LoadListImage l = new LoadListImage() {
            @Override
            public void onPostExecute(List products) {
                galleryList.addAll(products);
            }
        };

        List<Product> products = productDAO.getProducts(LIMIT_RECYCLERVIEW_RESULT, 0, "", 0, 0);

        imageResizerService = new ImageResizerService(context);

        // Search filters are read from the host on every scroll event, so the context must be a
        // CatalogoActivity or these casts throw.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                String valorPesquisaAux =  ((CatalogoActivity)context).getProductText();
                int codAgrupamentoAux = ((CatalogoActivity)context).getCodAgrupamento();
                int codSecaoAux = ((CatalogoActivity)context).getCodSecao();

                totalItemCount = layoutManager.getItemCount();

                if(v.getChildAt(v.getChildCount() - 1) != null) {

                    // At the very top the list restarts: offset 0 makes searchNextProds clear the
                    // rows and start a new generation.
                    if(scrollY == 0) {

                        offset = offset - LIMIT_RECYCLERVIEW_RESULT;
                        actualPage = 1;
                        searchNextProds(valorPesquisaAux, codAgrupamentoAux, codSecaoAux, 0);
                    }

                    // The bottom counts as reached when scrollY is at least content height minus
                    // viewport height, e.g. 3000 px content in a 1200 px view triggers from 1800.
                    // totalItemCount only marks this as a non-restart call.
                    if (!loading && scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                        // Do pagination.. i.e. fetch new data
                        searchNextProds(valorPesquisaAux, codAgrupamentoAux, codSecaoAux, totalItemCount);
                        actualPage = actualPage + 1;
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_catalogo_cell_layout, parent, false);

        ViewHolder vh = new ViewHolder(itemLayoutView);

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return galleryList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Product product = galleryList.get(position);
        holder.title.setText(product.getCodProduto() + " - " + product.getNome());

        // When prices are hidden the price TextView is never written and keeps its layout text.
        if(viewPriceProduct) {
            holder.price.setText(ReusableMethods.formataPrecoDoubleToString(PriceProduct.getPriceProduct(context, product), 2, true));
        }

        CardViewUtil cardViewUtil = new CardViewUtil(context);
        cardViewUtil.setSize(holder.cardView);

        ImageViewUtil imageViewUtil = new ImageViewUtil(context);
        imageViewUtil.setSize(holder.img);
        imageResizerService.loadImage(context, product.getPathImage(), holder.img, false);

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadPricesAndLoadProductImages(product);
            }

            // Loads every classification of the product with its images and opens the detail screen
            private void loadPricesAndLoadProductImages(final Product product) {

                // One row per classification of the tapped product; the detail screen shows one
                // page per row.
                List<Product> products = new ProductDAO(context).getAllClas(product.getCodProduto(), 0);
                LoadListImage l = new LoadListImage() {
                    @Override
                    public void onPostExecute(List products) {

                        // Runs once the task returns the list, which travels as a Serializable
                        // inside the "params" bundle that ProductDetailActivity.onCreate reads.
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("products", (Serializable) products);
                        bundle.putBoolean("viewPriceCatalog", viewPriceProduct);
                        intent.putExtra("params", bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                };

                loadImages(l, products);
            }
        });

     }

    @Override
    public int getItemCount() {
        return galleryList == null ? 0 : galleryList.size();
    }

    /**
     * The offset argument only decides restart (0) or continuation; the query uses the static
     * MyAdapter.offset, or 0 while the list is empty. A null search text becomes "".
     */
    public void searchNextProds(final String valorPesquisa, final int codAgrupamento, final int codSecao, final int offset) {

        final String searchProduct = (valorPesquisa == null) ? "" : valorPesquisa;
        // new Handler() binds to the calling thread's Looper, so the body runs later on that
        // thread, outside the scroll callback.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                // Restart: drop all rows, reset the shared offset and bump the generation so
                // queries already in flight are ignored.
                if(offset == 0) {
                    galleryList = new ArrayList<>();
                    MyAdapter.offset = 0;
                    searchGeneration++;
                    MyAdapter.this.notifyDataSetChanged();
                }
                final int generation = searchGeneration;
                loading = true;

                    LoadListImage l = new LoadListImage() {
                    @Override
                    public void onPostExecute(List products) {

                        if (generation != searchGeneration) {
                            return;
                        }
                        galleryList.addAll(products);
                        loading = false;
                        // After a restart the offset is still 0, so the whole list refreshes;
                        // otherwise only the new range is announced, e.g. 50 shown plus 50 new
                        // gives notifyItemRangeInserted(50, 50).
                        if (MyAdapter.offset == 0) {
                            MyAdapter.this.notifyDataSetChanged();
                        } else {
                            MyAdapter.this.notifyItemRangeInserted(
                                    galleryList.size() - products.size(),
                                    products.size());
                        }
                        // The offset advances only after rows are accepted, so the next query
                        // starts after them.
                        MyAdapter.offset = MyAdapter.offset + LIMIT_RECYCLERVIEW_RESULT;
                    }
                };

                List<Product> products = productDAO.getProducts(LIMIT_RECYCLERVIEW_RESULT, galleryList.isEmpty() ? 0 : MyAdapter.offset , searchProduct, codAgrupamento, codSecao);

                loadImages(l, products);
            }
        });
    }

    private void loadImages(LoadListImage l, List<Product> products) {

            LoadImageProdTask loadImageProdTask = new LoadImageProdTask(new WeakReference<Context>(context), products, l, true, context);
            loadImageProdTask.execute();
    }
}
