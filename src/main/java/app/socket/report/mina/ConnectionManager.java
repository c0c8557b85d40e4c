package app.socket.report.mina;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.socket.SocketCallback;
import app.util2.NetworkUtils;

/**
 * The link to the inspection (HTT) report server: one TCP connection at a time, whose received text
 * goes to the SocketCallback set with setListener, and whose outgoing commands the callback builds by
 * type (1 server address request, 4 time sync, 12 close, 33 the discovery port). Status changes reach
 * the callback on the main thread: 0 connected, 1 failed or lost, 2 timed out (also the end of a
 * discovery), 3 a server address answered a discovery (its JSON text).
 */
public class ConnectionManager {
    private static final String TAG = "ConnectionManager";
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int DISCOVER_TIME_MS = 3000;
    private static final int CMD_SERVER_ADDRESS = 1;
    private static final int CMD_CLOSE = 12;
    private static final int CMD_DISCOVERY_PORT = 33;

    private static ConnectionManager instance;
    private static MinaSocketClient client;
    private static String clientAddress;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile SocketCallback listener;
    private volatile Socket socket;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /** The report link to the server that the settings hold (server_ip, server_port); one per address. */
    public static synchronized MinaSocketClient getClient() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(NetworkUtils.appContext());
        String ip = prefs.getString("server_ip");
        String port = prefs.getString("server_port");
        if (client == null || !(ip + ":" + port).equals(clientAddress)) {
            if (client != null) {
                client.close();
            }
            client = new MinaSocketClient(ip, TextUtils.isDigitsOnly(port) && !port.isEmpty() ? Integer.parseInt(port) : 0);
            clientAddress = ip + ":" + port;
        }
        return client;
    }

    public void setListener(SocketCallback listener) {
        this.listener = listener;
    }

    public void setSocketCallback(SocketCallback callback) {
        setListener(callback);
    }

    /** Opens the link to ip:port (closing any other); serverType is the platform the settings chose, 1 or 2, both speak JSON text. */
    public void connect(final String ip, final int port, int serverType) {
        closeSocket();
        final Socket s = new Socket();
        socket = s;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                } catch (SocketTimeoutException e) {
                    failed(s, 2, ip + ":" + port);
                    return;
                } catch (IOException e) {
                    failed(s, 1, ip + ":" + port);
                    return;
                }
                if (socket == s) {
                    startReader(s);
                    notifyStatus(0, null);
                }
            }
        });
    }

    /** Queues one message on the open link; an empty one, or one without a link, is not sent. */
    public void send(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                write(message);
            }
        });
    }

    /** Sends the message that the listener builds for this type. */
    public void sendCommand(int type) {
        SocketCallback callback = listener;
        if (callback != null) {
            send(callback.getSendMessage(type));
        }
    }

    /** Tells the server that the link closes (command 12), then closes it. */
    public void disconnect() {
        sendCommand(CMD_CLOSE);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
    }

    /** Drops the link at once, a pending connect included, without telling the server. */
    public void stop() {
        closeSocket();
    }

    /**
     * Looks for report servers on the local network: broadcasts the server address request on the
     * discovery port and passes each answer on as status 3; the end of the search is status 2.
     */
    public void discoverServer() {
        final SocketCallback callback = listener;
        if (callback == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String portText = callback.getSendMessage(CMD_DISCOVERY_PORT);
                byte[] request = callback.getSendMessage(CMD_SERVER_ADDRESS).getBytes(StandardCharsets.UTF_8);
                try (DatagramSocket udp = new DatagramSocket(Integer.parseInt(portText))) {
                    udp.setBroadcast(true);
                    udp.send(new DatagramPacket(request, request.length,
                            InetAddress.getByName("255.255.255.255"), Integer.parseInt(portText)));
                    long end = System.currentTimeMillis() + DISCOVER_TIME_MS;
                    byte[] buffer = new byte[2048];
                    while (System.currentTimeMillis() < end) {
                        udp.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        try {
                            udp.receive(answer);
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                        String text = new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
                        if (text.contains("\"ip\"")) {
                            notifyStatus(3, text);
                        }
                    }
                    notifyStatus(2, null);
                } catch (IOException | NumberFormatException e) {
                    Logger.error(TAG, "server discovery failed: " + e);
                    notifyStatus(1, e.getMessage());
                }
            }
        });
    }

    private void write(String message) {
        Socket s = socket;
        if (s == null || !s.isConnected()) {
            Logger.error(TAG, "not connected, message dropped");
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(message.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            Logger.error(TAG, "send failed: " + e);
            failed(s, 1, e.getMessage());
        }
    }

    private void startReader(final Socket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                char[] buffer = new char[4096];
                try {
                    Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        final String text = new String(buffer, 0, n);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SocketCallback callback = listener;
                                if (callback != null) {
                                    callback.onReceive(text);
                                }
                            }
                        });
                    }
                    failed(s, 1, "closed by the server");
                } catch (IOException e) {
                    failed(s, 1, e.getMessage());
                }
            }
        }, TAG);
        reader.setDaemon(true);
        reader.start();
    }

    /** Reports the loss of s unless it was closed here (then it is no longer the current link). */
    private synchronized void failed(Socket s, int status, Object detail) {
        if (socket != s) {
            return;
        }
        closeSocket();
        notifyStatus(status, detail);
    }

    private synchronized void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void notifyStatus(final int status, final Object detail) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocketCallback callback = listener;
                if (callback != null) {
                    callback.onStatusChanged(status, detail);
                }
            }
        });
    }
}
