/*
 * Runtime permission helper for the activities that extend it. A request first drops the
 * permissions already held and asks only for the rest. The system's answer is then turned into one
 * of four callback outcomes. requestCode and callback are stored only when a system request is
 * actually made, and the result handler compares against that stored code. showPermissionDialog
 * can send the user to the app's settings page, and on return onActivityResult re-checks the
 * permissions denied last time.
 */
package app.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util2.AppInfoUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionActivity extends SwipeBackActivity {

    /**
     * Permissions refused in the most recent system result; kept so they can be checked again
     * after the user returns from the settings page.
     */
    public List<String> deniedPermissions;
    public PermissionCallback callback;
    public int requestCode;

    public void requestPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        List<String> permissionList = null;
        if (permissions != null && permissions.length > 0) {
            // A null or empty varargs leaves the list null, which checkAndRequest reports as
            // already granted.
            permissionList = Arrays.asList(permissions);
        }

        if (permissionList != null && !permissionList.isEmpty()) {
            // Use a resizable list instead of the fixed-size one.
            permissionList = new ArrayList<>(permissionList);
        }
        // The copy matters because checkAndRequest removes entries through its iterator, which the
        // fixed-size list from Arrays.asList would reject.
        checkAndRequest(requestCode, callback, permissionList);
    }

    /**
     * The caller's list is changed in place: granted entries are removed from it. Every path ends
     * in exactly one outcome: an immediate onGranted, or a system request whose answer arrives in
     * onRequestPermissionsResult.
     */
    public final void checkAndRequest(int requestCode, PermissionCallback callback, List<String> permissions) {
        // Below API 23 permissions are granted at install time, so the else branch reports success
        // without checking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissions == null || permissions.isEmpty()) {
                if (callback != null) callback.onGranted(requestCode);
                return;
            }

            // Remove already granted permissions.
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                String permission = iterator.next();
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    iterator.remove();
                }
            }

            // Request Permissions
            if (!permissions.isEmpty()) {
                // These are stored only here, so a later result with a different request code goes
                // to the superclass instead of this callback.
                this.requestCode = requestCode;
                this.callback = callback;
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[permissions.size()]), requestCode);
            } else {
                if (callback != null) callback.onGranted(requestCode);
            }

        } else {
            if (callback != null) callback.onGranted(requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!GDApplication.isShowStatusBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        StatService.start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 199 is the code showPermissionDialog uses to open the settings page, so this re-checks
        // the earlier denials once the user comes back.
        if (requestCode == 199) {
            checkAndRequest(this.requestCode, callback, deniedPermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            // The loop runs over grantResults, which the system may return empty when the request
            // is interrupted; in that case nothing is denied and onGranted is reported.
            int valid = grantResults.length;

            deniedPermissions = new ArrayList<>();
            List<String> neverAskAgainPermission = new ArrayList<>();
            for (int i = 0; i < valid; i++) {
                String permission = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);

                    // Rationale is false here for a denied permission, which the code treats as
                    // "never ask again".
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        neverAskAgainPermission.add(permission);
                    }
                }
            }

            if (!deniedPermissions.isEmpty()) {
                // Is there a permission that never ask again?
                if (neverAskAgainPermission.size() == deniedPermissions.size()) {
                    if (callback != null) callback.onNeverAskAgain(requestCode);
                } else {
                    if (callback != null) callback.onDenied(requestCode);
                }
            } else {
                if (callback != null) callback.onGranted(requestCode);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Joins the names with newlines and no trailing one, so ("Camera", "Storage") becomes
     * "Camera\nStorage", and appends the result below the app name in the message.
     */
    public void showPermissionDialog(String... permissionName) {
        StringBuffer permissions = new StringBuffer();
        for (int i = 0; i < permissionName.length; i++) {
            if (i != permissionName.length-1) {
                permissions.append(permissionName[i]);
                permissions.append("\n");
            } else {
                permissions.append(permissionName[i]);
            }
        }
        new MaterialDialog.Builder(this)
                .backgroundColor(getResources().getColor(android.R.color.white))
                .titleColor(getResources().getColor(android.R.color.black))
                .contentColor(getResources().getColor(android.R.color.black))
                .title(getResources().getString(R.string.permission_setting))
                .content(getResources().getString(R.string.permission_str1) +
                        AppInfoUtils.getAppName(this)
                        + getResources().getString(R.string.permission_str2) +
                        "\n" + permissions.toString())
                .negativeText(getResources().getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction button) {
                        // Uses the callback stored by the last system request, so it is null if no
                        // request has been made yet.
                        if (getCallbackOf(PermissionActivity.this) != null) {
                            getCallbackOf(PermissionActivity.this).onCancel();
                        }
                    }
                })
                .positiveText(getResources().getString(R.string.home_setting_text))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction button) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // The 199 matches the check in onActivityResult, which reruns the request
                        // for deniedPermissions.
                        startActivityForResult(intent, 199);
                    }
                }).cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }
    public static PermissionCallback getCallbackOf(PermissionActivity activity) {
        return activity.callback;
    }

    /**
     * One outcome per finished request; onCancel is reached only from the dialog's negative
     * button.
     */
    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);

        void onNeverAskAgain(int requestCode);

        void onCancel();
    }
}
