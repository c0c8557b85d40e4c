/*
 * Reads and writes on/off flags in the STD_CFG section of an INI file named StdCfg.ini, using
 * either the writable copy at a path from PathUtils or the read-only copy in the app assets. A key
 * counts as enabled only when its value is "1" or "1;". Saving writes "1;" for enabled keys and
 * removes disabled ones, so both read methods agree with what is saved.
 */
package app.util2;

import android.content.Context;
import android.content.res.AssetManager;

import app.lib.pro.util.ini.IniFile;

import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public class StdConfigUtil {
    /**
     * 判断标准配置是否启用
     *
     * @param key 标准配置名
     */
    public static boolean isEnabledFromFile(Context cxt, String key) {
        // Stays false for a missing key (default "0"), for any other value, and for any exception
        // while opening or reading the file.
        boolean result = false;
        try {
            String cfgFilePath = PathUtils.getFilePath(cxt, "StdCfg.ini");
            IniFile stdcfg = new IniFile(new File(cfgFilePath));
            String val = (String) stdcfg.getValue("STD_CFG", key, "0");
            if (val.equals("1") || val.equals("1;")) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isEnabledFromAssets(Context cxt, String key) {
        boolean result = false;
        try {
            AssetManager assManager = cxt.getResources().getAssets();
            InputStream is = assManager.open("StdCfg.ini");
            try {
                IniFile stdcfg = new IniFile(is);
                String val = (String) stdcfg.getValue("STD_CFG", key, "0");
                if (val.equals("1") || val.equals("1;")) {
                    result = true;
                }
            } finally {
                // Closing in finally releases the asset stream even when parsing throws.
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存标准配置
     *
     * @param cfgMap 标准配置
     */
    public static void saveConfig(Context cxt, Map<String, Boolean> cfgMap) {
        if (null == cfgMap || cfgMap.isEmpty())
            return;

        try {
            // Locking on IniFile.class keeps concurrent saves in this process from interleaving
            // their load-modify-save of the same file.
            synchronized (IniFile.class) {
                String cfgFile = PathUtils.getFilePath(cxt, "StdCfg.ini");
                IniFile iniFile = new IniFile(new File(cfgFile));
                Set<String> set = cfgMap.keySet();
                for (String key : set) {
                    // Each value is unboxed here, so a null entry throws; the catch below absorbs
                    // it and the file is not saved.
                    if (cfgMap.get(key)) {
                        // 注：启用的配置写入 "1;"，未启用的配置从文件中删除
                        iniFile.setValue("STD_CFG", key, "1;");
                    } else {
                        iniFile.removeKey("STD_CFG", key);
                    }
                }
                iniFile.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
