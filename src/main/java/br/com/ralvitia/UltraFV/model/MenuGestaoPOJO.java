/*
 * Holds one menu entry as plain data: a code, an int for its image, display text and a selection
 * string. All four are public and have matching getters and setters.
 */
package br.com.ralvitia.UltraFV.model;

public class MenuGestaoPOJO {

    public MenuGestaoPOJO() {

    }

    public MenuGestaoPOJO(int codigo, int imagemMenu, String textMenu, String selectMenu) {
        this.codigo = codigo;
        this.imagemMenu = imagemMenu;
        this.textMenu = textMenu;
        this.selectMenu = selectMenu;
    }

    public int codigo;
    /**
     * An int rather than an object, so it holds whatever numeric image reference the caller
     * supplies, and 0 by default.
     */
    public int imagemMenu;
    public String textMenu;
    public String selectMenu;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public int getImagemMenu() {
        return imagemMenu;
    }

    public void setImagemMenu(int imagemMenu) {
        this.imagemMenu = imagemMenu;
    }

    public String getTextMenu() {
        return textMenu;
    }

    public void setTextMenu(String textMenu) {
        this.textMenu = textMenu;
    }

    public String getSelectMenu() {
        return selectMenu;
    }

    public void setSelectMenu(String selectMenu) {
        this.selectMenu = selectMenu;
    }
}
