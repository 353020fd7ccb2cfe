/*
 * Shows a dialog where the user picks whether the partner list in CRUDParceiros is filtered by
 * razão social or by fantasia, and whether name search uses the LIKE mode kept in the CONFIGURACAO
 * table. telaFitro reads the stored LIKE value to preselect a radio button, shows the dialog and
 * wires both filter buttons. Each filter button sets VariavelParceiro.filtro, clears and relabels
 * the static views of CRUDParceiros, then calls fechar. fechar saves the radio choice and
 * dismisses the dialog, so telaFitro must run first.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Parceiro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;

import java.util.ArrayList;

public class FiltroParceiros {

    public Context context;
    public Activity activity;
    /**
     * Set only by telaFitro from alerta.show(), so it is null until the dialog has been shown.
     */
    public DialogInterface dialogInterface;

    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String NOME_CONFIGURACAO = "CONFIGURACAO";

    public RadioGroup rgGlobal;
    public RadioButton rbGlobalSim, rbGlobalNao;
    public Button bFiltroRazao, bFiltroFantasia;

    /**
     * Holds at most one entry, rebuilt from the first CONFIGURACAO row; only its LIKE field
     * carries data, the rest are zeros and empty strings.
     */
    public ArrayList<ConfiguracaoValoresPOJO> configuracao = new ArrayList<ConfiguracaoValoresPOJO>();


    public FiltroParceiros(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void telaFitro(){
        View layout = LayoutInflater.from(context).inflate(R.layout.filtro_parceiros, null);
        bFiltroRazao = (Button)layout.findViewById(R.id.bFiltroRazao);
        bFiltroFantasia = (Button)layout.findViewById(R.id.bFiltroFantasia);

        rgGlobal = (RadioGroup)layout.findViewById(R.id.rgLikeOutros);
        rbGlobalSim = (RadioButton)layout.findViewById(R.id.rbGlobalSimFiltroParceiro);
        rbGlobalNao = (RadioButton)layout.findViewById(R.id.rbGlobalNaoFiltroParceiro);

        AlertDialog.Builder alerta;
        alerta = new AlertDialog.Builder(activity);
        alerta.setTitle("Filtrar por:").setView(layout)
                .setCancelable(false)
                .setIcon(R.drawable.consultar_32)
                .setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fechar();
                    }
                });

        Cursor c;
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        c = dbGestao.query(NOME_CONFIGURACAO, new String[]{"LIKE"}, null, null, null, null, null);
        // Only the first row is read, matching how verificaLikeChecked in CRUDParceiros reads the
        // same column.
        if (c.getCount() > 0) {
            c.moveToFirst();
            configuracao.clear();
            configuracao.add(new ConfiguracaoValoresPOJO(0, 0 ,"", 0, "", "", "", "", c.getString(0), ""));
        }
        c.close();
        dbGestao.close();

        // Any stored value other than "N" checks the Sim option, for example "S".
        if(configuracao.get(0).getLike().toString().equals("N")){
            rbGlobalNao.setChecked(true);
        } else {
            rbGlobalSim.setChecked(true);
        }

        dialogInterface = alerta.show(); // Exibe o dialog de filtro

        bFiltroRazao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VariavelParceiro.filtro = 1;
                // Clearing the text fires the TextWatcher of CRUDParceiros, which refilters after
                // one second using the filtro value set just above.
                CRUDParceiros.eParceiro.setText("");
                CRUDParceiros.tNomeFiltroParceiro.setText("Razão Social:");
                CRUDParceiros.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.razao_social_32));
                fechar();
            }
        });

        bFiltroFantasia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VariavelParceiro.filtro = 2;
                CRUDParceiros.eParceiro.setText("");
                CRUDParceiros.tNomeFiltroParceiro.setText("Fantasia:");
                CRUDParceiros.ibFiltro.setImageDrawable(context.getResources().getDrawable(R.drawable.fantasia_32));
                fechar();
            }
        });

    }

    /**
     * Metodo para fechar o dialog e salvar a configuração do Like (N ou S)
     */
    public void fechar(){

        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            ContentValues values = new ContentValues();

            // Não is saved as "N" and Sim as "S", the two values CRUDParceiros compares against.
            if (rbGlobalNao.isChecked()) {
                values.put("LIKE", "N");
            } else {
                values.put("LIKE", "S");
            }
            // A null where clause updates every row of the table. CRUDParceiros reads this value
            // only in onCreate, so a new mode applies once that screen is created again.
            dbGestao.update(NOME_CONFIGURACAO, values, null, null);
            dbGestao.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Kept outside the try so the dialog closes even when saving fails.
        dialogInterface.dismiss();
    }

}
