package lib.core.app.module.beimai.fault;

import com.google.gson.Gson;

/**
 * Vehicle data handed to the parts search page with a fault.
 */
public class FaultData {

    /** One vehicle: brand, series, model, year and engine; its text form is its JSON. */
    public static class FaultItem {
        public String brand;
        public String series;
        public String model;
        public String year;
        public String engine;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
