/*
 * Stands in for org.ksoap2.serialization.SoapSerializationEnvelope of the ksoap2(-android) SOAP
 * client, which no registry serves under any coordinate. It is a small replacement written from the
 * app's callers (ConexaoWs/ConnectionWS, SincronizaPedidosConexaoWs, TabelasZIPConexaoWs), with
 * only the members they use.
 *
 * Request body: the method element named after the SoapObject, in its namespace (default xmlns),
 * and one child element per property in that namespace: a String (or other value) as
 * i:type="d:string", an Integer as i:type="d:int", the value XML-escaped; null as an empty element
 * with i:nil="true".
 *
 * Response: getResponse() is the first child (the {M}Result) of the {M}Response element:
 * - a SoapPrimitive whose toString() is its unescaped text;
 * - null when there is no response element, no Result, or the Result has xsi:nil="true";
 * - an empty Result element gives a SoapPrimitive with the empty text "" (the app's Gson parsing
 *   treats "" like null), not ksoap2's old "anyType{}".
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET (ASMX) style: properties in the method's namespace. The app always sets it; it is the only format written. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The result of the last call (the same object on every call of this method). */
    public Object getResponse() {
        return response;
    }

    @Override
    protected void writeBody(StringBuilder xml) {
        xml.append('<').append(bodyOut.getName())
                .append(" xmlns=\"").append(escape(bodyOut.getNamespace()).replace("\"", "&quot;")).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String name = bodyOut.getPropertyName(i);
            Object value = bodyOut.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\" />");
            } else {
                // Long and Boolean values are typed d:string here, where ksoap2 marks them d:long
                // and d:boolean.
                xml.append('<').append(name)
                        .append(" i:type=\"d:").append(value instanceof Integer ? "int" : "string").append("\">")
                        .append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(bodyOut.getName()).append('>');
    }

    @Override
    protected void readBody(Element content) {
        response = null;
        // Only the first Result element is read, where ksoap2's getResponse returns a Vector when
        // the Response holds several.
        Element result = content == null ? null : childElement(content, null, null);
        if (result == null) {
            return;
        }
        String nil = result.getAttributeNS(XSI, "nil");
        if ("true".equals(nil) || "1".equals(nil)) {
            return;
        }
        response = new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
    }

    /** XML-escapes text (a carriage return as &#13; so that it survives parsing). */
    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '\r':
                    escaped.append("&#13;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
