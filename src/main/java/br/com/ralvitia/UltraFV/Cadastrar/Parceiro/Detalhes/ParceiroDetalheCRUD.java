/*
 * Shows the stored partner's details in a modal dialog. The caller must set
 * VariavelParceiroDetalhes.parceiro first, because telaParceiroDetalhes reads that static field
 * rather than taking an argument. Each call inflates a fresh layout, rebinds every view field,
 * fills them from the partner and the first configuration entry, and then shows the dialog. The
 * dialog cannot be cancelled, so its only way out is the bCancelar button, which dismisses the
 * handle saved from show().
 */
package br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralvitia.UltraFV.Activity.R;
import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;

public class ParceiroDetalheCRUD {

    public Context context;
    public Activity activity;
    /**
     * These fields are null until telaParceiroDetalhes runs, and each call points them at the
     * views of the newly inflated layout.
     */
    public TextView tParceiro, tCodigo, tEndereco, tNumero, tCidade, tBairro, tCpfCnpj, tRgIe, tTelefone,
    tCelular, tvContato, tvContato2, tvContato3, tvEmailContato1, tvEmailContato2, tvEmailContato3,
    tvTelefoneContato1, tvTelefoneContato2, tvTelefoneContato3;
    public Button bCancelar;
    /**
     * Holds the dialog returned by builder.show() so that the cancel button's listener can close
     * it.
     */
    public DialogInterface dialogInterface;

    public ParceiroDetalheCRUD(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;

    }

    public void telaParceiroDetalhes() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.detalhesdoparceiro, null);

        tParceiro = (TextView) view.findViewById(R.id.tvDetalheParceiroParceiro);
        tCodigo = (TextView) view.findViewById(R.id.tvDetalheCodigoParceiro);
        tEndereco = (TextView) view.findViewById(R.id.tvDetalheEnderecoParceiro);
        tNumero = (TextView) view.findViewById(R.id.tvDetalhesNumeroParceiro);
        tCidade = (TextView) view.findViewById(R.id.tvDetalheCidadeParceiro);
        tBairro = (TextView) view.findViewById(R.id.tvDetalheBairroParceiro);
        tCpfCnpj = (TextView) view.findViewById(R.id.tvDetalheCpfCnpjParceiro);
        tRgIe = (TextView) view.findViewById(R.id.tvDetalheRgInParceiro);
        tTelefone = (TextView) view.findViewById(R.id.tvDetalheTelefone);
        tCelular = (TextView) view.findViewById(R.id.tvDetalheCelular);
        bCancelar = (Button) view.findViewById(R.id.ibCancelar);


        tvContato = (TextView) view.findViewById(R.id.tvDetalheContato);
        tvContato2 = (TextView) view.findViewById(R.id.tvDetalheContato2);
        tvContato3 = (TextView) view.findViewById(R.id.tvDetalheContato3);

        tvEmailContato1 = (TextView) view.findViewById(R.id.tvDetalheEmailContato1);
        tvEmailContato2 = (TextView) view.findViewById(R.id.tvDetalheEmailContato2);
        tvEmailContato3 = (TextView) view.findViewById(R.id.tvDetalheEmailContato3);

        tvTelefoneContato1 = (TextView) view.findViewById(R.id.tvDetalheTelefoneContato1);
        tvTelefoneContato2 = (TextView) view.findViewById(R.id.tvDetalheTelefoneContato2);
        tvTelefoneContato3 = (TextView) view.findViewById(R.id.tvDetalheTelefoneContato3);


        // Reads the first configuration entry, so an empty configuracaoValoresPOJO throws here.
        // The value "RAZÃO SOCIAL" shows the legal name and "FANTASIA" shows the trade name; any
        // other value leaves the layout's own text in place.
        if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("RAZ\u00c3O SOCIAL")) {
            tParceiro.setText(VariavelParceiroDetalhes.parceiro.getRazaoSocial());
        } else if (VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("FANTASIA")) {
            tParceiro.setText(VariavelParceiroDetalhes.parceiro.getFantasia());
        }
        // The partner code goes through String.valueOf so that it is shown as text.
        tCodigo.setText(String.valueOf(VariavelParceiroDetalhes.parceiro.getParceiro()));
        tEndereco.setText(VariavelParceiroDetalhes.parceiro.getEndereco());
        tNumero.setText(VariavelParceiroDetalhes.parceiro.getNumero());
        tCidade.setText(VariavelParceiroDetalhes.parceiro.getMunicipio());
        tBairro.setText(VariavelParceiroDetalhes.parceiro.getBairro());
        tCpfCnpj.setText(VariavelParceiroDetalhes.parceiro.getCpfCnpj());
        tRgIe.setText(VariavelParceiroDetalhes.parceiro.getRgIe());
        // A phone equal to the literal "anyType{}" is shown as blank. A null phone makes compareTo
        // throw NullPointerException, and the catch also blanks the field.
        try {
            if (VariavelParceiroDetalhes.parceiro.getTelefone().compareTo("anyType{}") != 0)
                tTelefone.setText(VariavelParceiroDetalhes.parceiro.getTelefone());
            else
            tTelefone.setText("");
        } catch (Exception e) {
            tTelefone.setText("");
        }
        try {

            // The mobile number gets the same filtering as the phone: "anyType{}" or any exception
            // leaves it blank.
            if (VariavelParceiroDetalhes.parceiro.getCelular().compareTo("anyType{}") != 0)
                tCelular.setText(VariavelParceiroDetalhes.parceiro.getCelular());
            else
                tCelular.setText("");
        } catch (Exception e) {
            tCelular.setText("");
        }
      
        // Contact names, emails and contact phones are copied straight across, without the
        // "anyType{}" check used for the phone and mobile fields.
        tvContato.setText(VariavelParceiroDetalhes.parceiro.getContato());
        tvContato2.setText(VariavelParceiroDetalhes.parceiro.getContato2());
        tvContato3.setText(VariavelParceiroDetalhes.parceiro.getContato3());
        
        tvEmailContato1.setText(VariavelParceiroDetalhes.parceiro.getEmailContato1());
        tvEmailContato2.setText(VariavelParceiroDetalhes.parceiro.getEmailContato2());
        tvEmailContato3.setText(VariavelParceiroDetalhes.parceiro.getEmailContato3());
        
        tvTelefoneContato1.setText(VariavelParceiroDetalhes.parceiro.getTelefoneContato1());
        tvTelefoneContato2.setText(VariavelParceiroDetalhes.parceiro.getTelefoneContato2());
        tvTelefoneContato3.setText(VariavelParceiroDetalhes.parceiro.getTelefoneContato3());


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // setCancelable(false) stops the back key and outside touches from closing the dialog.
        builder.setTitle("Dados do cliente")
                .setView(view).setCancelable(false)
                .setIcon(R.drawable.endereco_32);

        dialogInterface = builder.show();

        // The listener is attached after show(), and by then dialogInterface already holds the
        // live dialog it dismisses.
        bCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInterface.dismiss();
            }
        });
    }
}
