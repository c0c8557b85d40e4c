/*
 * Holds the photo picker's shared state in static fields and launches the picker screen.
 * startPhotoSelect resets that state on every call: it records the request type and copies the
 * caller's initial photos into a new selectedPhotos list. Other code, such as
 * PhotoLoader.loadPhotoFolders, reads that list afterwards.
 */
package app.mine.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.PhotoSelectActivity;
import com.renvenix.x431pro.activity.setting.SendDiagnosticLogActivity1;

import app.model.bean.PhotoItem;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelector {
    public static List<PhotoItem> selectedPhotos;
    /**
     * Defaults to 5; it is not changed by any code here.
     */
    public static int maxSelectCount = 5;
    public static int requestType;
    public static SendDiagnosticLogActivity1 sendLogActivity;

    public static void clearSelectedPhotos() {
        if (selectedPhotos != null) selectedPhotos.clear();
    }

    /**
     * When external storage is not mounted, it shows a toast and returns before touching any
     * static field, so the previous selection and request type are kept.
     */
    public static void startPhotoSelect(Context context, int type, List<PhotoItem> initialPhotos) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast(context, R.string.empty_sdcard, Toast.LENGTH_SHORT);
            return;
        }
        requestType = type;
        // A fresh list replaces the old one instead of clearing it, so any earlier reference to
        // the previous selection stays unchanged.
        selectedPhotos = new ArrayList<>();
        if (initialPhotos != null) selectedPhotos.addAll(initialPhotos);
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        // Needed because the context may not be an Activity; Android refuses to start an activity
        // from a non-Activity context without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
