package br.com.ralvitia.UltraFV.model;

/**
 * One local setting row with a parameter name, its string value and a description. Only valor can
 * be read back, because parametro and descricao have setters but no getters here.
 */
public class ConfiguracaoLocal {

    private String parametro;
    private String valor;
    private String descricao;

    public ConfiguracaoLocal() {
    }

    public void setParametro(String parametro) {
        this.parametro = parametro;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
