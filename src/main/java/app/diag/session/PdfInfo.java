/*
 * Reads and writes single entries of a PDF's document info dictionary through iText. Reading opens
 * a PdfReader, looks the key up in getInfo() and closes the reader. Writing copies the file to a
 * fixed temp.pdf in the temp directory and reads that copy. It then streams a PdfStamper with the
 * updated map over the original path, and copies the backup back if stamping fails. The title and
 * keyword helpers only pass a fixed key to these two methods.
 */
package app.diag.session;

import android.text.TextUtils;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;

import app.util2.PathUtils;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 获取或设置PDF的属性
 */
public class PdfInfo {

    /**
     * 获取PDF文件各种属性的值
     *
     * @Param key:常用
     * Title
     * Subject（主题）
     * Keywords（关键字）
     * Creator（创建者）
     * Producer（生产者）
     *
     * @return PDF属性, 没有则为""
     */
    public static String getInfoValue(String pdfPath, String key) {
        // An empty path or key gives null, not the "" named in the return note above; "" comes
        // only when the file opens but lacks the key, or when reading fails.
        if (TextUtils.isEmpty(pdfPath) || TextUtils.isEmpty(key)) {
            return null;
        }

        if (!new File(pdfPath).exists()) {
            return null;
        }

        // Stays "" if the key is absent or PdfReader throws an IOException, since the catch only
        // prints.
        String content = "";
        PdfReader reader = null;
        try {
            reader = new PdfReader(pdfPath);
            HashMap<String, String> info = reader.getInfo();
            if (info.containsKey(key)) {
                content = info.get(key);

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return content;
    }

    /**
     * 获取PDF文件的Keywords属性
     */
    public static String getKeywords(String pdfPath) {
        return getInfoValue(pdfPath, "Keywords");
    }

    /**
     * 获取PDF文件的Title属性
     */
    public static String getTitle(String pdfPath) {
        return getInfoValue(pdfPath, "Title");
    }

    /**
     * 设置PDF文件属性
     *
     * @Param key:常用
     * Title
     * Subject（主题）
     * Keywords（关键字）
     * Creator（创建者）
     * Producer（生产者）
     * @param value 属性值
     */
    public static void setInfoValue(String pdfPath, String key, String value) {
        if (TextUtils.isEmpty(pdfPath) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        if (!new File(pdfPath).exists()) {
            return;
        }

        String tempPath = null;
        PdfReader reader = null;
        FileOutputStream out = null;
        try {
            // The reader works on a copy because the FileOutputStream opened below truncates the
            // original file, which it would otherwise still be reading from.
            tempPath = PathUtils.joinPath(PathUtils.getTempDir(), "temp.pdf");
            FileUtil.copyFile(new File(pdfPath), new File(tempPath));
            reader = new PdfReader(tempPath);
            HashMap<String, String> info = reader.getInfo();
            info.remove(key);
            info.put(key, value);
            // From here the original is empty until the stamper finishes, which is why the catch
            // restores it from the copy.
            out = new FileOutputStream(pdfPath);
            PdfStamper stamp = new PdfStamper(reader, out);
            // The whole existing map goes back with the new value, so the other entries are kept.
            stamp.setMoreInfo(info);
            stamp.flush();
            stamp.close();
        } catch (Exception e) {
            // Failures are printed, the original is put back from the copy, and the caller gets no
            // result.
            e.printStackTrace();
            // Restores only once out exists, that is, after the original was truncated; failures
            // before that leave the original untouched.
            if (out != null) {
                try {
                    out.close();
                    FileUtil.copyFile(new File(tempPath), new File(pdfPath));
                } catch (Exception restoreError) {
                    restoreError.printStackTrace();
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 设置PDF的Title属性值
     */
    public static void setTitle(String pdfPath, String value) {
        setInfoValue(pdfPath, "Title", value);
    }
}
