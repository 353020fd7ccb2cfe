/*
 * Deletes order items from PRODUTOS_PEDIDOS in the local SQLite database.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ProdutosPedidosDAO {

    Context context;
    public SQLiteDatabase dbGestao;
    public String NOME_BANCO = "UltraGestaoFV.db";
    public String TABELA = "PRODUTOS_PEDIDOS";

    public ProdutosPedidosDAO(Context context) {
            this.context = context;
    }

    public void excluirProduto(int codPedido, int codProduto) {
        try {
            dbGestao = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);
            // Matches only order and product code, so every classification of that product in the
            // order is deleted. Errors are printed and otherwise ignored.
            dbGestao.delete(TABELA, "CODPEDIDO=? AND CODPRODUTO=?", new String[]{String.valueOf(codPedido), String.valueOf(codProduto)});
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
