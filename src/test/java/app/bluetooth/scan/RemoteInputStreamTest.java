/*
 * Wraps a RemoteStream whose read and available calls all throw RemoteException, and checks that
 * RemoteInputStream turns the failure into an IOException. Both the single-byte read and the
 * buffer read are tried, each in its own try block.
 */
package app.bluetooth.scan;

import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.sdk.core.remote.aidl.RemoteStream;

/** A link stream held by another process whose service has died fails the read instead of giving data. */
@RunWith(RobolectricTestRunner.class)
public class RemoteInputStreamTest {

    @Test
    public void aDeadRemoteServiceFailsTheRead() {
        // asBinder returns null because nothing here passes this object to another process.
        RemoteInputStream in = new RemoteInputStream(new RemoteStream() {
            @Override public int available() throws RemoteException { throw new RemoteException("dead"); }
            @Override public void close() throws RemoteException { }
            @Override public int read() throws RemoteException { throw new RemoteException("dead"); }
            @Override public int read(byte[] buffer, int offset, int count) throws RemoteException { throw new RemoteException("dead"); }
            @Override public IBinder asBinder() { return null; }
        });
        try {
            in.read();
            fail("a single-byte read gave data");
        } catch (IOException expected) {
        }
        try {
            // The buffer read must fail in the same way, not return a count or -1 as if data or an
            // end were there.
            in.read(new byte[16]);
            fail("a buffer read gave data");
        } catch (IOException expected) {
        }
    }
}
