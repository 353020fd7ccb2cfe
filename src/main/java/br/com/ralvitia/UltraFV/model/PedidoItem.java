package br.com.ralvitia.UltraFV.model;

public class PedidoItem {

    private int codPedido;
    private int codSequencia;
    private int codProduto;
    private int codProdutoClas;
    private String siglaUnidadeMedida;
    private String quantidade;    
    private String preco;    
    private String valor;            
    private String percentualDesconto;
    private String valorDesconto;
    private String valorTotal;
    private String descricaoUnidadeMedida;
    private String qtdUnidadeMedida;
    private String qtdUnidadeMedidaFinal;
    private String valorInformado;
    
 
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

    public String getQtdUnidadeMedida() {
        return qtdUnidadeMedida;
    }

    public void setQtdUnidadeMedida(String qtdUnidadeMedida) {
        this.qtdUnidadeMedida = qtdUnidadeMedida;
    }

    public String getQtdUnidadeMedidaFinal() {
        return qtdUnidadeMedidaFinal;
    }

    public void setQtdUnidadeMedidaFinal(String qtdUnidadeMedidaFinal) {
        this.qtdUnidadeMedidaFinal = qtdUnidadeMedidaFinal;
    }

    public String getValorInformado() { return valorInformado; }

    public void setValorInformado(String valorInformado) { this.valorInformado = valorInformado; }
}
