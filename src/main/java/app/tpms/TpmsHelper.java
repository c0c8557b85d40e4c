/*
 * Reports whether the tyre-pressure feature is available and which region value applies, and reads
 * a pressure device's boot and download versions. fetchVersions first looks in a TpmsCache under
 * the data path, keyed by the stored serialNo. Only when either cached version is empty does it
 * connect to the device, parse the first physics entry with TpmsParser, store both versions in the
 * cache and report them. Each path through fetchVersions ends in a single onVersions or onFailed
 * callback.
 */
package app.tpms;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseDeviceConnectManager;

import app.core.common.prefs.PreferenceHelper;
import app.core.device.DeviceManager;
import app.lib.device.ConnectState;
import device.connect.ConnectListener;
import app.diagnose.session.DiagnoseSession;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.util2.PathUtils;
import device.TpmsCache;
import device.parser.TpmsParser;
import app.hardware.TpmsInfo;
import device.connect.PhysicsInfo;

import java.util.List;

public class TpmsHelper
{

    public static boolean canUseTpms()
    {
        // A region-locked device is refused even when the config flag is on.
        return isSupportTpms() && !AppUtils.isRegionLocked(GDApplication.getAppContext());
    }

    public static int getRegion()
    {
        // A region lock forces 2 regardless of the stored KEY_REGION, which otherwise defaults to
        // 0 when unset.
        return AppUtils.isRegionLocked(GDApplication.getAppContext()) ? 2 : PreferenceHelper.getInstance(GDApplication.getAppContext()).getInt("KEY_REGION", 0);
    }

    public static void setRegion(int region)
    {
        PreferenceHelper.getInstance(GDApplication.getAppContext()).putInt("KEY_REGION", region);
    }

    //是否支持气压灯
    public static boolean isSupportTpms()
    {
        boolean supportTpms;
        try
        {
            // Missing or non-true config text, or any lookup exception, yields false.
            supportTpms = Boolean.parseBoolean(NetworkUtils.getConfigValue(GDApplication.getAppContext(), "is_support_tpms"));
        }
        catch (Exception e)
        {
            supportTpms = false;
        }
        log("isSupportTpms=" + supportTpms);
        return supportTpms;
    }

    //当前车型是否为TPMS诊断
    public static boolean isTpmsFeatureEnabled()
    {
        // Depends on the current DiagnoseSession entry type, not on the device config.
        boolean isTpms = DiagnoseSession.getInstance().isEntryType("TPMS_DIAG");

        return isTpms;

    }


    public interface VersionCallback
    {
        public void onFailed();

        public void onVersions(String Boot, String download);
    }

    public static void fetchVersions(final VersionCallback callback)
    {
        log("getVersions()");
        final Context context = GDApplication.getAppContext();
        final String serialNo = PreferenceHelper.getInstance(context).getString("serialNo");
        //取缓存版本
        final TpmsCache cache = TpmsCache.getInstance(PathUtils.getDataPath());
        String bootVersion = cache.getBootVersion(serialNo);
        String downloadVersion = cache.getDownloadVersion(serialNo);
        log("bootVersion=" + bootVersion + ", downloadVersion=" + downloadVersion);
        // Both versions must be cached; if only one is present, the device is queried again and
        // both are rewritten.
        if (!TextUtils.isEmpty(bootVersion) && !TextUtils.isEmpty(downloadVersion))
        {
            callback.onVersions(bootVersion, downloadVersion);
            return;
        }
        // No connection is attempted while MainActivity reports busy or the multi-window flag is
        // set, and the cache stays unchanged.
        if (MainActivity.isBusy() || BaseActivity.multiWindowFlag)
        {
            callback.onFailed();
            return;
        }

        DiagnoseDeviceConnectManager.connectDevice(context, serialNo, new ConnectListener()
        {
            @Override
            public void onConnected()
            {
                log("connectedSuccessfully()");


                List<PhysicsInfo> physicsInfoList = DeviceManager.getInstance().getPhysicsList();
                // Only the first physics entry is parsed; an empty list or a null parse result
                // reports failure without touching the cache.
                if (physicsInfoList.size() > 0)
                {
                    TpmsInfo info = TpmsParser.parse(physicsInfoList.get(0).getPhysics());
                    if (info != null)
                    {
                        cache.setBootVersion(serialNo, info.getBootVersion());
                        cache.setDownloadVersion(serialNo, info.getDownloadVersion());
                        callback.onVersions(info.getBootVersion(), info.getDownloadVersion());
                    }
                    else
                    {
                        callback.onFailed();
                    }
                }
                else
                {
                    callback.onFailed();
                }

                // Runs after the callback in every branch, so the connection is closed on failure
                // too; callback code still runs while the device is connected.
                closeConnect();

            }

            @Override
            public void onConnectFailed()
            {
                log("connectedFailed()");
                callback.onFailed();
                closeConnect();
            }

            void closeConnect()
            {
                log("closeConnect()");
                // Resets the shared connect state to 0 before disconnecting the device.
                ConnectState.setState(0);
                DeviceManager.getInstance().disconnect();
            }
        });

    }

    //日志输出已关闭
    public static void log(String msg)
    {
    }

}
