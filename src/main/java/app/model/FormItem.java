package app.model;

/**
 * One item of an HTTP form or request body: its type ("text", "file" or "byte[]"), its name and its
 * value (a String, a File or a path for "file" items, or bytes).
 */
public class FormItem {
    private final String type;
    private final String name;
    private final Object value;

    public FormItem(String type, String name, Object value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "FormItem [type=" + type + ", name=" + name + ", value=" + value + "]";
    }
}
