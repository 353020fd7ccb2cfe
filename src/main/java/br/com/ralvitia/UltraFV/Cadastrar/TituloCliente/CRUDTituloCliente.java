/*
 * Opens a dialog for a client's titles. It holds fields for the partner and for the overdue,
 * upcoming and total amounts, a one-row menu list and a content list. These views are static
 * fields, so any code that reads them shares them. Picking a partner starts the CRUDParceiros
 * activity with classe set to 3. Once the dialog is shown, a partner code already entered in
 * CRUDPedidos.eCodigo is carried over, and when it is positive CRUDParceiros.tituloCLiente is
 * called.
 */
package br.com.ralvitia.UltraFV.Cadastrar.TituloCliente;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.CRUDParceiros;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.TituloCliente.Adapter.MenuTituloClienteAdapter;
import br.com.ralvitia.UltraFV.model.TituloCliente;
import br.com.ralvitia.UltraFV.util.FormatUtils;

import java.util.ArrayList;

public class CRUDTituloCliente {

    public static EditText eCodigo;
    public static EditText eNome;
    public static EditText eVencido;
    public static EditText eAVencer;
    public static EditText eTotal;
    public static ListView lMenu;
    public static ListView lConteudo;
    public ImageButton ibParceiro;

    /**
     * These are static but set by the constructor, so each new instance replaces the context and
     * activity seen by every listener and every other reader.
     */
    public static Context context;
    public static Activity activity;

    public AlertDialog alertDialog;

    public CRUDTituloCliente(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void montaTela() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.titulosdocliente, null);

        ibParceiro = (ImageButton) v.findViewById(R.id.ibParceiroTituloCliente);
        eNome = (EditText) v.findViewById(R.id.etNomeParceiroTituloCliente);
        eCodigo = (EditText) v.findViewById(R.id.etCodigoParceiroTituloCliente);
        eVencido = (EditText) v.findViewById(R.id.etVencidoTituloCliente);
        eAVencer = (EditText) v.findViewById(R.id.etAVencerTituloCliente);
        eTotal = (EditText) v.findViewById(R.id.etTotalTituloCliente);
        lMenu = (ListView) v.findViewById(R.id.lvListaMenuTituloCliente);
        lConteudo = (ListView) v.findViewById(R.id.lvListaTituloCliente);

        ArrayList<TituloCliente> list = new ArrayList<>();
        // The menu list always receives exactly one item, built from this placeholder record.
        list.add(new TituloCliente(0,0,"££MENU¢¢",
                0,"","","","",0,"","",""));
        lMenu.setAdapter(new MenuTituloClienteAdapter(context, list, activity));

        // The totals start at zero, in comma-decimal text, before any partner is loaded.
        eVencido.setText("0,00");
        eAVencer.setText("0,00");
        eTotal.setText("0,00");

        // Tapping the name field and tapping the partner button do the same thing: set
        // CRUDParceiros.classe to 3 and start that activity from the stored activity.
        eNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRUDParceiros.classe = 3;
                Intent i = new Intent(v.getContext(), CRUDParceiros.class);
                activity.startActivity(i);
            }
        });

        ibParceiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRUDParceiros.classe = 3;
                Intent i = new Intent(v.getContext(), CRUDParceiros.class);
                activity.startActivity(i);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setTitle("Titulos do cliente")
                .setView(v)
                .setCancelable(false)
                .setIcon(R.drawable.titulo_32)
                .setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        // The partner lookup below runs only after the dialog is on screen.
        alertDialog = builder.show();

        int codigoParceiro = 0;

        // If the order screen's code field has not been created, the code stays 0. Otherwise its
        // text goes through FormatUtils.stringToIntDef with 0 as the default argument.
        if(CRUDPedidos.eCodigo != null)
            codigoParceiro = FormatUtils.stringToIntDef(CRUDPedidos.eCodigo.getText().toString(), 0);

        // The code is stored even when it is 0, so any code left from an earlier partner is
        // overwritten.
        VariavelParceiro.codigoParceiro = codigoParceiro;

        // Only a positive code calls tituloCLiente. With 0 the total fields keep their 0,00 text.
        if (codigoParceiro > 0) {
            CRUDParceiros crudParceiros = new CRUDParceiros();
            crudParceiros.tituloCLiente();
        }

    }

}
