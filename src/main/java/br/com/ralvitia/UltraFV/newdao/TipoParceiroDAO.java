/*
 * Maps partner types, each a code and a description, to rows of TIPOS_PARCEIROS, and leaves all
 * other operations to AbstractDAO.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.TipoParceiro;

public class TipoParceiroDAO extends AbstractDAO<TipoParceiro> {
    public TipoParceiroDAO(Context ctx) {
        super(TipoParceiro.class, ctx, "TIPOS_PARCEIROS","CODIGO");
    }

    /**
     * CODIGO is also the column named in the constructor.
     */
    @Override
    protected ContentValues getCV(TipoParceiro tipoParceiro) {
        ContentValues values = new ContentValues();

        values.put("CODIGO", tipoParceiro.getCodigo());
        values.put("DESCRICAO", tipoParceiro.getDescricao());

        return values;
    }

}
