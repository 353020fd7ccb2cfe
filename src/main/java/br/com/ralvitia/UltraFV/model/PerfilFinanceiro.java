/*
 * Holds one financial profile as a mutable record: delay figures and a returned-check count as
 * ints, and invoice dates, amounts and averages as strings. The fields are public and mirrored by
 * getters and setters. One constructor takes every field in declaration order. No value is
 * computed, parsed or checked here.
 */
package br.com.ralvitia.UltraFV.model;

public class PerfilFinanceiro {

    /**
     * The delay figures are ints, so a missing value and a real zero both read as 0.
     */
    public int codigo;
    public int mediaAtraso;
    public int maiorAtrasoAb;
    public int maiorAtrasoLiq;
    /**
     * Dates and money values are strings stored exactly as received. Callers must parse them
     * before comparing them or doing arithmetic, and null means the value was never set.
     */
    public String primeiraFatura;
    public String valorPrimeiraFatura;
    public String ultimaFatura;
    public String valorUltimaFatura;
    public String maiorAcumulo;
    public String valorMaiorAcumulo;
    public String valorMedio;
    public String valorMedioMensal;
    public int qtdChequeDevolvido;
    /**
     * dataCriacaoAlteracao is a string like the other dates, and nothing here updates it when a
     * setter changes another field.
     */
    public String dataCriacaoAlteracao;

    /**
     * Leaves the ints at 0 and the strings null, for callers that fill fields one at a time.
     */
    public PerfilFinanceiro() {
    }

    /**
     * Takes fourteen arguments in declaration order. Each date string sits next to its value
     * string, for example primeiraFatura then valorPrimeiraFatura, so swapping such a pair still
     * compiles and stores each in the other's field.
     */
    public PerfilFinanceiro(int codigo, int mediaAtraso, int maiorAtrasoAb, int maiorAtrasoLiq, String primeiraFatura, String valorPrimeiraFatura, String ultimaFatura, String valorUltimaFatura, String maiorAcumulo, String valorMaiorAcumulo, String valorMedio, String valorMedioMensal, int qtdChequeDevolvido, String dataCriacaoAlteracao) {
        this.codigo = codigo;
        this.mediaAtraso = mediaAtraso;
        this.maiorAtrasoAb = maiorAtrasoAb;
        this.maiorAtrasoLiq = maiorAtrasoLiq;
        this.primeiraFatura = primeiraFatura;
        this.valorPrimeiraFatura = valorPrimeiraFatura;
        this.ultimaFatura = ultimaFatura;
        this.valorUltimaFatura = valorUltimaFatura;
        this.maiorAcumulo = maiorAcumulo;
        this.valorMaiorAcumulo = valorMaiorAcumulo;
        this.valorMedio = valorMedio;
        this.valorMedioMensal = valorMedioMensal;
        this.qtdChequeDevolvido = qtdChequeDevolvido;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Replaces the code on this object only, and no other field is adjusted to match.
     */
    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getMediaAtraso() {
        return mediaAtraso;
    }

    public void setMediaAtraso(int mediaAtraso) {
        this.mediaAtraso = mediaAtraso;
    }

    public int getMaiorAtrasoAb() {
        return maiorAtrasoAb;
    }

    public void setMaiorAtrasoAb(int maiorAtrasoAb) {
        this.maiorAtrasoAb = maiorAtrasoAb;
    }

    public int getMaiorAtrasoLiq() {
        return maiorAtrasoLiq;
    }

    public void setMaiorAtrasoLiq(int maiorAtrasoLiq) {
        this.maiorAtrasoLiq = maiorAtrasoLiq;
    }

    public String getPrimeiraFatura() {
        return primeiraFatura;
    }

    /**
     * Each setter writes a single field, so updating primeiraFatura leaves valorPrimeiraFatura as
     * it was.
     */
    public void setPrimeiraFatura(String primeiraFatura) {
        this.primeiraFatura = primeiraFatura;
    }

    public String getValorPrimeiraFatura() {
        return valorPrimeiraFatura;
    }

    public void setValorPrimeiraFatura(String valorPrimeiraFatura) {
        this.valorPrimeiraFatura = valorPrimeiraFatura;
    }

    public String getUltimaFatura() {
        return ultimaFatura;
    }

    public void setUltimaFatura(String ultimaFatura) {
        this.ultimaFatura = ultimaFatura;
    }

    public String getValorUltimaFatura() {
        return valorUltimaFatura;
    }

    public void setValorUltimaFatura(String valorUltimaFatura) {
        this.valorUltimaFatura = valorUltimaFatura;
    }

    public String getMaiorAcumulo() {
        return maiorAcumulo;
    }

    public void setMaiorAcumulo(String maiorAcumulo) {
        this.maiorAcumulo = maiorAcumulo;
    }

    public String getValorMaiorAcumulo() {
        return valorMaiorAcumulo;
    }

    public void setValorMaiorAcumulo(String valorMaiorAcumulo) {
        this.valorMaiorAcumulo = valorMaiorAcumulo;
    }

    public String getValorMedio() {
        return valorMedio;
    }

    public void setValorMedio(String valorMedio) {
        this.valorMedio = valorMedio;
    }

    public String getValorMedioMensal() {
        return valorMedioMensal;
    }

    public void setValorMedioMensal(String valorMedioMensal) {
        this.valorMedioMensal = valorMedioMensal;
    }

    public int getQtdChequeDevolvido() {
        return qtdChequeDevolvido;
    }

    public void setQtdChequeDevolvido(int qtdChequeDevolvido) {
        this.qtdChequeDevolvido = qtdChequeDevolvido;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }
}
