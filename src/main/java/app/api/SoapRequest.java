package app.api;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * One call of a SOAP service: the method and its named arguments, in order.
 */
public class SoapRequest extends SoapObject {

    public SoapRequest(String namespace, String methodName) {
        super(namespace, methodName);
    }

    public SoapRequest addProperty(String name, String value) {
        return add(name, value, String.class);
    }

    public SoapRequest addProperty(String name, Integer value) {
        return add(name, value, Integer.class);
    }

    private SoapRequest add(String name, Object value, Object type) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        property.setType(type);
        addProperty(property);
        return this;
    }
}
