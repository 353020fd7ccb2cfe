package br.com.ralvitia.UltraFV.Cadastrar.ProdutosNovo.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import br.com.ralvitia.UltraFV.Activity.R;

/**
 * Gallery adapter over a fixed array of bitmaps; position N always shows the bitmap at index N.
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	
	private Bitmap[] mImageIds;
	
	int mGalleryItemBackground;
	
	public ImageAdapter(Context c, Bitmap[] imagens) {
		// Seta o contexto global para c, para que podamos usar depois, ver getView
		mContext = c;
		
		mImageIds = imagens;
		
		// Obtém o fundo padrão de um item de galeria a partir dos atributos do tema
		TypedArray attr = c.obtainStyledAttributes(R.styleable.HelloGallery);
		// Index 0 is the first attribute of the HelloGallery styleable, and 0 is returned when the
		// theme does not define it. After recycle the TypedArray must not be read again.
		mGalleryItemBackground = attr.getResourceId(0, 0);
		attr.recycle();
		
		
	}
	
	// Devolve o numero de imagens disponiveis
	public int getCount() {
		return mImageIds.length;
	}
	

	// Devolve a posição na galeria
	public Object getItem(int position) {
		return position;
	}

	//  Devolve a posição de uma imagem na galeria(Posição interna)
	public long getItemId(int position) {
		return position;
	}
	
	// Devolve uma ImageView que é usada para manter uma imagem por posição
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call and convertView is never reused.
		ImageView imageView = new ImageView(mContext);
		try
		{
			imageView.setImageBitmap(mImageIds[position]);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 100));
			// FIT_XY stretches each bitmap to the 150x100 cell and does not keep its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(mGalleryItemBackground);
		}
		catch(Exception e)
		{
			
		}
	
		return imageView;
	}

}
