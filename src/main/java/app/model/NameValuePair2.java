package app.model;

/**
 * A key and its value, in order (URL parameters, an access id and its sign key).
 */
public class NameValuePair2<K, V> {
    private K key;
    private V value;

    public NameValuePair2() {
    }

    public NameValuePair2(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public void setKey(K key) {
        this.key = key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
