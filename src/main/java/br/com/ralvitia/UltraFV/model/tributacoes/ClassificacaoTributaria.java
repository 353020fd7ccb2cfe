package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * Regra de classificação tributária (CLASSIFICACAO_TRIBUTARIA): para um grupo fiscal, operação,
 * UF de emitente/destino, tipo de pessoa, regime estadual e credencial, indica a tributação a usar,
 * a margem (MVA) e a carga média do ST e os indicadores de IPI e de uso e consumo.
 * Percentuais como vêm do servidor (40.0 = 40%).
 */
public class ClassificacaoTributaria {

    private int sequencia;
    private Integer tributacao;
    private int grupoFiscal;
    private int operacao;
    private int filialEmitente;
    private String regimeEstadual;
    private String ufEmitente;
    private String ufDestino;
    private String pessoaFj;
    private Double percCtmST = 0.0;
    private Double margemST = 0.0;
    // "S": ST de uso e consumo (diferencial de alíquota, sem MVA)
    private String idnUsoConsumo;
    // "S": o valor do IPI integra a base do ICMS próprio
    private String idnIpiTributado;
    private String tipoCredencial;
    private String idnCadPro;

    public ClassificacaoTributaria() {
    }

    public ClassificacaoTributaria(int sequencia, int tributacao, int grupoFiscal, int operacao, int filialEmitente, String regimeEstadual, String ufEmitente, String ufDestino, double percCtmST, double margemST, String idnUsoConsumo, String idnIpiTributado, String tipoCredencial, String idnCadPro) {
        this.sequencia = sequencia;
        this.tributacao = tributacao;
        this.grupoFiscal = grupoFiscal;
        this.operacao = operacao;
        this.filialEmitente = filialEmitente;
        this.regimeEstadual = regimeEstadual;
        this.ufEmitente = ufEmitente;
        this.ufDestino = ufDestino;
        this.percCtmST = percCtmST;
        this.margemST = margemST;
        this.idnUsoConsumo = idnUsoConsumo;
        this.idnIpiTributado = idnIpiTributado;
        this.tipoCredencial = tipoCredencial;
        this.idnCadPro = idnCadPro;
    }

    public int getSequencia() {
        return sequencia;
    }

    public Integer getTributacao() {
        return tributacao;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public int getOperacao() {
        return operacao;
    }

    public int getFilialEmitente() {
        return filialEmitente;
    }

    public String getRegimeEstadual() {
        return regimeEstadual;
    }

    public String getUfEmitente() {
        return ufEmitente;
    }

    public String getUfDestino() {
        return ufDestino;
    }

    public String getPessoaFj() {
        return pessoaFj;
    }

    public Double getPercCtmST() {
        return percCtmST;
    }

    public Double getMargemST() {
        return margemST;
    }

    public String getIdnUsoConsumo() {
        return idnUsoConsumo;
    }

    public String getIdnIpiTributado() {
        return idnIpiTributado;
    }

    public String getTipoCredencial() {
        return tipoCredencial;
    }

    public String getIdnCadPro() {
        return idnCadPro;
    }
}
