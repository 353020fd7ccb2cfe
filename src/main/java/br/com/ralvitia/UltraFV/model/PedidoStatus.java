/*
 * Pairs an order code with its status, both strings that stay null until set, and the class has
 * only the default constructor.
 */
package br.com.ralvitia.UltraFV.model;

public class PedidoStatus {

    private String codigoPedido;
    private String status;

    public String getCodigoPedido() {
        return codigoPedido;
    }

    public void setCodigoPedido(String codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
