/*
 * Builds the justification dialog for the route selected in CRUDRotas and writes the chosen
 * justification onto that route. montaTela loads the records through JustificativaDAO and shows
 * them with JustificativaAdapter. It then relies on the adapter's row click to fill the static
 * codigoJustificativa. Salvar writes that code and the current timestamp into the matching ROTAS
 * rows of the local SQLite database, then rebuilds the route screen. Cancelar only closes the
 * dialog. Both buttons, on closing, reset CRUDRotas.posicaoRotaSelecionada to -1.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Rotas.Justificativa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.CRUDRotas;
import br.com.ralvitia.UltraFV.Cadastrar.Rotas.Justificativa.Adapter.JustificativaAdapter;
import br.com.ralvitia.UltraFV.DAO.JustificativaDAO;
import br.com.ralvitia.UltraFV.DAO.RotasDAO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CRUDJustificativa {

    /**
     * Static so that JustificativaAdapter can replace this list's adapter after a row click.
     */
    public static ListView lvJustificativa;

    /**
     * Code of the picked justification, set by the adapter's click handler. A value of 0 means
     * nothing has been picked and blocks saving.
     */
    public static int codigoJustificativa;
    public SQLiteDatabase dbGestao;
    View textEntryView = null;
    public Context context;
    public Activity activity;
    public String NOME_BANCO = "UltraGestaoFV.db";
    /**
     * Format of the timestamp written into DATA_VISITA, down to milliseconds.
     */
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

    public Button bCancelar;
    public Button bSalvar;

    public AlertDialog alertDialog;

    public CRUDJustificativa(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void montaTela() {

        // Reset so that a code picked in an earlier opening of the dialog cannot be saved without
        // a new choice.
        codigoJustificativa = 0;

        AlertDialog.Builder builder;

        LayoutInflater inflater = LayoutInflater.from(context);
        textEntryView = inflater.inflate(R.layout.justificatica, null);
        lvJustificativa = (ListView) textEntryView.findViewById(R.id.lvListaJustificativa);

        bCancelar = (Button) textEntryView.findViewById(R.id.ibCancelar);
        bSalvar = (Button) textEntryView.findViewById(R.id.ibSalvar);

        JustificativaDAO justificativaDAO = new JustificativaDAO(context, activity);
        // Fills the static JustificativaDAO.listaJustificativas, the same list the adapter and its
        // click handler read.
        justificativaDAO.selecionaJustificativa();

        lvJustificativa.setAdapter(new JustificativaAdapter(context, JustificativaDAO.listaJustificativas, activity));

        builder = new AlertDialog.Builder(activity);
        builder
                .setTitle("Justificativa")
                .setView(textEntryView)
                .setCancelable(false)
                .setIcon(R.drawable.rota_48);


        bSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Zero is the value montaTela sets before any pick. In that case the toast below
                // asks for a choice and nothing is written.
                if (codigoJustificativa != 0) {

                    dbGestao = context.openOrCreateDatabase(NOME_BANCO, android.content.Context.MODE_PRIVATE, null);
                    ContentValues cv = new ContentValues();
                    Date date = new Date();
                    String data = dateFormat.format(date);

                    cv.put("JUSTIFICATIVA", codigoJustificativa);
                    cv.put("DATA_VISITA", data);

                    // Index into RotasDAO.listaRotas of the route the justification applies to.
                    // All six WHERE values come from that entry, so the update hits every ROTAS
                    // row that matches the route, date, partner, city and their priorities.
                    int posicao = CRUDRotas.posicaoRotaSelecionada;

                    dbGestao.update
                            (
                                    "ROTAS",
                                    cv,
                                    "ROTA = ? AND DATA = ? AND PRIORIDADE_PARCEIRO = ? AND PARCEIRO = ? AND PRIORIDADE_CIDADE = ? AND CIDADE = ?",
                                    new String[]{
                                            String.valueOf(RotasDAO.listaRotas.get(posicao).getRota()),
                                            RotasDAO.listaRotas.get(posicao).getData(),
                                            String.valueOf(RotasDAO.listaRotas.get(posicao).getPrioridadeParceiro()),
                                            String.valueOf(RotasDAO.listaRotas.get(posicao).getParceiro()),
                                            String.valueOf(RotasDAO.listaRotas.get(posicao).getPrioridadeCidade()),
                                            String.valueOf(RotasDAO.listaRotas.get(posicao).getCidade())
                                    }

                            );

                    // The database is opened for each save and closed right after the update.
                    dbGestao.close();

                    alertDialog.cancel();

                    // The route screen is rebuilt only after the row is written and the dialog is
                    // closed.
                    CRUDRotas crudRotas = new CRUDRotas(context, activity);
                    crudRotas.MontaRota();

                    CRUDRotas.posicaoRotaSelecionada = -1;
                } else {
                    Toast.makeText(context, "Informe uma justificativa antes de salvar.", Toast.LENGTH_LONG).show();
                }

            }
        });

        bCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CRUDRotas.posicaoRotaSelecionada = -1;
                alertDialog.cancel();

            }
        });


        // alertDialog is assigned only here. The button listeners use it, and it is already set by
        // the time any click can run.
        alertDialog = builder.show();
    }
}
