package app.diag.link.remote;

import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback of a network that the device link service requests for the app (its binder interface):
 * the calls of ConnectivityManager.NetworkCallback, passed across the service boundary.
 */
public interface NetworkCallbacks extends IInterface {
    void onAvailable(Network network) throws RemoteException;

    void onBlockedStatusChanged(Network network, boolean blocked) throws RemoteException;

    void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) throws RemoteException;

    void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) throws RemoteException;

    void onLosing(Network network, int maxMsToLive) throws RemoteException;

    void onLost(Network network) throws RemoteException;

    void onUnavailable() throws RemoteException;

    /** The local side of the callback: the binder the service calls back on. */
    abstract class NetworkCallbackStub extends Binder implements NetworkCallbacks {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
