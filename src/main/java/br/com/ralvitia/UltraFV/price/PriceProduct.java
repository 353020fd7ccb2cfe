/*
 * Computes a product's final price for the order being edited. It reads the order date typed on
 * the order screen, then passes the product's codes, groups, brand, fiscal group and base price to
 * CalcularVariacao, along with the order's and partner's static selections.
 */
package br.com.ralvitia.UltraFV.price;

import android.content.Context;

import br.com.ralvitia.UltraFV.Cadastrar.Metodos.CalcularVariacao;
import br.com.ralvitia.UltraFV.Cadastrar.Parceiro.VariavelParceiro;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.CRUDPedidos;
import br.com.ralvitia.UltraFV.Cadastrar.Pedidos.VariavelPedidos;
import br.com.ralvitia.UltraFV.Catalogo.Product;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PriceProduct {

    /**
     * A shared dd/MM/yyyy pattern that is used both to parse the screen date and to format it back
     * for the price calculation.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static double getPriceProduct(Context context, Product product) {
        CalcularVariacao calcularVariacao = new CalcularVariacao(context);

        Date date = null;
        try{
            // Parsing and then re-formatting normalizes the entered text to dd/MM/yyyy. On a parse
            // error the stack trace is printed and date stays null.
            date = new Date(dateFormat.parse(CRUDPedidos.eDataPedido.getText().toString()).getTime());
        }catch (Exception e){
            e.printStackTrace();
        }

        double valorFinal = calcularVariacao.calcularVariacaoPrecoProduto(
                product.getCodProduto(), product.getCodProdutoClas(), product.getCodGrupoNivel1(),
                product.getCodGrupoNivel2(), product.getCodGrupoNivel3(), VariavelPedidos.codigoTabela,
                VariavelPedidos.codigoTipoParceiro, VariavelPedidos.codigoForma, VariavelPedidos.codigoCondRec,
                VariavelPedidos.codigoPrazoMedio, dateFormat.format(date), product.getMarca(),
                product.getGrupoFiscal(), product.getPreco(), VariavelParceiro.codigoParceiro, 0,
                VariavelParceiro.codigoCidade);
        return valorFinal;
    }
}
