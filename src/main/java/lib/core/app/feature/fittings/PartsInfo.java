package lib.core.app.feature.fittings;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The parts that the parts search page has picked, as its script returns them: the vehicle's
 * factory, series and year and the parts, each kept as the page gave it.
 */
public class PartsInfo {
    private String factory;
    private String series;
    private String yearname;
    private List<JsonObject> partsdata;

    public String getFactory() {
        return factory;
    }

    public String getSeries() {
        return series;
    }

    public String getYearname() {
        return yearname;
    }

    public List<JsonObject> getPartsdata() {
        return partsdata;
    }
}
