/*
 * Immutable holder for one entry of the apps list, built once through the constructor and read
 * only through getters.
 */
package br.com.ralvitia.UltraFV.Cadastrar.apps;

public class App {

    private Long id;
    private String nome;
    private String descricao;

    public App(Long id, String nome, String descricao) {
        this.id = id;
        this.nome = nome;
        this.descricao = descricao;
    }

    /**
     * Returns a boxed Long that may be null, so callers that unbox it must handle that case.
     */
    public Long getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }
}
