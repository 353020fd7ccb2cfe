package br.com.ralvitia.UltraFV.model.tributacoes;

import br.com.ralvitia.UltraFV.model.ProdutoPocket;

/**
 * Item do pedido a tributar: o produto, o valor total bruto do item e o valor do desconto.
 */
public class ProdutoTributado {

    private ProdutoPocket produtoPocket;
    private Double total;
    private Double desconto;

    public ProdutoTributado(ProdutoPocket produtoPocket, Double total, Double desconto) {
        this.produtoPocket = produtoPocket;
        this.total = total;
        this.desconto = desconto;
    }

    public ProdutoPocket getProdutoPocket() {
        return produtoPocket;
    }

    public Double getTotal() {
        return total;
    }

    public Double getDesconto() {
        return desconto;
    }
}
