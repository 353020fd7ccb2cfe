package br.com.ralvitia.UltraFV.model;

/**
 * Read-only offer-price record: codProduto and codProdutoClas, codFilial, start and end dates,
 * qtdLimite and qtdMinima, preco, variacao, prazoMedio and tabelaPreco. It has only getters and a
 * no-argument constructor, so values can arrive only through reflection. Otherwise every int reads
 * 0 and every String null. Dates and price are strings and are not parsed here.
 */
public class PrecoOferta {

    private int precoId;
    private int codFilial;
    private int codProduto;
    private int codProdutoClas;
    private String dataInicio;
    private String dataFim;
    private int qtdLimite;
    private String preco;
    private String variacao;
    private int prazoMedio;
    private int tabelaPreco;
    private int qtdMinima;

    public PrecoOferta() {
    }

    public int getPrecoId() {
        return precoId;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public int getCodProdutoClas() {
        return codProdutoClas;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public String getDataFim() {
        return dataFim;
    }

    public int getQtdLimite() {
        return qtdLimite;
    }

    public String getPreco() {
        return preco;
    }

    public String getVariacao() {
        return variacao;
    }

    public int getPrazoMedio() {
        return prazoMedio;
    }

    public int getTabelaPreco() {
        return tabelaPreco;
    }

    public int getQtdMinima() {
        return qtdMinima;
    }
}
