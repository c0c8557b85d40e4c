package app.diag.link.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The device link service of the maker's tablets (a system service, bound across processes): it requests
 * the Wi-Fi network of the diagnostic device for the app, by DHCP or with the static address, and reports
 * the network through the callbacks. Versions before 4 of its release have no network requests.
 */
public interface RemoteDeviceService extends IInterface {
    int getDPULMSInternalReleaseVersionCode() throws RemoteException;

    boolean requestNetwork(String ssid, String password, NetworkCallbacks callbacks) throws RemoteException;

    boolean requestNetworkWithStaticIp(String ssid, String password, NetworkCallbacks callbacks)
            throws RemoteException;

    void releaseNetwork() throws RemoteException;
}
