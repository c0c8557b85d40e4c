package app.dos.request;

/**
 * How a DiagnosticOnline request is answered: the signed URLs only, or the URLs opened in a web view.
 * Requests of any other type are sent and their response is returned.
 */
public enum RequestType {
    URL_ONLY("urlOnly"),
    URL_WEB_VIEW("urlWebView");

    private final String requestType;

    RequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }
}
