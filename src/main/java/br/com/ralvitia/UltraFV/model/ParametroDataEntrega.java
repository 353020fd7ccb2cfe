/*
 * Holds one set of delivery-date parameters as a plain mutable record: a code, a seller code,
 * three dates kept as strings and a piece-count limit. The fields are public and also have getters
 * and setters, so both paths read and write the same value.
 */
package br.com.ralvitia.UltraFV.model;

public class ParametroDataEntrega {

    public int codigo;
    public int codigoVendedor;
    public String dataDigitacao;
    public String dataEntregaInicial;
    public String dataEntregaFinal;
    public int qtdLimitePecas;

    /**
     * The no-argument constructor leaves the int fields at 0 and the three date strings null until
     * they are set.
     */
    public ParametroDataEntrega() {
    }

    /**
     * Copies each argument straight into its field. The dates are kept as given, with no parsing
     * or format check, and the piece limit is not validated.
     */
    public ParametroDataEntrega(int codigo, int codigoVendedor, String dataDigitacao, String dataEntregaInicial, String dataEntregaFinal, int qtdLimitePecas) {
        this.codigo = codigo;
        this.codigoVendedor = codigoVendedor;
        this.dataDigitacao = dataDigitacao;
        this.dataEntregaInicial = dataEntregaInicial;
        this.dataEntregaFinal = dataEntregaFinal;
        this.qtdLimitePecas = qtdLimitePecas;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigoVendedor() {
        return codigoVendedor;
    }

    public void setCodigoVendedor(int codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    public String getDataDigitacao() {
        return dataDigitacao;
    }

    public void setDataDigitacao(String dataDigitacao) {
        this.dataDigitacao = dataDigitacao;
    }

    public String getDataEntregaInicial() {
        return dataEntregaInicial;
    }

    public void setDataEntregaInicial(String dataEntregaInicial) {
        this.dataEntregaInicial = dataEntregaInicial;
    }

    public String getDataEntregaFinal() {
        return dataEntregaFinal;
    }

    public void setDataEntregaFinal(String dataEntregaFinal) {
        this.dataEntregaFinal = dataEntregaFinal;
    }

    public int getQtdLimitePecas() {
        return qtdLimitePecas;
    }

    public void setQtdLimitePecas(int qtdLimitePecas) {
        this.qtdLimitePecas = qtdLimitePecas;
    }
}
