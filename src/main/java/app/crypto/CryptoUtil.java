/*
 * Encrypts and decrypts byte arrays with a javax.crypto Cipher, building the transformation string
 * and the Cipher from the algorithm, mode, padding and provider arguments. For the asymmetric
 * algorithm names in isAsymmetric, input longer than one block is cut into chunks sized by
 * getRsaBlockSize or the Cipher, each chunk gets its own doFinal, and the outputs are joined. For
 * symmetric GCM, encrypt puts the cipher's IV in front of its output and decrypt reads a 12-byte
 * IV back from the front. A caller's IV is used only for the algorithm and mode pairs that
 * supportsIv accepts, and the AES helpers fix CBC with PKCS5Padding.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * All members are static and keep no mutable state, so calls do not affect one another.
 */
public class CryptoUtil {

    public static final BigInteger PUBLIC_EXPONENT = new BigInteger("65537");

    /**
     * (应用广泛的)支持IV.
     *
     * @return {@code 1} 支持IV, otherwise {@code 0}.
     */
    public static int supportsIv(String algorithm, String mode) {
        // Matching ignores case, and any other pair, including the GCM and ECB modes or any RSA or
        // EC name, yields 0, so encrypt and decrypt then drop the caller's IV.
        boolean support = ("AES".equalsIgnoreCase(algorithm) || "DES".equalsIgnoreCase(algorithm) || "3DES".equalsIgnoreCase(algorithm) || "DESede".equalsIgnoreCase(algorithm))
                && ("CBC".equalsIgnoreCase(mode) || "CFB".equalsIgnoreCase(mode) || "OFB".equalsIgnoreCase(mode) || "CTR".equalsIgnoreCase(mode));
        return  support?1:0;
    }

    public static byte[] decrypt(
            byte[] ciphertextByteArr,
            Key secretKey,
            String algorithm,
            String provider,
            String mode,
            String padding,
            byte[] ivParameterSpec
    ) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {

        // Both checks run before the Cipher lookup, so bad input fails before any provider is
        // involved; an empty array also throws NullPointerException.
        Objects.requireNonNull(secretKey, "secretKey == null");
        if (ciphertextByteArr == null || ciphertextByteArr.length < 1) {
            throw new NullPointerException("ciphertextByteArr == null || ciphertextByteArr.length < 1");
        }

        Cipher cipher = getCipher(getTransformation(algorithm, mode, padding), provider);

        int ivF = supportsIv(algorithm, mode);
        // An IvParameterSpec is built only when supportsIv accepts the pair and the array is
        // non-empty; otherwise null goes to init.
        AlgorithmParameterSpec ivSpec = ivF != 0 && ivParameterSpec != null && ivParameterSpec.length > 0 ? new IvParameterSpec(ivParameterSpec) : null;
        GCMParameterSpec gcmSpec = null;
        // Because supportsIv never accepts GCM, ivSpec is always null here in GCM mode, so every
        // GCM call takes this branch, with the tag length fixed at 128 bits.
        if (ivSpec == null && "GCM".equalsIgnoreCase(mode)) {
            // The first 12 bytes of the ciphertext are the GCM IV.
            gcmSpec = new GCMParameterSpec(128, ciphertextByteArr, 0, 12);
        }
        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec != null ? gcmSpec : ivSpec);

        int ciphertextSize = ciphertextByteArr.length;
        // When the Cipher reports a block size of zero or less, the fallbacks below replace it,
        // except with provider BC, where neither runs; a size that stays at zero or below sends
        // the whole ciphertext to one doFinal.
        int blockSize = cipher.getBlockSize();
        byte[] ret;
        if (isAsymmetric(algorithm)) {
            if (blockSize <= 0 && ! "BC".equalsIgnoreCase(provider)) {
                // In decrypt mode this is the key's byte length, e.g. 256 for a 2048-bit RSA key.
                blockSize = getRsaBlockSize(algorithm, getKeySizeBits(secretKey), padding, Cipher.DECRYPT_MODE);
            }
            if (blockSize <= 0 && ! "BC".equalsIgnoreCase(provider)) {
                // Reached when getRsaBlockSize returns 0, as for any algorithm other than RSA or a
                // key whose size reads as 0; the output size for the whole input then serves as
                // the chunk size.
                blockSize = cipher.getOutputSize(ciphertextByteArr.length);
            }
            // Ceiling division: 512 bytes with blockSize 256 give 511/256+1 = 2 rounds, at offsets
            // 0 and 256 and each 256 long; the last round takes whatever remains.
            int rounds = blockSize <= 0 ? 0 : (ciphertextSize - 1) / blockSize + 1;
            int indexMax = rounds - 1;
            // Input no longer than one block, or with no usable block size, skips chunking.
            if (ciphertextSize > blockSize && blockSize > 0) {
                ByteArrayOutputStream outBuf = null;
                try {
                    outBuf = new ByteArrayOutputStream(ciphertextSize);
                    for (int roundIndex = 0; roundIndex < rounds; roundIndex++) {
                        int offset = roundIndex * blockSize;
                        int len = roundIndex == indexMax ? ciphertextSize - offset : blockSize;
                        // Each chunk is decrypted separately, and the chunks' outputs are joined.
                        outBuf.write(cipher.doFinal(ciphertextByteArr, offset, len));
                    }
                    outBuf.flush();
                    ret = outBuf.toByteArray();
                } finally {
                    if (outBuf != null) {
                        //noinspection CatchMayIgnoreException
                        try {
                            outBuf.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                ret = cipher.doFinal(ciphertextByteArr);
            }
        } else {
            if ("GCM".equalsIgnoreCase(mode) && gcmSpec != null) {
                // Skips the 12 IV bytes so only ciphertext and tag reach doFinal; input shorter
                // than 12 bytes already failed when the GCMParameterSpec was built.
                ret = cipher.doFinal(ciphertextByteArr, 12, ciphertextByteArr.length - 12);
            } else {
                ret = cipher.doFinal(ciphertextByteArr);
            }
        }
        return ret;
    }

    public static byte[] decryptAes(byte[] ciphertextByteArr, Key secretKey, byte[] ivParameterSpec) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, ShortBufferException, IOException {
        // Null or empty input yields null here instead of the NullPointerException that decrypt
        // throws; the null provider selects the default lookup.
        return (ciphertextByteArr == null || ciphertextByteArr.length <= 0) ? null : decrypt(ciphertextByteArr, secretKey, "AES", null, "CBC", "PKCS5Padding", ivParameterSpec);
    }

    public static byte[] encrypt(
            byte[] plaintextByteArr,
            Key secretKey,
            String algorithm,
            String provider,
            String mode,
            String padding,
            byte[] ivParameterSpec
    ) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, ShortBufferException, IOException {

        Objects.requireNonNull(secretKey, "secretKey == null");
        if (plaintextByteArr == null || plaintextByteArr.length < 1) {
            throw new NullPointerException("plaintextByteArr == null || plaintextByteArr.length < 1");
        }

        Cipher cipher = getCipher(getTransformation(algorithm, mode, padding), provider);

        int ivF = supportsIv(algorithm, mode);
        AlgorithmParameterSpec ivSpec = ivF != 0 && ivParameterSpec != null && ivParameterSpec.length > 0 ? new IvParameterSpec(ivParameterSpec) : null;

        // Unlike decrypt, no GCMParameterSpec is built: in GCM mode the spec is null and the
        // Cipher generates its own IV for encryption, read back below with getIV.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        int plaintextSize = plaintextByteArr.length;
        // outputSize is used only to size the chunk buffer, as outputSize times rounds.
        int outputSize = cipher.getOutputSize(plaintextSize);
        int blockSize = cipher.getBlockSize();
        byte[] ret;
        if (isAsymmetric(algorithm)) {
            if (blockSize <= 0 && ! "BC".equalsIgnoreCase(provider)) {
                // Encrypt mode leaves room for padding, e.g. 256 - 11 = 245 for a 2048-bit key
                // with PKCS1 padding. There is no getOutputSize fallback here, so a non-RSA
                // asymmetric algorithm whose block size stays at zero or below encrypts in one
                // doFinal.
                blockSize = getRsaBlockSize(algorithm, getKeySizeBits(secretKey), padding, Cipher.ENCRYPT_MODE);
            }
            // 500 bytes at blockSize 245 give 499/245+1 = 3 rounds of 245, 245 and 10 bytes, and
            // each round's doFinal output is appended, so the result is longer than the input.
            int rounds = blockSize <= 0 ? 0 : (plaintextSize - 1) / blockSize + 1;
            int indexMax = rounds - 1;
            if (plaintextSize > blockSize && blockSize > 0) {
                ByteArrayOutputStream outBuf = null;
                try {
                    outBuf = new ByteArrayOutputStream(outputSize * rounds);
                    for (int roundIndex = 0; roundIndex < rounds; roundIndex++) {
                        int offset = roundIndex * blockSize;
                        int len = roundIndex == indexMax ? plaintextSize - offset : blockSize;
                        outBuf.write(cipher.doFinal(plaintextByteArr, offset, len));
                    }
                    outBuf.flush();
                    ret = outBuf.toByteArray();
                } finally {
                    if (outBuf != null) {
                        //noinspection CatchMayIgnoreException
                        try {
                            outBuf.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                ret = cipher.doFinal(plaintextByteArr);
            }
        } else {
            // The output layout is IV, then ciphertext and tag; decrypt's GCM branch splits it by
            // taking the first 12 bytes as the IV.
            if("GCM".equalsIgnoreCase(mode)){
                // Prepend the generated IV to the ciphertext.
                byte[] iv = cipher.getIV();
                int ivLength = iv.length;
                byte[] encrypt = cipher.doFinal(plaintextByteArr);
                int encLength = encrypt.length;
                ret = new byte[ivLength + encLength];
                System.arraycopy(iv, 0, ret, 0, ivLength);
                System.arraycopy(encrypt, 0, ret, ivLength, encLength);
            }else{
                ret = cipher.doFinal(plaintextByteArr);
            }
        }
        return ret;
    }

    /**
     * Encrypt with AES/CBC/PKCS5Padding.
     *
     * @param plaintextByteArr 明文数据
     * @param secretKey        密钥
     * @param ivParameterSpec  向量
     * @return 密文数据
     */
    public static byte[] encryptAes(byte[] plaintextByteArr, Key secretKey, byte[] ivParameterSpec) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, ShortBufferException, IOException {
        // Same null-on-empty rule as decryptAes.
        return (plaintextByteArr == null || plaintextByteArr.length <= 0) ? null : encrypt(plaintextByteArr, secretKey, "AES", null, "CBC", "PKCS5Padding", ivParameterSpec);
    }

    /**
     * Nonzero only for RSA with a positive key size. In encrypt mode, padding must be non-null.
     * For a 2048-bit key: OAEP with SHA-1 256 - 42 = 214, other padding 256 - 11 = 245, NoPadding 256,
     * decrypt 256.
     */
    public static int getRsaBlockSize(String algorithm, int keySizeBits, String padding, int cipherMode) {
        int blockSize = 0;

        // Only the algorithm RSA qualifies; any other name, a key size of 0 or less, or a
        // cipherMode other than encrypt or decrypt leaves 0, which encrypt and decrypt treat as no
        // chunk size.
        if ( keySizeBits > 0 && ! "ECIES".equalsIgnoreCase(algorithm) && "RSA".equalsIgnoreCase(algorithm) ) {
            if ( cipherMode == Cipher.ENCRYPT_MODE ) {
                if ( padding.indexOf("OAEP") > -1 ) { // OAEP类.
                    // OAEPWithSHA-256AndMGF1Padding on a 2048-bit key gives 256 - 2*32 - 2 = 190.
                    // The OAEP test is case-sensitive, so a lower-case oaep falls to the non-OAEP
                    // branch.
                    blockSize = keySizeBits/8 - 2 * oaepHashLength(padding) - 2;
                }
                else if ( ! "NoPadding".equalsIgnoreCase(padding) ) { // 非OAEP类.
                    blockSize = keySizeBits/8 - 11;
                }
                else {
                    blockSize = keySizeBits/8;
                }
            } else if ( cipherMode == Cipher.DECRYPT_MODE ) {
                blockSize = keySizeBits/8;
            }
        }

        return blockSize;
    }

    /**
     * Maps the digest named in an OAEP padding string to its output length in bytes by substring
     * match, ignoring case; a string naming none of the listed sizes, such as SHA-1 or plain
     * OAEPPadding, gives 20.
     */
    private static int oaepHashLength(String padding) {
        String p = padding.toUpperCase();
        if (p.contains("512/224")) return 28;
        if (p.contains("512/256")) return 32;
        if (p.contains("224")) return 28;
        if (p.contains("256")) return 32;
        if (p.contains("384")) return 48;
        if (p.contains("512")) return 64;
        return 20;
    }

    /**
     * @param transformation 转换字符串
     * @param provider       提供程序名称
     * @return Cipher
     */
    public static Cipher getCipher(String transformation, String provider) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
        // A null or empty provider takes the first installed provider that supports the
        // transformation; a named provider that is not installed throws NoSuchProviderException.
        return provider == null || "".equals(provider) ? Cipher.getInstance(transformation) : Cipher.getInstance(transformation, provider);
    }

    public static String getTransformation(String algorithm, String mode, String padding) {
        // If either mode or padding is null or empty, both are dropped: (RSA, ECB, null) gives
        // RSA, while (AES, CBC, PKCS5Padding) gives AES/CBC/PKCS5Padding.
        return mode == null || "".equals(mode) || padding == null || "".equals(padding) ? algorithm : algorithm + "/" + mode + "/" + padding;
    }

    public static int getKeySizeBits(Key key) {
        // The size is the bit length of the modulus for RSA, of the curve order for EC, and of the
        // key value itself for DSA, so a 2048-bit modulus gives 2048.
        BigInteger val;
        if (key instanceof RSAPublicKey) {
            val = ((RSAPublicKey) key).getModulus();
        } else if (key instanceof RSAPrivateKey) {
            val = ((RSAPrivateKey) key).getModulus();
        } else if (key instanceof ECPublicKey) {
            ECParameterSpec ecParameterSpec = ((ECPublicKey) key).getParams();
            val = ecParameterSpec.getOrder();
        } else if (key instanceof ECPrivateKey) {
            ECParameterSpec ecParameterSpec = ((ECPrivateKey) key).getParams();
            val = ecParameterSpec.getOrder();
        } else if (key instanceof DSAPublicKey) {
            val = ((DSAPublicKey) key).getY();
        } else if (key instanceof DSAPrivateKey) {
            val = ((DSAPrivateKey) key).getX();
        } else {
            // Other keys count the bytes of getEncoded, e.g. 128 for a 16-byte AES key; a null key
            // matches no instanceof test, lands here and throws NullPointerException.
            return key.getEncoded().length * 8;
        }
        return val.bitLength();
    }

    public static final boolean isAsymmetric(String algorithm) {
        // Only these five names, in any case, take the chunked path in encrypt and decrypt; every
        // other name is handled as symmetric.
        return "RSA".equalsIgnoreCase(algorithm) || "ECC".equalsIgnoreCase(algorithm) || "EC".equalsIgnoreCase(algorithm) || "ECIES".equalsIgnoreCase(algorithm) || "DSA".equalsIgnoreCase(algorithm);
    }

    /**
     * 去除密文中的0x00.
     *
     * @param ciphertextByteArr 密文数据
     * @return 去除00后的密文数据
     * @throws IOException 如果发生I / O错误
     */
    public static byte[] removeZeroBytes(byte[] ciphertextByteArr) throws IOException {

        // Null and empty arrays come back as given; -1 marks null.
        final int size = ciphertextByteArr == null ? -1 : ciphertextByteArr.length;
        if (size <= 0) {
            return ciphertextByteArr;
        }

        // 检查是否存在'0x00'.
        boolean found = false;
        // This first scan lets an array with no zero byte come back as the same instance, without
        // copying.
        for (int i = 0; i < size; i++) {
            if (ciphertextByteArr[i] == 0x00) {
                found = true;
                break;
            }
        }

        if (!found) {
            return ciphertextByteArr;
        }

        ByteArrayOutputStream outBuf = null;
        byte[] ret;
        try {
            outBuf = new ByteArrayOutputStream(size);
            // Every 0x00 byte is dropped wherever it occurs, so {1, 0, 2, 0} becomes {1, 2}.
            for (int i = 0; i < size; i++) {
                if (ciphertextByteArr[i] != 0x00) {
                    outBuf.write(ciphertextByteArr, i, 1);
                }
            }
            outBuf.flush();
            ret = outBuf.toByteArray();
        } finally {
            if (outBuf != null) {
                //noinspection CatchMayIgnoreException
                try {
                    outBuf.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;

    }

}
