/*
 * Holds one grouping record as plain data: a numeric code, a description, a level number and a
 * date kept as text. Each value can be read or written through its public field or through the
 * getter and setter, and no path checks it.
 */
package br.com.ralvitia.UltraFV.model;

public class Agrupamento {

    public Agrupamento(){

    }

    /**
     * Copies each argument straight into its field. The date stays a raw string, so this class
     * checks no format.
     */
    public Agrupamento(int codGrupo, String dscGrupo, int nivel, String dataCriacaoAlteracao) {
        this.codGrupo = codGrupo;
        this.dscGrupo = dscGrupo;
        this.nivel = nivel;
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

    public int codGrupo;
    public String dscGrupo;
    public int nivel;
    public String dataCriacaoAlteracao;

    public int getCodGrupo() {
        return codGrupo;
    }

    public void setCodGrupo(int codGrupo) {
        this.codGrupo = codGrupo;
    }

    public String getDscGrupo() {
        return dscGrupo;
    }

    public void setDscGrupo(String dscGrupo) {
        this.dscGrupo = dscGrupo;
    }

    public int getNivel() {
        return nivel;
    }

    public void setNivel(int nivel) {
        this.nivel = nivel;
    }

    public String getDataCriacaoAlteracao() {
        return dataCriacaoAlteracao;
    }

    public void setDataCriacaoAlteracao(String dataCriacaoAlteracao) {
        this.dataCriacaoAlteracao = dataCriacaoAlteracao;
    }

}
