/*
 * Shows a diagnose menu as a grid and reports the picked item to the diagnose controller, in a
 * command format chosen by menu type and diagnose status; it can also translate the item titles.
 * onAttach reads the menu from the arguments, and onActivityCreated builds the grid and bottom
 * buttons, then enables the back key after a delay. Translation starts in onTranslateClick, which
 * requests REQUEST_TRANSLATE; doInBackground then runs requestTranslations, whose listeners post
 * progress and failure messages to a main-thread handler. onSuccess or onFailure then settles the
 * button and dialog state. The translating flag doubles as an abort signal, and a finished
 * translation is cached for later toggles.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.FeedbackUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.base.util.lang.LanguageUtil;
import app.core.report.manager.ReportManager;
import app.caricon.AsyncRequestHelper;
import app.caricon.MenuGridAdapter;
import app.config.AppConfig;
import app.adas.model.DtcNameMap;
import app.diagnose.session.TranslateManager;
import app.core.pro.util.menu.MenuTitleHelper;
import app.util2.AppUtils;
import app.util2.PathUtils;
import app.ui.dialog.LoadingDialog2;
import app.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Diagnose menu with grid
 */
public class MenuGridListFragment extends BaseDiagnoseFragment implements AsyncRequestHelper.AsyncRequestCallback, AdapterView.OnItemClickListener {

    /**
     * Stays null when the menu is null or empty, because initGridView only creates it for a
     * non-empty list.
     */
    public MenuGridAdapter menuAdapter = null;
    // 诊断菜单数据
    public ArrayList<BasicMenuBean> menuList = null;
    public GridView gridView;
    /**
     * firstItem is the initial scroll position; firstItemForDiag is appended to the selection
     * commands and passed to the adapter.
     */
    public int firstItem = 0, firstItemForDiag = 0;
    /**
     * Read by onKeyDown, which swallows every key while it is false; it is raised by delayed
     * background threads.
     */
    public boolean inputEnabled = false;

    /**
     * Code that picks the command format and the help button; equals is called on it, so a null
     * value throws in initBottomButtons and onMenuItemClick.
     */
    public String menuType;
    public String menuTitle, menuHelp;
    /**
     * Last clicked position, restored on resume; it starts at 0.
     */
    public int selectedIndex = 0;

    // 语言翻译对话框
    public LoadingDialog2 loadingDialog;
    public ProgressBar progressBar;

    // 翻译是否已中止
    public boolean translating;
    /**
     * Null until a translation run finishes without a failure flag; while null, turning
     * translation on starts a new request.
     */
    public DtcNameMap translation;//翻译后的词条集合

    public final int MSG_PROGRESS = 121212;
    public final int REQUEST_TRANSLATE = 10086;
    public final int MSG_FAILURE = 131313;

    public Handler handler;
    @Override
    public String getHelpText() {
        return menuHelp;
    }

    @Override
    public String getFragmentTitle() {
        // The custom title is used only when the diagnose library path exists and menuTitle is
        // non-empty.
        return PathUtils.exists(DiagnoseConstants.DIAGNOSE_LIB_PATH) && !TextUtils.isEmpty(menuTitle) ? menuTitle
                : getString(R.string.fragment_title_diagnosemenu);
    }

    @Override
    public String getPrintContent() {
        if (menuList != null && menuList.size() != 0) {
            return MenuTitleHelper.buildPrintContent(getActivity(), menuList);
        }
        return super.getPrintContent();
    }

    public int translateProgress = 0;

    @Override
    public Object doInBackground(int id) throws RequestException {
        if (id == REQUEST_TRANSLATE) {
            Map<String, String> map = requestTranslations();
            if (!translating) {
                translation = new DtcNameMap();
                translation.setMap(map);
            }
        }
        return 0;
    }

    @SuppressLint("HandlerLeak")
    public final void initTranslateDialog() {
        // A new dialog and handler are created for each request.
        loadingDialog = new LoadingDialog2(getActivity(), true, "", getString(R.string.diag_tip_translating), true);
        loadingDialog.setCanceledOnTouchOutside(false);
        progressBar = loadingDialog.getProgressBar();

        // The no-argument Handler binds to the looper of the calling thread, which is the click
        // thread here, so progress and failure are applied on it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages arriving after the fragment is detached are dropped.
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_PROGRESS:
                        progressBar.setProgress(msg.arg1);
                        break;
                    case MSG_FAILURE:
                        ToastUtils.showToast(mContext, R.string.translation_failure);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Aborts the title loop and lets the user try again by unchecking and
                        // re-enabling the button.
                        translating = true;
                        setBottomRightCheck(0, false);
                        resetBottomRightEnableByText(getString(R.string.btn_translation), true);
                        break;
                }
            }
        };
    }


    @Override
    public void onMenuItemClick(int position) {
        if(AppUtils.isFastClick()){
            return;
        }
        this.selectedIndex = position;
        // AppConfig.defaultIndex is overwritten with -2 unless the picked position equals it.
        if (position != AppConfig.defaultIndex) {
            AppConfig.defaultIndex = -2;
        }
        getDiagnoseController().getDiagnoseInfo().setMenuSelectIndex(this.selectedIndex);
        // The back key is blocked for about one second after each pick, then re-enabled from a
        // background thread.
        inputEnabled = false;//禁止操作
        // 延时恢复可操作
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                inputEnabled = true;//可以再操作
            }
        }.start();

        if (menuType.equals("330") || menuType.equals("340")) {
            // Types 330 and 340 send command "78": a literal "0", then the helper encodings of
            // position and firstItemForDiag, in mode 3.
            getDiagnoseController().onCommandResult("78", "0" + ByteHexHelper.intToTwoHexString(position) + ByteHexHelper.intToTwoHexString(firstItemForDiag),
                    3);

        } else {
            getDiagnoseController().onSelect(1);
            // Below status 2 the position is sent as a decimal string in mode 17 (position 12
            // gives "12"). Otherwise the hex-byte encodings of position and firstItemForDiag are
            // concatenated and sent in mode 3.
            if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() < 2) {
                String str = String.valueOf(position);
                getDiagnoseController().onCommandResult(FeedbackUtil.getMenuListType(), str,
                        17);
            } else {
                String str = ByteHexHelper.intToHexBytes(String.valueOf(position))
                        + ByteHexHelper.intToHexBytes(String.valueOf(firstItemForDiag));
                getDiagnoseController().onCommandResult(FeedbackUtil.getMenuListType(), str,
                        3);
            }
        }
    }

    public final void onTranslateClick() {
        // Turning off keeps the cached translation, so turning on again later needs no new
        // request.
        if (getBottomIsCheck(0)) {// 关闭翻译
            menuAdapter.setTranslation(null);
            menuAdapter.notifyDataSetChanged();
            setBottomRightCheck(0, false);
            resetBottomRightEnableByText(getString(R.string.btn_translation), true);
            TranslateManager.getInstance().restoreText(mContentView.findViewById(R.id.tv_head_title));
        } else {// 开启翻译
            // With no items the method returns before checking the button, so nothing changes.
            if (menuList == null || menuList.size() == 0) {
                return;
            }
            setBottomRightCheck(0, true);
            if (translation == null) {
                translating = false;
                initTranslateDialog();
                loadingDialog.show();
                progressBar.setProgress(0);
                request(REQUEST_TRANSLATE);
                // The button stays disabled until onSuccess, onFailure or the failure message
                // re-enables it.
                resetBottomRightEnableByText(getString(R.string.btn_translation), false);
            } else {
                menuAdapter.setTranslation(translation);
                menuAdapter.notifyDataSetChanged();
                resetBottomRightEnableByText(getString(R.string.btn_translation), true);
                TranslateManager.getInstance().showTranslated(mContentView.findViewById(R.id.tv_head_title));
            }
        }
    }

    /**
     * 初始化GridView列表
     */
    public final void initGridView() {
        gridView = (GridView) mContentView.findViewById(R.id.gridview_menu);
        if (isMultiWindow) {
            // In multi-window the window percent sets the columns, and updateColumns then returns
            // early so it does not override them.
            setColumnsForWindow(getWindowPercent());
        }
        // With a null or empty menu no adapter is attached and the click listener is not set.
        if (menuList != null && menuList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            menuAdapter = new MenuGridAdapter(menuList, getActivity());
            menuAdapter.setDiagnoseController(getDiagnoseController());
            menuAdapter.setFirstItemForDiag(firstItemForDiag);

            menuAdapter.setMenuType(menuType);
            gridView.setAdapter(menuAdapter);
            gridView.setSelection(firstItem);
            // Items are clickable only in live diagnosis.
            if (isLiveDiagnose()) {
                gridView.setOnItemClickListener(this);
            }
        }
        initBottomButtons();
        updateColumns();
    }

    public final void updateColumns() {
        if (isMultiWindow) {
            return;
        }

        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!AppUtils.isNarrowScreen(mContext)){
                // The dimension is a float resource truncated to int. Narrow portrait screens use
                // 3 columns; landscape uses 3 on compact layouts and 5 otherwise.
                gridView.setNumColumns((int) mContext.getResources().getDimension(R.dimen.caricon_count));
            }else {
                gridView.setNumColumns(3);
            }
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setNumColumns(AppUtils.isCompactLayout() ? 3 : 5);
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initGridView();
        // The back key stays blocked for 500 ms after creation.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                inputEnabled = true;
            }
        }.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Missing int keys read as 0, so firstItem and firstItemForDiag default to the top.
        Bundle arg = getArguments();
        if (arg != null) {
            menuList = (ArrayList<BasicMenuBean>) arg.getSerializable("MenuList");
            firstItem = arg.getInt("FirstItem");
            firstItemForDiag = arg.getInt("FirstItemForDiag");
            menuType = arg.getString("MenuType");
            menuTitle = arg.getString("MenuTitle");
            menuHelp = arg.getString("MenuHelp");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gridlist_menu, container, false);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        updateColumns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from ReportManager under this class name as the key.
        ReportManager.getInstance().unregister(getActivity(), MenuGridListFragment.class.getName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onFailure(int id, int errCode, Object model) {
        if (!isAdded()) {
            return;
        }
        if (id == REQUEST_TRANSLATE) {
            // A failed request dismisses the dialog and resets the button so it can be pressed
            // again; the base handler still runs.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            setBottomRightCheck(0, false);
            resetBottomRightEnableByText(getString(R.string.btn_translation), true);
        }
        super.onFailure(id, errCode, model);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onMenuItemClick(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While input is blocked every key is consumed, not just back.
        if (!inputEnabled) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In restricted mode, back returns to step 0 unless a datastream record is running.
            // Otherwise a nonzero status sends mode 5 with a null filename, and status 0 returns
            // to step 0 when not recording. Back is always consumed.
            if (MainActivity.isRestrictedMode()) {
                if (!getDiagnoseController().getDiagnoseInfo().isDatastreamRecord()) {
                    getDiagnoseController().onStepChanged(0);
                }
                return true;
            }
            if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() != 0) {
                String filename = null;
                getDiagnoseController().onCommandResult(filename, null, 5);
            } else if (!getDiagnoseController().getDiagnoseInfo().isDatastreamRecord()) {//录像
                getDiagnoseController().onStepChanged(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowChange(int percent, int type) {
        super.onMultiWindowChange(percent, type);
        setColumnsForWindow(percent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores focus and puts the grid at the last clicked item.
        gridView.requestFocus();
        gridView.setSelection(selectedIndex);
    }

    @Override
    public void onSuccess(int id, Object model) {
        if (!isAdded()) {
            return;
        }
        if (id == REQUEST_TRANSLATE) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Applies whatever doInBackground left in translation.
            menuAdapter.setTranslation(translation);
            menuAdapter.notifyDataSetChanged();
            resetBottomRightEnableByText(getString(R.string.btn_translation), true);
        }
        super.onSuccess(id, model);
    }

    public final void setColumnsForWindow(int percent) {
        // Full width gives 5 columns, 67% gives 3 and 50% gives 2; these become 3, 2 and 1 when
        // GDApplication.isMaximus5() is true. Any other percent falls back to 1 column.
        int columns = 1;
        if (percent == 100) {
            columns = GDApplication.isMaximus5() ? 3 : 5;
        } else if (percent == 67) {
            columns = GDApplication.isMaximus5() ? 2 : 3;
        } else if (percent == 50) {
            columns = GDApplication.isMaximus5() ? 1 : 2;
        }
        gridView.setNumColumns(columns);
    }

    @Override
    public void rightBottomClickEvent(int buttonIndex, View buttonView) {
        super.rightBottomClickEvent(buttonIndex, buttonView);
        switch (buttonIndex) {
            case 0:
                onTranslateClick();// 处理翻译事件
                break;
            case 1://帮助说明
                new MessageDialog(getActivity())
                        .showText(getString(R.string.dialog_title_help), getHelpText());
                break;
            default:
                break;
        }
    }

    public final void initBottomButtons() {
        //底部翻译、帮助按钮
        initBottomView(new String[]{}, R.string.btn_translation, R.string.btn_help);
        // Help is shown only for menu types 310 and 320.
        if (!(menuType.equals("310") || menuType.equals("320"))) {
            resetBottomRightVisibility(1, false);
        }

        // Translation is offered only when status is above 1, the is_provides_translation
        // preference is on, and the locale is none of ZH, TW, HK, EN or CN (case-insensitive).
        if (getDiagnoseController().getDiagnoseInfo().getDiagnoseStatue() > 1
                && PreferenceHelper.getInstance(getActivity()).getBoolean("is_provides_translation", false)) {
            String local = LanguageUtil.getLocalLanguage();
            if (!local.equalsIgnoreCase("ZH") && !local.equalsIgnoreCase("TW") && !local.equalsIgnoreCase("HK")
                    && !local.equalsIgnoreCase("EN") && !local.equalsIgnoreCase("CN")) {
                resetBottomRightVisibilityByText(getString(R.string.btn_translation), true);
            } else {
                resetBottomRightVisibilityByText(getString(R.string.btn_translation), false);
            }
        } else {
            resetBottomRightVisibilityByText(getString(R.string.btn_translation), false);
        }
    }

    /**
     * 翻译
     */
    public final Map<String, String> requestTranslations() {
        String local = LanguageUtil.getLocalLanguage();
        Logger.debug("jsmith", "local lang： " + local);
        // The header title is translated first, and its failure also aborts the item loop.
        TranslateManager.getInstance().translateTitle(mContentView.findViewById(R.id.tv_head_title), new TranslateManager.TranslateListener() {
            @Override
            public void onFailure() {
                translating = true;
                Message msg = handler.obtainMessage(MSG_FAILURE);
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onResult(String content) {

            }
        });
        final Map<String, String> result = new HashMap<String, String>();
        translateProgress = 0;
        // The loop checks translating before each item, so a failure stops it at the next item.
        for (int i = 0; i < menuList.size(); i++) {
            if (translating) {
                break;
            }
            final String title = menuList.get(i).getTitle();
            // Empty and repeated titles are skipped but still advance progress. The duplicate
            // check uses the untrimmed title, while the trimmed title is what gets translated.
            if (!"".equals(title) && !result.containsKey(title)) {
                final int index = i;
                TranslateManager.getInstance().translateText(title.trim(), new TranslateManager.TranslateListener() {
                    @Override
                    public void onFailure() {
                        translating = true;
                        Message msg = handler.obtainMessage(MSG_FAILURE);
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResult(String content) {
                        result.put(title, content);
                    }

                    @Override
                    public void onComplete() {
                        // Integer percent of items processed; with 3 items, index 0 gives 33 and
                        // index 2 gives 100.
                        translateProgress = ((index+1) * 100) / menuList.size();
                        Message msg = handler.obtainMessage(MSG_PROGRESS, translateProgress, 0);
                        handler.sendMessage(msg);
                    }
                });
            } else {// 空标题或重复数据
                translateProgress = ((i + 1) * 100) / menuList.size();
                Message msg = handler.obtainMessage(MSG_PROGRESS, translateProgress, 0);
                handler.sendMessage(msg);
            }
        }
        return result;
    }
}
