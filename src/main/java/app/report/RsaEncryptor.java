/*
 * Encrypts short strings with an RSA public key and returns them as lowercase hex.
 * encryptWithTimestamp appends the current time and loads the configured file-server key. It then
 * passes the text to encryptReversedHex, which reverses the characters, encrypts the bytes block
 * by block with rsaEncryptBlocks and hex-encodes the result.
 */
package app.report;

import app.config.AppConfig;
import app.util2.NetworkUtils;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;

import javax.crypto.Cipher;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class RsaEncryptor {

    /**
     * The input "abc" becomes "abc " followed by the epoch milliseconds before encryption. Any
     * failure, including a bad key, returns an empty string instead of throwing.
     */
    public static String encryptWithTimestamp(final String orgleData) {
        String encodedData = "";
        try {
            encodedData = orgleData + " " + new Date().getTime();
            PublicKey pubkey = loadPublicKey(NetworkUtils.ApiClientHelper.decodeServiceValue(AppConfig.ServiceUrls.fileServerPublicKey));
            encodedData = encryptReversedHex(pubkey, encodedData);

        } catch (Exception e1) {
            e1.printStackTrace();
            encodedData = "";
        }
        return encodedData;
    }

    /**
     * The string is reversed before encryption, so "abc" is encrypted as "cba"; the bytes use the
     * platform default charset.
     */
    public static String encryptReversedHex(PublicKey pubkey, String orgleData) throws Exception {
        StringBuffer sb = new StringBuffer(orgleData);

        String reverseData = sb.reverse().toString();
        return toHexString(rsaEncryptBlocks(pubkey, reverseData.getBytes()));
    }

    /**
     * Splits the input into chunks of the cipher's block size and encrypts each chunk into its own
     * outputSize slot of the result. For 250 bytes with a block size of 117, 250 % 117 = 16 is
     * left over, so blocksSize is 3: chunks 0-116 and 117-233 are full, and the last 16 bytes form
     * the third. Any failure is rethrown as a plain Exception carrying only the message.
     */
    public static byte[] rsaEncryptBlocks(PublicKey publicKey, byte[] plainTextData)
            throws Exception {

        Cipher cipher;
        try {
            cipher = Cipher.getInstance("RSA", new BouncyCastleProvider());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(plainTextData.length);
            int leavedSize = plainTextData.length % blockSize;
            int blocksSize = leavedSize != 0 ? plainTextData.length / blockSize + 1
                    : plainTextData.length / blockSize;
            byte[] raw = new byte[outputSize * blocksSize];
            int i = 0;
            while (plainTextData.length - i * blockSize > 0) {
                if (plainTextData.length - i * blockSize > blockSize)
                    cipher.doFinal(plainTextData, i * blockSize, blockSize, raw, i * outputSize);
                else
                    cipher.doFinal(plainTextData, i * blockSize, plainTextData.length - i * blockSize,
                            raw, i * outputSize);
                i++;
            }
            return raw;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }

    }

    public static PublicKey loadPublicKey(String pubKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects the Base64 form of an X.509 SubjectPublicKeyInfo encoding.
        byte[] publicKeyBytes = Base64.decode(pubKeyStr.getBytes());
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory;
        keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509);
    }

    /**
     * Each byte becomes two hex digits. 0x0A gives "a", which the zero pad turns into "0a", and -1
     * masked to 255 gives "ff". Null or empty input returns "".
     */
    public static String toHexString(byte[] byteArray) {
        StringBuffer result = new StringBuffer("");
        if (byteArray == null || byteArray.length <= 0) {
            return "";
        }
        for (int i = 0; i < byteArray.length; i++) {
            int v = byteArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                result.append(0);
            }
            result.append(hv);
        }
        return result.toString();
    }
}
