/*
 * Shows a product catalog as a grid in a RecyclerView inside a NestedScrollView, filtered by a
 * grouping code, a section code and product text typed by the user. onCreate reads local
 * configuration to decide whether the section filter is visible and sizes the app bar to match.
 * onPostCreate builds the grid, wires the filter controls and runs the first search. A filter
 * change can come from a picker activity returning through onActivityResult, a clear button, or
 * debounced typing. Each one updates codAgrupamento or codSecao and calls searchNextProds on the
 * adapter with the product text, grouping, section and a final 0. A code of 0 or less displays the
 * all-items label in its field.
 */
package br.com.ralvitia.UltraFV.Catalogo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.CRUDAgrupamento;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.VariavelAgrupamento;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ProductDAO;

import java.util.List;

public class CatalogoActivity extends AppCompatActivity {

    /**
     * Intent extra keys. The grouping code is sent to SecaoActivity under COD_AGRUPAMENTO, and
     * both keys are read back from the grouping picker's result.
     */
    public static final String COD_AGRUPAMENTO = "COD_AGRUPAMENTO";
    public static final String DSC_AGRUPAMENTO = "DSC_AGRUPAMENTO";

    protected Handler handler;
    /**
     * Request codes that let onActivityResult tell which picker returned.
     */
    public static final int REQUEST_AGRUPAMENTOS = 101;
    public static final int REQUEST_SECOES = 102;

    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private List<Product> prods;
    private ProductDAO productDAO;
    private EditText edAgrupamento;
    private EditText edProduto;
    /**
     * Current filter codes, this one and codSecao below. 0 is the starting value and is what the
     * clear buttons and a new grouping restore.
     */
    private int codAgrupamento = 0;

    private EditText edSecoes;
    private int codSecao = 0;
    private ImageButton ibLimparAgrupamento;
    private ImageButton ibLimparSecoes;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private boolean isViewFilterCatalog;
    private AppBarLayout appBarLayout;
    private TextView tvSecao;
    private LinearLayout llSecaoProduto;

    private static final String TODAS_SECOES = "TODAS AS SEÇÕES";
    private static final String TODOS_AGRUPAMENTOS = "TODOS OS AGRUPAMENTOS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ibLimparAgrupamento = (ImageButton) findViewById(R.id.ibLimparAgrupamento);
        ibLimparSecoes = (ImageButton) findViewById(R.id.ibLimparSecao);
        edAgrupamento = (EditText) findViewById(R.id.edAgrupamento);
        edProduto = (EditText) findViewById(R.id.edProduto);
        edSecoes = (EditText) findViewById(R.id.edSecao);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        tvSecao = (TextView) findViewById(R.id.tvSecao);
        llSecaoProduto = (LinearLayout) findViewById(R.id.llSecaoProduto);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        productDAO = new ProductDAO(getApplicationContext());
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(getApplicationContext());
        // Only a stored value of exactly 1 shows the section filter. The default 0 or any other
        // value hides both the section row and its label.
        int EXIBIR_FILTRO_SECAO = configuracaoLocalDAO.findValorByParamInt("EXIBIR_FILTRO_SECAO", 0);
        isViewFilterCatalog = EXIBIR_FILTRO_SECAO == 1;
        llSecaoProduto.setVisibility(isViewFilterCatalog ? View.VISIBLE : View.GONE);
        tvSecao.setVisibility(isViewFilterCatalog ? View.VISIBLE : View.GONE);
        // Converts dp to pixels for this screen: 250 dp with the section row, 180 dp without. For
        // example, 180 dp at density 2.0 becomes 360 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isViewFilterCatalog ? 250 : 180, getResources().getDisplayMetrics());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, height);
        appBarLayout.setLayoutParams(params);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        this.recyclerView = (RecyclerView) findViewById(R.id.imagegallery);
        recyclerView.setHasFixedSize(false);
        // Nested scrolling is turned off so scroll gestures go to the surrounding
        // NestedScrollView, which is also handed to the adapter.
        recyclerView.setNestedScrollingEnabled(false);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        int COLUNAS = new ConfiguracaoLocalDAO(getApplicationContext()).findValorByParamInt("NUM_COLUNAS_CATALOGO_PRODUTOS", 1);
        // A missing setting gives 1 column, but a stored 0 or negative value falls back to 3. For
        // example, -2 becomes 3 while 4 stays 4.
        COLUNAS = COLUNAS <= 0 ? 3 : COLUNAS;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), COLUNAS);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Declared final so the debounced text watcher below can call it directly instead of
        // fetching it back from the RecyclerView.
        final MyAdapter myAdapter = new MyAdapter(this, recyclerView, nestedScrollView);
        // With stable ids on, the adapter's getItemId must return the same id for the same item
        // across searches.
        myAdapter.setHasStableIds(true);
        recyclerView.setAdapter(myAdapter);

        edAgrupamento.setText(TODOS_AGRUPAMENTOS);
        edSecoes.setText(TODAS_SECOES);

        edAgrupamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static field set right before launching the grouping picker, so the value is
                // already in place when CRUDAgrupamento starts.
                VariavelAgrupamento.classe = 3;
                Intent intent = new Intent(getApplicationContext(), CRUDAgrupamento.class);
                startActivityForResult(intent, REQUEST_AGRUPAMENTOS);
            }
        });

        edSecoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SecaoActivity.class);
                // Sends the current grouping code to the section picker, which is 0 when no
                // grouping has been chosen.
                intent.putExtra(COD_AGRUPAMENTO, codAgrupamento);
                startActivityForResult(intent, REQUEST_SECOES);
            }
        });

        ibLimparAgrupamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edAgrupamento.setText(TODOS_AGRUPAMENTOS);
                // The code is reset along with the text, then the search reruns with the current
                // product text and section.
                codAgrupamento = 0;
                ((MyAdapter) recyclerView.getAdapter())
                        .searchNextProds(
                                getProductText(),
                                codAgrupamento,
                                codSecao, 0);
            }
        });

        ibLimparSecoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSecoes.setText(TODAS_SECOES);
                codSecao = 0;
                ((MyAdapter) recyclerView.getAdapter())
                        .searchNextProds(
                                getProductText(),
                                codAgrupamento,
                                codSecao, 0);
            }
        });

        ((MyAdapter) recyclerView.getAdapter())
                .searchNextProds(
                        getProductText(),
                        codAgrupamento,
                        codSecao, 0);

        // AllCaps uppercases typed input before it reaches the field, so typed text goes to the
        // search in uppercase.
        edProduto.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Debounce: search only after typing pauses
        edProduto.addTextChangedListener(new TextWatcher() {
            // One Handler and one pending Runnable per watcher. Because the Handler is created on
            // the main thread, the delayed search runs on the UI thread.
            final Handler handler = new Handler();
            Runnable runnable;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the search queued by the previous one. For example,
                // typing A, B and C in quick succession leaves only the runnable queued after C,
                // which fires 1.5 s later.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Reads the field when the delay expires rather than using s, and uses the
                        // filter codes that are current at that moment.
                        myAdapter.searchNextProds(
                                edProduto.getText().toString(),
                                codAgrupamento,
                                codSecao, 0);
                    }
                };
                handler.postDelayed(runnable, 1500);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the filters unchanged.
        // When a picker returns RESULT_OK, data must be non-null.
        if (resultCode == RESULT_OK && requestCode == REQUEST_AGRUPAMENTOS) {
            String descricao = data.getStringExtra(DSC_AGRUPAMENTO);
            // A missing code extra yields 0, which setText displays as the all-groupings label.
            codAgrupamento = data.getIntExtra(COD_AGRUPAMENTO, 0);
            setText(edAgrupamento, codAgrupamento, descricao, TODOS_AGRUPAMENTOS);
            // Choosing a grouping clears the section filter, and the search below passes 0 for the
            // section explicitly.
            codSecao = 0;
            setText(edSecoes, 0, "", TODAS_SECOES);
            ((MyAdapter) recyclerView.getAdapter())
                    .searchNextProds(
                            getProductText(),
                            codAgrupamento,
                            0, 0);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SECOES) {
            // The section picker answers with its own extra keys rather than the constants
            // declared above.
            codSecao = data.getIntExtra("COD_SECAO",0);
            String descricao = data.getStringExtra("DSC_SECAO");
            setText(edSecoes, codSecao, descricao, TODAS_SECOES);
            ((MyAdapter) recyclerView.getAdapter())
                    .searchNextProds(
                            getProductText(),
                            codAgrupamento,
                            codSecao, 0);
        }
    }

    protected String getProductText() {
        // Returns an empty string when the product field has not been bound yet.
        return edProduto == null ? "" : edProduto.getText().toString();
    }

    public int getCodAgrupamento() {
        return codAgrupamento;
    }

    public int getCodSecao() {
        return codSecao;
    }

    /**
     * Shows the description only for a positive code. For example, code 5 shows descricao, while
     * code 0 shows textoPadrao whatever descricao holds.
     */
    private void setText(final EditText editText, final int codAgrup, final String descricao, String textoPadrao) {
        String agrupamento = codAgrup <= 0 ? textoPadrao : descricao;
        editText.setText(agrupamento);
    }
}
