/*
 * Keeps price tables in the app's private SQLite database and loads them back into memory. One
 * call writes a single table from a JSON object, replacing any row with the same TABELA code. The
 * other reads every row, ordered by TABELA, into the shared static list. Each method opens and
 * closes the database itself.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.PrecoTabela;

import java.util.ArrayList;

import org.json.JSONObject;

public class PrecosTabelaDAO
{

    public Context context;
    public Activity activity;

    public SQLiteDatabase dbGestao;

    public String NOME_BANCO       = "UltraGestaoFV.db";
    public String TABELA_PRECOS_TABELA   = "PRECOS_TABELA";

    /**
     * Static, so every instance and caller sees the same list, which is refilled on each load.
     */
    public static ArrayList <PrecoTabela> listaPrecosTabela = new ArrayList<>();

    public PrecosTabelaDAO(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    public void cadastrarPrecosTabelaPOJO(JSONObject precosTabela){

        try{
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            ContentValues cv = new ContentValues();
            cv.put("TABELA",                        precosTabela.getString("tabela").toString());
            cv.put("DESCRICAO",             precosTabela.getString("descricao").toString());

            // When the JSON has no liberarInternet key, getString throws, and the row is stored
            // with "S" instead.
            try{
                cv.put("LIBERAR_INTERNET",  precosTabela.getString("liberarInternet").toString());
            }
            catch(Exception e){
                cv.put("LIBERAR_INTERNET",  "S");
            }

            // Deleting before inserting keeps one row per TABELA code. If table "5" arrives twice,
            // only the second copy remains.
            dbGestao.delete(TABELA_PRECOS_TABELA, "TABELA=?", new String[]{precosTabela.getString("tabela").toString()});
            dbGestao.insert(TABELA_PRECOS_TABELA, null, cv);

            dbGestao.close();

        }
        catch(Exception e){
            dbGestao.close();
        }

    }

    public void selecionaTabelaProcoTabela () {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

        // Cleared first so that repeated loads replace the contents instead of appending
        // duplicates.
        listaPrecosTabela.clear();

        String columns[] = {"TABELA", "DESCRICAO", "DATA_CRIACAO_ALTERACAO", "LIBERAR_INTERNET"};
        Cursor cursor = dbGestao.query(TABELA_PRECOS_TABELA, columns, null, null, null, null, "TABELA");

        if (cursor.moveToFirst()) {
            do {
                // The cursor indexes follow the columns array order 0 to 3. TABELA is read as an
                // int.
                listaPrecosTabela.add(
                        new PrecoTabela(cursor.getInt(0),
                                        cursor.getString(1),
                                        cursor.getString(2),
                                        cursor.getString(3)
                        )
                );

            } while (cursor.moveToNext());

        }

        cursor.close();
        dbGestao.close();

    }

}
