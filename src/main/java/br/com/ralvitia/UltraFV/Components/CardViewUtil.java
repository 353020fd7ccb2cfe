/*
 * Sizes catalog cards from the locally stored TAMANHO_COLUNAS_CATALOGO_PRODUTOS setting. setSize
 * calls getAltura, which clamps that setting to an index into ALTURAS_DP, subtracts a dp offset
 * and converts the result to pixels for the current display. getAltura is package-visible, so
 * other components can size their views from the same setting.
 */
package br.com.ralvitia.UltraFV.Components;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.TypedValue;

import br.com.ralvitia.UltraFV.DAO.ConfiguracaoLocalDAO;
import br.com.ralvitia.UltraFV.util.Parametros;

public class CardViewUtil {

    //Altura (dp) do card do catálogo por tamanho: Pequeno, Padrão, Grande, Extra grande
    private static final int[] ALTURAS_DP = {160, 220, 280, 340};

    private Context context;

    public CardViewUtil(Context context) {
        this.context = context;
    }

    public void setSize(CardView cardView) {
        // Writes the height only into the card's existing LayoutParams, so the card must already
        // have them. No offset is subtracted here.
        cardView.getLayoutParams().height = getAltura(context, 0);
    }

    //Altura em pixels do tamanho configurado (TAMANHO_COLUNAS_CATALOGO_PRODUTOS), menos descontoDp
    static int getAltura(Context context, int descontoDp) {
        int tamanho = new ConfiguracaoLocalDAO(context).findValorByParamInt(Parametros.TAMANHO_COLUNAS_CATALOGO_PRODUTOS, 0);
        // Any stored value outside 0..3, such as 5 or -1, falls back to the first size of 160 dp.
        if (tamanho < 0 || tamanho >= ALTURAS_DP.length) {
            tamanho = 0;
        }
        // For example, tamanho 2 with descontoDp 60 gives 280 - 60 = 220 dp, which is 440 px at
        // density 2.0. The cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ALTURAS_DP[tamanho] - descontoDp,
                context.getResources().getDisplayMetrics());
    }
}
