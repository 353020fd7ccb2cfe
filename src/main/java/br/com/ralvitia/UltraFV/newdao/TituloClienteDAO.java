/*
 * Maps customer installment records to the TITULOCLIENTE table: getCV turns each object into
 * column values, and doDeleteObj removes rows. The key given to the base class is CODIGO alone,
 * but deletion matches CODIGO together with PARCELA. Rows that share a code but have different
 * installment numbers are therefore removed one at a time.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.TituloCliente;

public class TituloClienteDAO extends AbstractDAO<TituloCliente> {
    private Context context;

    public TituloClienteDAO(Context context) {
        super(TituloCliente.class, context, "TITULOCLIENTE", "CODIGO");
        this.context = context;
    }

    @Override
    public void doDeleteObj(SQLiteDatabase db, TituloCliente tituloCliente) throws Exception {
        db.execSQL("DELETE FROM TITULOCLIENTE\n" +
                "WHERE CODIGO = " + tituloCliente.getCodigo() +
                "\nAND PARCELA = " + tituloCliente.getParcela());
    }

    @Override
    protected ContentValues getCV(TituloCliente obj) {
        ContentValues cv = new ContentValues();

        // Eleven columns are copied exactly as the getters return them, with no formatting or
        // conversion.
        cv.put("CODIGO", obj.getCodigo());
        cv.put("CODIGOPARCEIRO", obj.getCodigoParceiro());
        cv.put("DATAVENCIMENTO", obj.getDataVencimento());
        cv.put("PARCELA", obj.getParcela());
        cv.put("VALOR", obj.getValor());
        cv.put("PROGRAMADO", obj.getProgramado());
        cv.put("SALDO", obj.getSaldo());
        cv.put("SALDOCAPITAL", obj.getSaldoCapital());
        cv.put("DOCUMENTO", obj.getDocumento());
        cv.put("FORMA", obj.getForma());
        cv.put("IDENTIFICACAO", obj.getIdentificacao());

        return cv;
    }
}
