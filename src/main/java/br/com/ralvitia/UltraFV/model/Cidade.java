package br.com.ralvitia.UltraFV.model;

/**
 * City record holding a numeric code, a name, a uf string and an optional dataCriacaoAlteracao.
 * Only the four-argument constructor sets that date and it has no getter, so the other
 * constructors leave it null.
 */
public class Cidade {

    private int codigo;
    private String nome;
    private String uf;
    private String dataCriacaoAlteracao;

    public Cidade() {
    }

    public Cidade(int codigo, String nome, String uf) {
        this.codigo = codigo;
        this.nome = nome;
        this.uf = uf;
    }

    public Cidade(int codigo, String nome, String uf, String dataCriacaoAlteracao) {
        this.codigo = codigo;
        this.nome = nome;
        this.uf = uf;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getUf() {
        return uf;
    }
}
