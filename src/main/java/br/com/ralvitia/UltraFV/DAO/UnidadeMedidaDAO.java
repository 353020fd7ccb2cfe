/*
 * Stores and reads unit-of-measure rows in the UNIDADEMEDIDA table of the local SQLite database.
 * Inserting opens the database file directly through the Context and closes it itself. Both
 * readers go through the shared DatabaseManager counter instead, so each pairs one openDatabase
 * with one closeDatabase. One reader fills a static list shared by every instance, and the other
 * returns a single object or null. Both readers keep only released rows, where LIBERAR_INTERNET is
 * 'S' or null.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.UnidadeMedida;

import java.util.ArrayList;

import org.json.JSONObject;

public class UnidadeMedidaDAO {

    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_UNIDADEMEDIDA = "UNIDADEMEDIDA";
    public Context context;

    public SQLiteDatabase dbGestao;
    public Activity activity;
    /**
     * Shared by all instances: selecionaTabelaUnidadeMedida clears and refills it, so a second
     * call replaces the first call's units, and readers must look at it after that call returns.
     */
    public static ArrayList<UnidadeMedida> listaUnidadeMedida = new ArrayList<UnidadeMedida>();

    public UnidadeMedidaDAO(Context context) {
        this.context = context;
    }

    public UnidadeMedidaDAO(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Builds one row from the JSON, storing every field except the package weight as the string
     * getString returns, then inserts it; any exception is printed and no row is written.
     */
    public void cadastrarUnidadeMedidaPOJO(JSONObject unidadeMedidaJSON) {

        try {

            // This connection is opened by file name, not through DatabaseManager, so it is
            // outside the shared open counter and is closed here directly.
            this.dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();

            // getString throws when a key is absent, which jumps to the catch before the insert,
            // so codigo through liberarInternet are all required.
            cv.put("CODIGO", unidadeMedidaJSON.getString("codigo").toString());
            cv.put("CODIGOPRODUTO", unidadeMedidaJSON.getString("codigoProduto").toString());
            cv.put("UNITMEDIDA", unidadeMedidaJSON.getString("unitMedida").toString());
            cv.put("DESCUNITMEDIDA", unidadeMedidaJSON.getString("descUnitMedida").toString());
            cv.put("QUANTIDADE", unidadeMedidaJSON.getString("quantidade").toString());
            cv.put("PRECO", unidadeMedidaJSON.getString("preco").toString());
            cv.put("LIBERAR_INTERNET", unidadeMedidaJSON.getString("liberarInternet").toString());

            // activity is passed as it is, which is null when the object was built with the
            // one-argument constructor.
            ReusableMethods metodos = new ReusableMethods(context, activity);
            String pesoEmbalagem = "0";
            // pesoEmbalagem is optional: a missing key throws here, is swallowed, and leaves the
            // default "0".
            try {
                pesoEmbalagem = unidadeMedidaJSON.getString("pesoEmbalagem").toString();
            } catch (Exception e) {
                // Sem pesoEmbalagem no JSON: mantém "0"
            }

            // A blank or whitespace-only weight stores 0.0; anything else, including the default
            // "0", goes through formataPreco.
            cv.put("PESO_EMBALAGEM", pesoEmbalagem.trim().length() > 0 ? metodos.formataPreco(pesoEmbalagem) : 0.0);

            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so such a failure still reaches the log line below.
            dbGestao.insert(TABELA_UNIDADEMEDIDA, null, cv);
            dbGestao.close();

            // The statement text is only printed, never executed, and it leaves out
            // PESO_EMBALAGEM.
            System.out.println("INSERT INTO "
                    + TABELA_UNIDADEMEDIDA
                    + " ("
                    + "CODIGO, "
                    + "CODIGOPRODUTO, "
                    + "UNITMEDIDA, "
                    + "DESCUNITMEDIDA, "
                    + "QUANTIDADE, "
                    + "PRECO, "
                    + "LIBERAR_INTERNET"
                    + ") VALUES ("
                    + unidadeMedidaJSON.getString("codigo").toString() + ", "
                    + unidadeMedidaJSON.getString("codigoProduto").toString() + ", "
                    + "'" + unidadeMedidaJSON.getString("unitMedida").toString() + "', "
                    + "'" + unidadeMedidaJSON.getString("descUnitMedida").toString() + "', "
                    + unidadeMedidaJSON.getString("quantidade").toString() + ", "
                    + "'" + unidadeMedidaJSON.getString("preco").toString() + ", "
                    + "'" + unidadeMedidaJSON.getString("liberarInternet").toString() + "'"
                    + ")"
            );

        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
            dbGestao.close();
        }

    }

    /**
     * Loads the units of product CODIGO that are not its default unit (UND_PADRAO = 'N') and are
     * released, ordered by CODIGO. Errors are printed, and the list is left as filled up to that
     * point.
     */
    public void selecionaTabelaUnidadeMedida(int CODIGO) {
        Cursor query = null;

        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            // Clearing before the query means a failed query leaves the list empty or partial,
            // never holding the previous product's units.
            UnidadeMedidaDAO.listaUnidadeMedida.clear();

            query = dbGestao.query(
                    TABELA_UNIDADEMEDIDA,      // Tabela
                    new String[]{
                            "CODIGO",
                            "CODIGOPRODUTO",
                            "UNITMEDIDA",
                            "DESCUNITMEDIDA",
                            "QUANTIDADE",
                            "PRECO",
                            "DATACRIACAOALTERACAO",
                            "PESO_EMBALAGEM",
                            "UND_PADRAO",
                            "LIBERAR_INTERNET"}, // Colunas a retornar
                    "CODIGOPRODUTO = ? " +
                            "AND UND_PADRAO = 'N' AND COALESCE(LIBERAR_INTERNET, 'S') = 'S' ",          // Colunas para o WHERE
                    new String[]{String.valueOf(CODIGO)},       // Valores para o WHERE
                    null,       // Agrupar linhas
                    null,       // Filtrar linhas por grupo
                    "CODIGO");    // Ordenar

            if (query.moveToFirst()) {
                do {
                    // Indexes follow the projection order above: 0 CODIGO, 1 CODIGOPRODUTO, 2
                    // UNITMEDIDA, 3 DESCUNITMEDIDA, 4 QUANTIDADE, 5 PRECO, 6 DATACRIACAOALTERACAO,
                    // 7 PESO_EMBALAGEM, 8 UND_PADRAO and 9 LIBERAR_INTERNET. The seventh and
                    // eighth arguments are the constants 0 and "", not table values.
                    UnidadeMedida unidadesmedida = new UnidadeMedida(query.getInt(0),
                            query.getInt(1),
                            query.getString(2),
                            query.getString(3),
                            query.getDouble(4),
                            query.getString(5),
                            0,
                            "",
                            query.getString(6),
                            query.getString(7),
                            query.getString(8),
                            query.getString(9)
                    );
                    UnidadeMedidaDAO.listaUnidadeMedida.add(unidadesmedida);
                } while (query.moveToNext());

            }

            //Encerra o cursor
            query.close();


        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Runs on success and on error, so the counter is decremented once for the open above.
            DatabaseManager.getInstance(context).closeDatabase();

            if (query != null) {
                query.close();
            }

        }
    }

    /**
     * Returns the released unit with this code, reading columns by name, or null when no row
     * matches or any exception occurs. The object created first is returned only after a row fills
     * it. Because codigo is an int, the concatenated SQL holds only digits and a possible minus
     * sign. The database is opened before the try, and the finally closes the cursor and releases
     * the database on every return path.
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public UnidadeMedida getUnidadeMedida(int codigo) {

        UnidadeMedida unidadeMedida = new UnidadeMedida();
        dbGestao = DatabaseManager.getInstance(this.context).openDatabase();
        Cursor cursor = null;

        try {

            String sql = "select * from unidademedida u where COALESCE(u.liberar_internet, 'S') = 'S' and u.codigo = " + codigo;
            cursor = dbGestao.rawQuery(sql, null);

            if(cursor.moveToFirst()){

                unidadeMedida.setCodigo(cursor.getInt(cursor.getColumnIndexOrThrow("CODIGO")));
                unidadeMedida.setCodigoProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODIGOPRODUTO")));
                unidadeMedida.setQuantidade(cursor.getDouble(cursor.getColumnIndexOrThrow("QUANTIDADE")));
                unidadeMedida.setPreco(cursor.getString(cursor.getColumnIndexOrThrow("PRECO")));
                unidadeMedida.setUnitMedida(cursor.getString(cursor.getColumnIndexOrThrow("UNITMEDIDA")));
                unidadeMedida.setDescUnitMedida(cursor.getString(cursor.getColumnIndexOrThrow("DESCUNITMEDIDA")));
                unidadeMedida.setPesoEmbalagem(cursor.getString(cursor.getColumnIndexOrThrow("PESO_EMBALAGEM")));
                unidadeMedida.setLiberarInternet(cursor.getString(cursor.getColumnIndexOrThrow("LIBERAR_INTERNET")));

                return unidadeMedida;
            }

        } catch (Exception e) {

            return null;

        }finally {

            if(cursor != null)
                cursor.close();

            DatabaseManager.getInstance(this.context).closeDatabase();
        }

        return null;
    }

}
