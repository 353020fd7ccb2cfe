/*
 * Records an error message both in Logcat and as one appended line in a text file under the app's
 * external files directory.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CadastrarMensagemError {

    public Context context;
    public Activity activity;

    public CadastrarMensagemError(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    // Registra o erro no log e em Ultra/Error/Try/erros.txt; chamado dentro de catch, nunca lança exceção
    public void cadastrarError(String mensagem, String origem) {
        // Each entry is "timestamp | origem | mensagem" on one line.
        String linha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + " | " + origem + " | " + mensagem;
        try {
            Log.e("UltraFV", linha);
            File pasta = new File(context.getExternalFilesDir("") + "/Ultra/Error/Try/");
            if (!pasta.exists()) {
                pasta.mkdirs();
            }
            // Append mode keeps earlier entries; the writer is closed in finally even if write
            // fails.
            FileWriter writer = new FileWriter(new File(pasta, "erros.txt"), true);
            try {
                writer.write(linha + "\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
