/*
 * Shows a three-tab pager with the user's ECU data records, a file-upload page and a web page for
 * friend-shared data. onCreateFragmentView inflates the three page views into pageViews.
 * onActivityCreated then builds a QueryHelper around queryCallback, wires the list and upload
 * pages, binds one WebViewHelper to each of the last two pages and requests the first page of
 * records. Server replies return through queryCallback tagged with a type number. The typeTwo
 * reply replaces or extends the adapter's records and moves pageIndex and firstLoad, state that
 * requestData and resetAndReload share. Activity results and key presses are routed by currentTab,
 * which onPageSelected keeps current.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.smtt.sdk.WebView;

import lib.core.base.session.SessionHelper;
import app.base.common.callback.ResultCallback;
import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.display.util.DisplayUtils;
import lib.core.pro.activity.battery.adapter.BatteryPagerAdapter;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.config.FragmentKeyHost;
import app.config.LoginTools;
import com.app.diagnose.business.condition.DiagnoseRecord;
import lib.core.pro.module.ecu.QueryHelper;
import com.app.diagnose.business.condition.QueryResult;
import lib.core.pro.module.ecu.RecordAdapter;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.home.item.WebViewHelper;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.ui.dialog.DialogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * ECU数据
 * 我的数据
 * 上传数据
 * 好友分享数据
 */
public class ECUFlashDataFragment extends BaseFragment implements ViewPager.OnPageChangeListener, ActivityResultListener, FragmentKeyHost.KeyDownListener {
    /**
     * Null until onCreateFragmentView runs; the upload-success dialog uses it to jump back to the
     * list tab.
     */
    public ViewPager viewPager = null;

    public ClearEditText conditionInput;
    public PullToRefreshListView refreshListView;
    public RecordAdapter dataAdapter;
    public Button searchButton;

    /**
     * Page 0 is the record list, page 1 the upload page and page 2 the friend-data web page. Other
     * methods reach their views through these fixed indexes, so the add order in
     * onCreateFragmentView must match.
     */
    public ArrayList<View> pageViews = new ArrayList<>();
    public PagerSlidingTabStrip tabStrip;
    /**
     * Set by onPageSelected; decides which helper gets activity results in onFragmentResult and
     * back keys in onKeyDown.
     */
    public int currentTab = 0;
    public BatteryPagerAdapter pagerAdapter;

    public AlertDialogHelper alertDialogHelper;
    /**
     * Both hosts are set in onAttach only when the activity implements the interface, and are
     * unregistered in onDestroy.
     */
    public FragmentKeyHost fragmentKeyHost = null;
    public ActivityResultHost resultHost = null;

    /**
     * Message code that handler answers by ending the pull-to-refresh animation;
     * checkNetworkAndLogin posts it on failure.
     */
    public final int refreshMessage = 18;
    public QueryHelper queryHelper;
    /**
     * Last known logged-in user id; onResume compares it with the stored preference to detect an
     * account switch.
     */
    public String userId = "";

    public View resultView;
    public TextView fileResultText;
    public ImageView deleteImage;
    public Button uploadButton;

    /**
     * Turned on in onActivityCreated when the upload config value is non-empty; chooses the web
     * upload view over the native file chooser.
     */
    public boolean webUploadEnabled = false;// 是否使用webUpload
    public WebViewHelper uploadHelper;
    public WebViewHelper friendHelper;
    /**
     * Set when the arguments contain the key, whatever its value; it selects the adapter variant
     * and makes back presses ask to log out.
     */
    public boolean remoteSelectMode = false;

    /**
     * Request code sent with the file chooser intent and checked again in onFragmentResult.
     */
    public final int fileChooserRequestCode = 0x1001;

    /**
     * Request kinds passed to QueryHelper; queryCallback switches on the same number to know which
     * reply it got.
     */
    public final int typeOne = 1;//1、上传结果
    public final int typeTwo = 2;//2、获取上传数据列表
    public final int typeThree = 3;
    public final int typeFour = 4;
    public final int typeFive = 5;
    public final int typeSix = 6;
    public final int typeSeven = 7;
    public final int typeEight = 8;//8、修改成功
    /**
     * Path resolved from the chosen file's Uri; the upload button sends this path.
     */
    public String filePath;
    /**
     * When true the next list reply replaces the shown records; when false it is appended as a
     * further page.
     */
    public boolean firstLoad = true;

    /**
     * Records currently loaded; reassigned from the adapter after each reply with data and used as
     * the source for local search filtering.
     */
    public ArrayList<DiagnoseRecord> recordList = new ArrayList<>();
    /**
     * 1-based page number for the next list request.
     */
    public int pageIndex = 1;
    public final int pageSize = 50;

    /**
     * Receives every QueryHelper reply. The isAdded check drops replies that arrive after the
     * fragment has left its activity, because the branches below use mContext and views.
     */
    public QueryHelper.QueryCallback queryCallback = new QueryHelper.QueryCallback() {
        @Override
        public void onQueryResult(int type, boolean success, String resultString) {
            if (!isAdded()) {
                return;
            }
            switch (type) {
                // Upload result. Confirming the success dialog clears the chosen file and moves to
                // tab 0, which, when the pager was on another tab, reloads the list through
                // onPageSelected.
                case typeOne:// 1、上传结果
                    DialogUtils.dismissLoading(mContext);
                    String info;
                    AlertDialogHelper.AlertCallback callback = null;
                    if (success) {
                        info = mContext.getString(R.string.tbox_upload_success);
                        callback = new AlertDialogHelper.AlertCallback() {
                            @Override
                            public void onConfirm() {
                                clearFileSelection();
                                viewPager.setCurrentItem(0);
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                    } else {
                        info = mContext.getString(R.string.tbox_upload_fail);
                    }
                    // On failure callback stays null, so the dialog only shows the message.
                    alertDialogHelper.showMessage(info, callback);
                    break;
                case typeTwo:// 2、获取上传数据列表
                    if (success) {
                        // The search text is read first so that appended pages can be filtered
                        // against it below.
                        String inputCondition = conditionInput.getText().toString().trim();
                        try {
                            Gson gson = new Gson();
                            QueryResult dataResult = gson.fromJson(resultString, QueryResult.class);
                            DialogUtils.dismissLoading(mContext);
                            // A code of 800 only adds a toast; any records in the same reply are
                            // still shown.
                            if (dataResult != null && dataResult.getCode() == 800) {
                                ToastUtils.showToast(mContext, R.string.onlineprograming_tip_need_buy_no_mall);
                            }
                            // Ends the pull-to-refresh animation whether or not the reply carried
                            // records.
                            handler.sendEmptyMessage(refreshMessage);
                            if (dataResult != null && dataResult.getData() != null && dataResult.getData().size() > 0) {
                                // The second appendRecords argument tells the adapter whether a
                                // search is active.
                                if (firstLoad) {
                                    dataAdapter.showRecords(dataResult.getData());
                                } else {
                                    dataAdapter.appendRecords(dataResult.getData(), !TextUtils.isEmpty(inputCondition));
                                }

                                recordList = dataAdapter.getRecords();

                                // Next page to ask for, from how many records are held: 120
                                // records with pageSize 50 fill two pages and part of a third
                                // (rounded up to 3), plus 1, so page 4 is requested next.
                                pageIndex = ((recordList.size() + pageSize - 1) / pageSize) + 1;
                                Logger.info("xiaoyu", "我的数据在线查询结果个数:" + recordList.size());
                                Logger.info("xiaoyu", "我的数据在线查询结果当前页:" + pageIndex);
                                // Re-applies the active search to the records just loaded, so a
                                // new page does not undo the filter.
                                if (!TextUtils.isEmpty(inputCondition)&&recordList.size()>0) {
                                    filterRecords(inputCondition, recordList, dataAdapter);
                                }
                            } else if (firstLoad) {
                                // On a first load, an empty or missing data set clears the list; the block below
                                // then resets paging, so the next request starts again at page 1.
                                recordList.clear();
                                dataAdapter.showRecords(recordList);
                            }
                        } catch (JsonSyntaxException tr) {
                            tr.printStackTrace();
                        }

                        // With records present, later pull-ups append. With none, paging restarts
                        // at page 1 and the next reply replaces the list.
                        if (recordList.size() > 0) {
                            firstLoad = false;
                        } else {
                            pageIndex = 1;
                            firstLoad = true;
                        }
                    }
                    break;
                case typeEight:// 8、修改成功
                    if (success) {
                        Logger.info("xiaoyu", "修改成功");
                    }
                    break;
            }
        }
    };

    public long getFunctionId() {
        return 0L;
    }

    @Override
    public void onAttach(final Activity parent) {
        super.onAttach(parent);
        if (parent instanceof FragmentKeyHost) {
            try {
                fragmentKeyHost = (FragmentKeyHost) parent;
                fragmentKeyHost.setKeyDownListener(this);
            } catch (final ClassCastException e) {
                throw new ClassCastException(parent.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
            }
        }
        if (parent instanceof ActivityResultHost) {
            try {
                resultHost = (ActivityResultHost) parent;
                resultHost.setResultListener(this);
            } catch (Exception tr) {
                Logger.error("XEE", "BaseDiagnoseFragment infaceFragmentParent Error:" + tr.toString());
            }
        }

        Bundle argument = null;
        if (getArguments() != null) {
            argument = getArguments();
        } else {
            argument = getBundle();
        }
        if (argument != null) {
            if (argument.containsKey("remoteSelectFlag")) {
                remoteSelectMode = true;
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        Logger.info("xiaoyu", "--------ecu------onFragmentResult---------:" + currentTab);
        switch (currentTab) {
            case 1:
                if (webUploadEnabled) {
                    uploadHelper.onActivityResult(requestCode, resultCode, data);
                } else {
                    if (requestCode == fileChooserRequestCode) {
                        // A cancelled or failed pick hides the result row and leaves filePath
                        // unchanged.
                        if (getActivity().RESULT_OK != resultCode) {
                            resultView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        Uri uri = data.getData();
                        filePath = uploadHelper.getFilePath(uri);
                        Logger.info("xiaoyu", "path:" + filePath);
                        File f = new File(filePath);
                        // The file name is kept as the text view's tag; the upload callback
                        // proceeds only while this tag is non-empty.
                        fileResultText.setTag(f.getName());
                        if (f.exists()) {
                            try {
                                long fileSize = AppUtils.getFileSize(f);
                                // Limit is strictly under 20 MiB: 15,728,640 bytes gives 15.0 and
                                // passes, while 20,971,520 bytes gives exactly 20.0 and fails,
                                // turning the name red and disabling upload.
                                if ((fileSize / (1024.0 * 1024.0)) < 20) {
                                    fileSizeOk = true;
                                } else {
                                    fileSizeOk = false;
                                }
                                fileResultText.setTextColor(fileSizeOk ? mContext.getResources().getColor(com.iwall.cybersdk.R.color.black) : mContext.getResources()
                                        .getColor(R.color.red_500));
                                String sizes = AppUtils.formatFileSize(fileSize);
                                fileResultText.setText(f.getName() + " (" + sizes + ")");
                                uploadButton.setEnabled(fileSizeOk);
                                resultView.setVisibility(View.VISIBLE);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when the file does not exist or reading its size threw; the
                        // result row is hidden.
                        resultView.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 2:
                friendHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Gives up when offline or not logged in; checkNetworkAndLogin then still closes the refresh
     * indicator. The query sends empty search strings, so the server returns an unfiltered page
     * and filtering happens on the device.
     */
    public final void requestData() {
        if (!checkNetworkAndLogin(refreshMessage)) {
            return;
        }
        queryHelper.query("", "", pageIndex, pageSize, typeTwo);
    }

    /**
     * Wires the list page held in pageViews[0]; queryHelper must already exist because the adapter
     * is handed it. In remote-select mode the adapter is built with an extra true argument.
     */
    public final void initRecordList(ArrayList<View> viewList) {
        conditionInput = (ClearEditText)viewList.get(0).findViewById(R.id.edit_condition_input);
        refreshListView = (PullToRefreshListView) viewList.get(0).findViewById(R.id.list_PullToRefreshListView);
        searchButton = (Button) viewList.get(0).findViewById(R.id.btn_condition_search);

        conditionInput = (ClearEditText)viewList.get(0).findViewById(R.id.edit_condition_input);
        dataAdapter = remoteSelectMode ? new RecordAdapter(mContext, recordList, true, true) : new RecordAdapter(mContext, recordList, true);
        dataAdapter.setQueryHelper(queryHelper);
        refreshListView.setAdapter(dataAdapter);

        // Pulling down reloads from page 1. Pulling up sets firstLoad to false so the reply for
        // pageIndex is appended.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                resetAndReload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                DialogUtils.showLoading(getActivity(), getActivity().getString(R.string.refresh_txt));
                firstLoad = false;
                requestData();
            }

        });
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // With text typed and records loaded, the search filters locally without a request.
        // Otherwise it fetches the next page, and the typeTwo branch applies any text to the
        // reply.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("xiaoyu", "我的数据搜索按钮");
                String inputCondition = conditionInput.getText().toString().trim();
                if (!TextUtils.isEmpty(inputCondition)&&recordList.size()>0) {
                    filterRecords(inputCondition, recordList, dataAdapter);
                } else {
                    DialogUtils.showLoading(getActivity(), getActivity().getString(R.string.refresh_txt));
                    requestData();
                }
            }
        });
        conditionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Filters as the user types; clearing the text shows the full recordList again.
            // Nothing happens while no records are loaded.
            @Override
            public void afterTextChanged(Editable edit) {
                if(recordList.size()>0){
                    String inputCondition = edit.toString().trim();
                    if (!TextUtils.isEmpty(inputCondition)) {
                        filterRecords(inputCondition, recordList, dataAdapter);
                    } else {
                        dataAdapter.showRecords(recordList);
                    }
                }
            }
        });
    }

    /**
     * Collects the records whose isFitInput accepts the text into a new list and shows only that.
     * The passed list is left unchanged, so clearing the search can restore it; no match shows an
     * empty list.
     */
    public final void filterRecords(String conditon, ArrayList<DiagnoseRecord> list, RecordAdapter dataAdapter) {
        ArrayList<DiagnoseRecord> diagnoseRecords = new ArrayList<>();
        for (DiagnoseRecord record : list) {
            if (record.isFitInput(conditon)) {
                diagnoseRecords.add(record);
            }
        }
        dataAdapter.showRecords(diagnoseRecords);
        Logger.info("xiaoyu", "已有数据输入条件:"+conditon+" 查询到:"+diagnoseRecords.size());
    }

    /**
     * Both failure paths dismiss the loading dialog and post the given message code after 500 ms,
     * so the pull-to-refresh indicator does not stay open. The offline toast appears only when
     * StringUtils.tryAcquire(2000L, 4743) returns false.
     */
    public final boolean checkNetworkAndLogin(int type) {
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            DialogUtils.dismissLoading(mContext);
            handler.sendEmptyMessageDelayed(type, 500);
            if (!StringUtils.tryAcquire(2000L, 4743)) {
                ToastUtils.showToastText(mContext, mContext.getString(R.string.network));
            }
            return false;
        } else if (!LoginTools.requireLogin(mContext, 1)) {
            DialogUtils.dismissLoading(mContext);
            handler.sendEmptyMessageDelayed(type, 500);
            return false;
        }
        return true;
    }

    /**
     * Page 1 plus firstLoad makes the reply replace the list rather than append to it. Called on
     * pull-down, on returning to tab 0 and when the logged-in user changes.
     */
    public final void resetAndReload() {
        pageIndex = 1;
        firstLoad = true;
        requestData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(NetworkUtils.getConfig(mContext, "hd_use_web_upload_ecu", ""))) {
            webUploadEnabled = true;
        }
        alertDialogHelper = new AlertDialogHelper(getActivity());
        userId = PreferenceHelper.getInstance(mContext).getString("user_id");
        queryHelper = new QueryHelper(mContext, queryCallback);
        initRecordList(pageViews);
        initUploadPage();
        uploadHelper = new WebViewHelper(this);
        uploadHelper.setUseActivity(true);
        uploadHelper.bindWebView((WebView) pageViews.get(1).findViewById(R.id.webview), (ProgressBar) pageViews.get(1).findViewById(R.id.webview_progressbar));
        uploadHelper.loadUrl(NetworkUtils.getConfig(mContext, "hd_ecu_data_upload", "https://portal.example/hd_pro_data_upload/#/upload?") + RecordAdapter.getQueryParams(mContext), "");
        friendHelper = new WebViewHelper(this);
        friendHelper.setUseActivity(true);
        friendHelper.bindWebView((WebView) pageViews.get(2).findViewById(R.id.webview), (ProgressBar) pageViews.get(2).findViewById(R.id.webview_progressbar));
        friendHelper.loadUrl(NetworkUtils.getConfig(mContext, "hd_ecu_add_friend_data", "https://portal.example/hd_pro_data_upload/#/add_friend_data?") + RecordAdapter.getQueryParams(mContext), "");
        requestData();
    }

    @Override
    public View onCreateFragmentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_tab_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setCustomize(1);
        tabStrip.setShouldExpand(false);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.selectTab(0);
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIsdividerPaddingShow(false);
        int textSize = DisplayUtils.pxToSp(getActivity(), getResources().getDimension(R.dimen.textsize_large_M));
        tabStrip.setTextSize(textSize);
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        pageViews.add(inflater1.inflate(R.layout.layout_ecu_data_list, null));
        pageViews.add(inflater1.inflate(R.layout.layout_ecu_upload_data, null));
        pageViews.add(inflater1.inflate(R.layout.layout_denso_xwalk_activity, null));
        pagerAdapter = new BatteryPagerAdapter(pageViews, getString(R.string.my_data), getString(R.string.upload_data), getString(R.string.add_friend_data));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(currentTab);
        return view;
    }

    /**
     * Sets up the native upload page in pageViews[1], or hides it in favour of the web view when
     * webUploadEnabled is set. Upload stays disabled until a file under the size limit is picked.
     */
    public final void initUploadPage() {
        resultView = pageViews.get(1).findViewById(R.id.view_result);
        deleteImage = (ImageView) pageViews.get(1).findViewById(R.id.image_delete_file);
        uploadButton = (Button) pageViews.get(1).findViewById(R.id.btn_upload);
        uploadButton.setEnabled(false);
        fileResultText = (TextView) pageViews.get(1).findViewById(R.id.tv_file_result);

        pageViews.get(1).findViewById(R.id.view_web_view).setVisibility(webUploadEnabled ? View.VISIBLE : View.GONE);
        pageViews.get(1).findViewById(R.id.view_my_upload_view).setVisibility(webUploadEnabled ? View.GONE : View.VISIBLE);
        pageViews.get(1).findViewById(R.id.btn_add_file).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                ((Activity) mContext).startActivityForResult(intent, fileChooserRequestCode);
            }
        });
        TextView fileTipView = (TextView) pageViews.get(1).findViewById(R.id.tv_file_tip);
        // The tip text carries the same 20 MB limit that onFragmentResult checks.
        fileTipView.setText(mContext.getString(R.string.hd_upload_file_tip, 1, "<20MB"));
        TextView pcUrlTv = (TextView) pageViews.get(1).findViewById(R.id.tv_pc_url);
        pcUrlTv.setText(NetworkUtils.getConfig(mContext, "hd_pc_upload_url", "https://portal.example/hd_pro_data_upload/#/pc"));
        ImageView generatedImage = (ImageView) pageViews.get(1).findViewById(R.id.iv_generated_qr_code);
        String rqUrl = NetworkUtils.getConfig(mContext, "hd_upload_qr_url", "https://portal.example/hd_pro_data_upload/#/mobile?") + RecordAdapter.getQueryParams(mContext);
        Logger.info("xiaoyu", "rqUrl:" + rqUrl);
        // QR code edge in pixels, slightly smaller when isAiSystemModel is true; it encodes the
        // configured mobile upload address plus query parameters.
        int imageWidth = 250;
        if (GDApplication.isAiSystemModel()) {
            imageWidth = 238;
        }
        generatedImage.setBackground(new BitmapDrawable(mContext.getResources(), AppUtils.createQrCode(rqUrl, imageWidth, imageWidth, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0.2F)));
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoading(getActivity(), getActivity().getString(R.string.tbox_uploading));
                // Two steps: uploadFile sends the file, then on result code 0 submitUpload sends
                // the returned object and the file name tagged typeOne, whose reply is shown by
                // queryCallback.
                queryHelper.uploadFile(filePath, "0", new ResultCallback() {
                    @Override
                    public void onResult(int requestCode, Object object) {
                        if (!TextUtils.isEmpty((String) fileResultText.getTag())) {
                            // 上传成功后提交返回的结果
                            if (requestCode == 0) {
                                queryHelper.submitUpload((String) object, (String) fileResultText.getTag(), typeOne);
                            } else {
                                DialogUtils.dismissLoading(mContext);
                                alertDialogHelper.showMessage(mContext.getString(R.string.tbox_upload_fail), null);
                            }
                        }
                    }
                });
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFileSelection();
            }
        });
    }

    /**
     * Emptying the tag also makes any pending upload callback skip its submit step.
     */
    public final void clearFileSelection() {
        fileResultText.setText("");
        fileResultText.setTag("");
        resultView.setVisibility(View.INVISIBLE);
        uploadButton.setEnabled(false);
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A different stored user id means the account changed, so the list is reloaded from page
        // 1 for the new user.
        if (!userId.equals(PreferenceHelper.getInstance(mContext).getString("user_id"))) {
            userId = PreferenceHelper.getInstance(mContext).getString("user_id");
            resetAndReload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("xiaoyu", "onKeyDown mCurrenPage:" + currentTab);
        switch (currentTab) {
            case 1:
                if (uploadHelper.handleBackKey(keyCode, event)) {
                    return true;
                }
                break;
            case 2:
                if (friendHelper.handleBackKey(keyCode, event)) {
                    return true;
                }
                break;
        }
        if (remoteSelectMode) {
            alertDialogHelper.showConfirm(mContext.getString(com.launch.core.R.string.ecu_tip_5), new AlertDialogHelper.AlertCallback() {
                @Override
                public void onConfirm() {
                    SessionHelper.getInstance(mContext).logout();
                    getActivity().finish();
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the hosts so the activity no longer calls into this fragment once it is
        // destroyed.
        super.onDestroy();
        if (fragmentKeyHost != null) {
            fragmentKeyHost.setKeyDownListener(null);
        }
        if (resultHost != null) {
            resultHost.setResultListener(null);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        if (position == 0) {
            resetAndReload();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles only refreshMessage, by ending the pull-to-refresh animation. The null check covers
     * messages that arrive before initRecordList has set the list view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessage:
                    if (refreshListView != null) {
                        refreshListView.onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Result of the last size check in onFragmentResult; it sets both the text colour and whether
     * upload is enabled.
     */
    public boolean fileSizeOk = false;
}
