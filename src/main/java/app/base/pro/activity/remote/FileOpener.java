package app.base.pro.activity.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import app.util2.AppUtils;
import app.util2.NetworkUtils;

/** Opens a report for the user: a file in the app for its type, a web address in the browser, or as a QR code. */
public class FileOpener {
    private static FileOpener instance;

    public static synchronized FileOpener getInstance() {
        if (instance == null) {
            instance = new FileOpener();
        }
        return instance;
    }

    /** A web address (an uploaded report) opens in the browser; a path in the app that handles its extension. */
    public void openFile(String path, Activity activity) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        NetworkUtils.openFile(activity, path, path.substring(path.lastIndexOf('.') + 1));
    }

    /** Shows the content (a report's web address, the public account's link) as a QR code to scan. */
    public void showQrCode(String content, Activity activity) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(content)) {
            return;
        }
        int size = Math.min(activity.getResources().getDisplayMetrics().widthPixels, 600) * 2 / 3;
        Bitmap code = AppUtils.encodeQrCode(content, size, size);
        if (code == null) {
            return;
        }
        ImageView view = new ImageView(activity);
        view.setImageBitmap(code);
        new AlertDialog.Builder(activity).setView(view).setPositiveButton(android.R.string.ok, null).show();
    }
}
