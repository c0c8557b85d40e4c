/*
 * Shows seven wallet-backup instruction steps, and through startBackup either opens the wallet app
 * or fetches and installs it. When the app is missing and the login check passes, request code
 * 1020 fetches version info in doInBackground. onSuccess passes its URL to downloadSellerApp,
 * which either reuses a file already in the download directory or starts ApkDownloader behind a
 * non-cancelable progress dialog. Download callbacks post codes 1003, 1004 and 1005 to handler,
 * which updates the dialog or, on completion, opens the file at filePath. openFileAndFinish
 * finishes the host activity before opening the file.
 */
package com.renvenix.x431pro.activity.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.config.LoginTools;
import e.h.x.f.d1.api.WalletApi;
import e.h.x.f.d1.model.PointInstruction;
import core.common.app.module.version.model.VisionInfo;
import core.common.app.module.wallet.adapter.PointInstructionAdapter;
import app.util2.ApkDownloader;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.ui.dialog.DialogUtils;
import core.net.exception.RequestException;
import core.util.ToastUtils;
import app.util2.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 钱包备份说明Fragment
 */
public class WalletBackupInstructionsFragment extends BaseFragment {
    public PointInstructionAdapter adapter;
    public List<PointInstruction> instructionItems;
    public ListView instructionList;
    public WalletApi walletApi;
    public TextView progressText;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    /**
     * Set in downloadSellerApp before the download starts, and read by handleMessage on code 1005
     * to open the finished file.
     */
    public String filePath;
    /**
     * Set in onSuccess just before downloadSellerApp runs. The downloader reads this field, while
     * the file name comes from the method's url argument; on that path both hold the same value.
     */
    public String downloadUrl;
    /**
     * Created once and reused for later downloads; the progress dialog's back key cancels it.
     */
    public ApkDownloader downloader;
    /**
     * Download listener callbacks only post messages here, so the progress, failure and completion
     * UI changes run in handleMessage on the handler's looper. Code 1003 carries the percent in
     * arg1: a value of 42 sets the text to "42%" and the bar to 42.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003:
                    progressText.setText(msg.arg1 + "%");
                    progressBar.setProgress(msg.arg1);
                    break;
                case 1004:
                    progressDialog.dismiss();
                    ToastUtils.showTextRes(mContext,
                            R.string.down_state_3);
                    break;
                case 1005:
                    progressDialog.dismiss();
                    // 下载完成后打开安装包
                    openFileAndFinish(filePath);
                    break;
            }
        }
    };

    @Override
    public Object doInBackground(int afrResultDef) throws RequestException {
        switch (afrResultDef) {
        case 1020:
            // The API client is created lazily on first use and kept for later requests.
            if (walletApi == null) {
                walletApi = new WalletApi(mContext);
            }
            return walletApi.getVisionInfo("0");
        default:
            return super.doInBackground(afrResultDef);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initInstructions has to run first, because initList hands instructionItems to the
        // adapter, which would otherwise receive null.
        initInstructions();
        initList();
    }

    /**
     * 接口失败回调
     */
    @Override
    public void onFailure(int afrResultDef, int responseCode, Object obj) {
        super.onFailure(afrResultDef, responseCode, obj);
        // Once the view is gone, the loading dialog is left alone.
        if (mContentView == null) {
            return;
        }
        DialogUtils.dismissLoading(mContext);
    }

    /**
     * 接口成功回调
     */
    @Override
    public void onSuccess(int afrResultDef, Object obj) {
        if (mContentView == null) {
            return;
        }
        switch (afrResultDef) {
            case 1020:
                DialogUtils.dismissLoading(mContext);
                // A null result only dismisses loading. A non-zero code or missing data shows the
                // same toast as a failed download.
                if (obj != null) {
                    VisionInfo info = (VisionInfo) obj;
                    if (info.getCode() == 0 && info.getData() != null) {
                        downloadUrl = info.getData().getUrl();
                        downloadSellerApp(downloadUrl);
                    } else {
                        ToastUtils.showTextRes(mContext,
                                R.string.down_state_3);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is set again after a configuration change unless the title bar is hidden.
        if (!StringUtils.isTitleHidden(mContext)) {
            // 设置 Title
            setTitle(R.string.wallet_backup);
        }
    }

    /**
     * 初始化说明列表
     */
    public final void initList() {
        instructionList = (ListView) mContentView.findViewById(R.id.lv_point_instructions);
        adapter = new PointInstructionAdapter(mContext, instructionItems);
        adapter.setListener(this);
        instructionList.setAdapter(adapter);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_point_instructions, container, false);
    }

    /**
     * 初始化钱包备份说明文本
     */
    public final void initInstructions() {
        // Each step pairs a description string with an image; the middle field is empty for all
        // seven.
        instructionItems = new ArrayList<>();
        PointInstruction item = new PointInstruction(getString(R.string.wallet_backup_des_1), "",
        R.drawable.wallet_backup_1);
        instructionItems.add(item);
        item = new PointInstruction(getString(R.string.wallet_backup_des_2), "", R.drawable.wallet_backup_2);
        instructionItems.add(item);
        item = new PointInstruction(getString(R.string.wallet_backup_des_3), "", R.drawable.wallet_backup_3);
        instructionItems.add(item);
        item = new PointInstruction(getString(R.string.wallet_backup_des_4), "", R.drawable.wallet_backup_4);
        instructionItems.add(item);
        item = new PointInstruction(getString(R.string.wallet_backup_des_5), "", R.drawable.wallet_backup_5);
        instructionItems.add(item);
        item = new PointInstruction(getString(R.string.wallet_backup_des_6), "", R.drawable.wallet_backup_6);
        instructionItems.add(item);
        item = new PointInstruction(getString(R.string.wallet_backup_des_7), "", R.drawable.wallet_backup_7);
        instructionItems.add(item);
    }

    /**
     * If the wallet app is installed, it is launched and this activity is finished. Otherwise code
     * 1020 is requested, but only after the login check passes, with a loading dialog that
     * onSuccess or onFailure dismisses.
     */
    public void startBackup() {
        if (AppUtils.isAppInstalled(mContext, AppUtils.getWalletAppPackage(mContext))) {
            StringUtils.startWalletApp(mContext);
            getActivity().finish();
        } else {
            if (LoginTools.checkLogin(mContext, 1)) {
                request(1020);
                DialogUtils.showLoading(mContext);
            }
        }

    }

    public void downloadSellerApp(String url) {

        // The local name is the URL's last path segment inside the download directory. A package
        // that was already downloaded therefore skips the download and is opened directly.
        File file = new File(PathUtils.getDownloadDir(), getFileName(url));
        filePath = file.getPath();
        if (file.exists()) {
            openFileAndFinish(filePath);
            return;
        }
        // 未下载进入下载流程
        View headView = LayoutInflater.from(mContext).inflate(R.layout.layout_sellerapp_install, null);
        progressDialog = new ProgressDialog(mContext, R.style.DiagnoseProgressDialogTheme);
        progressDialog.show();
        progressDialog.setContentView(headView);
        // With cancel disabled, the key listener below is the only way out. Back dismisses the
        // dialog and cancels the download, and returning true swallows every key, back or not.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    progressDialog.dismiss();
                    if (downloader != null) {
                        downloader.cancel(true);
                    }
                }
                return true;
            }
        });
        TextView mTvInstall = (TextView) headView.findViewById(R.id.tv_install);
        mTvInstall.setText(R.string.wallet_app_install_title);
        progressText = (TextView) headView.findViewById(R.id.tv_downlaod_sellerapp_ratio);
        progressBar = (ProgressBar) headView.findViewById(R.id.downlaod_sellerapp_progress);
        if (downloader == null) {
            downloader = new ApkDownloader();
        }
        // Callbacks do not touch views themselves; each one posts a message so that handler does
        // the UI work.
        downloader.download(downloadUrl, filePath,
                new ApkDownloader.DownloadListener() {

                    @Override
                    public void onProgress(String url, int progress) {
                        Message message = Message.obtain();
                        message.what = 1003;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(String url) {
                        handler.sendEmptyMessage(1004);
                    }

                    @Override
                    public void onSuccess(String url, String filepath) {
                        handler.sendEmptyMessage(1005);
                    }

                });
    }

    public final String getFileName(String url) {
        // Takes the text after the last slash: ".../files/app.apk" gives "app.apk". With no slash,
        // lastIndexOf returns -1, so the whole string is kept. A null url throws
        // NullPointerException.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public final void openFileAndFinish(String path) {
        // mContext is still used to open the file after the host activity has been told to finish.
        getActivity().finish();
        Bundle mExtat = new Bundle();
        NetworkUtils.openFile(mContext, path, mExtat);
    }
}
