/*
 * Read-only row for one order item. It holds the product name, entered price, list price,
 * quantity, discount and total as strings, plus the product and classification codes, sequencia,
 * the suspenderPedidos and flex strings, and peso. The longer constructor delegates to the
 * twelve-argument one and then adds valorIPI, valorST and qtdClienteMediaVenda as doubles. The
 * shorter constructor leaves those three at 0.0, so a zero cannot be told apart from a value that
 * was never supplied.
 */
package br.com.ralvitia.UltraFV.model;

/**
 * Item de um pedido na tela de detalhes do pedido.
 */
public class SelectDetalheItemPedido {

    private String nomeProduto;
    /**
     * valorInformado is stored but has no getter, so it cannot be read back through this class.
     */
    private String valorInformado;
    private String quantidade;
    private String valorDesconto;
    private String valorTotal;
    private int codigo;
    private int codigoClass;
    private int sequencia;
    private String precoLista;
    private String suspenderPedidos;
    private String flex;
    private String peso;
    private double valorIPI;
    private double valorST;
    private double qtdClienteMediaVenda;

    /**
     * The String arguments are positional, so swapping valorDesconto and valorTotal, for example,
     * compiles unnoticed; follow the declared order.
     */
    public SelectDetalheItemPedido(String nomeProduto, String valorInformado, String quantidade, String valorDesconto, String valorTotal, int codigo, int codigoClass, int sequencia, String precoLista, String suspenderPedidos, String flex, String peso) {
        this.nomeProduto = nomeProduto;
        this.valorInformado = valorInformado;
        this.quantidade = quantidade;
        this.valorDesconto = valorDesconto;
        this.valorTotal = valorTotal;
        this.codigo = codigo;
        this.codigoClass = codigoClass;
        this.sequencia = sequencia;
        this.precoLista = precoLista;
        this.suspenderPedidos = suspenderPedidos;
        this.flex = flex;
        this.peso = peso;
    }

    public SelectDetalheItemPedido(String nomeProduto, String valorInformado, String quantidade, String valorDesconto, String valorTotal, int codigo, int codigoClass, int sequencia, String precoLista, String suspenderPedidos, String flex, String peso, double valorIPI, double valorST, double qtdClienteMediaVenda) {
        // Delegating first keeps the twelve base fields assigned in one place, and the three
        // doubles are set afterward.
        this(nomeProduto, valorInformado, quantidade, valorDesconto, valorTotal, codigo, codigoClass, sequencia, precoLista, suspenderPedidos, flex, peso);
        this.valorIPI = valorIPI;
        this.valorST = valorST;
        this.qtdClienteMediaVenda = qtdClienteMediaVenda;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public String getValorDesconto() {
        return valorDesconto;
    }

    public String getValorTotal() {
        return valorTotal;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getCodigoClass() {
        return codigoClass;
    }

    public int getSequencia() {
        return sequencia;
    }

    public String getPrecoLista() {
        return precoLista;
    }

    public String getSuspenderPedidos() {
        return suspenderPedidos;
    }

    public String getFlex() {
        return flex;
    }

    public String getPeso() {
        return peso;
    }

    public double getValorIPI() {
        return valorIPI;
    }

    public double getValorST() {
        return valorST;
    }

    public double getQtdClienteMediaVenda() {
        return qtdClienteMediaVenda;
    }
}
