/*
 * Holds one title record whose twelve fields are set only by the full constructor. There are no
 * setters, so the values never change after construction.
 */
package br.com.ralvitia.UltraFV.model;

public class TituloCliente {

    private int codigo;
    private int codigoParceiro;
    private String dataVencimento;
    private int parcela;
    /**
     * valor, programado, saldo and saldoCapital are text rather than numbers, so readers must
     * parse them and handle null.
     */
    private String valor;
    private String programado;
    private String saldo;
    private String saldoCapital;
    private int documento;
    private String forma;
    private String identificacao;
    private String dataCriacaoAlteracao;

    /**
     * Leaves all ints at 0 and all Strings null, and with no setters they stay that way.
     */
    public TituloCliente() {
    }

    /**
     * Arguments are taken in field order. Several neighbouring ones share a type, such as the four
     * Strings from valor to saldoCapital, so swapping them compiles and stores the wrong amount.
     */
    public TituloCliente(int codigo, int codigoParceiro, String dataVencimento, int parcela, String valor, String programado, String saldo, String saldoCapital, int documento, String forma, String identificacao, String dataCriacaoAlteracao) {
        this.codigo = codigo;
        this.codigoParceiro = codigoParceiro;
        this.dataVencimento = dataVencimento;
        this.parcela = parcela;
        this.valor = valor;
        this.programado = programado;
        this.saldo = saldo;
        this.saldoCapital = saldoCapital;
        this.documento = documento;
        this.forma = forma;
        this.identificacao = identificacao;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getCodigoParceiro() {
        return codigoParceiro;
    }

    public String getDataVencimento() {
        return dataVencimento;
    }

    public int getParcela() {
        return parcela;
    }

    public String getValor() {
        return valor;
    }

    public String getProgramado() {
        return programado;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getSaldoCapital() {
        return saldoCapital;
    }

    public int getDocumento() {
        return documento;
    }

    public String getForma() {
        return forma;
    }

    public String getIdentificacao() {
        return identificacao;
    }
}
