/*
 * Maps payment condition objects to CONDICOES_RECEBIMENTO columns for the base class insert
 * methods.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.CondicaoRecebimento;

public class CondicaoRecebimentoDAO extends AbstractDAO<CondicaoRecebimento> {
    public CondicaoRecebimentoDAO(final Context context) {
        super(CondicaoRecebimento.class, context, "CONDICOES_RECEBIMENTO", "CODCONDREC");
    }

    @Override
    protected ContentValues getCV(CondicaoRecebimento obj) {
        final ContentValues cv = new ContentValues();
        cv.put("CODCONDREC", obj.getCodCondrec());
        cv.put("DSCCONDREC", obj.getDscCondRec());
        cv.put("INTDIAS_FIXO", obj.getIntDiasFixo());
        cv.put("ATIVO", obj.getAtivo());
        cv.put("LIBERAR_INTERNET", obj.getLiberarInternet());
        cv.put("ENTRADA", obj.getEntrada());
        cv.put("VENC_MESMO_DIA", obj.getVencimentoMesmoDia());
        cv.put("PARCELAS", obj.getParcelas());
        // Writes 0 instead of failing the whole mapping if reading the minimum value throws.
        try {
            cv.put("VALOR_MINIMO", obj.getValorMinimo());
        } catch (Exception e) {
            cv.put("VALOR_MINIMO", 0);
        }
        return cv;
    }
}
