package br.com.ralvitia.UltraFV.DAO;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;

/**
 * Classe de processamento de configuracoes de acordo com tabela no banco de dados
 *
 */
public class ConfiguracaoDAO {
    private Context context;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";

    /**
     * Construtor que recebe o contexto de execucao
     *
     * @param context
     */
    public ConfiguracaoDAO(Context context) {
        this.context = context;
    }

    /**
     * Metodo que retorna o codigo do vendedor com base na configuracao
     *
     * @return
     */
    public int getCodVendedor() {
        // Any failure yields vendor code 0, including an empty table, where getConfiguracao
        // returns null and the call on it throws.
        try {
            return getConfiguracao().getId();
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Metodo que retorna o numero de filial com base na configuracao
     *
     * @return
     */
    public int getCodFilial() {
        // With no configuration row or any read error, branch 1 is assumed rather than 0.
        try {
            return getConfiguracao().getFilial();
        } catch (Exception ex) {
            return 1;
        }
    }

    /**
     * Metodo que retorna o LIKE da configuracao
     *
     * @return
     */
    public String getLike() {
        // Unlike the two getters above there is no fallback, so an empty table or failed read
        // makes this throw.
        return getConfiguracao().getLike();
    }

    /**
     * Metodo que pesquisa as informacoes obtidas no banco de dados referente as configuracoes
     *
     * @return
     */
    public ConfiguracaoValoresPOJO getConfiguracao() {
        ConfiguracaoValoresPOJO configuracao;
        Cursor c = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            // Only the first row is read, so the table is treated as holding a single
            // configuration.
            c = dbGestao.rawQuery("select * from configuracao", null);

            if (c.moveToFirst()) {
                configuracao = new ConfiguracaoValoresPOJO();
                configuracao.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
                configuracao.setFilial(c.getInt(c.getColumnIndexOrThrow("FILIAL")));
                configuracao.setSenha(c.getString(c.getColumnIndexOrThrow("SENHA")));
                configuracao.setParceiro(c.getString(c.getColumnIndexOrThrow("PARCEIRO")));
                configuracao.setWsInterno(c.getString(c.getColumnIndexOrThrow("WSINTERNO")));
                configuracao.setWsExterno(c.getString(c.getColumnIndexOrThrow("WSEXTERNO")));
                configuracao.setLike(c.getString(c.getColumnIndexOrThrow("LIKE")));

                return configuracao;
            } else {
                return null;
            }
        } catch (Exception ex) {
            // A missing column from getColumnIndexOrThrow or any query error gives null, the same
            // result as an empty table.
            return null;
        } finally {
            if (c != null)
                c.close();
            // Runs on every path, including the returns inside the try, so the cursor and the
            // manager's open are always released.
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Metodo que altera um parametro na tabela de configuracao
     *
     * @param paramStr
     * @param valor
     * @throws Exception
     */
    public void setParam(String paramStr, String valor) throws Exception {
        if (paramStr != null && valor != null) {
            // The value is joined in as raw SQL, so text values must arrive already quoted, and
            // with no WHERE every row of CONFIGURACAO is updated.
            String sql = "UPDATE CONFIGURACAO SET " + paramStr + " = " + valor;

            DatabaseManager.execSQL(this.context, sql);
        }
    }
}
