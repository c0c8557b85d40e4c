package core.data.json;

import core.net.exception.RequestException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The app's JSON mapper (Jackson 1): unknown fields are skipped, a single value is read as a list of one,
 * and null fields are not written.
 * Parse and write failures become RequestExceptions.
 */
public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();
    private final ObjectMapper objectMapper = new ObjectMapper();

    private JsonParser() {
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // a SOAP answer's list of one element arrives as a single object
        objectMapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        objectMapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    }

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public String toJson(Object object) throws RequestException {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new RequestException("toJson: " + e.getMessage(), e);
        }
    }

    public <T> T fromJson(String json, Class<T> clazz) throws RequestException {
        try {
            return objectMapper.readValue(json, clazz);
        } catch (Exception e) {
            throw new RequestException("fromJson " + clazz.getSimpleName() + ": " + e.getMessage(), e);
        }
    }
}
