/*
 * Lists the sections of one grouping, taken from the COD_AGRUPAMENTO extra (0 if absent), and lets
 * the user narrow the list by typing. Each text change re-queries SecaoDAO, filters the result
 * into the secoes field and rebuilds the list adapter from it. Choosing a row is handled by
 * SecaoAdapter, which sets the result and finishes this activity.
 */
package br.com.ralvitia.UltraFV.Catalogo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Catalogo.adapter.SecaoAdapter;
import br.com.ralvitia.UltraFV.model.Secao;
import br.com.ralvitia.UltraFV.newdao.SecaoDAO;

import java.util.ArrayList;
import java.util.List;

public class SecaoActivity extends AppCompatActivity {

    /**
     * Names of the extras that SecaoAdapter puts in the result intent for the chosen section.
     */
    public static final String COD_SECAO = "COD_SECAO";
    public static final String DSC_SECAO = "DSC_SECAO";

    private int codAgrupamento = 0;
    private ListView lvListaSecao;
    private SecaoDAO secaoDAO;

    private List<Secao> secoes;
    private SecaoAdapter secaoAdapter;

    private EditText edSecao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secao);

        codAgrupamento = getIntent().getIntExtra("COD_AGRUPAMENTO", 0);

        edSecao = (EditText) findViewById(R.id.edSecao);
        // Typed text is forced to upper case, so the case-sensitive contains check in
        // filterBySection only matches upper-case descriptions.
        edSecao.setFilters(new InputFilter[]{ new InputFilter.AllCaps() });
        secaoDAO = new SecaoDAO(getApplicationContext());

        lvListaSecao = (ListView) findViewById(R.id.lvListaSecao);

        secoes = secaoDAO.findByGroupCode(codAgrupamento);

        loadSections();

        edSecao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering must run before loadSections, because the adapter is built from the
                // secoes list that filterBySection replaces.
                filterBySection();
                loadSections();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void finish(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println(resultCode);
    }

    private void loadSections() {
        // A new adapter is created each time and it copies secoes, so any later change to the
        // field needs another call here.
        secaoAdapter = new SecaoAdapter(this, secoes);
        lvListaSecao.setAdapter(secaoAdapter);
    }

    public void clear(View view) {
        // Emptying the field fires onTextChanged, which restores the full list.
        edSecao.setText("");
    }

    private void filterBySection() {
        secoes = secaoDAO.findByGroupCode(codAgrupamento);
        if (secoes == null || secoes.isEmpty())
            return;

        String filtro = edSecao.getText().toString();

        if (filtro.equals("")){
            secoes = secaoDAO.findByGroupCode(codAgrupamento);
            return;
        }

        List<Secao> lstSecao = new ArrayList<Secao>();
        for(Secao secao : secoes) {
            // Matches by substring of either the description or the decimal code: the filter "12"
            // keeps codes 12 and 112.
            if (secao.getDescricao().contains(filtro) || String.valueOf(secao.getCodigo()).contains(filtro))
                lstSecao.add(secao);

        }

        secoes = new ArrayList(lstSecao);
    }

}
