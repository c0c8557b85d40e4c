package events.bus;

/**
 * An event posted through EventCenter: a name and a code that tell subscribers what happened,
 * and the data that goes with it.
 */
public class EventMessage<T> {
    private final String name;
    private final int code;
    private T data;

    public EventMessage(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
