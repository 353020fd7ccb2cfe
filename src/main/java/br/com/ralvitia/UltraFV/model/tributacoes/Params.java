package br.com.ralvitia.UltraFV.model.tributacoes;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Dados de entrada do cálculo de impostos de um item do pedido: o valor bruto e o desconto do item,
 * a classificação tributária e a tributação encontradas para ele, se a filial é do Simples Estadual
 * e se o desconto reduz a base do IPI (parâmetro IPI_CONSIDERA_DESCONTO).
 * Percentuais como vêm do servidor (12.0 = 12%).
 */
public class Params {

    private Boolean simplesEstadual;
    private Boolean consideraDescontoIPI;
    private Double total;
    private Double desconto;
    private ClassificacaoTributaria classificacaoTributaria;
    private Tributacao tributacao;
    private IPI ipi;

    public Params(Boolean simplesEstadual, Boolean consideraDescontoIPI, Double total, Double desconto, ClassificacaoTributaria classificacaoTributaria, Tributacao tributacao) {
        this.simplesEstadual = simplesEstadual;
        this.consideraDescontoIPI = consideraDescontoIPI;
        this.total = total;
        this.desconto = desconto;
        this.classificacaoTributaria = classificacaoTributaria;
        this.tributacao = tributacao;
        this.ipi = new IPI(consideraDescontoIPI ? total - desconto : total, tributacao);
    }

    public Boolean getSimplesEstadual() {
        return simplesEstadual;
    }

    public ClassificacaoTributaria getClassificacaoTributaria() {
        return classificacaoTributaria;
    }

    public Tributacao getTributacao() {
        return tributacao;
    }

    public IPI getIpi() {
        return ipi;
    }

    // Valor do item já sem o desconto: é sobre ele que incidem o ICMS e o ST
    public Double getValorLiquido() {
        return total - desconto;
    }

    // Percentual de base (redução) informado: 0 é "não informado" (coluna vazia vem 0), base integral
    static double fatorBase(Double percBase) {
        return percBase != null && percBase > 0 ? percBase / 100 : 1.0;
    }

    // Valor monetário com 2 casas, arredondamento para cima a partir de meio centavo
    static Double arredonda(Double valor) {
        return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
