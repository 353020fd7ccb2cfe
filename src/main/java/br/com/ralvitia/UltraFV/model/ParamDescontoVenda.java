/*
 * Bundles the values of a sale-discount parameter, all private behind getters and setters. They
 * are: ids for tabela, three grupo levels, produto and produtoClas, parceiro, forma, codCondRec,
 * prazoMedio, codFilial, operador and tipoParceiro, plus marca, descParam, two Date bounds and
 * percDesconto as text. The eleven-argument constructor fills only part of these and leaves the
 * rest at 0 or null.
 */
package br.com.ralvitia.UltraFV.model;

import java.util.Date;

public class ParamDescontoVenda {

    /**
     * Neither constructor sets id, so it stays 0 until setId is called.
     */
    private int id;
    private int tabela;
    private int grupo;
    private int grupoNivel2;
    private int grupoNivel3;
    private int produto;
    private int produtoClas;
    /**
     * Both Date fields are stored and returned by reference. A caller that mutates a Date it
     * passed in or got back also changes the dates held here.
     */
    private Date dataVigenciaIni;
    private Date dataVigenciaFim;
    private int operador;
    private String descParam;
    private String marca;
    private int tipoParceiro;
    private int prazoMedio;
    private int forma;
    private int codCondRec;
    private int codFilial;
    private int parceiro;
    /**
     * The percentage is a String, so it must be parsed before any arithmetic. Neither constructor
     * sets it, so it is null until setPercDesconto runs.
     */
    private String percDesconto;

    public ParamDescontoVenda(){

    }

    /**
     * Ten of the eleven parameters are ints in a different order from the fields, so swapped
     * arguments compile silently; passing grupo where produtoClas belongs raises no error. id,
     * both dates, operador, descParam, tipoParceiro, codFilial and percDesconto keep their 0 or
     * null defaults.
     */
    public ParamDescontoVenda(int produto, int produtoClas, int grupo, int grupoNivel2, int grupoNivel3, int parceiro, int tabela, int prazoMedio, int forma, int codCondRec, String marca) {
        this.produto = produto;
        this.produtoClas = produtoClas;
        this.grupo = grupo;
        this.grupoNivel2 = grupoNivel2;
        this.grupoNivel3 = grupoNivel3;
        this.parceiro = parceiro;
        this.tabela = tabela;
        this.prazoMedio = prazoMedio;
        this.forma = forma;
        this.codCondRec = codCondRec;
        this.marca = marca;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTabela() {
        return tabela;
    }

    public void setTabela(int tabela) {
        this.tabela = tabela;
    }

    public int getGrupo() {
        return grupo;
    }

    public void setGrupo(int grupo) {
        this.grupo = grupo;
    }

    public int getGrupoNivel2() {
        return grupoNivel2;
    }

    public void setGrupoNivel2(int grupoNivel2) {
        this.grupoNivel2 = grupoNivel2;
    }

    public int getGrupoNivel3() {
        return grupoNivel3;
    }

    public void setGrupoNivel3(int grupoNivel3) {
        this.grupoNivel3 = grupoNivel3;
    }

    public int getProduto() {
        return produto;
    }

    public void setProduto(int produto) {
        this.produto = produto;
    }

    public int getProdutoClas() {
        return produtoClas;
    }

    public void setProdutoClas(int produtoClas) {
        this.produtoClas = produtoClas;
    }

    public Date getDataVigenciaIni() {
        return dataVigenciaIni;
    }

    public void setDataVigenciaIni(Date dataVigenciaIni) {
        this.dataVigenciaIni = dataVigenciaIni;
    }

    public Date getDataVigenciaFim() {
        return dataVigenciaFim;
    }

    public void setDataVigenciaFim(Date dataVigenciaFim) {
        this.dataVigenciaFim = dataVigenciaFim;
    }

    public int getOperador() {
        return operador;
    }

    public void setOperador(int operador) {
        this.operador = operador;
    }

    public String getDescParam() {
        return descParam;
    }

    public void setDescParam(String descParam) {
        this.descParam = descParam;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public int getTipoParceiro() {
        return tipoParceiro;
    }

    public void setTipoParceiro(int tipoParceiro) {
        this.tipoParceiro = tipoParceiro;
    }

    public int getPrazoMedio() {
        return prazoMedio;
    }

    public void setPrazoMedio(int prazoMedio) {
        this.prazoMedio = prazoMedio;
    }

    public int getForma() {
        return forma;
    }

    public void setForma(int forma) {
        this.forma = forma;
    }

    public int getCodCondRec() {
        return codCondRec;
    }

    public void setCodCondRec(int codCondRec) {
        this.codCondRec = codCondRec;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public void setCodFilial(int codFilial) {
        this.codFilial = codFilial;
    }

    public int getParceiro() {
        return parceiro;
    }

    public void setParceiro(int parceiro) {
        this.parceiro = parceiro;
    }

    public String getPercDesconto() {
        return percDesconto;
    }

    public void setPercDesconto(String percDesconto) {
        this.percDesconto = percDesconto;
    }
}
