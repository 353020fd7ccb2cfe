package br.com.ralvitia.UltraFV.Components;

import android.content.Context;
import android.widget.ImageView;

public class ImageViewUtil {

    //Espaço (dp) do card reservado para o nome e o preço do produto
    private static final int ESPACO_TEXTO_DP = 60;

    private Context context;

    public ImageViewUtil(Context context) {
        this.context = context;
    }

    public void setSize(ImageView imageView) {
        imageView.getLayoutParams().height = CardViewUtil.getAltura(context, ESPACO_TEXTO_DP);
    }
}
