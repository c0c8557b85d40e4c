package app.core.link.callback;

public interface LinkDataCallback {
}
