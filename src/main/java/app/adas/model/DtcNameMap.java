package app.adas.model;

import java.util.HashMap;
import java.util.Map;

/** Translated names of fault codes and data streams, keyed by the text the diagnosis sent. */
public class DtcNameMap {
    public Map<String, String> map = new HashMap<String, String>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
