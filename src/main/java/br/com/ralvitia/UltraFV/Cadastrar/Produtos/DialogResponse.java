package br.com.ralvitia.UltraFV.Cadastrar.Produtos;

/**
 * Single no-argument callback, called when a dialog has given its answer.
 */
public interface DialogResponse {
    //define a interface que usamos para retorno (resposta)
    public void response();
}
