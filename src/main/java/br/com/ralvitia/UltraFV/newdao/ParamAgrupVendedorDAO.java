/*
 * Stores per-seller grouping parameters in PARAM_AGRUP_VENDEDOR. A bulk load clears the whole
 * table before delegating to the inherited parse-and-insert, so a new collection replaces the old
 * one instead of merging with it. getCV copies seven getters into columns.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ParametroAgrupamentoVendedor;

public class ParamAgrupVendedorDAO extends AbstractDAO<ParametroAgrupamentoVendedor> {

    private Context context;

    public ParamAgrupVendedorDAO(Context context) {
        super(ParametroAgrupamentoVendedor.class, context, "PARAM_AGRUP_VENDEDOR", "CODIGO");
        this.context = context;
    }

    @Override
    public void insertAndParseStringCollection(String stringCollection, Class<ParametroAgrupamentoVendedor[]> class1) throws Exception {
        DatabaseManager.execSQL(context, "DELETE FROM PARAM_AGRUP_VENDEDOR");
        super.insertAndParseStringCollection(stringCollection, class1);
    }

    @Override
    protected ContentValues getCV(ParametroAgrupamentoVendedor model) {
        ContentValues cv = new ContentValues();
        cv.put("CODIGO", model.getCodigo());
        cv.put("VENDEDOR", model.getVendedor());
        cv.put("AGRUPAMENTO", model.getAgrupamento());
        cv.put("CODFILIAL", model.getCodFilial());
        cv.put("CODPRODUTO", model.getCodProduto());
        // The blocked-product code is a separate column from CODPRODUTO.
        cv.put("CODPRODUTO_BLOQUEADO", model.getCodProdutoBloqueado());
        cv.put("DATAVIGENCIA", model.getDataVigencia());
        return cv;
    }
}
