/*
 * Builds SQL over the PRODUTOS_POCKET catalog and turns the result rows into Product objects.
 * getProducts returns one page of sellable products, one entry per product code, filtered by name,
 * group or section. getAllClas returns every sellable classification of a single product. Both
 * pass their SQL to getProductPhotos, which runs it on the DatabaseManager connection, maps each
 * row and, when asked, collapses repeated product codes. Settings come from ConfiguracaoLocalDAO:
 * the image path is read at construction and the stock rule on each getAllClas call.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Catalogo.Product;
import br.com.ralvitia.UltraFV.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class ProductDAO
{
    private final Context context;
    private String directoryImage;

    private SQLiteDatabase dbGestao;
    private ConfiguracaoLocalDAO configuracaoLocalDAO;


    public ProductDAO(Context context) {
        this.context = context;
        this.configuracaoLocalDAO = new ConfiguracaoLocalDAO(context);
        this.directoryImage = this.configuracaoLocalDAO.findValorByParam("CAMINHO_IMAGENS_PRODUTOS", false);
    }

    /**
     * Lists every classification row of codProduto that is in line, not suspended, not written
     * off, marked for resale and priced above zero. Rows are ordered by code and then
     * classification, and no deduplication is applied.
     */
    public List<Product> getAllClas(int codProduto, int codClasProduto) {


        String sql = "";
        // The setting defaults to "S" when absent. Any other value, compared case-insensitively,
        // adds a condition that hides rows with QTD_ESTOQUE of 0 or less.
        String sqlProdutoSemEstoque = this.configuracaoLocalDAO.findValorByParamDefault("EXIBIR_PRODUTOS_SEM_ESTOQUE", "S");
        boolean exibirProdutoSemEstoque = (sqlProdutoSemEstoque.equalsIgnoreCase("S")) ? true : false;


                sql = "";
                sql += "SELECT \n";
                sql += "   P.CODPRODUTO,\n";
                sql += "   P.CODPRODUTO_CLAS,\n";
                sql += "   P.DSCPRODUTO,\n";
                sql += "   P.MARCA,\n";
                sql += "   P.UND_MEDIDA,\n";
                sql += "   P.PRECO,\n";
                sql += "   P.GRUPO_FISCAL,\n";
                sql += "   P.QTD_ESTOQUE,\n";
                sql += "   P.CODGRUPO_NIVEL1,\n";
                sql += "   P.CODGRUPO_NIVEL2, \n";
                sql += "   P.CODGRUPO_NIVEL3,\n";
                sql += "   P.DESCRICAO_CLASSE    \n";
                sql += " FROM PRODUTOS_POCKET P\n";
                // codProduto is an int, so concatenating it cannot break the SQL text.
                sql += " WHERE P.CODPRODUTO = " + codProduto + " AND P.IDN_FORA_LINHA = 'N'\n";
                sql += " AND P.SUSPENDER_PEDIDOS = 'N'\n";
                sql += " AND P.DATA_BAIXA = ''\n";
                sql += " AND P.IDN_REVENDA = 'S'\n";
                sql += " AND P.PRECO > 0\n";

                sql += (exibirProdutoSemEstoque) ? "" : "\nAND P.QTD_ESTOQUE > 0";

                sql += " ORDER BY 1, 2";
                return this.getProductPhotos(sql, false);

    }


    // GERA LISTA DE PRODUTOS
    public List<Product> getProducts(int count,
                                     int offset,
                                     String filterName,
                                     int tipo,
                                     int codSecao) {


        // A null filter is treated as empty, which adds no name condition.
        if (filterName == null) {
            filterName = "";
        }

        // ASPAS SIMPLES DUPLICADAS PARA NAO QUEBRAR O LITERAL SQL
        String sqlSecao = (!filterName.equals("")) ? " AND P.DSCPRODUTO LIKE '%" + filterName.toUpperCase().replace("'", "''") + "%'" : "";

        // A count below 1 becomes 1 and a negative offset becomes 0, so LIMIT/OFFSET stay valid.
        // For example, getProducts(0, -5, ...) fetches only the first row.
        if (count <= 0) {
            count = 1;
        }

        if (offset < 0) {
            offset = 0;
        }

        String sql = "";
        sql += "SELECT \n";
        sql += "   P.CODPRODUTO,\n";
        sql += "   MIN(P.CODPRODUTO_CLAS) AS CODPRODUTO_CLAS,\n";
        sql += "   P.CODPRODUTO_CLAS,\n";
        sql += "   P.DSCPRODUTO,\n";
        sql += "   P.MARCA,\n";
        sql += "   P.UND_MEDIDA,\n";
        sql += "   P.PRECO,\n";
        sql += "   P.GRUPO_FISCAL,\n";
        sql += "   P.QTD_ESTOQUE,\n";
        sql += "   P.CODGRUPO_NIVEL1,\n";
        sql += "   P.CODGRUPO_NIVEL2, \n";
        sql += "   P.CODGRUPO_NIVEL3,\n";
        sql += "   P.DESCRICAO_CLASSE    \n";
        sql += " FROM PRODUTOS_POCKET P\n";

        // The joins link each product to groups and sections for the section filter. A product
        // matching several groups yields several joined rows, which GROUP BY 1 folds back into
        // one.
        sql += " LEFT JOIN AGRUPAMENTOS A ON ";
        sql += "((A.CODGRUPO = P.CODGRUPO_NIVEL1) OR (A.CODGRUPO = P.CODGRUPO_NIVEL2) or (A.CODGRUPO = P.CODGRUPO_NIVEL3)) ";
        sql += " LEFT JOIN SECOES S ON A.CODGRUPO = S.CODGRUPO";
        sql += " WHERE P.IDN_FORA_LINHA = 'N'\n";

        sql += sqlSecao;

        // A positive codSecao takes precedence, and the tipo filter applies only when no section
        // is given. With codSecao 0 and tipo 7, a product matches if any of its three group levels
        // is 7. With codSecao 3, it matches when P.SECAO is 3 or the joined section's CODGRUPO is
        // 0.
        sql += ((codSecao <= 0) && (tipo > 0)) ? " AND (CODGRUPO_NIVEL1 = " + tipo + " OR CODGRUPO_NIVEL2 = " + tipo + " OR CODGRUPO_NIVEL3 = " + tipo + ") " : "";
        sql += ((codSecao > 0)) ? " AND (P.SECAO = " + codSecao + " OR S.CODGRUPO = 0) " : "";
        sql += " AND P.SUSPENDER_PEDIDOS = 'N'\n";
        sql += " AND P.DATA_BAIXA = ''\n";
        sql += " AND P.IDN_REVENDA = 'S'\n";
        sql += " AND P.PRECO > 0\n";
        // GROUP BY 1 keeps one row per CODPRODUTO. ORDER BY 4,1,2 sorts by DSCPRODUTO, then by
        // code, then by the smallest classification.
        sql += " GROUP BY 1\n ORDER BY 4,1,2";


        // Paging example: count 20 with offset 40 returns rows 41 to 60 of that ordering.
        sql += " LIMIT " + count + " OFFSET " +

                offset;
        return this.getProductPhotos(sql, true);
    }


    // EXECUTA A CONSULTA E MONTA A LISTA DE PRODUTOS (RESUMIDA: UM ITEM POR CODPRODUTO)
    private List<Product> getProductPhotos(String sql, boolean isResumido) {
        // Columns are looked up by name, so every query passed here must select each name read
        // below; otherwise getColumnIndexOrThrow throws and the method returns null.
        Cursor cursor = null;
        List<Product> products = new ArrayList<>();
        // Holds the last product code kept during the summary pass below.
        int codProduto = 0;

        try {
            // The connection comes from DatabaseManager and is released with its closeDatabase in
            // the finally block, not with close().
            dbGestao = DatabaseManager.getInstance(this.context).openDatabase();
            System.out.println(sql);
            cursor = dbGestao.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                do {
                    Product pp = new Product();
                    pp.setCodProduto(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")));
                    pp.setCodProdutoClas(cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO_CLAS")));
                    pp.setNome(cursor.getString(cursor.getColumnIndexOrThrow("DSCPRODUTO")));
                    pp.setUnidadeMedida(cursor.getString(cursor.getColumnIndexOrThrow("UND_MEDIDA")));
                    pp.setNomeClas(cursor.getString(cursor.getColumnIndexOrThrow("DESCRICAO_CLASSE")));
                    pp.setPreco(cursor.getString(cursor.getColumnIndexOrThrow("PRECO")));
                    pp.setMarca(cursor.getString(cursor.getColumnIndexOrThrow("MARCA")));

                    pp.setCodGrupoNivel1(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL1")));
                    pp.setCodGrupoNivel2(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL2")));
                    pp.setCodGrupoNivel3(cursor.getInt(cursor.getColumnIndexOrThrow("CODGRUPO_NIVEL3")));

                    pp.setGrupoFiscal(cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL")));
                    products.add(pp);
                } while (cursor.moveToNext());
            }


            // Summary mode keeps only the first row of each run of equal codes, so codes 5, 5, 7
            // give 5, 7. Only adjacent repeats are removed, and grouping by code in getProducts
            // already yields one row per code.
            if (isResumido) {
                List<Product> productsResumido = new ArrayList<>();
                for (Product p : products) {
                    if (p.getCodProduto() != codProduto) {
                        codProduto = p.getCodProduto();
                        productsResumido.add(p);
                    }
                }


                return productsResumido;

            } else {
                return products;
            }

        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned, so callers must
            // handle null as well as an empty list.
            e.printStackTrace();

        } finally {
            // The finally block also runs after the returns above, so each call releases the
            // connection and the cursor.
            DatabaseManager.getInstance(this.context).closeDatabase();

            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
