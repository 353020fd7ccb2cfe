/*
 * Holds one product record as plain mutable fields, filled either through one of four constructors
 * or field by field (Gson maps JSON keys onto the fields, with one key renamed by annotation).
 * Identity rests on the pair codProduto and codProdutoClass, which equals(int, int) compares and
 * getKey joins with undMedida into a single text key. Most values, prices and quantities included,
 * are kept as text, and no parsing or validation happens here. Two getters normalize what they
 * return: getDescUnidMedida turns null into an empty string, and getIndicePrecoQtdUnMedida turns
 * any non-positive value into 1.
 */
package br.com.ralvitia.UltraFV.model;

import com.google.gson.annotations.SerializedName;

public class ProdutoPocket {

    /**
     * String constants naming a table and two columns; the texts of ID and ID_CLAS match the two
     * key fields codProduto and codProdutoClass.
     */
    public static final String TABLE = "PRODUTOS_POCKET";
    public static final String ID = "CODPRODUTO";
    public static final String ID_CLAS = "CODPRODUTO_CLAS";

    /**
     * Together with codProdutoClass this forms the product identity used by equals(int, int) and
     * as the first two parts of getKey.
     */
    public int codProduto;
    public int codProdutoClass;
    public String dscProduto;
    public String marca;
    public String undMedida;
    /**
     * Price and stock are stored as text, not numbers; this class never parses them, so their
     * format is whatever a constructor, setter or Gson assigned.
     */
    public String preco;
    public String qtdEstoque;
    public int codGrupoNivel1;
    public int codGrupoNivel2;
    public int codGrupoNivel3;
    public int grupoFiscal;
    public String suspenderPedidos;
    public String idnForaLinha;
    public String dataBaixa;
    public String idnPrecoPromocional;
    public String refFabrica;
    public String idnRevenda;
    public String dataCriacaoAlteracao;
    public String descricaoClasse;
    public String linha;
    public String coluna;
    public String idnGrade;
    public String idnFoto;
    /**
     * Gson reads and writes this field under the JSON key "codbarras" rather than the Java name
     * codBarras; the other fields carry no such annotation.
     */
    @SerializedName("codbarras")
    public String codBarras;
    public String precoMinimo;
    public String custo;
    public String obs;
    public String peso;
    public String pesoProduto;
    /**
     * Private and numeric; assigned only by the three long constructors or by setCodUnidadeMedida,
     * and left at 0 by the other two constructors.
     */
    private int codUnidadeMedida;

    /**
     * The three markup fields are set by no constructor, only by their setters (or by Gson), so
     * they stay null until then.
     */
    private String markupMinimo;

    private String markupPadrao;

    private String markupVenda;

    /**
     * Stored as given, possibly null; only the getter substitutes an empty string.
     */
    private String descUnidMedida;

    /**
     * Assigned by the 33- and 35-argument constructors; the 31-argument and 3-argument
     * constructors leave it at 0.0.
     */
    private double qtdeUnidadeMedida;

    /**
     * Like secao, never assigned by any constructor; it keeps 0 unless setSequencia is called.
     */
    private int sequencia;

    public String pesoEmbalagem;

    private int secao;

    /**
     * Assigned only by the three-argument constructor; there is a getter but no setter.
     */
    private String tipoCredencial;

    /**
     * Public like the other early fields, yet also reached through its getter and setter; only the
     * 35-argument constructor assigns it.
     */
    public double pesoEmbalagemUnMedida;

    /**
     * The raw value may be 0 or negative, and the default is 0; the getter never exposes that
     * directly but returns 1 instead.
     */
    private double indicePrecoQtdUnMedida;

//region Construtores

    public ProdutoPocket() {
    }

    /**
     * The 31-argument form: sets every public core field plus codUnidadeMedida and descUnidMedida,
     * leaving qtdeUnidadeMedida, pesoEmbalagem, pesoEmbalagemUnMedida and indicePrecoQtdUnMedida
     * at their defaults. Argument order follows the field declarations, so many adjacent String
     * parameters can be swapped silently if a call is edited.
     */
    public ProdutoPocket(int codProduto, int codProdutoClass, String dscProduto, String marca, String undMedida, String preco,
                         String qtdEstoque, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, int grupoFiscal,
                         String suspenderPedidos, String idnForaLinha, String dataBaixa, String idnPrecoPromocional,
                         String refFabrica, String idnRevenda, String dataCriacaoAlteracao, String descricaoClasse,
                         String linha, String coluna, String idnGrade, String idnFoto, String codBarras,
                         String precoMinimo, String custo, String obs, String peso, String pesoProduto, int codUnidadeMedida, String descUnidMedida) {
        this.codProduto = codProduto;
        this.codProdutoClass = codProdutoClass;
        this.dscProduto = dscProduto;
        this.marca = marca;
        this.undMedida = undMedida;
        this.preco = preco;
        this.qtdEstoque = qtdEstoque;
        this.codGrupoNivel1 = codGrupoNivel1;
        this.codGrupoNivel2 = codGrupoNivel2;
        this.codGrupoNivel3 = codGrupoNivel3;
        this.grupoFiscal = grupoFiscal;
        this.suspenderPedidos = suspenderPedidos;
        this.idnForaLinha = idnForaLinha;
        this.dataBaixa = dataBaixa;
        this.idnPrecoPromocional = idnPrecoPromocional;
        this.refFabrica = refFabrica;
        this.idnRevenda = idnRevenda;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.descricaoClasse = descricaoClasse;
        this.linha = linha;
        this.coluna = coluna;
        this.idnGrade = idnGrade;
        this.idnFoto = idnFoto;
        this.codBarras = codBarras;
        this.precoMinimo = precoMinimo;
        this.custo = custo;
        this.obs = obs;
        this.peso = peso;
        this.pesoProduto = pesoProduto;
        this.codUnidadeMedida = codUnidadeMedida;
        this.descUnidMedida = descUnidMedida;
    }

    /**
     * Same as the 31-argument form, plus qtdeUnidadeMedida and pesoEmbalagem as the last two
     * arguments; pesoEmbalagemUnMedida stays 0.0 and indicePrecoQtdUnMedida stays 0, which its
     * getter reports as 1.
     */
    public ProdutoPocket(int codProduto, int codProdutoClass, String dscProduto, String marca, String undMedida, String preco,
                         String qtdEstoque, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, int grupoFiscal,
                         String suspenderPedidos, String idnForaLinha, String dataBaixa, String idnPrecoPromocional,
                         String refFabrica, String idnRevenda, String dataCriacaoAlteracao, String descricaoClasse,
                         String linha, String coluna, String idnGrade, String idnFoto, String codBarras, String precoMinimo,
                         String custo, String obs, String peso, String pesoProduto, int codUnidadeMedida, String descUnidMedida,
                         double qtdeUnidadeMedida, String pesoEmbalagem) {
        this.codProduto = codProduto;
        this.codProdutoClass = codProdutoClass;
        this.dscProduto = dscProduto;
        this.marca = marca;
        this.undMedida = undMedida;
        this.preco = preco;
        this.qtdEstoque = qtdEstoque;
        this.codGrupoNivel1 = codGrupoNivel1;
        this.codGrupoNivel2 = codGrupoNivel2;
        this.codGrupoNivel3 = codGrupoNivel3;
        this.grupoFiscal = grupoFiscal;
        this.suspenderPedidos = suspenderPedidos;
        this.idnForaLinha = idnForaLinha;
        this.dataBaixa = dataBaixa;
        this.idnPrecoPromocional = idnPrecoPromocional;
        this.refFabrica = refFabrica;
        this.idnRevenda = idnRevenda;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.descricaoClasse = descricaoClasse;
        this.linha = linha;
        this.coluna = coluna;
        this.idnGrade = idnGrade;
        this.idnFoto = idnFoto;
        this.codBarras = codBarras;
        this.precoMinimo = precoMinimo;
        this.custo = custo;
        this.obs = obs;
        this.peso = peso;
        this.pesoProduto = pesoProduto;
        this.codUnidadeMedida = codUnidadeMedida;
        this.descUnidMedida = descUnidMedida;
        this.qtdeUnidadeMedida = qtdeUnidadeMedida;
        this.pesoEmbalagem = pesoEmbalagem;
    }

    /**
     * The fullest form, 35 arguments; passing 0 for indicePrecoQtdUnMedida is still read back as 1
     * through the getter.
     */
    public ProdutoPocket(int codProduto, int codProdutoClass, String dscProduto, String marca, String undMedida, String preco,
                         String qtdEstoque, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, int grupoFiscal,
                         String suspenderPedidos, String idnForaLinha, String dataBaixa, String idnPrecoPromocional,
                         String refFabrica, String idnRevenda, String dataCriacaoAlteracao, String descricaoClasse,
                         String linha, String coluna, String idnGrade, String idnFoto, String codBarras, String precoMinimo,
                         String custo, String obs, String peso, String pesoProduto, int codUnidadeMedida, String descUnidMedida,
                         double qtdeUnidadeMedida, String pesoEmbalagem, double pesoEmbalagemUnMedida, double indicePrecoQtdUnMedida) {
        this.codProduto = codProduto;
        this.codProdutoClass = codProdutoClass;
        this.dscProduto = dscProduto;
        this.marca = marca;
        this.undMedida = undMedida;
        this.preco = preco;
        this.qtdEstoque = qtdEstoque;
        this.codGrupoNivel1 = codGrupoNivel1;
        this.codGrupoNivel2 = codGrupoNivel2;
        this.codGrupoNivel3 = codGrupoNivel3;
        this.grupoFiscal = grupoFiscal;
        this.suspenderPedidos = suspenderPedidos;
        this.idnForaLinha = idnForaLinha;
        this.dataBaixa = dataBaixa;
        this.idnPrecoPromocional = idnPrecoPromocional;
        this.refFabrica = refFabrica;
        this.idnRevenda = idnRevenda;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.descricaoClasse = descricaoClasse;
        this.linha = linha;
        this.coluna = coluna;
        this.idnGrade = idnGrade;
        this.idnFoto = idnFoto;
        this.codBarras = codBarras;
        this.precoMinimo = precoMinimo;
        this.custo = custo;
        this.obs = obs;
        this.peso = peso;
        this.pesoProduto = pesoProduto;
        this.codUnidadeMedida = codUnidadeMedida;
        this.descUnidMedida = descUnidMedida;
        this.qtdeUnidadeMedida = qtdeUnidadeMedida;
        this.pesoEmbalagem = pesoEmbalagem;
        this.pesoEmbalagemUnMedida = pesoEmbalagemUnMedida;
        this.indicePrecoQtdUnMedida = indicePrecoQtdUnMedida;
    }

    /**
     * Sets only the key pair and tipoCredencial; every other reference field is null and every
     * number 0, so getKey on such an object yields text like "5_2_null".
     */
    public ProdutoPocket(int codProduto, int codProdutoClass, String tipoCredencial) {
        this.codProduto = codProduto;
        this.codProdutoClass = codProdutoClass;
        this.tipoCredencial = tipoCredencial;
    }
    //endregion

    public Boolean equals(int codigo, int codigoClass) {
        // An overload taking two ints, not an override of Object.equals(Object), so hash-based
        // collections and equals(Object) ignore it; it returns a boxed Boolean. Example: with
        // codProduto 10 and codProdutoClass 3, equals(10, 3) is true and equals(10, 0) is false.
        return this.codProduto == codigo && this.codProdutoClass == codigoClass;
    }

    /**
     * Joins code, class and unit with underscores, so one product in two units gets two distinct
     * keys. Example: codProduto 120, codProdutoClass 4, undMedida "CX" gives "120_4_CX"; a null
     * undMedida gives "120_4_null" through string concatenation.
     */
    public String getKey() {
        return this.codProduto + "_" + this.codProdutoClass + "_" + this.undMedida;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public int getCodProdutoClass() {
        return codProdutoClass;
    }

    public void setCodProdutoClass(int codProdutoClass) {
        this.codProdutoClass = codProdutoClass;
    }

    public String getDscProduto() {
        return dscProduto;
    }

    public void setDscProduto(String dscProduto) {
        this.dscProduto = dscProduto;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getUndMedida() {
        return undMedida;
    }

    public void setUndMedida(String undMedida) {
        this.undMedida = undMedida;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public String getQtdEstoque() {
        return qtdEstoque;
    }

    public void setQtdEstoque(String qtdEstoque) {
        this.qtdEstoque = qtdEstoque;
    }

    public int getCodGrupoNivel1() {
        return codGrupoNivel1;
    }

    public void setCodGrupoNivel1(int codGrupoNivel1) {
        this.codGrupoNivel1 = codGrupoNivel1;
    }

    public int getCodGrupoNivel2() {
        return codGrupoNivel2;
    }

    public void setCodGrupoNivel2(int codGrupoNivel2) {
        this.codGrupoNivel2 = codGrupoNivel2;
    }

    public int getCodGrupoNivel3() {
        return codGrupoNivel3;
    }

    public void setCodGrupoNivel3(int codGrupoNivel3) {
        this.codGrupoNivel3 = codGrupoNivel3;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public void setGrupoFiscal(int grupoFiscal) {
        this.grupoFiscal = grupoFiscal;
    }

    public String getSuspenderPedidos() {
        return suspenderPedidos;
    }

    public void setSuspenderPedidos(String suspenderPedidos) {
        this.suspenderPedidos = suspenderPedidos;
    }

    public String getIdnForaLinha() {
        return idnForaLinha;
    }

    public void setIdnForaLinha(String idnForaLinha) {
        this.idnForaLinha = idnForaLinha;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public String getIdnPrecoPromocional() {
        return idnPrecoPromocional;
    }

    public void setIdnPrecoPromocional(String idnPrecoPromocional) {
        this.idnPrecoPromocional = idnPrecoPromocional;
    }

    public String getRefFabrica() {
        return refFabrica;
    }

    public void setRefFabrica(String refFabrica) {
        this.refFabrica = refFabrica;
    }

    public String getIdnRevenda() {
        return idnRevenda;
    }

    public void setIdnRevenda(String idnRevenda) {
        this.idnRevenda = idnRevenda;
    }

    public String getDataBaixa() {
        return dataBaixa;
    }

    public void setDataBaixa(String dataBaixa) {
        this.dataBaixa = dataBaixa;
    }

    public String getDescricaoClasse() {
        return descricaoClasse;
    }

    public void setDescricaoClasse(String descricaoClasse) {
        this.descricaoClasse = descricaoClasse;
    }

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public String getColuna() {
        return coluna;
    }

    public void setColuna(String coluna) {
        this.coluna = coluna;
    }

    public String getIdnGrade() {
        return idnGrade;
    }

    public void setIdnGrade(String idnGrade) {
        this.idnGrade = idnGrade;
    }

    public String getIdnFoto() {
        return idnFoto;
    }

    public void setIdnFoto(String idnFoto) {
        this.idnFoto = idnFoto;
    }

    public String getCodBarras() {
        return codBarras;
    }

    public void setCodBarras(String codBarras) {
        this.codBarras = codBarras;
    }

    public String getPrecoMinimo() {
        return precoMinimo;
    }

    public void setPrecoMinimo(String precoMinimo) {
        this.precoMinimo = precoMinimo;
    }

    public String getCusto() {
        return custo;
    }

    public void setCusto(String custo) {
        this.custo = custo;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getPesoProduto() {
        return pesoProduto;
    }

    public void setPesoProduto(String pesoProduto) {
        this.pesoProduto = pesoProduto;
    }

    public int getCodUnidadeMedida() {
        return codUnidadeMedida;
    }

    public void setCodUnidadeMedida(int codUnidadeMedida) {
        this.codUnidadeMedida = codUnidadeMedida;
    }

    public String getDescUnidMedida() {
        // Never returns null: a null field comes back as "", while any other value, including "",
        // is returned unchanged.
        return descUnidMedida == null ? "" : descUnidMedida;
    }

    public void setDescUnidMedida(String descUnidMedida) {
        this.descUnidMedida = descUnidMedida;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public String getMarkupMinimo() {
        return markupMinimo;
    }

    public void setMarkupMinimo(String markupMinimo) {
        this.markupMinimo = markupMinimo;
    }

    public String getMarkupVenda() {
        return markupVenda;
    }

    public void setMarkupVenda(String markupVenda) {
        this.markupVenda = markupVenda;
    }

    public String getMarkupPadrao() {
        return markupPadrao;
    }

    public void setMarkupPadrao(String markupPadrao) {
        this.markupPadrao = markupPadrao;
    }

    public double getQtdeUnidadeMedida() {
        return qtdeUnidadeMedida;
    }

    public void setQtdeUnidadeMedida(double qtdeUnidadeMedida) {
        this.qtdeUnidadeMedida = qtdeUnidadeMedida;
    }

    public String getPesoEmbalagem() {
        return pesoEmbalagem;
    }

    public void setPesoEmbalagem(String pesoEmbalagem) {
        this.pesoEmbalagem = pesoEmbalagem;
    }

    public int getSecao() {
        return secao;
    }

    public void setSecao(int secao) {
        this.secao = secao;
    }

    public double getPesoEmbalagemUnMedida() {
        return pesoEmbalagemUnMedida;
    }

    public void setPesoEmbalagemUnMedida(double pesoEmbalagemUnMedida) {
        this.pesoEmbalagemUnMedida = pesoEmbalagemUnMedida;
    }

    public double getIndicePrecoQtdUnMedida() {
        // Any value not greater than zero falls back to 1.0. Example: a stored 0 (the default)
        // returns 1.0, -2 returns 1.0, 0.5 returns 0.5; NaN also fails the comparison and returns
        // 1.0.
        return indicePrecoQtdUnMedida > (double) 0 ? indicePrecoQtdUnMedida : 1d;
    }

    public void setIndicePrecoQtdUnMedida(double indicePrecoQtdUnMedida) {
        this.indicePrecoQtdUnMedida = indicePrecoQtdUnMedida;
    }

    /**
     * Read-only from outside; the value comes only from the three-argument constructor and is null
     * for objects built any other way.
     */
    public String getTipoCredencial() {
        return tipoCredencial;
    }
}
