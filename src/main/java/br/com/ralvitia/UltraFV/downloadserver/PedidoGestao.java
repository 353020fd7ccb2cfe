/*
 * Holds one record of the PEDIDOS table together with its list of PedidoItemGestao and a
 * RotaVendedor, in a form that Jackson and Gson can map to and from JSON. Fields marked
 * @JsonIgnore stay out of Jackson's JSON. The remaining fields form the JSON body, and three of
 * them use wire names that differ from their Java names. Table and column names, plus one lookup
 * query, are kept as static constants for database code to bind against.
 */
package br.com.ralvitia.UltraFV.downloadserver;

import br.com.ralvitia.UltraFV.model.RotaVendedor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes itens and rota, so their runtime types must be
 * serializable whenever they are non-null. The static constants are never written.
 */
public class PedidoGestao implements Serializable {

    // auxiliares
    @JsonIgnore
    private String status;
    @JsonIgnore
    private Long id;
    @JsonIgnore
    private String enviado;
    @JsonIgnore
    private Double valorIPI;
    @JsonIgnore
    private Double valorBaseST;
    @JsonIgnore
    private Double valorST;
    @JsonIgnore
    private String valorBrutoFaturado;
    @JsonIgnore
    private String qtdFaturado;
    @JsonIgnore
    private String qtdCancelado;
    @JsonIgnore
    private String qtdExpedido;
    @JsonIgnore
    private String qtdAExpedir;
    @JsonIgnore
    private String obsInterna;
    @JsonIgnore
    private String caminhoImpressao;
    @JsonIgnore
    private String cpfCnpj;
    @JsonIgnore
    private String formaInclusao;
    @JsonIgnore
    private String emailCliente;
    /**
     * Primitive, so it reads 0 rather than null until setNewCodigoFV runs.
     */
    @JsonIgnore
    private int newCodigoFV;
    @JsonIgnore
    private String qtdSubstituido;

    // banco
    public static final String TABLE = "PEDIDOS";
    /**
     * Names the column that SQL_FIND_CODPEDIDO_BY_MD5_ID_GESTAO returns. The query text repeats
     * the literal instead of using this constant, so a rename must change both.
     */
    public static final String ID = "CODPEDIDO";
    public static final String STATUS = "STATUS";
    public static final String ENVIADO = "ENVIADO";
    public static final String RETORNO = "RETORNO";
    public static final String SITUACAO_PEDIDO = "SITUACAO_PEDIDO";
    /**
     * The CASE tests each row's own MD5 column, not the bound values. A row whose MD5 is NULL or
     * empty is matched by PEDIDO_ID_GESTAO against the first parameter, and any other row by MD5
     * against the second. Both parameters must be bound, in that order. Example: bound as 42 and
     * "abc", a row with MD5 '' and PEDIDO_ID_GESTAO 42 matches, and so does a row with MD5 'abc'.
     * LIMIT 1 then yields the CODPEDIDO of just one of them.
     */
    public static final String SQL_FIND_CODPEDIDO_BY_MD5_ID_GESTAO =
            "SELECT CODPEDIDO FROM PEDIDOS WHERE CASE WHEN MD5 IS NULL OR MD5 = '' THEN (PEDIDO_ID_GESTAO = ?) ELSE (MD5 = ?) END LIMIT 1 ";

    // inclusao/edicao
    private String numPedido;
    /**
     * Dates, like the monetary totals and quantities, are kept as text. No parsing or formatting
     * happens in this class.
     */
    private String data;
    private String dataEntrega;
    /**
     * Primitive int fields like this one read 0 when the JSON omits them, so a 0 cannot be told
     * apart from a missing value.
     */
    private int parceiro;
    /**
     * Appears in JSON under the key valorBruto for both Gson and Jackson, because Jackson merges
     * the field with its getter and setter into one renamed property.
     */
    @SerializedName("valorBruto")
    @JsonProperty("valorBruto")
    private String valorProduto;
    private String valorDesconto;
    /**
     * Likewise mapped to the JSON key valorLiquido in both libraries.
     */
    @SerializedName("valorLiquido")
    @JsonProperty("valorLiquido")
    private String valorTotal;
    private int codVendedor;
    private int codCondRec;
    private int codForma;
    private int codOperacao;
    private int codFilial;
    private int codTabelaPreco;
    /**
     * Mapped to the JSON key codigo in both libraries. It reads 0 when that key is absent.
     */
    @SerializedName("codigo")
    @JsonProperty("codigo")
    private int pedidoIdGestao;
    private String observacao;
    private int qtdeVolumes;
    /**
     * Boxed Double, so absent weights stay null instead of 0.0. Code that unboxes them must check
     * for null first.
     */
    private Double pesoBruto;
    private Double pesoLiquido;

    private String situacaoPedido;

    private String retorno;

    /**
     * setItens stores the list by reference, so later changes to the caller's list show up in this
     * object.
     */
    private List<PedidoItemGestao> itens;

    /**
     * Unlike the ignored fields above, this value goes out in JSON.
     */
    private String md5;

    private String qtdPedido;

    /**
     * Kept out of Jackson's JSON but still written by Java serialization, as noted on the class.
     */
    @JsonIgnore
    private RotaVendedor rota;

    /***
     * GETs AND SETs
     ****/

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getParceiro() {
        return parceiro;
    }

    public void setParceiro(int parceiro) {
        this.parceiro = parceiro;
    }

    public String getNumPedido() {
        return numPedido;
    }

    public void setNumPedido(String numPedido) {
        this.numPedido = numPedido;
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

    public String getSituacaoPedido() {
        return situacaoPedido;
    }

    public void setSituacaoPedido(String situacaoPedido) {
        this.situacaoPedido = situacaoPedido;
    }

    /**
     * Returns the text that Jackson or Gson read from the key valorBruto, or null if that key was
     * absent.
     */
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

    public int getCodCondRec() {
        return codCondRec;
    }

    public void setCodCondRec(int codCondRec) {
        this.codCondRec = codCondRec;
    }

    public int getCodForma() {
        return codForma;
    }

    public void setCodForma(int codForma) {
        this.codForma = codForma;
    }

    public int getCodTabelaPreco() {
        return codTabelaPreco;
    }

    public void setCodTabelaPreco(int codTabelaPreco) {
        this.codTabelaPreco = codTabelaPreco;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCodOperacao() {
        return codOperacao;
    }

    public void setCodOperacao(int codOperacao) {
        this.codOperacao = codOperacao;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getEnviado() {
        return enviado;
    }

    public void setEnviado(String enviado) {
        this.enviado = enviado;
    }

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(String retorno) {
        this.retorno = retorno;
    }

    public String getFormaInclusao() {
        return formaInclusao;
    }

    public void setFormaInclusao(String formaInclusao) {
        this.formaInclusao = formaInclusao;
    }

    public String getQtdFaturado() {
        return qtdFaturado;
    }

    public void setQtdFaturado(String qtdFaturado) {
        this.qtdFaturado = qtdFaturado;
    }

    public String getQtdCancelado() {
        return qtdCancelado;
    }

    public void setQtdCancelado(String qtdCancelado) {
        this.qtdCancelado = qtdCancelado;
    }

    public String getQtdExpedido() {
        return qtdExpedido;
    }

    public void setQtdExpedido(String qtdExpedido) {
        this.qtdExpedido = qtdExpedido;
    }

    public String getQtdAExpedir() {
        return qtdAExpedir;
    }

    public void setQtdAExpedir(String qtdAExpedir) {
        this.qtdAExpedir = qtdAExpedir;
    }

    public String getQtdPedido() {
        return qtdPedido;
    }

    public void setQtdPedido(String qtdPedido) {
        this.qtdPedido = qtdPedido;
    }

    public String getValorBrutoFaturado() {
        return valorBrutoFaturado;
    }

    public void setValorBrutoFaturado(String valorBrutoFaturado) {
        this.valorBrutoFaturado = valorBrutoFaturado;
    }

    /**
     * Returns the value read from the JSON key codigo, or 0 when neither JSON nor
     * setPedidoIdGestao supplied one.
     */
    public int getPedidoIdGestao() {
        return pedidoIdGestao;
    }

    public void setPedidoIdGestao(int pedidoIdGestao) {
        this.pedidoIdGestao = pedidoIdGestao;
    }

    public int getCodVendedor() {
        return codVendedor;
    }

    public void setCodVendedor(int codVendedor) {
        this.codVendedor = codVendedor;
    }

    public String getEmailCliente() {
        return emailCliente;
    }

    public void setEmailCliente(String emailCliente) {
        this.emailCliente = emailCliente;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public void setCodFilial(int codFilial) {
        this.codFilial = codFilial;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCaminhoImpressao() {
        return caminhoImpressao;
    }

    public void setCaminhoImpressao(String caminhoImpressao) {
        this.caminhoImpressao = caminhoImpressao;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getObsInterna() {
        return obsInterna;
    }

    public void setObsInterna(String obsInterna) {
        this.obsInterna = obsInterna;
    }

    public int getQtdeVolumes() {
        return qtdeVolumes;
    }

    public void setQtdeVolumes(int qtdeVolumes) {
        this.qtdeVolumes = qtdeVolumes;
    }

    /**
     * Returns the stored list itself, not a copy, and null when no items were set or deserialized.
     */
    public List<PedidoItemGestao> getItens() {
        return itens;
    }

    public void setItens(List<PedidoItemGestao> itens) {
        this.itens = itens;
    }

    public Double getValorBaseST() {
        return valorBaseST;
    }

    public void setValorBaseST(Double valorBaseST) {
        this.valorBaseST = valorBaseST;
    }

    public Double getValorST() {
        return valorST;
    }

    public void setValorST(Double valorST) {
        this.valorST = valorST;
    }

    public Double getValorIPI() {
        return valorIPI;
    }

    public void setValorIPI(Double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public Double getPesoBruto() {
        return pesoBruto;
    }

    public void setPesoBruto(Double pesoBruto) {
        this.pesoBruto = pesoBruto;
    }

    public Double getPesoLiquido() {
        return pesoLiquido;
    }

    public void setPesoLiquido(Double pesoLiquido) {
        this.pesoLiquido = pesoLiquido;
    }

    public String getQtdSubstituido() {
        return qtdSubstituido;
    }

    public void setQtdSubstituido(String qtdSubstituido) {
        this.qtdSubstituido = qtdSubstituido;
    }

    /**
     * Never filled from JSON by Jackson, since the field is ignored, so it keeps whatever
     * setNewCodigoFV last stored.
     */
    public int getNewCodigoFV() {
        return newCodigoFV;
    }

    public void setNewCodigoFV(int newCodigoFV) {
        this.newCodigoFV = newCodigoFV;
    }

    /**
     * May be null, because Jackson never fills the route from JSON.
     */
    public RotaVendedor getRota() {
        return rota;
    }

    public void setRota(RotaVendedor rota) {
        this.rota = rota;
    }

}
