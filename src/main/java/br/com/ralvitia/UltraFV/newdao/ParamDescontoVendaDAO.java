/*
 * Stores sale-discount limit parameters in PARAM_DESCONTO_VENDA, with ID as the column name given
 * to the parent. A bulk load deletes all rows before the inherited parse-and-insert. getCV
 * flattens each model into sixteen columns, turning its validity dates into text.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ParamDescontoVenda;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ParamDescontoVendaDAO extends AbstractDAO<ParamDescontoVenda> {

    private Context context;
    /**
     * The pattern yields a four-digit year, two-digit month and two-digit day joined by hyphens,
     * and drops the time of day.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ParamDescontoVendaDAO(Context context) {
        super(ParamDescontoVenda.class, context, "PARAM_DESCONTO_VENDA", "ID");
        this.context = context;
    }

    @Override
    public void insertAndParseStringCollection(String stringCollection, Class<ParamDescontoVenda[]> class1) throws Exception {
        DatabaseManager.execSQL(context, "DELETE FROM PARAM_DESCONTO_VENDA");
        super.insertAndParseStringCollection(stringCollection, class1);
    }

    @Override
    protected ContentValues getCV(ParamDescontoVenda model) {
        ContentValues cv = new ContentValues();
        cv.put("ID", model.getId());
        cv.put("TABELA", model.getTabela());
        // Some columns differ from their getters: the group goes into CODGRUPO, and
        // getPercDesconto fills PERC_LIMITE_DESCONTO.
        cv.put("CODGRUPO", model.getGrupo());
        cv.put("PRODUTO", model.getProduto());
        cv.put("PRODUTO_CLAS", model.getProdutoClas());
        // The start date is formatted with no null check, so it must be set. An absent end date,
        // on the next line, is stored as SQL NULL.
        cv.put("DTA_VIGENCIA_INI", dateFormat.format(model.getDataVigenciaIni()));
        cv.put("DTA_VIGENCIA_FIM", model.getDataVigenciaFim() != null? dateFormat.format(model.getDataVigenciaFim()) : null);
        cv.put("OPERADOR", model.getOperador());
        cv.put("DSC_PARAM", model.getDescParam());
        cv.put("MARCA", model.getMarca());
        cv.put("TIPO_PARCEIRO", model.getTipoParceiro());
        cv.put("PRAZO_MEDIO", model.getPrazoMedio());
        cv.put("FORMA", model.getForma());
        cv.put("CODCONDREC", model.getCodCondRec());
        cv.put("CODFILIAL", model.getCodFilial());
        cv.put("PARCEIRO", model.getParceiro());
        cv.put("PERC_LIMITE_DESCONTO", model.getPercDesconto());
        return cv;
    }
}
