package br.com.ralvitia.UltraFV.pedidos.entrada;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Passos das telas que completam a digitação do pedido, além dos da tela de pedido (TelaPedidoBase).
 */
abstract class ExtrasPedidoBase extends TelaPedidoBase {

	/** Algum TextView da tela mostra este texto (Snackbar, rótulos). */
	protected static boolean mostra(Activity activity, String texto) {
		// Searches the whole decor view, so text in a Snackbar also counts.
		return contem(activity.getWindow().getDecorView(), texto);
	}

	private static boolean contem(View v, String texto) {
		// Only an exact match of the full text counts, not a substring.
		if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (contem(((ViewGroup) v).getChildAt(i), texto)) return true;
			}
		}
		return false;
	}

	/** Arquivo de imagem de produto como a baixa de fotos deixa: <extFiles>/Ultra/Produtos_Imagens/nome (PNG largura x 5). */
	protected void arquivoImagem(String nome, int largura) throws Exception {
		File pasta = new File(ctx().getExternalFilesDir("") + "/Ultra/Produtos_Imagens/");
		// The result of mkdirs is ignored, so an existing folder is fine.
		pasta.mkdirs();
		FileOutputStream saida = new FileOutputStream(new File(pasta, nome));
		// The height is fixed at 5. Tests tell images apart by width only.
		Bitmap.createBitmap(largura, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, saida);
		saida.close();
	}

	/** Uma linha de consulta, colunas separadas por '|'. */
	protected String linhaSql(String sql) {
		android.database.Cursor c = banco().rawQuery(sql, null);
		try {
			// Returns null when the query returns no row.
			if (!c.moveToFirst()) return null;
			StringBuilder sb = new StringBuilder();
			// A NULL column is appended as the text "null".
			for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
			return sb.toString();
		} finally {
			c.close();
		}
	}
}
