package br.com.ralvitia.UltraFV.model;

/**
 * Price table record with a numeric tabela code, a descricao, a dataCriacaoAlteracao and a
 * liberarInternet string. The constructor sets all four, but dataCriacaoAlteracao has no getter,
 * so only the other three can be read back.
 */
public class PrecoTabela {

    private int tabela;
    private String descricao;
    private String dataCriacaoAlteracao;
    private String liberarInternet;

    public PrecoTabela() {
    }

    public PrecoTabela(int tabela, String descricao, String dataCriacaoAlteracao, String liberarInternet) {
        this.tabela = tabela;
        this.descricao = descricao;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.liberarInternet = liberarInternet;
    }

    public int getTabela() {
        return tabela;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getLiberarInternet() {
        return liberarInternet;
    }
}
