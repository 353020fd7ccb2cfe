package br.com.ralvitia.UltraFV.Cadastrar.Mask.Zoom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.ralvitia.UltraFV.Activity.R;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Mostra em tela cheia, com zoom, a imagem do produto informada em foto.
 * classe indica a tela chamadora (1 CRUDProdutosNovo, 2 itens do pedido, 3 grade).
 */
public class ZoomImagem extends Activity {

    public static android.graphics.Bitmap foto;
    public static int classe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zoom_imagem);

        ImageView imagem = (ImageView) findViewById(R.id.ivZoomImagem);

        if (foto != null) {
            imagem.setImageBitmap(foto);
        } else {
            imagem.setImageResource(R.drawable.product_image);
        }

        PhotoViewAttacher attacher = new PhotoViewAttacher(imagem);
        attacher.update();

        // Um toque na imagem fecha a tela
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }
}
