package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * ICMS por substituição tributária de um item.
 * Base ST = (valor do item sem desconto + IPI) x (1 + MVA/100), reduzida pelo percentual de base do ST
 * (PER_BASE_ST) quando informado; no ST de uso e consumo (IDN_ST_USO_CONSUMO = S) não se aplica a MVA.
 * ST = base ST x alíquota interna do destino - ICMS da operação própria, nunca negativo.
 * Sem ST quando a alíquota do ST é zero ou quando não há MVA (fora do uso e consumo).
 */
public class ST {

    private ICMS icmsOrigem;
    private ICMS icmsDestino;
    private Double valorBase = 0.0;
    private Double valor = 0.0;

    public ST(ICMS icmsOrigem, ICMS icmsDestino, Params params) {
        this.icmsOrigem = icmsOrigem;
        this.icmsDestino = icmsDestino;

        ClassificacaoTributaria ct = params.getClassificacaoTributaria();
        Double margem = ct.getMargemST();
        boolean usoConsumo = "S".equals(ct.getIdnUsoConsumo());
        Double aliquotaInterna = icmsDestino.getPercIcmsUF();

        if (aliquotaInterna > 0 && (margem > 0 || usoConsumo)) {
            Double valorItem = params.getValorLiquido() + params.getIpi().getValorArredondado();
            if (!usoConsumo) {
                valorItem = valorItem * (1 + margem / 100);
            }
            valorBase = Params.arredonda(valorItem * Params.fatorBase(params.getTributacao().getPercBaseST()));
            valor = Params.arredonda(Math.max(0.0, valorBase * aliquotaInterna / 100 - icmsOrigem.getValorArredondado()));
        }
    }

    public ICMS getIcmsOrigem() {
        return icmsOrigem;
    }

    public ICMS getIcmsDestino() {
        return icmsDestino;
    }

    public Double getValor() {
        return valor;
    }

    public Double getValorBase() {
        return valorBase;
    }
}
