/*
 * Names the app's configuration parameters as string constants whose values serve as lookup keys.
 * Most values equal the constant's own name, so only the few that differ need care when matching
 * stored keys.
 */
package br.com.ralvitia.UltraFV.util;

public class Parametros {

    public static final String NUM_COLUNAS_CATALOGO_PRODUTOS = "NUM_COLUNAS_CATALOGO_PRODUTOS";

    public static final String TAMANHO_COLUNAS_CATALOGO_PRODUTOS = "TAMANHO_COLUNAS_CATALOGO_PRODUTOS";

    public static final String DIAS_SINCRONIZACAO_PEDIDOS = "DIAS_SINCRONIZACAO_PEDIDOS";

    /**
     * The REST address is split into two keys, one for the IP and one for the port.
     */
    public static final String WS_API_REST_IP = "WS_API_REST_IP";

    public static final String WS_API_REST_PORTA = "WS_API_REST_PORTA";

    public static final String GERAR_PDF_PEDIDO = "GERAR_PDF_PEDIDO";

    public static final String EXIBIR_IMAGENS_PRODUTOS = "EXIBIR_IMAGENS_PRODUTOS";

    public static final String CALCULA_TRIBUTACOES = "CALCULA_TRIBUTACOES";

    /**
     * The stored key carries an _FV suffix that the constant name lacks, so compare against the
     * value, not the name.
     */
    public static final String HABILITAR_REPESAGEM = "HABILITAR_REPESAGEM_FV";

    public static final String IPI_CONSIDERA_DESCONTO = "IPI_CONSIDERA_DESCONTO";

    /**
     * The key has an FV_ prefix that the constant name does not.
     */
    public static final String EXIGE_CONTATO_PARCEIRO = "FV_EXIGE_CONTATO_PARCEIRO";

    public static final String URL_IMAGE_COMPANY = "URL_IMAGE_COMPANY";

    public static final String IMPRESSAO_AUTOMATICA = "IMPRESSAO_AUTOMATICA";

    public static final String ONDE_GRAVAR_OBS_PEDIDO = "ONDE_GRAVAR_OBS_PEDIDO";

    public static final String ABRIR_TECLADO_AFTER_INSERT = "ABRIR_TECLADO_AFTER_INSERT";

    /**
     * The key is an abbreviated form ending in _FV, unlike the constant name.
     */
    public static final String EXIBIR_MENSAGEM_DESCONTO_MAXIMO_PRODUTO = "EXIBIR_MSG_DESCONTO_FV";

    public static final String UTILIZA_API_REST = "UTILIZA_API_REST";

    public static final String EXIBIR_PRODUTOS_SEM_ESTOQUE = "EXIBIR_PRODUTOS_SEM_ESTOQUE";

    public static final String EXIBIR_FILTRO_SECAO = "EXIBIR_FILTRO_SECAO";

    public static final String EXIBIR_PRECO_CATALOGO = "EXIBIR_PRECO_CATALOGO";

    public static final String CAMINHO_IMAGENS_PRODUTOS = "CAMINHO_IMAGENS_PRODUTOS";

    public static final String EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO = "EXIBIR_SOMENTE_UNIDADE_MEDIDA_PADRAO";
}
