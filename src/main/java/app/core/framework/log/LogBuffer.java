package app.core.framework.log;

/**
 * Lines of the app's run log kept in memory (one a line, oldest dropped past MAX_CHARS), written
 * out to a file when the app exits.
 */
public class LogBuffer {
    public static final int MAX_CHARS = 512 * 1024;

    private static LogBuffer instance;
    private final StringBuilder content = new StringBuilder();

    public static synchronized LogBuffer getInstance() {
        if (instance == null) {
            instance = new LogBuffer();
        }
        return instance;
    }

    public synchronized void append(String line) {
        content.append(line).append('\n');
        if (content.length() > MAX_CHARS) {
            int cut = content.indexOf("\n", content.length() - MAX_CHARS);
            content.delete(0, cut < 0 ? content.length() - MAX_CHARS : cut + 1);
        }
    }

    public synchronized String getContent() {
        return content.toString();
    }
}
