package app.mas.programming;

import app.util.FileUtil;
import app.util2.file.ZipCallback;
import crypto.util.AesCipher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Files of the MAS online programming: unpacking a downloaded package and decrypting its files.
 * A programming file is AES encrypted (AesCipher) with the MD5 of its file id as the key.
 */
public class MasFileUtils {

    /** Unpacks the archive into destDir; "success" or the error's message (see FileUtil.unzipFile). */
    public static String unzipFile(String zipPath, String destDir, boolean deleteZip, ZipCallback callback) {
        return FileUtil.unzipFile(zipPath, destDir, deleteZip, callback);
    }

    /** Decrypts srcPath into destPath with the file id's key; false when it cannot. */
    public static boolean decryptFile(String srcPath, String destPath, String fileId) {
        if (fileId == null || srcPath == null || destPath == null) {
            return false;
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(fileId.getBytes(StandardCharsets.UTF_8));
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            return AesCipher.decryptFile(new File(srcPath), dest, key);
        } catch (Exception e) {
            return false;
        }
    }
}
