/*
 * Stores and looks up a material code for each device serial. The code is kept in two places: in
 * preferences under "erp_code" plus the serial, and in a Base64 file named erpcode.txt in that
 * serial's directory. Lookups try preferences first and fall back to the file, accepting the file
 * only when its decoded text begins with the serial. The type and allowed checks compare the
 * looked-up code, ignoring case, against fixed codes, either for a given serial or for the serial
 * saved under "serialNo".
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import com.renvenix.x431pro.activity.GDApplication;

import app.util.FileUtil;
import app.core.common.prefs.PreferenceHelper;

/**
 * erp物料编号
 */
public class ErpCodeUtil {
    /***** erp物料编号 start *****/

    //物料编号 A套设备的物料编号
    private static final String TYPE_A_ERP_CODE = "301181158";
    //物料编号 B套设备的物料编号
    private static final String TYPE_B_ERP_CODE = "301181136";

    /***** erp物料编号 end *****/

    public static String decodeBase64(String str) {
        // The empty string is returned both for null input and when decoding fails, since the
        // exception is only logged.
        String result = "";
        if (str != null) {
            try {
                result = new String(Base64.decode(str, Base64.NO_WRAP), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String encodeBase64(String str) {
        String result = "";
        if (str != null) {
            try {
                result = new String(Base64.encode(str.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void saveErpCode(String serial, String erpCodeStr) {
        if (TextUtils.isEmpty(serial)) {
            return;
        }
        if (TextUtils.isEmpty(erpCodeStr)) {
            return;
        }
        PreferenceHelper.getInstance(GDApplication.getAppContext()).putString("erp_code" + serial, erpCodeStr);
        // The serial is written in front of the code so readErpCode can check the file belongs to
        // this serial; serial "ABC" with code "123" stores the Base64 of "ABC123".
        String encodeStr = encodeBase64(serial + erpCodeStr);
        String path = PathUtil.getSerialDirPath(GDApplication.getAppContext(), serial) + "erpcode.txt";
        FileUtil.writeFile(encodeStr, path);
    }

    public static String readErpCode(String serial) {
        if (TextUtils.isEmpty(serial)) {
            return null;
        }
        // Preferences win; the file is read only when no non-empty code is stored there.
        String erpCode = PreferenceHelper.getInstance(GDApplication.getAppContext()).getString("erp_code" + serial, "");
        if (!TextUtils.isEmpty(erpCode)) {
            return erpCode;
        }
        String path = PathUtil.getSerialDirPath(GDApplication.getAppContext(), serial) + "erpcode.txt";
        if (!FileUtil.fileExists(path)) {
            return null;
        }
        String str = FileUtil.readFile(path);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String decodeStr = decodeBase64(str);
        // Trace: serial "ABC" and decoded "ABC123" give prefix "ABC", which matches, so "123" is
        // returned; a decoded text shorter than the serial, or one with another prefix, gives
        // null.
        int prefixLen = serial.length();
        //长度校验
        if (decodeStr != null && decodeStr.length() >= prefixLen) {
            String prefixStr = decodeStr.substring(0, prefixLen);
            //序列号验证
            if (serial.equals(prefixStr)) {
                return decodeStr.substring(prefixLen);
            }
            return null;
        }
        return null;
    }

    public static boolean isErpCodeAllowed(String serial) {
        String erpCode = readErpCode(serial);
        // Only these two codes pass; a null code from readErpCode is false because
        // equalsIgnoreCase(null) is false.
        if ("341193002".equalsIgnoreCase(erpCode)) {
            return true;
        }
        if ("301181137".equalsIgnoreCase(erpCode)) {
            return true;
        }
        return false;
    }

    /**
     * 当前保存的序列号是否是A套设备
     *
     * @return
     */
    public static boolean isSavedSerialTypeA() {
        String serial = readSerial();
        return isTypeA(serial);
    }

    public static boolean isTypeA(String serial) {
        String erpCode = readErpCode(serial);
        return TYPE_A_ERP_CODE.equalsIgnoreCase(erpCode);
    }


    /**
     * 当前保存的序列号是否是B套设备
     *
     * @return
     */
    public static boolean isSavedSerialTypeB() {
        String serial = readSerial();
        return isTypeB(serial);
    }

    public static boolean isTypeB(String serial) {
        String erpCode = readErpCode(serial);
        return TYPE_B_ERP_CODE.equalsIgnoreCase(erpCode);
    }

    private static String readSerial() {
        // If no serial is stored and this comes back empty, readErpCode returns null, so both
        // saved-serial type checks give false.
        String serial = PreferenceHelper.getInstance(GDApplication.getAppContext()).get("serialNo");
        return serial;
    }
}
