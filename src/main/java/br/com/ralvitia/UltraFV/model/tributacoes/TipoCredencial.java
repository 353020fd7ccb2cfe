/*
 * Holds one credential type for a product, set once through the constructor and read back through
 * getters.
 */
package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * Tipo de credencial tributária de um produto (TIPOS_CREDENCIAIS).
 */
public class TipoCredencial {

    private int produto;
    private String tipoCredencial;

    /**
     * Leaves produto at 0 and tipoCredencial null, and no setter exists to fill them in
     * afterwards.
     */
    public TipoCredencial() {
    }

    public TipoCredencial(int produto, String tipoCredencial) {
        this.produto = produto;
        this.tipoCredencial = tipoCredencial;
    }

    public int getProduto() {
        return produto;
    }

    public String getTipoCredencial() {
        return tipoCredencial;
    }
}
