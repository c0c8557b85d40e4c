package app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Device ids of 49 characters: the creation time (yyyyMMddHHmmssSSS, 17 digits), 8 hex digits of the
 * device model's CRC32, and 24 random hex digits. An id is valid only for the model it was made for.
 */
public class IDGenerator {
    private static final String DATE_FORMAT = "yyyyMMddHHmmssSSS";

    public static String createDeviceId(String deviceModel) {
        String random = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()) + modelHash(deviceModel) + random;
    }

    public static boolean isDatetimePrefixDeviceId(String deviceId, String deviceModel) {
        if (deviceId == null || deviceId.length() != 49 || !deviceId.substring(17).matches("[0-9a-f]{32}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            format.parse(deviceId.substring(0, 17));
        } catch (ParseException e) {
            return false;
        }
        return deviceId.substring(17, 25).equals(modelHash(deviceModel));
    }

    private static String modelHash(String deviceModel) {
        CRC32 crc = new CRC32();
        crc.update(String.valueOf(deviceModel).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return String.format(Locale.US, "%08x", crc.getValue());
    }
}
