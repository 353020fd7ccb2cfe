/*
 * Four int keys are fixed by the full constructor and only read afterwards, since no setters
 * exist. The empty constructor leaves all four at 0.
 */
package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * Grupo fiscal de um produto quando comprado de um determinado parceiro (GRUPOS_FISCAIS_FORNEC_PROD).
 */
public class GrupoFiscalFornecedor {

    private int parceiro;
    private int produto;
    private int classificacao;
    private int grupoFiscal;

    public GrupoFiscalFornecedor() {
    }

    /**
     * Order is parceiro, produto, classificacao, grupoFiscal. All four are ints, so swapped
     * arguments compile unnoticed.
     */
    public GrupoFiscalFornecedor(int parceiro, int produto, int classificacao, int grupoFiscal) {
        this.parceiro = parceiro;
        this.produto = produto;
        this.classificacao = classificacao;
        this.grupoFiscal = grupoFiscal;
    }

    public int getParceiro() {
        return parceiro;
    }

    public int getProduto() {
        return produto;
    }

    public int getClassificacao() {
        return classificacao;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }
}
