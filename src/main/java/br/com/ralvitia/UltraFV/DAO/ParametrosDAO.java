/*
 * Reads and writes name/value parameters in the PARAMETRO table. getValorParametro queries the
 * table on each call. selectParametros searches the static listaParametros cache, which
 * selecionaTabelaParametros fills and cadastrarParametrosPOJO refreshes after each write. Because
 * the cache is static, every instance sees the same list, and selectParametros returns empty text
 * until a load has run.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.ConexaoWs.VariavelConexaoWs;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Parametro;

import java.util.ArrayList;

import org.json.JSONObject;

public class ParametrosDAO {
    public Context context;
    public Activity activity;
    /**
     * Static and shared by all instances; selecionaTabelaParametros clears and refills it as a
     * whole.
     */
    public static ArrayList<Parametro> listaParametros = new ArrayList<Parametro>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;
    public String TABELA_PARAMETRO = "PARAMETRO";

    public ParametrosDAO(Context context) {
        this.context = context;
    }

    public ParametrosDAO(Context context,Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * Replaces the row for the JSON's parametro with its valor, then reloads the cache so
     * selectParametros sees the new value. Any failure sets VariavelConexaoWs.erroConexao to true
     * instead of throwing.
     */
    public void cadastrarParametrosPOJO(JSONObject Obj) {
        try{
            //Abrir BD
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

            dbGestao.delete(TABELA_PARAMETRO, "PARAMETRO=?", new String[]{Obj.getString("parametro").toString()});

            ContentValues arguments3 = new ContentValues();
            arguments3.put("PARAMETRO", Obj.getString("parametro"));
            arguments3.put("VALOR", Obj.getString("valor"));
            dbGestao.insert(TABELA_PARAMETRO, null, arguments3);

            dbGestao.close();
            selecionaTabelaParametros();

        }catch (Exception ignored){
            dbGestao.close();
            VariavelConexaoWs.erroConexao=true;
        }
    }

    public void selecionaTabelaParametros(){

        Cursor cParametro = null;

        try{

            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            listaParametros.clear();

            // Rows come back ordered by name and are read by position, name first, then value.
            cParametro = dbGestao.query(TABELA_PARAMETRO, new String[] {"PARAMETRO", "VALOR"}, null, null, null, null, "PARAMETRO");

            if(cParametro.moveToFirst()){

                do {

                    Parametro objParametro = new Parametro(cParametro.getString(0), cParametro.getString(1));
                    listaParametros.add(objParametro);

                }while (cParametro.moveToNext());

            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cParametro);
        }

    }
    /**
     * Case-insensitive linear scan of the cache. The loop does not stop at a match, so when two
     * entries differ only in case, the later one wins. Returns empty text when nothing matches.
     */
    public String selectParametros(String parametro) {
        String valor="";
            for (int i = 0; i < listaParametros.size(); i++) {
                if (listaParametros.get(i).getParametro().equalsIgnoreCase(parametro)) {
                    valor = listaParametros.get(i).getValor();
                }
            }
        return valor;
    }

    /**
     * Returns the stored value, or empty text when the parameter is missing, its value is null, or
     * the query fails. ParamDescontoVendaDAO.isParamDesconto gives empty text its own meaning.
     */
    public String getValorParametro(String parametro){

       Cursor cParametro = null;

        String value = "";

        try{

            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String sql = "SELECT P.VALOR FROM " + TABELA_PARAMETRO + " P WHERE PARAMETRO = ?";

            cParametro = dbGestao.rawQuery(sql, new String[]{parametro});

            if(cParametro.moveToFirst()){
                if(cParametro.getString(cParametro.getColumnIndexOrThrow("VALOR")) != null)
                    value = cParametro.getString(cParametro.getColumnIndexOrThrow("VALOR"));
            }

            return value;

        }catch (Exception e){
            return "";
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            if(cParametro != null)
                cParametro.close();
        }
    }

    /**
     * Stores name and value uppercased, deleting the old row and inserting the new one inside a
     * transaction, so a failure keeps the previous value. Returns false on null input or any
     * exception, and true otherwise.
     */
    public boolean setParam(String paramName, String paramValue) {
        if (paramName == null || paramValue == null) {
            return false;
        }

        ContentValues arguments = new ContentValues();
        arguments.put("parametro", paramName.toUpperCase());
        arguments.put("valor", paramValue.toUpperCase());

        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
            dbGestao.beginTransaction();

            dbGestao.delete("PARAMETRO", "parametro = ?", new String[]{paramName});
            dbGestao.insert("PARAMETRO", null, arguments);

            dbGestao.setTransactionSuccessful();
        } catch (Exception e) {

            return false;
        } finally {
            dbGestao.endTransaction();
            dbGestao.close();
        }
        return true;
    }
}
