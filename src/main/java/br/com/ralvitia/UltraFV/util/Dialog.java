package br.com.ralvitia.UltraFV.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Cria um dialog de confirmação, para as mensagens do usuário
 */
public class Dialog {

    private static DialogInterface dialogInterface;

    /**
     * Método que exibe a tela de dialog com os parâmetros informados
     * @param c Contexto
     * @param dialogOptions Opções do Dialog
     * @param okListener OnClickListener para o OK
     * @param noListener OnClickListener para o Sair
     * @return AlertDialog
     */
    public static AlertDialog show(Context c, DialogOptions dialogOptions, OnClickListener okListener, OnClickListener noListener) {
        //Builder do AlertDialog
        AlertDialog.Builder dialog = new AlertDialog.Builder(c);

        /*
            Configura os atributos padrões: Title, Message e Listeners
            (sem listener informado, o botão apenas fecha o Dialog)
         */
        if (dialogOptions != null) {
            // A null dialogOptions throws IllegalArgumentException instead of showing an empty
            // dialog.
            dialog.setTitle(dialogOptions.getTitle());
            dialog.setMessage(dialogOptions.getMessage());

            // A null listener is replaced by one that only closes the dialog.
            dialog.setPositiveButton("OK", okListener == null ? dismiss() : okListener);
            dialog.setNegativeButton("Sair", noListener == null ? dismiss() : noListener);

            dialogInterface = dialog.create();

            return dialog.show();
        } else throw new IllegalArgumentException("Parâmetros inválidos! ");
    }

    /**
     * Método que fecha o Dialog
     * @return OnClickListener que fecha o Dialog
     */
    private static OnClickListener dismiss(){
        // onClick uses its own dialogInterface parameter, which hides the static field, so it
        // closes the dialog whose button was pressed.
        return new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
    }
}
