/*
 * Shows the day's route stops in a list, shading each row and choosing its status icon from
 * justification, order status and the next pending stop that CRUDRotas keeps in static fields. A
 * tap passes three guards (shown date is today, optional sequence lock, no order yet) and then
 * offers to place an order or justify the visit. Choosing an order runs buscaRestricao, which
 * lists the partner's messages and either allows or blocks going on to salvar. salvar fills static
 * order variables and opens CRUDPedidos. A long tap opens the partner detail screen instead.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Rotas.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Activity.VariavelMenuGestaoFV;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Adapter.Mensagem.MensagemRestricaoAdapter;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes.ParceiroDetalheCRUD;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes.VariavelParceiroDetalhes;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.Justificativa.CRUDJustificativa;
import br.com.ralvitia.UltraFV.DAO.MensagemParceiroDAO;
import br.com.ralvitia.UltraFV.DAO.ParametrosDAO;
import br.com.ralvitia.UltraFV.DAO.ParceirosDAO;
import br.com.ralvitia.UltraFV.model.MensagemRestricao;
import br.com.ralvitia.UltraFV.model.Rota;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RotasAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    ViewHolder holder;

    public List<Rota> rotas;

    public Context context;

    public LayoutInflater mInflater;

    public Activity activity;

    public ListView listaMensagem;

    /**
     * Same pattern CRUDRotas uses to write UltraGestaoFVActivity.dataR, so a tap's date check
     * passes only while the shown date is today.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    private ParametrosDAO parametrosDAO;

    /**
     * Read once in the constructor; a changed parameter takes effect only with a new adapter.
     */
    private boolean bloqSeqRota;

    public RotasAdapter(Context context, List<Rota> rotas, Activity activity) {
        this.context  = context;
        mInflater     = LayoutInflater.from(context);
        this.rotas    = rotas;
        this.activity = activity;

        parametrosDAO = new ParametrosDAO(context);
        // Only the exact value "S" turns the sequence lock on; any other value leaves it off.
        bloqSeqRota = parametrosDAO.getValorParametro("TABLET_BLOQ_SEQ_ROTA").equals("S") ? true : false;
    }

    /**
     * Until setRotas replaces it, rotas is the list object passed to the constructor, so this also
     * grows the caller's list.
     */
    public void addItem(Rota rota) {
        rotas.add(rota);
        notifyDataSetChanged();
    }

    public int getCount() {
        return rotas.size();
    }

    public Object getItem(int posicao) {
        return rotas.get(posicao);
    }

    /**
     * The id is the partner code, so two stops for the same partner get the same id.
     */
    public long getItemId(int posicao) {
        return rotas.get(posicao).getParceiro();
    }

    /**
     * Reuses a recycled row through the ViewHolder in its tag, then rebinds every field and both
     * listeners so a recycled row acts on its current stop and position.
     */
    public View getView(final int posicao, View view, ViewGroup arg2) {
        final Rota rota = rotas.get(posicao);

        if (view == null) {
            view = mInflater.inflate(R.layout.rotasdetalhelista, null);

            holder = new ViewHolder();

            holder.status = (ImageView) view.findViewById(R.id.ivStatusRota);

            holder.seguencia = (TextView)view.findViewById(R.id.tvSequenciaRota);
            holder.parceiro = (TextView)view.findViewById(R.id.tvParceiroRota);
            holder.cidade = (TextView)view.findViewById(R.id.tvCidadeRota);
            holder.bairro = (TextView)view.findViewById(R.id.tvBairroRota);
            holder.telefone = (TextView)view.findViewById(R.id.tvTelefoneRota);
            holder.endereco = (TextView)view.findViewById(R.id.tvEnderecoRota);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set a colour because a recycled row keeps the colour of the stop it showed
        // before.
        if (rota.isCor()) {
            view.setBackgroundColor(Color.parseColor("#D5D7DB"));
        } else{
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));

        }

        //ÍCONE DE STATUS
        // Justificado - Roxo

        //PEDIDO REALIZADO, CONFORME O STATUS
        // 0 - Azul
        // 1 - Verde
        // 2 - Amarelo
        // 3 - Vermelho

        if (rota.getJustificatica() != 0) {
            holder.status.setImageResource(R.drawable.purple_32);

        } else if (rota.getPedido().compareTo("0") != 0 ) {
            switch (rota.getStatus()) {
                case 0: holder.status.setImageResource(R.drawable.blue_32);
                        break;

                case 1: holder.status.setImageResource(R.drawable.green_32);
                        break;

                case 2: holder.status.setImageResource(R.drawable.yellow_32);
                        break;

                case 3: holder.status.setImageResource(R.drawable.red_32);
                        break;
            }

        //CINZA PROXIMO PARCEIRO A SER VISITADO
        } else if (rota.getPrioridadeCidade() == CRUDRotas.idPrioridadeCidade) {
            // Grey marks only the stop whose city and partner priorities both match the next stop;
            // with next stop 2-3, row 2-3 is grey and row 2-4 shows no icon. Resource 0 clears any
            // icon left on a recycled row.
            if (rota.getPrioridadeParceiro() == CRUDRotas.idPrioridadeParceiro) {
                holder.status.setImageResource(R.drawable.grey_32);
            } else {
                holder.status.setImageResource(0);
            }

        } else {
            holder.status.setImageResource(0);
        }

        // Shows the position as city priority, dash, partner priority, e.g. "2-3".
        holder.seguencia.setText(String.valueOf(rota.getPrioridadeCidade()) + "-" + String.valueOf(rota.getPrioridadeParceiro()));

        // Each bind overwrites the shared static partner, so afterwards it holds the last row
        // drawn rather than a chosen one; this is why the long click loads it again.
        VariavelParceiroDetalhes.parceiro = new ParceirosDAO(context, activity).selecionaTabelaParceiroCodigo(rota.getParceiro());

        holder.parceiro.setText(rota.getFantasia() + " / " + rota.getRazaoSocial());
        holder.cidade.setText(rota.getNomeCidade());
        holder.bairro.setText(VariavelParceiroDetalhes.parceiro.getBairro());
        holder.endereco.setText(rota.getEndereco());
        holder.telefone.setText(rota.getTelefone());

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The current date, in dd/MM/yyyy form, must equal the text in dataR, so routes
                // for another shown date are read-only here.
                Date data = new Date();

                //SÓ REGISTRAR PEDIDO NA DATA ATUAL
                if (!dateFormat.format(data).equals(UltraGestaoFVActivity.dataR.getText().toString())) {
                    Toast.makeText(context, "Não é possivel registrar um pedido para esta data.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // With the lock on, only the next pending stop is accepted; with next stop 1-2,
                // tapping 1-3 or 2-2 is refused.
                if (bloqSeqRota) {
                    //SÓ PODE REGISTRAR PEDIDO SE ESTIVER SEGUINDO A SEQUENCIA CORRETA DA ROTA DO DIA PARA PARCEIRO E CIDADE
                    if ((CRUDRotas.idPrioridadeCidade != rota.getPrioridadeCidade()) || (CRUDRotas.idPrioridadeParceiro != rota.getPrioridadeParceiro())) {
                        Toast.makeText(context, "Parceiro fora da rota de parceiro/cidades.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // APENAS REALIZAR PEDIDO CASO SEJA NOVO PEDIDO
                if (!rota.getPedido().equals("0")) {
                    // A pedido value of "0" means no order yet; any other value blocks a new one.
                    Toast.makeText(context, "Pedido já realizado.", Toast.LENGTH_SHORT).show();
                    return;
                }

                new AlertDialog.Builder(activity)
                        .setTitle("Informação")
                        .setCancelable(false)
                        .setMessage("Deseja Realizar o pedido ou justificar? ")
                        .setIcon(R.drawable.pedido_32)
                        .setPositiveButton("Pedido", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen position is stored before going on, because salvar
                                // and the justification screen reach the selected stop through
                                // this static field.
                                CRUDRotas.posicaoRotaSelecionada = posicao;
                                buscaRestricao(rota.getParceiro(), rota, posicao);
                            }
                        })
                        .setNeutralButton("Justificar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                CRUDRotas.posicaoRotaSelecionada = posicao;
                                // The justification screen is opened after posicaoRotaSelecionada
                                // is set, so it works on this stop.
                                new CRUDJustificativa(context, activity).montaTela();
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })

                        .show();
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //Atualiza Parceiro
                VariavelParceiroDetalhes.parceiro = new ParceirosDAO(context, activity).selecionaTabelaParceiroCodigo(rota.getParceiro());

                new ParceiroDetalheCRUD(context, activity).telaParceiroDetalhes();

                return false;
            }
        });
        return view;
    }

    /**
     * Loads the partner's messages into the static MensagemParceiroDAO.listaMensagenParceiro and
     * shows them before an order. With no messages it goes straight to salvar. Only codes "A"
     * (warning) and "R" (restriction) are listed; other codes are dropped. One "R" switches to a
     * dialog that has only Cancel, so no order can be placed. If every message is "A", OK
     * continues to salvar. For example, messages A and R block the order, while A and A allow it.
     */
    public void buscaRestricao(int parceiro, Rota rota, int posicao) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.mensagemrestricao, null);

        listaMensagem = (ListView) view.findViewById(R.id.lvListaMesagemRestricao);

        new MensagemParceiroDAO(context, activity).buscaMensagemParceiro(parceiro);

        // A non-empty list that holds neither "A" nor "R" keeps apenasAviso true, so the warning
        // dialog opens with an empty list and an OK that continues.
        if (MensagemParceiroDAO.listaMensagenParceiro.size() > 0) {
            final ArrayList<MensagemRestricao> list = new ArrayList<>();
            list.clear();
            boolean apenasAviso = true;

            for (int i = 0; i < MensagemParceiroDAO.listaMensagenParceiro.size(); i++) {
                if (MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString().equals("A")) {
                    list.add(new MensagemRestricao(MensagemParceiroDAO.listaMensagenParceiro.get(i).getCodigo(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getData().toString(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getMensagem().toString(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getOperador(), null));

                } else if (MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString().equals("R")) {
                    list.add(new MensagemRestricao(MensagemParceiroDAO.listaMensagenParceiro.get(i).getCodigo(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getData().toString(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getRestricao().toString(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getMensagem().toString(), MensagemParceiroDAO.listaMensagenParceiro.get(i).getOperador(), null));

                    apenasAviso = false;
                }
            }

            // The list view sits inside the inflated layout that becomes the dialog body below, so
            // it is filled before the dialog is shown.
            listaMensagem.setAdapter(new MensagemRestricaoAdapter(context, list, activity));

            if (apenasAviso) {
                new AlertDialog.Builder(activity)
                        .setTitle("Aviso")
                        .setCancelable(false)
                        .setIcon(R.drawable.alerta_32)
                        .setView(view)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                salvar(rota, posicao);
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();

            } else {
                new AlertDialog.Builder(activity)
                        .setTitle("Restrição")
                        .setCancelable(false)
                        .setIcon(R.drawable.alerta_32)
                        .setView(view)
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        } else {
            salvar(rota, posicao);
        }
    }

    /**
     * Sets the static state the order screen reads (not editing, product position -1, partner code
     * and display name, selected stop), then starts CRUDPedidos.
     */
    public void salvar (Rota rota, int posicao) {
        VariavelMenuGestaoFV.editarPedido = false;

        VariavelPedidos.posicaoProdutoPedido = -1;

        VariavelPedidos.codigoParceiroRota = rota.getParceiro();

        // The display name follows the first configuration row: "RAZÃO SOCIAL" uses the company
        // name and "FANTASIA" the trade name. Any other value leaves nomeParceiroRota as it was
        // before.
        if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("RAZÃO SOCIAL")) {
            VariavelPedidos.nomeParceiroRota = rota.getRazaoSocial();
        } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().toString().equals("FANTASIA")) {
            VariavelPedidos.nomeParceiroRota = rota.getFantasia();
        }

        CRUDRotas.posicaoRotaSelecionada = posicao;

        Intent intent = new Intent(context, CRUDPedidos.class);
        activity.startActivity(intent);
    }

    /**
     * Copies into a new list, so later changes to the argument don't reach the adapter and addItem
     * no longer changes the caller's list.
     */
    public void setRotas(List<Rota> rota) {
        this.rotas = new ArrayList<Rota>(rota);
        notifyDataSetChanged();
    }

    /**
     * Holds a row's child views so a recycled row is rebound without looking up each view by id
     * again.
     */
    static class ViewHolder {
        ImageView status;
        TextView seguencia;
        TextView parceiro;
        TextView cidade;
        TextView bairro;
        TextView telefone;
        TextView endereco;
    }
}
