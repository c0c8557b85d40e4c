package app.lib.pro.config;

import app.util2.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The diagnose configuration two sides of a remote session exchange: the local one is read from
 * diag_config.json in the config folder, the remote one is what the other side sent.
 */
public class DiagConfig {
    private static String localConfig = "";
    private static String remoteConfig = "";

    public static synchronized void load() {
        File file = new File(PathUtils.getConfigDir(), "diag_config.json");
        localConfig = file.isFile() ? read(file) : "";
    }

    public static synchronized String getLocalConfig() {
        return localConfig;
    }

    public static synchronized String getRemoteConfig() {
        return remoteConfig;
    }

    public static synchronized void setRemoteConfig(String config) {
        remoteConfig = config == null ? "" : config;
    }

    private static String read(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
