package app.core.link;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.core.device.DeviceManager;
import app.core.link.device.LinkDevice;
import app.core.link.util.NetworkConfig;

/**
 * What the diagnose service has asked of the device link (a reset, a new network setting, staying
 * in the car's session, one request with many answers), and the device on the link, which
 * DeviceManager holds.
 */
public class LinkManager {
    private static LinkManager instance;

    private volatile boolean resetRequested;
    private volatile boolean reconfiguring;
    private volatile boolean networkChanged;
    private volatile boolean notQuitCar;
    private volatile boolean oneRequestMoreAnswer;
    private volatile NetworkConfig networkConfig;
    private LinkDevice currentDevice;

    public static synchronized LinkManager getInstance() {
        if (instance == null) {
            instance = new LinkManager();
        }
        return instance;
    }

    /** The connected device, or null while no link is open. */
    public synchronized LinkDevice getCurrentDevice() {
        DeviceManager manager = DeviceManager.getInstance();
        if (manager.getConnectState() != DeviceManager.STATE_CONNECTED) {
            currentDevice = null;
            return null;
        }
        String serial = manager.serialNo == null ? "" : manager.serialNo;
        if (currentDevice == null || !serial.equals(currentDevice.getDeviceName())) {
            currentDevice = new LinkDevice(serial);
            currentDevice.setIsSupportOneRequestMoreAnswerDiagnoseMode(oneRequestMoreAnswer);
        }
        return currentDevice;
    }

    /** A USB device that was attached counts when the link is set to USB. */
    public boolean isDiagnoseUsbDevice(Context context, Intent intent) {
        return intent.getParcelableExtra(UsbManager.EXTRA_DEVICE) != null
                && DeviceManager.getInstance().getLinkMode(true, context, null) == DeviceManager.MODE_USB;
    }

    /** Makes the connection flag the screens read agree with the link. */
    public void refreshDeviceState(Context context) {
        DiagnoseConstants.driviceConnStatus = DeviceManager.getInstance().getConnectState() == DeviceManager.STATE_CONNECTED;
    }

    public boolean isResetRequested() {
        return resetRequested;
    }

    public void setResetRequested(boolean resetRequested) {
        this.resetRequested = resetRequested;
    }

    public boolean isReconfiguring() {
        return reconfiguring;
    }

    public void setReconfiguring(boolean reconfiguring) {
        this.reconfiguring = reconfiguring;
    }

    public boolean isNetworkChanged() {
        return networkChanged;
    }

    public void setNetworkChanged(boolean networkChanged) {
        this.networkChanged = networkChanged;
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public void setNetworkConfig(NetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    public boolean isNotQuitCar() {
        return notQuitCar;
    }

    public void setNotQuitCar(boolean notQuitCar) {
        this.notQuitCar = notQuitCar;
    }

    public boolean isOneRequestMoreAnswer() {
        return oneRequestMoreAnswer;
    }

    public void setOneRequestMoreAnswer(boolean oneRequestMoreAnswer) {
        this.oneRequestMoreAnswer = oneRequestMoreAnswer;
    }
}
