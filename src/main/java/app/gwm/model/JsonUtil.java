package app.gwm.model;

public class JsonUtil {
}
