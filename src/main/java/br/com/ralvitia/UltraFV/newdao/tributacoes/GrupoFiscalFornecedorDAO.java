/*
 * Finds the fiscal group assigned to one combination of partner, product and product
 * classification in GRUPOS_FISCAIS_FORNEC_PROD, and maps GrupoFiscalFornecedor models to column
 * values. The lookup opens the database through the DatabaseManager singleton and closes it in a
 * finally block. It returns null when nothing matches or an error occurs.
 */
package br.com.ralvitia.UltraFV.newdao.tributacoes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.tributacoes.GrupoFiscalFornecedor;
import br.com.ralvitia.UltraFV.newdao.AbstractDAO;

public class GrupoFiscalFornecedorDAO extends AbstractDAO<GrupoFiscalFornecedor> {

    private Context context;

    public GrupoFiscalFornecedorDAO(Context context) {
        super(GrupoFiscalFornecedor.class, context, "GRUPOS_FISCAIS_FORNEC_PROD", null);
        this.context = context;
    }

    /**
     * All three keys must match; with no ORDER BY, SQLite decides which row comes first if several
     * qualify.
     */
    public GrupoFiscalFornecedor getGrupoFiscalFornecedor(
            int parceiro,
            int codProduto,
            int codProdutoClas

    ) {
        GrupoFiscalFornecedor ret = null;

        Cursor cursor = null;

        try {

            dbGestao = DatabaseManager.getInstance(context).openDatabase();
            String sql = "";

            sql += "select parceiro, codproduto, codproduto_clas, grupo_fiscal";
            sql += " from grupos_fiscais_fornec_prod";
            sql += " where parceiro = " + parceiro + " and codproduto = " + codProduto +
                    " and codproduto_clas = " + codProdutoClas;

            // No selection arguments are needed because the three ints are written straight into
            // the SQL.
            cursor = dbGestao.rawQuery(sql, null);

            if (cursor.moveToFirst()) {
                ret = new GrupoFiscalFornecedor(
                        cursor.getInt(cursor.getColumnIndexOrThrow("PARCEIRO")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("CODPRODUTO_CLAS")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("GRUPO_FISCAL"))
                );
            }

        } catch (Exception e) {
            // Failures are printed and turn into a null result.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // Runs whether or not the query succeeded, pairing with the open above.
            DatabaseManager.getInstance(context).closeDatabase();
        }

        return ret;

    }

    /**
     * The keys mirror the columns selected in getGrupoFiscalFornecedor.
     */
    @Override
    protected ContentValues getCV(GrupoFiscalFornecedor grupoFiscalFornecedor) {

        ContentValues cv = new ContentValues();


        cv.put("PARCEIRO", grupoFiscalFornecedor.getParceiro());
        cv.put("CODPRODUTO", grupoFiscalFornecedor.getProduto());
        cv.put("CODPRODUTO_CLAS", grupoFiscalFornecedor.getClassificacao());
        cv.put("GRUPO_FISCAL", grupoFiscalFornecedor.getGrupoFiscal());

        return cv;

    }
}
