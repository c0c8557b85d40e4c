/*
 * Shows a single focusable popup of device details anchored to a view. Each show method fills one
 * text view and drops the popup below the anchor, moving it above the anchor when it would run
 * past the bottom of the screen. The AdasInfo constructor also reveals ADAS status lines when
 * marker files exist in the serial number's directory, and may show a QR code. The text views
 * persist between calls, so text set by an earlier show method stays in the layout.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.chery.report.ConfigManager;
import app.core.device.model.DpuHardwareInfo;
import app.hardware.TpmsInfo;
import app.regist.SerialCheckTask;
import app.util2.PathUtils;
import e.h.x.h.m2.AdasInfo;

import java.io.File;

/**
 * serialNo相关
 */
public class SerialInfoPopup {

    public Context context;
    public PopupWindow popupWindow;
    public View contentView;

    public TextView popText;
    public TextView deviceInfoView;
    public TextView softInfoView;
    public TextView serialStateView;
    public TextView adasStateView;
    public TextView adasHdStatusView;
    public ImageView qrImage;
    public LinearLayout qrLayout;

    public AdasInfo info;

    public SerialCheckTask qrHelper;

    public SerialInfoPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.mine_serial_info_pop, null);
        // The trailing true already makes the window focusable; setFocusable below sets it again.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popText = (TextView) contentView.findViewById(R.id.tv_poptext);
        deviceInfoView = (TextView) contentView.findViewById(R.id.tv_deviceInfo);
        softInfoView = (TextView) contentView.findViewById(R.id.tv_softInfo);
        serialStateView = (TextView) contentView.findViewById(R.id.tv_serialno_state);
        adasStateView = (TextView) contentView.findViewById(R.id.tv_adas_state);
        adasHdStatusView = (TextView) contentView.findViewById(R.id.tv_adas_hd_status);
        qrImage = (ImageView) contentView.findViewById(R.id.iv_qrcode);
        qrLayout = (LinearLayout) contentView.findViewById(R.id.ll_qrcode);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //设置点击外边区域可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    public SerialInfoPopup(Context context, AdasInfo adasInfo) {
        this(context);
        this.info = adasInfo;

        // Status lines appear only when info carries a serial number. Each line depends only on
        // whether its marker file exists, not on the file's contents.
        if (info!=null && !TextUtils.isEmpty(adasInfo.getSerialNo())){
            // Joining the serial directory and the file name can produce a double slash, so "//"
            // is collapsed to "/".
            File file = new File((PathUtils.getSerialDir(context, info.getSerialNo()) + "adasinfo").replace("//", "/"));
            if (file.exists()){
               String mTitle = context.getString(R.string.adas_title);
               String mMessage = context.getString(R.string.adas_active_already);
               adasStateView.setVisibility(View.VISIBLE);
               adasStateView.setText(mTitle+mMessage);
            }

            File fileHd = new File((PathUtils.getSerialDir(context, info.getSerialNo()) + "adasinfo_hd").replace("//", "/"));
            if (fileHd.exists()){
               String mTitle = context.getString(R.string.adas_hd);
               String mMessage = context.getString(R.string.adas_active_already);
               adasHdStatusView.setVisibility(View.VISIBLE);
               adasHdStatusView.setText(mTitle+mMessage);
            }
        }

        //显示二维码
        qrHelper = new SerialCheckTask(context);
        // The QR code is built only when canForward allows it. A null bitmap leaves the image and
        // its layout at their current visibility.
        if (qrHelper.canForward()){
            Bitmap bitmap = qrHelper.createQrFromInfo(adasInfo, context.getResources().getDimensionPixelOffset(R.dimen.dp_140));
            if (bitmap!=null){
                qrImage.setImageBitmap(bitmap);
                qrImage.setVisibility(View.VISIBLE);
                qrLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void dismiss() {
        // Any exception from PopupWindow.dismiss is printed and swallowed, so callers need not
        // check the window's state first.
        try {
            popupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕的高度
     */
    public int getScreenHeight(Context context) {
        // context must be an Activity; any other Context fails the cast with ClassCastException.
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 通过一个Activity来获取WindowManager
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        return height;
    }

    public void showDeviceInfo(View view,DpuHardwareInfo info) {
        // Nothing is shown if either argument is null.
        if (view == null || info==null) {
            return;
        }

        deviceInfoView.setText(context.getResources().getString(R.string.mine_tv_snkey) +
                info.getSnKey() + "\n" +
                context.getResources().getString(R.string.mine_decice_type) +
                info.getDeviceType() +"\n" +
                context.getResources().getString(R.string.mine_pcb_version) +
                info.getPcbVersion());

        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural height. If
        // anchor top + anchor height + popup height exceeds the screen height, the popup is lifted
        // by anchor height + popup height to sit above the anchor. For example, an anchor at
        // y=1700 with height 100, a 300 px popup and a 1920 px screen give 2100 > 1920, so offsetY
        // = -400.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        this.popupWindow.getContentView().measure(0, 0);

        int offsetY = 0;
        if (location[1] + view.getHeight()
                + this.popupWindow.getContentView().getMeasuredHeight() > getScreenHeight(context)) {
            // This method lifts the popup by 2 extra pixels; the other show methods do not.
            offsetY = -view.getHeight()
                    - this.popupWindow.getContentView().getMeasuredHeight() - 2;
        }
        this.popupWindow.showAsDropDown(view, 0, offsetY);
    }

    /**
     * 显示软件版本
     */
    public void showSoftInfo(View view, TpmsInfo info) {
        // Uses the same placement as showDeviceInfo without the 2 pixel gap, and fills only the
        // download version line.
        if (view == null || info==null) {
            return;
        }
        softInfoView.setText(context.getResources().getString(R.string.mine_download_version) + info.getDownloadVersion());
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        this.popupWindow.getContentView().measure(0, 0);

        int offsetY = 0;
        if (location[1] + view.getHeight()
                + this.popupWindow.getContentView().getMeasuredHeight() > getScreenHeight(context)) {
            offsetY = -view.getHeight()
                    - this.popupWindow.getContentView().getMeasuredHeight();
        }
        this.popupWindow.showAsDropDown(view, 0, offsetY);
    }


    /**
     * The string is not null-checked, so a null value is appended as "null". The text is set after
     * measuring, so the flip check uses the content's height from before this text.
     */
    public void showActivateTime(View view, String activateTimeString) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        this.popupWindow.getContentView().measure(0, 0);

        int offsetY = 0;
        if (location[1] + view.getHeight()
                + this.popupWindow.getContentView().getMeasuredHeight() > getScreenHeight(context)) {
            offsetY = -view.getHeight()
                    - this.popupWindow.getContentView().getMeasuredHeight();
        }
        popText.setText(context.getResources().getString(R.string.mine_activate_time) + activateTimeString);
        this.popupWindow.showAsDropDown(view, 0, offsetY);
    }


    /**
     * 显示软件版本
     */
    public void showSoftVersion(View view, String softVersion) {
        // Writes the same softInfoView as showSoftInfo, but takes the version as a plain string.
        if (view == null) {
            return;
        }
        softInfoView.setText(context.getResources().getString(R.string.mine_download_version) + softVersion);
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        this.popupWindow.getContentView().measure(0, 0);

        int offsetY = 0;
        if (location[1] + view.getHeight()
                + this.popupWindow.getContentView().getMeasuredHeight() > getScreenHeight(context)) {
            offsetY = -view.getHeight()
                    - this.popupWindow.getContentView().getMeasuredHeight();
        }
        this.popupWindow.showAsDropDown(view, 0, offsetY);
    }


    public void setWidth(int width) {
        // Overrides the WRAP_CONTENT width given to the window in the constructor.
        this.popupWindow.setWidth(width);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    public void showSerialState(View view, String stateStr,String serialNo) {
        // stateStr "1" maps to unforbidden and "2" to forbidden. Any other non-empty value counts
        // as normal, and becomes temporarily disabled when ConfigManager reports "1" for serialNo.
        if (view == null || TextUtils.isEmpty(stateStr)) {
            return;
        }

        String s = "";

        if ("1".equals(stateStr)) {
            s = context.getResources().getString(R.string.state_unforbidden);
        } else if ("2".equals(stateStr)) {
            s = context.getResources().getString(R.string.state_forbidden);
        }else {//normal
            s = context.getResources().getString(R.string.state_normal);

            String tempString = ConfigManager.getInstance().getTempDisableState(serialNo);
            if (!TextUtils.isEmpty(tempString)&&"1".equals(tempString)) {
                s = context.getResources().getString(R.string.state_temp_disable);
            }
        }

        // This returns only if the chosen resource string itself is empty.
        if (TextUtils.isEmpty(s)){
            return;
        }

        serialStateView.setText(context.getResources().getString(R.string.mine_serialno_state) + s);
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        this.popupWindow.getContentView().measure(0, 0);

        int offsetY = 0;
        if (location[1] + view.getHeight()
                + this.popupWindow.getContentView().getMeasuredHeight() > getScreenHeight(context)) {
            offsetY = -view.getHeight()
                    - this.popupWindow.getContentView().getMeasuredHeight();
        }
        this.popupWindow.showAsDropDown(view, 0, offsetY);
    }


}
