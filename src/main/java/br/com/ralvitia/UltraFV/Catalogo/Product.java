/*
 * Serializable record for one catalog product row: codes, names, unit, price text, image path,
 * fiscal group, brand and three grouping levels, each with a plain getter and setter. Being
 * Serializable lets MyAdapter put a list of these into a Bundle for ProductDetailActivity.
 */
package br.com.ralvitia.UltraFV.Catalogo;

import java.io.Serializable;

public class Product implements Serializable {

    private int codProduto;
    /**
     * Classification code; the detail screen shows it after the product code as
     * "product/classification".
     */
    private int codProdutoClas;
    private String nome;
    private String nomeClas;
    private String unidadeMedida;
    /**
     * Stored as text; the detail screen does not read this field but computes its price through
     * PriceProduct.
     */
    private String preco;
    /**
     * Location handed to ImageResizerService.loadImage in the grid and on the detail page.
     */
    private String pathImage;
    private int grupoFiscal;
    private String marca;
    private int codGrupoNivel1;
    private int codGrupoNivel2;
    private int codGrupoNivel3;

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

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getNomeClas() {
        return nomeClas;
    }

    public void setNomeClas(String nomeClas) {
        this.nomeClas = nomeClas;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getPreco() {
        return preco;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public String getPathImage() {
        return pathImage;
    }

    public void setPathImage(String pathImage) {
        this.pathImage = pathImage;
    }

    public int getGrupoFiscal() {
        return grupoFiscal;
    }

    public void setGrupoFiscal(int grupoFiscal) {
        this.grupoFiscal = grupoFiscal;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public int getCodGrupoNivel1() {
        return codGrupoNivel1;
    }

    public void setCodGrupoNivel1(int codGrupoNivel1) {
        this.codGrupoNivel1 = codGrupoNivel1;
    }

    public int getCodGrupoNivel2() {
        return codGrupoNivel2;
    }

    public void setCodGrupoNivel2(int codGrupoNivel2) {
        this.codGrupoNivel2 = codGrupoNivel2;
    }

    public int getCodGrupoNivel3() {
        return codGrupoNivel3;
    }

    public void setCodGrupoNivel3(int codGrupoNivel3) {
        this.codGrupoNivel3 = codGrupoNivel3;
    }
}
