/*
 * Gathers configuration values in one mutable object: three int fields and seven String fields.
 * They are filled all at once by the ten-argument constructor or one at a time through setters. No
 * method checks or converts a value, so each getter returns exactly what was stored.
 */
package br.com.ralvitia.UltraFV.model;

public class ConfiguracaoValoresPOJO {

    public ConfiguracaoValoresPOJO(){

    }

    /**
     * The argument order differs from the field declarations below, because senha comes between id
     * and filial. Positional calls must follow this signature, not the field list.
     */
    public ConfiguracaoValoresPOJO(int configuracao, int id, String senha, int filial, String agrupamento, String parceiro, String wsInterno, String wsExterno, String like, String telaProduto) {
        this.configuracao = configuracao;
        this.id = id;
        this.senha = senha;
        this.filial = filial;
        this.agrupamento = agrupamento;
        this.parceiro = parceiro;
        this.wsInterno = wsInterno;
        this.wsExterno = wsExterno;
        this.like = like;
        this.telaProduto = telaProduto;
    }

    /**
     * Three fields share one declaration. configuracao, id and filial are 0 when the no-argument
     * constructor is used.
     */
    public int configuracao, id, filial;
    /**
     * All seven are null after the no-argument constructor, so their getters can return null until
     * a value is set.
     */
    public String senha, agrupamento, parceiro, wsInterno, wsExterno, like, telaProduto;

    public int getConfiguracao() {
        return configuracao;
    }

    public void setConfiguracao(int configuracao) {
        this.configuracao = configuracao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public int getFilial() {
        return filial;
    }

    public void setFilial(int filial) {
        this.filial = filial;
    }

    public String getAgrupamento() {
        return agrupamento;
    }

    public void setAgrupamento(String agrupamento) {
        this.agrupamento = agrupamento;
    }

    public String getParceiro() {
        return parceiro;
    }

    public void setParceiro(String parceiro) {
        this.parceiro = parceiro;
    }

    public String getWsInterno() {
        return wsInterno;
    }

    public void setWsInterno(String wsInterno) {
        this.wsInterno = wsInterno;
    }

    public String getWsExterno() {
        return wsExterno;
    }

    public void setWsExterno(String wsExterno) {
        this.wsExterno = wsExterno;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getTelaProduto() {
        return telaProduto;
    }

    public void setTelaProduto(String telaProduto) {
        this.telaProduto = telaProduto;
    }
}
