/*
 * Holds the static discount percentage written by ReusableMethods.variacaoDesconto, shared across
 * the process.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

public class VariavelMetodos {
    public static double percentualDesconto = 0;
}
