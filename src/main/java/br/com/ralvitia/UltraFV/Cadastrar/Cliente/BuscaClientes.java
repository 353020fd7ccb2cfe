/*
 * Loads the partner records not yet synchronized into a shared client list. buscaClientesAll opens
 * the database through DatabaseManager, empties the static clientes list, reads every PARCEIROS
 * row with SINCRONIZADO = 0 sorted by RAZAO_SOCIAL, and copies each row onto a new Cliente. For
 * each row it asks CidadesDAO for the name that goes with the row's city code. The cursor is
 * closed and the database handed back in finally, whether or not reading failed.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.DAO.CidadesDAO;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Cliente;

import java.util.ArrayList;

public class BuscaClientes{
    public Context context = null;
    public Activity activity;
    public SQLiteDatabase dbGestao;
    private CidadesDAO cidadesDAO;

    /**
     * Static, so every BuscaClientes instance and every caller reads and refills this same list;
     * each call to buscaClientesAll replaces its contents.
     */
    public static ArrayList<Cliente> clientes = new ArrayList<Cliente>();

    public String NOME_BANCO = "UltraGestaoFV.db";

    public BuscaClientes(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
        // Built with the same context and activity so the loop can turn each CODCIDADE into a city
        // name.
        cidadesDAO = new CidadesDAO(context, activity);
    }

    public void buscaClientesAll(){
        Cursor cursor = null;

        try{
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            // Cleared before the query so that repeated calls don't append the same clients again;
            // if reading fails later, the list holds only the rows added before the failure.
            clientes.clear();

            // The query has no placeholders, so null is passed as selectionArgs.
            cursor = dbGestao.rawQuery("SELECT * FROM PARCEIROS P " +
                    "WHERE P.SINCRONIZADO = 0 " +
                    "ORDER BY RAZAO_SOCIAL", null);
            // moveToFirst returns false on an empty result, which skips the loop and leaves the
            // list empty.
            if (cursor.moveToFirst()){
                do {
                    Cliente cliente = new Cliente();

                    // getColumnIndexOrThrow throws if a column is absent; the catch below prints
                    // the error and ends the loop, and the clients already added stay in the list.
                    cliente.setCodigo(cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIROS")));
                    cliente.setNome(cursor.getString(cursor.getColumnIndexOrThrow("RAZAO_SOCIAL")));
                    cliente.setFantasia(cursor.getString(cursor.getColumnIndexOrThrow("FANTASIA")));
                    cliente.setCpfCnpj(cursor.getString(cursor.getColumnIndexOrThrow("CPFCNPJ")));
                    cliente.setRgIe(cursor.getString(cursor.getColumnIndexOrThrow("RGIE")));
                    cliente.setTipo(cursor.getString(cursor.getColumnIndexOrThrow("PESSOA_FJ")));

                    cliente.setDataNascimento(cursor.getString(cursor.getColumnIndexOrThrow("DATA_NASCIMENTO")));
                    cliente.setEndereco(cursor.getString(cursor.getColumnIndexOrThrow("ENDERECO")));
                    cliente.setBairro(cursor.getString(cursor.getColumnIndexOrThrow("BAIRRO")));
                    cliente.setCep(cursor.getString(cursor.getColumnIndexOrThrow("CEP")));

                    cliente.setCodigoCidade(cursor.getInt(cursor.getColumnIndexOrThrow("CODCIDADE")));
                    // Must come after setCodigoCidade, because the lookup reads the code back from
                    // the Cliente; this runs one CidadesDAO lookup per row.
                    cliente.setNomeCidade(cidadesDAO.getCidadeByCodigo(cliente.getCodigoCidade()));

                    cliente.setNumero(cursor.getString(cursor.getColumnIndexOrThrow("NUMERO")));
                    cliente.setTelefone(cursor.getString(cursor.getColumnIndexOrThrow("TELEFONE")));
                    cliente.setCelular(cursor.getString(cursor.getColumnIndexOrThrow("CELULAR")));
                    cliente.setRamal(cursor.getString(cursor.getColumnIndexOrThrow("RAMAL")));

                    cliente.setTelefoneContato1(cursor.getString(cursor.getColumnIndexOrThrow("TELEFONE_CONTATO1")));
                    cliente.setEmailContato1(cursor.getString(cursor.getColumnIndexOrThrow("EMAIL_CONTATO1")));
                    cliente.setContato(cursor.getString(cursor.getColumnIndexOrThrow("CONTATO")));

                    cliente.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("EMAIL")));
                    cliente.setEmailXml(cursor.getString(cursor.getColumnIndexOrThrow("EMAIL_XML")));

                    cliente.setForma(cursor.getInt(cursor.getColumnIndexOrThrow("FORMA")));
                    cliente.setCondicao(cursor.getInt(cursor.getColumnIndexOrThrow("CODCONDREC")));
                    cliente.setTipoParceiro(cursor.getInt(cursor.getColumnIndexOrThrow("TIPO_PARCEIRO")));

                    clientes.add(cliente);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on success and on failure alike, so closeDatabase is called even when
            // openDatabase or the query threw.
            DatabaseManager.getInstance(context).closeDatabase();
            if(cursor != null) cursor.close();
        }
    }
}
