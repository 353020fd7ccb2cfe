/*
 * Data holder for one grid cell of a product, identified by codigo and codigoClass with its linha
 * and coluna labels. The constructor fixes the catalog side: ids, precoTabela, photo, group codes,
 * grupoFiscal, marca, undMedida, idnPrecoPromocional and descricaoClass. The order-entry values
 * preco, quantidade, valor, desconto, valorDesconto, total and peso, plus descricao, can be
 * replaced through setters. Money and quantity values are strings, so callers parse and format
 * them. Nothing here computes total from quantity and price.
 */
package br.com.ralvitia.UltraFV.model;

/**
 * Item da grade (linha x coluna) de um produto, com os valores digitados no pedido.
 */
public class LinhaColunaPOJO {

    private int id;
    private int codigo;
    private int codigoClass;
    /**
     * precoTabela is fixed at construction while preco can be overwritten through setPreco, so the
     * two may differ.
     */
    private String precoTabela;
    private String preco;
    private String coluna;
    private String linha;
    private String foto;
    private String descricao;
    private String quantidade;
    private String valor;
    private String desconto;
    private String valorDesconto;
    private String total;
    private int codGrupoNivel1;
    private int codGrupoNivel2;
    private int codGrupoNivel3;
    private int grupoFiscal;
    private String marca;
    private String undMedida;
    /**
     * idnPrecoPromocional is public as well as having a getter, so any code can change it directly
     * even though it has no setter.
     */
    public String idnPrecoPromocional;
    private String descricaoClass;
    private String peso;

    /**
     * Leaves every String null and every int 0.
     */
    public LinhaColunaPOJO() {
    }

    /**
     * The arguments are positional and many of them are Strings in a row. Swapping two of them,
     * such as valor and total, still compiles, so pass them in the declared field order.
     */
    public LinhaColunaPOJO(int id, int codigo, int codigoClass, String precoTabela, String preco, String coluna, String linha, String foto, String descricao, String quantidade, String valor, String desconto, String valorDesconto, String total, int codGrupoNivel1, int codGrupoNivel2, int codGrupoNivel3, int grupoFiscal, String marca, String undMedida, String idnPrecoPromocional, String descricaoClass, String peso) {
        this.id = id;
        this.codigo = codigo;
        this.codigoClass = codigoClass;
        this.precoTabela = precoTabela;
        this.preco = preco;
        this.coluna = coluna;
        this.linha = linha;
        this.foto = foto;
        this.descricao = descricao;
        this.quantidade = quantidade;
        this.valor = valor;
        this.desconto = desconto;
        this.valorDesconto = valorDesconto;
        this.total = total;
        this.codGrupoNivel1 = codGrupoNivel1;
        this.codGrupoNivel2 = codGrupoNivel2;
        this.codGrupoNivel3 = codGrupoNivel3;
        this.grupoFiscal = grupoFiscal;
        this.marca = marca;
        this.undMedida = undMedida;
        this.idnPrecoPromocional = idnPrecoPromocional;
        this.descricaoClass = descricaoClass;
        this.peso = peso;
    }

    public int getId() {
        return id;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getCodigoClass() {
        return codigoClass;
    }

    public String getPrecoTabela() {
        return precoTabela;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public String getColuna() {
        return coluna;
    }

    public String getLinha() {
        return linha;
    }

    public String getFoto() {
        return foto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDesconto() {
        return desconto;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public String getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(String valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getCodGrupoNivel1() {
        return codGrupoNivel1;
    }

    public int getCodGrupoNivel2() {
        return codGrupoNivel2;
    }

    public int getCodGrupoNivel3() {
        return codGrupoNivel3;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public String getMarca() {
        return marca;
    }

    public String getUndMedida() {
        return undMedida;
    }

    public String getIdnPrecoPromocional() {
        return idnPrecoPromocional;
    }

    public String getDescricaoClass() {
        return descricaoClass;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }
}
