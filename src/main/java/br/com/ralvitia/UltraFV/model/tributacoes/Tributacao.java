/*
 * Holds one tax rule: a code, a description and a set of rates, each stored as a whole-number
 * percent such as 18.0. Each rate can be read raw or, through a getCalc accessor, as a fraction
 * ready to multiply against a price. Most fraction getters go through getCalc, which turns null or
 * non-positive rates into 0.0. The no-argument constructor leaves every rate at 0.0, while the
 * full constructor stores whatever it is given, nulls included.
 */
package br.com.ralvitia.UltraFV.model.tributacoes;

public class Tributacao {
    private Integer codigo;
    private String descricao;
    private Double percICMS = 0.0;
    private Double percST = 0.0;
    private Double percBaseST = 0.0;
    private Double percStEstSimples = 0.0;
    private Double percICMSEfetivo = 0.0;
    private Double percBaseICMS = 0.0;
    private Double percBaseIPI = 0.0;
    private Double percIPI = 0.0;

    public Tributacao() {
    }

    /**
     * The last argument, perIpi, fills the percIPI field that getPercIpi and getCalcPerIpi read.
     */
    public Tributacao(Integer codigo, String descricao, Double percICMS, Double percST, Double percBaseST, Double percStEstSimples, Double percICMSEfetivo, Double percBaseICMS, Double percBaseIPI, Double perIpi) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.percICMS = percICMS;
        this.percST = percST;
        this.percBaseST = percBaseST;
        this.percStEstSimples = percStEstSimples;
        this.percICMSEfetivo = percICMSEfetivo;
        this.percBaseICMS = percBaseICMS;
        this.percBaseIPI = percBaseIPI;
        this.percIPI = perIpi;
    }

    public Integer getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Returns percST as a fraction through getCalc, for example 12.0 gives 0.12.
     */
    public Double getCalcPercST() {
        return getCalc(percST);
    }

    public Double getPercST() {
        return percST;
    }

    public Double getPercBaseST() {
        return percBaseST;
    }

    public Double getCalcPercBaseST() {
        return getCalc(percBaseST);
    }

    public Double getPercBaseICMS() {
        return percBaseICMS;
    }

    public Double getCalcPercBaseICMS() {
        // Applies the same rule as getCalc, written inline: 10.0 gives 0.1, while null or 0.0
        // gives 0.0.
        return percBaseICMS != null && percBaseICMS>0 ? percBaseICMS / 100 : 0.0;
    }

    public Double getPercStEstSimples() {
        return percStEstSimples;
    }

    public Double getCalcPercStEstSimples() {
        // Divides directly, without the null and sign check of getCalc, so 7.0 gives 0.07 and -2.0
        // gives -0.02.
        return percStEstSimples / 100;
    }

    public Double getPercICMSEfetivo() {
        return percICMSEfetivo;
    }

    public Double getCalcPercICMSEfetivo() {
        return getCalc(percICMSEfetivo);
    }

    public Double getPercIpi() {
        return percIPI;
    }

    public Double getPercBaseIPI() {
        return percBaseIPI;
    }

    /**
     * Returns the IPI rate as a fraction, for example 5.0 gives 0.05.
     */
    public Double getCalcPerIpi() {
        return getCalc(percIPI);
    }

    public Double getPercICMS() {
        return percICMS;
    }

    @Override
    public String toString() {
        return "Tributacao{" +
                "codigo=" + codigo +
                ", descricao='" + descricao + '\'' +
                ", percST=" + percST +
                ", percBaseST=" + percBaseST +
                ", percStEstSimples=" + percStEstSimples +
                ", percICMSEfetivo=" + percICMSEfetivo +
                ", percBaseICMS=" + percBaseICMS +
                ", percBaseIPI=" + percBaseIPI +
                ", perIpi=" + percIPI +
                '}';
    }

    /**
     * Turns a percent into a fraction, with null, zero and negative all mapped to 0.0: 18.0 gives
     * 0.18, and -3.0 gives 0.0.
     */
    private Double getCalc(Double value) {
        return value != null && value>0 ? value / 100 : 0.0;
    }
}
