/*
 * Maps payment term day entries to CONDICOES_RECEBIMENTO_PRAZO columns. No id column name is
 * passed to the base class.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.CondicaoRecebimentoPrazo;

public class CondicaoRecebimentoPrazoDAO extends AbstractDAO<CondicaoRecebimentoPrazo> {
    public CondicaoRecebimentoPrazoDAO(final Context context) {
        super(CondicaoRecebimentoPrazo.class, context, "CONDICOES_RECEBIMENTO_PRAZO", null);
    }

    @Override
    protected ContentValues getCV(CondicaoRecebimentoPrazo obj) {
        final ContentValues cv = new ContentValues();
        cv.put("CODCONDREC", obj.getCodCondRec());
        cv.put("DIAS", obj.getDias());
        cv.put("DATA_CRIACAO_ALTERACAO", obj.getDataCriacaoAlteracao());
        return cv;
    }
}
