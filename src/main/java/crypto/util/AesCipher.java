/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, either a string to Base64 text or
 * a whole file streamed in 5 KB chunks. Every entry point stores its key argument in the shared
 * static key field and then calls getKey, which wraps it in a SecretKeySpec or, when it is null,
 * first fills it with a random 256-bit key. The file methods use a fixed IV from a string literal,
 * while encrypt takes its IV from the caller.
 */
package crypto.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesCipher {

    /**
     * Overwritten by each call; AES accepts only 16, 24 or 32 bytes, and other lengths fail at
     * Cipher.init.
     */
    public static byte[] key;
    public static String algorithm = "AES";
    /**
     * PKCS5 always adds 1 to 16 bytes, so ciphertext length is the plaintext length rounded up to
     * the next multiple of 16.
     */
    public static String transformation = "AES/CBC/PKCS5Padding";
    /** 向量值*/
    public static byte[] iv = new byte[16];

    /**
     * 生成随机密钥
     */
    public static void generateKey() throws NoSuchAlgorithmException {
        KeyGenerator aes = KeyGenerator.getInstance(algorithm);
        aes.init(256);
        SecretKey generateKey = aes.generateKey();

        key = generateKey == null ? null : generateKey.getEncoded();
    }


    /**
     * Reads enc, decrypts it with _key and writes plaintext to desc; returns true only if every
     * step succeeds, otherwise prints the exception and returns false, possibly leaving partial
     * output in desc.
     */
    public static boolean decryptFile(File enc, File desc, byte[] _key) {
        // 注意：每次读取的字节长度
        final int fileBufLength = 1024 * 5;
        // 一次从文件中读取fileBufLength个字节，然后加密/解密这些字节
        byte[] cache = new byte[fileBufLength];
        int cipherLength;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {

            key = _key;
            Key Key = getKey();
            // Must match the IV encryptFile uses, or the first block decrypts wrongly; the
            // 16-character literal gives the 16 bytes CBC needs.
            IvParameterSpec ivp = new IvParameterSpec("0000000000123456".getBytes());
            // 获取指定算法的Cipher对象

            Cipher cipher = Cipher.getInstance(transformation,new BouncyCastleProvider());
            cipher.init(Cipher.DECRYPT_MODE, Key,ivp);

            fis = new FileInputStream(enc);
            fos = new FileOutputStream(desc);

            while (true) {
                cipherLength = fis.read(cache);
                if (cipherLength != -1) {
                    // In decrypt mode the cipher can hold back the last block so doFinal can strip
                    // its padding; e.g. a 5008-byte file can yield 4992 bytes here and 8 from
                    // doFinal.
                    byte[] bytes = cipher.update(cache, 0, cipherLength);
                    // 用当前的Cipher对象对cache中的数据进行处理
                    fos.write(bytes);
                    fos.flush();
                } else {
                    break;
                }
            }

            // Throws BadPaddingException when the final block's padding is invalid, as is typical
            // with a wrong key, which leads to a false result.
            byte[] finalBuf = cipher.doFinal();
            fos.write(finalBuf);
            fos.flush();
            fis.close();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A close failure on the input is rethrown unchecked, whereas one on the output is
            // only printed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 使用指定的密钥对数据进行加密
     *
     * @param content 数据
     * @param key     密钥
     * @return 加密后的Base64字符串
     */
    public static String encrypt(byte[] key, byte[] iv, String content) {

        // Both arguments go into the static fields, so later getKey calls see this key; iv must be
        // 16 bytes. Text is encoded with the default charset and returned as Base64 with DEFAULT
        // flags, which wrap lines and end with a newline; e.g. 20 bytes become 32 cipher bytes and
        // 44 Base64 characters. Any listed exception yields an empty string.
        AesCipher.key = key;
        AesCipher.iv = iv;

        try {
            //获取密钥
            Key Key = getKey();

            Cipher cipher = Cipher.getInstance(transformation);

            cipher.init(Cipher.ENCRYPT_MODE, Key, new IvParameterSpec(AesCipher.iv));

            //加密并转换成字符串
            byte[] result = cipher.doFinal(content.getBytes());
            return Base64.encodeToString(result, Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads desc, encrypts it with _key and writes enc. Setup failures are printed and the method
     * returns before opening either file; read or write failures are rethrown as RuntimeException
     * after the streams close.
     */
    public static void encryptFile(File desc, File enc,byte[] _key) {
        // 注意：每次读取的字节长度
        int fileBufLength = 1024 * 5;
        // 一次从文件中读取fileBufLength个字节，然后加密/解密这些字节
        byte[] cache = new byte[fileBufLength];
        int cipherLength;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {

            Cipher cipher;
            try {
                //获取密钥
                key = _key;
                Key Key = getKey();

                cipher = Cipher.getInstance(transformation,new BouncyCastleProvider());

                IvParameterSpec ivp = new IvParameterSpec("0000000000123456".getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, Key, ivp);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            fis = new FileInputStream(desc);
            fos = new FileOutputStream(enc);
            byte[] bytes;
            while (true) {
                cipherLength = fis.read(cache);
                if (cipherLength != -1) {
                    // Encrypt mode emits whole 16-byte blocks only; e.g. a 5000-byte file gives
                    // 4992 bytes here and 16 from doFinal, 5008 in total.
                    bytes = cipher.update(cache, 0, cipherLength);
                    fos.write(bytes);
                    fos.flush();
                } else {
                    break;
                }
            }

            byte[] finalBuf = cipher.doFinal();
            fos.write(finalBuf);
            fos.flush();

        }catch (Exception e) {
            // 读写失败时抛出异常，流在finally中关闭
            throw new RuntimeException(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * 获取密钥
     *
     * @return 密钥
     */
    public static Key getKey() throws NoSuchAlgorithmException {

        // A generated key stays in the static field until the next call overwrites it.
        if (key == null) {
            generateKey();
        }
        return new SecretKeySpec(key, algorithm);
    }
}
