/*
 * Holds one process-wide application Context and derives package facts from it lazily. The package
 * name, version code and version name are each read once from PackageManager under a lock on TAG,
 * cached in static fields, and replaced by fixed defaults when the lookup fails or yields nothing.
 * init or setGlobalApplicationContextIfNull must run before any getter, because every package
 * lookup and directory helper goes through getGlobalApplicationContext. A lookup made while the
 * context is still null caches its default for the rest of the process. The class also resolves
 * the current process name, logs running processes, supplies a default activity class and the
 * platform line separator.
 */
package app.response.codes;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.renvenix.diagnostic.online.activity.DiagnosticOnlineBaseWebViewActivity;

import app.http.DefaultSslConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 应用程序上下文工具类
 *
 */
public class AppContextUtil
{

    /**
     * LogCat使用的TAG
     */
    public static final String TAG = "e.h.g.a.g.b";

    /**
     * Set once by setGlobalApplicationContextIfNull. Until then, every helper that needs a context
     * either returns null or falls back to a default.
     */
    public static Context globalContext;
    public static String applicationId;
    public static String applicationVersionName;
    /**
     * -1 means not yet loaded; getApplicationVersionCode replaces it with a value of 0 or more.
     * Being volatile, the unlocked first check in that method sees the value written under the
     * lock.
     */
    public static volatile long applicationVersionCode = -1L;
    /**
     * Left null unless assigned directly; getActivityClass fills in a default on its first read.
     */
    public static Class<?> activityClass;
    public static final String LINE_SEPARATOR;

    static
    {
        // Starts empty so that a failing property read leaves a value the fallback below
        // recognises.
        String lineSeparator = "";
        try
        {
            lineSeparator = System.getProperty("line.separator");
        }
        catch (Exception varException)
        {
        }
        // A missing, empty or unreadable separator becomes "\n", so text built with this constant
        // never gets an empty line break.
        LINE_SEPARATOR = lineSeparator == null || "".equals(lineSeparator) ? "\n" : lineSeparator;
    }

    /**
     * 获取应用程序的ApplicationId
     *
     * @return applicationId
     */
    public static String getApplicationId()
    {
        // Double-checked lazy load. The unlocked test skips the lock once a value is cached, and
        // the second test inside the lock stops two racing callers from both querying
        // PackageManager. TAG is the lock object shared by all three package getters.
        if (AppContextUtil.applicationId == null)
        {
            synchronized (AppContextUtil.TAG)
            {
                if (AppContextUtil.applicationId == null)
                {
                    String methodName = "getApplicationId";
                    PackageInfo packageInfo;
                    try
                    {
                        // With a null context this line throws and the catch below absorbs it. The
                        // fallback is then cached, so calling this before init pins the default
                        // for the life of the process.
                        PackageManager packageManager = AppContextUtil.getGlobalApplicationContext().getPackageManager();
                        packageInfo = packageManager.getPackageInfo(
                                AppContextUtil.getGlobalApplicationContext().getPackageName(),
                                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                        | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS
                                        | PackageManager.GET_CONFIGURATIONS);
                        AppContextUtil.applicationId = packageInfo.packageName;
                    }
                    catch (Throwable varThrowable)
                    {
                        Log.e(AppContextUtil.TAG, methodName, varThrowable);
                    }
                    if (AppContextUtil.applicationId == null || "".equals(AppContextUtil.applicationId))
                    {
                        // Fallback when the lookup threw or produced an empty name. Because the
                        // field is no longer null afterwards, later calls return it without
                        // retrying.
                        AppContextUtil.applicationId = "com.example.apkid";
                    }
                    Log.d(AppContextUtil.TAG, "getApplicationId: applicationId=" + AppContextUtil.applicationId);
                }
            }
        }
        return AppContextUtil.applicationId;
    }

    /**
     * 版本号
     *
     * @return 大于等于0
     */
    public static long getApplicationVersionCode()
    {
        // Any value of -1 or below means not loaded; this uses the same double-checked scheme as
        // getApplicationId.
        if (AppContextUtil.applicationVersionCode <= -1L)
        {
            synchronized (AppContextUtil.TAG)
            {
                if (AppContextUtil.applicationVersionCode <= -1L)
                {
                    try
                    {
                        PackageManager packageManager = AppContextUtil.getGlobalApplicationContext().getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(
                                AppContextUtil.getGlobalApplicationContext().getPackageName(),
                                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                        | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS
                                        | PackageManager.GET_CONFIGURATIONS);
                        // From API 28 the long version code is read. Older releases only expose
                        // the int field, which widens to long.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        {
                            AppContextUtil.applicationVersionCode = packageInfo.getLongVersionCode();
                        }
                        else
                        {
                            AppContextUtil.applicationVersionCode = packageInfo.versionCode;
                        }
                    }
                    catch (Throwable varThrowable)
                    {
                    }
                    // Still -1 here only when the lookup threw, for example with no context. The
                    // cached result then becomes 0 and is never retried.
                    if (AppContextUtil.applicationVersionCode <= -1L)
                    {
                        AppContextUtil.applicationVersionCode = 0L;
                    }
                    Log.d(AppContextUtil.TAG,
                            "getApplicationVersionCode: applicationVersionCode=" + AppContextUtil.applicationVersionCode);
                }
            }
        }
        return AppContextUtil.applicationVersionCode;
    }

    /**
     * 获取应用程序的VersionName
     *
     * @return applicationVersionName
     */
    public static String getApplicationVersionName()
    {
        if (AppContextUtil.applicationVersionName == null)
        {
            synchronized (AppContextUtil.TAG)
            {
                if (AppContextUtil.applicationVersionName == null)
                {
                    final String methodName = "getApplicationVersionName";
                    try
                    {
                        PackageManager packageManager = AppContextUtil.getGlobalApplicationContext().getPackageManager();
                        PackageInfo packageInfo;
                        packageInfo = packageManager.getPackageInfo(
                                AppContextUtil.getGlobalApplicationContext().getPackageName(),
                                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                                        | PackageManager.GET_META_DATA | PackageManager.GET_PERMISSIONS
                                        | PackageManager.GET_CONFIGURATIONS);
                        AppContextUtil.applicationVersionName = packageInfo.versionName;
                    }
                    catch (Throwable vaThrowable)
                    {
                        Log.d(AppContextUtil.TAG, methodName, vaThrowable);
                    }
                    // A null or empty versionName, or a failed lookup, yields the fixed
                    // placeholder, which is cached like the values above.
                    if (AppContextUtil.applicationVersionName == null || "".equals(AppContextUtil.applicationVersionName))
                    {
                        AppContextUtil.applicationVersionName = "V0.00.000";
                    }
                    Log.d(AppContextUtil.TAG,
                            "getApplicationVersionName: applicationVersionName=" + AppContextUtil.applicationVersionName);
                }
            }
        }
        return AppContextUtil.applicationVersionName;
    }

    /**
     * 当前线程Id
     *
     * @return 当前线程Id
     */
    public static long getCurrentThreadId()
    {
        return Thread.currentThread().getId();
    }

    /**
     * 获取应用的外部存储目录
     *
     * @param type
     * @return 全局上下文为空时返回null
     */
    public static File getExternalFilesDir(String type)
    {
        // Returns null without a context. The platform call itself may also return null, for
        // example when shared storage is unavailable.
        return AppContextUtil.getGlobalApplicationContext() == null
                ? null
                : AppContextUtil.getGlobalApplicationContext().getExternalFilesDir(type);
    }

    /**
     * @return logDir
     */
    public static File getLogDir()
    {
        // Resolves to the Logs subdirectory of the app's external files area, or null under the
        // same conditions as getExternalFilesDir.
        final File logDir = AppContextUtil.getExternalFilesDir("Logs");
        return logDir;
    }

    /**
     * 全局应用程序上下文。
     *
     * @return 全局应用程序上下文
     */
    public static Context getGlobalApplicationContext()
    {
        // Logs an error on every call while unset but still returns null. Callers must handle null
        // or expect a NullPointerException on their next call.
        if (AppContextUtil.globalContext == null)
        {
            Log.e(AppContextUtil.TAG, "getGlobalApplicationContext: globalApplicationContext=null");
        }
        return AppContextUtil.globalContext;
    }

    /**
     * 进程ID
     *
     * @return 进程ID
     */
    public static int getProcessId()
    {
        return android.os.Process.myPid();
    }

    /**
     * 当前进程名称
     *
     * @return 当前进程名称
     */
    public static String getCurrentProcessName()
    {
        // Uses the stored context only for the pre-API-28 fallback that lists running processes.
        return AppContextUtil.getProcessName(AppContextUtil.getGlobalApplicationContext());
    }

    /**
     * 获取进程名称
     *
     * @param context
     * @return 进程名称
     */
    public static String getProcessName(Context context)
    {
        String processName = null;
        try
        {
            // API 28 and later expose the name directly, so none of the fallbacks run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                return Application.getProcessName();
            }
            else
            {
                // 反射失败时，按进程ID在运行中的进程列表中查找
                try
                {
                    // Before API 28, the hidden static ActivityThread.currentProcessName is
                    // invoked by reflection with a null receiver. If it returns null without
                    // throwing, that null is returned and the process list is not consulted.
                    Class<?> CL = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                    Method myMethod = CL.getDeclaredMethod("currentProcessName", (Class<?>[]) null);
                    myMethod.setAccessible(true);
                    processName = (String) myMethod.invoke(null, (Object[]) null);
                }
                catch (Throwable varThrowable)
                {
                    Log.w(AppContextUtil.TAG, "getProcessName: reflect Throwable", varThrowable);

                    // A null list gives size -1, so the loop below is skipped and the method
                    // returns null. A null context gives an empty list with the same result.
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = AppContextUtil.getRunningAppProcessInfos(context);

                    int runningAppProcessInfosSize = runningAppProcessInfos == null
                            ? -1
                            : runningAppProcessInfos.size();
                    int pid = android.os.Process.myPid();
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = null;
                    for (int i = 0; i < runningAppProcessInfosSize; i++)
                    {
                        runningAppProcessInfo = runningAppProcessInfos.get(i);
                        // Picks the entry whose pid equals this process's pid; for example, pid
                        // 4321 returns the name recorded for 4321.
                        if (runningAppProcessInfo.pid == pid)
                        {
                            return runningAppProcessInfo.processName;
                        }
                    }
                }
            }
        }
        catch (Throwable varThrowable)
        {
            // Any other failure is logged, and the method returns whatever name it has obtained so
            // far, possibly null.
            Log.w(AppContextUtil.TAG, "getProcessName", varThrowable);
        }
        return processName;
    }

    /**
     * @return 运行中的进程列表
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context)
    {
        if (context == null)
        {
            // With no context this returns an empty list rather than null, so callers can iterate
            // without a check.
            return Collections.emptyList();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null. In that case -1 marks it in the log and stops
        // the loop from running.
        int runningAppProcessInfosSize = runningAppProcessInfos == null ? -1 : runningAppProcessInfos.size();

        StringBuilder stringBuilder = new StringBuilder(200);
        stringBuilder.append("getRunningAppProcessInfos: runningAppProcessInfosSize=")
                .append(runningAppProcessInfosSize)
                .append(AppContextUtil.LINE_SEPARATOR);
        ActivityManager.RunningAppProcessInfo runningAppProcessInfo;
        for (int i = 0; i < runningAppProcessInfosSize; i++)
        {
            runningAppProcessInfo = runningAppProcessInfos.get(i);
            // Each entry becomes one indented log line. With three processes, for example, the
            // second reads "  [2/3] pid=... processName=...".
            stringBuilder.append("  ")//
                    .append("[").append(i + 1).append("/").append(runningAppProcessInfosSize).append("]")//
                    .append(" ").append("pid=").append(runningAppProcessInfo.pid)//
                    .append(" ").append("processName=").append(runningAppProcessInfo.processName)//
                    .append(AppContextUtil.LINE_SEPARATOR);
        }
        Log.d(AppContextUtil.TAG, stringBuilder.toString());
        // The list is returned exactly as ActivityManager gave it, which may be null.
        return runningAppProcessInfos;
    }

    /**
     * @return activityClass
     */
    public static Class<?> getActivityClass()
    {
        // A class assigned to the public field before the first call is kept; otherwise the
        // web-view activity class below becomes the value.
        if (AppContextUtil.activityClass == null)
        {
            AppContextUtil.activityClass = DiagnosticOnlineBaseWebViewActivity.class;
        }
        return AppContextUtil.activityClass;
    }

    /**
     * 初始化
     *
     * @param context 全局应用程序上下文
     */
    public static synchronized void init(Context context)
    {
        // A null context is skipped and leaves any earlier context in place. A non-null one is
        // stored only if none is set yet.
        if (context != null)
        {
            AppContextUtil.setGlobalApplicationContextIfNull(context);
        }
        // Fetches the default hostname verifier and socket factory from DefaultSslConfig and only
        // logs them; this class does not keep them.
        HostnameVerifier hostnameVerifier = DefaultSslConfig.getHostnameVerifier();
        SSLSocketFactory sslSocketFactory = DefaultSslConfig.getSslSocketFactory();
        Log.i(AppContextUtil.TAG, "init: hostnameVerifier=" + hostnameVerifier + " sslSocketFactory=" + sslSocketFactory);
    }

    /**
     * @see #getGlobalApplicationContext()
     */
    public static void setGlobalApplicationContextIfNull(Context argGlobalApplicationContext)
    {
        // The first non-null context wins. Once one is set, later calls change nothing, even with
        // a different context.
        if (AppContextUtil.getGlobalApplicationContext() == null)
        {
            // The try guards only the logging, so a failure while building the message cannot stop
            // the assignment below.
            try
            {
                if (argGlobalApplicationContext == null)
                {
                    Log.e(AppContextUtil.TAG,
                            "setGlobalApplicationContextIfNull: argGlobalApplicationContext=null Thread.currentThread().getId()=" + Thread
                                    .currentThread()
                                    .getId());
                }
                else
                {
                    Log.d(AppContextUtil.TAG,
                            "setGlobalApplicationContextIfNull: argGlobalApplicationContext=" + argGlobalApplicationContext
                                    + " Thread.currentThread().getId()="
                                    + Thread.currentThread().getId());
                }
            }
            catch (Throwable varThrowable)
            {
                varThrowable.printStackTrace();
            }
            // Assigning a null argument leaves the field null, so a later call can still set it.
            AppContextUtil.globalContext = argGlobalApplicationContext;
        }
    }

}
