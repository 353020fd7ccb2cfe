/*
 * Price variation rule. Its filters are tabela, codGrupo, produtos and produtosClas, marca,
 * tipoParceiro, prazoMedio, forma, grupoFiscal, codConDrec, parceiro, filial and codCidade. It
 * also holds the preVariacao and preco strings, the operador code and the validity dates. The rule
 * is read-only after it is built, either by the full constructor or by Gson through field names.
 * getDataCriacaoAlteracao merges the two date fields, so callers need not know which one the
 * source filled.
 */
package br.com.ralvitia.UltraFV.model;

import com.google.gson.annotations.SerializedName;

public class PrecoVariacao {

    private int variacao;
    private int tabela;
    private int codGrupo;
    private int produtos;
    private int produtosClas;
    private String preVariacao;
    private String preco;
    private String dtaVigenciaIni;
    private String dtaVigenciaFim;
    private int operador;
    /**
     * dtaAlter has no getter of its own; it is read only as the fallback in
     * getDataCriacaoAlteracao.
     */
    private String dtaAlter;
    private String dscVariacao;
    private String marca;
    private int tipoParceiro;
    private int prazoMedio;
    private int forma;
    /**
     * Only grupoFiscal uses a different JSON key. Every other field is matched by its Java name,
     * such as "dtaAlter", so renaming a field changes the key Gson expects.
     */
    @SerializedName("grupo_fiscal")
    private int grupoFiscal;
    private int codConDrec;
    private String dataCriacaoAlteracao;
    private int parceiro;
    /**
     * filial is stored but has no getter in this class.
     */
    private int filial;
    private int codCidade;

    /**
     * Gson uses this constructor when it is present, so any field missing from the JSON stays 0 or
     * null.
     */
    public PrecoVariacao() {
    }

    /**
     * The arguments are positional, with runs of ints such as tipoParceiro, prazoMedio, forma,
     * grupoFiscal and codConDrec. A swapped pair still compiles, so keep the declared order.
     */
    public PrecoVariacao(int variacao, int tabela, int codGrupo, int produtos, int produtosClas, String preVariacao, String preco, String dtaVigenciaIni, String dtaVigenciaFim, int operador, String dtaAlter, String dscVariacao, String marca, int tipoParceiro, int prazoMedio, int forma, int grupoFiscal, int codConDrec, String dataCriacaoAlteracao, int parceiro, int filial, int codCidade) {
        this.variacao = variacao;
        this.tabela = tabela;
        this.codGrupo = codGrupo;
        this.produtos = produtos;
        this.produtosClas = produtosClas;
        this.preVariacao = preVariacao;
        this.preco = preco;
        this.dtaVigenciaIni = dtaVigenciaIni;
        this.dtaVigenciaFim = dtaVigenciaFim;
        this.operador = operador;
        this.dtaAlter = dtaAlter;
        this.dscVariacao = dscVariacao;
        this.marca = marca;
        this.tipoParceiro = tipoParceiro;
        this.prazoMedio = prazoMedio;
        this.forma = forma;
        this.grupoFiscal = grupoFiscal;
        this.codConDrec = codConDrec;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
        this.parceiro = parceiro;
        this.filial = filial;
        this.codCidade = codCidade;
    }

    public int getVariacao() {
        return variacao;
    }

    public int getTabela() {
        return tabela;
    }

    public int getCodGrupo() {
        return codGrupo;
    }

    public int getProdutos() {
        return produtos;
    }

    public int getProdutosClas() {
        return produtosClas;
    }

    public String getPreVariacao() {
        return preVariacao;
    }

    public String getPreco() {
        return preco;
    }

    public String getDtaVigenciaIni() {
        return dtaVigenciaIni;
    }

    public String getDtaVigenciaFim() {
        return dtaVigenciaFim;
    }

    public int getOperador() {
        return operador;
    }

    public String getDscVariacao() {
        return dscVariacao;
    }

    public String getMarca() {
        return marca;
    }

    public int getTipoParceiro() {
        return tipoParceiro;
    }

    public int getPrazoMedio() {
        return prazoMedio;
    }

    public int getForma() {
        return forma;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public int getCodConDrec() {
        return codConDrec;
    }

    /**
     * Data de alteração gravada em DTA_ALTER. O servidor envia a chave "dtaAlter"
     * (mesma chave do cadastro antigo); "dataCriacaoAlteracao" vale quando vier preenchida.
     */
    public String getDataCriacaoAlteracao() {
        // Only null triggers the fallback; any non-null value, even an empty one, is returned as
        // is. For example, JSON that carries only "dtaAlter" returns that value.
        return dataCriacaoAlteracao != null ? dataCriacaoAlteracao : dtaAlter;
    }

    public int getParceiro() {
        return parceiro;
    }

    public int getCodCidade() {
        return codCidade;
    }
}
