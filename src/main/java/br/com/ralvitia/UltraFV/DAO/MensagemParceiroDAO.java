/*
 * Stores partner messages received during sync and loads the messages of one partner into a shared
 * list. cadastrarMensagemParceiroPOJO either empties the whole table or removes only the matching
 * message, then inserts the new one. buscaMensagemParceiro rebuilds the static list for a given
 * partner code and turns the stored date into day/month/year text. Both methods open and close the
 * database on each call.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.MensagemRestricao;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Classe referente as mensagens do parceiro de acordo com tabela do banco de dados
 *
 */
public class MensagemParceiroDAO {
    public Context context;
    public SQLiteDatabase dbGestao;
    /**
     * Static and shared by all instances; each call to buscaMensagemParceiro replaces its
     * contents.
     */
    public static ArrayList<MensagemRestricao> listaMensagenParceiro = new ArrayList<>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public android.app.Activity activity = null;
    public String TABELA_MENSAGEM_PARCEIRO = "MENSAGEM_PARCEIRO";


    /**
     * Construtor que recebe o contexto de execucao e a atividade
     *
     * @param context
     * @param activity
     */
    public MensagemParceiroDAO(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Metodo que cadastra a mensagem recebida em JSON referente ao parceiro
     *
     * @param jMensagemParceiroAux
     * @param limparTudo
     */
    public void cadastrarMensagemParceiroPOJO(JSONObject jMensagemParceiroAux, boolean limparTudo) {
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            // When true, every stored message is deleted. When false, only the row with the same
            // partner, date and operator goes, so a resent message replaces its old copy.
            if (limparTudo) {
                dbGestao.delete(TABELA_MENSAGEM_PARCEIRO, null, null);
            } else {
                dbGestao.delete(TABELA_MENSAGEM_PARCEIRO, "PARCEIRO=? AND DATA=? AND OPERADOR=?", new String[]{jMensagemParceiroAux.getString("codigo").toString(),
                        jMensagemParceiroAux.getString("data").toString(), jMensagemParceiroAux.getString("operador").toString()});
            }

            ContentValues content = new ContentValues();

            // The JSON field "codigo" is stored as the PARCEIRO column.
            content.put("PARCEIRO", jMensagemParceiroAux.getString("codigo").toString());
            content.put("DATA", jMensagemParceiroAux.getString("data").toString());
            content.put("RESTRICAO", jMensagemParceiroAux.getString("restricao").toString());
            content.put("MENSAGEM", jMensagemParceiroAux.getString("mensagem").toString());
            content.put("OPERADOR", jMensagemParceiroAux.getString("operador").toString());

            dbGestao.insert(TABELA_MENSAGEM_PARCEIRO, null, content);
            dbGestao.close();
        } catch (Exception e) {
            dbGestao.close();
        }
    }

    /**
     * Método que realiza a pesquisa de mensagens do parceiro de acordo com o codigo do parceiro recebido como parametro
     *
     * @param codigo
     */
    public void buscaMensagemParceiro(int codigo) {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        listaMensagenParceiro.clear();

        // Results are ordered by RESTRICAO.
        String sql = "SELECT * FROM MENSAGEM_PARCEIRO WHERE PARCEIRO = " + codigo + " ORDER BY RESTRICAO;";

        Cursor c = dbGestao.rawQuery(sql, null);

        if (c.moveToFirst()) {
            do {
                // Keeps the part of column 1 before the first space and splits it on hyphens. For
                // example, "YYYY-MM-DD hh:mm:ss" gives the parts YYYY, MM and DD. A value with
                // fewer than three parts throws an index exception, which this method does not
                // catch.
                String DATA_ARRAY[] = c.getString(1).split(" ")[0].toString().split("-");

                // The parts are reversed to build day/month/year: the parts YYYY, MM and DD become
                // "DD/MM/YYYY".
                listaMensagenParceiro.add(new MensagemRestricao(
                    c.getInt(0),
                    DATA_ARRAY[2] + "/" + DATA_ARRAY[1] + "/" + DATA_ARRAY[0],
                    c.getString(2),
                    c.getString(3),
                    c.getInt(4),
                    c.getString(5)
                ));
            } while (c.moveToNext());
        }
        c.close();
        dbGestao.close();
    }
}
