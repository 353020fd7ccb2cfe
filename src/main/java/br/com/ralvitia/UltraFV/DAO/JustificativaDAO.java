package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.Justificativa;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Classe referente ao processamento de justificativa de acordo com tabela no banco de dados
 *
 */
public class JustificativaDAO {
    public Context context;
    public SQLiteDatabase dbGestao;
    public static ArrayList<Justificativa> listaJustificativas = new ArrayList<>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public Activity activity = null;
    public String TABELA_JUSTIFICATIVA = "JUSTIFICATIVA";

    /**
     * Construtor que recebe o contexto e a atividade de execucao
     *
     * @param context
     * @param act
     */
    public JustificativaDAO(Context context, Activity act) {
        this.context = context;
        this.activity = act;
    }

    /**
     * Metodo que realiza o cadastro da justificativa recebida em JSON
     *
     * @param jJustAux
     */
    public void cadastraJustificativaPOJO(JSONObject jJustAux) {
        try {
            // A plain insert with no prior delete: syncing the same CODIGO again adds another row
            // unless a table key rejects it. In that case insert returns -1 without throwing.
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            ContentValues content = new ContentValues();

            // getInt also accepts numeric strings; a missing key throws and the whole record is
            // skipped.
            content.put("CODIGO", jJustAux.getInt("codigo"));
            content.put("DESCRICAO", jJustAux.getString("descricao").toString());
            content.put("ATIVO", jJustAux.getString("ativo"));

            dbGestao.insert(TABELA_JUSTIFICATIVA, null, content);
            dbGestao.close();
        } catch (Exception e) {
            dbGestao.close();
        }
    }

    /**
     * Metodo que seleciona a tabela justificativa, utilizando a lista global referente as pesquisas realizadas no meio do programa
     */
    public void selecionaJustificativa() {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        listaJustificativas.clear();

        // SELECT * is read by position, so the table's column order must be CODIGO, DESCRICAO,
        // ATIVO.
        String sql = "SELECT * FROM JUSTIFICATIVA ORDER BY CODIGO";

        Cursor c = dbGestao.rawQuery(sql, null);

        if (c.moveToFirst()) {
            do {
                // Every loaded justification gets true as the fourth constructor argument.
                listaJustificativas.add(new Justificativa(
                        c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        true
                ));
            } while (c.moveToNext());
        }
        c.close();
        dbGestao.close();
    }
}
