/*
 * Plain mutable record for one payment form: an int code plus a description, two flag strings and
 * a date string. Each is reachable as a public field or through its getter and setter.
 */
package br.com.ralvitia.UltraFV.model;

public class FormaPagarReceber {

    public FormaPagarReceber(){

    }

    /**
     * liberarInternet comes before ativo in this signature. Both are Strings, so swapping them
     * still compiles.
     */
    public FormaPagarReceber(int forma, String dscForma, String liberarInternet, String ativo, String dataCriacaoAlteracao) {
        this.forma = forma;
        this.dscForma = dscForma;
        this.liberarInternet = liberarInternet;
        this.ativo = ativo;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int forma;
    public String dscForma;
    /**
     * A flag kept as a String, with no allowed values enforced here. It is null by default after
     * the empty constructor.
     */
    public String liberarInternet;
    public String ativo;
    public String dataCriacaoAlteracao;

    public int getForma() {
        return forma;
    }

    public void setForma(int forma) {
        this.forma = forma;
    }

    public String getDscForma() {
        return dscForma;
    }

    public void setDscForma(String dscForma) {
        this.dscForma = dscForma;
    }

    public String getLiberarInternet() {
        return liberarInternet;
    }

    public void setLiberarInternet(String liberarInternet) {
        this.liberarInternet = liberarInternet;
    }

    public String getAtivo() {
        return ativo;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }
}
