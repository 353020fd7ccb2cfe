package br.com.ralvitia.UltraFV.model;

/**
 * Mutable section record with codigo, descricao, qtdCaractColuna and codGrupo, each with a getter
 * and setter. A new instance has its three ints at 0 and descricao null. Nothing is validated, so
 * a negative qtdCaractColuna is kept as given.
 */
public class Secao {

    private int codigo;
    private String descricao;
    private int qtdCaractColuna;
    private int codGrupo;

    public Secao() {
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

    public int getQtdCaractColuna() {
        return qtdCaractColuna;
    }

    public void setQtdCaractColuna(int qtdCaractColuna) {
        this.qtdCaractColuna = qtdCaractColuna;
    }

    public int getCodGrupo() {
        return codGrupo;
    }

    public void setCodGrupo(int codGrupo) {
        this.codGrupo = codGrupo;
    }
}
