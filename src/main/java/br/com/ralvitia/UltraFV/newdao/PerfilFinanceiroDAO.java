/*
 * Stores financial-profile records in the PERFILFINANCEIRO table by giving AbstractDAO the model
 * class and table name, and supplies the column mapping through getCV.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.model.PerfilFinanceiro;

public class PerfilFinanceiroDAO extends AbstractDAO<PerfilFinanceiro> {
    public PerfilFinanceiroDAO(Context context) {
        // PARCEIRO_OUT is the column handed to the superclass here, and it is also the column
        // getCV fills from getCodigo.
        super(PerfilFinanceiro.class, context, "PERFILFINANCEIRO", "PARCEIRO_OUT");
    }


    /**
     * Builds one PERFILFINANCEIRO row from a PerfilFinanceiro, one column per getter. Values go in
     * exactly as the getters return them, with no conversion or defaults, so dates and amounts
     * keep whatever format the model holds.
     */
    @Override
    protected ContentValues getCV(PerfilFinanceiro perfilFinanceiro) {
        ContentValues values = new ContentValues();

        values.put("PARCEIRO_OUT", perfilFinanceiro.getCodigo());
        values.put("DIAS_MEDIAATRASO", perfilFinanceiro.getMediaAtraso());
        values.put("DIAS_MAIORATRASO_AB", perfilFinanceiro.getMaiorAtrasoAb());
        values.put("DIAS_MAIORATRASO_LIQ", perfilFinanceiro.getMaiorAtrasoLiq());
        values.put("DATA_PRIMFATURA", perfilFinanceiro.getPrimeiraFatura());
        values.put("DATA_ULTFATURA", perfilFinanceiro.getUltimaFatura());
        values.put("VALOR_PRIMFATURA", perfilFinanceiro.getValorPrimeiraFatura());
        values.put("VALOR_ULTFATURA", perfilFinanceiro.getValorUltimaFatura());
        values.put("DATA_MAIORACUM", perfilFinanceiro.getMaiorAcumulo());
        values.put("VALOR_MAIORACUM", perfilFinanceiro.getValorMaiorAcumulo());
        values.put("VALOR_MEDIO", perfilFinanceiro.getValorMedio());
        values.put("VALOR_MEDIO_MENSAL", perfilFinanceiro.getValorMedioMensal());
        values.put("QTD_CHEQUES_DEV", perfilFinanceiro.getQtdChequeDevolvido());

        return values;
    }

}
