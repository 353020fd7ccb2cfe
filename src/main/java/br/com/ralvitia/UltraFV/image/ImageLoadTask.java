/*
 * Loads a product's first attachment image from disk, downsampled, off the UI thread. The
 * constructor reads the image directory setting once. doInBackground parses the product and
 * classification codes from its string params and calls the static carregaImagem, which other
 * callers can also use with their own sample size. onPostExecute then hands the resulting Bitmap,
 * or null, to the AbstractResponse.
 */
package br.com.ralvitia.UltraFV.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;

import java.io.File;
import java.util.List;

/**
 * Carrega a imagem principal do produto (params: codProduto, codProdutoClas) e entrega o Bitmap ao AbstractResponse
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Appended to the app's external files directory when no image directory is configured.
     */
    private static final String PATH_EXTRACT_IMAGES = "/Ultra/Produtos_Imagens/";
    private Context ctx;
    private AbstractResponse response;
    private String directoryImage;

    public ImageLoadTask(Context ctx, AbstractResponse response) {
        this.ctx = ctx;
        this.response = response;
        // Read on the thread that creates the task, not in the background.
        directoryImage = new ConfiguracaoLocalDAO(ctx).findValorByParam("CAMINHO_IMAGENS_PRODUTOS", false);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        //Miniatura para a lista de produtos
        return carregaImagem(ctx, directoryImage, Integer.parseInt(params[0]), Integer.parseInt(params[1]), 4);
    }

    /** Imagem principal do produto reduzida a 1/inSampleSize, ou null quando não há anexo ou arquivo */
    public static Bitmap carregaImagem(Context ctx, String directoryImage, int codProduto, int codProdutoClas, int inSampleSize) {
        List<Anexo> anexos = new AnexoDAO(ctx).findAnexos(codProduto, codProdutoClas, true);
        // An empty attachment list returns null without touching the disk.
        if (anexos.size() == 0) {
            return null;
        }

        // Only the first attachment is used. Its file name is concatenated directly onto the
        // directory, so a configured directory must end with a separator.
        File file = new File((directoryImage != null ? directoryImage : ctx.getExternalFilesDir("") + PATH_EXTRACT_IMAGES)
                + anexos.get(0).getArquivo());
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // decodeFile can still return null when the file exists but cannot be decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Called even when bitmap is null, so the response must handle a missing image.
        response.result(bitmap);
    }
}
