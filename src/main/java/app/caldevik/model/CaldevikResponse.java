package app.caldevik.model;

import java.util.List;

/**
 * The answer to a year-id (bmId) query by VIN: the service's message and its result, whose code 0
 * carries the year ids and the vehicle's auto code.
 */
public class CaldevikResponse {
    private String message;
    private CaldevikResult result;

    public String getMessage() {
        return message;
    }

    public CaldevikResult getCaldevikResult() {
        return result;
    }

    public static class CaldevikResult {
        private int code;
        private List<String> bmIds;
        private String autoCode;

        public int getCode() {
            return code;
        }

        public List<String> getBmIds() {
            return bmIds;
        }

        public String getAutoCode() {
            return autoCode;
        }
    }
}
