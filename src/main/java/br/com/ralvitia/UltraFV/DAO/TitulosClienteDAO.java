/*
 * Stores customer titles from JSON in the TITULOCLIENTE table and reads one partner's open titles
 * for display. cadastrarTituloClientePOJO writes one title per call, replacing a row with the same
 * code, partner and installment unless isLimpar is set. selecioneTituloClinete fills the static
 * tituloClientes list, converting the due date and formatting amounts with two decimals.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.TituloCliente;

import java.util.ArrayList;

import org.json.JSONObject;

public class TitulosClienteDAO {

    public Context context;
    public Activity activity;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";

    public String TABELA_TITULOSCLIENTE = "TITULOCLIENTE";
    /**
     * JSON keys read from each incoming title. The table columns are the same names in upper case
     * without the camel case.
     */
    private static final String CODIGO = "codigo";
    private static final String CODIGO_PARCEIRO = "codigoParceiro";
    private static final String DATA_VENCIMENTO = "dataVencimento";
    private static final String PARCELA = "parcela";
    private static final String VALOR = "valor";
    private static final String PROGRAMADO = "programado";
    private static final String SALDO = "saldo";
    private static final String SALDO_CAPITAL = "saldoCapital";
    private static final String DOCUMENTO = "documento";
    private static final String FORMA = "forma";
    private static final String IDENTIFICACAO = "identificacao";

    /**
     * Static, shared by every instance. selecioneTituloClinete refills it on each call.
     */
    public static ArrayList<TituloCliente> tituloClientes = new ArrayList<TituloCliente>();

    public TitulosClienteDAO(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Every field is read with getString and stored as text, including numeric values. A missing
     * key throws before the insert. The catch only prints the message and closes the database.
     */
    public void cadastrarTituloClientePOJO(JSONObject titulo, boolean isLimpar) {

        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            // With isLimpar false, an existing row with the same CODIGO, CODIGOPARCEIRO and
            // PARCELA is deleted first, so resending a title replaces it. With isLimpar true,
            // nothing is deleted here and the row is only added.
            if (!isLimpar){
                dbGestao.delete(this.TABELA_TITULOSCLIENTE, "CODIGO=? AND CODIGOPARCEIRO=? AND PARCELA=?",
                        new String[]{
                                titulo.getString(CODIGO).toString(),
                                titulo.getString(CODIGO_PARCEIRO).toString(),
                                titulo.getString(PARCELA).toString()});
            }

            ContentValues values = new ContentValues();

            values.put("CODIGO", titulo.getString(CODIGO).toString());
            values.put("CODIGOPARCEIRO", titulo.getString(CODIGO_PARCEIRO).toString());
            values.put("DATAVENCIMENTO", titulo.getString(DATA_VENCIMENTO).toString());
            values.put("PARCELA", titulo.getString(PARCELA).toString());
            values.put("VALOR", titulo.getString(VALOR).toString());
            values.put("PROGRAMADO", titulo.getString(PROGRAMADO).toString());
            values.put("SALDO", titulo.getString(SALDO).toString());
            values.put("SALDOCAPITAL", titulo.getString(SALDO_CAPITAL).toString());
            values.put("DOCUMENTO", titulo.getString(DOCUMENTO).toString());
            values.put("FORMA", titulo.getString(FORMA).toString());
            values.put("IDENTIFICACAO", titulo.getString(IDENTIFICACAO).toString());

            dbGestao.insert(this.TABELA_TITULOSCLIENTE, null, values);
            dbGestao.close();
        }catch (Exception e){
            System.out.println(e.getMessage());
            dbGestao.close();
        }
    }

    public void selecioneTituloClinete(int codigoParceiro){
        Cursor cursor = null;
        try {
            dbGestao = DatabaseManager.getInstance(activity).openDatabase();
            tituloClientes.clear();

            // Only titles whose SALDO is not '0' are kept. Dates stored as yyyy-MM-dd text sort
            // correctly as strings, so DESC puts the latest due date first.
            String sql = "SELECT * FROM TITULOCLIENTE WHERE CODIGOPARCEIRO = " + codigoParceiro
                    + " AND SALDO <> '0' ORDER BY DATAVENCIMENTO DESC";

            cursor = dbGestao.rawQuery(sql, null);
            ReusableMethods reusableMethods = new ReusableMethods(context, activity);

            if(cursor.moveToFirst()){
                do {
                    // stored as yyyy-MM-dd, shown as dd/MM/yyyy
                    String[] split = cursor.getString(2).split("-");
                    // The text must have three dash-separated parts. Otherwise split[2] throws,
                    // and the exception leaves this method after finally runs.
                    String dataVencimento = split[2] +"/"+ split[1] +"/"+ split[0];

                    double valor = reusableMethods.formataPreco(cursor.getString(4));
                    double saldo = reusableMethods.formataPreco( cursor.getString(6));
                    double saldoCapital = reusableMethods.formataPreco(cursor.getString(7));

                    // Cursor indices follow the table's column order from SELECT *. Indices 8–11
                    // are passed in the order 9, 10, 8, 11, so changing the table layout changes
                    // what each argument receives. The "%.2f" format uses the default locale, so
                    // the decimal separator follows the device setting.
                    tituloClientes.add(new TituloCliente(
                            cursor.getInt(0),
                            cursor.getInt(1),
                            dataVencimento,
                            cursor.getInt(3),
                            String.format("%.2f", valor),
                            cursor.getString(5),
                            String.format("%.2f", saldo),
                            String.format("%.2f", saldoCapital),
                            cursor.getInt(9),
                            cursor.getString(10),
                            cursor.getString(8),
                            cursor.getString(11)
                    ));

                }while (cursor.moveToNext());
            }
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
            DatabaseManager.closeAndRemoveCursor(cursor);
        }
    }


}
