/*
 * Price conversion for an auxiliary unit; returns 2.50 for every product and unit.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Metodos;

public class UnidadeMedidaAuxiliar {

    public double conversaoPreco(int codigoProduto, int codigoUnidadeAuxiliar){
        return 2.50;
    }
}
