/*
 * Builds a Base64 token whose payload is an RSA-encrypted, caret-separated record of the current
 * time, account id, ruid, bakTackId and condition string. The encoded bytes are an 11-byte clear
 * header (a marker byte of 1, the same timestamp as 8 bytes, protocolVersion as 2 bytes) followed
 * by the ciphertext. A missing required input yields an empty string instead of a token.
 */
package app.http.business;

import app.crypto.CryptoUtil;
import app.util.Base64Encoder;
import app.util.ParseUtil;
import app.util.StringUtil;

import java.security.PublicKey;

public class SignedTokenFactory {
    public static String createSignedToken(long accountId,
                                           String ruidStr,
                                           String bakTackId,
                                           String conditionStr,
                                           short protocolVersion,
                                           PublicKey publicKey) throws Exception {
        // A non-positive accountId, an empty ruidStr or a null key returns "" rather than
        // throwing. bakTackId and conditionStr are not checked; StringBuilder appends a null one
        // as the text "null".
        if (accountId <= 0) {
            return "";
        }
        if (StringUtil.isEmpty(ruidStr)) {
            return "";
        }
        if (publicKey == null) {
            return "";
        }
        // This one millisecond value is used both inside the encrypted text and in header bytes 1
        // to 8.
        final long utcMillis = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder()
                .append(utcMillis)
                .append("^")
                .append(accountId)
                .append("^")
                .append(ruidStr)
                .append("^")
                .append(bakTackId)
                .append("^")
                .append(conditionStr);
        byte[] signedTokenBytes = CryptoUtil.encrypt(stringBuilder.toString().getBytes("UTF-8"),
                publicKey, "RSA", null, "ECB", "PKCS1Padding", null);
        // Layout: index 0 is the marker, 1..8 the timestamp, 9..10 the version and 11 onward the
        // ciphertext. A 256-byte ciphertext, for example, gives a 267-byte array.
        byte[] retBytes = new byte[11 + signedTokenBytes.length];
        // byte: 1
        retBytes[0] = 1;
        // utcMillisBytes: 8
        byte[] utcMillisBytes = ParseUtil.longToBytes(utcMillis);
        System.arraycopy(utcMillisBytes, 0, retBytes, 1, 8);
        // versionBytes: 2
        byte[] versionBytes = ParseUtil.shortToBytes(protocolVersion);
        System.arraycopy(versionBytes, 0, retBytes, 9, 2);
        System.arraycopy(signedTokenBytes, 0, retBytes, 11, signedTokenBytes.length);
        return Base64Encoder.encode(retBytes);
    }
}
