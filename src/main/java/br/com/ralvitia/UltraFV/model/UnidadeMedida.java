/*
 * Holds one unit of measure for a product, with its quantity, price, package weight and flags as
 * plain mutable fields, two of which are transient. The 12-argument constructor calls the
 * 11-argument one and then sets liberarInternet. Building with the shorter form or the empty
 * constructor therefore leaves that flag null.
 */
package br.com.ralvitia.UltraFV.model;

public class UnidadeMedida {

    private int codigo;
    private int codigoProduto;
    private String unitMedida;
    private String descUnitMedida;
    /**
     * quantidade is a double while preco is kept as text, so any price arithmetic needs parsing
     * first.
     */
    private double quantidade;
    private String preco;
    // estado da tela de seleção de unidades; não vem do servidor nem é gravado
    private transient int quantidadeSelecionada;
    /**
     * Because this field and quantidadeSelecionada are transient, standard Java serialization
     * skips them. After deserialization they come back as null and 0.
     */
    private transient String precoCalc;
    /**
     * Set only through the constructors, since this class has no accessor for it.
     */
    private String dataCriacaoAlteracao;
    private String pesoEmbalagem;
    /**
     * Has a getter but no setter, so only a constructor can fill it.
     */
    private String undPadrao;
    private String liberarInternet;

    public UnidadeMedida() {
    }

    /**
     * Accepts values for the transient fields too, so a freshly built instance can already carry a
     * selection. liberarInternet is left null here.
     */
    public UnidadeMedida(int codigo, int codigoProduto, String unitMedida, String descUnitMedida, double quantidade, String preco, int quantidadeSelecionada, String precoCalc, String dataCriacaoAlteracao, String pesoEmbalagem, String undPadrao) {
        this.codigo = codigo;
        this.codigoProduto = codigoProduto;
        this.unitMedida = unitMedida;
        this.descUnitMedida = descUnitMedida;
        this.quantidade = quantidade;
        this.preco = preco;
        this.quantidadeSelecionada = quantidadeSelecionada;
        this.precoCalc = precoCalc;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.pesoEmbalagem = pesoEmbalagem;
        this.undPadrao = undPadrao;
    }

    public UnidadeMedida(int codigo, int codigoProduto, String unitMedida, String descUnitMedida, double quantidade, String preco, int quantidadeSelecionada, String precoCalc, String dataCriacaoAlteracao, String pesoEmbalagem, String undPadrao, String liberarInternet) {
        // Delegating first fills the eleven shared fields, and liberarInternet is then the only
        // field this overload adds.
        this(codigo, codigoProduto, unitMedida, descUnitMedida, quantidade, preco, quantidadeSelecionada, precoCalc, dataCriacaoAlteracao, pesoEmbalagem, undPadrao);
        this.liberarInternet = liberarInternet;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(int codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getUnitMedida() {
        return unitMedida;
    }

    public void setUnitMedida(String unitMedida) {
        this.unitMedida = unitMedida;
    }

    public String getDescUnitMedida() {
        return descUnitMedida;
    }

    public void setDescUnitMedida(String descUnitMedida) {
        this.descUnitMedida = descUnitMedida;
    }

    public double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public int getQuantidadeSelecionada() {
        return quantidadeSelecionada;
    }

    /**
     * There is no range check, so zero or negative counts are stored as given.
     */
    public void setQuantidadeSelecionada(int quantidadeSelecionada) {
        this.quantidadeSelecionada = quantidadeSelecionada;
    }

    public String getPrecoCalc() {
        return precoCalc;
    }

    public void setPrecoCalc(String precoCalc) {
        this.precoCalc = precoCalc;
    }

    public String getPesoEmbalagem() {
        return pesoEmbalagem;
    }

    public void setPesoEmbalagem(String pesoEmbalagem) {
        this.pesoEmbalagem = pesoEmbalagem;
    }

    public String getUndPadrao() {
        return undPadrao;
    }

    public String getLiberarInternet() {
        return liberarInternet;
    }

    public void setLiberarInternet(String liberarInternet) {
        this.liberarInternet = liberarInternet;
    }
}
