/*
 * Maps offer prices to rows of the PRECO_OFERTA table for the shared AbstractDAO logic, with
 * CODPRECO as the column given to the superclass.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.PrecoOferta;

public class PrecoOfertaDAO extends AbstractDAO<PrecoOferta> {


    public PrecoOfertaDAO(Context context) {
        super(PrecoOferta.class, context, "PRECO_OFERTA", "CODPRECO");
    }

    /**
     * Copies each PrecoOferta getter straight into its column. Column and getter names do not
     * always match: getPrecoId feeds CODPRECO and getDataFim feeds DATAFINAL.
     */
    @Override
    protected ContentValues getCV(PrecoOferta precoOferta) {
        ContentValues values = new ContentValues();

        values.put("CODPRECO", precoOferta.getPrecoId());
        values.put("CODFILIAL", precoOferta.getCodFilial());
        values.put("CODPRODUTO", precoOferta.getCodProduto());
        values.put("CODPRODUTOCLAS", precoOferta.getCodProdutoClas());
        values.put("DATAINICIO", precoOferta.getDataInicio());
        values.put("DATAFINAL", precoOferta.getDataFim());
        values.put("QTDLIMITE", precoOferta.getQtdLimite());
        values.put("PRECO", precoOferta.getPreco());
        values.put("VARIACAO", precoOferta.getVariacao());
        values.put("PRAZOMEDIO", precoOferta.getPrazoMedio());
        values.put("TABELA_PRECO", precoOferta.getTabelaPreco());
        values.put("QTDMINIMA", precoOferta.getQtdMinima());

        return values;
    }

}
