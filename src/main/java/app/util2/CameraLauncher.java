package app.util2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.share.ShareActivity;

import java.io.File;

/**
 * Takes a photo with the camera app or picks a file, for a page (an activity or a fragment) that
 * receives the answer: a photo under request code 1, a picked file under 2.
 */
public class CameraLauncher {
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_CHOOSE_FILE = 2;

    public final Context context;
    public final Activity activity;
    public final Fragment fragment;

    public CameraLauncher(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.fragment = null;
    }

    public CameraLauncher(Context context, Fragment fragment) {
        this.context = context;
        this.activity = null;
        this.fragment = fragment;
    }

    /** The camera app writes a photo to path. */
    public void takePhoto(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, ShareActivity.AUTHORITY, file));
        start(intent, REQUEST_TAKE_PHOTO);
    }

    public void takePicture(String path) {
        takePhoto(path);
    }

    /** The user picks an image. */
    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        start(intent, REQUEST_CHOOSE_FILE);
    }

    /** The user picks any file. */
    public void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        start(intent, REQUEST_CHOOSE_FILE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The file behind a picked uri: a file uri's path, or the media store's path of a content uri. */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            path = null;
        }
        return TextUtils.isEmpty(path) ? uri.getPath() : path;
    }

    public String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** The camera app takes a photo for the activity under requestCode. */
    public static boolean startCamera(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean startCapture(Activity activity, int requestCode) {
        return startCamera(activity, requestCode);
    }
}
