package br.com.ralvitia.UltraFV.model;

/**
 * Justification entry with a code, a descricao and an ativo string, plus a cor flag used for list
 * selection. Only cor can change after construction, through setCor. The no-argument constructor
 * leaves cor false and the other fields 0 or null.
 */
public class Justificativa {

    private int codigo;
    private String descricao;
    private String ativo;
    // estado de seleção na lista (true = não selecionada); não vem do servidor nem é gravado
    private transient boolean cor;

    public Justificativa() {
    }

    public Justificativa(int codigo, String descricao, String ativo, boolean cor) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.ativo = ativo;
        this.cor = cor;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getAtivo() {
        return ativo;
    }

    public boolean isCor() {
        return cor;
    }

    public void setCor(boolean cor) {
        this.cor = cor;
    }
}
