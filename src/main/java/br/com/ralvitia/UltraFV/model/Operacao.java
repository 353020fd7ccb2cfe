/*
 * Plain data holder for an operation entry: an int codigo, the operacao text, two flag strings and
 * a date string. These can be set through the constructor, the setters or the public fields
 * directly.
 */
package br.com.ralvitia.UltraFV.model;

public class Operacao {

    public Operacao(){

    }

    /**
     * The last four parameters are all Strings, so a wrong order still compiles. Keep the order
     * operacao, ativo, liberarInternet, dataCriacaoAlteracao.
     */
    public Operacao(int codigo, String operacao, String ativo, String liberarInternet, String dataCriacaoAlteracao) {
        this.codigo = codigo;
        this.operacao = operacao;
        this.ativo = ativo;
        this.liberarInternet = liberarInternet;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int codigo;
    /**
     * This field shares the class name in lower case. getOperacao returns this text, not an
     * Operacao object.
     */
    public String operacao;
    public String ativo;
    public String liberarInternet;
    public String dataCriacaoAlteracao;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getOperacao() {
        return operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getLiberarInternet() {
        return liberarInternet;
    }

    public void setLiberarInternet(String liberarInternet) {
        this.liberarInternet = liberarInternet;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }
}
