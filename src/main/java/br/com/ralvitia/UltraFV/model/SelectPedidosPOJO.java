/*
 * Mutable order header together with its item lines, plus string constants naming the PEDIDOS
 * table and its key, partner and MD5 columns. An instance is either built empty and filled through
 * setters, or built in one call by the 26-argument constructor. A few fields can only come in
 * through that constructor, and a few others only through setters. Money totals are held as
 * String, while the ST, IPI and weight figures are double. Items are held as SelectItensPedidoPOJO
 * objects copied in by setItens.
 */
package br.com.ralvitia.UltraFV.model;

import java.util.ArrayList;
import java.util.List;

public class SelectPedidosPOJO {

    /**
     * These public constants let other code refer to the table and these columns by name instead
     * of repeating the literals.
     */
    public static final String ID = "CODPEDIDO";
    public static final String ID_PARCEIRO = "CODPARCEIRO";
    public static final String MD5 = "MD5";
    public static final String TABLE = "PEDIDOS";

    private int codPedido;
    private String md5;
    /**
     * Unlike the other fields this one is public, so it can be read or changed directly as well as
     * through getCodParceiro and setCodParceiro. Both paths reach the same value.
     */
    public int codParceiro;
    private int codFilial;
    /**
     * Shared by two accessor pairs, getCodOperacao/setCodOperacao and
     * getCodOperador/setCodOperador, and filled by the constructor's codOperador argument. Writing
     * through either name changes what both return.
     */
    private int codOperacao;
    private int codVendedor;
    private int codTabelaPreco;
    private String data;
    private String dataEntrega;
    /**
     * valorProduto, valorDesconto and valorTotal are separate strings, and none is recomputed from
     * the others or from the items.
     */
    private String valorProduto;
    private String valorDesconto;
    private String valorTotal;
    private int codCondicaoRecebimento;
    private int codForma;
    private String observacao;
    private String emailCliente;
    private String impressao;
    /**
     * Stays null until setItens runs, because neither constructor sets it. Callers of getItens
     * must handle null.
     */
    private List<SelectItensPedidoPOJO> itens;
    private String enviado;
    private String pedidoConcluido;
    private String razaoSocial;
    private String fantasia;
    private String retorno;
    private String status;
    private String flex;
    private String numPedido;
    private String percentualDesconto;
    private double valorST;
    private double valorBaseST;
    private double valorIPI;
    /**
     * pesoBruto and pesoLiquido are not constructor arguments, so they stay 0.0 unless their
     * setters run.
     */
    private double pesoBruto;
    private double pesoLiquido;

    /**
     * Leaves every int and double at 0 and every reference, including itens, null.
     */
    public SelectPedidosPOJO() {
    }

    /**
     * Arguments map to fields by name except codOperador, which goes to codOperacao. codFilial,
     * codVendedor, percentualDesconto, pesoBruto, pesoLiquido and itens are not taken here and
     * keep their defaults. Many adjacent arguments share a type, so a swapped pair compiles and
     * silently fills the wrong field.
     */
    public SelectPedidosPOJO(int codPedido, String md5, int codParceiro, String data, String dataEntrega, String valorProduto, String valorDesconto, String valorTotal, int codCondicaoRecebimento, String enviado, int codForma, String observacao, String pedidoConcluido, String emailCliente, int codTabelaPreco, String razaoSocial, String fantasia, String retorno, String status, int codOperador, String flex, String impressao, String numPedido, double valorST, double valorBaseST, double valorIPI) {
        this.codPedido = codPedido;
        this.md5 = md5;
        this.codParceiro = codParceiro;
        this.data = data;
        this.dataEntrega = dataEntrega;
        this.valorProduto = valorProduto;
        this.valorDesconto = valorDesconto;
        this.valorTotal = valorTotal;
        this.codCondicaoRecebimento = codCondicaoRecebimento;
        this.enviado = enviado;
        this.codForma = codForma;
        this.observacao = observacao;
        this.pedidoConcluido = pedidoConcluido;
        this.emailCliente = emailCliente;
        this.codTabelaPreco = codTabelaPreco;
        this.razaoSocial = razaoSocial;
        this.fantasia = fantasia;
        this.retorno = retorno;
        this.status = status;
        this.codOperacao = codOperador;
        this.flex = flex;
        this.impressao = impressao;
        this.numPedido = numPedido;
        this.valorST = valorST;
        this.valorBaseST = valorBaseST;
        this.valorIPI = valorIPI;
    }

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

    /**
     * Returns the held list itself, not a copy, so adding or removing items through it changes
     * this order. Returns null if setItens was never called.
     */
    public List<SelectItensPedidoPOJO> getItens() {
        return itens;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach this order. A null argument makes the ArrayList constructor throw
     * NullPointerException.
     */
    public void setItens(List<SelectItensPedidoPOJO> itens) {
        this.itens = new ArrayList<>(itens);
    }

    // operação do pedido (coluna CODOPERACAO); as telas a chamam de "operador"
    public int getCodOperador() {
        return codOperacao;
    }

    /**
     * Writes the same field as setCodOperacao, so whichever of the two is called last decides the
     * value.
     */
    public void setCodOperador(int codOperador) {
        this.codOperacao = codOperador;
    }

    public String getEnviado() {
        return enviado;
    }

    public void setEnviado(String enviado) {
        this.enviado = enviado;
    }

    /**
     * No setter exists for this field. pedidoConcluido, like razaoSocial, fantasia, status and
     * numPedido, is filled only by the 26-argument constructor and stays null otherwise.
     */
    public String getPedidoConcluido() {
        return pedidoConcluido;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public String getFantasia() {
        return fantasia;
    }

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    public String getStatus() {
        return status;
    }

    public String getFlex() {
        return flex;
    }

    public void setFlex(String flex) {
        this.flex = flex;
    }

    public String getNumPedido() {
        return numPedido;
    }

    /**
     * Filled only by its setter, never by the constructor, and not derived from valorDesconto or
     * valorTotal.
     */
    public String getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(String percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public double getValorST() {
        return valorST;
    }

    public void setValorST(double valorST) {
        this.valorST = valorST;
    }

    public double getValorBaseST() {
        return valorBaseST;
    }

    public void setValorBaseST(double valorBaseST) {
        this.valorBaseST = valorBaseST;
    }

    public double getValorIPI() {
        return valorIPI;
    }

    public void setValorIPI(double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public double getPesoBruto() {
        return pesoBruto;
    }

    public void setPesoBruto(double pesoBruto) {
        this.pesoBruto = pesoBruto;
    }

    public double getPesoLiquido() {
        return pesoLiquido;
    }

    public void setPesoLiquido(double pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }
}
