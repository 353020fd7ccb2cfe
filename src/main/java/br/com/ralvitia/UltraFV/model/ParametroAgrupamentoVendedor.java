/*
 * Holds one vendor-grouping parameter row: int codes for vendedor, agrupamento, codFilial,
 * codProduto and codProdutoBloqueado, and a dataVigencia kept as text. Two static constants name a
 * table and its id column. Fields are public and mirrored by getters and setters, none of which
 * checks its value.
 */
package br.com.ralvitia.UltraFV.model;

public class ParametroAgrupamentoVendedor {

    public ParametroAgrupamentoVendedor(){

    }

    /**
     * Sets all seven fields in declaration order. Six of them are ints, so swapped arguments
     * compile without error.
     */
    public ParametroAgrupamentoVendedor(int codigo, int vendedor, int agrupamento, int codFilial, int codProduto, int codProdutoBloqueado, String dataVigencia) {
        this.codigo = codigo;
        this.vendedor = vendedor;
        this.agrupamento = agrupamento;
        this.codFilial = codFilial;
        this.codProduto = codProduto;
        this.codProdutoBloqueado = codProdutoBloqueado;
        this.dataVigencia = dataVigencia;
    }

    /**
     * The table name is kept as a string constant, and nothing in this class reads it.
     */
    public static final String TABLE = "PARAM_AGRUP_VENDEDOR";
    /**
     * This id column name matches the codigo field, which the full constructor sets first.
     */
    public static final String ID = "CODIGO";

    public int codigo;
    public int vendedor;
    public int agrupamento;
    public int codFilial;
    public int codProduto;
    /**
     * A separate value from codProduto. Both are plain ints and both are 0 after the no-argument
     * constructor.
     */
    public int codProdutoBloqueado;
    /**
     * The only String among the instance fields. Comparing dates needs parsing, because string
     * order follows text, not time.
     */
    public String dataVigencia;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getVendedor() {
        return vendedor;
    }

    public void setVendedor(int vendedor) {
        this.vendedor = vendedor;
    }

    public int getAgrupamento() {
        return agrupamento;
    }

    public void setAgrupamento(int agrupamento) {
        this.agrupamento = agrupamento;
    }

    public int getCodFilial() {
        return codFilial;
    }

    public void setCodFilial(int codFilial) {
        this.codFilial = codFilial;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public int getCodProdutoBloqueado() {
        return codProdutoBloqueado;
    }

    public void setCodProdutoBloqueado(int codProdutoBloqueado) {
        this.codProdutoBloqueado = codProdutoBloqueado;
    }

    public String getDataVigencia() {
        return dataVigencia;
    }

    public void setDataVigencia(String dataVigencia) {
        this.dataVigencia = dataVigencia;
    }
}
