package app.core.request.api;

public interface RequestCallback {
}
