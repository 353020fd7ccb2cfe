package br.com.ralvitia.UltraFV.model;

import java.util.ArrayList;
import java.util.List;

public class Pedido {

    public static final String ID = "CODPEDIDO";
    public static final String ID_PARCEIRO = "CODPARCEIRO";
    public static final String MD5 = "MD5";
    public static final String TABLE = "PEDIDOS";

    private int codPedido;
    private String md5;
    private int codParceiro;
    private int codFilial;
    private int codOperacao;
    private int codVendedor;
    private int codTabelaPreco;
    private String data;
    private String dataEntrega;
    private String valorProduto;
    private String valorDesconto;
    private String valorTotal;
    private int codCondicaoRecebimento;
    private int codForma;
    private String observacao;
    private String emailCliente;
    private String impressao;
    private List<PedidoItem> itens;

    public int getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(int codPedido) {
        this.codPedido = codPedido;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getCodParceiro() {
        return codParceiro;
    }

    public void setCodParceiro(int codParceiro) {
        this.codParceiro = codParceiro;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataEntrega() {
        return dataEntrega;
    }

    public void setDataEntrega(String dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    public String getValorProduto() {
        return valorProduto;
    }

    public void setValorProduto(String valorProduto) {
        this.valorProduto = valorProduto;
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

    public int getCodCondicaoRecebimento() {
        return codCondicaoRecebimento;
    }

    public void setCodCondicaoRecebimento(int codCondicaoRecebimento) {
        this.codCondicaoRecebimento = codCondicaoRecebimento;
    }

    public int getCodForma() {
        return codForma;
    }

    public void setCodForma(int codForma) {
        this.codForma = codForma;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getEmailCliente() {
        return emailCliente;
    }

    public void setEmailCliente(String emailCliente) {
        this.emailCliente = emailCliente;
    }

    public int getCodTabelaPreco() {
        return codTabelaPreco;
    }

    public void setCodTabelaPreco(int codTabelaPreco) {
        this.codTabelaPreco = codTabelaPreco;
    }

    public int getCodOperacao() {
        return codOperacao;
    }

    public void setCodOperacao(int codOperacao) {
        this.codOperacao = codOperacao;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public void setCodFilial(int codFilial) {
        this.codFilial = codFilial;
    }

    public String getImpressao() {
        return impressao;
    }

    public void setImpressao(String impressao) {
        this.impressao = impressao;
    }

    public List<PedidoItem> getItens() {
        return itens;
    }

    public void setItens(List<PedidoItem> itens) {
        this.itens = new ArrayList<>(itens);
    }
}
