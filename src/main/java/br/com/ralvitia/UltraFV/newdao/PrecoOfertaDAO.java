package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.PrecoOferta;

public class PrecoOfertaDAO extends AbstractDAO<PrecoOferta> {


    public PrecoOfertaDAO(Context context) {
        super(PrecoOferta.class, context, "PRECO_OFERTA", "CODPRECO");
    }

    @Override
    protected ContentValues getCV(PrecoOferta mediaObj) {
        ContentValues values = new ContentValues();

        values.put("CODPRECO", mediaObj.getPrecoId());
        values.put("CODFILIAL", mediaObj.getCodFilial());
        values.put("CODPRODUTO", mediaObj.getCodProduto());
        values.put("CODPRODUTOCLAS", mediaObj.getCodProdutoClas());
        values.put("DATAINICIO", mediaObj.getDataInicio());
        values.put("DATAFINAL", mediaObj.getDataFim());
        values.put("QTDLIMITE", mediaObj.getQtdLimite());
        values.put("PRECO", mediaObj.getPreco());
        values.put("VARIACAO", mediaObj.getVariacao());
        values.put("PRAZOMEDIO", mediaObj.getPrazoMedio());
        values.put("TABELA_PRECO", mediaObj.getTabelaPreco());
        values.put("QTDMINIMA", mediaObj.getQtdMinima());

        return values;
    }

}
