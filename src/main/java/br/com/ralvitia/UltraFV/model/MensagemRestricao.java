/*
 * Describes a restriction message: an int codigo, text fields for data, restricao and mensagem, an
 * int operador and a date string. Two static constants hold a table name and an id column name,
 * and nothing in this class reads them.
 */
package br.com.ralvitia.UltraFV.model;

public class MensagemRestricao {

    /**
     * The table name differs from the class name, so it cannot be derived from the class; refer to
     * this constant instead.
     */
    public static final String TABLE = "MENSAGEM_PARCEIRO";
    /**
     * This id column name does not match any field name declared in this class.
     */
    public static final String ID = "PARCEIRO";

    public int codigo;
    /**
     * Both data and dataCriacaoAlteracao are raw strings, and this class parses and checks neither
     * of them.
     */
    public String data;
    public String restricao;
    public String mensagem;
    public int operador;
    public String dataCriacaoAlteracao;

    public MensagemRestricao(){

    }

    public MensagemRestricao(int codigo, String data, String restricao, String mensagem, int operador, String dataCriacaoAlteracao) {
        this.codigo = codigo;
        this.data = data;
        this.restricao = restricao;
        this.mensagem = mensagem;
        this.operador = operador;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getRestricao() {
        return restricao;
    }

    public void setRestricao(String restricao) {
        this.restricao = restricao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public int getOperador() {
        return operador;
    }

    public void setOperador(int operador) {
        this.operador = operador;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }
}
