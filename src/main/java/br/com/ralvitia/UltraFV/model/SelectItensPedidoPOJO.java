/*
 * Mutable holder for one item line of an order: every field is private and is read or written only
 * through its accessors, and none of them validate or convert anything. Quantity, price, value,
 * discount, total and the informed value are kept as String exactly as given. Unit quantities, the
 * client quantity, st and ipi are kept as double.
 */
package br.com.ralvitia.UltraFV.model;

/**
 * No constructor is declared, so the implicit one leaves int and double fields at 0 and every
 * String null until a setter runs.
 */
public class SelectItensPedidoPOJO {

    private int codPedido;
    private int codSequencia;
    private int codProduto;
    private int codProdutoClas;
    private String siglaUnidadeMedida;
    /**
     * This is text rather than a number, so callers must parse it themselves. A line that was
     * never filled returns null, not zero.
     */
    private String quantidade;    
    private String preco;    
    private String valor;            
    /**
     * percentualDesconto and valorDesconto are stored independently, and setting one never updates
     * the other or valorTotal.
     */
    private String percentualDesconto;
    private String valorDesconto;
    private String valorTotal;
    private String descricaoUnidadeMedida;
    /**
     * qtdUnidadeMedida and qtdUnidadeMedidaFinal are kept apart, and neither is derived from the
     * other or from quantidade.
     */
    private double qtdUnidadeMedida;
    private double qtdUnidadeMedidaFinal;
    /**
     * valorInformado is a separate text value and is not computed from preco or quantidade.
     */
    private String valorInformado;
    private double quantidadeCliente;
    /**
     * st and ipi can be set but this class offers no getter for them. They stay 0.0 until their
     * setters run.
     */
    private double st;
    private double ipi;
    private String dataPedido;
    private String descricaoOperacaoPedido;
    
 
    public int getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(int codPedido) {
        this.codPedido = codPedido;
    }

    public int getCodSequencia() {
        return codSequencia;
    }

    public void setCodSequencia(int codSequencia) {
        this.codSequencia = codSequencia;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public int getCodProdutoClas() { return codProdutoClas; }

    public void setCodProdutoClas(int codProdutoClas) { this.codProdutoClas = codProdutoClas; }

    public String getSiglaUnidadeMedida() {
        return siglaUnidadeMedida;
    }

    public void setSiglaUnidadeMedida(String siglaUnidadeMedida) {
        this.siglaUnidadeMedida = siglaUnidadeMedida;
    }

    public String getQuantidade() {
        return quantidade;
    }

    /**
     * Stores the text unchanged, so both "1.5" and "1,5" are accepted. Any parsing, and the locale
     * rules that go with it, fall to the reader.
     */
    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(String percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public String getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(String valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getDescricaoUnidadeMedida() {
        return descricaoUnidadeMedida;
    }

    public void setDescricaoUnidadeMedida(String descricaoUnidadeMedida) {
        this.descricaoUnidadeMedida = descricaoUnidadeMedida;
    }

    public double getQtdUnidadeMedida() {
        return qtdUnidadeMedida;
    }

    public void setQtdUnidadeMedida(double qtdUnidadeMedida) {
        this.qtdUnidadeMedida = qtdUnidadeMedida;
    }

    public double getQtdUnidadeMedidaFinal() {
        return qtdUnidadeMedidaFinal;
    }

    public void setQtdUnidadeMedidaFinal(double qtdUnidadeMedidaFinal) {
        this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
    }

    public String getValorInformado() { return valorInformado; }

    public void setValorInformado(String valorInformado) { this.valorInformado = valorInformado; }

    // mesmo valor de getSiglaUnidadeMedida(); nome usado pelo envio de pedidos
    public String getSigraUnidadeMedida() {
        return siglaUnidadeMedida;
    }

    public double getQuantidadeCliente() {
        return quantidadeCliente;
    }

    public void setQuantidadeCliente(double quantidadeCliente) {
        this.quantidadeCliente = quantidadeCliente;
    }

    public void setSt(double st) {
        this.st = st;
    }

    public void setIpi(double ipi) {
        this.ipi = ipi;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    /**
     * The date is kept as free text, and no format is enforced here.
     */
    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public String getDescricaoOperacaoPedido() {
        return descricaoOperacaoPedido;
    }

    public void setDescricaoOperacaoPedido(String descricaoOperacaoPedido) {
        this.descricaoOperacaoPedido = descricaoOperacaoPedido;
    }
}
