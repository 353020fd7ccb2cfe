/*
 * Loads product rows from the local SQLite database into ProdutoPocket objects, combining each
 * product with its units of measure and with any price offer valid today.
 * selecionaTabelaProdutoPocket refills the static listaProdutoPockets for the whole catalogue or
 * for one group level. The other methods look up one product by code and class to get its base
 * price, its weight data for one unit, or its tax data. Each query method opens the database on
 * its own and closes it once its cursor is read. Settings read in the constructors decide whether
 * auxiliary units are listed; only the two-argument constructor also reads the repesagem
 * parameter.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;
import br.com.ralvitia.UltraFV.model.ProdutosFotosPOJO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProdutosPocketDAO {
    /**
     * Static, so the same list is seen by every instance; selecionaTabelaProdutoPocket clears and
     * refills listaProdutoPockets in place, so any holder of the list sees the new rows.
     */
    public static ArrayList<ProdutoPocket> listaProdutoPockets = new ArrayList();
    public static ArrayList<ProdutoPocket> listaAllProdutoPockets = new ArrayList();
    public static ArrayList<ProdutoPocket> listaProdutosFotosPocketPOJOs = new ArrayList();
    public static ArrayList<ProdutoPocket> listaAllProdutosFotosPocketPOJOs = new ArrayList();
    public ArrayList<ProdutosFotosPOJO> produtosFotosPOJOs = new ArrayList();
    public static Integer[] codigo = null;
    public static Integer[] codigoClas = null;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA_PRODUTOS_POCKET = "PRODUTOS_POCKET";
    public String TABELA_UNIDADEMEDIDA = "UNIDADEMEDIDA";
    /**
     * Reassigned by each query method when it opens the database, and closed by that method.
     */
    public SQLiteDatabase dbGestao;
    public static Bitmap[] imagem = null;
    public Context context;
    public Activity activity;

    /**
     * The yyyy-MM-dd text is compared as a string against the offer start and end dates; with this
     * zero-padded format, text order matches date order.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ParametrosDAO parametrosDAO;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;
    /**
     * True when the EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO setting is null or "N"; when false,
     * queries keep only standard-unit rows.
     */
    private boolean exibirUnidadeMedidaAuxiliar = false;
    private boolean habilitarRepesagem = false;

    public ProdutosPocketDAO(Context ctx) {
        context = ctx;
        parametrosDAO = new ParametrosDAO(this.context);
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(this.context);

        String exibirSomenteUMPadrao = configuracaoLocalDAO.findValorByParam("EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO");
        // For example "S" gives false, while "N" or null give true; any other value also gives
        // false.
        exibirUnidadeMedidaAuxiliar = (exibirSomenteUMPadrao == null || exibirSomenteUMPadrao.equals("N"));
    }

    /**
     * Unlike the one-argument constructor, this passes "S" as the default for the unit setting and
     * also reads HABILITAR_REPESAGEM_FV.
     */
    public ProdutosPocketDAO(Context ctx, Activity act) {
        context = ctx;
        activity = act;
        parametrosDAO = new ParametrosDAO(this.context, activity);
        configuracaoLocalDAO = new ConfiguracaoLocalDAO(this.context);

        String exibirSomenteUMPadrao = configuracaoLocalDAO.findValorByParamDefault("EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO", "S");
        exibirUnidadeMedidaAuxiliar = (exibirSomenteUMPadrao == null || exibirSomenteUMPadrao.equals("N"));

        // Only the exact value "S" turns repesagem on.
        habilitarRepesagem = parametrosDAO.getValorParametro("HABILITAR_REPESAGEM_FV").equals("S");
    }

    public void selecionaTabelaProdutoPocket(String codGrupo, int nivel){
        Cursor cursor = null;
        String consulta, variavel = codGrupo;
        dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
        Date date = new Date();
        String strData = dateFormat.format(date);

        // Cleared first so the list holds only the rows of this call.
        listaProdutoPockets.clear();

        // When "S", the base price PP.PRECO is kept even for rows that have a unit; the flag goes
        // into the SQL as a literal 1 or 0.
        boolean prec_unmed_padrao = parametrosDAO.getValorParametro("PRECO_UNMED_PADRAO").equals("S");

        if(codGrupo.equals("TODOS OS AGRUPAMENTOS") && nivel == 0){
            // The unit join gives one row per unit of a product. With a unit and the flag off,
            // price is PP.PRECO × UN.QUANTIDADE × UN.PRECO after commas become dots, e.g. "2,50" ×
            // 12 × "1,1" = 33.0, and cost is scaled by UN.QUANTIDADE. IDN_OFERTA is 'S' when an
            // offer for branch 1 matches today, the current price table or table 0, and the
            // product class, class 0 or no class. The standard-unit filter sits in WHERE with
            // COALESCE, so products with no unit row stay in the result.
            consulta = "SELECT DISTINCT\n" +
                    "PP.CODPRODUTO, PP.CODPRODUTO_CLAS, PP.MARCA, \n" +
                    "CASE WHEN UN.UNITMEDIDA IS NULL THEN PP.UND_MEDIDA ELSE UN.UNITMEDIDA END AS UNITMEDIDA,\n" +
                    "CASE WHEN (UN.UNITMEDIDA IS NULL OR " + (prec_unmed_padrao?1:0) + " = 1) THEN PP.PRECO ELSE REPLACE(PP.PRECO, ',', '.') * UN.QUANTIDADE * REPLACE(UN.PRECO, ',', '.') END AS PRECO, \n" +
                    "PP.QTD_ESTOQUE, \n" +
                    "PP.CODGRUPO_NIVEL1, PP.CODGRUPO_NIVEL2, PP.CODGRUPO_NIVEL3, PP.GRUPO_FISCAL, PP.SUSPENDER_PEDIDOS, \n" +
                    "CASE WHEN PO.CODPRECO IS NULL THEN 'N' ELSE 'S' END AS IDN_OFERTA, \n" +
                    "PP.REFFABRICA, PP.IDN_REVENDA, PP.LINHA, PP.COLUNA, PP.IDN_GRADE, PP.IDN_FOTO, \n" +
                    "CASE WHEN PP.IDN_GRADE = 'S' AND PP.IDN_GRADE IS NOT NULL AND PP.IDN_GRADE != '' THEN \n" +
                    "PP.DSCPRODUTO\n" +
                    "ELSE \n" +
                    "PP.DSCPRODUTO || ' ' || PP.DESCRICAO_CLASSE\n" +
                    "END AS NOME, CODBARRAS, PRECO_MINIMO, CASE WHEN UN.CODIGO IS NULL THEN CUSTO ELSE REPLACE(CUSTO, ',', '.') * UN.QUANTIDADE END AS CUSTO, COALESCE(OBS, '') as OBS,  \n" +
                    "PP.PESO_TOTAL, PP.PESO_PRODUTO \n" +
                    ",UN.CODIGO AS CODIGOUNIDADEMEDIDA, UN.DESCUNITMEDIDA AS DESCUNIDADEMEDIDA\n" +
                    ", UN.QUANTIDADE \n" +
                    ", PP.PESO_EMBALAGEM\n" +
                    ", UN.PESO_EMBALAGEM AS PESO_EMBALAGEM_UM\n" +
                    ", UN.PRECO AS INDICE\n" +
                    "FROM PRODUTOS_POCKET PP \n" +
                    "LEFT JOIN UNIDADEMEDIDA UN ON PP.CODPRODUTO = UN.CODIGOPRODUTO \n" +
                    "LEFT JOIN PRECO_OFERTA PO ON ((PO.CODPRODUTO = PP.CODPRODUTO) \n" +
                    "AND ((PO.CODPRODUTOCLAS = PP.CODPRODUTO_CLAS) OR (PO.CODPRODUTOCLAS = 0) OR (PO.CODPRODUTOCLAS IS NULL)) \n" +
                    "AND (PO.DATAINICIO <= '" + strData + "') \n" +
                    "AND (PO.DATAFINAL >= '" + strData + "') \n" +
                    "AND ((PO.TABELA_PRECO = " + VariavelPedidos.codigoTabela + ") OR (PO.TABELA_PRECO = 0))) \n" +
                    "AND (PO.CODFILIAL = 1)\n" +
                    "WHERE PP.PRECO <> '0' AND PP.IDN_REVENDA = 'S' \n" +
                    "AND PP.DATA_BAIXA = '' \n" +
                    "AND COALESCE(UN.LIBERAR_INTERNET, 'S') = 'S'" +
                    (!exibirUnidadeMedidaAuxiliar ? "\nAND COALESCE(UN.UND_PADRAO,'S') = 'S'" : "") +
                    "\nORDER BY NOME, PP.MARCA";
            // Writes the finished SQL to standard output.
            System.out.println(consulta);
            // An exception here is only printed and not rethrown, so cursor stays null for the
            // loop below.
            try {
                cursor = dbGestao.rawQuery(consulta, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{

            // For example "NIVEL 2" with nivel 7 gives the condition PP.CODGRUPO_NIVEL2=7 AND
            // PP.PRECO <> '0'.
            if(codGrupo.equals("NIVEL 1"))
                variavel = "PP.CODGRUPO_NIVEL1=" + nivel + " AND PP.PRECO <> '0'";
            else if(codGrupo.equals("NIVEL 2"))
                variavel = "PP.CODGRUPO_NIVEL2=" + nivel + " AND PP.PRECO <> '0'";
            else if(codGrupo.equals("NIVEL 3"))
                variavel = "PP.CODGRUPO_NIVEL3=" + nivel + " AND PP.PRECO <> '0'";


            // Same columns as the full query, but the standard-unit filter is placed in the join
            // condition, UN.LIBERAR_INTERNET is not checked, and rows are sorted by NOME only.
            consulta = "SELECT DISTINCT\n" +
                    "PP.CODPRODUTO, PP.CODPRODUTO_CLAS, PP.MARCA, \n" +
                    "CASE WHEN UN.UNITMEDIDA IS NULL THEN PP.UND_MEDIDA ELSE UN.UNITMEDIDA END AS UNITMEDIDA,\n" +
                    "CASE WHEN (UN.UNITMEDIDA IS NULL OR " + (prec_unmed_padrao?1:0) + " = 1) THEN PP.PRECO ELSE REPLACE(PP.PRECO, ',', '.') * UN.QUANTIDADE * REPLACE(UN.PRECO, ',', '.') END AS PRECO, \n" +
                    "PP.QTD_ESTOQUE, \n" +
                    "PP.CODGRUPO_NIVEL1, PP.CODGRUPO_NIVEL2, PP.CODGRUPO_NIVEL3, PP.GRUPO_FISCAL, PP.SUSPENDER_PEDIDOS, \n" +
                    "CASE WHEN PO.CODPRECO IS NULL THEN 'N' ELSE 'S' END AS IDN_OFERTA, \n" +
                    "PP.REFFABRICA, PP.IDN_REVENDA, PP.LINHA, PP.COLUNA, PP.IDN_GRADE, PP.IDN_FOTO, \n" +
                    "CASE WHEN PP.IDN_GRADE = 'S' AND PP.IDN_GRADE IS NOT NULL AND PP.IDN_GRADE != '' THEN \n" +
                    "PP.DSCPRODUTO \n" +
                    "ELSE \n" +
                    "PP.DSCPRODUTO || ' ' || PP.DESCRICAO_CLASSE\n" +
                    "END AS NOME, CODBARRAS, PRECO_MINIMO, CASE WHEN UN.CODIGO IS NULL THEN CUSTO ELSE REPLACE(CUSTO, ',', '.') * UN.QUANTIDADE END AS CUSTO, COALESCE(OBS, '') as OBS, \n" +
                    "PP.PESO_TOTAL, PP.PESO_PRODUTO \n" +
                    ",UN.CODIGO AS CODIGOUNIDADEMEDIDA, UN.DESCUNITMEDIDA AS DESCUNIDADEMEDIDA\n" +
                    ", UN.QUANTIDADE \n" +
                    ", PP.PESO_EMBALAGEM \n" +
                    ", UN.PESO_EMBALAGEM AS PESO_EMBALAGEM_UM \n" +
                    ", UN.PRECO AS INDICE \n" +
                    "FROM PRODUTOS_POCKET PP " +
                    (exibirUnidadeMedidaAuxiliar
                     ?   "\nLEFT JOIN UNIDADEMEDIDA UN ON PP.CODPRODUTO = UN.CODIGOPRODUTO "
                     :   "\nLEFT JOIN UNIDADEMEDIDA UN ON PP.CODPRODUTO = UN.CODIGOPRODUTO AND UN.UND_PADRAO = 'S' ") +
                    "\nLEFT JOIN PRECO_OFERTA PO ON ((PO.CODPRODUTO = PP.CODPRODUTO) \n" +
                    "AND ((PO.CODPRODUTOCLAS = PP.CODPRODUTO_CLAS) OR (PO.CODPRODUTOCLAS = 0) OR (PO.CODPRODUTOCLAS IS NULL))  \n" +
                    "AND (PO.DATAINICIO <= '" + strData + "') \n" +
                    "AND (PO.DATAFINAL >= '" + strData + "') \n" +
                    "AND ((PO.TABELA_PRECO = " + VariavelPedidos.codigoTabela + ") OR (PO.TABELA_PRECO = 0))) \n" +
                    "AND (PO.CODFILIAL = 1)\n" +
                    "WHERE " + variavel + " AND PP.IDN_REVENDA = 'S' AND PP.PRECO <> '0' \n" +
                    "AND PP.DATA_BAIXA = '' \nORDER BY NOME";
            System.out.println(consulta);
            // No try block here, so a query error goes to the caller.
            cursor = dbGestao.rawQuery(consulta, null);
        }

        // Indexes follow the SELECT order, except that column 18 (NOME) is passed third. Column 25
        // is the unit code, 27 the unit quantity, 29 the unit package weight and 30 the unit price
        // index.
        if (cursor.moveToFirst() == true) {
            do {
                listaProdutoPockets.add(new ProdutoPocket(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getString(18),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(8),
                        cursor.getInt(9),
                        cursor.getString(10),
                        null,
                        null,
                        cursor.getString(11),
                        cursor.getString(12),
                        cursor.getString(13),
                        null,
                        null,
                        cursor.getString(14),
                        cursor.getString(15),
                        cursor.getString(16),
                        cursor.getString(17),
                        cursor.getString(19),
                        cursor.getString(20),
                        cursor.getString(21),
                        cursor.getString(22),
                        cursor.getString(23),
                        cursor.getString(24),
                        cursor.getInt(25),
                        cursor.getString(26),
                        cursor.getDouble(27),
                        cursor.getString(28),
                        cursor.getDouble(29),
                        cursor.getDouble(30)
                ));
            } while (cursor.moveToNext() == true);
        }
        // Every row has been copied into the list by now, so the cursor and the database are
        // closed.
        cursor.close();
        dbGestao.close();
    }

    /**
     * Returns the first PRECO text for the code and class pair, converted by formataPreco. It
     * returns 0 when there is no row or when any exception occurs.
     */
    public double getPrecoBase(int codProduto, int codProdutoClas) {

        ReusableMethods reusableMethods = new ReusableMethods(context, activity);
        Cursor cursor = null;
        String consulta;

        try {

            dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
            consulta = "SELECT PRECO FROM PRODUTOS_POCKET P WHERE P.CODPRODUTO = " + codProduto + " AND P.CODPRODUTO_CLAS = " + codProdutoClas + " LIMIT 1 ";
            cursor = dbGestao.rawQuery(consulta, null);

            if (cursor.moveToFirst()) {
                return reusableMethods.formataPreco(cursor.getString(cursor.getColumnIndexOrThrow("PRECO")));
            }

            return 0;
        } catch (Exception e) {
            return 0;
        } finally {
            // The database is closed only when a cursor was created.
            if (cursor != null) {
                cursor.close();
                dbGestao.close();
            }
        }

    }

    /**
     * Reads price and weights for one product, joining only the unit whose code is
     * codUnidadeMedida. If no such unit exists, the unit columns are null. Returns a default
     * ProdutoPocket when no product matches, and null on an exception.
     */
    public ProdutoPocket getProdutoPocket(int codProduto, int codProdutoClas, int codUnidadeMedida) {

        new ReusableMethods(context, activity);
        ProdutoPocket produtoPocket = new ProdutoPocket();
        Cursor cursor = null;
        String consulta;

        try {

            dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
            // LIMIT 1 keeps one row even if the code and class pair repeats in the table.
            consulta = "SELECT PP.CODPRODUTO, PP.CODPRODUTO_CLAS, PP.PRECO, PP.PESO_PRODUTO, PP.PESO_EMBALAGEM AS PESO_EMBALAGEM, \n" +
                       "UN.PESO_EMBALAGEM AS PESO_EMBALAGEM_UM, UN.QUANTIDADE FROM PRODUTOS_POCKET PP\n" +
                       "LEFT JOIN UNIDADEMEDIDA UN ON PP.CODPRODUTO = UN.CODIGOPRODUTO AND UN.CODIGO = " + codUnidadeMedida + " WHERE PP.CODPRODUTO = " + codProduto
                       + " AND PP.CODPRODUTO_CLAS = " + codProdutoClas + " LIMIT 1 ";
            cursor = dbGestao.rawQuery(consulta, null);

            if (cursor.moveToFirst()) {
                produtoPocket.setCodProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")));
                produtoPocket.setCodProdutoClass(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO_CLAS")));
                produtoPocket.setPreco(cursor.getString(cursor.getColumnIndexOrThrow("PRECO")));
                produtoPocket.setPesoProduto(cursor.getString(cursor.getColumnIndexOrThrow("PESO_PRODUTO")));
                produtoPocket.setPesoEmbalagem(cursor.getString(cursor.getColumnIndexOrThrow("PESO_EMBALAGEM")));
                // These two values come from the unit row picked by the join, not from the product
                // row.
                produtoPocket.setPesoEmbalagemUnMedida(cursor.getDouble(cursor.getColumnIndexOrThrow("PESO_EMBALAGEM_UM")));
                produtoPocket.setQtdeUnidadeMedida(cursor.getDouble(cursor.getColumnIndexOrThrow("QUANTIDADE")));
            }

            return produtoPocket;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                dbGestao.close();
            }
        }

    }

    /**
     * Reads the fiscal group and the credential type of one product. The LEFT JOIN leaves
     * TIPO_CREDENCIAL null when the product has no credential, and only the first row is read when
     * it has several. Returns a default ProdutoPocket when nothing matches, and null on an
     * exception.
     */
    public ProdutoPocket getProdutoPocketForTributacoes(int codProduto, int codProdutoClas) {

        new ReusableMethods(context, activity);
        ProdutoPocket produtoPocket = new ProdutoPocket();
        Cursor cursor = null;
        String consulta;

        try {

            dbGestao = context.openOrCreateDatabase(NOME_BANCO, 0, null);
            consulta = "SELECT PP.CODPRODUTO, PP.CODPRODUTO_CLAS, PP.GRUPO_FISCAL, PP.UND_MEDIDA, TC.TIPO_CREDENCIAL \n" +
                    "FROM PRODUTOS_POCKET PP LEFT JOIN \n" +
                    "TIPOS_CREDENCIAIS TC ON PP.CODPRODUTO = TC.CODPRODUTO\n" +
                    "WHERE PP.CODPRODUTO = " + codProduto + " AND PP.CODPRODUTO_CLAS = " + codProdutoClas;
            cursor = dbGestao.rawQuery(consulta, null);

            if (cursor.moveToFirst()) {
                // The three-argument constructor takes code, class and credential type; the fiscal
                // group is set afterwards.
                produtoPocket = new ProdutoPocket(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")), cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO_CLAS")), cursor.getString(cursor.getColumnIndexOrThrow("TIPO_CREDENCIAL")));
                produtoPocket.setGrupoFiscal(cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL")));
            }

            return produtoPocket;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
                dbGestao.close();
            }
        }

    }
}
