/*
 * Shows product images in an ImageView with Glide. The image folder is read once from the local
 * configuration parameter CAMINHO_IMAGENS_PRODUTOS when the service is built.
 */
package br.com.ralvitia.UltraFV.Imagem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageResizerService {

    private String directoryImage;

    public ImageResizerService(Context context) {
        ConfiguracaoLocalDAO daoConfigLocal = new ConfiguracaoLocalDAO(context);
        directoryImage = daoConfigLocal.findValorByParam("CAMINHO_IMAGENS_PRODUTOS", false);
    }

    /**
     * A null image returns at once and leaves the view unchanged. Otherwise the folder and name
     * are joined with no separator added, or, when no folder is configured, a File under the app's
     * external files directory is used. wrap adds corners of radius 5 and margin 5.
     */
    @SuppressLint("CheckResult")

    public void loadImage(Context context, String image, ImageView imageView, boolean wrap) {
        if (image == null) {
            return;
        }

        RequestOptions defaultOptions = new RequestOptions();

        if (wrap) {
            defaultOptions.transform(new RoundedCornersTransformation(5, 5));
        }

        Glide.with(context)
                .applyDefaultRequestOptions(defaultOptions)
                .load(directoryImage != null ? directoryImage + image : new File(context.getExternalFilesDir("") + image))
                .into(imageView);
    }

}
