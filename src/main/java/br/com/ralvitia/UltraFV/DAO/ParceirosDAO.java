/*
 * Reads and writes partner records in the local SQLite database, along with the tables that refer
 * to partners by code. JSON records are stored with SINCRONIZADO 1. Partners built on the device
 * get a code one above the current maximum and SINCRONIZADO 0; getParceirosNovos returns those,
 * and updateParceiros later renumbers them, carrying each change into the PEDIDOS,
 * MENSAGEM_PARCEIRO, TITULOCLIENTE and PERFILFINANCEIRO tables. Each method that touches the
 * database gets a connection from DatabaseManager, stores it in the shared dbGestao field and
 * releases it in a finally block. selecionaTabelaParceiro refills the static listaParceiros, which
 * every instance shares.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Configuracao.VariavelConfiguracao;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CadastrarMensagemError;
import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.Parceiro;
import br.com.ralvitia.UltraFV.util.Preference;
import br.com.ralvitia.UltraFV.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParceirosDAO {
    /**
     * Used to reach DatabaseManager, Preference and the helper classes created inside the methods.
     */
    public Context context;
    /**
     * Overwritten by every database method with the connection from openDatabase, so it only
     * refers to the connection of the most recent call.
     */
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_PARCEIROS = "PARCEIROS";
    public String TABELA_MENSAGEM_PARCEIRO = "MENSAGEM_PARCEIRO";
    /**
     * Static and shared by all instances: selecionaTabelaParceiro clears and refills it, so
     * callers read it after that call returns and find it empty if the call fails after clearing.
     */
    public static ArrayList<Parceiro> listaParceiros = new ArrayList<>();
    /**
     * Passed on to ReusableMethods and CadastrarMensagemError; it stays null when the
     * single-argument constructor is used.
     */
    public Activity activity;
    public ParceirosDAO(Context context) {
        this.context = context;
    }
    public ParceirosDAO(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }
    /**
     * Stores one partner from a JSON object in a single transaction. With ppocket false, the row
     * with the same code and its MENSAGEM_PARCEIRO rows are deleted first, so the insert replaces
     * them; with ppocket true only the insert runs. A failure is logged through
     * CadastrarMensagemError and, because setTransactionSuccessful is never reached,
     * endTransaction rolls back the deletes together with the insert.
     */
    public void cadastrarParceirosPOJO(JSONObject ParceirosPojo, boolean ppocket) {
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            dbGestao.beginTransaction();
            if (!ppocket) {
                dbGestao.delete(TABELA_PARCEIROS, "PARCEIROS=?", new String[]{ParceirosPojo.getString("parceiro")});
                dbGestao.delete(TABELA_MENSAGEM_PARCEIRO, "PARCEIRO=?", new String[]{ParceirosPojo.getString("parceiro")});
            }
            // Each getString here throws JSONException if its key is absent, which sends control
            // to the outer catch and stores nothing, so these keys are mandatory.
            ContentValues cv = new ContentValues();
            cv.put("PARCEIROS", ParceirosPojo.getString("parceiro").toString());
            cv.put("RAZAO_SOCIAL", ParceirosPojo.getString("razaoSocial").toString());
            cv.put("MUNICIPIO", ParceirosPojo.getString("municipio").toString());
            cv.put("FANTASIA", ParceirosPojo.getString("fantasia").toString());
            cv.put("TIPO_PARCEIRO", ParceirosPojo.getString("tipoParceiro").toString());
            cv.put("CODCIDADE", ParceirosPojo.getString("codCidade").toString());
            cv.put("ATIVO", ParceirosPojo.getString("ativo").toString());
            cv.put("DATA_BAIXA", ParceirosPojo.getString("dataBaixa").toString());
            cv.put("FORMA", ParceirosPojo.getString("forma").toString());
            cv.put("CODCONDREC", ParceirosPojo.getString("codcondrec").toString());
            cv.put("TABELA_PRECO", ParceirosPojo.getString("tabelaPreco").toString());
            cv.put("ENDERECO", ParceirosPojo.getString("endereco").toString());
            cv.put("NUMERO", ParceirosPojo.getString("numero").toString());
            cv.put("BAIRRO", ParceirosPojo.getString("bairro").toString());
            cv.put("CPFCNPJ", ParceirosPojo.getString("cpfCnpj").toString());
            cv.put("RGIE", ParceirosPojo.getString("rgIe").toString());
            // The contact keys are optional: the first missing key ends this block, so the keys
            // read before it stay in the row, the ones after it are left out, and the insert still
            // goes ahead.
            try {
                cv.put("EMAIL", ParceirosPojo.getString("email").toString());
                cv.put("CONTATO", ParceirosPojo.getString("contato"));
                cv.put("CONTATO2", ParceirosPojo.getString("contato2"));
                cv.put("CONTATO3", ParceirosPojo.getString("contato3"));
                cv.put("EMAIL_CONTATO1", ParceirosPojo.getString("emailContato1"));
                cv.put("EMAIL_CONTATO2", ParceirosPojo.getString("emailContato2"));
                cv.put("EMAIL_CONTATO3", ParceirosPojo.getString("emailContato3"));
                cv.put("TELEFONE_CONTATO1", ParceirosPojo.getString("telefoneContato1"));
                cv.put("TELEFONE_CONTATO2", ParceirosPojo.getString("telefoneContato2"));
                cv.put("TELEFONE_CONTATO3", ParceirosPojo.getString("telefoneContato3"));
                cv.put("TELEFONE", ParceirosPojo.getString("telefone"));
                cv.put("CELULAR", ParceirosPojo.getString("celular"));
            } catch (Exception e) {
            }
            // The birth date goes through formataDataIngles; a missing key or a failed conversion
            // stores an empty string instead of aborting the record.
            try {
                ReusableMethods reusableMethods = new ReusableMethods(context, activity);
                cv.put("DATA_NASCIMENTO", reusableMethods.formataDataIngles(ParceirosPojo.getString("nascimento").toString()));
            } catch (Exception e) {
                cv.put("DATA_NASCIMENTO", "");
            }
            // Rows taken from JSON are marked as synced, which keeps them out of
            // getParceirosNovos.
            cv.put("SINCRONIZADO", 1);
            dbGestao.insert(TABELA_PARCEIROS, null, cv);
            dbGestao.setTransactionSuccessful();
        } catch (Exception ex) {
            new CadastrarMensagemError(context, activity).cadastrarError(ex.getMessage(), "ParceirosPocketDAO/cadastrarParceirosPOJO");
        } finally {
            // Ending the transaction before releasing the connection keeps begin and end on the
            // same handle, on both success and failure.
            dbGestao.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }
    //****Parceiro Selecionado***//
    public Parceiro selecionaTabelaParceiroCodigo(int codigoCliente) {
        // Returns the active partner with the given code; rows with a non-empty DATA_BAIXA are
        // excluded. When no row matches, the result is a Parceiro with default fields rather than
        // null. Null is returned only when the query or a column read throws.
        Parceiro parceiro = new Parceiro();
        Cursor c = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            c = dbGestao.query(TABELA_PARCEIROS,
                    new String[]{"PARCEIROS", "RAZAO_SOCIAL",
                            "MUNICIPIO", "FANTASIA", "TIPO_PARCEIRO", "CODCIDADE", "FORMA", "CODCONDREC",
                            "TABELA_PRECO", "ENDERECO", "NUMERO", "BAIRRO", "CPFCNPJ", "RGIE", "TELEFONE",
                            "CELULAR", "DATA_NASCIMENTO", "CONTATO", "CONTATO2", "CONTATO3", "EMAIL_CONTATO1",
                            "EMAIL_CONTATO2", "EMAIL_CONTATO3", "TELEFONE_CONTATO1", "TELEFONE_CONTATO2", "TELEFONE_CONTATO3",
                            "SINCRONIZADO", "CEP"},
                    "(DATA_BAIXA IS NULL OR DATA_BAIXA='') AND PARCEIROS=?",
                    new String[]{String.valueOf(codigoCliente)}, null, null, null);
            // Direcionando para o primeiro registro
            if (c.moveToFirst()) {
                // Cursor indexes follow the projection order, from 0 for PARCEIROS to 27 for CEP.
                // Every matching row writes into the same object, so if the code were duplicated,
                // the last row read would win.
                do {
                    parceiro.setParceiro(c.getInt(0));
                    parceiro.setRazaoSocial(c.getString(1));
                    parceiro.setMunicipio(c.getString(2));
                    parceiro.setFantasia(c.getString(3));
                    parceiro.setTipoParceiro(c.getInt(4));
                    parceiro.setCodCidade(c.getInt(5));
                    parceiro.setForma(c.getInt(6));
                    parceiro.setCodcondrec(c.getInt(7));
                    parceiro.setTabelaPreco(c.getInt(8));
                    parceiro.setEndereco(c.getString(9));
                    parceiro.setNumero(c.getString(10));
                    parceiro.setBairro(c.getString(11));
                    parceiro.setCpfCnpj(c.getString(12));
                    parceiro.setRgIe(c.getString(13));
                    parceiro.setTelefone(c.getString(14));
                    parceiro.setCelular(c.getString(15));
                    parceiro.setDataNasc(c.getString(16));
                    parceiro.setContato(c.getString(17));
                    parceiro.setContato2(c.getString(18));
                    parceiro.setContato3(c.getString(19));
                    parceiro.setEmailContato1(c.getString(20));
                    parceiro.setEmailContato2(c.getString(21));
                    parceiro.setEmailContato3(c.getString(22));
                    parceiro.setTelefoneContato1(c.getString(23));
                    parceiro.setTelefoneContato2(c.getString(24));
                    parceiro.setTelefoneContato3(c.getString(25));
                    parceiro.setSincronizado(c.getInt(26));
                    parceiro.setCep(c.getString(27));
                } while (c.moveToNext());
            }//fim do while
            c.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            parceiro = null;
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return parceiro;
    }

    /**
     * Refills listaParceiros with the active partners visible to the current seller, limited to
     * one city unless idCidade is 0, which means every city. Nothing is returned, so callers read
     * the static list afterwards.
     */
    public void selecionaTabelaParceiro(int idCidade) {
        Cursor c = null;
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            // Cleared before the query, so a later failure leaves an empty list instead of entries
            // from an earlier call.
            listaParceiros.clear();
            // Montando o cursor....você monta o complemento da instrução (A)
            String campoOrdenar = "";
            // The sort field comes from the first configuration entry: "RAZÃO SOCIAL" sorts by
            // RAZAO_SOCIAL, "FANTASIA" by FANTASIA, and anything else passes an empty sort, so
            // rows come back in no set order. An empty configuration list makes get(0) throw,
            // which leaves listaParceiros empty.
            if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("RAZÃO SOCIAL")) {
                campoOrdenar = "RAZAO_SOCIAL";
            } else if(VariavelConfiguracao.configuracaoValoresPOJO.get(0).getParceiro().equals("FANTASIA")){
                campoOrdenar = "FANTASIA";
            } else {
                campoOrdenar = "";
            }

            // The seller code limits the rows flagged IDN_VENDEDOR 'S' to this seller.
            ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);
            int codVendedor =configuracaoDAO.getCodVendedor();


            // A missing or empty preference leaves the version at 0 and adds no filter; a
            // non-numeric value makes parseInt throw, which leaves the list empty.
            String versaoWs = Preference.get(context, "versaows");
            int versaoWebService = 0;
            String filtroSincronizado = "";
            if(versaoWs != null && !versaoWs.equals("")) {
                versaoWebService = Integer.parseInt(versaoWs);
            }
            // Only stored versions from 1 up to Version.NEW_VERSION - 1 add this filter, which
            // hides rows with SINCRONIZADO 0, such as partners saved by addNovoParceiro; at
            // NEW_VERSION or above they are listed.
            if(versaoWebService > 0 && versaoWebService < Version.NEW_VERSION){
                filtroSincronizado = " AND SINCRONIZADO <> 0";
            }

            // DATA_BAIXA is bound to an empty string, so both empty and NULL dates count as
            // active. IDN_VENDEDOR 'S' rows appear only when VENDEDOR equals codVendedor, while
            // 'N' or NULL rows appear for every seller.
            if (idCidade == 0) {
                c = dbGestao.query(TABELA_PARCEIROS, //Nome da tabela
                        //Um array para o resultado
                        new String[]{"PARCEIROS", "RAZAO_SOCIAL", "MUNICIPIO", "FANTASIA",
                                "TIPO_PARCEIRO", "CODCIDADE", "FORMA", "CODCONDREC", "TABELA_PRECO",
                                "ENDERECO", "NUMERO", "BAIRRO", "CPFCNPJ", "RGIE", "TELEFONE", "CELULAR",
                                "DATA_NASCIMENTO", "CONTATO", "CONTATO2", "CONTATO3", "EMAIL_CONTATO1",
                                "EMAIL_CONTATO2", "EMAIL_CONTATO3", "TELEFONE_CONTATO1", "TELEFONE_CONTATO2",
                                "TELEFONE_CONTATO3", "SINCRONIZADO", "GRUPO_FISCAL", "REGIME_ESTADUAL", "IE",
                                "VENDEDOR", "IDN_VENDEDOR"},
                        //Campos para o WHERE
                        "(DATA_BAIXA=?" + " OR " + "DATA_BAIXA IS NULL) AND ((IDN_VENDEDOR = \"S\" AND VENDEDOR = ?) or (IDN_VENDEDOR = 'N') or (IDN_VENDEDOR IS NULL)) "+filtroSincronizado,
                        //Valor dos campos do WHERE
                        new String[]{"", String.valueOf(codVendedor)},
                        //cláusula GROUP BY
                        null,
                        //cláusula HAVING
                        null,
                        //A instrução (A)
                        campoOrdenar);
            } else {
                // Same query with CODCIDADE added first, so the argument array starts with
                // idCidade to keep the placeholders aligned.
                c = dbGestao.query(TABELA_PARCEIROS, //Nome da tabela
                        //Um array para o resultado
                        new String[]{"PARCEIROS", "RAZAO_SOCIAL", "MUNICIPIO",
                                "FANTASIA", "TIPO_PARCEIRO", "CODCIDADE", "FORMA", "CODCONDREC",
                                "TABELA_PRECO", "ENDERECO", "NUMERO", "BAIRRO", "CPFCNPJ", "RGIE",
                                "TELEFONE", "CELULAR", "DATA_NASCIMENTO", "CONTATO", "CONTATO2",
                                "CONTATO3", "EMAIL_CONTATO1", "EMAIL_CONTATO2", "EMAIL_CONTATO3",
                                "TELEFONE_CONTATO1", "TELEFONE_CONTATO2", "TELEFONE_CONTATO3",
                                "SINCRONIZADO", "GRUPO_FISCAL", "REGIME_ESTADUAL", "IE",
                                "VENDEDOR", "IDN_VENDEDOR"},
                        //Campos para o WHERE
                        "CODCIDADE=?" + " AND (DATA_BAIXA=?" + " OR " +
                                "DATA_BAIXA IS NULL) AND ((IDN_VENDEDOR = \"S\" AND VENDEDOR = ?) or (IDN_VENDEDOR = 'N') or (IDN_VENDEDOR IS NULL)) "+filtroSincronizado,
                        //Valor dos campos do WHERE
                        new String[]{String.valueOf(idCidade), "", String.valueOf(codVendedor)},
                        //cláusula GROUP BY
                        null,
                        //cláusula HAVING
                        null,
                        //A instrução (A)
                        campoOrdenar);
            }
            // Direcionando para o primeiro registro
            if (c.moveToFirst()) {
                do {
                    // The Parceiro constructor takes its arguments by position; the cursor indexes
                    // follow the projection, and the null literals fill constructor slots that
                    // this query does not read.
                    listaParceiros.add(new Parceiro(c.getInt(0), c.getString(1), c.getString(2),
                            c.getString(3), c.getInt(4), c.getInt(5), null, null, c.getInt(6),
                            c.getInt(7), c.getInt(8), c.getString(9), c.getString(10),
                            c.getString(11), c.getString(12), c.getString(13), c.getString(14),
                            c.getString(15), null, c.getString(16), c.getString(17),
                            c.getString(18), c.getString(19), c.getString(20), c.getString(21),
                            c.getString(22), c.getString(23), c.getString(24), c.getString(25),
                            c.getInt(26), c.getInt(27), c.getString(28), c.getString(29), c.getString(31)));

                } while (c.moveToNext());
            }//fim do while
        } catch (Exception ex) {
            // Errors are only printed; the caller sees whatever had been added to listaParceiros
            // before the failure.
            ex.printStackTrace();
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

        // The cursor is closed after the connection is released, and only if the query created it.
        if(c != null) {
            c.close();
        }
    }

    /**
     * Saves a partner built on the device with CONFLICT_REPLACE, so a row that clashes with an
     * existing row on a unique constraint replaces it instead of being rejected. getCV assigns the
     * code and marks the row unsynced; its errors, including a failed code lookup, reach the
     * caller.
     */
    public void addNovoParceiro(Parceiro parceiro) throws Exception{
       if (parceiro == null){
           throw new RuntimeException("Parceiro não informado! ");
       }

        try{
            // The connection is opened before getCV runs, and getCV opens and releases another one
            // through getLastCod.
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            dbGestao.insertWithOnConflict(TABELA_PARCEIROS, null, getCV(parceiro), SQLiteDatabase.CONFLICT_REPLACE);

        }catch (Exception ex){
            throw ex;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }

    }

    /**
     * Returns the highest partner code, 0 when the query yields no row, and -1 when the query
     * fails, which getCV treats as an error that stops the save.
     */
    public int getLastCod() {
        int result = -1;
        // Opened outside the try, so a failure here propagates to the caller instead of returning
        // -1.
        dbGestao = DatabaseManager.getInstance(context).openDatabase();
        String query = "";

        Cursor cursor = null;

        try{
            query = "select max(p.parceiros) as codigo from parceiros p";
            cursor = dbGestao.rawQuery(query,null);

            if (cursor.moveToFirst()){

                result = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"));
            }else{
                result = 0;
            }

        }catch (Exception ex){
            result = -1;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();

            if (cursor != null){
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Builds the insert values for a partner created on the device. A positive code already on the
     * object is kept; otherwise the code is the current maximum plus one, so a maximum of 120 and
     * a code of 0 give 121. ATIVO 'S', an empty DATA_BAIXA and SINCRONIZADO 0 are forced, so the
     * row is listed as active and later returned by getParceirosNovos.
     */
    private ContentValues getCV(Parceiro parceiro) throws Exception {

        if (parceiro == null){
           throw new RuntimeException("Parceiro inválido! ");
        }

        try {

            ContentValues cv = new ContentValues();
            // The lookup runs even when the object brings its own code, so a failed lookup blocks
            // the save in both cases.
            int codigoParceiro = getLastCod();

            if (codigoParceiro == -1){
                throw new RuntimeException("Não foi possível gerar o código do parceiro.");
            }else{
                if (parceiro.getParceiro() > 0){
                    codigoParceiro = parceiro.getParceiro();
                }else{
                    codigoParceiro = codigoParceiro + 1;
                }
                cv.put("PARCEIROS",codigoParceiro);
            }

            cv.put("RAZAO_SOCIAL", parceiro.getRazaoSocial());
            cv.put("FANTASIA", parceiro.getFantasia());
            cv.put("CPFCNPJ", parceiro.getCpfCnpj());
            cv.put("RGIE", parceiro.getRgIe());
            cv.put("ENDERECO", parceiro.getEndereco());
            cv.put("NUMERO", parceiro.getNumero());
            cv.put("BAIRRO", parceiro.getBairro());
            cv.put("MUNICIPIO", parceiro.getMunicipio());
            cv.put("CODCIDADE", parceiro.getCodCidade());
            cv.put("ATIVO", "S");
            cv.put("FORMA", parceiro.getForma());
            cv.put("CODCONDREC", parceiro.getCodcondrec());
            cv.put("TABELA_PRECO", parceiro.getTabelaPreco());
            cv.put("TELEFONE", parceiro.getTelefone());
            cv.put("CELULAR", parceiro.getCelular());
            cv.put("DATA_BAIXA", "");
            // Defaults to 0 and is overwritten below only when the object carries a positive type.
            cv.put("TIPO_PARCEIRO", 0);
            cv.put("SINCRONIZADO", 0);
            cv.put("CODFILIAL", parceiro.getCodFilial());
            cv.put("PESSOA_FJ", parceiro.getPessoaFj());
            cv.put("VENDEDOR", parceiro.getVendedor());
            cv.put("RAMAL", parceiro.getRamal());
        cv.put("EMAIL", parceiro.getEmail());
        cv.put("EMAIL_XML", parceiro.getEmailXml());
        cv.put("CEP", parceiro.getCep());
        cv.put("UF", parceiro.getUf());
        cv.put("COMPLEMENTO", parceiro.getComplemento());
        cv.put("CONTATO", parceiro.getContato());
        cv.put("TELEFONE_CONTATO1", parceiro.getTelefoneContato1());
        cv.put("EMAIL_CONTATO1", parceiro.getEmailContato1());
        if (parceiro.getTipoParceiro() > 0) {
            cv.put("TIPO_PARCEIRO", parceiro.getTipoParceiro());
        }

        return cv;
    }catch(Exception ex){
            throw ex;
        }
}

    /**
     * Returns every partner with SINCRONIZADO 0, such as those saved by addNovoParceiro. The list
     * is empty when there are none and null when any step fails, so callers must tell the two
     * cases apart.
     */
    public List<Parceiro> getParceirosNovos() {
        List<Parceiro> listaNovosParceiros = null;
        Cursor cursor = null;

        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String query = "select * from parceiros p where sincronizado = 0";
            cursor = dbGestao.rawQuery(query, null);
            listaNovosParceiros = new ArrayList<>();

            // Columns are looked up by name, so the order of select * does not matter, but a
            // missing column throws and the whole result becomes null.
            if (cursor.moveToFirst()) {
                do {
                    Parceiro parceiro = new Parceiro();
                    parceiro.setParceiro(
                            cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIROS")));
                    parceiro.setRazaoSocial(
                            cursor.getString(cursor.getColumnIndexOrThrow("RAZAO_SOCIAL")));
                    parceiro.setFantasia(
                            cursor.getString(cursor.getColumnIndexOrThrow("FANTASIA")));
                    parceiro.setCpfCnpj(
                            cursor.getString(cursor.getColumnIndexOrThrow("CPFCNPJ")));
                    parceiro.setRgIe(
                            cursor.getString(cursor.getColumnIndexOrThrow("RGIE")));
                    parceiro.setEndereco(
                            cursor.getString(cursor.getColumnIndexOrThrow("ENDERECO")));
                    parceiro.setNumero(
                            cursor.getString(cursor.getColumnIndexOrThrow("NUMERO")));
                    parceiro.setBairro(
                            cursor.getString(cursor.getColumnIndexOrThrow("BAIRRO")));
                    parceiro.setMunicipio(
                            cursor.getString(cursor.getColumnIndexOrThrow("MUNICIPIO")));
                    parceiro.setCodCidade(
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODCIDADE")));
                    parceiro.setCodcondrec(
                            cursor.getInt(cursor.getColumnIndexOrThrow("CODCONDREC")));
                    parceiro.setForma(
                            cursor.getInt(cursor.getColumnIndexOrThrow("FORMA")));
                    // ATIVO is not read from the row; getCV always writes these rows with 'S'.
                    parceiro.setAtivo("S");
                    parceiro.setSincronizado(
                            cursor.getInt(cursor.getColumnIndexOrThrow("SINCRONIZADO")));
                    parceiro.setPessoaFj(
                            cursor.getString(cursor.getColumnIndexOrThrow("PESSOA_FJ")));
                    parceiro.setRamal(
                            cursor.getInt(cursor.getColumnIndexOrThrow("RAMAL")));
            parceiro.setEmail(
                    cursor.getString(cursor.getColumnIndexOrThrow("EMAIL")));
            parceiro.setEmailXml(
                    cursor.getString(cursor.getColumnIndexOrThrow("EMAIL_XML")));
            parceiro.setCodFilial(
                    cursor.getInt(cursor.getColumnIndexOrThrow("CODFILIAL")));
            parceiro.setUf(
                    cursor.getString(cursor.getColumnIndexOrThrow("UF")));
            parceiro.setCep(
                    cursor.getString(cursor.getColumnIndexOrThrow("CEP")));
            parceiro.setVendedor(
                    cursor.getInt(cursor.getColumnIndexOrThrow("VENDEDOR")));
            parceiro.setComplemento(
                    cursor.getString(cursor.getColumnIndexOrThrow("COMPLEMENTO")));
                    parceiro.setTelefone(
                            cursor.getString(cursor.getColumnIndexOrThrow("TELEFONE")));
                parceiro.setCelular(
                        cursor.getString(cursor.getColumnIndexOrThrow("CELULAR")));
                    parceiro.setContato(
                            cursor.getString(cursor.getColumnIndexOrThrow("CONTATO")));
                    parceiro.setEmailContato1(
                            cursor.getString(cursor.getColumnIndexOrThrow("EMAIL_CONTATO1")));
                    parceiro.setTelefoneContato1(
                            cursor.getString(cursor.getColumnIndexOrThrow("TELEFONE_CONTATO1")));
                    parceiro.setTipoParceiro(
                            cursor.getInt(cursor.getColumnIndexOrThrow("TIPO_PARCEIRO")));

                    listaNovosParceiros.add(parceiro);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
           listaNovosParceiros = null;
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            DatabaseManager.getInstance(context).closeDatabase();
        }

        return listaNovosParceiros;
    }

    /**
     * Renumbers partners to the codes carried in the list. For each item whose getParceiro differs
     * from getCodigoFv, the local row numbered getCodigoFv is renumbered to getParceiro. If that
     * target code is already taken, its holder first moves to the next free code so the two
     * partners and their references do not merge. For example, with 121 assigned 130, 130 present
     * and a maximum of 130, 130 becomes 131 and then 121 becomes 130.
     */
    public void updateParceiros(List<Parceiro> listaParceiro)throws Exception {
        // Null or empty input returns before any connection is opened.
        if (listaParceiro == null || listaParceiro.isEmpty()){
            return;
        }

        dbGestao = DatabaseManager.getInstance(context).openDatabase();

        try {

            for (Parceiro parceiro : listaParceiro){

                if (parceiro.getParceiro() != parceiro.getCodigoFv()){

                    // verificaCodigo returns 0 when no row holds the code, so only a taken target
                    // code triggers the move.
                    if (verificaCodigo(parceiro.getParceiro()) > 0){
                        updateCodigoParceiro(parceiro.getParceiro(), obterCodigoNovoParceiro());
                    }

                    // Each renumbering commits in its own transaction inside updateCodigoParceiro,
                    // so the move of the holder stays committed even if this second step then
                    // fails.
                    updateCodigoParceiro(parceiro.getCodigoFv(), parceiro.getParceiro());
                }

                // Runs once per list item and marks every row not yet at 1, not only this
                // partner's row.
                String sql = "UPDATE PARCEIROS  SET SINCRONIZADO = 1 WHERE SINCRONIZADO <> 1";
                DatabaseManager.execSQL(context, sql);
            }

        } catch (Exception e) {
            throw e;
        } finally {
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Returns the code itself when a partner row holds it, otherwise 0. Query errors propagate to
     * updateParceiros.
     */
    private int verificaCodigo(int codigoVerificar) throws Exception{
        int result = 0;

        Cursor cursor = null;

        try{
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String sql = "SELECT P.PARCEIROS AS CODIGO FROM PARCEIROS P WHERE P.PARCEIROS = " + codigoVerificar;

            cursor = dbGestao.rawQuery(sql, null);

            if (cursor.moveToFirst()){
                result = cursor.getInt(cursor.getColumnIndexOrThrow("CODIGO"));
            }

        }catch (Exception ex){
           throw ex;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();

            if (cursor != null){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns one more than the highest partner code, so 131 when the maximum is 130; result
     * starts at 1 and is replaced by the query value when a row comes back, and errors propagate.
     */
    private int obterCodigoNovoParceiro() throws Exception{
        int result = 1;

        Cursor cursor = null;

        try{
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            String sql = "SELECT MAX(P.PARCEIROS) + 1 AS CODIGO FROM PARCEIROS P ";

            cursor = dbGestao.rawQuery(sql, null);

            if (cursor.moveToFirst()){
                result = cursor.getInt(cursor.getColumnIndexOrThrow("CODIGO"));
            }

        }catch (Exception ex){
            throw ex;
        }finally {
            DatabaseManager.getInstance(context).closeDatabase();

            if (cursor != null){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Moves every reference from codigoAntigo to codigoNovo across five tables inside one
     * transaction, so either all of them change or, on any failure, none do. The caller must make
     * sure codigoNovo is not held by another partner, as updateParceiros does with verificaCodigo
     * and obterCodigoNovoParceiro.
     */
    private void updateCodigoParceiro(int codigoAntigo, int codigoNovo) throws Exception{
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            dbGestao.beginTransaction();
            String sql = "";

            //PARCEIROS
            sql = "UPDATE PARCEIROS SET PARCEIROS = " + codigoNovo + " WHERE PARCEIROS = " + codigoAntigo ;
            // The partner row is renamed first and the dependent tables follow in the same
            // transaction, so their order does not change the committed result.
            dbGestao.execSQL(sql);

            //PEDIDOS
            sql = "UPDATE PEDIDOS SET CODPARCEIRO = " + codigoNovo + " WHERE CODPARCEIRO = " + codigoAntigo;
            dbGestao.execSQL(sql);

            //MENSAGEM_PARCEIRO
            sql = "UPDATE MENSAGEM_PARCEIRO SET PARCEIRO = " + codigoNovo + " WHERE PARCEIRO = " + codigoAntigo;
            dbGestao.execSQL(sql);

            //TITULOCLIENTE
            sql = "UPDATE TITULOCLIENTE SET CODIGOPARCEIRO = " + codigoNovo + " WHERE CODIGOPARCEIRO = " + codigoAntigo;
            dbGestao.execSQL(sql);

            //PERFILFINANCEIRO
            sql = "UPDATE PERFILFINANCEIRO SET PARCEIRO_OUT = " + codigoNovo + " WHERE PARCEIRO_OUT = " + codigoAntigo;
            dbGestao.execSQL(sql);

            dbGestao.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            dbGestao.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Marks every partner row as synced in one transaction with no condition, so rows still at 0
     * drop out of getParceirosNovos and out of the filter in selecionaTabelaParceiro.
     */
    public void setSincronizado() throws Exception{
        try {
            dbGestao = DatabaseManager.getInstance(context).openDatabase();

            dbGestao.beginTransaction();
            String sql = "UPDATE PARCEIROS SET SINCRONIZADO = 1";
            dbGestao.execSQL(sql);
            dbGestao.setTransactionSuccessful();
        } catch (Exception ex) {
            throw ex;
        } finally {
            dbGestao.endTransaction();
            DatabaseManager.getInstance(context).closeDatabase();
        }
    }

    /**
     * Builds a one-entry ContentValues that sets a single integer column to valor.
     */
    public ContentValues getCV(String coluna, int valor){
        ContentValues cv = new ContentValues();
        cv.put(coluna, valor);

        return cv;
    }

}
