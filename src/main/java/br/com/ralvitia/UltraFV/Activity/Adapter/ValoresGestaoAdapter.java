/*
 * Builds the list rows for orders on a management screen, each showing the partner name, order
 * number, date, total, status and, optionally, a flex value, plus a colored icon for the send and
 * return state. getView inflates a row or reuses a recycled one through the ViewHolder. On each
 * call it reads parameters from ParametrosDAO and ConfiguracaoLocalDAO. It highlights the row
 * whose position equals the static VariavelMenuGestaoFV.pedidoSelecionado. A click writes the
 * chosen order into those statics and puts new adapters on UltraGestaoFVActivity.conteudoMenu,
 * which is how the highlight moves. A long click shows the order's return message in a dialog.
 */
package br.com.ralvitia.UltraFV.Activity.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.DetalhesPedidos.CRUDDetalhePedido;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;
import br.com.ralvitia.UltraFV.model.SelectPedidosPOJO;

import java.util.List;

public class ValoresGestaoAdapter extends BaseAdapter{

    public Context context;
    public LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list reference, so addItem changes the caller's list
     * too, and the rows reflect whatever that list holds.
     */
    public List<SelectPedidosPOJO> selectPedidosPOJO;
    public Activity activity;
    ParametrosDAO parametrosDAO;
    private ReusableMethods reusableMethods;


    /**
     * Caches the views of one row and is stored as the row's tag, so recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder{
        ImageView status;
        TextView parceiro;
        TextView codigo;
        TextView data;
        TextView valor;
        TextView statusPedido;
        TextView flex;
    }

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound; the
     * click listeners use the captured pedido and position instead.
     */
    ViewHolder holder;

    public ValoresGestaoAdapter(Context context, List<SelectPedidosPOJO> selectPedidosPOJO, Activity activity){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.selectPedidosPOJO = selectPedidosPOJO;
        this.activity = activity;
        parametrosDAO = new ParametrosDAO(context, activity);
        reusableMethods = new ReusableMethods(context, activity);
    }

    /**
     * Appends to the backing list and calls notifyDataSetChanged so the ListView asks for getCount
     * and getView again.
     */
    public void addItem(final SelectPedidosPOJO item) {
        selectPedidosPOJO.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        //Conta a quantidade de itens da lista
        return selectPedidosPOJO.size();
    }

    @Override
    public Object getItem(int position) {
        return selectPedidosPOJO.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The numeric order code serves as the row id.
        return selectPedidosPOJO.get(position).getCodPedido();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final SelectPedidosPOJO pedido = selectPedidosPOJO.get(position);

        // There is no recycled view, so a row is inflated and its holder is filled once.
        if(convertView == null){
            rowView = mInflater.inflate(R.layout.listadetalheallpedidos, null);
            holder = new ViewHolder();

            holder.status = (ImageView) rowView.findViewById(R.id.ivStatusPedido);
            holder.parceiro = (TextView) rowView.findViewById(R.id.tvNomeParceiro);
            holder.codigo = (TextView) rowView.findViewById(R.id.tvCodigoPedido);
            holder.data = (TextView) rowView.findViewById(R.id.tvDataPedido);
            holder.valor = (TextView) rowView.findViewById(R.id.tvValorPedido);
            holder.statusPedido = (TextView) rowView.findViewById(R.id.tvStatusPedido);

            // The flex view is looked up only when EXIBE_FLEX_PEDVENDA is "S", so holder.flex
            // stays null otherwise; the later flex steps repeat the same check before they touch
            // it.
            if(parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                holder.flex = (TextView) rowView.findViewById(R.id.tvFlex);
            }

            holder.parceiro.setTextColor(Color.BLACK);
            holder.codigo.setTextColor(Color.BLACK);
            holder.data.setTextColor(Color.BLACK);
            holder.valor.setTextColor(Color.BLACK);
            holder.statusPedido.setTextColor(Color.BLACK);
            if(parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {
                holder.flex.setTextColor(Color.BLACK);
            }

            // Keeps the holder on the row, so the else branch can get it back when Android hands
            // this row over as convertView.
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder) rowView.getTag();
        }

        //Cor da linha de fundo selecionada
        if(position == VariavelMenuGestaoFV.pedidoSelecionado){
            // The position saved by the click listener gets grey, and every other position is
            // reset to white, because a recycled row may still carry the grey from an earlier
            // position.
            rowView.setBackgroundColor(Color.parseColor("#D5D7DB"));
        }else {
            rowView.setBackgroundColor(Color.WHITE);
        }

        //Informa o status de enviado
        if(pedido.getEnviado().equals("S")){
            // Icon order: a sent order gets green. A not-sent order with an empty return gets blue
            // when concluded and yellow when not. A not-sent order with a return other than "OK"
            // gets red. A not-sent order whose return is "OK" gets no image from this block.
            holder.status.setImageResource(R.drawable.green_32);
        }else if(pedido.getEnviado().equals("N")){
            if(pedido.getRetorno().equals("")){
                if(pedido.getPedidoConcluido().equals("S")){
                    holder.status.setImageResource(R.drawable.blue_32);
                }else if(pedido.getPedidoConcluido().equals("N")){
                    holder.status.setImageResource(R.drawable.yellow_32);
                }
            }else if(pedido.getRetorno().compareTo("OK")!=0){
                holder.status.setImageResource(R.drawable.red_32);
            }
        }

        //Muda o icone conforme status do pedido
        if(pedido.getStatus().equalsIgnoreCase("CANCELADO")||pedido.getStatus().equalsIgnoreCase("SUSPENSO")){
            // A cancelled or suspended status, matched without regard to case, replaces whatever
            // icon was set above with orange.
            holder.status.setImageResource(R.drawable.orange_32);
        }

        //Informa o nome / razao social
        if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")) {
            // The first configuration entry picks the label: "RAZÃO SOCIAL" shows razaoSocial and
            // "FANTASIA" shows fantasia; any other value leaves the text as it was. The "" +
            // concatenation turns a null into the text "null".
            holder.parceiro.setText("" + pedido.getRazaoSocial());
        }else if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")){
            holder.parceiro.setText("" + pedido.getFantasia());
        }

        //Informe o codigo do pedido
        if(pedido.getNumPedido()!=null && !pedido.getNumPedido().equals("")){
            // numPedido is shown when it is non-null and non-empty; otherwise the numeric
            // codPedido is shown as text.
            holder.codigo.setText(pedido.getNumPedido());
        }else{
            holder.codigo.setText(String.valueOf(pedido.getCodPedido()));
        }

        //Informa a data
        holder.data.setText(pedido.getData());

        //Informa o valor do pedido

        String cfgCalculaTributacoes = "N";
        // CALCULA_TRIBUTACOES is read from local configuration on every getView call; when it is
        // missing, the value stays "N".
        ConfiguracaoLocal cfg = new ConfiguracaoLocalDAO(context).findConfigByParam("CALCULA_TRIBUTACOES");
        if(cfg!=null)
            cfgCalculaTributacoes = cfg.getValor();

        boolean calculaTributacoes = false;
        calculaTributacoes = cfgCalculaTributacoes.equals("S");
        // Even without that setting, an order whose status is exactly SINCRONIZADO or DIGITADO
        // (case-sensitive) shows taxes added when its ST or IPI value is positive.
        if(!calculaTributacoes){
            if(pedido.getStatus().equals("SINCRONIZADO") || pedido.getStatus().equals("DIGITADO")) {
                if (pedido.getValorST() > 0.00 || pedido.getValorIPI() > 0.00){
                    calculaTributacoes = true;
                }
            }
        }

        if (calculaTributacoes) {
            Double total = 0.00;
            // Adds ST and IPI to the parsed total, e.g. 100.00 + 5.00 + 2.50 = 107.50. That sum is
            // formatted to two decimals and then passed through formataPrecoString; String.format
            // takes its decimal separator from the device's default locale.
            total = ReusableMethods.formataPrecoDouble(pedido.getValorTotal()) + pedido.getValorST() + pedido.getValorIPI();
            holder.valor.setText(ReusableMethods.formataPrecoString(String.format("%.2f", total), 2, true));
        } else {
            // Without taxes, the stored total string goes straight to the formatter.
            holder.valor.setText(ReusableMethods.formataPrecoString(pedido.getValorTotal(), 2, true));
        }

        // Informa o status
        holder.statusPedido.setText(""+pedido.getStatus().toString());

        // Informa o valor do flex do pedido
        if(parametrosDAO.selectParametros("EXIBE_FLEX_PEDVENDA").equals("S")) {

            String flex;
            if(pedido.getFlex() == null) {
                // An order with no flex value shows "0,00".
                flex = "0,00";
            } else {
                flex = pedido.getFlex();
            }

            holder.flex.setText("Flex: "+flex);
        }

        //Seleciona a linha
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches save the position, codPedido and md5 into VariavelMenuGestaoFV and
                // rebuild the adapter so the highlight moves. Only orders whose enviado value is
                // not "N" also open the order detail through CRUDDetalhePedido. novaTela is set
                // before montaLayout, so more clicks open nothing while the flag stays true.
                if(pedido.getEnviado().toString().equals("N")){
                    VariavelMenuGestaoFV.pedidoSelecionado = position;
                    VariavelMenuGestaoFV.codigoPedido = pedido.getCodPedido();
                    VariavelMenuGestaoFV.codigoMd5 = pedido.getMd5();
                    UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(
                            VariavelMenuGestaoFV.context, VariavelMenuGestaoFV.selectPedidosPOJOs, VariavelMenuGestaoFV.activity));
                    // Scrolls the rebuilt list to the clicked position.
                    UltraGestaoFVActivity.conteudoMenu.setSelection(position);
                }else {
                    VariavelMenuGestaoFV.pedidoSelecionado = position;
                    VariavelMenuGestaoFV.codigoPedido = pedido.getCodPedido();
                    VariavelMenuGestaoFV.codigoMd5 = pedido.getMd5();
                    UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(
                            VariavelMenuGestaoFV.context, VariavelMenuGestaoFV.selectPedidosPOJOs, VariavelMenuGestaoFV.activity));

                    if (!VariavelMenuGestaoFV.novaTela) {
                        VariavelMenuGestaoFV.novaTela = true;
                        CRUDDetalhePedido crudDetalhePedido = new CRUDDetalhePedido(VariavelMenuGestaoFV.context,
                                VariavelMenuGestaoFV.activity);
                        crudDetalhePedido.montaLayout(pedido.getCodPedido());
                    }
                }
                // This activity instance is created only to call its search methods. The list is
                // then rebuilt again from the current text in busca, filtered by razão social or
                // fantasia depending on the configuration, and this replaces the adapter set just
                // above.
                UltraGestaoFVActivity ultraGestaoFVActivity = new UltraGestaoFVActivity();
                if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")){
                    UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(
                            context, ultraGestaoFVActivity.procurarParceirosRazaoSocial(
                            UltraGestaoFVActivity.busca.getText().toString(), VariavelMenuGestaoFV.selectPedidosPOJOs), activity));
                }else if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")){
                    UltraGestaoFVActivity.conteudoMenu.setAdapter(new ValoresGestaoAdapter(
                            context, ultraGestaoFVActivity.procurarParceirosFantasia(
                            UltraGestaoFVActivity.busca.getText().toString(), VariavelMenuGestaoFV.selectPedidosPOJOs), activity));
                }
                UltraGestaoFVActivity.conteudoMenu.setSelection(position);
            }
        });

        //Seleciona a linha e exibe mensagem
        rowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The dialog appears only when the return text is neither empty nor "OK".
                // Returning false marks the long press as not handled, so Android also runs the
                // normal click listener when the finger lifts.
                if (!(pedido.getRetorno().toString().compareTo("") == 0)) {
                    if (!(pedido.getRetorno().toString().compareTo("OK") == 0)) {
                        // Not cancelable, so only the Sair button closes the dialog.
                        new AlertDialog.Builder(activity)
                                .setTitle("Informação")
                                .setCancelable(false)
                                .setIcon(R.drawable.info_32)
                                .setMessage(pedido.getRetorno())
                                .setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                })
                                .show();
                    }
                }
                return false;
            }
        });

        return rowView;
    }


}
