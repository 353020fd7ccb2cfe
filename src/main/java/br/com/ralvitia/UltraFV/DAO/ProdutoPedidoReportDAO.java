/*
 * Reads the items of one order for reporting. The constructor opens the local database and keeps
 * the handle, and findByIdPedido joins PRODUTOS_PEDIDOS with PRODUTOS_POCKET and maps each joined
 * row into a ProdutoPedido.
 */
package br.com.ralvitia.UltraFV.DAO;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralvitia.UltraFV.model.ProdutoPedido;

import java.util.ArrayList;
import java.util.List;

public class ProdutoPedidoReportDAO
{

    private final Context ctx;
    private SQLiteDatabase dbGestao;

    public ProdutoPedidoReportDAO(Context ctx) {
        this.ctx = ctx;
        // The handle stays open for the life of this object; findByIdPedido uses it without
        // reopening.
        this.dbGestao = ctx.openOrCreateDatabase("UltraGestaoFV.db", Context.MODE_PRIVATE, null);
    }

    public List<ProdutoPedido> findByIdPedido(int codPedido) {

        String sql = "select pp.*, ";
        // PRODUTO joins the product description and the class description with a space, so
        // description X and class Y give "X Y".
        sql += "p.dscproduto || ' ' || p.descricao_classe as PRODUTO ";
        sql += "from produtos_pedidos pp ";
        // The inner join on both code and classification leaves out order items with no matching
        // catalog row.
        sql += "inner join produtos_pocket p on pp.codproduto = p.codproduto ";
        sql += "and pp.codprodutoclas = p.codproduto_clas ";
        // codPedido is an int, so concatenating it cannot alter the SQL structure.
        sql += "where pp.codpedido = " + codPedido;

        System.out.println(sql);
        Cursor cursor = this.dbGestao.rawQuery(sql, null);
        List<ProdutoPedido> produtos = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                ProdutoPedido pp = new ProdutoPedido();

                pp.setCodProduto   (cursor.getInt    (cursor.getColumnIndexOrThrow    ("CODPRODUTO"                   )));
                pp.setProduto      (cursor.getString (cursor.getColumnIndexOrThrow    ("PRODUTO"                      )));
                // These names come from pp.*, so they follow PRODUTOS_PEDIDOS naming
                // (CODPRODUTOCLAS), not the catalog's CODPRODUTO_CLAS.
                pp.setCodClassificacao(cursor.getInt    (cursor.getColumnIndexOrThrow    ("CODPRODUTOCLAS"        )));
                pp.setUnidadeMedida(cursor.getString(cursor.getColumnIndexOrThrow   ("SIGLAUNIDADEMEDIDA"   )));
                pp.setQuantidade   (cursor.getString (cursor.getColumnIndexOrThrow    ("QUANTIDADE"              )));
                pp.setPreco        (cursor.getString (cursor.getColumnIndexOrThrow    ("PRECO"                        )));
                // Amounts are kept as strings; only VALOR_IPI and VALOR_ST are read as doubles.
                pp.setValorInformado    (cursor.getString (cursor.getColumnIndexOrThrow    ("VALOR"                               )));
                pp.setTotal        (cursor.getString (cursor.getColumnIndexOrThrow    ("VALORTOTAL"              )));
                pp.setValorBruto   (cursor.getString (cursor.getColumnIndexOrThrow    ("VALOR_BRUTO"                  )));
                pp.setValorDesconto(cursor.getString (cursor.getColumnIndexOrThrow    ("VALORDESCONTO"         )));
                pp.setPercentualDesconto(cursor.getString (cursor.getColumnIndexOrThrow("PERCENTUALDESCONTO"  )));
                pp.setValorIPI(cursor.getDouble(cursor.getColumnIndexOrThrow   ("VALOR_IPI"                    )));
                pp.setValorST(cursor.getDouble(cursor.getColumnIndexOrThrow    ("VALOR_ST"                 )));

                produtos.add(pp);
            } while (cursor.moveToNext());
        }

        // An order with no matching items yields an empty list, not null.
        return produtos;

    }
}
