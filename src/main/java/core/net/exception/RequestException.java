package core.net.exception;

/**
 * A failed server request: the code (the server's or an HTTP status, 0 when unknown) and the message
 * that callers show or log.
 */
public class RequestException extends Exception {
    private final int code;

    public RequestException() {
        this(0, null);
    }

    public RequestException(String message) {
        this(0, message);
    }

    public RequestException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
