/*
 * Stores and loads delivery-date parameter rows in the PARAM_DATA_ENTREGA table of the app's
 * private SQLite database. Incoming JSON objects replace any row with the same code. A separate
 * call reads the whole table into the public parametroDataEntregas list, which callers read after
 * that load. Each method opens and closes its own connection.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.ParametroDataEntrega;

import java.util.ArrayList;

import org.json.JSONObject;

public class ParamDataEntregaDAO {
    public Context context;
    public Activity activity;
    /**
     * Filled only by selecionaTabelaParametrosDataEntrega, which clears it first, so it holds the
     * table as of the last load.
     */
    public ArrayList<ParametroDataEntrega> parametroDataEntregas = new ArrayList<ParametroDataEntrega>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public SQLiteDatabase dbGestao;
    public String TABELA_PARAM_DATA_ENTREGA = "PARAM_DATA_ENTREGA";
    public ParamDataEntregaDAO(Context context,Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void cadastrarParametroDataEntregaPOJO(JSONObject Obj) {
        try {

            //Abrir BD
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

            // Deleting by CODIGO before inserting makes the write an upsert: sending the same code
            // again replaces the row instead of adding a duplicate.
            dbGestao.delete(TABELA_PARAM_DATA_ENTREGA, "CODIGO=?", new String[]{Obj.getString("codigo").toString()});

            ContentValues arguments3 = new ContentValues();
            arguments3.put("CODIGO", Obj.getString("codigo").toString());
            arguments3.put("VENDEDOR", Obj.getString("codigoVendedor").toString());
            arguments3.put("DATADIGITACAO", Obj.getString("dataDigitacao").toString());
            arguments3.put("DATAENTREGAINICIAL", Obj.getString("dataEntregaInicial").toString());
            arguments3.put("DATAENTREGAFINAL", Obj.getString("dataEntregaFinal").toString());
            arguments3.put("QTDLIMITEPECAS", Obj.getString("qtdLimitePecas").toString());
            dbGestao.insert(TABELA_PARAM_DATA_ENTREGA, null, arguments3);

            dbGestao.close();

        } catch (Exception ignored) {
            dbGestao.close();
        }
    }

    public void selecionaTabelaParametrosDataEntrega() {

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

        parametroDataEntregas.clear();

        String sqlSelect = "SELECT * FROM PARAM_DATA_ENTREGA;";
        Cursor cursor = dbGestao.rawQuery(sqlSelect, null);

        if (cursor.moveToFirst()) {

            do {
                // Columns are read by position, so the table's column order must match the
                // constructor's argument order: code, seller, three date strings, then piece
                // limit.
                ParametroDataEntrega obj = new ParametroDataEntrega(cursor.getInt(0), cursor.getInt(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5));

                parametroDataEntregas.add(obj);

            } while (cursor.moveToNext());

        }
        cursor.close();
        dbGestao.close();
    }
}
