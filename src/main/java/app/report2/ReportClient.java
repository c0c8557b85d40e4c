package app.report2;

import app.caldevik.model.JingdongResult;
import core.net.exception.RequestException;

/*GEN*/
public class ReportClient {
    public static String RESULT_AVAILABLE;
    public static String RESULT_FAILED;
    public static String RESULT_UNAVAILABLE;

    public static class DataCallback {
    }

    public static class ResultCallback {
        public String ConfigStore;
        public String HttpRequestManager;
        public String Logger;
        public String NetworkUtils;

        public static class ConfigStore {
        }
        public static class HttpRequestManager {
        }
        public static class JingdongResult {
        }
        public static class QueryCallback {
        }
        public static class RequestException {
        }
    }

    /*FILL*/ public void request(String arg0, String arg1, ResultCallback arg2) {
        // client.request(serial, vin, cb);
    }
}
