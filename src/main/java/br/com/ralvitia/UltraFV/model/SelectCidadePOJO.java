package br.com.ralvitia.UltraFV.model;

/**
 * Code and city-name pair for a selection list, set only through the constructor.
 */
public class SelectCidadePOJO {

    private int codigo;
    private String cidade;

    public SelectCidadePOJO(int codigo, String cidade) {
        this.codigo = codigo;
        this.cidade = cidade;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getCidade() {
        return cidade;
    }
}
