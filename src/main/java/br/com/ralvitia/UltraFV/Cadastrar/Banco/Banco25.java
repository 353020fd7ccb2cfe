/*
 * Brings the app's local SQLite database up to the schema used elsewhere by running a fixed
 * sequence of SQL statements through executa. cadastraBanco first runs two steps tied to the
 * installed versionCode. At 73 it rebuilds PRODUTOS_PEDIDOS with a composite primary key if
 * isPrimaryKey finds no key. At 74 it copies rows back from the table set aside by that rebuild,
 * once, guarded by a stored preference. It then adds columns, tables and indexes one statement at
 * a time, each through its own connection with SQL errors swallowed, so already-applied statements
 * fail quietly and the list can run again on each call.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Banco;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.util.Preference;

public class Banco25 {
    /**
     * Database file name passed to openOrCreateDatabase on every call; Banco23 uses the same name,
     * so both classes act on the same file.
     */
    public String NOME_BANCO = "UltraGestaoFV.db";
    /**
     * Reassigned by each executa and isPrimaryKey call and closed before that call returns, so
     * between calls it refers to a closed handle.
     */
    public SQLiteDatabase dbGestao;
    public Context context;
    public Activity activity;
    private ReusableMethods reusableMethods;


    /**
     * SQL run after the main statement only when executa is called with true; every call in this
     * class passes false.
     */
    String ATUALIZA_CONFIGURACAO = "";

    public Banco25(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
        this.reusableMethods = new ReusableMethods(context);
    }

    /**
     * Any exception that escapes here lands in the final catch and ends the run, so the later
     * statements are skipped until the next call. Examples are
     * PackageManager.NameNotFoundException from the version lookup, or a failure to open the
     * database inside executa. Errors from individual SQL statements do not end the run, since
     * executa catches them itself.
     */
    public void cadastraBanco() {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
                // The rebuild runs only when the installed versionCode is exactly 73; on any other
                // version this block is skipped even if the table still has no key.
                if (pInfo.versionCode == 73) {
                // Once the rebuilt table declares PRIMARY KEY(CODPEDIDO, CODSEQUENCIA),
                // isPrimaryKey returns true, which keeps the rebuild from repeating on later calls
                // at version 73.
                if (!isPrimaryKey("PRODUTOS_PEDIDOS")) {
                    // cria tabela temporária
                    executa("CREATE TABLE PRODUTOS_PEDIDOS_TEMP(CODPEDIDO INTEGER, "
                            + "CODSEQUENCIA INTEGER, "
                            + "CODPRODUTO INTEGER,"
                            + "CODPRODUTOCLAS INTEGER, "
                            + "SIGLAUNIDADEMEDIDA TEXT, "
                            + "QUANTIDADE TEXT, "
                            + "PRECO TEXT, "
                            + "VALOR TEXT,"
                            + "PERCENTUALDESCONTO TEXT, "
                            + "VALORDESCONTO TEXT, "
                            + "VALORTOTAL TEXT, "
                            + "IDNOFERTA TEXT, "
                            + "QTD_PEDIDO TEXT, "
                            + "QTD_CANCELADO TEXT, "
                            + "QTD_FATURADO TEXT, "
                            + "QTD_EXPEDIDO TEXT, "
                            + "QTD_AEXPEDIR TEXT, "
                            + "VALOR_BRUTO_FATURADO TEXT, "
                            + "DESCRICAOUNIDADEMEDIDA TEXT, "
                            + "QTDEUNIDADEMEDIDA TEXT, "
                            + "QTDEUNIDADEMEDIDAFINAL TEXT, "
                            + "VALORINFORMADO TEXT, "
                            + "FLEX TEXT, "
                            + "PESO TEXT,"
                            + "PRIMARY KEY(CODPEDIDO, CODSEQUENCIA)"
                            + ")", false);

                    // select * maps columns by position, so this copy needs the old table to have
                    // these 24 columns in this order. With insert or ignore, rows repeating an
                    // existing (CODPEDIDO, CODSEQUENCIA) pair are dropped; for example, two rows
                    // for order 10, sequence 1 leave only one row. If the copy fails, executa
                    // swallows the error and the renames below still run.
                    executa("insert or ignore into PRODUTOS_PEDIDOS_TEMP select * from PRODUTOS_PEDIDOS", false);
                    // The old table has to give up its name before the new one can take it; its
                    // rows stay in PRODUTOS_PEDIDOS_TMP, which the version 74 step reads from.
                    executa("alter table PRODUTOS_PEDIDOS rename to PRODUTOS_PEDIDOS_TMP", false);
                    executa("alter table PRODUTOS_PEDIDOS_TEMP rename to PRODUTOS_PEDIDOS", false);
                }

            }

            // Copies 18 named columns from the set-aside table into the keyed PRODUTOS_PEDIDOS.
            // Naming the columns avoids the positional match the version 73 copy needs. The QTD_*
            // and VALOR_BRUTO_FATURADO columns are not carried over, and insert or ignore skips
            // rows whose key is already present.
            if(pInfo.versionCode == 74){
                // Once the flag is "S", every later call at version 74 returns here, so none of
                // the column, table and index statements below run on that version.
                if(Preference.get(context, "INSERT_PRODUCTS").equals("S")) return;

                //Insere os produtos da tabela PRODUTOS_PEDIDOS_TMP para PRODUTOS_PEDIDOS
                executa("insert or ignore into PRODUTOS_PEDIDOS (CODPEDIDO, CODSEQUENCIA, CODPRODUTO, CODPRODUTOCLAS, " +
                        "SIGLAUNIDADEMEDIDA, QUANTIDADE, PRECO, VALOR, PERCENTUALDESCONTO, VALORDESCONTO, VALORTOTAL," +
                        " IDNOFERTA, DESCRICAOUNIDADEMEDIDA, QTDEUNIDADEMEDIDA, QTDEUNIDADEMEDIDAFINAL, VALORINFORMADO, " +
                        "FLEX, PESO) " +
                        "select CODPEDIDO, CODSEQUENCIA, CODPRODUTO, CODPRODUTOCLAS, SIGLAUNIDADEMEDIDA, QUANTIDADE, " +
                        "PRECO, VALOR, PERCENTUALDESCONTO, VALORDESCONTO, VALORTOTAL, IDNOFERTA, DESCRICAOUNIDADEMEDIDA," +
                        " QTDEUNIDADEMEDIDA, QTDEUNIDADEMEDIDAFINAL, VALORINFORMADO, FLEX, PESO " +
                        "from PRODUTOS_PEDIDOS_TMP", false); // insere os produtos do pedido

                // Stored after the copy has been handed to executa, which swallows SQL errors, so
                // the flag is set whether or not rows were copied and the copy is not tried again.
                Preference.set(context, "INSERT_PRODUCTS", "S");
            }

            // From here each statement stands alone. Adding a column that already exists, or
            // creating a table or index that already exists without IF NOT EXISTS, throws inside
            // executa and is skipped. Repeated or already-applied lines therefore cost only a
            // failed statement, and order matters only where one statement relies on an earlier
            // one.
            executa("ALTER TABLE PARCEIROS ADD TABELA_PRECO INTEGER;", false);
            executa("ALTER TABLE PARCEIROS ADD CELULAR TEXT;",         false);
            executa("ALTER TABLE PARCEIROS ADD EMAIL TEXT;", false);
            executa("ALTER TABLE PARCEIROS ADD DATA_NASCIMENTO DATE;", false);
            executa("ALTER TABLE PARCEIROS ADD CONTATO TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD CONTATO2 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD CONTATO3 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD TELEFONE_CONTATO1 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD TELEFONE_CONTATO2 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD TELEFONE_CONTATO3 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD EMAIL_CONTATO1 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD EMAIL_CONTATO2 TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD EMAIL_CONTATO3 TEXT", false);
            executa("ALTER TABLE CLIENTES ADD EMAIL_CONTATO1 TEXT", false);
            executa("ALTER TABLE CLIENTES ADD TELEFONE_CONTATO1 TEXT", false);
            executa("ALTER TABLE CONDICOES_RECEBIMENTO ADD VALOR_MINIMO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD IMPRESSAO TEXT", false);
            executa("ALTER TABLE CONDICOES_RECEBIMENTO ADD ENTRADA TEXT", false);
            executa("ALTER TABLE CONDICOES_RECEBIMENTO ADD VENC_MESMO_DIA TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD SINCRONIZADO INTEGER", false);
            executa("ALTER TABLE PARCEIROS ADD PESSOA_FJ TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD RAMAL INTEGER", false);
            executa("ALTER TABLE PARCEIROS ADD EMAIL_XML TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD COMPLEMENTO TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD CODFILIAL INTEGER", false);
            executa("ALTER TABLE PARCEIROS ADD VENDEDOR INTEGER ", false);
            executa("ALTER TABLE PARCEIROS ADD CEP TEXT", false);
            executa("ALTER TABLE PARCEIROS ADD UF TEXT ", false);
            executa("ALTER TABLE PRECOS_VARIACAO ADD PARCEIRO INTEGER", false);
            executa("ALTER TABLE CONDICOES_RECEBIMENTO ADD ENTRADA TEXT", false);
            executa("ALTER TABLE CONDICOES_RECEBIMENTO ADD VENC_MESMO_DIA TEXT", false);
            executa("ALTER TABLE CONDICOES_RECEBIMENTO ADD PARCELAS INTEGER", false);
            executa("ALTER TABLE PEDIDOS ADD PERCENTUAL_DESCONTO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD FORMA_INCLUSAO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD SITUACAO_PEDIDO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD NUM_PEDIDO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD QTD_PEDIDO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD QTD_FATURADO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD QTD_CANCELADO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD QTD_EXPEDIDO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD QTD_AEXPEDIR TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD VALOR_BRUTO_FATURADO TEXT", false);
            executa("ALTER TABLE PEDIDOS ADD PEDIDO_ID_GESTAO INTEGER", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_PEDIDO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_CANCELADO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_FATURADO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_EXPEDIDO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_AEXPEDIR TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_PEDIDO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_PEDIDO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_PEDIDO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_BRUTO_FATURADO TEXT", false);
            // A plain CREATE INDEX fails once the index exists, and executa absorbs that; PEDIDOS
            // must already have an md5 column for this to succeed.
            executa("CREATE INDEX idx_md5 ON PEDIDOS (md5)", false);
            // Relies on PEDIDO_ID_GESTAO added above; SQLite matches column names without regard
            // to case, so pedido_id_gestao names that same column.
            executa("CREATE INDEX idx_pedido_id_gestao ON PEDIDOS (pedido_id_gestao)", false);
            executa("CREATE INDEX idx_produtos_pedidos_codpedido ON PRODUTOS_PEDIDOS(codpedido)", false);
            executa("CREATE INDEX idx_produtos_pedidos_codproduto ON PRODUTOS_PEDIDOS(codproduto)", false);
            executa("alter table PRODUTOS_PEDIDOS ADD VALOR_LIQUIDO_FATURADO TEXT", false);
            executa("CREATE TABLE TIPOS_PARCEIROS ( CODIGO INTEGER NOT NULL PRIMARY KEY,DESCRICAO TEXT)", false);
            executa("alter table PRODUTOS_PEDIDOS ADD VALOR_REPESAGEM TEXT", false);
            executa("alter table PRODUTOS_PEDIDOS ADD PESO_REPESAGEM TEXT", false);
            executa("alter table UNIDADEMEDIDA ADD UND_PADRAO TEXT", false);
            executa("alter table PRODUTOS_POCKET ADD SECAO INTEGER", false);
            executa("alter table PRODUTOS_PEDIDOS ADD PESO_EMBALAGEM TEXT", false);
            executa("alter table PRODUTOS_PEDIDOS ADD VALOR_BRUTO TEXT", false);
            executa("alter table PRODUTOS_PEDIDOS ADD PRECO_VENDA TEXT", false);
            executa("CREATE TABLE GRUPOS_FISCAIS_FORNEC_PROD(PARCEIRO INTEGER NOT NULL, CODPRODUTO INTEGER NOT NULL, CODPRODUTO_CLAS INTEGER NOT NULL,GRUPO_FISCAL INTEGER,PRIMARY KEY(PARCEIRO, CODPRODUTO, CODPRODUTO_CLAS))", false);
            executa("CREATE TABLE TIPOS_CREDENCIAIS(CODPRODUTO INTEGER NOT NULL, TIPO_CREDENCIAL TEXT NOT NULL,PRIMARY KEY(CODPRODUTO, TIPO_CREDENCIAL))", false);
            executa("CREATE TABLE CLASSIFICACAO_TRIBUTARIA(SEQ_PESQUISA INTEGER NOT NULL, CODTRIBUTACAO INTEGER NOT NULL, CODOPER INTEGER NOT NULL, GRUPO_FISCAL INTEGER NOT NULL,REGIME_ESTADUAL TEXT, UF_EMITENTE TEXT,UF_DESTINO TEXT,PESSOA_FJ TEXT,CODFILIAL_EMITENTE INTEGER,PERC_CTM_ST NUMERIC,IDN_ST_USO_CONSUMO TEXT,MARGEM_CALCULO_ST NUMERIC,IDNIPI_TRIBUTADO TEXT,IDN_CADPRO TEXT,TIPO_CREDENCIAL TEXT,PRIMARY KEY(SEQ_PESQUISA, CODOPER, GRUPO_FISCAL))", false);
            executa("CREATE TABLE TRIBUTACOES(CODTRIBUTACAO INTEGER NOT NULL PRIMARY KEY, DSCTRIBUTACAO TEXT,PER_ICMS NUMERIC,PER_ST NUMERIC,PER_BASE_ST NUMERIC,PER_ST_EST_SIMPLES NUMERIC,PER_ICMS_EFETIVA NUMERIC,PER_BASE_ICMS NUMERIC,PER_IPI NUMERIC,PER_BASE_IPI NUMERIC)", false);
            executa("alter table PARCEIROS ADD GRUPO_FISCAL INTEGER", false);
            executa("alter table PARCEIROS ADD REGIME_ESTADUAL TEXT", false);
            executa("alter table PARCEIROS ADD IE TEXT", false);
            executa("CREATE TABLE FILIAL(CODFILIAL INTEGER NOT NULL PRIMARY KEY, FANTASIA TEXT,RAZAO_SOCIAL TEXT,ENDERECO TEXT,CIDADE TEXT,UF TEXT,SIMPLES_ESTADUAL TEXT)", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_IPI NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_BASE_IPI NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PER_IPI NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD CODTRIBUTACAO_UF_DEST INTEGER", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PERC_BASE_ICMS_UF_DEST NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_BASE_ICMS_UF_DEST NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PERC_ICMS_UF_DEST NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_ICMS_UF_DEST NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD CODTRIBUTACAO_UF TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PERC_BASE_ICMS_UF NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_BASE_ICMS_UF NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PERC_ICMS_UF NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_ICMS_UF NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_ST NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD VALOR_BASE_ST NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD MARGEM_ST NUMERIC", false);
            executa("ALTER TABLE PEDIDOS ADD VALOR_ST NUMERIC", false);
            executa("ALTER TABLE PEDIDOS ADD VALOR_BASE_ST NUMERIC", false);
            executa("ALTER TABLE PEDIDOS ADD VALOR_IPI NUMERIC", false);
            executa("ALTER TABLE PRECOS_VARIACAO ADD FILIAL INTEGER", false);
            executa("ALTER TABLE PEDIDOS ADD PESO_BRUTO NUMERIC", false);
            executa("ALTER TABLE PEDIDOS ADD PESO_LIQUIDO NUMERIC", false);
            executa("ALTER TABLE PEDIDOS ADD QTD_SUBSTITUIDO TEXT", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_SUBSTITUIDO TEXT", false);
            executa("CREATE TABLE UNIT_REGISTRATION ( \n"
                    +"UNIDADE TEXT NOT NULL PRIMARY KEY,\n"
                    +"DESCRICAO TEXT NOT NULL,\n"
                    +"IDN_CONSIDERAR_VOLUME TEXT )", false);
            executa("alter table PEDIDOS ADD QTD_VOLUMES INTEGER", false);
            executa("CREATE INDEX idx_rotas_pk ON ROTAS (ROTA, DATA, PARCEIRO)", false);
            executa("ALTER TABLE PRECO_OFERTA ADD TABELA_PRECO INTEGER", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PRECO_LISTA NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD QTD_CLIENTE_MEDIA_VENDA NUMERIC", false);
            // IF NOT EXISTS lets this succeed without error on repeat runs, unlike the plain
            // CREATE TABLE statements above.
            executa("CREATE TABLE IF NOT EXISTS ANEXOS ( ANEXO_ID INTEGER NOT NULL PRIMARY KEY, ARQUIVO TEXT, CODPRODUTO INTEGER NOT NULL" +
                    ", CODPRODUTO_CLAS INTEGER, CLASSIFICACAO TEXT); ", false);
            executa("ALTER TABLE PRECOS_VARIACAO ADD CODCIDADE INTEGER", false);
            executa("alter table PARAMETROS ADD FV_EXIGE_CONTATO_PARCEIRO TEXT", false);
            executa("alter table UNIDADEMEDIDA ADD LIBERAR_INTERNET TEXT", false);
            executa("CREATE TABLE IF NOT EXISTS CONDICOES_RECEBIMENTO_PRAZO(CODCONDREC INTEGER NOT NULL, DIAS INTEGER NOT NULL, " +
                    "DATA_CRIACAO_ALTERACAO TEXT, PRIMARY KEY(CODCONDREC, DIAS))", false);
            executa("ALTER TABLE PRECO_OFERTA ADD QTDMINIMA INTEGER", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PRECO_SISTEMA NUMERIC", false);
            executa("ALTER TABLE PRODUTOS_PEDIDOS ADD PRECO_CALCULADO NUMERIC", false);
            executa("ALTER TABLE PARCEIROS ADD IDN_VENDEDOR TEXT", false);
        } catch (Exception e) {
            // Only the stack trace is logged; the caller gets no signal that the run stopped
            // early.
            e.printStackTrace();
        }
    }

    /**
     * Opens the database file, runs one statement and closes it again, so each statement commits
     * on its own and a later failure undoes nothing that ran before. Opening sits outside the try,
     * so an open failure propagates to the caller while SQL errors are caught here.
     */
    public void executa(String comandoSql, boolean atualizaConfiguracao) {
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, context.MODE_PRIVATE, null);

        try {
            dbGestao.execSQL(comandoSql);

            if (atualizaConfiguracao) {
                dbGestao.execSQL(ATUALIZA_CONFIGURACAO);
            }
        } catch (Exception e) {

            dbGestao.close();
        }

        dbGestao.close();
    }

    private boolean isPrimaryKey(String tableName){
        dbGestao = context.openOrCreateDatabase(NOME_BANCO,
                context.MODE_PRIVATE, null);

        Cursor c = null;

        try {
            c = dbGestao.rawQuery("pragma table_info (" + tableName + ")", null);

            if(c.moveToFirst()){

                do{
                    Long pk = c.getLong(c.getColumnIndexOrThrow("pk"));

                    if(pk==1){
                        return true;
                    }

                }while (c.moveToNext());

            }

        } catch (Exception e) {

        } finally {
            // finally also runs on the early return, so the cursor and connection are closed
            // whichever way the method exits.
            if (c != null)
                c.close();

            dbGestao.close();
        }


        return false;
    }
}
