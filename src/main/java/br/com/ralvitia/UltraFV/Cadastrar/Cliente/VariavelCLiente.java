/*
 * Holds static state shared by the client registration screens: which screens are open, edit mode,
 * the selected client and its codes.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Cliente;

import br.com.ralvitia.UltraFV.model.Cliente;

public class VariavelCLiente{
    public static boolean telaCadastroCliente = false;
    public static boolean telaCadastroCidade = false;

    //clientes
    public static boolean editarCliente;
    /**
     * Starts at -1, the value before any client has been selected.
     */
    public static int clienteSelecionado = -1;
    public static int codigoClienteSelecionado;

    public static Cliente cliente = new Cliente();
    public static int codigoForma;
    public static int codigoCondicao;
    public static int codigoTipoParceiro;
}
