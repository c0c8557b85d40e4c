package app.core.http;

import org.ksoap2.transport.HttpTransportSE;

/**
 * The SOAP transport of one service URL with its timeout in milliseconds.
 */
public class RequestConfig extends HttpTransportSE {
    public RequestConfig(String url, int timeout) {
        super(url, timeout);
    }
}
