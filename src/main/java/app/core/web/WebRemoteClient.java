package app.core.web;

import java.util.ArrayList;
import java.util.List;

/**
 * The link to the web technician in a web remote session: data sent while no sender is attached
 * waits in order and goes out when one attaches.
 */
public class WebRemoteClient {
    public interface Sender {
        void send(String data);
    }

    private static WebRemoteClient instance;
    private final List<String> pending = new ArrayList<String>();
    private Sender sender;

    public static synchronized WebRemoteClient getInstance() {
        if (instance == null) {
            instance = new WebRemoteClient();
        }
        return instance;
    }

    public synchronized void attach(Sender sender) {
        this.sender = sender;
        if (sender != null) {
            for (String data : pending) {
                sender.send(data);
            }
            pending.clear();
        }
    }

    public synchronized void sendData(String data) {
        if (data == null) {
            return;
        }
        if (sender != null) {
            sender.send(data);
        } else {
            pending.add(data);
        }
    }

    public synchronized List<String> getPending() {
        return new ArrayList<String>(pending);
    }
}
