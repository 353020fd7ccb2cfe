/*
 * Maps price tables to rows of PRECOS_TABELA, with TABELA as the column given to AbstractDAO.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.PrecoTabela;

public class PrecoTabelaDAO extends AbstractDAO<PrecoTabela> {

    public PrecoTabelaDAO(Context ctx) {
        super(PrecoTabela.class, ctx, "PRECOS_TABELA", "TABELA");
    }

    @Override
    protected ContentValues getCV(PrecoTabela obj) {
        ContentValues values = new ContentValues();

        values.put("TABELA", obj.getTabela());
        values.put("DESCRICAO", obj.getDescricao());
        // A null LIBERAR_INTERNET flag is stored as "S" instead of null.
        values.put("LIBERAR_INTERNET", obj.getLiberarInternet() == null ? "S" : obj.getLiberarInternet());

        return values;
    }
}
