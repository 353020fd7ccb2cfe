/*
 * Stands in for org.ksoap2.serialization.SoapPrimitive of the ksoap2(-android) SOAP client, which
 * no registry serves under any coordinate. It is a small replacement written from the app's callers
 * (ConexaoWs/ConnectionWS, SincronizaPedidosConexaoWs, TabelasZIPConexaoWs), which cast
 * envelope.getResponse() to it and call toString(): a text value of the response, toString() being
 * the (unescaped) text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final String value;

    /**
     * Unlike ksoap2, this stub keeps namespace and name without exposing them.
     */
    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
