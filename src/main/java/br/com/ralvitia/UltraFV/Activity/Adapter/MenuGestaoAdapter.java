/*
 * Backs the side menu list of the management screen, drawing each entry's icon, label and selected
 * or unselected background. Drawing has side effects: when getView draws the entry flagged "S"
 * whose label and code both match a known option, it loads that option's content into
 * UltraGestaoFVActivity.conteudoMenu, finishes the activity for Sair, or for Sincronização either
 * asks for web service addresses or starts SyncActivity. Taps go to encaminha, which toggles input
 * fields through FormataCamposMenu, moves the "S" flag in the shared
 * VariavelMenuGestaoFV.menuGestaoFVPOJO list and installs a fresh adapter on
 * UltraGestaoFVActivity.menuGestao. The redraw that follows is what opens the newly selected
 * option.
 */
package br.com.ralvitia.UltraFV.Activity.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.BuscaPedido;
import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.SyncActivity;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.Adapter.ClienteAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Cliente.BuscaClientes;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.Adapter.ConfiguracaoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.Configuracao;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Legenda.Informacoes;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.FormataCamposMenu;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro.CRUDPerfilFinanceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.Relatorios;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.CRUDTituloCliente;
import br.com.ralvitia.UltraFV.Cadastrar.apps.App;
import br.com.ralvitia.UltraFV.Cadastrar.apps.AppAdapter;
import br.com.ralvitia.UltraFV.ConexaoWs.VariavelConexaoWs;
import br.com.ralvitia.UltraFV.model.MenuGestaoPOJO;

import java.util.ArrayList;
import java.util.List;

public class MenuGestaoAdapter extends BaseAdapter{
    /**
     * Created once from the constructor's context and reused to inflate every new row.
     */
    public LayoutInflater mInflater;
    public Context context;
    public List<MenuGestaoPOJO> menuGestaoPOJO;

    /**
     * Opened only in the confirm handler of the web service dialog and closed right after its
     * update.
     */
    public SQLiteDatabase dbGestao;

    /**
     * Database file and configuration table written by that confirm handler.
     */
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String NOME_CONFIGURACAO = "CONFIGURACAO";
    public Activity activity;

    /**
     * Kept as fields so the click listeners attached later in getView reach the dialog views built
     * there.
     */
    AlertDialog alertDialog;
    EditText edExterno, edInterno;
    Button bConfirmar, bCancelar;
    /**
     * cancel turns true after the web service dialog is cancelled, so later redraws stop reopening
     * it. syncIniciado keeps one adapter instance from starting SyncActivity twice. Both are
     * instance fields, so they start false again whenever encaminha installs a new adapter.
     */
    boolean cancel = false;
    boolean syncIniciado = false;

    /**
     * Stores the list reference as given. encaminha passes the shared
     * VariavelMenuGestaoFV.menuGestaoFVPOJO here, so addItem on such an adapter grows that shared
     * list.
     */
    public MenuGestaoAdapter(Context context, List<MenuGestaoPOJO> menuGestaoPOJO, Activity activity) {
        this.context = context;
        this.mInflater = LayoutInflater.from( context);
        this.menuGestaoPOJO = menuGestaoPOJO;
        this.activity = activity;
    }

    /**
     * notifyDataSetChanged makes the ListView redraw with the appended entry.
     */
    public void addItem(final MenuGestaoPOJO menuGestaoPOJO) {
        this.menuGestaoPOJO.add(menuGestaoPOJO);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuGestaoPOJO.size();
    }

    @Override
    public Object getItem(int position) {
        return menuGestaoPOJO.get(position);
    }

    /**
     * The id is the entry's codigo, not its position.
     */
    @Override
    public long getItemId(int position) {
        return menuGestaoPOJO.get(position).getCodigo();
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child lookups cached in the tag; recycled rows reuse
        // that holder, so every property below must be set again on each call.
        ViewHolder holder;
        MenuGestaoPOJO item = menuGestaoPOJO.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallmenugestao, null);
            holder = new ViewHolder();
            holder.imagemMenu = (ImageView)convertView.findViewById(R.id.imgMenuGestao);
            holder.textMenu = (TextView)convertView.findViewById(R.id.tvMenuGestao);
            convertView.setTag( holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.textMenu.setTextColor(Color.BLACK);

        // "S" marks the selected entry and gives it the darker background. After encaminha, only
        // the tapped entry carries "S".
        if(item.getSelectMenu().toString().equals("S")){
            convertView.setBackgroundColor(Color.parseColor("#243E53"));
        }else{
            convertView.setBackgroundColor(Color.parseColor("#427BA6"));
        }

        // Each branch below fires whenever the selected row is drawn, and the ListView can call
        // getView again for the same row, so the action can repeat. Label and codigo must both
        // match, so a label under a different code does nothing. Pedidos first resets selection
        // state, then reloads orders for the date typed in UltraGestaoFVActivity.data.
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Pedidos") && item.getCodigo()== 1){
            CRUDPerfilFinanceiro.controler = false;
            VariavelPedidos.posicaoProdutoPedido = -1;
            VariavelMenuGestaoFV.pedidoSelecionado = -1;
            BuscaPedido buscaPedido = new BuscaPedido(context, this.activity);
            buscaPedido.buscaPedidos(UltraGestaoFVActivity.data.getText().toString());
            VariavelMenuGestaoFV.pedidoSelecionado = -1;
            VariavelMenuGestaoFV.codigoPedido = 0;
            // The instance is only used to call the two partner filters on the search text. The
            // first configuracaoValoresPOJO entry decides: "RAZÃO SOCIAL" or "FANTASIA" picks a
            // filter, and any other value leaves the content list unchanged. An empty
            // configuration list throws IndexOutOfBoundsException here.
            UltraGestaoFVActivity ultraGestaoFVActivity = new UltraGestaoFVActivity();
            if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")){
                UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(VariavelMenuGestaoFV.context, ultraGestaoFVActivity.procurarParceirosRazaoSocial(UltraGestaoFVActivity.busca.getText().toString(), VariavelMenuGestaoFV.selectPedidosPOJOs), VariavelMenuGestaoFV.activity));
            }else if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")){
                UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(VariavelMenuGestaoFV.context, ultraGestaoFVActivity.procurarParceirosFantasia(UltraGestaoFVActivity.busca.getText().toString(), VariavelMenuGestaoFV.selectPedidosPOJOs), VariavelMenuGestaoFV.activity));
            }
        }

        // Rotas clears the same selection state, then builds the route screen.
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Rotas") && item.getCodigo()== 2){
            CRUDPerfilFinanceiro.controler = false;
            VariavelPedidos.posicaoProdutoPedido = -1;
            VariavelMenuGestaoFV.pedidoSelecionado = -1;
            CRUDRotas crudRotas = new CRUDRotas(context, this.activity);
            crudRotas.MontaRota();
        }


        // Titulos do cliente only empties the content list through an empty ConfiguracaoAdapter.
        // The title screen itself is opened by encaminha for position 2.
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Titulos do cliente") && item.getCodigo()== 3){
            CRUDPerfilFinanceiro.controler = false;
            VariavelPedidos.posicaoProdutoPedido = -1;
            VariavelMenuGestaoFV.pedidoSelecionado = -1;
            VariavelConfiguracao.configuracaoMenuPOJO.clear();
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new ConfiguracaoAdapter(VariavelMenuGestaoFV.context, VariavelConfiguracao.configuracaoMenuPOJO, VariavelMenuGestaoFV.activity));
        }
        // Unlike the other options, Perfil financeiro leaves CRUDPerfilFinanceiro.controler
        // unchanged.
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Perfil financeiro") && item.getCodigo()== 4){
            CRUDPerfilFinanceiro crudPerfilFinanceiro = new CRUDPerfilFinanceiro(context, this.activity);
            crudPerfilFinanceiro.montarTela();
        }
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Sincronização") && item.getCodigo()== 5){
            CRUDPerfilFinanceiro.controler = false;
            VariavelConfiguracao.configuracaoMenuPOJO.clear();
            VariavelConexaoWs variavelConexaoWs = new VariavelConexaoWs( this.activity, context);
            // Empty strings for both connections 1 and 2 mean no web service is stored.
            if(variavelConexaoWs.buscaConexao(1).equals("") && variavelConexaoWs.buscaConexao(2).equals("")){
                try{
                    // The guard stops redraws from stacking dialogs and stops reopening after
                    // Cancel. Casting the context to UltraGestaoFVActivity requires that activity;
                    // any exception here is only printed.
                    if(!cancel && (alertDialog == null || !alertDialog.isShowing())){
                        Toast.makeText(context, "Não existem web services cadastrados, por favor informe pelo menos um web service!", Toast.LENGTH_LONG).show();
                        alertDialog = new AlertDialog.Builder(context).create();
                        UltraGestaoFVActivity adf = (UltraGestaoFVActivity) context;
                        LayoutInflater inflater = adf.getLayoutInflater();
                        View alertLayout = inflater.inflate(R.layout.dialog_verifica_web, null);
                        bConfirmar = (Button)alertLayout.findViewById(R.id.btConfirmar);
                        bCancelar = (Button)alertLayout.findViewById(R.id.btCancelar);

                        edExterno = (EditText)alertLayout.findViewById(R.id.edWebExterno);
                        edInterno = (EditText)alertLayout.findViewById(R.id.edWebInterno);

                        alertDialog.setView(alertLayout);

                        alertDialog.setTitle("Informe o Web Service");
                        alertDialog.show();
                    }
                }catch ( Exception ex){
                    ex.printStackTrace();
                }

                // Listeners go on the buttons held in the fields, that is, those of the most
                // recently built dialog.
                bCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel = true;
                        alertDialog.dismiss();
                    }
                });

                bConfirmar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // At least one address must be filled. If both are empty, only a toast
                            // appears and the dialog stays open.
                            if(edExterno.getText().toString().equals("") && edInterno.getText().toString().equals("")){
                                Toast.makeText(context, "Informe um web service!", Toast.LENGTH_LONG).show();
                            }else{
                                dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
                                ContentValues cValuesConfiguracao = new ContentValues();

                                cValuesConfiguracao.put("WSEXTERNO", edExterno.getText().toString());
                                cValuesConfiguracao.put("WSINTERNO", edInterno.getText().toString());
                                // With a null where clause the update writes both columns into
                                // every CONFIGURACAO row, and an empty field is stored as an empty
                                // string.
                                dbGestao.update(NOME_CONFIGURACAO, cValuesConfiguracao, null, null);
                                dbGestao.close();
                                alertDialog.dismiss();
                            }
                        }catch ( Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }else if(!syncIniciado){
                syncIniciado = true;
                Intent intent = new Intent(context, SyncActivity.class);
                context.startActivity(intent);
            }
            // Runs on both paths, so the content area shows the cleared configuracaoMenuPOJO.
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new ConfiguracaoAdapter(VariavelMenuGestaoFV.context, VariavelConfiguracao.configuracaoMenuPOJO, VariavelMenuGestaoFV.activity));
        }

        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Configuração") && item.getCodigo()== 6){
            CRUDPerfilFinanceiro.controler = false;
            Configuracao configuracao = new Configuracao(context, this.activity);
            configuracao.selecionaConfiguracao();
            // Built after selecionaConfiguracao so the adapter sees whatever that call left in
            // configuracaoMenuPOJO.
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new ConfiguracaoAdapter(VariavelMenuGestaoFV.context, VariavelConfiguracao.configuracaoMenuPOJO, VariavelMenuGestaoFV.activity));
        }

        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Informações") && item.getCodigo()== 7){
            CRUDPerfilFinanceiro.controler = false;
            Informacoes informacoes = new Informacoes(context, this.activity);
            informacoes.listaInformacoes();
        }

        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Clientes") && item.getCodigo()== 8){
            CRUDPerfilFinanceiro.controler = false;
            VariavelPedidos.posicaoProdutoPedido = -1;
            VariavelMenuGestaoFV.pedidoSelecionado = -1;
            BuscaClientes buscaClientes = new BuscaClientes(context, this.activity);
            // Must run before the adapter is built, because ClienteAdapter receives the static
            // BuscaClientes.clientes list.
            buscaClientes.buscaClientesAll();
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new ClienteAdapter(VariavelMenuGestaoFV.context, BuscaClientes.clientes, VariavelMenuGestaoFV.activity));
        }

        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Relatórios") && item.getCodigo()== 9){
            CRUDPerfilFinanceiro.controler = false;
            Relatorios relatorios = new Relatorios(context, this.activity);
            relatorios.montaTela();
        }
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Mais Apps") && item.getCodigo()== 11){
            // A fixed one-entry list built on each draw. This branch resets no shared state.
            List<App> lista = new ArrayList<App>();
            lista.add(new App(Long.valueOf(1), "LogMeIn", "App utilizado para suporte do sistema."));
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new AppAdapter(VariavelMenuGestaoFV.context, lista));
        }

        // Sair, code 10, finishes the host; the cast requires the context to be an Activity.
        if(item.getSelectMenu().equals("S") && item.getTextMenu().equals("Sair") && item.getCodigo()== 10){
            CRUDPerfilFinanceiro.controler = false;
            ((Activity) context).finish();
        }

        // Maps image codes 1 to 12 to icons, and codes 5 and 12 share the refresh icon. Any other
        // code sets no image, so a recycled row keeps its previous icon.
        if(item.getImagemMenu() == 1){
            holder.imagemMenu.setImageResource(R.drawable.pedido_48);
        }else if(item.getImagemMenu() == 2){
            holder.imagemMenu.setImageResource(R.drawable.rota_48);
        }else if(item.getImagemMenu() == 3){
            holder.imagemMenu.setImageResource(R.drawable.titulo_48);
        }else if(item.getImagemMenu() == 4){
            holder.imagemMenu.setImageResource(R.drawable.financeiro_48);
        }else if(item.getImagemMenu() == 5){
            holder.imagemMenu.setImageResource(R.drawable.refresh_48);
        }else if(item.getImagemMenu() == 6){
            holder.imagemMenu.setImageResource(R.drawable.configuracao_48);
        }else if(item.getImagemMenu() == 7){
            holder.imagemMenu.setImageResource(R.drawable.info_48);
        }else if(item.getImagemMenu() == 8){
            holder.imagemMenu.setImageResource(R.drawable.cliente_48);
        }else if(item.getImagemMenu() == 9){
            holder.imagemMenu.setImageResource(R.drawable.relatorio_48);
        }else if(item.getImagemMenu() == 10){
            holder.imagemMenu.setImageResource(R.drawable.sair_48);
        }

        if(item.getImagemMenu() == 11){
            holder.imagemMenu.setImageResource(R.drawable.mais_48);
        }

        if(item.getImagemMenu() == 12){
            holder.imagemMenu.setImageResource(R.drawable.refresh_48);
        }
        // Concatenating with "" yields a String. The white color overrides the black set earlier.
        holder.textMenu.setText(""+item.getTextMenu().toString());
        holder.textMenu.setTextColor(Color.WHITE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured for this draw, so a recycled row gets a new listener
                // each time.
                encaminha(position);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return convertView;
    }

    /**
     * Chooses fields by list position, not codigo. For example, position 1 disables the main and
     * client fields and enables the route fields. Position 2 disables all three groups and also
     * opens the title screen at once, and positions other than 0, 1, 2 and 7 disable all three
     * groups.
     */
    public void encaminha(int position){
        FormataCamposMenu formataCamposMenu = new FormataCamposMenu(context, activity);
        if(position == 0){
            formataCamposMenu.abilitaCampos();
            formataCamposMenu.naoAbilitaCamposCliente();
            formataCamposMenu.naoAbilitaCamposRota();
        }else if(position == 1){
            formataCamposMenu.naoAbilitaCampos();
            formataCamposMenu.naoAbilitaCamposCliente();
            formataCamposMenu.abilitaCamposRota();
        }else if(position == 2){
            formataCamposMenu.naoAbilitaCampos();
            formataCamposMenu.naoAbilitaCamposCliente();
            formataCamposMenu.naoAbilitaCamposRota();

            new CRUDTituloCliente(context, activity).montaTela();
        }else if(position == 7){
            formataCamposMenu.naoAbilitaCampos();
            formataCamposMenu.abilitaCamposCliente();
            formataCamposMenu.naoAbilitaCamposRota();
        }else{
            formataCamposMenu.naoAbilitaCampos();
            formataCamposMenu.naoAbilitaCamposCliente();
            formataCamposMenu.naoAbilitaCamposRota();
        }
        // Clears the flag on indices 0 to size−1 of this adapter's list, applied to the shared
        // list, before flagging the tapped entry so only one stays "S".
        for (int i  = 0; i < this.menuGestaoPOJO.size(); i++) {
            VariavelMenuGestaoFV.menuGestaoFVPOJO.get(i).setSelectMenu("N");
        }

        VariavelMenuGestaoFV.menuGestaoFVPOJO.get(position).setSelectMenu("S");
        // Installing a new adapter makes the menu redraw, and getView then runs the selected
        // entry's branch.
        UltraGestaoFVActivity.menuGestao.setAdapter(new MenuGestaoAdapter(context, VariavelMenuGestaoFV.menuGestaoFVPOJO, activity));

        // Finishes right away by label, besides the Sair branch in getView when the new adapter
        // draws that row.
        if(VariavelMenuGestaoFV.menuGestaoFVPOJO.get(position).getTextMenu().equals("Sair")){
            CRUDPerfilFinanceiro.controler = false;
            ((Activity) context).finish();
        }
    }

    /**
     * Cached per row as its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView textMenu;
        ImageView imagemMenu;
    }
}
