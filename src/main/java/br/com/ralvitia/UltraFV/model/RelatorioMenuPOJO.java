package br.com.ralvitia.UltraFV.model;

/**
 * Report-menu entry whose code, title, value and caption are set only by the constructor. valor is
 * stored but has no getter, so only the code, title and caption can be read.
 */
public class RelatorioMenuPOJO {

    private int codigo;
    private String titulo;
    private String valor;
    private String legenda;

    public RelatorioMenuPOJO(int codigo, String titulo, String valor, String legenda) {
        this.codigo = codigo;
        this.titulo = titulo;
        this.valor = valor;
        this.legenda = legenda;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getLegenda() {
        return legenda;
    }
}
