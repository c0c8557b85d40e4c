package app.sale.model;

/**
 * The answer of the sale service: a result code (0 is success), its message, and the data.
 */
public class BaseBody<T> {
    public int code = -1;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }
}
