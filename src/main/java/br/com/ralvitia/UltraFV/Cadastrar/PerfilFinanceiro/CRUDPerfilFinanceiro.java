/*
 * Builds and fills the financial-profile screen. addObjeto resets the shared static list to the
 * partner button row and the labeled rows, then loads it empty. buscaPerfilFinanceiro reads
 * PERFILFINANCEIRO for one partner and writes formatted values into list positions 1 to 11.
 * chamaAdapter hands the list to a new PerfilPedidoAdapter on UltraGestaoFVActivity.conteudoMenu.
 * montarTela does this only while the static controler flag is false, and the adapter's button
 * sets that flag to true. Because the list and the flag are static, every instance shares them.
 */
package br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro.Adapter.PerfilPedidoAdapter;
import br.com.ralvitia.UltraFV.model.MenuPerfilFinanceiroPOJO;

import java.util.ArrayList;

public class CRUDPerfilFinanceiro {

    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;
    public Context context;
    public Activity activity;
    /**
     * Shared by all instances. false lets montarTela rebuild the list; PerfilPedidoAdapter sets it
     * to true when the partner button is pressed.
     */
    public static boolean controler;

    /**
     * Static, so it outlives any instance and is the same list the adapter displays.
     */
    public static ArrayList<MenuPerfilFinanceiroPOJO> menuPerfilFinanceiroPOJOs = new ArrayList<>();

    public CRUDPerfilFinanceiro(Context context,  Activity activity) {
        this.context        = context;
        this.activity       = activity;

    }

    public void montarTela(){

        // When controler is true nothing happens: the list and the current adapter are left
        // untouched.
        if (!controler){
            addObjeto();
            chamaAdapter();
        }

    }


    /**
     * Opens the database on each call and reads the rows whose PARCEIRO_OUT equals codCliente.
     * Each row overwrites positions 1 to 11, so when there are several rows the last one wins.
     * Position 0, the ADD row, is never touched. Afterwards it closes the cursor and database and
     * attaches a fresh adapter.
     */
    public void buscaPerfilFinanceiro(String nomeCliente, int codCliente){
        String sel;
        dbGestao   = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        sel = "SELECT * FROM PERFILFINANCEIRO WHERE PARCEIRO_OUT = " + codCliente + ";";
        Cursor perfilFinanceiro = dbGestao.rawQuery(sel,null);
        if(perfilFinanceiro.moveToFirst()){
            do {

                ReusableMethods r = new ReusableMethods(context, activity);


                // Values are read by column index from SELECT *. Columns 6, 7, 9, 10 and 11 go
                // through formataPreco, columns 4, 5 and 8 through formataData, and 0 to 3 and 12
                // are read as ints. Reordering the table's columns shifts every value.
                double pcp     = r.formataPreco(perfilFinanceiro.getString(6));
                double pcu     = r.formataPreco(perfilFinanceiro.getString(7));
                double mac     = r.formataPreco(perfilFinanceiro.getString(9));
                double vm      = r.formataPreco(perfilFinanceiro.getString(10));
                double vmm     = r.formataPreco(perfilFinanceiro.getString(11));

                String dpc= r.formataData(perfilFinanceiro.getString(4));

                String duc= r.formataData(perfilFinanceiro.getString(5));

                String dac= r.formataData(perfilFinanceiro.getString(8));

                // Position 1 holds the name row because position 0 is the ADD row. The indices
                // assume the name row exists in the list.
                menuPerfilFinanceiroPOJOs.get(1).setValor(" " +nomeCliente);
                menuPerfilFinanceiroPOJOs.get(2).setValor(" " + perfilFinanceiro.getInt(0));
                menuPerfilFinanceiroPOJOs.get(3).setValor(" " + perfilFinanceiro.getInt(1));
                menuPerfilFinanceiroPOJOs.get(4).setValor(" " +perfilFinanceiro.getInt(2));
                menuPerfilFinanceiroPOJOs.get(5).setValor(" " + perfilFinanceiro.getInt(3));
                // String.format without a locale uses the device's default locale. For example,
                // pcp = 1234.5 becomes "1234,50" under a Brazilian locale, giving " <date> -  R$
                // 1234,50".
                menuPerfilFinanceiroPOJOs.get(6).setValor(" " + dpc+" -  R$ "+String.format("%.2f", pcp));
                menuPerfilFinanceiroPOJOs.get(7).setValor(" " + duc+" -  R$ "+String.format("%.2f", pcu));
                menuPerfilFinanceiroPOJOs.get(8).setValor(" " + dac+" -  R$ "+String.format("%.2f", mac));
                menuPerfilFinanceiroPOJOs.get(9).setValor(" " + String.format("%.2f", vm));
                menuPerfilFinanceiroPOJOs.get(10).setValor(" R$ " +String.format("%.2f",  vmm));
                menuPerfilFinanceiroPOJOs.get(11).setValor(" " + perfilFinanceiro.getInt(12));

            } while (perfilFinanceiro.moveToNext());
        }else {
            // With no matching row, positions 1 to 11 are blanked so values from a previous
            // partner do not remain.
            menuPerfilFinanceiroPOJOs.get(1).setValor("");
            menuPerfilFinanceiroPOJOs.get(2).setValor("");
            menuPerfilFinanceiroPOJOs.get(3).setValor("");
            menuPerfilFinanceiroPOJOs.get(4).setValor("");
            menuPerfilFinanceiroPOJOs.get(5).setValor("");
            menuPerfilFinanceiroPOJOs.get(6).setValor("");
            menuPerfilFinanceiroPOJOs.get(7).setValor("");
            menuPerfilFinanceiroPOJOs.get(8).setValor("");
            menuPerfilFinanceiroPOJOs.get(9).setValor("");
            menuPerfilFinanceiroPOJOs.get(10).setValor("");
            menuPerfilFinanceiroPOJOs.get(11).setValor("");
            // The toast appears only for a real request. The initial load from addObjeto passes ""
            // and 0, so it stays silent.
            if (!"".equals(nomeCliente) && codCliente != 0){
                Toast.makeText(context, "O cliente "+nomeCliente+" não contem perfil financeiro.", Toast.LENGTH_SHORT).show();
            }
        }

        //fechando conexão
        perfilFinanceiro.close();
        dbGestao.close();

        // A new adapter is attached instead of notifying the old one, so the list redraws with the
        // values just written.
        chamaAdapter();


    }

    //mostra a lista passando as classe do adapter
    public void chamaAdapter(){
        // Uses the context and activity from VariavelMenuGestaoFV, not this instance's fields, so
        // those must be set before this runs.
        PerfilPedidoAdapter perfilPedidoAdapter = new PerfilPedidoAdapter
                (VariavelMenuGestaoFV.context, menuPerfilFinanceiroPOJOs, VariavelMenuGestaoFV.activity);

        UltraGestaoFVActivity.conteudoMenu.setAdapter(perfilPedidoAdapter);



    }


    public void addObjeto(){
        // Clearing first keeps repeated calls from piling up duplicate rows.
        menuPerfilFinanceiroPOJOs.clear();

        // The first argument becomes the adapter's row id. Header "ADD" selects the button layout,
        // and "Parceiro" is the text shown beside the button.
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(1,   "ADD", "Parceiro"));
        // The label of the name row depends on configuration entry 0. If the value is neither
        // "RAZÃO SOCIAL" nor "FANTASIA", no name row is added and every later row moves up one
        // position.
        if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")){
            menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(2,"Razão social", ""));
        }else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")) {
            menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(2,"Fantasia", ""));
        }

        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(3,"Código", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(4,"Medias de dias em atraso", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(5,"Maior atraso das faturas abertas", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(6,"Maior atraso das faturas liquidadas", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(7,"Data e valor da primeira compra", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(8,"Data e valor da última compra", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(9,"Data e valor do maior acúmulo", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(10,"Valor médio", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(11,"Valor médio mensal", ""));
        menuPerfilFinanceiroPOJOs.add(new MenuPerfilFinanceiroPOJO(12,"Qtd. de cheques devolvidos", ""));

        // Queries code 0 with an empty name. Unless some profile has PARCEIRO_OUT 0, this blanks
        // the values and attaches the adapter without a toast.
        buscaPerfilFinanceiro("",0);
    }
}
