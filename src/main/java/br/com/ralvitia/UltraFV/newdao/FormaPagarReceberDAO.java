/*
 * Lets the inherited DAO store FormaPagarReceber objects in FORMAS_PAGAR_RECEBER, with getCV
 * copying four model getters into same-purpose columns.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.FormaPagarReceber;

public class FormaPagarReceberDAO extends AbstractDAO<FormaPagarReceber>{
    public FormaPagarReceberDAO(Context context) {
        super(FormaPagarReceber.class, context,"FORMAS_PAGAR_RECEBER", "FORMA");
    }

    @Override
    protected ContentValues getCV(FormaPagarReceber model) {
        ContentValues cv = new ContentValues();
        cv.put("FORMA", model.getForma());
        // The description getter feeds DSCFORMA, and the code feeds FORMA.
        cv.put("DSCFORMA", model.getDscForma());
        cv.put("LIBERAR_INTERNET", model.getLiberarInternet());
        cv.put("ATIVO", model.getAtivo());
        return cv;
    }
}
