/*
 * Keeps the payment and receipt forms table in step with the sync data and serves lookups from it.
 * cadastrarFormasPagarReceberPOJO writes one JSON record at a time, replacing any stored row with
 * the same FORMA. selecionaTabelaFormaPagarReceber fills the shared static list with the forms
 * released for internet, but only while VariavelPedidos.limpaObjetoForm is true. It clears that
 * flag afterwards, so later calls reuse the cached list. findById reads a single form by its code.
 * Each method opens the database by name and closes it itself.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.model.FormaPagarReceber;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Formas de Pagar e Receber
 *
 */
public class FormasPagarReceberDAO {
    public Context context;
    public SQLiteDatabase dbGestao;
    /**
     * Static, so every instance and caller sees the same list, which is rebuilt only by
     * selecionaTabelaFormaPagarReceber.
     */
    public static ArrayList<FormaPagarReceber> listaFormasPagarReceber = new ArrayList<>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public android.app.Activity activity = null;
    public String TABELA_FORMAS_PAGAR_RECEBER="FORMAS_PAGAR_RECEBER";

    public FormasPagarReceberDAO(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    // SINCRONIZA : Cadastrar Formas de Pagar e Receber a partir do JSON recebido
    public void cadastrarFormasPagarReceberPOJO(JSONObject jFormasPagarReceberAux)  {
        // Any failure, such as a missing JSON key or a database error, is swallowed here: the
        // catch only closes the database and nothing is reported to the caller.
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            String forma = jFormasPagarReceberAux.getString("forma").toString();
            // Deleting rows with the same FORMA before inserting makes a resent record replace the
            // stored one. For example, receiving forma "3" twice leaves a single row for 3.
            dbGestao.delete(TABELA_FORMAS_PAGAR_RECEBER, "FORMA=?", new String[]{forma});

            ContentValues content = new ContentValues();
            content.put("FORMA", jFormasPagarReceberAux.getString("forma").toString());
            content.put("DSCFORMA", jFormasPagarReceberAux.getString("dscForma").toString());
            content.put("LIBERAR_INTERNET", jFormasPagarReceberAux.getString("liberarInternet").toString());
            content.put("ATIVO", jFormasPagarReceberAux.getString("ativo").toString());

            dbGestao.insert(TABELA_FORMAS_PAGAR_RECEBER, null, content);
            dbGestao.close();
        }catch (Exception e){
            dbGestao.close();
        }
    }

    // SINCRONIZA : Seleciona as Formas de Pagar e Receber liberadas para internet
    public void selecionaTabelaFormaPagarReceber(){
        // The list is reloaded only while this flag is true; it is set false at the end, so
        // repeated calls keep the cached list until other code raises the flag again.
        if (VariavelPedidos.limpaObjetoForm) {
            String colunas[] = new String[]{"FORMA","DSCFORMA","LIBERAR_INTERNET","ATIVO","DATA_CRIACAO_ALTERACAO"};

            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            String where = "LIBERAR_INTERNET=?";
            String[] args = {"S"};

            // Cleared before querying so the list holds exactly the rows of this load, including
            // none when no form qualifies.
            listaFormasPagarReceber.clear();
            // Returns only rows with LIBERAR_INTERNET equal to "S", ordered by FORMA.
            Cursor c = dbGestao.query(TABELA_FORMAS_PAGAR_RECEBER, colunas, where, args, null, null, "FORMA");
            if (c.moveToFirst()) {
                do {
                    // Cursor indexes follow the order of the colunas array: 0 is FORMA read as
                    // int, and 4 is DATA_CRIACAO_ALTERACAO.
                    listaFormasPagarReceber.add(new FormaPagarReceber(
                            c.getInt(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            c.getString(4)
                    ));
                } while (c.moveToNext());
            }
            c.close();
            dbGestao.close();
            VariavelPedidos.limpaObjetoForm = false;
        }
    }

    // SINCRONIZA : Encontrar Forma de Pagamento Por Codigo da Forma nas Formas de Pagar e Receber
    public FormaPagarReceber findById(int codigo) {
        Cursor c = null;
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            // The limit 1 means a code stored more than once still yields a single form, whichever
            // row the query returns first.
            String sql = "select * from " + TABELA_FORMAS_PAGAR_RECEBER +
                    " where forma = " + codigo +
                    " limit 1 ";
            c = dbGestao.rawQuery(sql, null);

            if (c.moveToFirst()) {
                FormaPagarReceber forma_pagar_receber = new FormaPagarReceber();
                forma_pagar_receber.setForma(c.getInt(c.getColumnIndexOrThrow("FORMA")));
                forma_pagar_receber.setDscForma(c.getString(c.getColumnIndexOrThrow("DSCFORMA")));
                forma_pagar_receber.setAtivo(c.getString(c.getColumnIndexOrThrow("ATIVO")));
                forma_pagar_receber.setLiberarInternet(c.getString(c.getColumnIndexOrThrow("LIBERAR_INTERNET")));

                return forma_pagar_receber;
            } else
                return null;
        } catch (Exception e) {
            // Null is returned both when no row matches and when the query fails, so callers
            // cannot tell the two cases apart.
            return null;
        } finally {
            if (c != null) {
                c.close();
                dbGestao.close();
            }
        }
    }

}
