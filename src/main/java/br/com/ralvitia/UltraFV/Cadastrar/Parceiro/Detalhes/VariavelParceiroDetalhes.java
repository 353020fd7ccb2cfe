/*
 * Holds the shared partner that ParceiroDetalheCRUD displays.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Parceiro.Detalhes;

import br.com.ralvitia.UltraFV.model.Parceiro;

public class VariavelParceiroDetalhes {

    public static Parceiro parceiro = new Parceiro();
}
