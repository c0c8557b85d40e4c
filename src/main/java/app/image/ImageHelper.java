/*
 * Turns an image file path into an ImageItem holding a full-size image path and a thumbnail path.
 * Files over 400 KB are re-decoded with sampling and written as new JPEGs under
 * AppConfig.cacheDir, and every thumbnail is decoded to fit roughly 150x150. Both copies are
 * rotated by the file's EXIF orientation and written by saveBitmap at JPEG quality 100. A static
 * map from integer request codes to paths sits alongside, filled by cachePath and emptied by
 * clearPathCache.
 */
package app.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.common.BitmapLoader;
import app.util2.StringUtils;
import app.config.AppConfig;
import app.model.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 图片保存工具类
 */
public class ImageHelper {

    /**
     * Keyed by integer request code; entries stay until clearPathCache is called.
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap<Integer, String> pathCache = new HashMap<Integer, String>();

    public static void clearPathCache() {
        pathCache.clear();
    }

    /**
     * Decodes with the sample size chosen by createSampleOptions, so the bitmap is a reduced copy
     * of the stored image; BitmapFactory returns null if the file cannot be decoded.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {

        BitmapFactory.Options op = null;

        op = createSampleOptions(path, width, height);

        Bitmap bmp = BitmapFactory.decodeFile(path, op);

        return bmp;
    }

    public static BitmapFactory.Options createSampleOptions(String uri,
                                                            int width, int height) {
        BitmapFactory.Options op = null;

        op = new BitmapFactory.Options();

        op.inPurgeable = true;
        op.inInputShareable = true;

        // The first decode only fills outWidth and outHeight without allocating pixels; the flag
        // is reset so the caller's later decode produces a real bitmap.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, op);
        op.inJustDecodeBounds = false;

        // Each ratio is integer division plus one, so it is at least 1. For example, a 4000x3000
        // image against 150x150 gives 3000/150+1=21 and 4000/150+1=27, and the smaller, 21,
        // becomes inSampleSize.
        final int heightRatio = op.outHeight
                / height + 1;
        final int widthRatio = op.outWidth
                / width + 1;
        // sample by the smaller of the two ratios
        final int sSize = heightRatio < widthRatio ? heightRatio
                : widthRatio;
        op.inSampleSize = (sSize > 0 ? sSize : 1);

        return op;
    }

    /**
     * 创建图片对象
     */
    public static ImageItem createImageItem(String path) {
        // An empty path yields null instead of an item.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        ImageItem item = new ImageItem();
        File f = new File(path);
        long size = 0;
        if (f.exists()) {
            // Size is in whole kilobytes; a missing file counts as 0 and keeps its original path.
            size = f.length() / 1024;
        }
        String img = path;
        if (size > 400) {
            // The thumbnail below is still built from the original path, not from this scaled
            // copy.
            img = ImageHelper.saveScaledImage(path);
        }
        item.setImg(img);
        item.setImgthumb(ImageHelper.saveThumbnail(path));
        return item;
    }

    /**
     * Loads a sampled bitmap, rotates it, writes it as scale plus the current milliseconds plus
     * .jpg and recycles it; if saving fails, the original path is returned.
     */
    public static String saveScaledImage(String path) {
        Bitmap bp = BitmapLoader.loadSampled(path, 400);
        String fileName = new Date().getTime() + "";
        String tpPath = AppConfig.cacheDir + "scale" + fileName + ".jpg";
        bp = rotateByExif(bp, path);
        boolean res = saveBitmap(bp, tpPath);
        if (bp != null && !bp.isRecycled()) {
            bp.recycle();
        }
        return res ? tpPath : path;
    }

    /**
     * Same flow as saveScaledImage, but with a 150x150 decode and a file name starting with thumb.
     */
    public static String saveThumbnail(String path) {
        Bitmap bp = decodeScaled(path, 150, 150);
        // result unused
        path.substring(path.lastIndexOf("/") + 1, path.length());
        String fileName = new Date().getTime() + "";
        String tpPath = AppConfig.cacheDir + "thumb" + fileName + ".jpg";
        bp = rotateByExif(bp, path);
        boolean res = saveBitmap(bp, tpPath);
        if (bp != null && !bp.isRecycled()) {
            bp.recycle();
        }
        return res ? tpPath : path;
    }

    /**
     * The orientation is read from the file at path, not from the bitmap; only the 90, 180 and 270
     * tags rotate, while mirrored, undefined or unreadable EXIF returns the input unchanged.
     */
    public static Bitmap rotateByExif(Bitmap bp, String path) {
        // 根据图片的Exif对拍照结果进行旋转修正
        ExifInterface exif = null;
        Bitmap resultBp = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int degree = 0;
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        if (degree != 0) {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(degree);
            resultBp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
                    bp.getHeight(), m, true);
            // createBitmap may hand back the same instance, so the source is recycled only when a
            // new bitmap was made; callers must use the returned one.
            if (resultBp != bp) {
                bp.recycle();
            }
        } else {
            resultBp = bp;
        }
        return resultBp;
    }

    public static void cachePath(Integer request, String path) {
        pathCache.put(request, path);
    }

    /**
     * Returns false for null input, failed compression or an IOException; an existing file is
     * overwritten, and the stream is closed on every path once opened.
     */
    public static boolean saveBitmap(Bitmap bm, String filePath) {
        if (bm == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                boolean ret = bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                if (ret) {
                    fos.flush();
                }
                return ret;
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
