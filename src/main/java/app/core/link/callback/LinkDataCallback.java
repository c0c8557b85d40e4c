package app.core.link.callback;

/**
 * Listens to the device link: messages, data by type (18 is the battery voltage, as hex
 * millivolts) and transfer progress.
 */
public interface LinkDataCallback {
    void onMessage(String message);

    void onData(int type, String data);

    void onProgress(int type, long current, long total);
}
