/*
 * Binds Justificativa to the JUSTIFICATIVA table for the inherited DAO, turning each model into a
 * row of code, description and active flag, with CODIGO named to the parent.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.Justificativa;

public class JustificativaDAO extends AbstractDAO<Justificativa> {

    public JustificativaDAO(Context context) {
        super(Justificativa.class, context, "JUSTIFICATIVA", "CODIGO");
    }

    @Override
    protected ContentValues getCV(Justificativa justificativa) {
        ContentValues cv = new ContentValues();
        cv.put("CODIGO", justificativa.getCodigo());
        cv.put("DESCRICAO", justificativa.getDescricao());
        cv.put("ATIVO", justificativa.getAtivo());
        return cv;
    }
}
