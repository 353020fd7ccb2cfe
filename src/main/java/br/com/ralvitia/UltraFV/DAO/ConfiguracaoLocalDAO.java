package br.com.ralvitia.UltraFV.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ConfiguracaoLocal;

/**
 * Classe referente as configuracoes por aparelho
 *
 */
public class ConfiguracaoLocalDAO {
    private final Context context;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";

    /**
     * Construtor que recebe o contexto de execucao
     *
     * @param context
     */
    public ConfiguracaoLocalDAO(Context context) {
        this.context = context;
    }

    /**
     * Metodo que pesquisa por parametro na tabela de configuracoes por aparelho
     *
     * @param parametro
     * @return
     */
    public ConfiguracaoLocal findConfigByParam(String parametro) {
        // A null parameter returns null without opening the database.
        if (parametro == null)
            return null;

        this.dbGestao = DatabaseManager.getInstance(this.context).openDatabase();

        ConfiguracaoLocal local = null;

        Cursor c = null;
        try {
            // The name is compared as given; setParam stores names upper-cased, and SQLite's
            // default text comparison is case-sensitive, so callers must pass the upper-case name.
            String sql = "select * from configuracoes_locais c \n" +
                    "where c.parametro = ?";

            this.dbGestao = DatabaseManager.getInstance(this.context).openDatabase();
            c = this.dbGestao.rawQuery(sql, new String[]{parametro});
            if (c.moveToFirst()) {
                local = new ConfiguracaoLocal();

                // Parameter and value come back upper-cased whatever was stored; a null PARAMETRO
                // or VALOR makes toUpperCase throw, and the method then returns null.
                local.setParametro(c.getString(c.getColumnIndexOrThrow("PARAMETRO")).toUpperCase());
                local.setValor(c.getString(c.getColumnIndexOrThrow("VALOR")).toUpperCase());
                local.setDescricao(c.getString(c.getColumnIndexOrThrow("DESCRICAO")));
            }
        } catch (Exception ex) {
            // Query or column errors return null, the same as no matching row.
            return null;
        } finally {
            if (c != null)
                c.close();
            DatabaseManager.getInstance(this.context).closeDatabase();
        }

        return local;
    }

    /**
     * Metodo que retorna o valor de determinado parametro da tabela de configuracao por aparelho
     *
     * @param parametroStr
     * @return
     */
    public String findValorByParam(String parametroStr) {
        // This overload always upper-cases the returned value.
        return this.findValorByParam(parametroStr, true);
    }

    /**
     * Metodo que retorna o valor de determinado parametro no campo de valor da tabela de configuracao por aparelho
     *
     * @param parametroStr
     * @param toUpper
     * @return
     */
    public String findValorByParam(String parametroStr, boolean toUpper) {
        if (parametroStr == null)
            return null;

        String retorno = null;

        String sql = "select \n" +
                "cl.valor \n" +
                "from configuracoes_locais cl \n" +
                "where cl.parametro = ?";

        this.dbGestao = DatabaseManager.getInstance(this.context).openDatabase();

        Cursor c = null;
        try {
            c = this.dbGestao.rawQuery(sql, new String[]{parametroStr});

            if (c.moveToFirst()) {
                // A null VALOR with toUpper set throws here and ends as null through the catch.
                retorno = c.getString(c.getColumnIndexOrThrow("VALOR"));

                if (toUpper)
                    retorno = retorno.toUpperCase();
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (c != null)
                c.close();
            DatabaseManager.getInstance(this.context).closeDatabase();
        }

        return retorno;
    }

    /**
     * Metodo que retorna o valor de determinado parametro no campo de valor da tabela de configuracao por aparelho
     *
     * @param paramStr
     * @param padrao
     * @return
     */
    public int findValorByParamInt(String paramStr, int padrao) {
        // A missing parameter, a null value or non-numeric text all give padrao, e.g. "12" gives
        // 12 while "12A" gives padrao.
        int retorno;
        try {
            String res = this.findValorByParam(paramStr);

            retorno = Integer.parseInt(res);
        } catch (Exception ex) {
            retorno = padrao;
        }

        return retorno;
    }

    /**
     * Metodo que retorna o valor de determinado parametro ou um padrao
     *
     * @param paramStr
     * @param padrao
     * @return
     */
    public String findValorByParamDefault(String paramStr, String padrao) {
        // Only null falls back to padrao; a stored empty string is returned as is, and values come
        // back upper-cased.
        String res = this.findValorByParam(paramStr);

        return res != null ? res : padrao;
    }

    /**
     * Metodo que define um parametro para uma tabela de configuracao por aparelho
     *
     * @param paramStr
     * @param novoValor
     * @return
     */
    public boolean setParam(String paramStr, String novoValor) {
        // This overload upper-cases the stored value.
        return this.setParam(paramStr, novoValor, true);
    }

    /**
     * Metodo que grava o parametro na tabela de configuracao por aparelho
     *
     * @param param
     * @param novoValor
     * @param toUpper
     * @return
     */
    public boolean setParam(String param, String novoValor, boolean toUpper) {
        if (param == null || novoValor == null)
            return false;

        ContentValues content = new ContentValues();

        // The name is always upper-cased so it matches lookups made with upper-case names.
        content.put("parametro", param.toUpperCase());
        content.put("valor", toUpper ? novoValor.toUpperCase() : novoValor);

        this.dbGestao = DatabaseManager.getInstance(this.context).openDatabase();

        try {
            this.dbGestao = DatabaseManager.getInstance(this.context).openDatabase();
            this.dbGestao.beginTransaction();

            // Replace on conflict acts as an upsert only if PARAMETRO is a unique key; lookups
            // read just the first matching row.
            this.dbGestao.insertWithOnConflict("CONFIGURACOES_LOCAIS", null, content, SQLiteDatabase.CONFLICT_REPLACE);

            this.dbGestao.setTransactionSuccessful();
        } catch (Exception ex) {
            // The finally block still ends the transaction, and without setTransactionSuccessful
            // the insert is rolled back.
            return false;
        } finally {
            this.dbGestao.endTransaction();
            DatabaseManager.getInstance(this.context).closeDatabase();
        }

        return true;
    }
}
