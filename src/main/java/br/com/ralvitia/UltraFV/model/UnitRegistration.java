/*
 * Mutable unit record of three Strings: unit code, description and the idnConsiderarVolume flag,
 * each null until its setter runs.
 */
package br.com.ralvitia.UltraFV.model;

public class UnitRegistration {

    private String unidade;
    /**
     * Public, so it can be read or set directly as well as through the accessors.
     */
    public String descricao;
    private String idnConsiderarVolume;

    public UnitRegistration() {
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getIdnConsiderarVolume() {
        return idnConsiderarVolume;
    }

    public void setIdnConsiderarVolume(String idnConsiderarVolume) {
        this.idnConsiderarVolume = idnConsiderarVolume;
    }
}
