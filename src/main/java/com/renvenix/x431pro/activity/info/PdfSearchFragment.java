/*
 * Shows a PDF report in a MuPDF reader view with page arrows, a page counter, optional text search
 * and an optional bottom menu for signing, combining, printing, sharing and QR sharing.
 * onCreateView reads the arguments, opens the file into a MuPDFCore, builds a MuPDFReaderView
 * whose onMoveToChild keeps the page text and arrow visibility in step, and creates a SearchTask
 * bound to that core and view. loadDocument repeats that build when loadHandler gets message
 * 2312041, and releaseDocument frees the old view, core and adapter bitmaps there and in
 * onDestroy. Printing goes through request 20013: doInBackground prints or shares the file, and
 * onSuccess and onFailure update the UI. The core, readerView, searchTask, pageAdapter and
 * currentPage/pageCount fields are shared by these paths and replaced together.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdflib.MuPDFCore;
import com.artifex.mupdflib.MuPDFPageAdapter;
import com.artifex.mupdflib.MuPDFReaderView;
import com.artifex.mupdflib.MuPDFView;
import com.artifex.mupdflib.ReaderView;
import com.artifex.mupdflib.SearchTask;
import com.artifex.mupdflib.SearchTaskResult;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.fragment.MerginPdfReportFragment;
import com.renvenix.x431pro.activity.diagnose.ReportShowFragment;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import app.ui.listener.DiagnoseViewCallback;
import app.ui.listener.KeyEventCallback;
import app.base.pro.activity.remote.FileOpener;
import app.tools.launcher.ToolLauncher;
import app.config.AppConfig;
import app.config.AppStateChecker;
import app.config.DeviceUtils2;
import app.report2.BottomMenuListener;
import app.api.QueryCallback;
import e.h.x.f.report.share.ShareReportAction;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PrintUtil;
import app.util2.StringUtils;
import app.util.FileUtil;
import app.core.pro.util.menu.MenuTitleHelper;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.PrintFailureDialog;
import app.skin.DrawableCache;
import lib.common.app.widget.dialog.ElectronicSignatureDialog;
import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.core.common.utils.BitmapUtil;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.display.util.DisplayUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 类描述：PDF报表显示界面，支持翻页与文本搜索
 */
public class PdfSearchFragment extends BaseFragment implements MuPDFCore.Callback, View.OnClickListener, KeyEventCallback {
    /**
     * The open document. It is null when opening failed, when the file had zero pages, or after
     * onDestroy. loadDocument replaces it, and the page callback, search and configuration
     * handling all read it.
     */
    public MuPDFCore core;
    public MuPDFReaderView readerView;
    public Context context;
    /**
     * filePath may be swapped for a cached converted path in onCreateView. addPdfPath is set only
     * when the add_pdf_path argument is non-empty.
     */
    public String filePath, addPdfPath;
    /**
     * Becomes true together with addPdfPath and decides whether the combine-report button is
     * shown.
     */
    public boolean hasAddPdf = false;
    /**
     * Rebuilt with each new core and reader view, and stopped by releaseDocument before a core is
     * destroyed.
     */
    public SearchTask searchTask;
    public TextView pageCurrentText, pageCountText;
    public LinearLayout pdfContainer;
    /**
     * currentPage is one-based, set from the reader view's zero-based index plus one. pageCount
     * stays 0 when no document opened.
     */
    public int currentPage, pageCount;
    public EditText searchEdit;
    public RelativeLayout searchButton;
    public RelativeLayout guideFirst;
    public RelativeLayout guideSecond;
    public MuPDFPageAdapter pageAdapter;
    public boolean showSearch;
    public boolean showButtons, isOnlineHelp, needLeftPadding;
    public String title;
    public String remoteReportUrl;
    public DiagnoseViewCallback diagnoseCallback;
    /**
     * Delivers msgSettle, which onResume posts 500 ms after resuming, and turns it into
     * readerView.postSettle.
     */
    public Handler settleHandler;
    public final int msgSettle = 40994;
    public FlexboxLayout bottomLayout;
    public ImageView moveLeftButton;
    public ImageView moveRightButton;
    /**
     * The signature dialog from the last tap on menu position 0.
     */
    public ElectronicSignatureDialog printHelper;
    public boolean hideHome = false;
    public boolean hideQrButton = false;
    public String qrCodeImage;
    /**
     * Registered in onCreateView only when GDApplication.isListenHomeKey() is true, and
     * unregistered and nulled in onDestroy.
     */
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() { // 广播接收者

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 监听home键
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Only the "homekey" reason acts, and only while a search progress dialog exists:
                // the search is stopped and its dialog cancelled.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        if (searchTask != null && searchTask.getProgressDialog() != null) {
                            searchTask.stop();
                            searchTask.cancelProgressDialog();
                        }
                    }

                }
            }
        }
    };

    /**
     * Text of the previous search. onClick compares against it to decide whether the next search
     * restarts or continues from the last hit.
     */
    public String lastSearchText;

    /**
     * Needs context and bottomLayout to be set already, because it dereferences both. onCreateView
     * calls it only after inflating the layout.
     */
    public final void readArguments(Bundle args) {
        // 获取二维码
        qrCodeImage = PreferenceHelper.getInstance(context).getString(AppConfig.wxImage2Key, "");
        filePath = args.getString("file_path");
        hideHome = args.getBoolean("is_hide_home", false);// 是否隐藏标题左侧的主界面按钮
        hideQrButton = args.getBoolean("is_hide_qr_btn", false);// 是否隐藏二维码分享
        // The combine path counts only when the key is present and non-empty, so an empty string
        // leaves hasAddPdf false.
        if (args.containsKey("add_pdf_path")
                && !TextUtils.isEmpty(args.getString("add_pdf_path"))) {
            addPdfPath = args.getString("add_pdf_path");
            hasAddPdf = true;
        }
        remoteReportUrl = args.getString("remoteReportURL");// 远程诊断报告
        showSearch = args.getBoolean("isShowSearch", false);// 是否显示pdf搜索
        showButtons = args.getBoolean("isShowBtn", false);// 是否显示底部按钮，true显示，默认为false
        title = args.getString("title", "");
        isOnlineHelp = args.getBoolean("isOnlineHelp", false);
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }
        needLeftPadding = args.getBoolean("needLeftPadding", false);
        // mContentView may still be null at this point. onConfigurationChanged repeats the padding
        // later.
        if (mContentView != null && needLeftPadding) {
            mContentView.setPadding((int) getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
        }
        if (!showButtons) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // The switch in bottomMenuListener handles positions 0 to 5 in this same order:
            // signature, max battery, combine, print, share, then the QR share label from
            // getShareStringId.
            resetBottomRightMenuByFragment(bottomLayout,
                    bottomMenuListener,
                    new int[]{
                            R.string.electronic_signature,
                            R.string.tool_item_name_maxbattery,
                            R.string.btn_combine_battery_report,
                            R.string.btn_print,
                            R.string.btn_share,
                            getShareStringId()
                    });
            // In email share mode the share item keeps its position but is relabelled. Its click
            // path then uploads instead of opening ShareActivity.
            if (GDApplication.isEmailShareMode()) {
                resetBottomRightViewTextByStrId(bottomLayout, getString(R.string.btn_share),
                        getString(R.string.button_share_by_email));
            }
            if (hideQrButton) {
                resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.public_qr_code_share), false);
            }
            // Hides print and the QR share item looked up through getShareStringId, so it matches
            // whichever label was added.
            if (AppUtils.isPrintAndShareHidden(context)) {
                resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.btn_print), false);
                resetBottomRightVisibilityByText(bottomLayout, context.getString(getShareStringId()), false);
            }

            // Combine is shown only when a second PDF path was passed and none of the lite, OBD or
            // hidden-combine cases apply.
            if (AppUtils.isLiteVersion() || AppUtils.isObdVersion() || AppUtils.isCombineReportHidden(context)) {
                resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.btn_combine_battery_report), false);

            } else {
                resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.btn_combine_battery_report), hasAddPdf);
            }
            // 是否显示最大电流按钮
            resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.tool_item_name_maxbattery),
                    GDApplication.isMaxBatteryEnabled());
            // 处理二维码分享按钮
            if (DeviceUtils2.getChannelId().equals("1002")) {
                if (StringUtils.isEmpty(qrCodeImage)) {
                    resetBottomRightEnableByText(context, bottomLayout, context.getResources().getString(R.string.public_qr_code_share),
                            false);
                }
            } else {
                resetBottomRightVisibilityByText(bottomLayout, context.getResources().getString(getShareStringId()), false);
            }

            /** 控制电子签名显示与否 */
            if (GDApplication.isSignatureEnabled()) {
                resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.electronic_signature), true);

            } else {
                resetBottomRightVisibilityByText(bottomLayout, context.getString(R.string.electronic_signature), false);
            }

        }
    }

    //清除查找高亮显示
    public void clearSearchHighlight() {
        // Does nothing before the reader view exists or after the fragment is detached.
        if (readerView != null && isAdded()) {
            // Stores an empty result for the current page, with no rectangles, as the shared
            // SearchTaskResult. It then re-sets the page and rebuilds the children so they redraw
            // without highlights. searchFrom later reads this result through
            // SearchTaskResult.get().
            SearchTaskResult r = new SearchTaskResult("", readerView.getDisplayedViewIndex(), new RectF[0], new RectF[0]);
            SearchTaskResult.set(r);
            readerView.setDisplayedViewIndex(r.pageNumber);
            readerView.resetupChildren();
        }
    }

    /**
     * The same id both labels the last menu item and is used to find it by text when toggling its
     * visibility.
     */
    public int getShareStringId() {
        if (DeviceUtils2.getChannelId().equals("1002")) {
            return R.string.public_qr_code_share;
        } else {
            return R.string.report_qr_code_share;
        }
    }

    /**
     * Stores the new core in the field and also returns it. On any exception it logs and returns
     * null, and every caller assigns that result to core, so a failed open leaves core null.
     */
    public final MuPDFCore openDocument(String path) {
        Logger.debug("yhx", "openFile.path=" + path);

        try {
            core = new MuPDFCore(context, path);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        return core;
    }

    /**
     * This handler is given to ElectronicSignatureDialog by the signature menu item. Message 2312041 reopens the
     * file from filePath. Nothing runs once the fragment is detached.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 2312041:// 加载pdf文件
                    loadDocument();
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Returns null; the view is built in the onCreateView override instead.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned first because receiver registration, readArguments and openDocument
        // all use it.
        context = getActivity();
        // 注册广播
        if (GDApplication.isListenHomeKey()) {
            // 创建IntentFilter对象
            IntentFilter filter = new IntentFilter();
            // 注册广播，接收 Intent.ACTION_CLOSE_SYSTEM_DIALOGS 系统广播（就是按了 Home 键）
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Context的方法
            context.registerReceiver(homeKeyReceiver, filter);
        }
        initPointerScrollEvent();
        initSettleHandler();
        setBGNoTransparent(true);

        // bottomLayout must be found before readArguments runs, because readArguments sets its
        // visibility.
        View v = inflater.inflate(R.layout.layout_main, container, false);
        bottomLayout = (FlexboxLayout) v.findViewById(R.id.bottom_layout);
        pageCurrentText = (TextView) v.findViewById(R.id.page_current);
        pageCountText = (TextView) v.findViewById(R.id.page_count);
        moveLeftButton = (ImageView) v.findViewById(R.id.move_left);
        moveLeftButton.setOnClickListener(this);
        moveRightButton = (ImageView) v.findViewById(R.id.move_right);
        moveRightButton.setOnClickListener(this);

        // A bundle from getBundle() takes precedence over the fragment arguments. With neither,
        // all option fields keep their defaults.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            readArguments(bundle);
        }
        // Print is hidden in both remote modes and whenever printing is unsupported, even after
        // readArguments showed it.
        if (MainActivity.isRemoteDiagnose() || MainActivity.isRemoteAssist()) {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_print), false);
        } else if (!GDApplication.isPrintSupported()) {
            resetBottomRightVisibilityByText(bottomLayout, getString(R.string.btn_print), false);
        }
        // When the drawable cache is enabled and has an entry for this path, the cached converted
        // file is opened instead. It also becomes the path used for printing and sharing.
        if (filePath != null) {
            // 使用缓存中转换后的文件路径
            if (DrawableCache.getInstance().isEnabled()) {
                String tmpPath = DrawableCache.getInstance().getCachedPath(filePath);
                if (tmpPath != null) {
                    filePath = tmpPath;
                }
            }
        }
        // The path is URI-decoded before opening, so an escaped character such as %20 reaches
        // MuPDF as a space.
        core = openDocument(Uri.decode(filePath));// 解码文件地址后打开
        // When the native library failed to load, the view is returned at once. pdfContainer,
        // readerView, searchTask and searchEdit then stay null.
        if (MuPDFCore.is_load_so_fail()) {
            Toast.makeText(GDApplication.getInstance(), R.string.can_not_load_so, Toast.LENGTH_LONG).show();
            return v;

        }
        pdfContainer = (LinearLayout) v.findViewById(R.id.pdf_container);

        // A zero-page core is dropped, so the single toast below covers an open failure, zero
        // pages and a count of -1.
        if (core != null && core.countPages() == 0) {
            core = null;
        }

        if (core == null || core.countPages() == 0 || core.countPages() == -1) {
            Toast.makeText(getActivity(), R.string.cannot_open_document, Toast.LENGTH_SHORT).show();

        }

        if (core != null) {

            pageCount = core.countPages();
        }

        // Any count other than 1 shows the right arrow. onMoveToChild then sets both arrows for
        // the page actually shown.
        if (pageCount != 1) {
            moveRightButton.setVisibility(View.VISIBLE);
        }

        if (core != null) {
            readerView = new MuPDFReaderView(getActivity(), this) {
                // 翻页处理

                @Override
                public void onMoveToChild(int i) {
                    if (core == null) {
                        return;
                    }


                    // i is zero-based. For example, i = 2 of 5 pages gives "3/" and currentPage 3
                    // with both arrows shown. i = 4 is the last page, so the right arrow hides and
                    // the left shows. A single-page document hides both.
                    pageCurrentText.setText((i + 1) + "/");

                    currentPage = i + 1;
                    if (currentPage == pageCount) {// 到最后页
                        if (pageCount == 1) {
                            moveRightButton.setVisibility(View.GONE);
                            moveLeftButton.setVisibility(View.GONE);
                        } else {
                            moveRightButton.setVisibility(View.GONE);
                            moveLeftButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (currentPage == 1) {// 第一页
                            moveLeftButton.setVisibility(View.GONE);
                            moveRightButton.setVisibility(View.VISIBLE);
                        } else {
                            moveRightButton.setVisibility(View.VISIBLE);
                            moveLeftButton.setVisibility(View.VISIBLE);
                        }
                    }
                    // The arrow and counter state is updated before the base class handles the
                    // move.
                    super.onMoveToChild(i);
                }


            };

            // The adapter gets the same core and view. releaseDocument later frees its bitmaps
            // through the pageAdapter field.
            pageAdapter = new MuPDFPageAdapter(context, core, readerView, this);
            readerView.setAdapter(pageAdapter);
            pdfContainer.addView(readerView);
            // Seeds the counter and currentPage from the view's initial index, since onMoveToChild
            // fires only on a move.
            pageCurrentText.setText(String.valueOf(readerView.getDisplayedViewIndex() + 1) + "/");
            pageCountText.setText(String.valueOf(core.countPages()));
            currentPage = readerView.getDisplayedViewIndex() + 1;
            pageCount = core.countPages();
        }

        // Created even when core and readerView are null, so searchFrom guards on readerView
        // before calling go.
        searchTask = new SearchTask(context, core, readerView) {

            @Override
            public void onTextFound(SearchTaskResult result) {
                // The hit is stored as the shared result first. The view then jumps to its page
                // and rebuilds its children so the rectangles draw. After detach only the stored
                // result changes.
                SearchTaskResult.set(result);
                // Ask the ReaderView to move to the resulting page
                if (readerView != null && isAdded()) {
                    readerView.setDisplayedViewIndex(result.pageNumber);
                    readerView.resetupChildren();
                }

            }

        };

        // The search bar is inflated without a parent and attached to the title bar only when
        // showSearch is set. searchEdit and the button are wired either way.
        RelativeLayout r = (RelativeLayout) inflater.inflate(R.layout.search_view, null);
        if (showSearch) {// 是否显示搜索按钮
            setTopRightMenuVisibility(true);
            resetTitleRightMenu(r);
        } else {
            setTopRightMenuVisibility(false);
        }
        searchEdit = (EditText) r.findViewById(R.id.edit_search);
        // 控制搜索编辑框的宽度
        if (GDApplication.isEmailShareMode()) {
            // In email share mode the field is capped at 100 pixels wide, leaving room in the
            // title bar.
            searchEdit.setMaxWidth(100);
        }
        searchEdit.setVisibility(View.VISIBLE);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field removes the highlights at once. Non-empty text triggers no
                // search until the button is pressed.
                if (StringUtils.isEmpty(s.toString())) {
                    clearSearchHighlight();
                }
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focus is restored on tap before the soft keyboard is requested, because the
                // keyboard is shown for the focused view.
                if (!searchEdit.hasFocus()) {
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                }
                // 显示软键盘并获取焦点
                InputMethodManager m_inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                m_inputMethodManager.showSoftInput(searchEdit, 0);
            }
        });
        searchButton = (RelativeLayout) r.findViewById(R.id.edit_search_btn);
        searchButton.setOnClickListener(this);
        // The two-step guide shows until guide_2 is tapped, which stores guide_info_pdf = true.
        // Remote car users never see it, and guideFirst and guideSecond stay null for them.
        if (!PreferenceHelper.getInstance(context).getBoolean("guide_info_pdf", false) && !isRemoteCarUserFlag()) {// 远程车辆用户不显示引导界面
            guideFirst = (RelativeLayout) v.findViewById(R.id.guide_1);
            guideFirst.setVisibility(View.VISIBLE);
            guideFirst.setOnClickListener(this);
            guideSecond = (RelativeLayout) v.findViewById(R.id.guide_2);
            guideSecond.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first guide screen leads to the second. Only the second one records that the
            // guide was seen.
            case R.id.guide_1:
                guideFirst.setVisibility(View.GONE);
                guideSecond.setVisibility(View.VISIBLE);
                break;
            case R.id.guide_2:
                guideFirst.setVisibility(View.GONE);
                guideSecond.setVisibility(View.GONE);
                PreferenceHelper.getInstance(context).putBoolean("guide_info_pdf", true);
                break;
            case R.id.move_left: // 上一页
                // isFastClick(700) drops taps that come too close together. Moving back passes
                // whether the screen is landscape to moveToPrevious.
                if (readerView != null && !AppUtils.isFastClick(700)) {
                    int mCurrentOrientation = context.getResources().getConfiguration().orientation;
                    readerView.moveToPrevious(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.move_right: // 下一页
                if (readerView != null && !AppUtils.isFastClick(700)) {
                    readerView.moveToNext();
                }
                break;
            // Trace: the first search for "abc" stores it with isNewSearch false. Pressing again
            // with "abc" continues from the last hit's page. Changing the text to "abd" sets
            // isNewSearch, so searchFrom restarts with from = -1.
            case R.id.edit_search_btn:
                boolean isNewSearch = false;
                if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                    //判断是否新的搜索
                    if (lastSearchText == null) {
                        lastSearchText = searchEdit.getText().toString();
                    } else {
                        if (!lastSearchText.equals(searchEdit.getText().toString())) {
                            lastSearchText = searchEdit.getText().toString();
                            isNewSearch = true;
                        }
                    }
                    searchFrom(1, searchEdit.getText().toString(), isNewSearch);
                } else {
                    Toast.makeText(getActivity(), R.string.please_input_key, Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Run from loadHandler (message 2312041) to reopen filePath. The old core and view are kept
     * until the new file has been opened, so the old pages stay on screen while the file is
     * reopened.
     */
    public void loadDocument() {
        // The old references are saved because core and readerView are overwritten before
        // releaseDocument frees the old ones.
        MuPDFCore oldCore = core;
        MuPDFReaderView oldReaderView = readerView;
        core = openDocument(Uri.decode(filePath));
        if (core != null && core.countPages() == 0) {
            core = null;
        }

        if (core == null || core.countPages() == 0 || core.countPages() == -1) {
            Toast.makeText(getActivity(), R.string.cannot_open_document, Toast.LENGTH_SHORT).show();

        }
        if (core != null) {

            pageCount = core.countPages();
        }

        // Same rule as in onCreateView. pageCount keeps its old value when the new open fails.
        if (pageCount != 1) {
            moveRightButton.setVisibility(View.VISIBLE);
        }

        // The old reader view and core are dropped whether or not the new document opened, so
        // only one view sits in the container and nothing is left on the old core.
        if (oldReaderView != null) {
            pdfContainer.removeAllViews();
        }
        // Called before the new adapter is built, so pageAdapter still refers to the old adapter
        // whose bitmaps are released.
        releaseDocument(oldReaderView, oldCore);
        // Cleared so that, if the reopen failed, later code sees no reader view instead of a
        // released one.
        readerView = null;
        if (core != null) {
            readerView = new MuPDFReaderView(getActivity(), this) {


                // 翻页处理

                @Override
                public void onMoveToChild(int i) {
                    if (core == null) {
                        return;
                    }

                    // Same page and arrow bookkeeping as the view built in onCreateView, with i
                    // zero-based and currentPage one-based.
                    pageCurrentText.setText((i + 1) + "/");

                    currentPage = i + 1;
                    if (currentPage == pageCount) {// 到最后页
                        if (pageCount == 1) {
                            moveRightButton.setVisibility(View.GONE);
                            moveLeftButton.setVisibility(View.GONE);
                        } else {
                            moveRightButton.setVisibility(View.GONE);
                            moveLeftButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (currentPage == 1) {// 第一页
                            moveLeftButton.setVisibility(View.GONE);
                            moveRightButton.setVisibility(View.VISIBLE);
                        } else {
                            moveRightButton.setVisibility(View.VISIBLE);
                            moveLeftButton.setVisibility(View.VISIBLE);
                        }
                    }

                    super.onMoveToChild(i);
                }


            };

            // Replaced only when the new core opened. Otherwise the earlier searchTask, already
            // stopped in releaseDocument, remains.
            searchTask = new SearchTask(context, core, readerView) {

                @Override
                public void onTextFound(SearchTaskResult result) {
                    SearchTaskResult.set(result);
                    // Ask the ReaderView to move to the resulting page
                    if (readerView != null && isAdded()) {
                        readerView.setDisplayedViewIndex(result.pageNumber);
                        readerView.resetupChildren();
                    }

                }

            };
            // The new adapter, view, counter and currentPage are wired exactly as in onCreateView.
            pageAdapter = new MuPDFPageAdapter(context, core, readerView, this);
            readerView.setAdapter(pageAdapter);
            pdfContainer.addView(readerView);
            pageCurrentText.setText(String.valueOf(readerView.getDisplayedViewIndex() + 1) + "/");
            pageCountText.setText(String.valueOf(core.countPages()));
            currentPage = readerView.getDisplayedViewIndex() + 1;
            pageCount = core.countPages();
        }

    }

    /**
     * Stops the search, then releases the view's child bitmaps before the core is destroyed, and
     * the adapter's bitmaps after it.
     */
    private void releaseDocument(MuPDFReaderView documentView, MuPDFCore documentCore) {
        // The search is stopped first, so no search keeps running on the core that is destroyed a
        // few lines below.
        if (searchTask != null) {
            searchTask.stop();
        }
        if (documentView != null) {
            documentView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });
        }
        if (documentCore != null) {
            documentCore.onDestroy();
        }
        if (pageAdapter != null) {
            pageAdapter.releaseBitmaps();
        }
    }

    @Override
    public void onDestroy() {
        // Only online help sends this command result to the host, and it does so before the
        // document is torn down.
        if (diagnoseCallback != null && isOnlineHelp) {
            diagnoseCallback.onCommandResult("74", "00", 3);
        }
        // Remove the previous search rectangle set
        SearchTaskResult.set(new SearchTaskResult("", -1, new RectF[0], new RectF[0]));
        // After core is nulled, onMoveToChild and onConfigurationChanged return early instead of
        // touching the destroyed document.
        releaseDocument(readerView, core);
        core = null;

        // Undoes the key callback set in onActivityCreated, so the host stops forwarding key
        // events here.
        if (diagnoseCallback != null) {
            diagnoseCallback.setKeyCallback(null);
            diagnoseCallback = null;
        }

        try {

            // Wrapped in try because the receiver is registered only when isListenHomeKey was
            // true. Unregistering a receiver that was never registered throws
            // IllegalArgumentException. Nulling it makes a repeat call skip this block.
            if (homeKeyReceiver != null) {
                context.unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    /**
     * Path of the temporary right-to-left PDF made for Arabic reports. It stays empty until one is
     * printed.
     */
    public String tempPdfPath = "";
    /**
     * Positions follow the id order passed to resetBottomRightMenuByFragment in readArguments.
     */
    public BottomMenuListener bottomMenuListener = new BottomMenuListener() {
        @Override
        public void onItemClick(int position, View view) {

            switch (position) {
                case 0:// 电子签名
                    // The dialog receives loadHandler and filePath, which is how a finished
                    // signature leads back to loadDocument.
                    printHelper = new ElectronicSignatureDialog(context, loadHandler, filePath);
                    printHelper.showFromView(view);

                    break;
                case 1:// 最大电流
                    ToolLauncher.getInstance().launchItem(context, 50331648);
                    break;
                case 2:// 合并电池报告
                    // Replaces this fragment with the merge screen and passes both the report path
                    // and the path to combine.
                    Bundle b = new Bundle();
                    b.putString("file_path", filePath);
                    b.putString("add_pdf_path", addPdfPath);
                    deleteAndAddFragment(MerginPdfReportFragment.class.getName(), b, true);
                    break;
                case 3:// 打印
                    // Taps repeated inside the rapid-click window are ignored.
                    if (AppUtils.isRapidClick(1200L, 8566)) {
                        return;
                    }
                    // Low free space (under 10 MB) only shows a message. Printing still continues.
                    if (FileUtil.getFreeSpaceMb() < 10L) {
                        ToastUtils.showMessage(context, R.string.sd_no_storage_space);
                    }
                    // The progress dialog is shown only when the system printer is not the
                    // default. That matches onSuccess, which returns without dismissing in the
                    // system-printer case.
                    if (!PrintUtil.isSystemPrinterDefault(context)) {
                        DialogUtils.showProgressDialog(context, getString(R.string.printing_progress), true);
                    }
                    // Starts request 20013. Its work is in doInBackground, and onSuccess and
                    // onFailure below handle the outcome.
                    request(20013, false);
                    break;
                case 4:// 分享
                    // Email mode uploads the report and needs both a network and authorization.
                    // Both callbacks dismiss the loading dialog and do nothing once the fragment
                    // is detached.
                    if (GDApplication.isEmailShareMode()) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {// 网络已断开
                            ToastUtils.show(getActivity(), R.string.network);
                            return;
                        }
                        if (!AppStateChecker.isAuthorized(context)) {
                            return;
                        }
                        String handNum = AppUtils.getSerialNo(context);
                        DialogUtils.showLoadingDialog(context);
                        ShareReportAction reAction = new ShareReportAction(context);
                        reAction.uploadReportToPartner(handNum, filePath, new QueryCallback() {
                            @Override
                            public void onFailure(int errCode) {
                                if (!isAdded()) {
                                    return;
                                }
                                DialogUtils.dismissDialog(context);
                                ToastUtils.showMessage(context, R.string.tbox_upload_fail);
                            }

                            @Override
                            public void onSuccess(Bundle data) {
                                if (!isAdded()) {
                                    return;
                                }
                                DialogUtils.dismissDialog(context);
                                ToastUtils.showMessage(context, R.string.tbox_upload_success);
                            }
                        });
                    } else {
                        // Otherwise sharing opens ShareActivity with the local file path and the
                        // remote report URL.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("FilePath", filePath);
                        bundle.putString("remoteReportURL", remoteReportUrl);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ShareActivity.class);
                        getActivity().startActivity(intent);
                    }
                    break;
                case 5:// 二维码分享
                    // Channel "1002" shows the stored QR image, and other channels show a code for
                    // the remote report URL.
                    if (DeviceUtils2.getChannelId().equals("1002")) {
                        FileOpener.getInstance().showQrCode(qrCodeImage, getActivity());
                    } else {
                        FileOpener.getInstance().showQrCode(remoteReportUrl, getActivity());
                    }
                    break;
            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            // A remote car user's back press is consumed by moving the host to step 0, but only
            // when a host callback exists.
            if (isRemoteCarUserFlag()) {
                if (diagnoseCallback != null) {
                    diagnoseCallback.onStepChanged(0);
                    return true;
                }
            }

            // With a back stack entry, the press pops it and is consumed. An IllegalStateException
            // from popping is caught and still returns true.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            // 获取编辑框焦点
                            if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                                return true;
                            }
                        }
                    }
                    getFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        // With an empty back stack, or for other keys, the base class decides.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onSuccess(int what, Object object) {
        if (!isAdded()) {
            return;
        }
        switch (what) {
            case 20013:// 打印
                // With the system printer as default, no progress dialog was shown and no result
                // code was produced, so nothing needs updating.
                if (PrintUtil.isSystemPrinterDefault(context)) {
                    return;
                }
                // Clears the print button's checked state and closes the progress dialog before
                // the result code is reported.
                setBottomRightCheckByText(bottomLayout, getString(R.string.btn_print), false);
                DialogUtils.dismissDialog(context);
                // 打印异常统一提示
                BitmapUtil.showPrintResult(getActivity(), (Integer) object);

                // PRINTER_NOT_CONNECTED asks for a printer connection. The stored preference chooses between
                // a dialog and a toast.
                if ((int) object == MenuTitleHelper.PRINTER_NOT_CONNECTED) {// 需要连接打印机时提示
                    if (PreferenceHelper.getInstance(context).getBoolean(AppConfig.printFailDialogKey, false)) {
                        new PrintFailureDialog(context).show();
                    } else {
                        ToastUtils.show(context, com.launch.core.R.string.print_connect_printer);
                    }
                }

                break;
            default:
                super.onSuccess(what, object);
                break;
        }

    }

    @Override
    public void onFailure(int what, int status, Object object) {
        switch (what) {
            case 20013:// 打印
                // Once detached, the failure is dropped without touching views or dialogs.
                if (!isAdded()) {
                    break;
                }
                setBottomRightCheckByText(bottomLayout, getString(R.string.btn_print), false);
                DialogUtils.dismissDialog(context);
                ToastUtils.showMessage(getActivity(), R.string.print_error_fail);
                break;
            default:
                super.onFailure(what, status, object);
                break;
        }
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        switch (what) {

            case 20013:// 打印
                // 读取PDF的主题信息
                String isContentArabic = "";
                try {
                    PdfReader reader = new PdfReader(filePath);
                    HashMap<String, String> infoMap = reader.getInfo();
                    if (infoMap.containsKey("Subject")) {
                        isContentArabic = infoMap.get("Subject");
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int result = 0;
                // Case-insensitive match against ReportShowFragment.arabicSubject selects the
                // right-to-left path.
                if (isContentArabic.equalsIgnoreCase(ReportShowFragment.arabicSubject)) {
                    // 阿拉伯语报告：生成从右到左排版的临时PDF
                    tempPdfPath = filePath.replace(".pdf", "tmp.pdf");
                    // The temporary file holds only a one-column table with this disclaimer text
                    // in a right-to-left cell, on an A4 page with 50-point margins. That file, not
                    // filePath, is then printed or shared.
                    String disclaimerText = MenuTitleHelper.getDisclaimerText(context, filePath);
                    BaseFont baseFont = null;
                    String fontPath = context.getResources().getString(R.raw.cour);
                    try {
                        // IDENTITY_H encoding with embedding off. If creation throws, baseFont
                        // stays null when the Font is built.
                        baseFont = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, false);
                    } catch (DocumentException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Font textFont = new Font(baseFont, 10, Font.NORMAL);
                    textFont.setColor(BaseColor.BLACK);
                    Rectangle rect = new com.itextpdf.text.Rectangle(PageSize.A4);
                    Document document = new Document(rect, 50f, 50f, 50f, 50f);
                    try {
                        // 建立一个书写器(Writer)与document对象关联，通过书写器(Writer)可以将文档写入到磁盘中
                        com.itextpdf.text.pdf.PdfWriter
                                .getInstance(document, new FileOutputStream(tempPdfPath));
                        document.open();
                        // 建立一个一列的表格
                        PdfPTable table = new PdfPTable(1);
                        table.setWidthPercentage(100.0f);
                        // 生成免责声明的元素
                        Paragraph summaryParagraph = new Paragraph(disclaimerText, textFont);
                        PdfPCell cell = new PdfPCell(summaryParagraph);
                        cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                        table.addCell(cell);
                        // 将表格写入的文件
                        document.add(table);
                    } catch (DocumentException de) {
                        System.err.println(de.getMessage());
                    } catch (IOException ioe) {
                        System.err.println(ioe.getMessage());
                    }
                    // 最后，关闭文档，释放所占资源.
                    document.close();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Without the system printer, shareFile's return code becomes the result that
                    // onSuccess reports. With the system printer, printPdf is used and the result
                    // stays 0.
                    if (!PrintUtil.isSystemPrinterDefault(context)) {
                        result = MenuTitleHelper.shareFile(context, tempPdfPath);
                    } else {
                        PrintUtil.printPdf(context, tempPdfPath);
                    }
                } else {
                    if (!PrintUtil.isSystemPrinterDefault(context)) {
                        result = MenuTitleHelper.shareFile(context, filePath);
                    } else {
                        PrintUtil.printPdf(context, filePath);
                    }
                }
                // 删除临时文件
                FileUtil.deleteFile(tempPdfPath);
                return result;

        }
        // Any other request code is handled by the base class.
        return super.doInBackground(what);
    }

    @Override
    public void changePage() {
        // Only a PdfSearchActivity host is told that the page changed; other hosts ignore the
        // callback.
        if (getActivity() != null && getActivity() instanceof PdfSearchActivity) {
            PdfSearchActivity mAcitvity = (PdfSearchActivity) getActivity();
            mAcitvity.setPageChanged(true);
        }
    }

    /**
     * Must run before onResume, which posts msgSettle to settleHandler; onCreateView calls it
     * early for that reason.
     */
    public final void initSettleHandler() {
        settleHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    case msgSettle:
                        if (readerView != null) {
                            readerView.postSettle();
                        }
                        break;
                }
            }

        };
    }

    public void searchFrom(int i, String text, boolean modify) {
        if (readerView == null) {
            return;
        }
        // Worked example: shown index 2, last hit on page 4, same text gives go(text, 1, 2, 4).
        // New text gives go(text, 1, 2, -1). With no stored result, cPage is -1.
        int current = readerView.getDisplayedViewIndex();
        SearchTaskResult t = SearchTaskResult.get();
        int cPage = (t != null ? t.pageNumber : -1);
        int from = modify ? -1 : cPage;
        // 在最后一页时不再向后搜索
        int direction = i;
        // On the last page (currentPage == pageCount) the direction passed to go becomes 0 instead
        // of the requested value.
        if (currentPage == pageCount) {
            direction = 0;
        }
        searchTask.go(text, direction, current, from);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Hosts that do not implement DiagnoseViewCallback leave diagnoseCallback null, and
            // every later use checks for null.
            diagnoseCallback = (DiagnoseViewCallback) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so nothing is saved and the base class is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment as the host's key callback. onDestroy clears it again.
        if (diagnoseCallback != null) {
            diagnoseCallback.setKeyCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The session view is shown on pause only when AppUtils asks for it. onResume always
        // disables it again.
        if (AppUtils.needShowSession(context)) {
            showSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        disableSession();
        if (GDApplication.isHideBackButton()) {
            setTopLeftMenuVisibility(false);// 隐藏返回按钮
        }
        // The reader view settles its layout 500 ms after resuming, through settleHandler.
        settleHandler.sendEmptyMessageDelayed(msgSettle, 500);
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }

        // The home button is hidden only when the argument asked for it and the app is not set to
        // keep it.
        if (hideHome) {
            // 隐藏标题左侧的主界面按钮
            if (!GDApplication.isKeepHomeButton()) {
                ((BaseActivity) getActivity()).hideTitleLeft();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mContentView != null && needLeftPadding) {
            mContentView.setPadding((int) getResources().getDimension(R.dimen.padding_left_multi_fragment), 0, 0, 0);
        }
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Example: width 1080, display height 1920, title bar 120 and visible bottom bar 150 give
        // height 1650. A 595x842 page gives ratio min(1.815, 1.960) = 1.815, so the view is
        // 1080x1528.
        int[] screenWidthAndHeight = DisplayUtils.getScreenSize((Activity) context);
        // 减去底部按钮栏的高度
        int bottomHeight = bottomLayout.getVisibility() == View.VISIBLE ? bottomLayout.getHeight() : 0;
        int height = DisplayUtils.getDisplaySize((Activity) context)[1] - getTitleBarHeight()
                - bottomHeight;
        int width = screenWidthAndHeight[0];
        // Padding and title are refreshed first. Sizing needs both a core and a view, so it stops
        // here after onDestroy or a failed open.
        if (core == null || readerView == null) {
            return;
        }
        // 计算出缩放系数
        float ratio = Math.min((float) width / (float) core.getPageWidthByStart(), (float) height
                / (float) core.getPageHeightByStart());
        float w = core.getPageWidthByStart() * ratio;
        float h = core.getPageHeightByStart() * ratio;
        readerView.setWidth((int) w);
        readerView.setHeight((int) h);
        int mCurrentOrientation = context.getResources().getConfiguration().orientation;
        // Portrait keeps scale 1. In landscape, for example width 1920 and height 810 with a
        // 595x842 page, the ratio is 0.962 and w is 572.4, so the scale is 1920 / 572.4, about
        // 3.35, which fills the width.
        if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            readerView.setScaleByStart(1f);
        } else {
            readerView.setScaleByStart((float) width / w);
        }
        // The adapter is notified so the pages rebuild at the new size.
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public void pointerScrollDownFragment() {
        super.pointerScrollDownFragment();
        // A pointer scroll down moves to the next page, with the same 700 ms guard as the arrow
        // buttons.
        if (readerView != null && !AppUtils.isFastClick(700)) {
            readerView.moveToNext();
        }
    }

    @Override
    public void pointerScrollUpFragment() {
        super.pointerScrollUpFragment();
        // A pointer scroll up moves back, passing the landscape flag as the left arrow does.
        if (readerView != null && !AppUtils.isFastClick(700)) {
            int mCurrentOrientation = context.getResources().getConfiguration().orientation;
            readerView.moveToPrevious(mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

}
