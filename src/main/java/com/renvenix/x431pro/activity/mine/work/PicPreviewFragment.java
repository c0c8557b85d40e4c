/*
 * Shows an image file named by the file_path argument and offers one print button for it. A tap on
 * the button shows a progress dialog and runs the decode, header merge and print on a background
 * task. That task posts the print result code back to the handler, which closes the dialog, shows
 * the result and, when no printer is connected, prompts the user. filePath is set in
 * onActivityCreated before the button can be used, and the button is disabled when the path is
 * empty.
 */
package com.renvenix.x431pro.activity.mine.work;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.EmissionCheckResultFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.launch.core.R;

import app.core.common.prefs.PreferenceHelper;
import app.core.common.utils.BitmapUtil;
import core.util.ToastUtils;
import app.config.AppConfig;
import app.core.pro.util.menu.MenuTitleHelper;
import app.ui.dialog.PrintFailureDialog;
import app.ui.dialog.DialogUtils;
import app.report2.BottomMenuListener;

import thread.pool.BackgroundTask;

/**
 * 图片预览
 */
public class PicPreviewFragment extends BaseFragment {
    /**
     * 底部布局
     */
    public FlexboxLayout bottomLayout;
    /**
     * 图片预览
     */
    public ImageView previewImage;
    /**
     * 打印文件路径
     */
    public String filePath;
    /**
     * 更新ui handle
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 is the only message sent, posted by the print task, and it carries the
            // printer result code in arg1.
            if (msg.what == 1) {
                int code = msg.arg1;
                DialogUtils.dismissProgressDialog(mContext);
                BitmapUtil.showPrintResult(mContext, Integer.valueOf(code));

                // Only PRINTER_NOT_CONNECTED leads to further prompting. The stored printer-setting flag,
                // false when unset, picks the failure dialog over the connect-printer toast.
                if (Integer.valueOf(code) == MenuTitleHelper.PRINTER_NOT_CONNECTED) {
                    boolean fristShowSetting = PreferenceHelper.getInstance(mContext).getBoolean(AppConfig.showPrinterSettingKey, false);
                    if (fristShowSetting) {
                        PrintFailureDialog dialog = new PrintFailureDialog(mContext);
                        dialog.show();
                    } else {
                        ToastUtils.show(mContext, R.string.print_connect_printer);
                    }
                }
            }
        }
    };
    /**
     * 菜单选择事件监听
     */
    public BottomMenuListener bottomMenuListener = (position, v) -> {
        // Position 0 is the print button, the only entry passed to resetBottomRightMenuByFragment.
        if (position == 0) {
            DialogUtils.showProgressDialog(mContext, com.renvenix.x431.diag.R.string.printing_progress);
            BackgroundTask.forTag(EmissionCheckResultFragment.class.getName()).execute(() -> {
                int code;
                // Decoding and printing block, so they run off the main thread. In the printed
                // bitmap the header bitmap comes first and the decoded image second.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                Bitmap printBitmap = BitmapUtil.createHeaderBitmap(mContext);
                bitmap = BitmapUtil.combineBitmaps(printBitmap,
                        bitmap, false, false, false, false);
                code = MenuTitleHelper.printBitmap(mContext, bitmap);
                // The result goes through the handler so that the dialog and toast calls run on
                // the handler's thread rather than on this worker thread.
                handler.obtainMessage(1, code, 0).sendToTarget();
            });
        }
    };

    @NonNull
    @Override
    public View onCreateFragmentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.renvenix.x431.diag.R.layout.fragment_pic_preview_layout, null);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resetTitleRightMenu(new int[]{com.renvenix.x431.diag.R.drawable.select_right_top_btn_home});
        previewImage = getActivity().findViewById(com.renvenix.x431.diag.R.id.iv_preview);
        bottomLayout = getActivity().findViewById(com.renvenix.x431.diag.R.id.bottom_layout);
        if (getArguments() != null) {
            // With no arguments, filePath stays null, and a missing key gives an empty string.
            // Both count as empty in the checks below, so no image is shown and printing is
            // disabled.
            filePath = getArguments().getString("file_path", "");
            if (!TextUtils.isEmpty(filePath)) {
                previewImage.setImageURI(Uri.parse(filePath));
            }
        }
        resetBottomRightMenuByFragment(bottomLayout, bottomMenuListener, new int[]{com.renvenix.x431.diag.R.string.btn_print});
        //文件路径为空 禁用打印
        if (TextUtils.isEmpty(filePath)) {
            resetBottomRightEnableByText(bottomLayout, getString(com.renvenix.x431.diag.R.string.btn_print), false);
        }
    }
}
