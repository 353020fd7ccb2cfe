package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.Operacao;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Classe referente a operacoes de acordo com a tabela do banco de dados
 *
 */
public class OperacoesDAO {
    public Context context;
    public SQLiteDatabase dbGestao;
    public static ArrayList<Operacao> listaOperacoesConexao = new ArrayList<>();
    public String NOME_BANCO = "UltraGestaoFV.db";
    public android.app.Activity activity = null;
    public String TABELA_OPERACOES="OPERACOES";

    /**
     * Construtor que recebe o contexto de execucao e a atividade
     *
     * @param context
     * @param activity
     */
    public OperacoesDAO(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Metodo que realiza o cadastro de operacoes a partir dos dados recebidos em JSON
     *
     * @param jOperacoes
     */
    public void cadastrarOperacoesPOJO(JSONObject jOperacoes)  {

        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            // Deleting by CODIGO first makes a repeated sync replace the operation instead of
            // duplicating it.
            String codigo = jOperacoes.getString("codigo").toString();
            dbGestao.delete(TABELA_OPERACOES, "CODIGO=?", new String[]{codigo});

            ContentValues content = new ContentValues();
            content.put("CODIGO", jOperacoes.getString("codigo").toString());
            // The JSON key "operacao" holds the text stored in DESCRICAO.
            content.put("DESCRICAO", jOperacoes.getString("operacao").toString());
            content.put("ATIVO", jOperacoes.getString("ativo").toString());
            content.put("LIBERAR_INTERNET", jOperacoes.getString("liberarInternet").toString());

            dbGestao.insert(TABELA_OPERACOES, null, content);
            dbGestao.close();
        }catch (Exception e){
            dbGestao.close();
        }
    }

    /**
     * Metodo que faz o select no banco de dados da tabela de operacoes
     */
    public void selecionaTabelaAgrupamento(){
        String colunas[] = new String[]{"CODIGO","DESCRICAO","ATIVO","LIBERAR_INTERNET","DATACRIACAOALTERACAO"};

        dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
        // Only operations that are both active and released for internet ('S' in both) are loaded,
        // ordered by CODIGO.
        String where = "ATIVO = ? AND LIBERAR_INTERNET = ?";
        String[] args = {"S","S"};

        // The list is static and shared by every instance; each call clears and refills it.
        listaOperacoesConexao.clear();
        Cursor c = dbGestao.query(TABELA_OPERACOES ,colunas, where,args, null, null,"CODIGO");
        if (c.moveToFirst()){
            do{
                // Indices follow the order of colunas, so reordering that array changes which
                // constructor argument each column feeds.
                listaOperacoesConexao.add(new Operacao(
                        c.getInt(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4)));
            } while (c.moveToNext());
        }
        c.close();
        dbGestao.close();
    }
}
