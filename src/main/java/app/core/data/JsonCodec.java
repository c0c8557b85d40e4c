package app.core.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Arrays;
import java.util.List;

/**
 * SOAP answers as JSON text: each property of a SoapObject becomes a member (a nested SoapObject an
 * object, anything else its text); a name that occurs more than once becomes an array.
 */
public class JsonCodec {
    private static final JsonCodec INSTANCE = new JsonCodec();

    public static JsonCodec getInstance() {
        return INSTANCE;
    }

    public String soapToJson(SoapObject soap) {
        try {
            return toJson(soap, null).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * As soapToJson, but the properties named in arrayNames (such as "productDTOs") are always arrays,
     * also when the answer holds only one of them. The bean class is the target of the text.
     */
    public String soapToJsonArray(SoapObject soap, Class<?> beanClass, String... arrayNames) {
        try {
            return toJson(soap, Arrays.asList(arrayNames)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static JSONObject toJson(SoapObject soap, List<String> arrayNames) throws JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i < soap.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            soap.getPropertyInfo(i, info);
            Object value = soap.getProperty(i);
            Object converted = value instanceof SoapObject ? toJson((SoapObject) value, arrayNames) : String.valueOf(value);
            String name = info.getName();
            if (json.has(name) || (arrayNames != null && arrayNames.contains(name))) {
                Object existing = json.opt(name);
                JSONArray array = existing instanceof JSONArray ? (JSONArray) existing : new JSONArray();
                if (existing != null && !(existing instanceof JSONArray)) {
                    array.put(existing);
                }
                array.put(converted);
                json.put(name, array);
            } else {
                json.put(name, converted);
            }
        }
        return json;
    }
}
