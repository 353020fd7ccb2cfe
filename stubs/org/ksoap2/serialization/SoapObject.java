/*
 * Stands in for org.ksoap2.serialization.SoapObject of the ksoap2(-android) SOAP client, which no
 * registry serves under any coordinate. It is a small replacement written from the app's callers
 * (ConexaoWs/ConnectionWS, SincronizaPedidosConexaoWs, TabelasZIPConexaoWs): the request of a SOAP
 * call, a method name in a namespace with its properties in the order they were added. The
 * callers only build it; SoapSerializationEnvelope writes it.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property (String, Integer or null in the app). */
    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    int getPropertyCount() {
        return propertyNames.size();
    }

    String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    Object getProperty(int index) {
        return propertyValues.get(index);
    }
}
