/*
 * Shares the database backup through a chooser of the device's sending apps, with a fixed subject
 * and body text and the backup file attached as a stream.
 */
package br.com.ralvitia.UltraFV.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Envia o backup do banco pelo app de e-mail do aparelho
 */
public class Email {

    private static final String NOME_BANCO = "UltraGestaoFV.db";
    private Context context;

    public Email(Context context) {
        this.context = context;
    }

    public void send() {
        // Builds the path under the app-specific external files directory, in Ultra/Dados; no
        // existence check is made before it is attached.
        File backup = new File(context.getExternalFilesDir(""), "/Ultra/Dados/" + NOME_BANCO);

        Intent intent = new Intent(Intent.ACTION_SEND);
        // A generic binary type, so apps accepting arbitrary attachments are offered.
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Backup UltraFV");
        intent.putExtra(Intent.EXTRA_TEXT, "Backup do banco de dados do UltraFV.");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(backup));

        Intent chooser = Intent.createChooser(intent, "Enviar backup");
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
