/*
 * Runs the product image sync off the UI thread. It asks the web service to prepare an image
 * package for the given seller, password and branch, then polls with the returned protocol until
 * the server reports it finished, then downloads the zip and hands it to Imagem.unzip. Every
 * failure becomes a message string returned from doInBackground. onPostExecute passes that string
 * to the AsyncExecute listener and shows it in a snackbar, where null is reported as success.
 */
package br.com.ralvitia.UltraFV.image;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.DateUtil;
import br.com.ralvitia.UltraFV.Components.SnackBarUtil;
import br.com.ralvitia.UltraFV.ConexaoWs.ConnectionWS;
import br.com.ralvitia.UltraFV.ConexaoWs.VariavelConexaoWs;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.sync.AsyncExecute;
import br.com.ralvitia.UltraFV.util.Preference;
import br.com.ralvitia.UltraFV.util.ReturnAsync;

import com.google.gson.Gson;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class ImageTask extends AsyncTask<String, String, String> {
    private final Context ctx;

    /**
     * Optional listener; both progress callbacks are skipped when it is null.
     */
    private AsyncExecute asyncExecute;

    private Gson gson = new Gson();

    private ConnectionWS connectionWS = new ConnectionWS();

    /**
     * Shared by the first request and the polling calls; it is cleared before each poll so that
     * only the protocol is sent.
     */
    private HashMap<String, String> paramsServer = new HashMap<String, String>();
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private String directoryImage;

    /**
     * Runs on the caller's thread, so the configuration lookup below happens here and not in
     * doInBackground.
     */
    public ImageTask(Context context, AsyncExecute ae) {
        this.ctx = context;
        this.asyncExecute = ae;
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
        directoryImage = configuracaoLocalDAO.findValorByParam("CAMINHO_IMAGENS_PRODUTOS");
    }

    @Override
    protected void onPreExecute() {
        if (asyncExecute != null)
            asyncExecute.onStartProgress();
    }

    /**
     * Expects params in the order seller code, password, branch code; with fewer than three, the
     * ArrayIndexOutOfBoundsException is caught by the outer catch and its message returned.
     */
    @Override
    protected String doInBackground(String... params) {

        try {
            String ret;

            paramsServer.put("codVendedor", params[0]);
            paramsServer.put("Senha", params[1]);
            paramsServer.put("codFilial", params[2]);
            paramsServer.put("dataHora", "01.01.1900");

            // The first call asks the server to start building the image package; a null reply
            // means no usable response.
            ret = connectionWS.callURL(ctx, "GetImagem", paramsServer);

            if (ret == null) {
                return "Falha na comunicação com o servidor";
            }

            ReturnAsync returnAsync;
            try {
                returnAsync = gson.fromJson(ret, ReturnAsync.class);

                //Se o numero do protocolo for nulo, significa que ocorreu algum erro na hora de gerar o protocolo
                //Esta sendo enviada uma exceçao personalizada com a mensagem de erro retornada.
                if (returnAsync.getnProt() == null)
                    throw new RuntimeException(returnAsync.getxMotivo());
            } catch (Exception e) {
                // Catches both a Gson parse failure and the RuntimeException thrown above, so the
                // result is the parser's text or the server's xMotivo.
                return e.getMessage();
            }

            //*******Controle de erros para  de aguardar Protocolo*************
            int tentativas = 0;
            // Polls until the reply equals Concluido, ignoring case; any other reply, including
            // null, waits for another round.
            do {
                // The check runs before the counter increases, so at most 361 polls spaced 10
                // seconds apart, about an hour, happen before the task stops.
                if (tentativas > 360) {
                    return null;
                }
                tentativas += 1;
                try {
                    Thread.sleep(10000);
                } catch (Exception e) {
                    return null;
                }

                try {
                    paramsServer.clear();
                    paramsServer.put("protocolo", returnAsync.getnProt());
                    // A thrown exception during a poll ends the task with its message instead of
                    // retrying.
                    ret = connectionWS.callURL(ctx, "BuscaTabelasZIPProt", paramsServer);
                } catch (Exception e) {
                    return e.getMessage();
                }

            } while (!(ret != null && ret.equalsIgnoreCase("Concluido")));

            try {

                // The cast requires ctx to be an Activity; otherwise the ClassCastException
                // message is returned by the catch below.
                VariavelConexaoWs variavelConexaoWs = new VariavelConexaoWs((Activity) ctx, ctx);

                String urlIp = variavelConexaoWs.getUrlDownloadFile();

                // The download target is Ultra/DownloadZip under the app's external files dir,
                // created with its parents when absent.
                File downloadFile = new File(ctx.getExternalFilesDir("") + "/Ultra/DownloadZip/");
                if (!downloadFile.exists())
                    downloadFile.mkdirs();

                String dirDownloadImage = downloadFile.getPath() + "/";

                // Fetches <download url>/downloads/<protocol>.zip and saves it as Produtos.gz, the
                // file name unzip looks for.
                if (connectionWS.downloadFileFromUrl(ctx, urlIp + "/downloads/" + returnAsync.getnProt() + ".zip", dirDownloadImage + "Produtos.gz")) {

                    // The folder already ends in a slash, so unzip reads
                    // .../DownloadZip//Produtos.gz, which resolves to the same file, and
                    // afterwards deletes .../DownloadZip/Produtos.gz.
                    Imagem.unzip(ctx, dirDownloadImage);
                    // The sync time is stored only after the download succeeds and unzip returns.
                    Preference.set(ctx, "sync_product_images", DateUtil.DateToString(new Date()));
                } else {
                    return "Falha ao baixar o arquivo de imagens";
                }
            } catch (Exception ex) {
                return ex.getMessage();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return ex.getMessage();
        }

        return null;
    }

    /**
     * Runs on the UI thread; the listener receives the same value that decides the snackbar text.
     */
    @Override
    protected void onPostExecute(String value) {
        if (asyncExecute != null)
            asyncExecute.onStopProgress(value);
        if (value == null)
            SnackBarUtil.show(ctx, "Sincronização de imagens finalizada com sucesso! ", 0);
        else
            SnackBarUtil.show(ctx, "Houve um problema ao sincronizar as imagens: " + value, 0);

    }
}
