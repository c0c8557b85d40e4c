package app.vin.query;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileUtil;
import app.util2.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the photo of a license plate that the plate camera took, under the plate number, so the
 * plate's reports can show it: {@code <root>/plate/<plate>.jpg}.
 */
public class ModeUtils {
    public final Context context;

    public ModeUtils(Context context) {
        this.context = context;
    }

    /** The file a plate's photo is kept in. */
    public static File plateImageFile(String plate) {
        return new File(PathUtils.getRootPath() + File.separator + "plate", plate + ".jpg");
    }

    /** Copies the photo at picturePath to the plate's file; false when nothing was copied. */
    public boolean savePlateImage(String picturePath, String plate) {
        if (TextUtils.isEmpty(picturePath) || TextUtils.isEmpty(plate) || !new File(picturePath).isFile()) {
            return false;
        }
        File target = plateImageFile(plate);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(picturePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            FileUtil.deleteFile(target.getPath());
            return false;
        }
    }

    public boolean recordPlate(String picturePath, String plate) {
        return savePlateImage(picturePath, plate);
    }
}
