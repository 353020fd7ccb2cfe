/*
 * Keeps the CIDADE table in step with city records from JSON and reads cities back as shared
 * static lists or as single lookups by code. Some methods go through DatabaseManager and release
 * it in finally, while others open the database file directly with openOrCreateDatabase and close
 * it themselves. Each call refills its static list from scratch, so every caller sees the last
 * load.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Components.SnackBarUtil;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Cidade;
import br.com.ralvitia.UltraFV.model.SelectCidadePOJO;

import java.util.ArrayList;

import org.json.JSONObject;

public class CidadesDAO {

    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_CIDADE = "CIDADE";

    public Context context;
    public Activity activity;

    public CidadesDAO(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Replaces a city by deleting any row with the same CODIGO and inserting the values from the
     * keys codigo, nome and uf. The delete and the insert run as separate statements with no
     * transaction around them.
     */
    public void cadastrarCidadesPOJO(JSONObject obj){

        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            dbGestao.delete(TABELA_CIDADE, "CODIGO=?", new String[]{obj.getString("codigo").toString()});

            ContentValues values = new ContentValues();
            values.put("CODIGO", obj.getString("codigo").toString());
            values.put("CIDADE", obj.getString("nome").toString());
            values.put("UF", obj.getString("uf").toString());
            dbGestao.insert(TABELA_CIDADE, null, values);
            dbGestao.close();
        }catch (Exception e){
            dbGestao.close();
        }

    }

    public static ArrayList<SelectCidadePOJO> selectListaCidades = new ArrayList<>();
    public static ArrayList<Cidade> cidades = new ArrayList<>();

    /**
     * Loads only cities referenced by at least one partner, ordered by name, behind a code 0 entry
     * for all cities. Errors are shown to the user in a snackbar instead of being thrown.
     */
    public void selecionaTabelaCidadeParceiro(){
        Cursor dados = null;
        try{
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            selectListaCidades.clear();

            //Adiciona a primeira linha como sendo todas as cidades
            selectListaCidades.add(new SelectCidadePOJO(0, "TODAS AS CIDADES"));

            // ORDER BY 1 sorts by the first selected column, the city name, and cursor index 1
            // holds CODIGO.
            String query = "SELECT CIDADE, CODIGO FROM CIDADE C\n" +
                            "WHERE EXISTS (SELECT CODCIDADE FROM PARCEIROS P WHERE C.CODIGO = P.CODCIDADE) \n"+
                            "ORDER BY 1";
            dados = dbGestao.rawQuery(query, null);

            if (dados.moveToFirst()) {
                do {
                    selectListaCidades.add(new SelectCidadePOJO(dados.getInt(1), dados.getString(0)));
                } while (dados.moveToNext());
            }
        }catch (Exception e){
            SnackBarUtil.show(context, "Houve um erro ao selecionar as cidades: " + e.getMessage(), 0);
        }finally {
            DatabaseManager.closeAndRemoveCursor(dados);
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Loads every city, ordered by name, into cidades and then clears
     * VariavelParceiro.limpaObjetoCid. An exception from the query propagates and skips that
     * reset.
     */
    public void selecionaCidade(){

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        Cidade cidade;
        cidades.clear();

        Cursor dados = dbGestao.rawQuery("SELECT CODIGO, CIDADE, UF FROM CIDADE ORDER BY CIDADE", null);

        if (dados.moveToFirst()) {
            do {
                cidade = new Cidade(dados.getInt(0), dados.getString(1), dados.getString(2), null);

                cidades.add(cidade);
            } while (dados.moveToNext());
        }

        dados.close();
        dbGestao.close();
        VariavelParceiro.limpaObjetoCid = false;
    }
    /**
     * Returns "-" for codes of zero or below without opening the database, and also when no city
     * has the code.
     */
    public String getUF(int codigo) {
        if (codigo <= 0) {
            return "-";
        }

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        String ufResult = "-";

        Cursor cursor = dbGestao.rawQuery("SELECT UF FROM CIDADE WHERE CODIGO = " + codigo, null);

        if (cursor.moveToFirst()) {
            ufResult = cursor.getString(cursor.getColumnIndexOrThrow("UF"));
        }

        cursor.close();
        dbGestao.close();

        return ufResult;
    }

    /**
     * Returns the city name for the code, or "-" when no row matches or any exception is raised.
     * The finally block still runs after the return inside the try, so the cursor and database are
     * closed before the name is handed back.
     */
    public String getCidadeByCodigo(int codigo) {
        Cursor cursor = null;
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            String selectQuery = "SELECT * FROM CIDADE C WHERE C.CODIGO = " + codigo;

            cursor = dbGestao.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("CIDADE"));
            }

        } catch (Exception ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
                dbGestao.close();
            }
        }
        return "-";
    }
}
