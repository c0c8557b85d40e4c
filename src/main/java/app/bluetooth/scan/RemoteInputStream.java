/*
 * Adapts a RemoteStream to java.io.InputStream, sending each call to the remote object while
 * isRemote is true and to localStream otherwise; the constructor sets isRemote to true and leaves
 * no local stream. A RemoteException from either read method is rethrown wrapped in IOException.
 * In available and close it is printed and dropped instead, so available then returns 0 and close
 * returns normally.
 */
package app.bluetooth.scan;

import android.os.RemoteException;

import app.sdk.core.remote.aidl.RemoteStream;

import java.io.IOException;
import java.io.InputStream;

public final class RemoteInputStream extends InputStream {
    public RemoteStream remote;

    /**
     * Used only when isRemote is false; the constructor leaves it null.
     */
    public InputStream localStream;
    public boolean     isRemote;

    public RemoteInputStream(RemoteStream remote) {
        super();
        this.remote = remote;
        this.localStream = null;
        this.isRemote = true;
    }

    @Override
    public int available() throws IOException {
        int available = 0;
        try {
            if (isRemote) {
                available = remote.available();
            } else {
                available = localStream.available();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return available;
    }

    @Override
    public void close() throws IOException {
        try {
            if (isRemote) {
                remote.close();
            } else {
                localStream.close();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read() throws IOException {
        int read = 0;
        try {
            if (isRemote) {
                read = remote.read();
            } else {
                read = localStream.read();
            }
        } catch (RemoteException e) {
            throw new IOException(e);
        }
        return read;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Asks for the whole array, so a buffer of length 8 reads up to 8 bytes starting at index
        // 0.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int readCount = 0;
        try {
            if (isRemote) {
                readCount = remote.read(buffer, offset, count);
            } else {
                readCount = localStream.read(buffer, offset, count);
            }
        } catch (RemoteException e) {
            throw new IOException(e);
        }
        return readCount;
    }
}
