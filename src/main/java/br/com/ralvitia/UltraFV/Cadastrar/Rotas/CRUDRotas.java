/*
 * Builds the day's route screen: it writes today's date into the header, loads today's stops into
 * RotasDAO.listaRotas, finds the next pending stop, and attaches a RotasAdapter.
 * verificaProximoRota must run after selecionaRotas because it reads the list that call fills. Its
 * static priorities are read by RotasAdapter for the grey icon and the sequence lock.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Rotas;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import br.com.ralvitia.UltraFV.Activity.UltraGestaoFVActivity;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.Adapter.RotasAdapter;
import br.com.ralvitia.UltraFV.DAO.RotasDAO;
import br.com.ralvitia.UltraFV.model.Rota;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CRUDRotas  {

    private Context context;

    private Activity activity;

    public CRUDRotas() {
    }

    public CRUDRotas(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Static state shared with RotasAdapter: the next stop's priorities and the position of the
     * stop chosen for an order or justification.
     */
    public static int idPrioridadeParceiro, idPrioridadeCidade, posicaoRotaSelecionada;

    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public void MontaRota() {
        Date data = new Date();

        String dataAtual = dateFormat.format(data);

        UltraGestaoFVActivity.dataR.setText(dataAtual);
        UltraGestaoFVActivity.dataR.setTextColor(Color.BLACK);

        new RotasDAO(context, activity).selecionaRotas(dataAtual);

        verificaProximoRota(dataAtual);

        // Any exception while setting the adapter is ignored, so the screen keeps its previous
        // list.
        try {
            UltraGestaoFVActivity.conteudoMenu.setAdapter(new RotasAdapter(context, RotasDAO.listaRotas, activity));
        } catch (Exception e) {}
    }

    /**
     * Picks the first stop in list order with no order, no justification and today's date. If no
     * stop matches, both are set to size + 1; with 5 stops all done that is 6, which matches no
     * row. An empty list leaves both at 0.
     */
    public void verificaProximoRota(String dataAtual) {
        idPrioridadeParceiro = 0;
        idPrioridadeCidade = 0;

        for (Rota rota : RotasDAO.listaRotas) {
            if (rota.getPedido().equals("0") && rota.getJustificatica() == 0 && rota.data.equals(dataAtual)) {
                idPrioridadeParceiro = rota.getPrioridadeParceiro();
                idPrioridadeCidade   = rota.getPrioridadeCidade();
                break;
            } else {
                idPrioridadeParceiro = RotasDAO.listaRotas.size() + 1;
                idPrioridadeCidade = RotasDAO.listaRotas.size() + 1;

            }
        }
    }
}
