/*
 * Both public methods load the properties file, check their input, look up one value by name and
 * build a JSON answer. Each failure is returned as ReturnCodes JSON, not thrown: a missing file
 * and a missing parameter or value each have their own code, and any exception during loading,
 * decoding or signing ends as INTERNAL_SERVER_ERROR.
 */
package app.diagnostic.certificate;

import app.response.codes.CipherConfig;
import app.response.codes.ReturnCodes;
import app.util.Base64Encoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Properties;

/**
 * The local "BenzSgwLocalService": answers security-gateway certificates and signs ECU challenges
 * from a certificates properties file that the diagnosis software hands in. For a biz code
 * "xyzCertificate" or "xyzEcuChallengeSign" the file holds "xyzCertificate" (the certificate, Base64)
 * and "xyzPrivateKey" (a PKCS#8 RSA key, Base64); an entry "deviceId.name" wins over "name".
 * Answers are the JSON of ReturnCodes with the result in "data".
 */
public class SgwCertificateManager {

    /**
     * The biz code itself is the property name of the certificate; with a null deviceId only the
     * plain name is looked up.
     */
    public static String getBenzSgwCertificate(File propertiesFile, String bizCode, String deviceId) {
        try {
            Properties properties = load(propertiesFile);
            if (properties == null) {
                return ReturnCodes.DEVICE_FILE_PATH_ERROR.toJsonWithMessage("benzSgwCertificatesPropertiesFile=" + propertiesFile);
            }
            String certificate = value(properties, deviceId, bizCode);
            if (certificate == null) {
                return ReturnCodes.PARAMETER_ERROR.toJsonWithMessage("no certificate for bizCode=" + bizCode);
            }
            return ok(certificate);
        } catch (Exception e) {
            return ReturnCodes.INTERNAL_SERVER_ERROR.toJsonWithMessage("getBenzSgwCertificate: " + e);
        }
    }

    /** Signs the Base64 challenge with SHA256withRSA; "data" is the Base64 signature. */
    public static String signEcuChallenge(File propertiesFile, String bizCode, String deviceId, String ecuChallenge) {
        try {
            Properties properties = load(propertiesFile);
            if (properties == null) {
                return ReturnCodes.DEVICE_FILE_PATH_ERROR.toJsonWithMessage("benzSgwCertificatesPropertiesFile=" + propertiesFile);
            }
            // The challenge is checked after the file is loaded, so a missing file is reported
            // first.
            if (ecuChallenge == null || ecuChallenge.trim().isEmpty()) {
                return ReturnCodes.MISSING_REQUIRED_PARAMETER_ERROR.toJsonWithMessage("ecuChallenge is missing");
            }
            // Removes as many characters as "EcuChallengeSign" has: "xyzEcuChallengeSign" gives
            // "xyz" and so the key name "xyzPrivateKey". A biz code shorter than that suffix
            // throws and ends as INTERNAL_SERVER_ERROR.
            String prefix = bizCode.substring(0, bizCode.length() - "EcuChallengeSign".length());
            String key = value(properties, deviceId, prefix + "PrivateKey");
            if (key == null) {
                return ReturnCodes.PARAMETER_ERROR.toJsonWithMessage("no private key for bizCode=" + bizCode);
            }
            // A key that does not decode to a valid PKCS#8 RSA key throws here and is reported
            // through the catch below.
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64Encoder.decode(key)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            // The signature covers the Base64-decoded bytes of the trimmed challenge, not its
            // text.
            signature.update(Base64Encoder.decode(ecuChallenge.trim()));
            return ok(Base64Encoder.encode(signature.sign()));
        } catch (Exception e) {
            return ReturnCodes.INTERNAL_SERVER_ERROR.toJsonWithMessage("signEcuChallenge: " + e);
        }
    }

    private static Properties load(File file) throws java.io.IOException {
        // A null path, a missing file or a directory gives null, which callers answer with
        // DEVICE_FILE_PATH_ERROR; a read error propagates to their catch.
        return file == null || !file.isFile() ? null : CipherConfig.loadProperties(file.getPath());
    }

    private static String value(Properties properties, String deviceId, String name) {
        String value = deviceId == null ? null : properties.getProperty(deviceId + "." + name);
        // With deviceId "D1" and name "aCertificate", "D1.aCertificate" is tried first, then
        // "aCertificate". Values are trimmed, and a blank value still counts as found.
        return value != null ? value.trim() : (properties.getProperty(name) == null ? null : properties.getProperty(name).trim());
    }

    /**
     * The success answer has the same "code" and "message" fields as the ReturnCodes answers, with
     * the result added under "data".
     */
    private static String ok(String data) throws JSONException {
        return new JSONObject().put("code", ReturnCodes.OK.getCodeText()).put("message", ReturnCodes.OK.getReasonPhrase())
                .put("data", data).toString();
    }
}
