/*
 * Carries one salesperson's route entry as private fields reached only through getters and
 * setters; with no declared constructor, only the implicit no-argument one exists, so every value
 * arrives through a setter or a reflective mapper. It holds much of the same route, partner, city
 * and order data as Rota, but with differently named fields and the route number as text, plus an
 * md5 string that the class stores without computing or checking.
 */
package br.com.ralvitia.UltraFV.model;

public class RotaVendedor {

    /**
     * Declared first, but its accessors are the last in the class; like every int field here, it
     * stays 0 until set.
     */
    private int codVendedor;
    /**
     * Text here, whereas Rota keeps the route number as an int, so moving values between the two
     * classes needs parsing or formatting.
     */
    private String rota;
    private String descricao;
    private String data;
    private String dataVisita;
    /**
     * The accessors repeat this exact spelling, so the bean property name is priodidadeParceiro.
     */
    private int priodidadeParceiro;
    private String dataPedido;
    private String numPedido;
    private String valorPedido;
    /**
     * Stored as given; nothing in this class computes, compares or validates it.
     */
    private String md5;
    private int prioridadeCidade;
    private int codParceiro;
    private int codCidade;
    /**
     * Corresponds in role to Rota's justificatica field, but under a different name.
     */
    private int codJustificativa;

    public String getRota() {
        return rota;
    }

    public void setRota(String rota) {
        this.rota = rota;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public String getDataVisita() {
        return dataVisita;
    }

    public void setDataVisita(String dataVisita) {
        this.dataVisita = dataVisita;
    }

    public String getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(String numPedido) {
        this.numPedido = numPedido;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getValorPedido() {
        return valorPedido;
    }

    public void setValorPedido(String valorPedido) {
        this.valorPedido = valorPedido;
    }

    public int getPriodidadeParceiro() {
        return priodidadeParceiro;
    }

    public void setPriodidadeParceiro(int priodidadeParceiro) {
        this.priodidadeParceiro = priodidadeParceiro;
    }

    public int getCodParceiro() {
        return codParceiro;
    }

    public void setCodParceiro(int codParceiro) {
        this.codParceiro = codParceiro;
    }

    public int getPrioridadeCidade() {
        return prioridadeCidade;
    }

    public void setPrioridadeCidade(int prioridadeCidade) {
        this.prioridadeCidade = prioridadeCidade;
    }

    public int getCodCidade() {
        return codCidade;
    }

    public void setCodCidade(int codCidade) {
        this.codCidade = codCidade;
    }

    public int getCodJustificativa() {
        return codJustificativa;
    }

    public void setCodJustificativa(int codJustificativa) {
        this.codJustificativa = codJustificativa;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }
}
