/*
 * Resolves identity values for this device and its user: a persistent device ID, a brand-and-model
 * string, a locale tag, a DPU hardware ID and network state. The cc, ccToken and vciSn getters
 * prefer the value stored in SHARE_DATA preferences under the alias from keyAliases. When that
 * value is non-empty and differs, they copy it into the DiagnosticOnline preferences. getDeviceId
 * keeps the ID in memory, in DiagnosticOnline preferences and in an encoded, encrypted file under
 * external storage. It checks each copy with IDGenerator.isDatetimePrefixDeviceId against the
 * current model and creates a new ID when a file location exists but no copy passes. All context
 * access goes through AppContextUtil, so that context must be set first.
 */
package app.response.codes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import app.util2.DeviceUtils;

import app.crypto.CryptoUtil;
import app.log.Logger;
import app.log.LoggerFactory;
import app.util.ByteCodec;
import app.util.FileUtil;
import app.common.util.IDGenerator;
import app.util.StringUtil;
import app.core.device.model.DpuHardwareInfo;
import diagnostic.online.preference.ProviderPreferences;
import app.util2.PathUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备工具类
 *
 */
public class DeviceIdentity
{

    /**
     * 用作同步锁的标识
     */
    public static final String TAG = "e.h.g.a.g.a";

    /**
     * Logger
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(DeviceIdentity.class.getName());

    /**
     * Cached device ID. getDeviceId rechecks it against the current model on every call and
     * reloads it when the check fails.
     */
    public static String deviceId = null;
    public static String deviceModel = null;

    /**
     * Maps the local key names used by the getters to the key names read from SHARE_DATA
     * preferences. The static block below fills it with three entries.
     */
    public static final Map<String, String> keyAliases = new ConcurrentHashMap<>(20);

    public static String[] cachedValues = null;

    /**
     * Fixed set of names filled in below. getReservedKeys hands out this same mutable instance, so
     * a change made by any caller is seen by all.
     */
    public static final Set<String> reservedKeys = new HashSet<>();

    static
    {
        keyAliases.put("cc", "user_id");
        keyAliases.put("ccToken", "token");
        keyAliases.put("vciSn", "serialNo");
    }

    static
    {
        reservedKeys.add("searchBoxJavaBridge_");
        reservedKeys.add("accessibility");
        reservedKeys.add("accessibilityTraversal");
    }

    /**
     * @return 如 "zh-CN"、"zh-TW"
     */
    public static String getLocaleString()
    {
        // Stays empty if the context is missing or the locale lookup throws.
        String localeString = "";
        try
        {
            Locale locale;
            // API 24 and later take the first locale of the configured list; older releases read
            // the single legacy locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                locale = AppContextUtil.getGlobalApplicationContext().getResources().getConfiguration()
                        .getLocales()
                        .get(0);
            }
            else
            {
                locale = AppContextUtil.getGlobalApplicationContext().getResources().getConfiguration()
                        .locale;
            }
            final String language = StringUtil.trim(locale.getLanguage());
            final String country = StringUtil.trim(locale.getCountry());
            // Joins language and an optional country: language "zh" with country "TW" gives
            // "zh-TW", and an empty country gives just "zh".
            localeString = language + (StringUtil.isEmpty(country) ? "" : "-" + country);
        }
        catch (Exception varE)
        {
            ;
        }
        return localeString;
    }

    /**
     * @return cc
     */
    public static String getCc()
    {
        // The SHARE_DATA value, stored under the alias "user_id", wins. The DiagnosticOnline copy
        // is used only when the shared one is empty.
        final String ccAlias = DeviceIdentity.keyAliases.get("cc");
        final String value1 = StringUtil.trim(
                ProviderPreferences.getString("SHARE_DATA", ccAlias));
        final String value2 = StringUtil.trim(
                ProviderPreferences.getString("DiagnosticOnline", "cc"));
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.logDebug("getCc: ccAlias=" + ccAlias + " value1=" + value1 + " value2=" + value2);
        }
        if (value1 == null || "".equals(value1))
        {
            return value2;
        }
        else
        {
            // When the shared value is new, it is written to DiagnosticOnline. getCcToken is then
            // called so the token is synced too; its return value is discarded.
            if (!value1.equals(value2))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.logDebug("getCc: updateDiagnosticOnlineSharedData cc To " + value1);
                }
                ProviderPreferences.putValue("DiagnosticOnline", "cc", value1);
                DeviceIdentity.getCcToken();
            }
            return value1;
        }
    }

    /**
     * @return ccToken
     */
    public static String getCcToken()
    {
        final String ccTokenAlias = DeviceIdentity.keyAliases.get("ccToken");
        final String value1 = StringUtil.trim(
                ProviderPreferences.getString("SHARE_DATA", ccTokenAlias));
        final String value2 = StringUtil.trim(
                ProviderPreferences.getString("DiagnosticOnline", "ccToken"));
        if (LOGGER.isDebugEnabled())
        {
            // 令牌不输出到日志，仅输出长度
            LOGGER.logDebug("getCcToken: ccTokenAlias=" + ccTokenAlias
                    + " value1.length()=" + (value1 == null ? -1 : value1.length())
                    + " value2.length()=" + (value2 == null ? -1 : value2.length()));
        }
        if (value1 == null || "".equals(value1))
        {
            return value2;
        }
        else
        {
            // A changed token clears data tied to the old one. For example, token "A" replaced by
            // "B" saves "B" and leaves ccTokenCiphertext and vciSn in DiagnosticOnline empty until
            // they are set again.
            if (!value1.equals(value2))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.logDebug("getCcToken: updateDiagnosticOnlineSharedData ccToken, ccTokenCiphertext To empty, vciSn To empty");
                }
                ProviderPreferences.putValue("DiagnosticOnline", "ccToken", value1);
                ProviderPreferences.putValue("DiagnosticOnline", "ccTokenCiphertext", "");
                ProviderPreferences.putValue("DiagnosticOnline", "vciSn", "");
            }
            return value1;
        }
    }

    /**
     * @return ccTokenCiphertext
     */
    public static String getCcTokenCiphertext()
    {
        // Read straight from DiagnosticOnline; getCcToken empties it whenever the token changes.
        return StringUtil.trim(ProviderPreferences.getString("DiagnosticOnline", "ccTokenCiphertext"));
    }

    /**
     * 获取设备的DeviceId
     *
     * @return deviceId
     */
    public static String getDeviceId()
    {
        String fromWhere = "Init";
        final String deviceModel = DeviceIdentity.getDeviceModel();
        // The whole lookup runs under the TAG lock, so concurrent callers see a single resolution.
        // The inner synchronized on the same lock re-enters without blocking.
        synchronized (TAG)
        {
        // A cached ID that no longer passes the check for the current model is discarded and
        // reloaded below.
        if (!IDGenerator.isDatetimePrefixDeviceId(DeviceIdentity.deviceId, deviceModel))
        {
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug("getDeviceId: Memory isDatetimePrefixDeviceId=false");
            }
            DeviceIdentity.deviceId = null;
        }
        if (DeviceIdentity.deviceId == null)
        {
            synchronized (TAG)
            {
                if (DeviceIdentity.deviceId == null)
                {
                    // After memory, the first source tried is the DiagnosticOnline preferences.
                    DeviceIdentity.deviceId = StringUtil.trim(
                            ProviderPreferences.getString("DiagnosticOnline", "deviceId"));
                    final File externalDir;
                    if (DeviceIdentity.isExternalStorageMounted())
                    {
                        externalDir = DeviceIdentity.getExternalFilesDir2(null);
                    }
                    else
                    {
                        externalDir = null;
                    }
                    final File deviceIdFile;
                    if (externalDir == null)
                    {
                        deviceIdFile = null;
                    }
                    else
                    {
                        // The path climbs two levels up from the app's external files directory
                        // into a per-package VehicleDiagnostic folder, outside this package's own
                        // files directory. No file location exists when storage is not mounted or
                        // there is no context.
                        deviceIdFile = new File(externalDir,
                                "../../VehicleDiagnostic/" + AppContextUtil.getApplicationId()
                                        + "/"
                                        + "DiagnosticOnlineDeviceId.txt");
                    }
                    if (!IDGenerator.isDatetimePrefixDeviceId(DeviceIdentity.deviceId, deviceModel))
                    {
                        if (LOGGER.isDebugEnabled())
                        {
                            LOGGER.debug("getDeviceId: DiagnosticOnlineSharedData isDatetimePrefixDeviceId=false");
                        }
                        DeviceIdentity.deviceId = null;
                    }
                    try
                    {
                        // Only an empty preference value triggers the file read. A valid
                        // preference ID goes straight to the write-back, with fromWhere set to
                        // match.
                        if (StringUtil.isEmpty(DeviceIdentity.deviceId))
                        {
                            if (deviceIdFile != null)
                            {
                                byte[] deviceIdCiphertextArr = FileUtil.readBytes(deviceIdFile);
                                final int deviceIdCiphertextArrLength1 = deviceIdCiphertextArr == null
                                        ? -1
                                        : deviceIdCiphertextArr.length;
                                // Files shorter than 49 bytes are ignored, which leaves the ID
                                // empty so a new one is created below.
                                if (deviceIdCiphertextArrLength1 >= 49)
                                {
                                    // Undoes the swap done on write: the first length % 7 bytes
                                    // trade places with the same number at the end. A 52-byte
                                    // file, for example, gives 52 % 7 = 3, so bytes 0, 1 and 2
                                    // swap with 51, 50 and 49. The swap is its own inverse, and
                                    // with at least 49 bytes the two ranges cannot overlap.
                                    final int mod = deviceIdCiphertextArrLength1 % 7;
                                    for (int i = 0; i < mod; i++)
                                    {
                                        byte tmp = deviceIdCiphertextArr[i];
                                        deviceIdCiphertextArr[i] = deviceIdCiphertextArr[deviceIdCiphertextArrLength1
                                                - i - 1];
                                        deviceIdCiphertextArr[deviceIdCiphertextArrLength1 - i - 1] = tmp;
                                    }
                                    // Decoding with the byte key and then AES-decrypting removes
                                    // the two layers added on write, in reverse order.
                                    final byte[] deviceIdCiphertext1ByteArr = ByteCodec.decode(
                                            deviceIdCiphertextArr, CipherConfig.byteKey);
                                    deviceIdCiphertextArr = deviceIdCiphertext1ByteArr;
                                    final byte[] deviceIdByteArr = CryptoUtil.decryptAes(
                                            deviceIdCiphertextArr, CipherConfig.aesKey,
                                            CipherConfig.aesIv);
                                    final int deviceIdByteArrLength = deviceIdByteArr == null
                                            ? -1
                                            : deviceIdByteArr.length;
                                    // The result is accepted only if the plaintext is exactly 49
                                    // bytes and differs from its input. An accepted ID is also
                                    // saved to preferences.
                                    if (deviceIdByteArrLength == 49
                                            && !Arrays.equals(deviceIdCiphertext1ByteArr, deviceIdByteArr))
                                    {
                                        DeviceIdentity.deviceId = new String(deviceIdByteArr);
                                        fromWhere = "ExternalStorage";
                                        ProviderPreferences.putValue("DiagnosticOnline", "deviceId",
                                                DeviceIdentity.deviceId);
                                    }
                                    else
                                    {
                                        // An unusable file is deleted so the regenerated ID can
                                        // replace it.
                                        final boolean externalDeviceIdFileDeleteResult = deviceIdFile.delete();
                                        LOGGER.logError("getDeviceId: fromWhere=" + fromWhere
                                                + " deviceIdByteArrLength=" + deviceIdByteArrLength
                                                + " Arrays.equals(deviceIdCiphertext1ByteArr, deviceIdByteArr)"
                                                + " externalDeviceIdFileDeleteResult=" + externalDeviceIdFileDeleteResult);
                                    }
                                }
                                if (!IDGenerator.isDatetimePrefixDeviceId(DeviceIdentity.deviceId, deviceModel))
                                {
                                    if (LOGGER.isDebugEnabled())
                                    {
                                        LOGGER.debug("getDeviceId: ExternalStorage isDatetimePrefixDeviceId=false");
                                    }
                                    DeviceIdentity.deviceId = null;
                                }
                                // If neither preferences nor the file gave a valid ID, a fresh one
                                // is generated and stored. This happens only when a file location
                                // exists; without one the ID stays empty and the default below
                                // applies.
                                if (StringUtil.isEmpty(DeviceIdentity.deviceId))
                                {
                                    DeviceIdentity.deviceId = IDGenerator
                                            .createDeviceId(deviceModel);
                                    fromWhere = "Create";
                                    ProviderPreferences.putValue("DiagnosticOnline", "deviceId",
                                            DeviceIdentity.deviceId);
                                }
                            }
                        }
                        else
                        {
                            fromWhere = "DiagnosticOnlineSharedData";
                        }
                        // 非由外置存储而来的ID则存储到外置存储上
                        if (!"ExternalStorage".equalsIgnoreCase(fromWhere))
                        {
                            // The write-back covers IDs from preferences and newly created ones,
                            // so the file copy is restored or refreshed. It is skipped when the
                            // check rejects the ID.
                            if (IDGenerator.isDatetimePrefixDeviceId(DeviceIdentity.deviceId, deviceModel))
                            {
                                if (deviceIdFile != null)
                                {
                                    // Mirrors the read path: AES-encrypt the UTF-8 bytes, encode
                                    // them with the byte key, then swap the first and last length
                                    // % 7 bytes.
                                    final byte[] deviceIdCiphertextArr = CryptoUtil.encryptAes(
                                            DeviceIdentity.deviceId.getBytes("UTF-8"),
                                            CipherConfig.aesKey, CipherConfig.aesIv);
                                    final byte[] deviceIdCiphertext1ByteArr = ByteCodec.encode(
                                            deviceIdCiphertextArr, CipherConfig.byteKey);
                                    final int deviceIdCiphertext1ByteArrLength = deviceIdCiphertext1ByteArr == null
                                            ? -1
                                            : deviceIdCiphertext1ByteArr.length;
                                    final int mod = deviceIdCiphertext1ByteArrLength % 7;
                                    for (int i = 0; i < mod; i++)
                                    {
                                        byte tmp = deviceIdCiphertext1ByteArr[i];
                                        deviceIdCiphertext1ByteArr[i] = deviceIdCiphertext1ByteArr[deviceIdCiphertext1ByteArrLength
                                                - i - 1];
                                        deviceIdCiphertext1ByteArr[deviceIdCiphertext1ByteArrLength - i - 1] = tmp;
                                    }
                                    FileUtil.writeBytes(deviceIdFile, deviceIdCiphertext1ByteArr);
                                    if (LOGGER.isDebugEnabled())
                                    {
                                        LOGGER.debug("getDeviceId: fromWhere=" + fromWhere + " save deviceId to "
                                                + deviceIdFile);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception varE)
                    {
                        // Any I/O or crypto failure is logged, and the in-memory ID keeps whatever
                        // value it had reached, possibly empty.
                        LOGGER.logException("getDeviceId: fromWhere=" + fromWhere, varE);
                    }
                }
            }
        }
        else
        {
            // Reached only when the cached ID passed the check and was kept.
            fromWhere = "Memory";
        }
        if (StringUtil.isEmpty(DeviceIdentity.deviceId))
        {
            // Last resort so callers never get null or empty. The placeholder is cached, and the
            // next call's validity check decides whether it is reloaded.
            DeviceIdentity.deviceId = "deviceId";
            fromWhere = "Default";
        }
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("getDeviceId: fromWhere=" + fromWhere + " deviceId=" + DeviceIdentity.deviceId);
        }
        return DeviceIdentity.deviceId;
        }
    }

    /**
     * 获取设备的型号
     *
     * @return deviceModel
     */
    public static String getDeviceModel()
    {
        if (DeviceIdentity.deviceModel == null)
        {
            // Built once as brand, a space, then model, trimmed; later changes to these values are
            // not re-read.
            DeviceIdentity.deviceModel = (new StringBuilder(200)).append(Build.BRAND).append(" ").append(Build.MODEL).toString()
                    .trim();
        }
        return DeviceIdentity.deviceModel;
    }

    /**
     * 获取盘上硬件ID
     *
     * @return DPU硬件ID
     */
    public static String getDefaultDpuHardwareId()
    {
        return DeviceIdentity.getDpuHardwareId(null);
    }

    /**
     * 获取盘上硬件ID
     *
     * @return DPU硬件ID
     */
    public static String getDpuHardwareId(String varVciSn)
    {
        // Blank input falls back to the stored serial number. The literal "vciSn", in any case, is
        // treated like no serial and yields an empty ID.
        varVciSn = StringUtil.trim(varVciSn);
        String dpuHardwareId = "";
        try
        {
            if (StringUtil.isEmpty(varVciSn))
            {
                varVciSn = DeviceIdentity.getVciSn();
            }
            if (!StringUtil.isEmpty(varVciSn) && !"vciSn".equalsIgnoreCase(varVciSn))
            {
                // Looks up hardware info for the serial under the DPU root path; a null result
                // leaves the ID empty.
                final DpuHardwareInfo dpuHardwareInfo = DeviceUtils.getInstance().getDPUHardwareInfo(
                        varVciSn, PathUtil.getDpuRootPath());
                if (dpuHardwareInfo != null)
                {
                    dpuHardwareId = dpuHardwareInfo.getHardwareId();
                }
            }
        }
        catch (Throwable varThrowable)
        {
            LOGGER.logException("getDpuHardwareId: vciSn=" + varVciSn, varThrowable);
        }
        // Only the ID's length goes to the log, never its value.
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.logDebug("getDpuHardwareId: vciSn=" + varVciSn + " dpuHardwareId" + (dpuHardwareId == null
                    ? "=null"
                    : ".length()=" + dpuHardwareId.length()));
        }
        return StringUtil.trim(dpuHardwareId);
    }

    /**
     * 获取应用的外部存储目录
     *
     * @param type
     * @return 全局上下文为空时返回null
     */
    public static File getExternalFilesDir2(String type)
    {
        // Same lookup as AppContextUtil.getExternalFilesDir, returning null without a context.
        return AppContextUtil.getGlobalApplicationContext() == null
                ? null
                : AppContextUtil.getGlobalApplicationContext().getExternalFilesDir(type);
    }

    /**
     * @return reservedKeys
     */
    public static Set<String> getReservedKeys()
    {
        return DeviceIdentity.reservedKeys;
    }

    /**
     * 序列号
     *
     * @return vciSn
     */
    public static String getVciSn()
    {
        // Same precedence as getCc: the SHARE_DATA value under the alias "serialNo" comes first,
        // and the DiagnosticOnline copy is the fallback.
        final String vciSnAlias = DeviceIdentity.keyAliases.get("vciSn");
        final String value1 = StringUtil.trim(
                ProviderPreferences.getString("SHARE_DATA", vciSnAlias));
        final String value2 = StringUtil.trim(ProviderPreferences.getString("DiagnosticOnline", "vciSn"));

        StringBuilder buffer = new StringBuilder(1000);
        // With debug on, the raw values are also read straight from SharedPreferences, bypassing
        // ProviderPreferences, so both views appear side by side in the log. Failures there are
        // logged and do not change the result.
        if (LOGGER.isDebugEnabled())
        {
            buffer.append("getVciSn: vciSnAlias=").append(vciSnAlias).append(" value1=").append(value1).append(" value2=")
                    .append(value2);
            try
            {
                String vciSnFromShareData = AppContextUtil.getGlobalApplicationContext()
                        .getSharedPreferences("SHARE_DATA", Context.MODE_PRIVATE)
                        .getString("serialNo", null);
                buffer.append(" vciSnFromShareData=").append(vciSnFromShareData);
                String vciSnFromDosShareData = AppContextUtil.getGlobalApplicationContext()
                        .getSharedPreferences("DiagnosticOnline", Context.MODE_PRIVATE)
                        .getString("vciSn", null);
                buffer.append(" vciSnFromDosShareData=").append(vciSnFromDosShareData);
            }
            catch (Exception varException)
            {
                LOGGER.logException("getVciSn", varException);
            }
        }
        final String value;
        if (value1 == null || "".equals(value1))
        {
            value = value2;
        }
        else
        {
            value = value1;
            // A new shared serial is copied into DiagnosticOnline; unlike getCcToken, nothing else
            // is cleared.
            if (!value1.equals(value2))
            {
                if (LOGGER.isDebugEnabled())
                {
                    LOGGER.logDebug("getVciSn: updateDiagnosticOnlineSharedData vciSn To " + value1);
                }
                ProviderPreferences.putValue("DiagnosticOnline", "vciSn", value1);
            }
        }
        final String result = StringUtil.trim(value);
        if (LOGGER.isDebugEnabled())
        {
            buffer.append(" value=").append(result);
            LOGGER.logDebug(buffer.toString());
        }
        return result;
    }

    /**
     * 判断外部存储是否已挂载
     *
     * @return 外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted()
    {
        // Only the exact MEDIA_MOUNTED state counts; read-only mounts and every other state return
        // false.
        String state = Environment.getExternalStorageState();
        if ((state != null) && (state.equals(Environment.MEDIA_MOUNTED)))
        {
            return true;
        }
        return false;
    }

    /**
     * 判断网络是否可用
     *
     * @return 网络是否可用
     */
    public static boolean isNetworkConnected()
    {
        try
        {
            final ConnectivityManager connectivityManager = (ConnectivityManager) AppContextUtil.getGlobalApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 23 and later, the active network must report a Wi-Fi, cellular, Ethernet or
            // Bluetooth transport. A network with none of these counts as not connected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                final Network currentNetwork = connectivityManager.getActiveNetwork();
                if (currentNetwork == null)
                {
                    return false;
                }
                final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                        currentNetwork);
                return networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
            }
            else
            {
                // Older releases rely on the active NetworkInfo being present and connected.
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return !(networkInfo == null || !networkInfo.isConnected());
            }
        }
        catch (Exception varE)
        {
            // Errors, such as a missing context, are logged and reported as not connected.
            LOGGER.logException("AndroidContextUtil.isNetworkConnected", varE);
        }
        return false;
    }

    /**
     * 序列号
     *
     */
    public static void setVciSn(String vciSn)
    {
        // Blank input after trimming is ignored, so it cannot erase a stored serial.
        vciSn = StringUtil.trim(vciSn);
        if (!StringUtil.isEmpty(vciSn))
        {
            ProviderPreferences.putValue("DiagnosticOnline", "vciSn", vciSn);
        }
        if (((LOGGER.isDebugEnabled())))
        {
            // Debug only: logs the new value next to the raw stored copies from both preference
            // files.
            StringBuilder buffer = new StringBuilder(1000);
            buffer.append("setVciSn: vciSn=").append(vciSn);
            try
            {
                String vciSnFromShareData = AppContextUtil.getGlobalApplicationContext()
                        .getSharedPreferences("SHARE_DATA", Context.MODE_PRIVATE)
                        .getString("serialNo", null);
                buffer.append(" vciSnFromShareData=").append(vciSnFromShareData);
                String vciSnFromDosShareData = AppContextUtil.getGlobalApplicationContext()
                        .getSharedPreferences("DiagnosticOnline", Context.MODE_PRIVATE)
                        .getString("vciSn", null);
                buffer.append(" vciSnFromDosShareData=").append(vciSnFromDosShareData);
            }
            catch (Exception varE)
            {
                LOGGER.logException("setVciSn", varE);
            }
            LOGGER.logDebug(buffer.toString());
        }
    }

}
