package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A SOAP 1.1 web service of the stand-in for the app's servers: reads the operation and its arguments from the
 * envelope it is posted and answers an envelope whose operationResponse holds one "return" element made from
 * the JSON answer of {@link #answer} (an array as repeated elements of its name). A body that is no envelope
 * gets a SOAP fault. */
public abstract class SoapRoute implements AppServer.Route {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The answer of an operation to its arguments: at least "code" and "msg". */
    public abstract JSONObject answer(String operation, Map<String, String> args) throws Exception;

    @Override
    public AppServer.Response handle(AppServer.Request request) throws Exception {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.body)).getDocumentElement();
            call = child(child(root, "Body"), null);
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            return envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>no SOAP call</faultstring></soap:Fault>", 500);
        }
        Map<String, String> args = new LinkedHashMap<String, String>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                args.put(n.getLocalName(), n.getTextContent());
            }
        }
        String op = call.getLocalName();
        StringBuilder xml = new StringBuilder("<ns:").append(op).append("Response xmlns:ns=\"").append(call.getNamespaceURI()).append("\">");
        write(xml, "return", answer(op, args));
        return envelope(xml.append("</ns:").append(op).append("Response>").toString(), 200);
    }

    public static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    public static void write(StringBuilder xml, String name, Object value) {
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                write(xml, name, ((JSONArray) value).opt(i));
            }
            return;
        }
        xml.append('<').append(name).append('>');
        if (value instanceof JSONObject) {
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                write(xml, key, ((JSONObject) value).opt(key));
            }
        } else {
            xml.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        xml.append("</").append(name).append('>');
    }

    public static AppServer.Response envelope(String body, int status) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>";
        return new AppServer.Response(status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The entries of list under each of the comma-separated keys (an unknown key adds none). */
    public static JSONArray collect(JSONObject lists, String keys) throws org.json.JSONException {
        JSONArray all = new JSONArray();
        for (String key : keys == null ? new String[0] : keys.split(",")) {
            JSONArray list = lists.optJSONArray(key.trim());
            for (int i = 0; list != null && i < list.length(); i++) {
                all.put(list.get(i));
            }
        }
        return all;
    }
}
