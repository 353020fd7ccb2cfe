/*
 * Writes and reads price-variation rows in the local SQLite database. cadastrarPrecoVariacaoPOJO
 * maps one JSON object onto the PRECOS_VARIACAO columns and inserts it, first deleting any row
 * with the same VARIACAO unless the caller marks the price as new. selecionaTabelaPrecosVariacao
 * loads every row, ordered by VARIACAO, into the static listaPrecosVariacao, and isVariacoesPrecos
 * tells whether the table holds any row. Each method opens the database on entry and closes it
 * when done.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.PrecoVariacao;

import java.util.ArrayList;

import org.json.JSONObject;

public class PrecosVariacaoDAO
{

    public Context context;
    public Activity activity;

    public SQLiteDatabase dbGestao;

    public String NOME_BANCO                   = "UltraGestaoFV.db";
    public String TABELA_PRECOS_VARIACAO       = "PRECOS_VARIACAO";

    /**
     * Static, so all instances share it; the select call clears and refills it.
     */
    public static ArrayList <PrecoVariacao> listaPrecosVariacao = new ArrayList<>();

    public PrecosVariacaoDAO(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * With isPrecoNovo true the caller states that no row exists yet for this VARIACAO, so the
     * delete is skipped and the row is only inserted.
     */
    public void cadastrarPrecoVariacaoPOJO(JSONObject precoVariacao, boolean isPrecoNovo){

        try{
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);


            ContentValues cv = new ContentValues();

            // JSON keys do not always match column names ("produtos" feeds PRODUTO, "preVariacao"
            // feeds PER_VARIACAO, "dtaVigenciaFim" feeds DTA_VIGENCIA_FIN, "codConDrec" feeds
            // CODCONDREC), so a rename on either side must update this mapping. Every key is
            // required: a missing one makes getString throw and the catch skips the whole write.
            cv.put("VARIACAO",          precoVariacao.getString("variacao").toString());
            cv.put("TABELA",            precoVariacao.getString("tabela").toString());
            cv.put("CODGRUPO",          precoVariacao.getString("codGrupo").toString());
            cv.put("PRODUTO",           precoVariacao.getString("produtos").toString());
            cv.put("PRODUTO_CLAS",      precoVariacao.getString("produtosClas").toString());
            cv.put("PER_VARIACAO",      precoVariacao.getString("preVariacao").toString());
            cv.put("PRECO",             precoVariacao.getString("preco").toString());
            cv.put("DTA_VIGENCIA_INI",  precoVariacao.getString("dtaVigenciaIni").toString());
            cv.put("DTA_VIGENCIA_FIN",  precoVariacao.getString("dtaVigenciaFim").toString());
            cv.put("OPERADOR",          precoVariacao.getString("operador").toString());
            cv.put("DTA_ALTER",         precoVariacao.getString("dtaAlter").toString());
            cv.put("DSC_VARIACAO",      precoVariacao.getString("dscVariacao").toString());
            cv.put("MARCA",             precoVariacao.getString("marca").toString());
            cv.put("TIPO_PARCEIRO",     precoVariacao.getString("tipoParceiro").toString());
            cv.put("PRAZO_MEDIO",       precoVariacao.getString("prazoMedio").toString());
            cv.put("FORMA",             precoVariacao.getString("forma").toString());
            cv.put("GRUPO_FISCAL",      precoVariacao.getString("grupo_fiscal").toString());
            cv.put("CODCONDREC",        precoVariacao.getString("codConDrec").toString());
            // parceiro and codCidade are read with getInt, so the JSON must hold them as numbers
            // or numeric strings.
            cv.put("PARCEIRO",          precoVariacao.getInt("parceiro"));
            cv.put("CODCIDADE",         precoVariacao.getInt("codCidade"));

            // All fields are read before this delete, so a JSON object missing any key fails
            // before the stored row is touched. Example: an update for variacao 12 without "marca"
            // leaves the existing row 12 unchanged.
            if(!isPrecoNovo){
                dbGestao.delete(TABELA_PRECOS_VARIACAO, "VARIACAO=?", new String[]{precoVariacao.getString("variacao").toString()});
            }

            dbGestao.insert(TABELA_PRECOS_VARIACAO, null, cv);
            dbGestao.close();

        }
        catch(Exception e){

            // The exception is swallowed, so the caller gets no signal that nothing was written.
            dbGestao.close();
        }

    }


    public void selecionaTabelaPrecosVariacao () {

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        // Clearing first keeps repeated loads from accumulating duplicates.
        listaPrecosVariacao.clear();

        // The order of this array fixes the cursor indexes below and must follow the parameter
        // order of the PrecoVariacao constructor. FILIAL and DATA_CRIACAO_ALTERACAO are read here
        // even though the insert above does not set them.
        String columns[] =
            {
                "VARIACAO",
                "TABELA",
                "CODGRUPO",
                "PRODUTO",
                "PRODUTO_CLAS",
                "PER_VARIACAO",
                "PRECO",
                "DTA_VIGENCIA_INI",
                "DTA_VIGENCIA_FIN",
                "OPERADOR",
                "DTA_ALTER",
                "DSC_VARIACAO",
                "MARCA",
                "TIPO_PARCEIRO",
                "PRAZO_MEDIO",
                "FORMA",
                "GRUPO_FISCAL",
                "CODCONDREC",
                "DATA_CRIACAO_ALTERACAO",
                "PARCEIRO",
                "FILIAL",
                "CODCIDADE"
        };

        Cursor cursor = dbGestao.query(TABELA_PRECOS_VARIACAO, columns, null, null, null, null, "VARIACAO");

        if (cursor.moveToFirst()) {
            do {
                // Each position has a fixed type. For example, indexes 0 to 4 (VARIACAO, TABELA,
                // CODGRUPO, PRODUTO, PRODUTO_CLAS) are read as ints, while 5 (PER_VARIACAO) and 6
                // (PRECO) are read as strings.
                listaPrecosVariacao.add(
                        new PrecoVariacao(
                                cursor.getInt(0),
                                cursor.getInt(1),
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getInt(4),
                                cursor.getString(5),
                                cursor.getString(6),
                                cursor.getString(7),
                                cursor.getString(8),
                                cursor.getInt(9),
                                cursor.getString(10),
                                cursor.getString(11),
                                cursor.getString(12),
                                cursor.getInt(13),
                                cursor.getInt(14),
                                cursor.getInt(15),
                                cursor.getInt(16),
                                cursor.getInt(17),
                                cursor.getString(18),
                                cursor.getInt(19),
                                cursor.getInt(20),
                                cursor.getInt(21)
                                )
                );

            } while (cursor.moveToNext());

        }

        cursor.close();
        dbGestao.close();

    }


    /**
     * Returns true when PRECOS_VARIACAO holds at least one row; any query error, such as a missing
     * table, yields false.
     */
    public boolean isVariacoesPrecos(){

        Cursor cursor = null;

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        try{
            cursor = dbGestao.rawQuery("select count(p.variacao) from PRECOS_VARIACAO p limit 3", null);

            // count always produces one row, so moveToFirst succeeds. An empty table gives 0 and
            // the method falls through to false.
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return true;
            }
        }
        catch(Exception e){
            return false;
        }
        finally{
            // After a successful query, this block closes the cursor and the database on both the
            // true and the false return.
            if(cursor != null) {
                cursor.close();
                dbGestao.close();
            }
        }

        return false;
    }

}
