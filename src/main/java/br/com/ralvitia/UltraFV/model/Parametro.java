package br.com.ralvitia.UltraFV.model;

/**
 * Read-only name/value pair of strings; the no-argument constructor leaves both null.
 */
public class Parametro {

    private String parametro;
    private String valor;

    public Parametro() {
    }

    public Parametro(String parametro, String valor) {
        this.parametro = parametro;
        this.valor = valor;
    }

    public String getParametro() {
        return parametro;
    }

    public String getValor() {
        return valor;
    }
}
