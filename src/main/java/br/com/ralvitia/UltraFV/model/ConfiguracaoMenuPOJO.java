package br.com.ralvitia.UltraFV.model;

/**
 * Settings-menu entry whose code, title, value, ativo string and caption are fixed by the
 * constructor, with no setters. ativo is stored but has no getter, so it cannot be read through
 * this class.
 */
public class ConfiguracaoMenuPOJO {

    private int codigo;
    private String titulo;
    private String valor;
    private String ativo;
    private String legenda;

    public ConfiguracaoMenuPOJO(int codigo, String titulo, String valor, String ativo, String legenda) {
        this.codigo = codigo;
        this.titulo = titulo;
        this.valor = valor;
        this.ativo = ativo;
        this.legenda = legenda;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getValor() {
        return valor;
    }

    public String getLegenda() {
        return legenda;
    }
}
