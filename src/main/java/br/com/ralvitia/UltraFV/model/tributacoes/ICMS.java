package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * ICMS de um item num estado.
 * ORIGEM: ICMS da operação própria, alíquota PER_ICMS da tributação.
 * DESTINO: ICMS à alíquota interna do destino, a do ST (PER_ST; PER_ST_EST_SIMPLES quando a filial
 * é do Simples Estadual e ele está informado).
 * Base = (valor do item sem desconto + IPI quando a classificação diz que o IPI é tributado)
 * reduzida pelo percentual de base do ICMS (PER_BASE_ICMS) quando informado; valor = base x alíquota.
 */
public class ICMS {

    private Tributacao tributacao;
    private ClassificacaoTributaria classificacaoTributaria;
    private Double percIcmsUF;
    private Double valorBase;
    private Double valor;

    public ICMS(Estado estado, Params params) {
        this.tributacao = params.getTributacao();
        this.classificacaoTributaria = params.getClassificacaoTributaria();

        if (estado == Estado.ORIGEM) {
            percIcmsUF = tributacao.getPercICMS();
        } else if (params.getSimplesEstadual() && tributacao.getPercStEstSimples() > 0) {
            percIcmsUF = tributacao.getPercStEstSimples();
        } else {
            percIcmsUF = tributacao.getPercST();
        }

        Double valorItem = params.getValorLiquido();
        if ("S".equals(classificacaoTributaria.getIdnIpiTributado())) {
            valorItem += params.getIpi().getValorArredondado();
        }
        valorBase = valorItem * Params.fatorBase(tributacao.getPercBaseICMS());
        valor = Params.arredonda(valorBase) * percIcmsUF / 100;
    }

    public Tributacao getTributacao() {
        return tributacao;
    }

    public ClassificacaoTributaria getClassificacaoTributaria() {
        return classificacaoTributaria;
    }

    public Double getPercIcmsUF() {
        return percIcmsUF;
    }

    public Double getValorBaseArredondado() {
        return Params.arredonda(valorBase);
    }

    public Double getValorArredondado() {
        return Params.arredonda(valor);
    }
}
