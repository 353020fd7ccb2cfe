/*
 * Stores MensagemRestricao objects in the MENSAGEM_PARCEIRO table. A bulk load first deletes every
 * row and then hands the string to the inherited parse-and-insert, so only the newest collection's
 * rows remain.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.MensagemRestricao;

public class MensagemRestricaoDAO extends AbstractDAO<MensagemRestricao> {

    private Context context;

    public MensagemRestricaoDAO(Context context) {
        super(MensagemRestricao.class, context, "MENSAGEM_PARCEIRO", "PARCEIRO");
        this.context = context;
    }

    @Override
    public void insertAndParseStringCollection(String stringCollection, Class<MensagemRestricao[]> class1) throws Exception {
        DatabaseManager.execSQL(context, "DELETE FROM MENSAGEM_PARCEIRO");
        super.insertAndParseStringCollection(stringCollection, class1);
    }

    @Override
    protected ContentValues getCV(MensagemRestricao model) {
        ContentValues cv = new ContentValues();
        // The model's code goes into the PARCEIRO column, the same name passed as the
        // constructor's last argument.
        cv.put("PARCEIRO", model.getCodigo());
        cv.put("DATA", model.getData());
        cv.put("RESTRICAO", model.getRestricao());
        cv.put("MENSAGEM", model.getMensagem());
        cv.put("OPERADOR", model.getOperador());
        return cv;
    }
}
