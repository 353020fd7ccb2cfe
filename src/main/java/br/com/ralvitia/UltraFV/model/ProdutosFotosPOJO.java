/*
 * Pairs a product code and class, the same two-part key ProdutoPocket uses, with a URL string, as
 * a plain mutable holder.
 */
package br.com.ralvitia.UltraFV.model;

@SuppressWarnings("unused")
public class ProdutosFotosPOJO {

    public int codigo;
    public int codigoClass;
    public String url;

    public ProdutosFotosPOJO() {
    }

    public ProdutosFotosPOJO(int codigo, int codigoClass, String url) {
        this.codigo = codigo;
        this.codigoClass = codigoClass;
        this.url = url;
    }


    public int getCodigo() {
        return codigo;
    }

    /**
     * The parameter is named codProduto, but it writes the codigo field.
     */
    public void setCodigo(int codProduto) {
        this.codigo = codProduto;
    }

    public int getCodigoClass() {
        return codigoClass;
    }

    public void setCodigoClass(int codigoClass) {
        this.codigoClass = codigoClass;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
