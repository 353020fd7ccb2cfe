/*
 * Stands in for org.ksoap2.SoapEnvelope of the ksoap2(-android) SOAP client, which no registry
 * serves under any coordinate. It is a small replacement written from the app's callers
 * (ConexaoWs/ConnectionWS, SincronizaPedidosConexaoWs, TabelasZIPConexaoWs), with only the members
 * they use: the VER12 constant. It also writes the SOAP 1.2 envelope around the request body and
 * reads the SOAP 1.2 response envelope (Body and Fault); SoapSerializationEnvelope fills in the body.
 */
package org.ksoap2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SoapEnvelope {

    /** SOAP 1.2, the only version the app uses. */
    public static final int VER12 = 120;

    /** Namespace of the SOAP 1.2 envelope. */
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /**
     * The request message, UTF-8: a SOAP 1.2 envelope with an empty Header and the body written by
     * {@link #writeBody(StringBuilder)}. Prefixes as ksoap2 writes them: v (envelope), i (XSI),
     * d (XSD).
     */
    public byte[] createRequestData() {
        StringBuilder xml = new StringBuilder();
        xml.append("<v:Envelope xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV2003)
                .append("\"><v:Header /><v:Body>");
        writeBody(xml);
        xml.append("</v:Body></v:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Writes the content of the request Body. */
    protected void writeBody(StringBuilder xml) {
    }

    /**
     * Reads a response message. Returns false when the document is not a SOAP 1.2 envelope with a
     * Body. A SOAP 1.2 Fault in the Body is thrown as an IOException whose message is the Reason
     * text; otherwise the first element of the Body (or null) goes to {@link #readBody(Element)}.
     */
    public boolean parse(Document document) throws IOException {
        Element envelope = document.getDocumentElement();
        // A document that is not a SOAP 1.2 Envelope gives false here, where ksoap2's parse throws
        // on an unexpected envelope.
        if (!ENV2003.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
            return false;
        }
        Element body = childElement(envelope, ENV2003, "Body");
        if (body == null) {
            return false;
        }
        Element content = childElement(body, null, null);
        if (content != null && ENV2003.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
            // ksoap2 throws a SoapFault12, an IOException subclass with the parsed fault parts;
            // this stub throws a plain IOException carrying only the Reason text.
            throw new IOException(faultReason(content));
        }
        readBody(content);
        return true;
    }

    /** Reads the first element of the response Body (null when the Body is empty). */
    protected void readBody(Element content) {
    }

    /** The Reason text of a SOAP 1.2 Fault (the whole Fault text when it has no Reason/Text). */
    private static String faultReason(Element fault) {
        Element reason = childElement(fault, ENV2003, "Reason");
        Element text = reason == null ? null : childElement(reason, ENV2003, "Text");
        return text != null ? text.getTextContent() : fault.getTextContent().trim();
    }

    /**
     * The first child element of parent with that namespace and local name; a null namespace and
     * local name match any element.
     */
    protected static Element childElement(Element parent, String namespace, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE
                    && (namespace == null || namespace.equals(node.getNamespaceURI()))
                    && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }
}
