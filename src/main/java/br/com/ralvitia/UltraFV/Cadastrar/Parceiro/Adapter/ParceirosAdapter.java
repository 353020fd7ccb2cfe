/*
 * Lists partners for selection and, when one is tapped, carries that partner into the screen that
 * opened this list. Each row shows nine partner fields, in red when the partner is not
 * synchronised, at a font size read from preferences. When CRUDParceiros.classe is 1, a tap first
 * checks the partner's messages. salvar then saves the order in progress from CRUDPedidos' static
 * fields and publishes the partner in static variables. It updates the calling screen that classe
 * selects, fills e-mail and tax data, and finishes the activity. setCor and tamanho write to the
 * holder field that getView has just assigned, so they must run after it.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter.Mensagem.MensagemRestricaoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes.VariavelParceiroDetalhes;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.PerfilFinanceiro.CRUDPerfilFinanceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Relatorios.FiltroPeriodos;
import br.com.ralvitia.UltraFV.Components.EditTextUtil;
import br.com.ralvitia.UltraFV.DAO.MensagemParceiroDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.PedidosDAO;
import br.com.ralvitia.UltraFV.DAO.PrecosTabelaDAO;
import br.com.ralvitia.UltraFV.model.MensagemRestricao;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;
import br.com.ralvitia.UltraFV.newdao.ParceiroDAO;
import br.com.ralvitia.UltraFV.util.Version;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ParceirosAdapter extends BaseAdapter {
    /**
     * Name of the SharedPreferences file from which tamanho reads the TamanhoFonte key.
     */
    private static final String PREFERENCES = "com.br.ultra.GestaoFV";
    private SharedPreferences pref;

    public Context context;
    public LayoutInflater mInflater;
    public List<Parceiro> parceiros;
    public Activity activity;

    /**
     * Local SQLite database that salvar opens to read the partner's e-mail.
     */
    public String NOME_BANCO = "UltraGestaoFV.db";

    public SQLiteDatabase dbGestao;

    /**
     * Assigned in buscaRestricao to the message list inside the dialog's view.
     */
    public ListView listaMensagem;

    private int versao = 0;
    /**
     * The seller's price table, loaded once in the constructor; salvar falls back to it when the
     * partner's own table is 0 or less.
     */
    private int tabelaPrecoVendedor = 0;

    public ParceirosAdapter (Context contexto, List<Parceiro> parceiros, Activity activity) {
        this.context = contexto;
        this.mInflater = LayoutInflater.from(contexto);
        this.parceiros = parceiros;
        this.activity = activity;
        versao = Version.getVersionWS(context);
        tabelaPrecoVendedor = new ParceiroDAO(context).getTabelaPrecoVendedor();

    }

    /**
     * Adds a new item to the list and updates the view
     *
     * @param item newItem
     */
    public void addItem(final Parceiro item) {
        // The adapter keeps the caller's list object, so the caller's list grows too;
        // notifyDataSetChanged makes the ListView redraw its rows.
        parceiros.add(item);
        notifyDataSetChanged();
    }

    public int getCount() {
        return parceiros.size();
    }

    public Object getItem(int position) {
        return parceiros.get(position);
    }

    public long getItemId(int position) {
        // The row id is the partner code.
        return parceiros.get(position).getParceiro();
    }

    static class ViewHolder {
        TextView nome, fantasia, codigo, cpfCnpj, cidade, bairro, endereco, tipoParceiro, tabelaPreco;
    }

    /**
     * Holder of the row getView bound most recently; setCor and tamanho write to it, so they are
     * correct only right after getView assigns it.
     */
    ViewHolder holder;
    public View getView(int position, View convertView, ViewGroup parent) {

        final Parceiro parceiro = parceiros.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listadetalheallparceiro, null);
            holder = new ViewHolder();
            holder.nome = (TextView) convertView.findViewById(R.id.tvRazaoSocial);
            holder.fantasia = (TextView) convertView.findViewById(R.id.tvFantasia);
            holder.codigo = (TextView) convertView.findViewById(R.id.tvCodigo);
            holder.cpfCnpj = (TextView) convertView.findViewById(R.id.tvCPFCNPJ);
            holder.cidade = (TextView) convertView.findViewById(R.id.tvCidade);
            holder.bairro =  (TextView) convertView.findViewById(R.id.tvBairro);
            holder.endereco = (TextView) convertView.findViewById(R.id.tvEndereco);
            holder.tipoParceiro = (TextView) convertView.findViewById(R.id.tvTipoParceiro);
            holder.tabelaPreco = (TextView) convertView.findViewById(R.id.tvTabelaPreco);
            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder that was set as its tag when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text getter must return non-null because toString is called on it; the leading ""
        // turns the int getters into text, so setText(CharSequence) is called and not the
        // resource-id overload.
        holder.nome.setText(""+parceiro.getRazaoSocial().toString());
        holder.fantasia.setText(""+parceiro.getFantasia().toString());
        holder.codigo.setText(""+parceiro.getParceiro());
        holder.cpfCnpj.setText(""+parceiro.getCpfCnpj().toString());
        holder.cidade.setText(""+parceiro.getMunicipio().toString());
        holder.bairro.setText(""+parceiro.getBairro().toString());
        holder.endereco.setText(""+parceiro.getEndereco().toString());
        holder.tipoParceiro.setText(""+parceiro.getTipoParceiro());
        holder.tabelaPreco.setText(""+ parceiro.getTabelaPreco());

        // Colour and size are set again on every bind because a reused row may still show the
        // previous partner's red colour.
        setCor(parceiro);
        tamanho();

        // A new listener is set on each bind, so a reused row always acts on the partner it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only the order screen (classe 1) checks partner messages before selecting; every
                // other caller selects directly.
                if(CRUDParceiros.classe == 1){
                    buscaRestricao(parceiro.getParceiro() , parceiro);
                }else{
                    salvar(parceiro);
                }
            }
        });
        return convertView;
    }

    public void setCor(Parceiro item){
        // A null partner returns early and leaves the row's current colours unchanged.
        if (item == null)return;

        String cor = "#000000";
        // A partner with sincronizado 0 is shown in red; any other value gives black.
        if(item.getSincronizado() == 0)
            cor = "#F44336";

        holder.nome.setTextColor(Color.parseColor(cor));
        holder.fantasia.setTextColor(Color.parseColor(cor));
        holder.codigo.setTextColor(Color.parseColor(cor));
        holder.cpfCnpj.setTextColor(Color.parseColor(cor));
        holder.cidade.setTextColor(Color.parseColor(cor));
        holder.bairro.setTextColor(Color.parseColor(cor));
        holder.endereco.setTextColor(Color.parseColor(cor));
        holder.tipoParceiro.setTextColor(Color.parseColor(cor));
        holder.tabelaPreco.setTextColor(Color.parseColor(cor));
    }

    public void buscaRestricao(int parceiro, Parceiro par){
        //verifica se o parceiro é do tipo A (aviso) ou do tipo R (restrição)
        // se ver do tipo A, somente o aviso na tela será acionada
        // se for do tipo R será bloqueado o acesso

        View view2 = LayoutInflater.from(context).inflate(R.layout.mensagemrestricao, null);
        // The view is built before it is known whether a dialog is needed, and it becomes the
        // dialog's content.
        listaMensagem = (ListView) view2.findViewById(R.id.lvListaMesagemRestricao);

        //busca as mensagens do parceiro
        MensagemParceiroDAO mensagemParceiroDAO = new MensagemParceiroDAO(context, activity);
        // Stays true unless a message has type R; a single R message is enough to block selection.
        boolean aviso = true;
        // Fills the static MensagemParceiroDAO.listaMensagenParceiro, which the rest of this
        // method reads.
        mensagemParceiroDAO.buscaMensagemParceiro(parceiro);

        if(MensagemParceiroDAO.listaMensagenParceiro.size() > 0){
            ArrayList<MensagemRestricao> mensagemParceiroPOJO = new ArrayList<>();
            mensagemParceiroPOJO.clear();
            for(int i = 0; i < MensagemParceiroDAO.listaMensagenParceiro.size(); i++){
                // Only codes A and R are listed; messages with any other restriction code are left
                // out of the dialog and do not change aviso.
                if(MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString().equals("A")){
                    mensagemParceiroPOJO.add(new MensagemRestricao(
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getCodigo(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getData().toString(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getMensagem().toString(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getOperador(), null));
                }else if(MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString().equals("R")){
                    aviso = false;
                    mensagemParceiroPOJO.add(new MensagemRestricao(
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getCodigo(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getData().toString(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getMensagem().toString(),
                            MensagemParceiroDAO.listaMensagenParceiro.get(i).getOperador(), null));
                }
            }
            MensagemRestricaoAdapter listaMensagemAdapter = new MensagemRestricaoAdapter(context, mensagemParceiroPOJO, activity);
            listaMensagem.setAdapter(listaMensagemAdapter);

            // With any R message the dialog offers only Cancelar, so salvar is never reached. For
            // example, messages A and R are both listed under the title Restrição, with no OK
            // button.
            if(!aviso) {
                AlertDialog.Builder alerta;
                alerta = new AlertDialog.Builder(activity);
                alerta.setTitle("Restrição")
                        .setCancelable(false).setIcon(R.drawable.alerta_32)
                        .setView(view2)
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }) .show();
            }else{
                // With only A messages the user reads them, and OK goes on to select the partner
                // through salvar.
                AlertDialog.Builder alerta;
                alerta = new AlertDialog.Builder(activity);
                alerta.setTitle("Aviso")
                        .setCancelable(false).setIcon(R.drawable.alerta_32)
                        .setView(view2)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                salvar(par);
                            }
                        }) .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }else{
            // A partner with no messages at all is selected with no dialog.
            salvar(par);
        }
    }

    /**
     * Works in a fixed order: save the current order draft, publish the partner in static
     * variables, update the screen that classe selects, load e-mail and tax data, then close this
     * activity.
     */
    public void salvar(Parceiro par){
        try {
            SelectPedidosPOJO selectPedidosPOJO = new SelectPedidosPOJO();
            DateFormat parseFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat saidaFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date dataPedido = null;
            try {
                // The date is read from the order screen as dd/MM/yyyy and written below as
                // yyyy-MM-dd. If parsing fails, dataPedido stays null and the format call below
                // throws. The outer catch then skips saving the order, and the rest of salvar
                // still runs.
                dataPedido = new Date(parseFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String sflex = "0,00";
            ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
            // The flex balance is read from the screen only when parameter EXIBE_FLEX_PEDVENDA is
            // S; otherwise 0,00 is stored.
            String bloqueiaFlex = parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA");
            if(bloqueiaFlex.equals("S")){
                sflex = EditTextUtil.getValue(CRUDPedidos.eSaldoFlex);
            }

            selectPedidosPOJO.setCodParceiro(par.getParceiro());
            selectPedidosPOJO.setData(saidaFormat.format(dataPedido));
            selectPedidosPOJO.setDataEntrega(CRUDPedidos.ePrazoEntrega.getText().toString());
            selectPedidosPOJO.setValorProduto(CRUDPedidos.eValorProdutos.getText().toString());
            selectPedidosPOJO.setValorDesconto(CRUDPedidos.eValorDesconto.getText().toString());
            selectPedidosPOJO.setValorTotal(CRUDPedidos.eValorTotal.getText().toString());
            //codigo condicao de recebimento
            selectPedidosPOJO.setCodCondicaoRecebimento(VariavelPedidos.codigoCondRec);
            selectPedidosPOJO.setEnviado("N");
            //codigo forma de recebimento
            selectPedidosPOJO.setCodForma(VariavelPedidos.codigoForma);
            selectPedidosPOJO.setObservacao(CRUDPedidos.eMenssagem.getText().toString());
            selectPedidosPOJO.setEmailCliente(CRUDPedidos.eEmail.getText().toString());
            //codigo da tabela de preço
            selectPedidosPOJO.setCodTabelaPreco(VariavelPedidos.codigoTabela);
            selectPedidosPOJO.setRetorno("");
            selectPedidosPOJO.setCodOperador(VariavelPedidos.codigoOperacao);
            selectPedidosPOJO.setFlex(sflex);


            // An order is written only when it already has products; an empty draft is not stored.
            if(CRUDPedidos.produtoPedidos.size() > 0){
                boolean cria = false;
                // Code 0 means the order has no code yet, so gravarPedido is told to create a new
                // order rather than update one.
                if(CRUDPedidos.selectPedidosPOJO.getCodPedido() == 0){
                    cria = true;
                    //novo pedido
                }
                //gravando pedido

                PedidosDAO pedidosDAO = new PedidosDAO(context, activity);
                pedidosDAO.gravarPedido(cria, 1, CRUDPedidos.produtoPedidos, selectPedidosPOJO);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // These static fields carry the partner to the other screens after this activity finishes.
        VariavelPedidos.codigoTipoParceiro = par.getTipoParceiro();
        VariavelParceiro.codigoParceiro = par.getParceiro();
        VariavelParceiro.codigoCidade = par.getCodCidade();

        // The first configuration entry decides which name appears in the partner field; any value
        // other than RAZÃO SOCIAL or FANTASIA leaves the field unchanged.
        String parametro = VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString();
        if(parametro.equals("RAZÃO SOCIAL")){
            CRUDParceiros.eParceiro.setText(""+par.getRazaoSocial());
        }else if(parametro.equals("FANTASIA")){
            CRUDParceiros.eParceiro.setText(""+par.getFantasia());
        }


        //Classe de Pedido
        if(CRUDParceiros.classe == 1) {
            int forma = par.getForma(); //forma de recebimento
            int condicao = par.getCodcondrec(); //condicao de recebimento
            int tabelaPreco = par.getTabelaPreco(); //tabela de preco

            // Finds the payment-form spinner entry whose code equals the partner's; setting i to
            // the length ends the loop after the first match.
            for (int i = 0; i < CRUDPedidos.codigoFormaPagamento.length; i++) {
                if (Integer.valueOf(CRUDPedidos.codigoFormaPagamento[i]) == forma) {
                    CRUDPedidos.sFormaPagamento.setSelection(i);
                    i = CRUDPedidos.codigoFormaPagamento.length;

                    ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
                    // TABLET_BLOQ_CONDICAO set to S locks the spinner on the partner's value and N
                    // unlocks it; any other value leaves it as it was.
                    String parametros = parametrosDAO.selectParametros("TABLET_BLOQ_CONDICAO").toString();
                    if (parametros.equals("N")) {
                        CRUDPedidos.sFormaPagamento.setEnabled(true);
                    } else if (parametros.equals("S")) {
                        CRUDPedidos.sFormaPagamento.setEnabled(false);
                    }
                }
            }

            for (int i = 0; i < CRUDPedidos.codigoCondicaoPagar.length; i++) {
                if (Integer.valueOf(CRUDPedidos.codigoCondicaoPagar[i]) == condicao) {
                    CRUDPedidos.sCondicaoPagar.setSelection(i);
                    i = CRUDPedidos.codigoCondicaoPagar.length;

                    ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
                    String parametro2 = parametrosDAO.selectParametros("TABLET_BLOQ_CONDICAO").toString();
                    // A condition code of 0 always leaves the spinner editable, even when the
                    // parameter is S.
                    if (parametro2.equals("N") || condicao == 0) {
                        CRUDPedidos.sCondicaoPagar.setEnabled(true);
                    } else if (parametro2.equals("S")) {
                        CRUDPedidos.sCondicaoPagar.setEnabled(false);
                    }
                }
            }

            //usa a tabela do parceiro ou, se não houver, a do vendedor
            int tabelaPrecoR = tabelaPreco > 0 ? tabelaPreco : tabelaPrecoVendedor;
            // The price-table lists are rebuilt before matching, so the chosen table is present
            // whenever it exists in PrecosTabelaDAO.listaPrecosTabela.
            adicionaPrecoTabela(tabelaPrecoR);

            // Every index the loop visits is sent to setTabelaPreco, so the last call wins: the
            // matching index when one is found, otherwise the last entry.
            for (int i = 0; i < CRUDPedidos.codigoTabelaPreco.size(); i++) {
                int tabelaPrecoPedido = Integer.valueOf(CRUDPedidos.codigoTabelaPreco.get(i));
                tabelaPrecoR = tabelaPreco > 0 ? tabelaPreco : tabelaPrecoVendedor;
                ParametrosDAO parametrosDAO = new ParametrosDAO(context, activity);
                if (tabelaPrecoPedido == tabelaPrecoR) {
                    CRUDPedidos.setTabelaPreco(context, i);
                    // Setting i to the size ends the loop at the match.
                    i = CRUDPedidos.codigoTabelaPreco.size();
                    String parametro3 = parametrosDAO.selectParametros("TABLET_BLOQ_CONDICAO");
                    if (parametro3.equals("N")) {
                        CRUDPedidos.sTabelaPreco.setEnabled(true);
                    } else if (parametro3.equals("S")) {
                        CRUDPedidos.sTabelaPreco.setEnabled(false);
                    }

                    // This check runs after the condition check, so on a match the spinner stays
                    // disabled when either parameter is S.
                    String parametro4 = parametrosDAO.selectParametros("TABLET_BLOQ_TABELA_PRECO");
                    if (parametro4.equals("S")) {
                        CRUDPedidos.sTabelaPreco.setEnabled(false);
                    }
                } else {
                    CRUDPedidos.setTabelaPreco(context, i);
                    String parametro4 = parametrosDAO.selectParametros("TABLET_BLOQ_TABELA_PRECO");
                    if (parametro4.equals("S")) {
                        CRUDPedidos.sTabelaPreco.setEnabled(false);
                    } else {
                        CRUDPedidos.sTabelaPreco.setEnabled(true);
                    }
                }
            }

            //altera o parceiro do cadastro de pedido
            CRUDPedidos.eParceiro.setText("" + CRUDParceiros.eParceiro.getText().toString());
            CRUDPedidos.eCodigo.setText(""+VariavelParceiro.codigoParceiro);
            VariavelParceiroDetalhes.parceiro = par;

        }else if(CRUDParceiros.classe == 2){
            String nome = CRUDParceiros.eParceiro.getText().toString();
            CRUDPerfilFinanceiro perfilFinanceiro = new CRUDPerfilFinanceiro(context, activity);
            // The financial profile is looked up by the name shown and the partner code.
            perfilFinanceiro.buscaPerfilFinanceiro(nome, VariavelParceiro.codigoParceiro);
        }else if(CRUDParceiros.classe == 3){
            CRUDParceiros crudParceiros = new CRUDParceiros();
            crudParceiros.tituloCLiente();
        }else if(CRUDParceiros.classe == 4){
            //Relatorios
            FiltroPeriodos.eParceiro.setText(par.getRazaoSocial());
            // The report filter always gets the razão social, whatever the display setting, and
            // its name field is then locked.
            FiltroPeriodos.eCodParceiro.setText(String.valueOf(par.getParceiro()));
            FiltroPeriodos.eParceiro.setEnabled(false);
        }

        try {
            // Opens or creates the local database, and the first row found for this partner code
            // fills the order's e-mail field. Any failure is printed, and selection goes on.
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
            String sql = "SELECT EMAIL FROM PARCEIROS WHERE PARCEIROS = "+par.getParceiro();
            Cursor cur = dbGestao.rawQuery(sql, null);

            if(cur.moveToFirst() && cur != null)
                CRUDPedidos.eEmail.setText(cur.getString(0));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The order's tax settings follow the selected partner.
        CRUDPedidos.setParceiroTributacao(par.getParceiro());

        // Closes this list, so control returns to the screen that opened it.
        activity.finish();
    }
    /**
     * Keeps every table released for internet (liberarInternet S) plus the given one, with codes
     * and descriptions kept in parallel. add(0, …) inserts at the front, so the order is the
     * reverse of listaPrecosTabela. For example, tables 1 S, 2 N and 3 S with 2 given yield codes
     * 3, 2, 1; with 5 given they yield 3, 1.
     */
    private void adicionaPrecoTabela(int precoVendedor) {
        CRUDPedidos.codigoTabelaPreco.clear();
        CRUDPedidos.valorTabelaPreco.clear();
        for (int i = 0; i < PrecosTabelaDAO.listaPrecosTabela.size(); i++) {
            if (PrecosTabelaDAO.listaPrecosTabela.get(i).getLiberarInternet().equals("S") || String.valueOf(precoVendedor).equals(String.valueOf(PrecosTabelaDAO.listaPrecosTabela.get(i).getTabela()))) {
                CRUDPedidos.codigoTabelaPreco.add(0, String.valueOf(PrecosTabelaDAO.listaPrecosTabela.get(i).getTabela()));
                CRUDPedidos.valorTabelaPreco.add(0, PrecosTabelaDAO.listaPrecosTabela.get(i).getDescricao());
            }
        }
    }

    /**
     * A stored TamanhoFonte of 0 and a missing key both mean the default of 12;
     * TextView.setTextSize(float) reads the value in scaled pixels (sp).
     */
    public void tamanho(){
        pref  = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int tamanho = 12;
        if (pref.getInt("TamanhoFonte", 0) != 0)
            tamanho = pref.getInt("TamanhoFonte", 0);
        holder.nome.setTextSize(tamanho);
        holder.fantasia.setTextSize(tamanho);
        holder.codigo.setTextSize(tamanho);
        holder.cpfCnpj.setTextSize(tamanho);
        holder.cidade.setTextSize(tamanho);
        holder.bairro.setTextSize(tamanho);
        holder.endereco.setTextSize(tamanho);
        holder.tipoParceiro.setTextSize(tamanho);
        holder.tabelaPreco.setTextSize(tamanho);
    }

}
