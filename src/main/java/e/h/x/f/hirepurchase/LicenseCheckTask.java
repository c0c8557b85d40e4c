/*
 * Runnable that decides the installment licence state for the stored serial and reports it through
 * HirePurchaseHelper.showResult as one of the 10xx codes. checkLicense reads the serial from
 * preferences, lets non-installment serials through as 1000, and then picks the online or offline
 * path by network state. The online path fetches fresh parameters, checks the device clock against
 * server time, and caches the parameters, their hash and the last good local time. The offline
 * path judges clock changes and offline duration from those cached values alone. The int results
 * are status numbers separate from the reported code.
 */
package e.h.x.f.hirepurchase;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.common.prefs.PreferenceHelper;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.core.main.module.hirepurchase.client.InstallmentClient;
import app.core.main.module.hirepurchase.model.InstallmentInfo;
import app.util2.NetworkUtils;

public class LicenseCheckTask implements Runnable {

    public final HirePurchaseHelper.ResultCallback callback;
    /**
     * cache and serialNo are filled by checkLicense. The two check methods read them, so
     * checkLicense must run first.
     */
    public PreferenceHelper cache = null;
    public String serialNo = null;

    public LicenseCheckTask(HirePurchaseHelper.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        checkLicense();
    }

    public int checkLicense() {
        cache = PreferenceHelper.getInstance(GDApplication.getAppContext());
        serialNo = cache.getString("serialNo");
        boolean emptySn = TextUtils.isEmpty(serialNo);
        boolean isLogin = LoginTools.isLoggedIn(GDApplication.getAppContext());
        HirePurchaseHelper.log("emptySn=" + emptySn + ",sn=" + serialNo + ",isLogin=" + isLogin);
        // With no stored serial, -999 is returned without calling showResult, so the callback
        // never fires.
        if (emptySn) {
            return -999;
        }
        // Serials starting with 98829 always get checked. Any other serial is checked only if
        // NetworkUtils marks it as an installment serial.
        if (!HirePurchaseHelper.isSpecialSerial(serialNo)) {
            // 非分期序列号跳过校验
            if (!NetworkUtils.isInstallmentSerial(serialNo)) {
                Log.e("lx", "走非分期 业务" + NetworkUtils.isInstallmentSerial(serialNo));
                Message msg = Message.obtain();
                msg.what = 1000;
                // A pass-through result carries no info object.
                HirePurchaseHelper.showResult(msg, callback);

                return 200;
            }
        }

        if (DeviceUtils2.isNetworkConnected(GDApplication.getAppContext())) {
            return checkOnlineLicense();
        } else {
            return checkOfflineLicense();
        }
    }

    /**
     * 联网流程
     */
    public final int checkOnlineLicense() {
        HirePurchaseHelper.log("【联网流程】");
        Message msg = Message.obtain();
        InstallmentClient client = new InstallmentClient(GDApplication.getAppContext());
        // 获取设备激活参数
        InstallmentInfo info=null;
        // Without the custom edition, the standard request is reached only by 98829 serials that
        // are not installment serials, because other non-installment serials returned earlier.
        if (GDApplication.isCustomEdition()||NetworkUtils.isInstallmentSerial(serialNo)) {
            info = client.getInstallmentInfo(serialNo);
        } else {
            info = client.getStandardInstallmentInfo(serialNo);
        }
        // A null response is treated as a timeout and falls back to the cached offline decision,
        // whose result and -400 return are passed on.
        if (info == null) {
            HirePurchaseHelper.log("【联网流程】网络请求超时，调用没联网流程");
            return checkOfflineLicense();
        }
        HirePurchaseHelper.log("【联网流程】" + info);
        int code = info.getCode();
        switch (code) {
            // pState 4 always allows use and clears the installment flag, and pState 1 always
            // blocks with 1007. Any other pState must pass the clock check.
            case 0://请求成功
                // 激活分期应用，正常使用app
                if (info.getpState() == 4) {
                    HirePurchaseHelper.log("通用接头，正常使用");
                    msg.what = 1000;
                    NetworkUtils.setInstallmentFlag(serialNo,false);
                    // 本地缓存分期参数
                    cache.putString(InstallmentInfo.class.getName(), cache.serialize(info));
                    // Caches the serialized parameters under the InstallmentInfo class name, where
                    // checkOfflineLicense reads them, along with the hash of info.toString().
                    cache.putInt("HP_HASH_CODE", info.toString().hashCode());//缓存数据的hash
                } else if (info.getpState() == 1) {
                    HirePurchaseHelper.log("【平台是否设置禁用】是");
                    // 禁用app，弹窗提示
                    msg.what = 1007;
                    // 本地缓存分期参数
                    cache.putString(InstallmentInfo.class.getName(), cache.serialize(info));
                    cache.putInt("HP_HASH_CODE", info.toString().hashCode());
                } else {
                    HirePurchaseHelper.log("【平台是否设置禁用】否");
                    // 检验本地时间是否正确，10分钟误差范围
                    long localTime = System.currentTimeMillis();
                    HirePurchaseHelper.log("【联网流程】本地时间" + NetworkUtils.DateUtils.formatDateTime(localTime)
                            + "，服务器时间" + NetworkUtils.DateUtils.formatDateTime(info.getCurrMillis()));
                    // 600000 ms is 10 minutes, in either direction. When the clock fails this
                    // check, nothing is cached and HP_LAST_TIME is not updated.
                    if (Math.abs(localTime - info.getCurrMillis()) > 600000L) {
                        HirePurchaseHelper.log("【检验本地时间是否合法】否");
                        // 时间错误，弹窗提示
                        msg.what = 1004;
                    } else {
                        HirePurchaseHelper.log("【检验本地时间是否合法】是");
                        // 记录成功联网更新的本地时间
                        cache.putLong("HP_LAST_TIME", localTime);
                        // 计算截止时间与当前时间，判断到期之前是否在7天之内
                        if (HirePurchaseHelper.isExpiringSoon(info)) {
                            HirePurchaseHelper.log("【是否距节点7天内】是");
                            // 7天内提前提示
                            msg.what = 1005;
                        } else {
                            HirePurchaseHelper.log("【是否距节点7天内】否");
                            // 正常使用
                            msg.what = 1000;
                        }
                        // 本地缓存分期参数
                        cache.putString(InstallmentInfo.class.getName(), cache.serialize(info));
                        cache.putInt("HP_HASH_CODE", info.toString().hashCode());
                    }
                }
                break;
            // Non-zero server codes map to 1001, 1002 or the catch-all 1003. info is still
            // attached, so dialogs can show its message.
            case 1004012://产品没有注册，禁用app
                msg.what = 1001;
                break;
            case 100407://产品不存在，禁用app
            case 100408:
                msg.what = 1002;
                break;
            default://返回码异常
                msg.what = 1003;
                break;
        }
        msg.obj = info;
        HirePurchaseHelper.showResult(msg, callback);
        // Returns 200 whatever code was reported.
        return 200;
    }

    /**
     * 未联网流程
     */
    public final int checkOfflineLicense() {
        HirePurchaseHelper.log("【未联网流程】");
        Message msg = Message.obtain();
        InstallmentInfo info = null;
        try {
            // A missing or unreadable cache entry leaves info null, the same as having no cache.
            info = (InstallmentInfo) cache.deserialize(cache.getString(InstallmentInfo.class.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info != null) {
            HirePurchaseHelper.log("【未联网】" + info);
            //检查本地缓存参数
            if (info.getCode() == 0) {
                // Only pState 0 can pass offline, so a device that got 1000 online with pState 4
                // is blocked with 1009 once it goes offline.
                if (info.getpState() == 0) {
                    HirePurchaseHelper.log("【平台是否设置禁用】否");
                    long localTime = System.currentTimeMillis();
                    long lastKnownTime;
                    synchronized (this) {
                        // 检验本地时间是否被手动调整，10分钟误差范围
                        lastKnownTime = cache.getLong("NTP_TIME", 0L);
                    }
                    HirePurchaseHelper.log("【检验本地时间是否合法】本地时间=" + NetworkUtils.DateUtils.formatDateTime(localTime)
                            + "，服务器时间=" + NetworkUtils.DateUtils.formatDateTime(info.getCurrMillis()));
                    // The clock counts as changed if it is earlier than the cached server time, or
                    // more than 10 minutes behind NTP_TIME. When NTP_TIME was never stored, the
                    // default 0 makes the second test always pass.
                    if (localTime < info.getCurrMillis() ||
                            localTime < lastKnownTime - 600000L) {
                        HirePurchaseHelper.log("【检验本地时间是否合法】否");
                        // 时间错误，弹窗提示
                        msg.what = 1004;
                    } else {
                        HirePurchaseHelper.log("【检验本地时间是否合法】是");
                        // 计算距上次联网的时间
                        long offlineTime = localTime - cache.getLong("HP_LAST_TIME", 0L);
                        // 432000000 ms is 5 days and 1296000000 ms is 15 days. For example, 6 days
                        // offline gives 1008, and 16 days gives 1009.
                        if (offlineTime <= 432000000L) {
                            HirePurchaseHelper.log("【是否离线超过5天】否");
                            // 正常使用
                            msg.what = 1000;
                        } else {
                            HirePurchaseHelper.log("【是否离线超过5天】是");
                            if (offlineTime <= 1296000000L) {
                                HirePurchaseHelper.log("【是否离线超过15天】否");
                                // 5天-15天之间，提示联网
                                msg.what = 1008;
                            } else {
                                HirePurchaseHelper.log("【是否离线超过15天】是");
                                // 15天外，禁用app，弹窗提示
                                msg.what = 1009;
                            }
                        }
                    }
                } else {
                    // 禁用app，弹窗提示
                    HirePurchaseHelper.log("【平台是否设置禁用】是");
                    msg.what = 1009;
                }
            } else {
                HirePurchaseHelper.log("【未联网】缓存数据不可用");
                // 禁用app，弹窗提示
                msg.what = 1009;
            }
        } else {
            HirePurchaseHelper.log("【未联网】没有分期缓存数据");
            // 没初始化过数据，特殊通道申请检查
            if (!HirePurchaseHelper.BackdoorHelper.isUnlockPending()) {
                // 禁用app，弹窗提示
                msg.what = 1009;
            } else {
                // 正常使用
                msg.what = 1000;
            }
        }
        // info may be null here. The branches of showResult that offline codes reach do not read
        // it.
        msg.obj = info;
        HirePurchaseHelper.showResult(msg, callback);
        // Always returns -400, whatever code was reported.
        return -400;
    }
}
