/*
 * Plain data holder that pairs a codCondRec with a dias count and a date string. Each has a public
 * field plus a matching getter and setter.
 */
package br.com.ralvitia.UltraFV.model;

public class CondicaoRecebimentoPrazo {

    public CondicaoRecebimentoPrazo(){

    }

    /**
     * Stores the arguments as given, so dias can be zero or negative if the caller passes such a
     * value.
     */
    public CondicaoRecebimentoPrazo(int codCondRec, int dias, String dataCriacaoAlteracao) {
        this.codCondRec = codCondRec;
        this.dias = dias;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int codCondRec;
    public int dias;
    public String dataCriacaoAlteracao;

    public int getCodCondRec() {
        return codCondRec;
    }

    public void setCodCondRec(int codCondRec) {
        this.codCondRec = codCondRec;
    }

    public int getDias() {
        return dias;
    }

    public void setDias(int dias) {
        this.dias = dias;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }
}
