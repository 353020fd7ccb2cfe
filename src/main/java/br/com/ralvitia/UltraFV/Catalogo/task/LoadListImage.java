/*
 * Callback that receives LoadImageProdTask's product list once its background work finishes.
 */
package br.com.ralvitia.UltraFV.Catalogo.task;

import java.util.List;

public interface LoadListImage<T> {
    void onPostExecute(List<T> imgs);
}
