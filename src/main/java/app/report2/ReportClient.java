package app.report2;


/*GEN*/
public class ReportClient {
    public static String RESULT_AVAILABLE;
    public static String RESULT_FAILED;
    public static String RESULT_UNAVAILABLE;

    public static class DataCallback {
    }

    public static class ResultCallback {
    }
}
