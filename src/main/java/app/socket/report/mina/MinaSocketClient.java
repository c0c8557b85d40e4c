package app.socket.report.mina;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.Logger;

/**
 * The TCP link to the inspection (HTT) report server whose address the HTT socket settings hold.
 * Each report is one JSON text; the servers of the Wanguo variant read line by line, so
 * appendNewline (set from the settings) ends every message with "\r\n". Messages are written in
 * order on one background thread, and the link is opened on the first write.
 */
public class MinaSocketClient {
    private static final String TAG = "MinaSocketClient";
    private static final int CONNECT_TIMEOUT_MS = 10000;

    public static boolean appendNewline = false;

    private final String host;
    private final int port;
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private Socket socket;

    public MinaSocketClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** Queues one message; an empty one is not sent. */
    public void write(final String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        final String text = appendNewline ? message + "\r\n" : message;
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = open().getOutputStream();
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    Logger.error(TAG, "send to " + host + ":" + port + " failed: " + e);
                    closeSocket();
                }
            }
        });
    }

    /** Closes the link once the messages queued before it are written. */
    public void close() {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
        sender.shutdown();
    }

    private Socket open() throws IOException {
        if (socket == null || socket.isClosed()) {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            socket = s;
        }
        return socket;
    }

    private void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
