/*
 * Plain code and description pair for a partner type, filled through setters after the empty
 * constructor; the code starts at 0 and the description at null.
 */
package br.com.ralvitia.UltraFV.model;

public class TipoParceiro {

    private int codigo;
    private String descricao;

    public TipoParceiro() {
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
