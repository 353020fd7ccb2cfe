/*
 * Carries one attachment record between JSON and Java. Gson maps the upper-case key in each
 * SerializedName annotation onto its field. The no-argument constructor builds an empty object
 * that can be filled field by field, and the five-argument constructor sets all fields at once.
 */
package br.com.ralvitia.UltraFV.model;

import com.google.gson.annotations.SerializedName;

public class Anexo {

    /**
     * Gson reads and writes this field under the JSON key given here, not under the Java name.
     * Renaming the field keeps the JSON format, but changing the annotation string changes it.
     */
    @SerializedName("ANEXO_ID")
    public int anexoID;
    @SerializedName("ARQUIVO")
    public String arquivo;
    @SerializedName("CODPRODUTO")
    public int codProduto;
    @SerializedName("CODPRODUTO_CLAS")
    public int codProdutoClas;
    @SerializedName("CLASSIFICACAO")
    public String classificacao;

    public Anexo(){}

    public Anexo(int anexoID, String arquivo, int codProduto, int codProdutoClas, String classificacao) {
        this.anexoID = anexoID;
        this.arquivo = arquivo;
        this.codProduto = codProduto;
        this.codProdutoClas = codProdutoClas;
        this.classificacao = classificacao;
    }

    public int getAnexoID() {
        return anexoID;
    }

    public void setAnexoID(int anexoID) {
        this.anexoID = anexoID;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public int getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(int codProduto) {
        this.codProduto = codProduto;
    }

    public int getCodProdutoClas() {
        return codProdutoClas;
    }

    public void setCodProdutoClas(int codProdutoClas) {
        this.codProdutoClas = codProdutoClas;
    }

    public String getClassificacao() {
        return classificacao;
    }

    public void setClassificacao(String classificacao) {
        this.classificacao = classificacao;
    }
}
