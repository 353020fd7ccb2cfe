/*
 * Runs in the background to keep only the products that have at least one attachment image file
 * present on the device. The constructor reads the image directory from local configuration.
 * doInBackground checks each product's attachments in turn and records the chosen file on the
 * product itself. The filtered list is handed to the LoadListImage callback when the task
 * finishes.
 */
package br.com.ralvitia.UltraFV.Catalogo.task;

import android.content.Context;
import android.os.AsyncTask;

import br.com.ralvitia.UltraFV.Catalogo.Product;
import br.com.ralvitia.UltraFV.Components.SnackBarUtil;
import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.model.Anexo;
import br.com.ralvitia.UltraFV.newdao.AnexoDAO;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadImageProdTask extends AsyncTask<String, String, List<?>> {

    private WeakReference<Context> weakReference;
    private List<Product> prods;
    private LoadListImage loadListImage;
    private boolean stPrincipal;
    private Context context;

    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    private String directoryImage;

    public LoadImageProdTask(WeakReference<Context> weakReference, List<Product> prods, LoadListImage loadListImage, Boolean stPrincipal, Context context) {
        this.weakReference = weakReference;
        // A shallow copy, so later changes to the caller's list do not affect the loop, but
        // setPathImage still changes the caller's Product objects.
        this.prods = new ArrayList(prods);
        this.loadListImage = loadListImage;
        this.stPrincipal = stPrincipal;
        this.context = context;
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(this.weakReference.get());
        // A null result sends doInBackground down the fallback path under the app's external files
        // directory.
        directoryImage = configuracaoLocalDAO.findValorByParam("CAMINHO_IMAGENS_PRODUTOS", false);
    }

    @Override
    protected void onPreExecute() {
        SnackBarUtil.show(weakReference.get(), "Carregando produtos...", 0);
    }

    @Override
    protected List<?> doInBackground(String... strings) {
        List<Product> imgs = new ArrayList<>();
        String path;
        File fileExist;
        AnexoDAO anexoDAO = new AnexoDAO(weakReference.get());

        for (Product p : prods) {
            List<Anexo> anexos = anexoDAO.findAnexos(p.getCodProduto(), p.getCodProdutoClas(), stPrincipal);
            // Breaking on the first existing file keeps that file as the product's path. If no
            // file exists, the product is left out but keeps the last attachment it tried.
            for (Anexo a : anexos) {
                if (directoryImage != null) {
                    p.setPathImage(a.getArquivo());
                    // No separator is added, so a directory "/imgs/" and file "a.jpg" give
                    // "/imgs/a.jpg".
                    path = directoryImage + p.getPathImage();
                    fileExist = new File(path);
                } else {
                    p.setPathImage("/Ultra/Produtos_Imagens/" + a.getArquivo());
                    path = context.getExternalFilesDir("") + "/Ultra/Produtos_Imagens/" + a.getArquivo();
                    fileExist = new File(path);
                }


                if (fileExist.exists()) {
                    imgs.add(p);
                    break;
                }
            }
        }

        return imgs;
    }

    @Override
    protected void onPostExecute(List<?> imgs) {
        // Runs on the UI thread with only the products that passed the file check.
        this.loadListImage.onPostExecute(imgs);
    }
}
