/*
 * Holds one payment-terms record: a code, a description, a fixed-day count, flag strings, a date
 * and a minimum value kept as text. Seven fields are public and set by the full constructor. Three
 * more are private and reachable only through their accessors, so an object built by that
 * constructor lacks parcelas, entrada and vencimentoMesmoDia until their setters run.
 */
package br.com.ralvitia.UltraFV.model;

public class CondicaoRecebimento {

    public CondicaoRecebimento(){

    }

    /**
     * Sets only the seven public fields. parcelas stays 0, and entrada and vencimentoMesmoDia stay
     * null until their setters are called.
     */
    public CondicaoRecebimento(int codCondrec, String dscCondRec, int intDiasFixo, String ativo, String liberarInternet, String dataCriacaoAlteracao, String valorMinimo) {
        this.codCondrec = codCondrec;
        this.dscCondRec = dscCondRec;
        this.intDiasFixo = intDiasFixo;
        this.ativo = ativo;
        this.liberarInternet = liberarInternet;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.valorMinimo = valorMinimo;
    }

    public int codCondrec;
    public String dscCondRec;
    public int intDiasFixo;
    public String ativo;
    public String liberarInternet;
    public String  dataCriacaoAlteracao;
    /**
     * Kept as a String, so a numeric comparison needs parsing first. It is null after the
     * no-argument constructor.
     */
    public String valorMinimo;
    /**
     * Private, unlike the fields above, so code that reads public fields directly cannot reach
     * these three; it must use the getters and setters.
     */
    private int parcelas;
    private String entrada;
    private String vencimentoMesmoDia;

    public int getCodCondrec() {
        return codCondrec;
    }

    public void setCodCondrec(int codCondrec) {
        this.codCondrec = codCondrec;
    }

    public String getDscCondRec() {
        return dscCondRec;
    }

    public void setDscCondRec(String dscCondRec) {
        this.dscCondRec = dscCondRec;
    }

    public int getIntDiasFixo() {
        return intDiasFixo;
    }

    public void setIntDiasFixo(int intDiasFixo) {
        this.intDiasFixo = intDiasFixo;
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

    public String getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(String valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public int getParcelas() {
        return parcelas;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public String getEntrada() {
        return entrada;
    }

    public void setEntrada(String entrada) {
        this.entrada = entrada;
    }

    public String getVencimentoMesmoDia() {
        return vencimentoMesmoDia;
    }

    public void setVencimentoMesmoDia(String vencimentoMesmoDia) {
        this.vencimentoMesmoDia = vencimentoMesmoDia;
    }
}
