/*
 * Holds order-entry state in static fields that start at the defaults below. Because they are
 * static, every reader and writer in the process shares the same values, and nothing in this class
 * resets them.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Pedidos;

public class VariavelPedidos {

    public static int produtoPedidoTOP = 0;
    public static boolean telaEditarProduto = false;
    public static int codigoParceiroRota = 0;
    public static String pedidoConcluido = "S";
    public static int codigoPedidoParceiro = 0;
    public static int codigoCondRec = 0;
    public static int codigoCondRecOld = 0;
    public static int codigoForma = 0;
    public static int codigoTabela = 0;
    public static String nomeParceiroRota = "";
    public static boolean controlaSelecaoQuantidade = false;
    public static boolean controlaSelecaoPerDescont = false;
    public static boolean controlaSelecaoPrecoProdu = false;
    /**
     * Starts at -1, which is never a valid list index.
     */
    public static int posicaoProdutoPedido = -1;
    public static int codigoPrazoMedio = 0;
    public static int codigo = 0;
    public static int codigoTipoParceiro = 0;
    public static String valoresParametrosCredito = "";
    public static boolean limpaObjetoCond = true;
    public static boolean limpaObjetoForm = true;
    public static boolean limpaObjetoTabe = true;
    public static int codigoOperacao = 0;


}
