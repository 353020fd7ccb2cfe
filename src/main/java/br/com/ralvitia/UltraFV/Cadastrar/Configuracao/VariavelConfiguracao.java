/*
 * Holds the configuration menu entries and stored configuration values in static lists, shared
 * process-wide and filled by Configuracao.selecionaConfiguracao.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Configuracao;

import br.com.ralvitia.UltraFV.model.ConfiguracaoMenuPOJO;
import br.com.ralvitia.UltraFV.model.ConfiguracaoValoresPOJO;

import java.util.ArrayList;

public class VariavelConfiguracao {
    public static ArrayList<ConfiguracaoMenuPOJO> configuracaoMenuPOJO = new ArrayList<>();
    public static ArrayList<ConfiguracaoValoresPOJO> configuracaoValoresPOJO = new ArrayList<>();
}
