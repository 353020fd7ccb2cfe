/*
 * Deleted-attachment entry exchanged as JSON through Gson. It pairs its own id with an anexoID and
 * a date kept as text.
 */
package br.com.ralvitia.UltraFV.model;

import com.google.gson.annotations.SerializedName;

public class AnexoExcluido {

    /**
     * The key "ID" fills this field, while "ANEXO_ID" fills the next one. Both are plain ints, so
     * the two ids can be swapped without any error.
     */
    @SerializedName("ID")
    public int id;
    @SerializedName("ANEXO_ID")
    public int anexoID;
    @SerializedName("DATA_CRIACAO_ALTERACAO")
    public String dataCriacaoAlteracao;

    public AnexoExcluido(){}

    public AnexoExcluido(int id, int anexoID, String dataCriacaoAlteracao) {
        this.id = id;
        this.anexoID = anexoID;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnexoID() {
        return anexoID;
    }

    public void setAnexoID(int anexoID) {
        this.anexoID = anexoID;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }
}
