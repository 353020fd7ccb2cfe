/*
 * Creates the app's local SQLite schema in a private database file and seeds one default
 * configuration row. cadastraBanco opens the file and runs one CREATE TABLE IF NOT EXISTS per
 * table. It then closes the handle and always calls cadastraConfiguracao. That method reopens the
 * file, counts the CONFIGURACAO rows and inserts row 1 only when there are none. Each step opens
 * and closes its own handle through the shared dbGestao field, so callers need no open connection,
 * and repeated calls leave existing tables and data as they are.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the base schema. The other classes in this package add columns and tables to the same file
 * by name, so NOME_BANCO must match theirs.
 */
public class Banco {

    /**
     * Used for openOrCreateDatabase, so the database lives in this context's private storage.
     */
    public Context context;
    public Activity activity;
    /**
     * File name passed to every openOrCreateDatabase call in this class; a different name would
     * point all of them at a new, empty database.
     */
    public String NOME_BANCO = "UltraGestaoFV.db";
    /**
     * Table name used by both the count query and the default insert in cadastraConfiguracao; it
     * must equal the CONFIGURACAO table created below.
     */
    public String NOME_CONFIGURACAO = "CONFIGURACAO";
    /**
     * Reassigned on every open, so it always refers to the handle opened last, and each step
     * closes it before the next step opens a new one.
     */
    public SQLiteDatabase dbGestao;

    /**
     * Only stores the references; no database work happens until cadastraBanco is called.
     */
    public Banco(Context _context, Activity _activity) {
        context = _context;
        activity = _activity;
    }

    /**
     * All statements share one try block, so an exception in any CREATE skips every later table.
     * cadastraConfiguracao still runs afterwards, and if CONFIGURACAO was never created, its
     * SELECT throws to the caller.
     */
    public void cadastraBanco() {
        try {
            // MODE_PRIVATE keeps the file readable only by this app; the file is created on the
            // first call and simply reopened afterwards.
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
            // IF NOT EXISTS makes each CREATE a no-op when the table is already present, so a
            // changed column list here has no effect on an existing table; existing tables change
            // only through ALTER TABLE, as Banco15 does. PARCEIROS is the key, so a second row
            // with the same partner code is rejected.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PARCEIROS( " +
                            "PARCEIROS INTEGER NOT NULL PRIMARY KEY, " +
                            "RAZAO_SOCIAL TEXT, " +
                            "MUNICIPIO TEXT, " +
                            "FANTASIA TEXT, " +
                            "TIPO_PARCEIRO INTEGER, " +
                            "CODCIDADE INTEGER, " +
                            "ATIVO TEXT, " +
                            "DATA_BAIXA TEXT, " +
                            "FORMA INTEGER, " +
                            "CODCONDREC INTEGER, " +
                            "ENDERECO TEXT, " +
                            "NUMERO TEXT, " +
                            "BAIRRO TEXT, " +
                            "CPFCNPJ TEXT, " +
                            "RGIE TEXT, " +
                            "TELEFONE TEXT, " +
                            "DATA_CRIACAO_ALTERACAO TEXT, " +
                            "CONTATO TEXT, " +
                            "CONTATO2 TEXT, " +
                            "CONTATO3 TEXT, " +
                            "EMAIL_CONTATO1 TEXT, " +
                            "EMAIL_CONTATO2 TEXT," +
                            "EMAIL_CONTATO3 TEXT, " +
                            "TELEFONE_CONTATO1 TEXT, " +
                            "TELEFONE_CONTATO2 TEXT, " +
                            "TELEFONE_CONTATO3 TEXT, " +
                            "PESSOA_FJ TEXT, " +
                            "RAMAL INTEGER, " +
                            "EMAIL_XML TEXT, " +
                            "COMPLEMENTO TEXT, " +
                            "CODFILIAL INTEGER, " +
                            "VENDEDOR INTEGER, " +
                            "CEP TEXT, " +
                            "UF TEXT, " +
                            "SINCRONIZADO INTEGER" +
                            ");"
            );
            // PRODUTOS_POCKET has no primary key, so the same CODPRODUTO and CODPRODUTO_CLAS pair
            // can be stored more than once. PRECO and QTD_ESTOQUE are TEXT, so SQL comparisons on
            // them are textual: '10' sorts before '9' unless cast to a number.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PRODUTOS_POCKET (" +
                            "CODPRODUTO INTEGER, " +
                            "CODPRODUTO_CLAS INTEGER, " +
                            "DSCPRODUTO TEXT, " +
                            "MARCA TEXT, " +
                            "UND_MEDIDA TEXT, " +
                            "PRECO TEXT, " +
                            "QTD_ESTOQUE TEXT, " +
                            "CODGRUPO_NIVEL1 INTEGER, " +
                            "CODGRUPO_NIVEL2 INTEGER, " +
                            "CODGRUPO_NIVEL3 INTEGER, " +
                            "GRUPO_FISCAL INTEGER, " +
                            "SUSPENDER_PEDIDOS TEXT, " +
                            "IDN_FORA_LINHA TEXT, " +
                            "DATA_BAIXA TEXT, " +
                            "REFFABRICA TEXT, " +
                            "IDN_REVENDA TEXT, " +
                            "DATA_CRIACAO_ALTERACAO TEXT" +
                            ");"
            );
            // No foreign keys are declared in any table here, so a CODCONDREC stored in PARCEIROS
            // or PRECOS_VARIACAO is not checked against this table.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS CONDICOES_RECEBIMENTO(" +
                            "CODCONDREC INTEGER NOT NULL PRIMARY KEY, " +
                            "DSCCONDREC TEXT, " +
                            "INTDIAS_FIXO INTEGER, " +
                            "ATIVO TEXT, " +
                            "LIBERAR_INTERNET TEXT, " +
                            "DATA_CRIACAO_ALTERACAO TEXT, " +
                            "VALOR_MINIMO TEXT, " +
                            "VENC_MESMO_DIA TEXT, " +
                            "PARCELAS INTEGER, " +
                            "ENTRADA TEXT" +
                            ");"
            );
            // ATIVO and LIBERAR_INTERNET are plain TEXT with no constraint, so whatever flag value
            // is written is stored as given.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS FORMAS_PAGAR_RECEBER(" +
                            "FORMA INTEGER NOT NULL PRIMARY KEY, " +
                            "DSCFORMA TEXT, " +
                            "LIBERAR_INTERNET TEXT, " +
                            "ATIVO TEXT, " +
                            "DATA_CRIACAO_ALTERACAO TEXT" +
                            ");"
            );
            // CODGRUPO is unique, while NIVEL is an unchecked integer with no range constraint.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS AGRUPAMENTOS (" +
                            "CODGRUPO INTEGER NOT NULL PRIMARY KEY, " +
                            "DSCGRUPO TEXT, " +
                            "NIVEL INTEGER, " +
                            "DATA_CRIACAO_ALTERACAO TEXT" +
                            ");"
            );
            // Keyed by TABELA; Banco15 later adds LIBERAR_INTERNET to this table.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PRECOS_TABELA(" +
                            "TABELA INTEGER NOT NULL PRIMARY KEY, " +
                            "DESCRICAO TEXT, " +
                            "DATA_CRIACAO_ALTERACAO TEXT" +
                            ");"
            );
            // DTA_VIGENCIA_INI and DTA_VIGENCIA_FIN are declared DATE, which SQLite gives NUMERIC
            // affinity. A text date stays text, while a purely numeric value is stored as a
            // number, so mixing both formats breaks range comparisons between them.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PRECOS_VARIACAO(" +
                            "VARIACAO INTEGER NOT NULL PRIMARY KEY, " +
                            "TABELA INTEGER, " +
                            "CODGRUPO INTEGER, " +
                            "PRODUTO INTEGER, " +
                            "PRODUTO_CLAS INTEGER, " +
                            "PER_VARIACAO TEXT, " +
                            "PRECO TEXT, " +
                            "DTA_VIGENCIA_INI DATE, " +
                            "DTA_VIGENCIA_FIN DATE, " +
                            "OPERADOR INTEGER, " +
                            "DTA_ALTER TEXT, " +
                            "DSC_VARIACAO TEXT, " +
                            "MARCA TEXT, " +
                            "TIPO_PARCEIRO INTEGER, " +
                            "PRAZO_MEDIO INTEGER, " +
                            "FORMA INTEGER, " +
                            "GRUPO_FISCAL INTEGER, " +
                            "CODCONDREC INTEGER, " +
                            "DATA_CRIACAO_ALTERACAO TEXT" +
                            ");"
            );
            // No key, so the same PARAMETRO name can appear in several rows, unlike
            // CONFIGURACOES_LOCAIS below, where PARAMETRO is the primary key.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PARAMETRO(" +
                            "PARAMETRO TEXT, " +
                            "VALOR TEXT" +
                            ");"
            );
            // Pairs a table name with a DATA text. There is no key, so a name can be repeated.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS ATUALIZACAO(" +
                            "TABELA TEXT, " +
                            "DATA TEXT" +
                            ");"
            );
            // CONFIGURACAO is the key that the seeded row sets to 1 and that Banco15's UPDATE
            // targets with WHERE CONFIGURACAO = 1; Banco15 also adds the TELAPRODUTO column here.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS CONFIGURACAO(" +
                            "CONFIGURACAO INTEGER NOT NULL PRIMARY KEY, " +
                            "ID INTEGER, " +
                            "SENHA TEXT, " +
                            "FILIAL TEXT, " +
                            "AGRUPAMENTO TEXT, " +
                            "PARCEIRO TEXT, " +
                            "WSINTERNO TEXT, " +
                            "WSEXTERNO TEXT, " +
                            "LIKE TEXT" +
                            ");"
            );
            // CODPEDIDO is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid for this
            // table. Monetary values are TEXT here, as in the other tables.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PEDIDOS(" +
                            "CODPEDIDO INTEGER NOT NULL PRIMARY KEY, " +
                            "MD5 TEXT, " +
                            "CODPARCEIRO INTEGER, " +
                            "DATA DATE," +
                            "DATAENTREGA TEXT, " +
                            "VALORPRODUTO TEXT, " +
                            "VALORDESCONTO TEXT, " +
                            "VALORTOTAL TEXT, " +
                            "CODCONDICAORECEBIMENTO INTEGER, " +
                            "ENVIADO TEXT, " +
                            "CODFORMA INTEGER, " +
                            "OBSERVACAO TEXT, " +
                            "PEDIDOCONCLUIDO TEXT, " +
                            "EMAILCLIENTE TEXT, " +
                            "CODTABELAPRECO INTEGER, " +
                            "RETORNO TEXT, " +
                            "STATUS TEXT, " +
                            "CODOPERACAO INTEGER, " +
                            "IMPRESSAO TEXT, " +
                            "PERCENTUAL_DESCONTO TEXT" +
                            ")"
            );
            // Composite key: each order line is identified by CODPEDIDO plus CODSEQUENCIA. Two
            // lines of order 5 therefore need distinct sequences, such as 1 and 2, and a second
            // (5, 1) insert fails.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PRODUTOS_PEDIDOS(" +
                            "CODPEDIDO INTEGER, " +
                            "CODSEQUENCIA INTEGER, " +
                            "CODPRODUTO INTEGER," +
                            "CODPRODUTOCLAS INTEGER, " +
                            "SIGLAUNIDADEMEDIDA TEXT, " +
                            "QUANTIDADE TEXT, " +
                            "PRECO TEXT, " +
                            "VALOR TEXT," +
                            "PERCENTUALDESCONTO TEXT, " +
                            "VALORDESCONTO TEXT, " +
                            "VALORTOTAL TEXT, " +
                            "IDNOFERTA TEXT, " +
                            "QTD_PEDIDO TEXT, " +
                            "QTD_CANCELADO TEXT, " +
                            "QTD_FATURADO TEXT, " +
                            "QTD_EXPEDIDO TEXT, " +
                            "QTD_AEXPEDIR TEXT, " +
                            "VALOR_BRUTO_FATURADO TEXT, " +
                            "DESCRICAOUNIDADEMEDIDA TEXT, " +
                            "QTDEUNIDADEMEDIDA TEXT, " +
                            "QTDEUNIDADEMEDIDAFINAL TEXT, " +
                            "VALORINFORMADO TEXT, " +
                            "FLEX TEXT, " +
                            "PESO TEXT," +
                            "PRIMARY KEY(CODPEDIDO, CODSEQUENCIA)" +
                            ")"
            );
            // One row per partner, keyed by PARCEIRO_OUT. Day counts are integers, while amounts
            // and dates are TEXT.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PERFILFINANCEIRO(" +
                            "PARCEIRO_OUT INTEGER NOT NULL PRIMARY KEY, " +
                            "DIAS_MEDIAATRASO INTEGER, " +
                            "DIAS_MAIORATRASO_AB INTEGER, " +
                            "DIAS_MAIORATRASO_LIQ INTEGER, " +
                            "DATA_PRIMFATURA TEXT, " +
                            "DATA_ULTFATURA TEXT, " +
                            "VALOR_PRIMFATURA TEXT, " +
                            "VALOR_ULTFATURA TEXT, " +
                            "DATA_MAIORACUM TEXT, " +
                            "VALOR_MAIORACUM TEXT, " +
                            "VALOR_MEDIO TEXT, " +
                            "VALOR_MEDIO_MENSAL TEXT, " +
                            "QTD_CHEQUES_DEV INTEGER" +
                            ");"
            );
            // No primary key, so loading a title with the same CODIGO and PARCELA twice stores two
            // rows.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS TITULOCLIENTE(" +
                            "CODIGO INTEGER, " +
                            "CODIGOPARCEIRO INTEGER, " +
                            "DATAVENCIMENTO DATE, " +
                            "PARCELA INTEGER, " +
                            "VALOR TEXT, " +
                            "PROGRAMADO TEXT, " +
                            "SALDO TEXT, " +
                            "SALDOCAPITAL TEXT, " +
                            "IDENTIFICACAO TEXT, " +
                            "DOCUMENTO INTEGER, " +
                            "FORMA TEXT, " +
                            "DATACRIACAOALTERACAO TEXT" +
                            ")"
            );
            // Keyed by CODPRECO. DATAINICIO and DATAFINAL get NUMERIC affinity through their DATE
            // type, like the vigência columns above.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PRECO_OFERTA (" +
                            "CODPRECO INTEGER NOT NULL PRIMARY KEY, " +
                            "CODFILIAL INTEGER, " +
                            "CODPRODUTO INTEGER, " +
                            "CODPRODUTOCLAS INTEGER, " +
                            "DATAINICIO DATE, " +
                            "DATAFINAL DATE, " +
                            "QTDLIMITE INTEGER, " +
                            "PRECO TEXT, " +
                            "VARIACAO TEXT, " +
                            "PRAZOMEDIO INTEGER, " +
                            "DATACRIACAOALTERACAO TEXT, " +
                            "QTDMINIMA INTEGER" +
                            ");"
            );
            // PARCEIRO is required but not unique, so a partner can have several messages.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS MENSAGEM_PARCEIRO(" +
                            "PARCEIRO INTEGER NOT NULL, " +
                            "DATA TEXT, " +
                            "RESTRICAO TEXT, " +
                            "MENSAGEM TEXT, " +
                            "OPERADOR INTEGER, " +
                            "DATACRIACAOALTERACAO TEXT" +
                            ");"
            );
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS OPERACOES(" +
                            "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                            "DESCRICAO TEXT, " +
                            "ATIVO TEXT, " +
                            "LIBERAR_INTERNET TEXT, " +
                            "DATACRIACAOALTERACAO TEXT" +
                            ");"
            );
            // Banco22 repeats this exact definition when it drops and recreates the table.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS UNIDADEMEDIDA(" +
                            "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                            "CODIGOPRODUTO INTEGER, " +
                            "UNITMEDIDA TEXT, " +
                            "DESCUNITMEDIDA TEXT, " +
                            "QUANTIDADE TEXT, " +
                            "PRECO TEXT, " +
                            "DATACRIACAOALTERACAO TEXT" +
                            ");"
            );
            // CODIGO is NOT NULL but not a key, so duplicate client codes are accepted; Banco15
            // adds an ERROR column here.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS CLIENTES(" +
                            "CODIGO INTEGER NOT NULL, " +
                            "NOME TEXT, " +
                            "FANTASIA TEXT, " +
                            "TIPO TEXT, " +
                            "CPFCNPJ TEXT, " +
                            "RGIE TEXT, " +
                            "DATANASCIMENTO TEXT, " +
                            "ENDERECO TEXT, " +
                            "NUMERO TEXT, " +
                            "COMPLEMENTO TEXT, " +
                            "BAIRRO TEXT, " +
                            "CODIGOCIDADE INTEGER, " +
                            "NOMECIDADE TEXT, " +
                            "CEP TEXT, " +
                            "TELEFONE TEXT, " +
                            "RAMAL TEXT, " +
                            "CELULAR TEXT, " +
                            "CONTATO TEXT, " +
                            "EMAIL TEXT, " +
                            "EMAILXML TEXT, " +
                            "FORMA INTEGER, " +
                            "CONDICAO INTEGER, " +
                            "EMAIL_CONTATO1 TEXT, " +
                            "TELEFONE_CONTATO1 TEXT" +
                            ");"
            );
            // CODIGO is required but not unique, so the same city code can be stored twice.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS CIDADE(" +
                            "CODIGO INTEGER NOT NULL, " +
                            "CIDADE TEXT, " +
                            "UF TEXT, " +
                            "DATACRIACAOALTERACAO TEXT" +
                            ");"
            );
            // PARAMETRO is the key and VALOR is NOT NULL, so each local setting exists at most
            // once and must carry a value.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS CONFIGURACOES_LOCAIS(" +
                            "PARAMETRO TEXT NOT NULL PRIMARY KEY, " +
                            "VALOR TEXT NOT NULL, " +
                            "DESCRICAO TEXT)"
            );
            // VARCHAR(50) and VARCHAR(30) get TEXT affinity and SQLite does not enforce their
            // lengths, so longer strings are stored whole. The TIMESTAMP columns get NUMERIC
            // affinity, as DATE does.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS PARAM_DESCONTO_VENDA(" +
                            "ID INTEGER NOT NULL PRIMARY KEY, " +
                            "TABELA INTEGER NOT NULL, " +
                            "CODGRUPO INTEGER," +
                            "PRODUTO INTEGER, " +
                            "PRODUTO_CLAS INTEGER, " +
                            "DTA_VIGENCIA_INI TIMESTAMP, " +
                            "DTA_VIGENCIA_FIM TIMESTAMP, " +
                            "OPERADOR INTEGER, " +
                            "DSC_PARAM VARCHAR(50), " +
                            "MARCA VARCHAR(30)," +
                            "TIPO_PARCEIRO INTEGER, " +
                            "PRAZO_MEDIO INTEGER, " +
                            "FORMA INTEGER, " +
                            "CODCONDREC INTEGER, " +
                            "CODFILIAL INTEGER, " +
                            "PARCEIRO INTEGER, " +
                            "PERC_LIMITE_DESCONTO TEXT)"
            );
            // DESCRICAO is NOT NULL, so every section needs a description.
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS SECOES (" +
                            "CODIGO INTEGER NOT NULL PRIMARY KEY, " +
                            "DESCRICAO TEXT NOT NULL, " +
                            "QTD_CARACT_COLUNA INTEGER, " +
                            "CODGRUPO INTEGER" +
                            ");"
            );
            // Composite key, one row per condition and day count: a condition 3 paid at 30 and 60
            // days is stored as two rows, (3, 30) and (3, 60).
            dbGestao.execSQL(
                    "CREATE TABLE IF NOT EXISTS CONDICOES_RECEBIMENTO_PRAZO(" +
                            "CODCONDREC INTEGER NOT NULL, " +
                            "DIAS INTEGER NOT NULL, " +
                            "DATA_CRIACAO_ALTERACAO TEXT, " +
                            "PRIMARY KEY(CODCONDREC, DIAS))"
            );
            // Releases the handle before cadastraConfiguracao opens its own.
            dbGestao.close();
        } catch (Exception e) {
            // A failed CREATE lands here. The exception is discarded, and the tables created
            // before it remain.
            dbGestao.close();
        }

        // Reached after both the success path and the failure path above.
        cadastraConfiguracao();
    }

    /**
     * Reading and inserting use separate open/close cycles. A second call finds the existing row
     * and inserts nothing, so the seed happens once.
     */
    public void cadastraConfiguracao() {
        // Stays 0 when the query returns no rows, and that 0 triggers the insert.
        int conta = 0;
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
        String sql = "SELECT * FROM " + NOME_CONFIGURACAO + ";";
        // getCount gives the number of result rows. moveToFirst returns false on an empty result,
        // so an empty table leaves conta at 0.
        Cursor consulta = dbGestao.rawQuery(sql, null);
        if (consulta.moveToFirst()) {
            conta =  consulta.getCount();
        }
        // Both the cursor and the handle are closed before the insert branch reopens the file.
        consulta.close();
        dbGestao.close();

        // Inserts the default configuration row only when the table is empty
        if (conta == 0) {
            try {
                dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);
                ContentValues values = new ContentValues();
                // Key 1 is the row that Banco15's UPDATE with WHERE CONFIGURACAO = 1 expects.
                values.put("CONFIGURACAO", 1);
                values.put("ID", 0);
                values.put("SENHA", "");
                // FILIAL is a TEXT column, so SQLite stores this integer 0 as the text '0'.
                values.put("FILIAL", 0);
                values.put("AGRUPAMENTO", "NIVEL 1");
                values.put("PARCEIRO", "RAZÃO SOCIAL");
                values.put("WSINTERNO", "");
                values.put("WSEXTERNO", "");
                values.put("LIKE", "S");
                // insert reports failure by returning -1 rather than throwing, so a rejected row,
                // such as a duplicate key, passes silently here.
                dbGestao.insert(NOME_CONFIGURACAO, null, values);
                dbGestao.close();

            } catch (Exception e) {
                // Exceptions from opening the database or building the row end here and are
                // discarded.
                dbGestao.close();
            }
        }
    }

}
