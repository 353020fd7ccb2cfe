/*
 * Holds the resource names used for web calls as string constants. The POST_ names are for sends
 * and the GET_ names for queries.
 */
package br.com.ralvitia.UltraFV.sync;

/** Define os identificadores para chamada a os recursos web */
public class Sync {

    /**
     * Each value is the exact resource name, so changing a string changes which resource is
     * requested.
     */
    public static final String POST_DEVICE = "GravarDispositivoAcesso";
    public static final String POST_PEDIDOS = "SaveAllOrders";
    public static final String POST_PARCEIROS = "CadastrarParceiros";

    public static final String GET_AGRUPAMENTOS = "GetAgrupamento";
    /**
     * Constant names do not always mirror their values. GET_ANEXOS is "GetImagemName" and
     * GET_ANEXOS_EXCLUIDOS is "GetImagemRemove".
     */
    public static final String GET_ANEXOS = "GetImagemName";
    public static final String GET_ANEXOS_EXCLUIDOS = "GetImagemRemove";
    public static final String GET_CONDICOES_RECEBIMENTO = "GetCondicoesRecebimento";
    public static final String GET_CONDICOES_RECEBIMENTO_PRAZOS = "GetCondicoesRecebimentoPrazos";
    public static final String GET_CIDADES = "GetCidades";
    public static final String GET_CLASSIFICACOES_TRIBUTARIAS = "GetClassificacoesTributarias";
    public static final String GET_FILIAL = "GetFilial";
    public static final String GET_FORMAS_PAGAR_RECEBER = "GetFormasPagarReceber";
    /**
     * The value names only suppliers, even though the constant name also mentions products.
     */
    public static final String GET_GRUPOS_FISCAIS_FORNEC_PROD = "GetGruposFiscaisFornecedores";
    public static final String GET_IMAGEM = "GetImagem";
    public static final String GET_JUSTIFICATIVAS = "GetJustificativas";
    public static final String GET_MENSAGEM_RESTRICAO = "GetMensagemRestricoes";
    public static final String GET_PERFIL_FINANCEIRO = "GetPerfilFinanceiro";
    public static final String GET_PARAMETROS = "GetParametros";
    public static final String GET_PARAM_AGRUP_VENDEDOR = "GetParametroAgrupamentoVendedor";
    public static final String GET_PARAM_DESCONTO_VENDA = "GetParamDescontoVenda";
    public static final String GET_PARAM_DATA_ENTREGA = "GetParametroDataEntrega";
    public static final String GET_PARCEIROS = "GetParceiros";
    /**
     * A separate resource from GET_PARCEIROS, with its own "Fv" suffix.
     */
    public static final String GET_PARCEIROSFV = "GetParceirosFv";
    public static final String GET_PEDIDOS = "GetPedidos";
    public static final String GET_PEDIDOS_ITENS = "GetPedidosItens";
    public static final String GET_PEDIDOS_STATUS = "GetPedidosStatus";
    public static final String GET_PRECOS_TABELA = "GetPrecosTabela";
    public static final String GET_PRECOS_VARIACAO = "GetPrecosVariacao";
    /**
     * Singular in the constant name but plural in the value, "GetPrecosOferta".
     */
    public static final String GET_PRECO_OFERTA = "GetPrecosOferta";
    public static final String GET_PRODUTOS = "GetProdutos";
    public static final String GET_OPERACOES = "GetOperacoes";
    public static final String GET_ROTAS = "GetRotas";
    public static final String GET_SECOES = "GetSecoes";
    public static final String GET_TIPOS_CREDENCIAIS = "GetTiposCredenciais";
    public static final String GET_TIPOS_PARCEIROS = "GetTipoParceiro";
    public static final String GET_TITULOS_CLIENTE = "GetTitulosCliente";
    public static final String GET_TRIBUTACOES = "GetTributacoes";
    public static final String GET_UNIDADE_MEDIDA = "GetUnidadeMedida";
    public static final String GET_UNIT_REGISTRATION = "GetUnitRegistration";
    public static final String GET_VERSAO_WS = "GetVersaoWS";
}
