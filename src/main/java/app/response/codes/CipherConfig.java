package app.response.codes;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;

/**
 * Fixed settings of the DiagnosticOnline component: its name and version, the address of the common
 * config service, and the keys that protect the device id file on external storage.
 */
public class CipherConfig {
    /** First part of the User-Agent ("DiagnosticOnline-Android-<sdk>-<app>-<code>-<name>"). */
    public static final String sn = "DiagnosticOnline";
    public static final String componentVersion = "V1.00.000";
    /** AES key, IV and scramble key of the device id file (its format, not a secret of any service). */
    public static final Key aesKey = new SecretKeySpec(new byte[]{
            0x44, 0x69, 0x61, 0x67, 0x4f, 0x6e, 0x6c, 0x69, 0x6e, 0x65, 0x44, 0x65, 0x76, 0x69, 0x63, 0x65}, "AES");
    public static final byte[] aesIv = {
            0x10, 0x21, 0x32, 0x43, 0x54, 0x65, 0x76, 0x07, 0x18, 0x29, 0x3a, 0x4b, 0x5c, 0x6d, 0x7e, 0x0f};
    public static final byte[] byteKey = {0x5a, 0x13, 0x7c, 0x2e, 0x61, 0x08, 0x3d};

    private static final String PROTOCOL_DOMAIN_PORT = "https://dos.alpha-diag.example";

    /** Where the common config service (base config, cc token upload) is reached. */
    public static String getCommonConfigServiceProtocolDomainPort() {
        return PROTOCOL_DOMAIN_PORT;
    }

    /** The protocolDomainPort of the bundled DiagnosticOnline.properties. */
    public static String getDefaultProtocolDomainPort() {
        return PROTOCOL_DOMAIN_PORT;
    }

    /**
     * Loads a properties file: "/assets/name" from the app's assets, any other path from the file
     * system, else from the class path. A file that cannot be found gives empty properties.
     */
    public static Properties loadProperties(String path) throws IOException {
        Properties properties = new Properties();
        InputStream in = null;
        Context context = AppContextUtil.getGlobalApplicationContext();
        if (path.startsWith("/assets/") && context != null) {
            in = context.getAssets().open(path.substring("/assets/".length()));
        } else if (new File(path).isFile()) {
            in = new FileInputStream(path);
        } else {
            in = CipherConfig.class.getResourceAsStream(path);
        }
        if (in != null) {
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
        return properties;
    }
}
