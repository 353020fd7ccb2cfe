/*
 * Maps price variations to rows of PRECOS_VARIACAO for AbstractDAO, with VARIACAO as the column
 * handed to the superclass.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.PrecoVariacao;

public class PrecoVariacaoDAO extends AbstractDAO<PrecoVariacao> {

    public PrecoVariacaoDAO(Context ctx) {
        super(PrecoVariacao.class, ctx, "PRECOS_VARIACAO", "VARIACAO");
    }

    /**
     * Builds the row column by column, with no defaults. Several columns take getters with
     * different names, such as PRODUTO from getProdutos, PER_VARIACAO from getPreVariacao and
     * DTA_ALTER from getDataCriacaoAlteracao, so check both sides when adding a field.
     */
    @Override
    protected ContentValues getCV(PrecoVariacao obj) {
        ContentValues values = new ContentValues();

        values.put("VARIACAO", obj.getVariacao());
        values.put("TABELA", obj.getTabela());
        values.put("CODGRUPO", obj.getCodGrupo());
        values.put("PRODUTO", obj.getProdutos());
        values.put("PRODUTO_CLAS", obj.getProdutosClas());
        values.put("PER_VARIACAO", obj.getPreVariacao());
        values.put("PRECO", obj.getPreco());
        values.put("DTA_VIGENCIA_INI", obj.getDtaVigenciaIni());
        values.put("DTA_VIGENCIA_FIN", obj.getDtaVigenciaFim());
        values.put("OPERADOR", obj.getOperador());
        values.put("DTA_ALTER", obj.getDataCriacaoAlteracao());
        values.put("DSC_VARIACAO", obj.getDscVariacao());
        values.put("MARCA", obj.getMarca());
        values.put("TIPO_PARCEIRO", obj.getTipoParceiro());
        values.put("PRAZO_MEDIO", obj.getPrazoMedio());
        values.put("FORMA", obj.getForma());
        values.put("GRUPO_FISCAL", obj.getGrupoFiscal());
        values.put("CODCONDREC", obj.getCodConDrec());
        values.put("PARCEIRO", obj.getParceiro());
        values.put("CODCIDADE", obj.getCodCidade());

        return values;
    }
}
