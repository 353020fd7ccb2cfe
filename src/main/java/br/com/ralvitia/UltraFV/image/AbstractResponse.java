/*
 * Callback through which loadImagem receives the Bitmap loaded for a product.
 */
package br.com.ralvitia.UltraFV.image;

import android.graphics.Bitmap;

public interface AbstractResponse {

    void result(Bitmap bitmap);

}
