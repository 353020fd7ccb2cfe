package br.com.ralvitia.UltraFV.model;

/**
 * Menu row with a fixed code and header. Its value string can be replaced through setValor after
 * construction.
 */
public class MenuPerfilFinanceiroPOJO {

    private int codigo;
    private String cabecalho;
    private String valor;

    public MenuPerfilFinanceiroPOJO(int codigo, String cabecalho, String valor) {
        this.codigo = codigo;
        this.cabecalho = cabecalho;
        this.valor = valor;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getCabecalho() {
        return cabecalho;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
