package app.util2;


/*GEN*/
public class DiagLog {


    /*FILL*/ public static void debug(String arg0, String arg1) {
        // DiagLog.debug("", "" + freezeModelData); | DiagLog.debug(TAG, "getPostResponse..params=" + params + "---url=" + url);
    }

    /*FILL*/ public static void info(String arg0, String arg1) {
        // DiagLog.info( | DiagLog.info("download", "download failed.......");
    }

    /*FILL*/ public static void log(String arg0, String arg1) {
        // DiagLog.log("JD", "getAutoCodeByVin VIN: " + vin); | DiagLog.log("JD", "getVINInfoFromVINDAO VIN: " + vin);
    }

    /*FILL*/ public static void record(String arg0, String arg1) {
        // DiagLog.record("htt", "getHttDataStreamInfoJson=" + datastreamJson); | DiagLog.record("htt", "getHttDtcInfoJson=" + faultCodeJson);
    }

    /*FILL*/ public static void write(String arg0, String arg1) {
        // DiagLog.write("TRC", "获取到VIN码的广播 VIN: " + vin);
    }
}
