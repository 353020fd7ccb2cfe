/*
 * Binds Operacao to the OPERACOES table for the inherited DAO, writing code, description, active
 * flag and internet-release flag into each row.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.Operacao;

public class OperacaoDAO extends AbstractDAO<Operacao> {

    public OperacaoDAO(Context context) {
        super(Operacao.class, context, "OPERACOES", "CODIGO");
    }

    @Override
    protected ContentValues getCV(Operacao operacao) {
        ContentValues cv = new ContentValues();
        cv.put("CODIGO", operacao.getCodigo());
        // The description column is filled from getOperacao.
        cv.put("DESCRICAO", operacao.getOperacao());
        cv.put("ATIVO", operacao.getAtivo());
        cv.put("LIBERAR_INTERNET", operacao.getLiberarInternet());
        return cv;
    }
}
