package app.api;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The body of one SOAP call to the app's web services: the operation name in the services'
 * namespace, with its arguments in the order they are added.
 */
public class SoapRequest extends SoapObject {
    /** The target namespace of the app's SOAP services. */
    public static final String NAMESPACE = "http://service.example/";

    public SoapRequest(String methodName) {
        super(NAMESPACE, methodName);
    }

    /** Adds an argument; its type is that of the value (String for null). */
    public SoapRequest addProperty(String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        property.setType(value == null ? String.class : value.getClass());
        addProperty(property);
        return this;
    }
}
