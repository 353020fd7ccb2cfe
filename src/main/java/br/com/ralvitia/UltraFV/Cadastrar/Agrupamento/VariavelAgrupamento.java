/*
 * Static grouping fields; classe sets CRUDAgrupamento's title and is passed to its adapters.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Agrupamento;

public class VariavelAgrupamento {

    public static String nomeAgrupamento = "";
    public static int codigoAgrupamento;
    public static int classe;
}
