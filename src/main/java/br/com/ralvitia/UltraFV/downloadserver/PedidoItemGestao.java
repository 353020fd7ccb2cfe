/*
 * Holds one order line item as a plain Serializable bean: identifiers, quantities, prices, totals,
 * unit of measure, grouping and tax figures. Each getter returns its field and each setter
 * overwrites it, with no checks, conversion or recalculation between fields. Two JSON libraries
 * annotate the fields. Jackson drops every field marked @JsonIgnore. Gson ignores Jackson
 * annotations and by default writes all instance fields, naming qtdClienteMediaVenda
 * "histSaldoCliente". What leaves the object therefore depends on which mapper a caller uses.
 */
package br.com.ralvitia.UltraFV.downloadserver;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java object serialization writes every non-static field here, including the ones hidden from
 * Jackson, because no field is marked transient.
 */
public class PedidoItemGestao implements Serializable {

    /**
     * Java serialization, Jackson and Gson's default exclusion of static fields all skip static
     * constants, so neither value appears in any serialized form of an item. Both constants hold
     * the same string.
     */
    public static final String TABLE = "PRODUTOS_PEDIDOS";
    public static final String ID = "PRODUTOS_PEDIDOS";

    /**
     * These four keys are primitive ints, so a key that was never set reads as 0 and can't be told
     * apart from a real zero.
     */
    private int codPedido;
    private int item;
    private int codProduto;
    private int codProdutoClas;
    /**
     * Quantities are kept as raw text in whatever number format the producer supplied. Callers
     * must parse them, and a String that was never set stays null.
     */
    private String qtdUnMed;
    private String quantidade;

    /**
     * This quantity and the four below it are hidden from Jackson output. They can still be set
     * and read through their accessors, and Gson still emits them.
     */
    @JsonIgnore
    private String qtdPedido;
    @JsonIgnore
    private String qtdExpedido;
    @JsonIgnore
    private String qtdFaturado;
    @JsonIgnore
    private String qtdCancelado;
    @JsonIgnore
    private String qtdAExpedir;

    /**
     * Setting any of these money strings does not update the others. For example, changing preco
     * leaves valorBruto and valorTotal exactly as they were.
     */
    private String preco;
    private String valorBruto;
    @JsonIgnore
    private String valorBrutoFaturado;
    private String valorDesconto;
    @JsonIgnore
    private String valorAcrescimo;
    private String valorLiquido;
    @JsonIgnore
    private String valorLiquidoFaturado;
    private String valorInformado;
    private String valorTotal;
    /**
     * qtdAtual and vlrAtual are doubles, so an unset value reads as 0.0 rather than null, unlike
     * the String amounts above.
     */
    @JsonIgnore
    private double qtdAtual;
    @JsonIgnore
    private double vlrAtual;
    /**
     * precoLista is a primitive that Jackson writes, so a list price that was never set is written
     * as 0.0.
     */
    private double precoLista;

    @JsonIgnore
    private String produto;
    @JsonIgnore
    private String dataPedido;
    /**
     * Jackson writes both the unit code text and its description, but hides codUnidadeMedida and
     * the group and fiscal codes below.
     */
    private String unidadeMedida;
    private String descUnidadeMedida;
    @JsonIgnore
    private int codUnidadeMedida;
    @JsonIgnore
    private int codGrupoNivel1;
    @JsonIgnore
    private int codGrupoNivel2;
    @JsonIgnore
    private int codGrupoNivel3;
    @JsonIgnore
    private int grupoFiscal;
    @JsonIgnore
    private String marca;
    @JsonIgnore
    private double vlrTotalAtual;

    private String valorRepesagem;
    private String pesoRepesagem;
    private String pesoEmbalagem;
    /**
     * Integer rather than int lets this tax code be absent. Gson omits null fields by default, so
     * an unset code is left out of Gson JSON instead of appearing as 0.
     */
    @JsonIgnore
    private Integer codTributacaoUFDest;
    @JsonIgnore
    private double percBaseICMSUFDest;
    @JsonIgnore
    private double valorBaseICMSUFDest;
    @JsonIgnore
    private double valorICMSUFDest;
    @JsonIgnore
    private double percICMSUFDest;
    @JsonIgnore
    private Integer codTributacaoUF;
    @JsonIgnore
    private double percBaseICMSUF;
    @JsonIgnore
    private double valorBaseICMSUF;
    @JsonIgnore
    private double valorICMSUF;
    @JsonIgnore
    private double percICMSUF;
    @JsonIgnore
    private double margemST;
    private double valorBaseIPI;
    private double valorIPI;
    private double perIPI;
    @JsonIgnore
    private double valorBaseST;
    @JsonIgnore
    private double valorST;
    @JsonIgnore
    private String qtdSubstituido;

    @SerializedName("histSaldoCliente")
    private double qtdClienteMediaVenda;

    public int getCodPedido() {
        return codPedido;
    }

    public void setCodPedido(int codPedido) {
        this.codPedido = codPedido;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public int getCodProdutoClas() {
        return codProdutoClas;
    }

    public void setCodProdutoClas(int codProdutoClas) {
        this.codProdutoClas = codProdutoClas;
    }

    public String getQuantidade() {
        return quantidade;
    }

    /**
     * The text is stored as given, null included; nothing checks that it holds a number.
     */
    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getQtdPedido() {
        return qtdPedido;
    }

    public void setQtdPedido(String qtdPedido) {
        this.qtdPedido = qtdPedido;
    }

    public String getQtdExpedido() {
        return qtdExpedido;
    }

    public void setQtdExpedido(String qtdExpedido) {
        this.qtdExpedido = qtdExpedido;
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

    public String getQtdAExpedir() {
        return qtdAExpedir;
    }

    public void setQtdAExpedir(String qtdAExpedir) {
        this.qtdAExpedir = qtdAExpedir;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public String getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(String valorBruto) {
        this.valorBruto = valorBruto;
    }

    public String getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(String valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getValorAcrescimo() {
        return valorAcrescimo;
    }

    public void setValorAcrescimo(String valorAcrescimo) {
        this.valorAcrescimo = valorAcrescimo;
    }

    public String getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(String valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public String getValorInformado() {
        return valorInformado;
    }

    public void setValorInformado(String valorInformado) {
        this.valorInformado = valorInformado;
    }

    public String getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getDescUnidadeMedida() {
        return descUnidadeMedida;
    }

    public void setDescUnidadeMedida(String descUnidadeMedida) {
        this.descUnidadeMedida = descUnidadeMedida;
    }

    public String getQtdUnMed() {
        return qtdUnMed;
    }

    public void setQtdUnMed(String qtdUnMed) {
        this.qtdUnMed = qtdUnMed;
    }

    public String getValorBrutoFaturado() {
        return valorBrutoFaturado;
    }

    public void setValorBrutoFaturado(String valorBrutoFaturado) {
        this.valorBrutoFaturado = valorBrutoFaturado;
    }

    public String getValorLiquidoFaturado() {
        return valorLiquidoFaturado;
    }

    public void setValorLiquidoFaturado(String valorLiquidoFaturado) {
        this.valorLiquidoFaturado = valorLiquidoFaturado;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public int getCodUnidadeMedida() {
        return codUnidadeMedida;
    }

    public void setCodUnidadeMedida(int codUnidadeMedida) {
        this.codUnidadeMedida = codUnidadeMedida;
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

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public double getQtdAtual() {
        return qtdAtual;
    }

    /**
     * The value is held only in memory and Java serialization. Jackson skips it, so a Jackson
     * round trip brings it back as 0.0.
     */
    public void setQtdAtual(double qtdAtual) {
        this.qtdAtual = qtdAtual;
    }

    public double getVlrAtual() {
        return vlrAtual;
    }

    public void setVlrAtual(double vlrAtual) {
        this.vlrAtual = vlrAtual;
    }

    public double getVlrTotalAtual() {
        return vlrTotalAtual;
    }

    public void setVlrTotalAtual(double vlrTotalAtual) {
        this.vlrTotalAtual = vlrTotalAtual;
    }

    public String getValorRepesagem() {
        return valorRepesagem;
    }

    public void setValorRepesagem(String valorRepesagem) {
        this.valorRepesagem = valorRepesagem;
    }

    public String getPesoRepesagem() {
        return pesoRepesagem;
    }

    public void setPesoRepesagem(String pesoRepesagem) {
        this.pesoRepesagem = pesoRepesagem;
    }

    public String getPesoEmbalagem() {
        return pesoEmbalagem;
    }

    public void setPesoEmbalagem(String pesoEmbalagem) {
        this.pesoEmbalagem = pesoEmbalagem;
    }

    /**
     * Returns null when no code was set. Unboxing the result straight into an int would throw
     * NullPointerException.
     */
    public Integer getCodTributacaoUFDest() {
        return codTributacaoUFDest;
    }

    public void setCodTributacaoUFDest(Integer codTributacaoUFDest) {
        this.codTributacaoUFDest = codTributacaoUFDest;
    }

    public double getPercBaseICMSUFDest() {
        return percBaseICMSUFDest;
    }

    public void setPercBaseICMSUFDest(double percBaseICMSUFDest) {
        this.percBaseICMSUFDest = percBaseICMSUFDest;
    }

    public double getValorBaseICMSUFDest() {
        return valorBaseICMSUFDest;
    }

    public void setValorBaseICMSUFDest(double valorBaseICMSUFDest) {
        this.valorBaseICMSUFDest = valorBaseICMSUFDest;
    }

    public double getValorICMSUFDest() {
        return valorICMSUFDest;
    }

    public void setValorICMSUFDest(double valorICMSUFDest) {
        this.valorICMSUFDest = valorICMSUFDest;
    }

    public double getPercICMSUFDest() {
        return percICMSUFDest;
    }

    public void setPercICMSUFDest(double percICMSUFDest) {
        this.percICMSUFDest = percICMSUFDest;
    }

    /**
     * Same null case as the destination code: unset yields null, not 0.
     */
    public Integer getCodTributacaoUF() {
        return codTributacaoUF;
    }

    public void setCodTributacaoUF(Integer codTributacaoUF) {
        this.codTributacaoUF = codTributacaoUF;
    }

    public double getPercBaseICMSUF() {
        return percBaseICMSUF;
    }

    public void setPercBaseICMSUF(double percBaseICMSUF) {
        this.percBaseICMSUF = percBaseICMSUF;
    }

    public double getValorBaseICMSUF() {
        return valorBaseICMSUF;
    }

    public void setValorBaseICMSUF(double valorBaseICMSUF) {
        this.valorBaseICMSUF = valorBaseICMSUF;
    }

    public double getValorICMSUF() {
        return valorICMSUF;
    }

    public void setValorICMSUF(double valorICMSUF) {
        this.valorICMSUF = valorICMSUF;
    }

    public double getPercICMSUF() {
        return percICMSUF;
    }

    public void setPercICMSUF(double percICMSUF) {
        this.percICMSUF = percICMSUF;
    }

    public double getMargemST() {
        return margemST;
    }

    public void setMargemST(double margemST) {
        this.margemST = margemST;
    }

    public double getValorBaseIPI() {
        return valorBaseIPI;
    }

    public void setValorBaseIPI(double valorBaseIPI) {
        this.valorBaseIPI = valorBaseIPI;
    }

    public double getValorIPI() {
        return valorIPI;
    }

    public void setValorIPI(double valorIPI) {
        this.valorIPI = valorIPI;
    }

    /**
     * perIPI is stored as given. Nothing here checks whether it is a fraction or a percentage, or
     * that valorIPI matches valorBaseIPI times it.
     */
    public double getPerIPI() {
        return perIPI;
    }

    public void setPerIPI(double perIPI) {
        this.perIPI = perIPI;
    }

    public double getValorBaseST() {
        return valorBaseST;
    }

    public void setValorBaseST(double valorBaseST) {
        this.valorBaseST = valorBaseST;
    }

    public double getValorST() {
        return valorST;
    }

    public void setValorST(double valorST) {
        this.valorST = valorST;
    }

    public String getQtdSubstituido() {
        return qtdSubstituido;
    }

    public void setQtdSubstituido(String qtdSubstituido) {
        this.qtdSubstituido = qtdSubstituido;
    }

    /**
     * Returns 0.0 when no list price was ever set.
     */
    public double getPrecoLista() {
        return precoLista;
    }

    public void setPrecoLista(double precoLista) {
        this.precoLista = precoLista;
    }

    /**
     * Jackson exposes this value as qtdClienteMediaVenda through this getter. Gson bypasses
     * accessors and reads the field directly under its annotated name.
     */
    public double getQtdClienteMediaVenda() {
        return qtdClienteMediaVenda;
    }

    /**
     * Jackson deserialization calls this setter for the key qtdClienteMediaVenda. Gson fills the
     * field from "histSaldoCliente" without calling it.
     */
    public void setQtdClienteMediaVenda(double qtdClienteMediaVenda) {
        this.qtdClienteMediaVenda = qtdClienteMediaVenda;
    }

}
