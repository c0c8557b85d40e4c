/*
 * Holds one event report: a type code, the device serial number, the event time in milliseconds
 * and a location that BigDataRunnable attaches before upload.
 */
package app.bigdata.model;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.diag.location.model.LocationInfo;
import app.api.SerializableBean;
import app.util2.AppUtils;

public class BigDataModel extends SerializableBean {
    /**
     * Type codes sent unchanged as the type parameter by AppMonitorUploader.
     */
    public static final int TYPE_UPGRADE_INTERRUPTED = 1;
    public static final int TYPE_STORGE_LACK = 2;
    public static final int TYPE_IP_RESTRICT = 3;
    public static final int TYPE_ERROR = 4;
    public static final int TYPE_DEVICE_WAKE_UP = 5;
    private String serialNo;
    private int type;
    private long currentTime;
    private LocationInfo locationInfo;

    public BigDataModel(int type, String serialNo) {
        this.type = type;
        // A null or empty serial falls back to AppUtils' serial for the app; the time is stamped
        // at construction, so the location age in BigDataRunnable is measured from record
        // creation.
        this.serialNo = TextUtils.isEmpty(serialNo) ? AppUtils.getSerialNumber(GDApplication.getAppContext())
                : serialNo;
        this.currentTime = System.currentTimeMillis();
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    @Override
    public String toString() {
        // This text is the line appended to the debug file, so changing it changes that file's
        // content.
        return "BigDataModel{" +
                "serialNo='" + serialNo + '\'' +
                ", type=" + type +
                ", currentTime=" + currentTime +
                ", locationInfo=" + locationInfo +
                '}';
    }
}
