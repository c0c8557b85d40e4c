package app.service;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

/**
 * The channel of a web remote diagnosis: while the diagnosis runs for a remote viewer, the session
 * hands it the vehicle info, fault codes, screen data and commands as JSON texts, and the channel
 * passes them to its sender in order. Until a sender is set (or while the channel is stopped), the
 * texts wait in the queue; a text may be taken back with remove while it waits.
 */
public class ActiveLibrary {

    /** Where the texts go (the remote connection). */
    public interface Sender {
        void send(String type, String text);
    }

    /** The diagnosis library path of the vehicle chosen last (the reset and VIN screens set it). */
    public static String libraryPath;
    public static String libPath;
    public static String currentLibPath;

    private static final ActiveLibrary INSTANCE = new ActiveLibrary();

    private final List<String[]> queue = new ArrayList<>();
    private Sender sender;
    private boolean active;

    public static ActiveLibrary getInstance() {
        return INSTANCE;
    }

    public synchronized void setSender(Sender sender) {
        this.sender = sender;
        flush();
    }

    /** Opens the channel for a new remote session. */
    public synchronized void prepare() {
        active = true;
        flush();
    }

    /** Stops passing texts on; queued texts stay until prepare or release. */
    public synchronized void stop() {
        active = false;
    }

    /** Ends the session: the channel closes and the queue is dropped. */
    public synchronized void release() {
        active = false;
        queue.clear();
    }

    public void sendText(String text) {
        enqueue("text", text);
    }

    public void sendData(String json) {
        enqueue("data", json);
    }

    public void sendCommand(String json) {
        enqueue("command", json);
    }

    public void sendMessage(String json) {
        enqueue("message", json);
    }

    public void uploadJson(String json) {
        enqueue("fault_codes", json);
    }

    public void updateVehicleInfo(String json) {
        enqueue("vehicle_info", json);
    }

    /** Tells the viewer that the remote diagnosis has started. */
    public void reportRemoteStarted() {
        enqueue("status", "remote_started");
    }

    /** Takes a text back that is still waiting; true when it was. */
    public synchronized boolean remove(String text) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i)[1].equals(text)) {
                queue.remove(i);
                return true;
            }
        }
        return false;
    }

    private synchronized void enqueue(String type, String text) {
        if (text == null) {
            return;
        }
        queue.add(new String[]{type, text});
        flush();
    }

    private void flush() {
        if (!active || sender == null) {
            return;
        }
        while (!queue.isEmpty()) {
            String[] item = queue.remove(0);
            Logger.d("ActiveLibrary", "send " + item[0]);
            sender.send(item[0], item[1]);
        }
    }
}
