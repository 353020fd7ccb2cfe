/*
 * Keeps the product catalogue in PRODUTOS_POCKET. On top of the AbstractDAO table mapping, it can
 * wipe the whole table and delete a single product by its code and class pair. While building each
 * row, it turns the model's weight strings into numeric weights and falls back to zero field by
 * field.
 */
package br.com.ralvitia.UltraFV.newdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.ReusableMethods;
import br.com.ralvitia.UltraFV.database.DatabaseManager;
import br.com.ralvitia.UltraFV.model.ProdutoPocket;

public class ProdutoDAO extends AbstractDAO<ProdutoPocket> {
    /**
     * Kept because clearAll needs it for the delete and getCV needs it to create ReusableMethods.
     */
    private Context context;
    public ProdutoDAO(Context ctx) {
        super(ProdutoPocket.class, ctx, "PRODUTOS_POCKET","CODPRODUTO");
        this.context = ctx;
    }

    /**
     * Removes every product row, with no condition.
     */
    public void clearAll() throws Exception {
        DatabaseManager.execSQL(context, "DELETE FROM PRODUTOS_POCKET");
    }

    /**
     * Overrides the base delete so that a row must match both CODPRODUTO and CODPRODUTO_CLAS. Rows
     * that share the product code but have another class stay.
     */
    @Override
    public void doDeleteObj(SQLiteDatabase db, ProdutoPocket obj) throws Exception {
        String SQL = "DELETE FROM PRODUTOS_POCKET\n" +
                "WHERE CODPRODUTO = "+obj.getCodProduto()+"\n" +
                "AND CODPRODUTO_CLAS = "+obj.getCodProdutoClass();
        db.execSQL(SQL);
    }

    @Override
    protected ContentValues getCV(ProdutoPocket produtoPocket) {
        ContentValues values = new ContentValues();

        values.put("CODPRODUTO", produtoPocket.getCodProduto());
        values.put("CODPRODUTO_CLAS", produtoPocket.getCodProdutoClass());
        values.put("DSCPRODUTO", produtoPocket.getDscProduto());
        values.put("MARCA", produtoPocket.getMarca());
        values.put("UND_MEDIDA", produtoPocket.getUndMedida());
        values.put("PRECO", produtoPocket.getPreco());
        values.put("QTD_ESTOQUE", produtoPocket.getQtdEstoque());
        values.put("CODGRUPO_NIVEL1", produtoPocket.getCodGrupoNivel1());
        values.put("CODGRUPO_NIVEL2", produtoPocket.getCodGrupoNivel2());
        values.put("CODGRUPO_NIVEL3", produtoPocket.getCodGrupoNivel3());
        values.put("GRUPO_FISCAL", produtoPocket.getGrupoFiscal());
        values.put("SUSPENDER_PEDIDOS", produtoPocket.getSuspenderPedidos());
        values.put("IDN_FORA_LINHA", produtoPocket.getIdnForaLinha());
        values.put("DATA_BAIXA", produtoPocket.getDataBaixa());
        values.put("REFFABRICA", produtoPocket.getRefFabrica());
        values.put("IDN_REVENDA", produtoPocket.getIdnRevenda());
        values.put("DESCRICAO_CLASSE", produtoPocket.getDescricaoClasse());
        values.put("LINHA", produtoPocket.getLinha());
        values.put("COLUNA", produtoPocket.getColuna());
        values.put("IDN_GRADE", produtoPocket.getIdnGrade());
        values.put("IDN_FOTO", produtoPocket.getIdnFoto());
        values.put("CODBARRAS", produtoPocket.getCodBarras());
        values.put("PRECO_MINIMO", produtoPocket.getPrecoMinimo());
        values.put("CUSTO", produtoPocket.getCusto());
        values.put("OBS", produtoPocket.getObs());
        values.put("MARKUP_MINIMO", produtoPocket.getMarkupMinimo());
        values.put("MARKUP_PADRAO", produtoPocket.getMarkupPadrao());
        values.put("MARKUP_VENDA", produtoPocket.getMarkupVenda());

        // If reading the sequence throws, SEQUENCIA is stored as 0 and the row is still built.
        try {
            values.put("SEQUENCIA", produtoPocket.getSequencia());
        } catch (Exception e) {
            values.put("SEQUENCIA", 0);
        }

        // Created on each call and used only to parse the weight strings.
        ReusableMethods m = new ReusableMethods(context);

        // The weights start at 0, so a getter that throws, or returns null or blank text, leaves
        // that weight at 0.
        String pesoProdutoString = "0";
        String pesoEmbalagemString = "0";
        double pesoEmbalagem = 0d;
        double pesoProduto = 0d;
        double pesoTotal = 0d;
        try {
            pesoProdutoString = produtoPocket.getPesoProduto();

        } catch (Exception e) {

        }

        try {
            pesoEmbalagemString = produtoPocket.getPesoEmbalagem();
        } catch (Exception e) {

        }

        // Null or blank strings are skipped, so only non-blank text reaches formataPreco.
        if (pesoProdutoString != null && pesoProdutoString.trim().length() > 0) {
            pesoProduto = m.formataPreco(pesoProdutoString);
        }


        if (pesoEmbalagemString != null && pesoEmbalagemString.trim().length() > 0) {
            pesoEmbalagem = m.formataPreco(pesoEmbalagemString);
        }

        // The total weight is product plus packaging. For example, a blank packaging weight leaves
        // pesoEmbalagem at 0, so PESO_TOTAL equals PESO_PRODUTO.
        pesoTotal = pesoEmbalagem + pesoProduto;

        values.put("PESO_PRODUTO", pesoProduto);
        values.put("PESO_EMBALAGEM", pesoEmbalagem);
        values.put("PESO_TOTAL", pesoTotal);
        // SECAO gets the same fallback to 0 as SEQUENCIA.
        try {
            values.put("SECAO", produtoPocket.getSecao());
        } catch (Exception e) {
            values.put("SECAO", 0);
        }

        return values;
    }
}
