/*
 * Shows a screen for choosing a product grouping and filters the list as the user types. It calls
 * AgrupamentoDAO.selecionaTabelaAgrupamento before reading the static
 * AgrupamentoDAO.listaAgrupamento, so that call has to come first. VariavelAgrupamento.classe
 * picks the window title and is passed to every AgrupamentoAdapter. Each text change builds a new
 * adapter from procurarAgrupamento, which matches by prefix or, when the LIKE box is checked, by
 * substring. The first configuration entry sets the box's starting state.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Agrupamento;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.Adapter.AgrupamentoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Agrupamento.Adapter.MenuAgrupamentoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.DAO.AgrupamentoDAO;
import br.com.ralvitia.UltraFV.model.Agrupamento;

import java.util.ArrayList;

public class CRUDAgrupamento extends Activity {

    /**
     * These fields are static and assigned in onCreate, so they point to the views of the most
     * recently created instance.
     */
    public static EditText eFiltroAgrupamento;
    public static ListView lListaAgrupamento;
    public static Button bCancelar;
    public static ListView lMenu;
    ImageButton  ibLimparAgrupamento;
    CheckBox cbLikeAgrupamento;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agrupamento);

        //Titulo
        switch(VariavelAgrupamento.classe) {
            // Only classe values 1 and 2 set a title; any other value keeps the default title.
            case 1:
                setTitle("Menu / Produtos / Agrupamento");
                break;
            case 2:
                setTitle("Menu / Produtos por fotos / Agrupamento");
                break;
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the filter field is
        // present.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //Define IDs componentes
        eFiltroAgrupamento = (EditText) findViewById(R.id.etAgrupamentoAgrupamentos);
        lListaAgrupamento = (ListView) findViewById(R.id.lvListaAgrupamentoAgrupamento);
        lMenu = (ListView) findViewById(R.id.lvListaMenuAgrupamentoAgrupamento);
        cbLikeAgrupamento = (CheckBox) findViewById(R.id.cbLikeAgrupamento);
        ibLimparAgrupamento = (ImageButton) findViewById(R.id.tvLimparAgrupamento);
        bCancelar = (Button) findViewById(R.id.ibCancelar);

        //Filtro maiusculo
        eFiltroAgrupamento.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        //Seção menu
        AgrupamentoDAO agrupamentoDAO = new AgrupamentoDAO(CRUDAgrupamento.this, this);
        agrupamentoDAO.selecionaTabelaAgrupamento();

        Agrupamento agrupamento = new Agrupamento();
        // The menu list comes from one Agrupamento built here with a fixed description, not from
        // DAO data.
        agrupamento.setDscGrupo("\u00A3\u00A3MENU\u00A2\u00A2");

        lMenu.setAdapter(new MenuAgrupamentoAdapter(CRUDAgrupamento.this, agrupamento, this));

        AgrupamentoAdapter agrupamentoAdapter = new AgrupamentoAdapter(getBaseContext(),
                AgrupamentoDAO.listaAgrupamento, this, VariavelAgrupamento.classe);
        lListaAgrupamento.setAdapter(agrupamentoAdapter);

        //Procurar
        eFiltroAgrupamento.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke builds a new adapter from a fresh filtered list, and the filter
                // reads the LIKE box's state at that moment.
                lListaAgrupamento.setAdapter(new AgrupamentoAdapter(CRUDAgrupamento.this,
                        procurarAgrupamento(eFiltroAgrupamento.getText().toString(),
                        AgrupamentoDAO.listaAgrupamento), CRUDAgrupamento.this, VariavelAgrupamento.classe));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Limpar
        ibLimparAgrupamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers onTextChanged with an empty query, which brings back
                // the full list in both modes: the prefix of length 0 matches every item, and the
                // LIKE branch keeps every item for queries of one character or fewer.
                eFiltroAgrupamento.setText("");
            }
        });

        //Verifica LIKE
        if(VariavelConfiguracao.configuracaoValoresPOJO.size()>0) {

            // The LIKE box is checked only when the first configuration entry's like flag is "S";
            // an empty configuration list leaves it unchecked.
            if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getLike().toString().equals("S")) {
                cbLikeAgrupamento.setChecked(true);
            } else{
                cbLikeAgrupamento.setChecked(false);
            }
        }else{
            cbLikeAgrupamento.setChecked(false);
        }

        //Cancelar
        bCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the screen without changing the selection state here.
                finish();

            }
        });
    }

    /**
     * Returns a new list. Prefix mode ignores case, so "CAR" matches "CARNES". LIKE mode keeps
     * every item for a query of zero or one characters; longer queries compare case-sensitively at
     * each position where the first character matches. For "RNE" in "CARNES", j=2 finds 'R' and
     * substring(2,5) is "RNE", so the item is added.
     */
    public ArrayList<Agrupamento> procurarAgrupamento(String subString, ArrayList<Agrupamento> agrupamentoAdapters){
        ArrayList<Agrupamento> result = new ArrayList<Agrupamento>();

        if(!cbLikeAgrupamento.isChecked()) {
            int stringLength = subString.length();
            for (int i = 0; i < agrupamentoAdapters.size(); i++) {
                String pesquisaAgrupamento = agrupamentoAdapters.get(i).getDscGrupo();
                // Descriptions shorter than the query are skipped, which keeps subSequence within
                // range.
                if( stringLength <= pesquisaAgrupamento.length()){
                    if (subString.equalsIgnoreCase(pesquisaAgrupamento.subSequence(0, stringLength).toString()))
                        result.add(agrupamentoAdapters.get(i));
                }
            }

        }else{
            int stringLength = subString.length();
            for (int i = 0; i < agrupamentoAdapters.size(); i++) {
                String pesquisaAgrupamento = agrupamentoAdapters.get(i).getDscGrupo();
                int tamQuery = pesquisaAgrupamento.length();

                if(stringLength>1) {
                    for (int j = 0; j < tamQuery; j++) {
                        try {
                            if (pesquisaAgrupamento.charAt(j) == subString.charAt(0)) {
                                String subsequence = pesquisaAgrupamento.substring(j, j + stringLength);
                                if (subsequence.equals(subString)) {
                                    result.add(agrupamentoAdapters.get(i));
                                    // Ends the scan so an item is added at most once, even when
                                    // the query occurs several times.
                                    j = tamQuery;
                                }
                            }
                        } catch (Exception e) {
                            // substring throws when the query runs past the end of the
                            // description, e.g. "ES" found at the last 'E' of "CARNE". The catch
                            // ends the scan for that item without adding it.
                            j = tamQuery;
                        }

                    }
                }else{
                    // An empty or one-character query keeps every item in LIKE mode.
                    result.add(agrupamentoAdapters.get(i));
                }
            }
        }
        return result;
    }

}
