/*
 * Posts the envelope through HttpURLConnection and parses the answer with kDOM into plain
 * SoapObject trees; unlike ksoap2, it writes no xsi type attributes for the properties sent and
 * keeps no request or response dump.
 */
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for ksoap2's HTTP transport (served by no registry): posts the envelope as SOAP 1.1 XML to the
 * URL and reads the answer back into it: header elements into headerIn, the body's element into bodyIn (its
 * child elements become properties, text as strings, nested elements as SoapObjects), a Fault as a SoapFault. */
public class HttpTransportSE {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final String url;
    public final int timeout;
    /** When set, the XML sent and received goes to the log. */
    public boolean debug;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = write(envelope);
        // With debug set, the XML goes to the log here, whereas ksoap2 keeps it in the requestDump
        // and responseDump fields, which this stub does not have.
        if (debug) {
            Log.d("HttpTransportSE", url + " <- " + new String(request, StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        connection.disconnect();
        if (debug) {
            Log.d("HttpTransportSE", url + " -> " + status + " " + new String(answer, StandardCharsets.UTF_8));
        }
        try {
            read(answer, envelope);
        } catch (XmlPullParserException e) {
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + url); // an error page, no envelope
            }
            throw e;
        }
    }

    public static byte[] write(SoapSerializationEnvelope envelope) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(bytes, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Header");
        if (envelope.headerOut != null) {
            for (Element header : envelope.headerOut) {
                header.write(xml);
            }
        }
        xml.endTag(ENV, "Header");
        xml.startTag(ENV, "Body");
        if (envelope.bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) envelope.bodyOut;
            xml.setPrefix("n0", body.namespace);
            xml.startTag(body.namespace, body.name);
            writeProperties(xml, body);
            xml.endTag(body.namespace, body.name);
        }
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
        return bytes.toByteArray();
    }

    public static void writeProperties(KXmlSerializer xml, SoapObject object) throws IOException {
        for (PropertyInfo property : object.properties) {
            xml.startTag("", property.name);
            if (property.value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) property.value);
            } else if (property.value != null) {
                xml.text(String.valueOf(property.value));
            }
            xml.endTag("", property.name);
        }
    }

    public static void read(byte[] answer, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(answer), null);
        Document document = new Document();
        document.parse(parser);
        Element root = document.getRootElement();
        List<Element> headers = new ArrayList<Element>();
        envelope.bodyIn = null;
        for (Element part : elements(root)) {
            if ("Header".equals(part.getName())) {
                headers.addAll(elements(part));
            } else if ("Body".equals(part.getName()) && !elements(part).isEmpty()) {
                Element body = elements(part).get(0);
                envelope.bodyIn = "Fault".equals(body.getName())
                        ? new SoapFault(text(body, "faultcode"), text(body, "faultstring"))
                        : toSoapObject(body);
            }
        }
        envelope.headerIn = headers.toArray(new Element[0]);
    }

    public static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespace(), element.getName());
        for (Element child : elements(element)) {
            PropertyInfo property = new PropertyInfo();
            property.setName(child.getName());
            // Leaf text becomes a plain String here, whereas ksoap2 gives such values as
            // SoapPrimitive, so code that casts a result to SoapPrimitive fails against this stub.
            property.setValue(elements(child).isEmpty() ? text(child) : toSoapObject(child));
            property.setType(property.value instanceof String ? String.class : SoapObject.class);
            object.addProperty(property);
        }
        return object;
    }

    /** The child elements, in order (text between them left out). */
    public static List<Element> elements(Node node) {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getType(i) == Node.ELEMENT) {
                list.add(node.getElement(i));
            }
        }
        return list;
    }

    public static String text(Node node) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.isText(i)) {
                text.append(node.getText(i));
            }
        }
        return text.toString();
    }

    /** The text of the first child element of that name, "" when there is none. */
    public static String text(Element element, String name) {
        for (Element child : elements(element)) {
            if (name.equals(child.getName())) {
                return text(child);
            }
        }
        return "";
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
