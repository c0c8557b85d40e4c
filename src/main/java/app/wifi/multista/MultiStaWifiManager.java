/*
 * Connects the device to a Wi‑Fi network by SSID and password, then sets its IP address and
 * routing. When the target SDK is S or later it uses a WifiStub; otherwise it asks a remote device
 * service and tracks the result through a WifiNetworkCallback. Static addressing and routing rules
 * go through the "dyinterface" system service (IDyManager). condition() runs the steps in a fixed
 * order: it deletes the old rule, arms the static‑IP step, makes the request, cancels the pending
 * static‑IP task, then polls for a local IP address. setWifiEnabled() waits on a semaphore that
 * only the Wi‑Fi state broadcast receiver releases.
 */
package app.wifi.multista;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dyinterface.control.IDyManager;

import app.wifi.stub.WifiStub;

import app.core.device.DeviceManager;
import app.diag.link.remote.NetworkCallbacks;
import app.diag.link.remote.RemoteDeviceService;
import app.diag.link.util.AndroidVersion;
import app.sdk.core.util.DebugLog;
import app.diag.link.util.DelayedTaskRunner;
import app.smartlink.device.util.DeviceAddress;
import diag.device.serial.SerialChecker;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Almost every method branches on targetSdkAtLeastS: the WifiStub path when it is true, the
 * remote‑service and callback path when it is false.
 */
public class MultiStaWifiManager implements WifiConcurrencyApi {
    /**
     * Set in the static block at the end of the class; the nested callback reads it through
     * getTag().
     */
    public static final String TAG;
    // Context
    public Context context;
    // false:static ip  true:dhcp
    public boolean isDhcp;
    // TaskRunner
    public DelayedTaskRunner taskRunner;
    // Device Manager
    public DeviceManager deviceManager;

    // wifi callback
    public WifiNetworkCallback callbacks;
    public WifiManager wifiManager;
    public WifiConnection.ConnectInfoHolder connectInfo;
    /**
     * Starts with zero permits, so acquireSemaphore blocks until wifiStateReceiver calls
     * releaseSemaphore or the timeout ends.
     */
    public Semaphore semaphore;
    // wifi state that setWifiEnabled is waiting for
    private volatile int expectedWifiState = WifiManager.WIFI_STATE_ENABLED;
    // MULTISTA
    public WifiStub network;


    /**
     * Computed once in the constructor and never changed, so one instance always stays on one of
     * the two connection paths.
     */
    public boolean targetSdkAtLeastS;
    /**
     * Looked up by reflection; if the lookup fails it stays null, and getWifiInfo then returns
     * null on the pre‑S path.
     */
    public Method getTransportInfoMethod = null;
    /**
     * Stays null if the "dyinterface" lookup throws; the static IP and rule methods that call it
     * catch the resulting exception and return false.
     */
    public IDyManager mIDyManager;

    public static MultiStaWifiManager instance = null;

    /**
     * Creates the shared instance lazily; a context passed on later calls is ignored once the
     * instance exists.
     */
    public static MultiStaWifiManager getInstance(Context context) {
        if (instance == null) {
            instance = new MultiStaWifiManager(context);
        }
        return instance;
    }

    public MultiStaWifiManager(Context context) {
        this.context = context;
        this.isDhcp = true;
        taskRunner = null;
        deviceManager = DeviceManager.getInstance();
        callbacks = null;
        this.connectInfo = new WifiConnection.ConnectInfoHolder();
        this.semaphore = new Semaphore(0);

        targetSdkAtLeastS = AndroidVersion.isTargetSdkAtLeastS(this.context);
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "MultiStaConcurrencyWifiManager create isTargetSdkVersionAtLeastS=" + targetSdkAtLeastS);
        }

        try {
            getTransportInfoMethod = NetworkCapabilities.class.getMethod("getTransportInfo");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            getTransportInfoMethod = null;
        }

        // The callback is created before any request, so callbacks is non-null from here on;
        // configureIp and getWifiInfo read its fields without a null check.
        callbacks = new WifiNetworkCallback(this.context);

        // From API 23 (M) the class-based getSystemService overload is used; older levels look the
        // service up by name.
        wifiManager = (WifiManager) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? this.context.getSystemService(WifiManager.class) : this.context.getSystemService(Context.WIFI_SERVICE));

        try {
            mIDyManager = (IDyManager) this.context.getSystemService("dyinterface");
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "mIDyManager=" + mIDyManager);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsConcurrency() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        if (this.wifiManager != null) {
            return this.wifiManager.isWifiEnabled();
        }
        return false;
    }

    @Override
    public boolean setWifiEnabled(boolean enabled) {
        boolean bool = false;
        if (this.wifiManager != null) {
            this.expectedWifiState = enabled ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED;
            registerWifiReceiver();

            boolean result = this.wifiManager.setWifiEnabled(enabled);

            // wait until the receiver reports that wifi reached the requested state
            boolean acquire = this.acquireSemaphore(10000L);
            if (acquire == true) {
                bool = result;
            }

            unregisterWifiReceiver();
        }
        return bool;
    }

    @Override
    public boolean isBindable() {
        return false;
    }

    /**
     * On the S path the stub binds the socket. Otherwise the callback must already have reported
     * onAvailable, and the socket is bound to that Network. An IOException, or no available
     * network, gives false.
     */
    public boolean bindSocket(Socket socket) {
        boolean bool = false;
        if (DebugLog.enabled)
            DebugLog.log(TAG, "bindSocket ");

        // target sdk 版本不低于S时使用WifiStub
        if (targetSdkAtLeastS) {
            if (network != null) {
                bool = network.bindSocket(socket);
            }
        } else {
            // 直接使用Network bindSocket
            if (this.callbacks != null && this.callbacks.available == true) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        this.callbacks.network.bindSocket(socket);
                        bool = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return bool;
    }

    @Override
    public void finalize() throws Throwable {
        if (taskRunner != null)
            taskRunner.shutdown();
        super.finalize();
    }

    @Override
    public WifiConnection.ConnectInfoHolder getConnectInfo(String name) {
        this.connectInfo.name = name;
        this.connectInfo.state = WifiConnection.ConnectState.NONE;
        WifiInfo wifiInfo = getWifiInfo();
        try {
            if (wifiInfo == null) {
                this.connectInfo.state = WifiConnection.ConnectState.NONE;
            } else {
                Log.d(TAG, "" + wifiInfo);
                SupplicantState supplicantState = wifiInfo.getSupplicantState();
                if (supplicantState != null) {
                    if (supplicantState == SupplicantState.COMPLETED)
                        connectInfo.state = WifiConnection.ConnectState.CONNECTED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.connectInfo;
    }

    @Override
    public String getHostName() {
        return null;
    }

    @Override
    public String getInterfaceName() {
        // The route command built in setIpRule uses this name, so it decides which interface gets
        // the table 1 route.
        return AndroidVersion.isWlan1Device() ? "wlan1" : "wlan0";
    }

    /**
     * On the pre‑S path it pulls the WifiInfo out of the last capabilities the callback stored, by
     * reflection. The result is null until onCapabilitiesChanged has run, and again after onLost
     * or reset.
     */
    public WifiInfo getWifiInfo() {
        WifiInfo wifiInfo = null;
        if (targetSdkAtLeastS) {
            if (network != null) {
                wifiInfo = network.getWifiInfo();
            }
        } else {
            if (getTransportInfoMethod != null) {
                if (callbacks.capabilities != null) {
                    try {
                        wifiInfo = (WifiInfo) getTransportInfoMethod.invoke(callbacks.capabilities);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return wifiInfo;
    }

    @Override
    public boolean requestNetwork(String ssid, String password) {
        // Only code 0 counts as success; -1, -3 and -4 all become false.
        return condition(ssid, password) == 0;
    }

    /**
     * Returns 0 when the request succeeded. It returns -1 when the request failed, -3 when the
     * remote service is missing or a RemoteException occurs, and -4 when the remote version code
     * is below 4. The IP polling only logs; it never changes the return value.
     */
    public int condition(String ssid, String password) {
        if (DebugLog.enabled)
            DebugLog.log(TAG, "requestNetwork ");
        // Removes any table 1 lookup rule left by an earlier setIpRule before the new network is
        // requested.
        deleteIpRule();
        boolean bool = false;
        if (targetSdkAtLeastS) {
            // A stub that already exists is released and reused; on the first call a new one is
            // created.
            if (network != null) {
                network.release();
            } else {
                network = new WifiStub();
            }

            // processWithNoDhcpStart sets isDhcp first, so the value passed to the request
            // reflects the current static‑IP setting.
            processWithNoDhcpStart();
            bool = network.requestNetwork(ssid, password, this.context, this.isDhcp);
            processWithNoDhcpStop();

            // Waits one second, then checks for an address up to six more times, one second apart.
            // For example, if an address appears on the third check, i is 2 when the loop breaks.
            // i reaches 6 only when all six checks are empty.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // wait up to 6 seconds for an ip address
            int i = 0;
            while (i < 6) {
                String str = SerialChecker.getLocalIpAddress();
                if (TextUtils.isEmpty(str)) {
                    ++i;
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (DebugLog.enabled)
                        DebugLog.log(TAG, "requestNetwork  ip  allocation success");
                    break;
                }
            }
            if (DebugLog.enabled) {
                if (i == 6)
                    DebugLog.log(TAG, "requestNetwork  ip  allocation fail");
            }

            if (bool)
                return 0;

            return -1;

        } else {
            RemoteDeviceService remoteDeviceFactoryManager = deviceManager.getRemoteDeviceService();
            if (remoteDeviceFactoryManager != null) {
                try {
                    if (DebugLog.enabled)
                        DebugLog.log(TAG, "remoteDeviceFactoryManager getDPULMSInternalReleaseVersionCode=" + remoteDeviceFactoryManager.getDPULMSInternalReleaseVersionCode());

                    // Version codes below 4 stop here with -4, before any static IP step or
                    // request.
                    if (remoteDeviceFactoryManager.getDPULMSInternalReleaseVersionCode() < 4)
                        return -4;


                    processWithNoDhcpStart();
                    // isDhcp was just set by processWithNoDhcpStart and picks between the DHCP
                    // request and the static‑IP request.
                    if (isDhcp == true) {
                        bool = remoteDeviceFactoryManager.requestNetwork(ssid, password, this.callbacks);
                    } else {
                        bool = remoteDeviceFactoryManager.requestNetworkWithStaticIp(ssid, password, this.callbacks);
                    }
                    processWithNoDhcpStop();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // wait up to 6 seconds for an ip address
                    int i = 0;
                    while (i < 6) {
                        String str = SerialChecker.getLocalIpAddress();
                        if (TextUtils.isEmpty(str)) {
                            ++i;
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (DebugLog.enabled)
                                DebugLog.log(TAG, "requestNetwork  ip  allocation success");
                            break;
                        }
                    }
                    if (DebugLog.enabled) {
                        if (i == 6)
                            DebugLog.log(TAG, "requestNetwork  ip  allocation fail");
                    }

                    if (bool)
                        return 0;
                    return -1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return -3;
                }
            } else {
                return -3;
            }
        }

    }

    @Override
    public boolean disconnect() {
        // Always reports true, whatever the release inside destroy() does.
        destroy();
        return true;
    }

    /**
     * If static IP is enabled and an address exists, it clears isDhcp. When DOIP is supported it
     * writes the address to the interface at once. It also schedules configureIp after a delay of
     * 3 as a second try. Otherwise it sets isDhcp to true. The task runner is created on first use
     * and then reused.
     */
    public final void processWithNoDhcpStart() {
        DeviceAddress address = deviceManager.getStaticAddress();
        if ((deviceManager.isStaticIpEnabled()) && (address != null)) {
            // DHCP is false
            this.isDhcp = false;

            if (AndroidVersion.supportsDoip() == true) {
                mIDyManager.configWlan1Ip(address.getIpAddress(), "", address.getPrefixLength());
            }

            if (taskRunner == null) {
                taskRunner = new DelayedTaskRunner();
            }
            taskRunner.schedule(3, new Runnable() {
                @Override
                public void run() {
                    applyIpConfig(MultiStaWifiManager.this);
                }
            });
        } else {
            // DHCP is true
            this.isDhcp = true;
        }
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "processWithNoDHCPStart mIsDHCP=" + isDhcp);
        }
    }

    /**
     * Cancels the pending configureIp task once the request has returned. It checks the same
     * static‑IP condition as processWithNoDhcpStart, so if that setting changes in between, the
     * task is not cancelled here.
     */
    public final void processWithNoDhcpStop() {
        DeviceAddress address = deviceManager.getStaticAddress();
        if ((deviceManager.isStaticIpEnabled()) && (address != null)) {
            if (taskRunner != null) {
                taskRunner.cancel();
            }
        }
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "processWithNoDHCPStop mIsDHCP=" + isDhcp);
        }
    }

    /**
     * Static entry point used by the scheduled Runnable so the delayed task runs configureIp on
     * this manager.
     */
    public static void applyIpConfig(MultiStaWifiManager manager) {
        manager.configureIp();
    }

    /**
     * Does nothing once the network is available. Before that, it writes the same static address
     * again that processWithNoDhcpStart wrote, if static IP is still enabled and DOIP is
     * supported.
     */
    public final void configureIp() {
        boolean isNetworkAvailable = false;
        if (targetSdkAtLeastS == true) {
            if (this.network != null) {
                isNetworkAvailable = this.network.isAvailable();
            }
        } else {
            isNetworkAvailable = this.callbacks.available;
        }
        if (isNetworkAvailable == false) {
            DeviceAddress address = deviceManager.getStaticAddress();
            if ((deviceManager.isStaticIpEnabled()) && (address != null)) {
                if (DebugLog.enabled)
                    Log.d(TAG, "config ip address:" + address);

                if (AndroidVersion.supportsDoip() == true) {
                    mIDyManager.configWlan1Ip(address.getIpAddress(), "", address.getPrefixLength());
                }
            }
        }
    }

    /**
     * Returns true only if a permit was taken within timeoutMs; a timeout or an interrupt returns
     * false.
     */
    public final boolean acquireSemaphore(long timeoutMs) {
        boolean bool = false;
        try {
            if (DebugLog.enabled)
                DebugLog.log(TAG, "semaphoreAcquire start");
            bool = this.semaphore.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS);
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "semaphoreAcquire end");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bool;
    }

    public final void releaseSemaphore() {
        if (DebugLog.enabled)
            DebugLog.log(TAG, "semaphoreRelease start");
        this.semaphore.release();
        if (DebugLog.enabled)
            DebugLog.log(TAG, "semaphoreRelease end");
    }

    /**
     * On the S path it releases the stub but keeps the object, so condition can reuse it. On the
     * other path it releases only when the remote version code is at least 4, and then clears the
     * callback so bindSocket and configureIp see no network.
     */
    public void destroy() {
        if (DebugLog.enabled)
            DebugLog.log(TAG, "destroy ");

        if (targetSdkAtLeastS) {
            if (network != null)
                network.release();
        } else {
            RemoteDeviceService remoteDeviceService = deviceManager.getRemoteDeviceService();
            if (remoteDeviceService != null) {
                try {
                    if (remoteDeviceService.getDPULMSInternalReleaseVersionCode() >= 4) {
                        remoteDeviceService.releaseNetwork();
                        if (callbacks != null) {
                            callbacks.reset();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Android sends WIFI_STATE_CHANGED_ACTION as a sticky broadcast. Registering can therefore
     * deliver the current state at once and release the semaphore immediately if Wi‑Fi is already
     * in the expected state.
     */
    public final void registerWifiReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.context.registerReceiver(this.wifiStateReceiver, filter);
    }

    /**
     * Exceptions are logged and swallowed, for example when the receiver is not currently
     * registered.
     */
    public final void unregisterWifiReceiver() {
        try {
            this.context.unregisterReceiver(this.wifiStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases one permit for each broadcast whose new state equals expectedWifiState, so repeated
     * matching broadcasts can leave extra permits behind.
     */
    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int i = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            int j = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (DebugLog.enabled) {
                DebugLog.log(MultiStaWifiManager.TAG, String.format("WifiStateChangedBroadcastReceiver preState=%d,currentState=%d ", new Object[]{Integer.valueOf(i), Integer.valueOf(j)}));
            }

            // 3: wifi enabled, 1: wifi disabled
            if (j == expectedWifiState) {
                notifyWifiEnabled(MultiStaWifiManager.this);
            }
        }
    };

    /**
     * Despite its name it releases for any state that matches expectedWifiState, including
     * disabled.
     */
    public static void notifyWifiEnabled(MultiStaWifiManager manager) {
        manager.releaseSemaphore();
    }

    @Override
    public List<DeviceInfo> getDeviceList(boolean refresh) {
        return null;
    }

    @Override
    public boolean setIpRuleDefault() {
        // Empty strings make setIpRule fall back to its default destination subnet.
        return this.setIpRule("", "");
    }

    @Override
    public boolean setStaticIpDefault() {
        // Passes an empty address, so setStaticIpConfig uses its fixed default address with an
        // empty gateway and prefix.
        return this.setStaticIp("");
    }

    @Override
    public boolean setStaticIpConfig(String address, String gateway, String prefixLength, String dns) {
        boolean bool = false;

        try {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "STATIC start");
            }
            if (TextUtils.isEmpty(gateway)) {
                gateway = "";
            }
            if (TextUtils.isEmpty(dns)) {
            }
            if (TextUtils.isEmpty(address)) {
                address = "192.168.100.144"; // default
            }
            if (TextUtils.isEmpty(address)) {
            }

            mIDyManager.configWlan1Ip(address, gateway, prefixLength);
            bool = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bool;
    }

    @Override
    public boolean setIpRule(String destination, String gateway) {
        boolean bool = false;

        if (AndroidVersion.supportsDoip() == false) {
            if (DebugLog.enabled)
                DebugLog.log(TAG, "Pad9 don't Support DOIP ,no setIpRule");
            bool = true;
        } else {
            try {
                if (DebugLog.enabled)
                    DebugLog.log(TAG, "setIpRule start");
                if (TextUtils.isEmpty(destination) || TextUtils.isEmpty(gateway)) {
                    destination = "192.168.100.0/24"; // default ip
                }

                String str = String.format("add %s dev %s proto static scope link table 1", new Object[]{destination, getInterfaceName()});
                if (DebugLog.enabled)
                    DebugLog.log(TAG, "setIpRule route:" + str);

                mIDyManager.configIp("route", str);

                Thread.sleep(500);

                mIDyManager.configIp("rule", "add from all lookup 1");
                Thread.sleep(500);
                bool = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bool;
    }

    @Override
    public boolean setStaticIp(String address) {
        return this.setStaticIpConfig(address, "", "", "");
    }

    @Override
    public boolean deleteIpRule() {
        boolean bool = true;

        if (AndroidVersion.supportsDoip() == false) {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, "Pad9 don't Support DOIP ,no  deleteIpRule ");
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.log(TAG, " deleteIpRule start");
            }

            try {
                mIDyManager.configIp("rule", "delete table 1");
            } catch (Exception e) {
                e.printStackTrace();
                bool = false;
            }
        }

        return bool;
    }

    /**
     * On the pre‑S path it holds the latest network state from the remote service, which
     * bindSocket, getWifiInfo and configureIp read. Only onAvailable, onCapabilitiesChanged and
     * onLost change its fields.
     */
    public static class WifiNetworkCallback extends NetworkCallbacks.NetworkCallbackStub {
        public boolean available;
        public NetworkCapabilities capabilities;
        public Network network;

        public Context context;

        public WifiNetworkCallback(Context context) {
            this.context = context;
            reset();
        }

        /**
         * Puts the callback back to "no network". destroy calls it after releasing the network, as
         * does the constructor.
         */
        public void reset() {
            this.available = false;
            this.capabilities = null;
            this.network = null;
        }

        @Override
        public void onAvailable(Network network) throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onAvailable " + network);
            // Marks the network usable and stores the Network that bindSocket binds sockets to.
            this.available = true;
            this.network = network;
        }

        @Override
        public void onBlockedStatusChanged(Network network, boolean blocked) throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onBlockedStatusChanged " + network + " blocked=" + blocked);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onCapabilitiesChanged network=" + network + " networkCapabilities=" + networkCapabilities);
            // Only the latest capabilities are kept; getWifiInfo reads the transport info from
            // them.
            this.capabilities = networkCapabilities;
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onLinkPropertiesChanged network=" + network + " linkProperties=" + linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onLosing " + network);
        }

        /**
         * Clears availability and capabilities but keeps the Network reference. It then broadcasts
         * a custom disconnect action if a context is set.
         */
        @Override
        public void onLost(Network network) throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onLost " + network);
            this.available = false;
            this.capabilities = null;
            if (this.context != null) {
                Intent intent = new Intent("CUSTOMWiFiConnectDisconnected");
                this.context.sendBroadcast(intent);
            }
        }

        @Override
        public void onUnavailable() throws RemoteException {
            if (DebugLog.enabled)
                DebugLog.log(MultiStaWifiManager.getTag(), "onUnavailable ");
        }
    }

    static {
        TAG = "d";
    }

    /**
     * Gives the static nested callback access to the tag used in log lines.
     */
    public static String getTag() {
        return TAG;
    }
}
