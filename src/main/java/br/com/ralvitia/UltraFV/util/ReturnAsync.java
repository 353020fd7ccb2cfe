package br.com.ralvitia.UltraFV.util;

/**
 * Retorno do web (GetImagem): protocolo gerado ou o motivo do erro
 */
public class ReturnAsync {

    private String nProt;
    private String xMotivo;

    public String getnProt() {
        return nProt;
    }

    public void setnProt(String nProt) {
        this.nProt = nProt;
    }

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }
}
