package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * IPI de um item: base = valor do item (sem o desconto quando IPI_CONSIDERA_DESCONTO = S)
 * reduzida pelo percentual de base do IPI (PER_BASE_IPI) quando informado; valor = base x PER_IPI.
 */
public class IPI {

    private Double valorBase;
    private Double percIpi;
    private Double valor;

    public IPI(Double valorItem, Tributacao tributacao) {
        this.percIpi = tributacao.getPercIpi();
        this.valorBase = valorItem * Params.fatorBase(tributacao.getPercBaseIPI());
        this.valor = Params.arredonda(valorBase) * percIpi / 100;
    }

    public Double getValor() {
        return valor;
    }

    public Double getValorArredondado() {
        return Params.arredonda(valor);
    }

    public Double getValorBase() {
        return Params.arredonda(valorBase);
    }

    public Double getPercIpi() {
        return percIpi;
    }
}
