package br.com.ralvitia.UltraFV.model;

/**
 * Pairs a table name with a date string; both are read and written through plain accessors, and
 * neither is validated.
 */
public class Atualizacao {

    private String tabela;
    private String data;

    public Atualizacao() {
    }

    public String getTabela() {
        return tabela;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
