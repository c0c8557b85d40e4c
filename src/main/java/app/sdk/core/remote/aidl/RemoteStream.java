package app.sdk.core.remote.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** The input stream of a device link held by another process (its binder interface). */
public interface RemoteStream extends IInterface {
    int available() throws RemoteException;

    void close() throws RemoteException;

    int read() throws RemoteException;

    int read(byte[] buffer, int offset, int count) throws RemoteException;
}
