/*
 * Binds delivery-date parameters to PARAM_DATA_ENTREGA for the inherited DAO. The bulk load is not
 * overridden, so it works without first clearing the table, unlike the parameter DAOs that wipe
 * it.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.ParametroDataEntrega;

public class ParamDataEntregaDAO extends AbstractDAO<ParametroDataEntrega> {
    public ParamDataEntregaDAO(Context context) {
        super(ParametroDataEntrega.class, context, "PARAM_DATA_ENTREGA", "CODIGO");
    }

    @Override
    protected ContentValues getCV(ParametroDataEntrega model) {
        ContentValues cv = new ContentValues();
        cv.put("CODIGO", model.getCodigo());
        // The seller code is stored under VENDEDOR.
        cv.put("VENDEDOR", model.getCodigoVendedor());
        cv.put("DATADIGITACAO", model.getDataDigitacao());
        cv.put("DATAENTREGAINICIAL", model.getDataEntregaInicial());
        cv.put("DATAENTREGAFINAL", model.getDataEntregaFinal());
        cv.put("QTDLIMITEPECAS", model.getQtdLimitePecas());
        return cv;
    }
}
