package app.net.link;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * One TCP link to the device: a reader thread keeps what arrives until read takes it.
 */
public class TcpSocketController {
    public static final int CONNECT_TIMEOUT_MS = 5000;

    private Socket socket;
    private _ConnectCallback callback;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** Connects (closing any earlier link); the callback hears the result and a later drop. */
    public synchronized boolean connect(String host, int port, _ConnectCallback callback) {
        disconnect();
        this.callback = callback;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            s.setTcpNoDelay(true);
        } catch (IOException e) {
            closeQuietly(s);
            notifyState(false);
            return false;
        }
        socket = s;
        Thread reader = new Thread(() -> readLoop(s), "tcp-link-reader");
        reader.setDaemon(true);
        reader.start();
        notifyState(true);
        return true;
    }

    private void readLoop(Socket s) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = s.getInputStream();
            for (int n; (n = readSome(in, buffer)) > 0; ) {
                synchronized (received) {
                    received.write(buffer, 0, n);
                    received.notifyAll();
                }
            }
        } catch (IOException e) {
            // closed or broken
        }
        boolean dropped;
        synchronized (this) {
            dropped = socket == s;
            if (dropped) {
                socket = null;
            }
        }
        closeQuietly(s);
        if (dropped) {
            notifyState(false);
        }
    }

    private void notifyState(boolean connected) {
        _ConnectCallback cb = callback;
        if (cb != null) {
            cb.onConnectStateChanged(connected);
        }
    }

    public void clearReceiveData() {
        synchronized (received) {
            received.reset();
        }
    }

    public synchronized void disconnect() {
        Socket s = socket;
        socket = null;
        closeQuietly(s);
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /** Up to size bytes of what has arrived (oldest first), waiting at most a second for any; empty when none. */
    public byte[] read(int size) {
        synchronized (received) {
            if (received.size() == 0) {
                try {
                    received.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] all = received.toByteArray();
            int n = Math.min(Math.max(size, 0), all.length);
            byte[] out = new byte[n];
            System.arraycopy(all, 0, out, 0, n);
            received.reset();
            received.write(all, n, all.length - n);
            return out;
        }
    }

    /** Writes the data; the count written, or -1 when there is no link or the write failed (timeout in ms). */
    public int send(byte[] data, int timeout, int reserved) {
        Socket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null || data == null) {
            return -1;
        }
        try {
            s.setSoTimeout(Math.max(timeout, 0));
            s.getOutputStream().write(data);
            s.getOutputStream().flush();
            return data.length;
        } catch (IOException e) {
            disconnect();
            notifyState(false);
            return -1;
        }
    }

    private static int readSome(InputStream in, byte[] buffer) throws IOException {
        while (true) {
            try {
                return in.read(buffer);
            } catch (SocketTimeoutException e) {
                // quiet device; the link is still open, keep waiting
            }
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }
}
