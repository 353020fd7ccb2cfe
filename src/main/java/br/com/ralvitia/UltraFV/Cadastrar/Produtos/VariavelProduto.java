package br.com.ralvitia.UltraFV.Cadastrar.Produtos;

/**
 * Static state shared by the product screens. Values last for the whole process until something
 * overwrites them, so each screen has to reset what it uses.
 */
public class VariavelProduto {

    // guarda o valor do tappedProduto
    public static  int codigoProduto          = 0;
    public static int grupoFiscal = 0;
    //Grupo Nivel 1
    public static  int codGrupoNivel1           = 0;

    //Grupo Nivel 2
    public static  int codGrupoNivel2          = 0;
    //Grupo Nivel 3
    public static  int codGrupoNivel3           = 0;

    //Unidades de medida
    public static String descricaoUnidadeMedida     = "";

    public static int codUnidadeMedida              = 0;

    //Unidade de Medida
    public static double indiceQtdUnMedida           = 0;

    //Produto
    public static String peso                       = "0";

    public static double pesoRepesagem              = 0;

    //Peso Embalagem Unidade Medida
    public static double pesoEmbalagemUnMedida      = 0;

    //Valor Repesagem
    public static double valorRepesagem             = 0;

    //Ckecbox para saber se o produto é TOP
    public static int produtoTOP             = 0;

    //Ckecbox para saber se o produto tem foto ou não
    public static String idnFoto                    = "N";
    //Grade
    public static boolean telaGrade         = false;
    //Produto
    public static boolean telaProduto       = false;
    public static boolean telaUnidadeMedida = false;
    public static String  custo = "";
    public static String  pesoEmbalagem = "0";
    public static String  pesoProduto = "0";
    public static int     codigoProdutoClas = 0;
    public static boolean  liparObjeto = true;
    public static boolean  liparObjetoFoto = true;
    public static String   uniMedida = "";
    public static String   precoOferta = "";

    //Saber qual o filtro realizado na tela de produto
    public static int filtro                        = 1;

    public static boolean clicou                    = false;
    //Desconto
    public static boolean telaDesconto              = false;


    public static double percentualDesconto         = 0;

    public static double valorTabela                = 0;

    //Valor da unidade de medida divididos pela quantidade qtdUnidadeMedida
    public static double valorUnitProd              = 0;
    public static double valorDesconto              = 0;
    public static double valorInformado             = 0;

    public static double precoBase                  = 0;
    public static double precoLista                 = 0;
    public static double precoMinimo                = 0;


    //Quantidade da unidade de medida
    public static double qtdUnidadeMedida           = 0;

    public static double qtdUnidadeMedidaFinal      = 0;

    public static int posicaoProduto                = 0;

    //Marca do produto
    public static String dscMarca                   = "";

    //Configurado dados para ser atualizado como "NÃO ATUALIZA"
    public static boolean objetoTotal               = true;
    public static boolean objetoTotalFoto           = true;

    //Pegar o nome do produto para passar para a tela de desconto
    public static String   nomeProduto              = "";
}
