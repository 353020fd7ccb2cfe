/*
 * Static grid screen state: a selected position starting at -1 and three flags starting false.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Grade;

public class VariavelGrade {

	public static int posicaoProdutoGrade = -1;
	public static boolean telaDetalhesGrade = false;
	public static boolean controlaSelecaoQuantidade = false;
	public static boolean controlaSelecaoPerDescont = false;

}
