/*
 * Saves one diagnostic record with user-entered conditions, or searches saved records on a local
 * tab, an online tab and, when cloud is enabled, a third "mine" tab. onAttach reads the condition
 * bean from the arguments, and onActivityCreated then fills the base record and calls setupPages.
 * setupPages chooses the mode with uploadTask.isSingleType(subType): save mode builds one page of
 * inputs, while search mode builds the tabbed pages and runs a silent local query. Queries read
 * the shared conditionItems, currentPage, record lists and page counters, and put their results
 * into the RecordListAdapter of the matching page. Results go back to the diagnosis through
 * uploadTask, and the handler ends pull-to-refresh spinners.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean;
import com.renvenix.diagnosemodule.bean.BasicSaveAndQueryWithConditionBean.BasicConditionBean;
import com.renvenix.im.fragment.WebViewFragment;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MineModelActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.ListDropDownEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.core.base.tools.ResultListener;
import app.util2.StringUtils;
import app.log.Logger;
import core.util.ToastUtils;
import app.core.display.util.DisplayUtils;
import app.ui.listener.KeyEventCallback;
import app.ui.listener.ProgressCallback;
import diag.ui.systop.SettingsManager;
import lib.core.pro.activity.battery.adapter.BatteryPagerAdapter;
import app.config.LoginTools;
import app.maintain.station.VinInputDialog;
import com.app.diagnose.business.condition.ConditionItem;
import app.core.pro.module.record.DataManager;
import com.app.diagnose.business.condition.DiagnoseRecord;
import com.app.diagnose.business.condition.DiagnoseUploadTask;
import com.app.diagnose.business.condition.QueryResult;
import app.core.pro.module.record.RecordListAdapter;
import com.app.diagnose.business.condition.RecordManager;
import com.app.diagnose.business.condition.RecordStore;
import app.util2.AlertDialogHelper;
import app.util2.AppUtils;
import app.core.pro.utils.LengthInputFilter;
import app.util2.NetworkUtils;
import app.util.FileUtil;
import app.diagnose.session.DiagnoseSession;
import app.ui.dialog.DialogUtils;
import app.shared.main.widget.pulltorefresh.PullToRefreshBase;
import app.core.vehicle.info.VehicleInfo2;

import java.io.File;
import java.util.ArrayList;

/**
 * Saves diagnostic data with conditions and searches local, online and cloud records.
 */
public class DataSaveAndSearchFragment extends BaseDiagnoseFragment implements ViewPager.OnPageChangeListener, KeyEventCallback {


    /**
     * Whether the cloud ("mine") page is available
     */
    public boolean cloudEnabled = false;

    /**
     * Search button of the cloud page
     */
    public Button searchButton;
    /**
     * Filter input of the cloud page
     */
    public ClearEditText searchInput;
    /**
     * Result list of the cloud page
     */
    public PullToRefreshListView searchListView;

    /**
     * Search button of the local page
     */
    public Button localSearchButton;
    /**
     * Filter input of the local page
     */
    public ClearEditText localSearchInput;
    /**
     * Result list of the local page
     */
    public PullToRefreshListView localListView;

    /**
     * Search button of the online page
     */
    public Button onlineSearchButton;
    /**
     * Filter input of the online page
     */
    public ClearEditText onlineSearchInput;
    /**
     * Result list of the online page
     */
    public PullToRefreshListView onlineListView;

    /**
     * Tab header for the pages; it is bound to viewPager only in search mode and is hidden in save
     * mode.
     */
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager = null;
    /**
     * Built from the inflated page views plus one title per tab: no titles in save mode, two or
     * three in search mode.
     */
    public BatteryPagerAdapter pagerAdapter;

    /**
     * Container of the save page
     */
    public LinearLayout saveContainer;

    /**
     * Created only when cloudEnabled is true; cloud query results come back through
     * operationCallback.
     */
    public DataManager dataManager;

    public AlertDialogHelper alertHelper;
    /**
     * Text from the condition bean; bottom button 0 shows it when nothing is selected on the local
     * or online page.
     */
    public String helpText;

    /**
     * Filled from vehicle info in onActivityCreated and completed by saveRecord from the inputs
     * before it is stored.
     */
    public DiagnoseRecord newRecord;
    /**
     * Chooses between save mode and search mode through uploadTask.isSingleType.
     */
    public int subType;
    /**
     * Passed to uploadTask.isMultiType; a true result turns on the file-name input, the free-space
     * check and the file copy in saveRecord.
     */
    public int dataType;
    public int functionType;
    /**
     * Set to "" when the bean gives null. When isMultiType(dataType) holds, it is the source file
     * path, so it must contain both "/" and "." for the substrings in setupPages and saveRecord.
     */
    public String dataInfo;
    /**
     * Package id from the vehicle session; in search mode a non-empty soft ID from the condition
     * bean replaces it.
     */
    public String packageId;

    /**
     * Taken from getArguments, or from getBundle when the fragment has no arguments.
     */
    public Bundle arguments;
    public BasicSaveAndQueryWithConditionBean conditionData;

    /**
     * Conditions for the local query
     */
    public ArrayList<BasicConditionBean> arrCondition = new ArrayList<BasicConditionBean>();
    /**
     * Conditions for the online query
     */
    public ArrayList<BasicConditionBean> arrOnlineCondition = new ArrayList<BasicConditionBean>();

    /**
     * Runs online queries, uploads and file downloads for this fragment.
     */
    public RecordManager recordManager;

    /**
     * Runs local queries and copies files, and returns results or file paths to the diagnosis.
     */
    public DiagnoseUploadTask uploadTask;

    /**
     * Base name of dataInfo without its extension, e.g. "/a/b/log.txt" gives "log"; saveRecord
     * puts it at the front of the saved file name.
     */
    public String customFileName = "";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onAttach has already run by now, so conditionData, subType and cloudEnabled are set
        // before any of them is read below.
        super.onActivityCreated(savedInstanceState);
        // Registers as key callback so the back key reaches onKeyDown.
        if (getCallback() != null) {
            getCallback().setKeyCallback(this);
        }
        if (cloudEnabled) {
            dataManager = new DataManager(mContext, operationCallback);
        }
        // Read before setupPages, because it decides whether conditions use one column or two.
        httMode = GDApplication.isHttMode();
        // setupPages and buildConditionViews need this inflater, so it must be set before
        // setupPages is called.
        inflater = LayoutInflater.from(mContext);
        recordManager = new RecordManager(mContext);
        // Also keeps the activity callback, which it later uses to return result codes and file
        // paths.
        uploadTask = new DiagnoseUploadTask(mContext, getCallback());
        alertHelper = new AlertDialogHelper(getActivity());

        setTitle(conditionData.getTitle());
        Logger.debug("DataSave", "存储数据信息 类型:" + dataType + "   类型1：字符串存储 2：文件存储  信息:" + dataInfo);
        VehicleInfo2 vehicleInfo2 = DiagnoseSession.getInstance().getOrCreateDiagService();
        packageId = vehicleInfo2.getPackageId();
        // Save mode has two bottom buttons (0 upload, 1 confirm); search mode has three (0 help, 1
        // add friend data, 2 confirm). These indexes are the viewId values that
        // rightBottomClickEvent receives.
        if (uploadTask.isSingleType(subType)) {
            initBottomView(new String[]{}, R.string.upload_data, R.string.btn_confirm);
            // The upload button starts hidden in save mode.
            resetBottomRightVisibilityByText(getString(R.string.upload_data), false);
        } else {
            // Only search mode lets the soft ID from the diagnosis override the session package
            // id.
            if (!TextUtils.isEmpty(conditionData.getSoftID())) {
                packageId = conditionData.getSoftID();
                Logger.debug("DataSave", "从诊断信息获取的软件包ID:" + packageId);
            }
            initBottomView(new String[]{}, R.string.btn_help, R.string.add_friend_data, R.string.btn_confirm);
            // "Add friend data" is hidden at first; onPageSelected shows it only on page 2.
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), false);
        }
        // record that is filled from the inputs and saved or uploaded
        newRecord = new DiagnoseRecord();
        // Data and function types are stored on the record as strings.
        newRecord.setPackage_id(packageId);
        newRecord.setSerial_number(vehicleInfo2.getSerialNo());
        newRecord.setVin(vehicleInfo2.getVin());
        newRecord.setBrand(vehicleInfo2.getCar_series());
        newRecord.setModel(vehicleInfo2.getModel());
        newRecord.setYear(vehicleInfo2.getYear());
        newRecord.setData_type(dataType + "");
        newRecord.setData_info(dataInfo);
        newRecord.setFunction_type(functionType + "");
        // Runs last, after the inflater, uploadTask and newRecord exist, since page setup and the
        // first local query use them.
        setupPages();
        // The print button stays disabled on this screen.
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onActivityCreated and fills every field that the view setup reads.
        super.onAttach(activity);
        cloudEnabled = GDApplication.isCloudEnabled();
        SettingsManager.getInstance().update(getActivity(), false);
        // Placeholder for unselected drop-downs; isEmptyValue counts it as empty, so a hint that
        // was set as text never passes as a value.
        selectHint = "---" + getString(R.string.btn_select) + "---";
        arguments = getArguments();
        if (arguments == null) {
            arguments = getBundle();
        }
        // The "ConditionData" bundle entry must be present; without it, conditionData is null and
        // the next line throws.
        conditionData = (BasicSaveAndQueryWithConditionBean) arguments.getSerializable("ConditionData");
        subType = conditionData.getSubType();
        dataType = conditionData.getDataType();
        dataInfo = conditionData.getDataInfo();
        helpText = conditionData.getHelp();
        functionType = conditionData.getFunctionType();
        if (dataInfo == null) {
            dataInfo = "";
        }
        // These lists replace the field defaults and may be null; buildConditionViews then builds
        // no inputs.
        arrCondition = conditionData.getArrCondition();
        arrOnlineCondition = conditionData.getArrOnlineCondition();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the pager and tab strip are inflated here; setupPages adds the pages later.
        View extendView = inflater.inflate(R.layout.layout_tab_viewpager, container, false);

        viewPager = (ViewPager) extendView.findViewById(R.id.viewPager);
        tabStrip = (PagerSlidingTabStrip) extendView
                .findViewById(R.id.tabs);
        tabStrip.setCustomize(1);
        tabStrip.setShouldExpand(false);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.selectTab(0);
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIsdividerPaddingShow(false);
        // The tab strip takes its size in sp, so the dimension in pixels is converted first.
        int textSize = DisplayUtils.pxToSp(getActivity(), getResources().getDimension(R.dimen.textsize_large_M));
        tabStrip.setTextSize(textSize);
        return extendView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down returns result code 0 through uploadTask and consumes the event. Back
        // key-up and all other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            uploadTask.sendResultCode(0);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


    }

    /**
     * Switch pages
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // currentPage decides which adapter, search input and query the bottom buttons,
        // setupOrRefresh and the watchers use.
        currentPage = position;
        if (position == 0) {
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), false);
        } else if (position == 1) {
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), false);
            // Shows the VIN dialog each time the online page is selected. When its callback
            // reports progress 0 for the first time, one silent query runs, with no empty-field
            // toasts.
            VinInputDialog.show((DiagnoseActivity) getActivity(), new ProgressCallback() {
                @Override
                public void onProgressChanged(int progress) {
                    // first visit of the online page runs one silent query
                    if (progress == 0 && onlineRefreshPending) {
                        setupOrRefresh(onlineConditionViews, false);
                        onlineRefreshPending = false;
                    }
                }
            });
        } else if (position == 2) {
            // Only the cloud page shows the "add friend data" button.
            resetBottomRightVisibilityByText(getString(R.string.add_friend_data), true);
            VinInputDialog.show((DiagnoseActivity) getActivity(), new ProgressCallback() {
                @Override
                public void onProgressChanged(int progress) {
                    // Same one-time silent query, for the cloud page.
                    if (progress == 0 && searchRefreshPending) {
                        setupOrRefresh(searchViews, false);
                        searchRefreshPending = false;
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard so it does not stay open after the fragment goes to the background.
        NetworkUtils.hideSoftInput(getActivity());
    }

    /**
     * Builds the pager pages for the current mode, fills the condition containers and, in search
     * mode, starts the first local query.
     */
    public final void setupPages() {
        ArrayList<View> views = new ArrayList<View>();
        if (uploadTask.isSingleType(subType)) {


            // Save mode has a single page, and its inputs all go into localConditionViews, which
            // saveRecord reads.
            View view = inflater.inflate(R.layout.fragment_layout_condition_data_save, null);
            views.add(view);
            saveContainer = (LinearLayout) views.get(0).findViewById(
                    R.id.view_container_all);
            localLeft = (LinearLayout) views.get(0).findViewById(
                    R.id.view_container_left);
            localRight = (LinearLayout) views.get(0).findViewById(
                    R.id.view_container_right);
            pagerAdapter = new BatteryPagerAdapter(views, "");
            viewPager.setAdapter(pagerAdapter);
            // Save mode has only one page, so the tabs are hidden.
            tabStrip.setVisibility(View.GONE);

            // Tag for the file-name input; its id fileNameTag makes saveRecord and setupOrRefresh
            // treat it apart from real conditions.
            ConditionTag conditionTag = new ConditionTag();
            // file data needs a file name
            if (uploadTask.isMultiType(dataType)) {
                conditionTag.setRequired(true);
                conditionTag.setConditionId(fileNameTag);
                View fileNameView = inflater.inflate(R.layout.layout_condition_data_item_view, null);
                // The file-name row and its input are hidden but still added to
                // localConditionViews. It is marked required, and the prefilled name lets it pass
                // the required check.
                fileNameView.setVisibility(View.GONE);
                ClearEditText editText = (ClearEditText) fileNameView.findViewById(R.id.edit_text);
                editText.setVisibility(View.VISIBLE);
                // Takes the text between the last "/" and the last ".", e.g. "/sd/data/log.txt"
                // gives "log".
                customFileName = dataInfo.substring(dataInfo.lastIndexOf("/") + 1, dataInfo.lastIndexOf("."));
                editText.setText(customFileName);
                // The limit is the full path length plus 10, so the prefilled name always fits.
                editText.setFilters(buildInputFilters(dataInfo.length() + 10));
                editText.setTag(conditionTag);

                editText.setVisibility(View.GONE);


                localConditionViews.add(editText);
                TextView myTextView = (TextView) fileNameView.findViewById(R.id.tv_condition_title);
                myTextView.setText(R.string.custom_file_name);
                conditionTag.setTitle(myTextView.getText().toString());
                saveContainer.addView(fileNameView);
            }
            View remarkView = inflater.inflate(R.layout.layout_condition_data_item_view, null);
            // The remark row has a fixed height of 160 dp.
            remarkView.setLayoutParams(paramsFixedHeight);
            ClearEditText commentsEditText = (ClearEditText) remarkView.findViewById(R.id.edit_text);
            commentsEditText.setVisibility(View.VISIBLE);
            // Remarks are limited to 20 characters.
            commentsEditText.setFilters(buildInputFilters(20));
            TextView myTextView = (TextView) remarkView.findViewById(R.id.tv_condition_title);
            myTextView.setText(R.string.diagloghistory_inputContent);
            conditionTag.setTitle(myTextView.getText().toString());
            // The remarkTag id sends this input to newRecord.setRemark in saveRecord instead of
            // the condition info.
            ConditionTag remarkPage = new ConditionTag();
            remarkPage.setConditionId(remarkTag);
            commentsEditText.setTag(remarkPage);
            commentsEditText.setHint(R.string.click_and_add_beizhu);
            // The remark comes before the conditions in localConditionViews, because the condition
            // inputs are appended later in this method.
            localConditionViews.add(commentsEditText);
            saveContainer.addView(remarkView);
        } else {
            // page 0: local data, page 1: online data, page 2 (cloud enabled only): my data
            ScrollView view1 = (ScrollView) inflater.inflate(R.layout.fragment_layout_condition_search_data, null);
            views.add(view1);
            // Page 0 (local) fields; views.get(0) is the page just added.
            localSearchButton = (Button) views.get(0).findViewById(R.id.btn_condition_search);
            localSearchInput = (ClearEditText) views.get(0).findViewById(R.id.edit_condition_input);
            localLeft = (LinearLayout) views.get(0).findViewById(
                    R.id.view_container_left);
            localRight = (LinearLayout) views.get(0).findViewById(
                    R.id.view_container_right);
            localListView = (PullToRefreshListView) views.get(0).findViewById(
                    R.id.list_PullToRefreshListView);
            // Links the list to its enclosing ScrollView so the two can scroll together.
            localListView.setScrollView(view1);
            // The adapter starts on the localRecords list; queryByConditions later gives it a new
            // list.
            localAdapter = new RecordListAdapter(mContext, localRecords, false);
            localListView.setAdapter(localAdapter);
            localListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The row index is one less than the list position, so position 1 is row 0.
                    // Tapping the selected row again clears the selection.
                    int itemRow = position - 1;
                    if (localAdapter.getSelectedPosition() == itemRow) {
                        localAdapter.clearSelection();
                    } else {
                        localAdapter.setSelection(itemRow);
                    }
                }
            });
            localSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A button search uses alert mode, so missing required values show a toast.
                    refreshCurrentPage(localConditionViews);
                }
            });
            ScrollView view2 = (ScrollView) inflater.inflate(R.layout.fragment_layout_condition_search_data, null);
            views.add(view2);
            onlineSearchButton = (Button) views.get(1).findViewById(
                    R.id.btn_condition_search);
            onlineSearchInput = (ClearEditText) views.get(1).findViewById(R.id.edit_condition_input);
            onlineLeft = (LinearLayout) views.get(1).findViewById(
                    R.id.view_container_left);
            onlineRight = (LinearLayout) views.get(1).findViewById(
                    R.id.view_container_right);
            onlineListView = (PullToRefreshListView) views.get(1).findViewById(
                    R.id.list_PullToRefreshListView);
            onlineListView.setScrollView(view2);
            onlineAdapter = new RecordListAdapter(mContext, onlineRecords, false);
            onlineListView.setAdapter(onlineAdapter);

            onlineListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling down restarts at page 1 and sets replaceOnlineResults, so
                    // queryOnlineData replaces the list.
                    DialogUtils.showProgress(getActivity(), getActivity().getString(R.string.refresh_txt));
                    onlinePage = 1;
                    replaceOnlineResults = true;
                    refreshCurrentPage(onlineConditionViews);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    DialogUtils.showProgress(getActivity(), getActivity().getString(R.string.refresh_txt));
                    // Pulling up keeps onlinePage and appends the next page to the list.
                    replaceOnlineResults = false;
                    refreshCurrentPage(onlineConditionViews);
                }

            });
            // Both pull directions are enabled: down to reload, up to load more.
            onlineListView.setMode(PullToRefreshBase.Mode.BOTH);
            onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int itemRow = position - 1;
                    if (onlineAdapter.getSelectedPosition() == itemRow) {
                        onlineAdapter.clearSelection();
                    } else {
                        onlineAdapter.setSelection(itemRow);
                    }
                }
            });
            onlineSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshCurrentPage(onlineConditionViews);
                }
            });

            // filter the loaded local records while typing
            localSearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Filtering works only when records are loaded. Clearing the text puts the
                    // full unfiltered list back in the adapter.
                    if (localRecords.size() > 0) {
                        String condition = editable.toString().trim();
                        if (!TextUtils.isEmpty(condition)) {
                            filterRecords(condition, localRecords, localAdapter);
                        } else {
                            localAdapter.setData(localRecords);
                        }
                    }
                }
            });
            // filter the loaded online records while typing
            onlineSearchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Same live filter as on the local page, applied to the online records.
                    if (onlineRecords.size() > 0) {
                        String condition = editable.toString().trim();
                        if (!TextUtils.isEmpty(condition)) {
                            filterRecords(condition, onlineRecords, onlineAdapter);
                        } else {
                            onlineAdapter.setData(onlineRecords);
                        }
                    }
                }
            });


            // The cloud page is added as page 2 only when cloudEnabled; the number of tab titles
            // then matches the number of pages.
            if (cloudEnabled) {
                setupSearchPage(views);
                pagerAdapter = new BatteryPagerAdapter(views, getString(R.string.local_data), getString(R.string.online_data), getString(R.string.home_mine_text));
            } else {
                pagerAdapter = new BatteryPagerAdapter(views, getString(R.string.local_data), getString(R.string.online_data));
            }
            viewPager.setAdapter(pagerAdapter);

            tabStrip.setViewPager(viewPager);
            tabStrip.selectTab(0);
        }

        // In httMode the right column is hidden, and the layout loops below put every condition in
        // the left column.
        if (httMode) {
            localRight.setVisibility(View.GONE);
            // onlineRight is null in save mode, where no online page exists.
            if (onlineRight != null) {
                onlineRight.setVisibility(View.GONE);
            }
        }

        if (uploadTask.isSingleType(subType)) {
            // Conditions alternate between columns by index: 5 conditions put 0, 2 and 4 on the
            // left and 1 and 3 on the right, unless httMode sends all of them left.
            ArrayList<View> tempList = buildConditionViews(localConditionViews, arrCondition);
            for (int i = 0; i < tempList.size(); i++) {
                View viewItem = tempList.get(i);
                if (i % 2 != 0 && !httMode) {
                    localRight.addView(viewItem);
                } else {
                    localLeft.addView(viewItem);
                }
            }
        } else {
            ArrayList<View> tempList = buildConditionViews(localConditionViews, arrCondition);
            for (int i = 0; i < tempList.size(); i++) {
                View viewItem = tempList.get(i);
                if (i % 2 != 0 && !httMode) {
                    localRight.addView(viewItem);
                } else {
                    localLeft.addView(viewItem);
                }
            }
            // The online page builds a separate input set from arrOnlineCondition into
            // onlineConditionViews.
            ArrayList<View> tempList1 = buildConditionViews(onlineConditionViews, arrOnlineCondition);
            for (int i = 0; i < tempList1.size(); i++) {
                View viewItem = tempList1.get(i);
                if (i % 2 != 0 && !httMode) {
                    onlineRight.addView(viewItem);
                } else {
                    onlineLeft.addView(viewItem);
                }
            }
            // Initial silent query for page 0, without toasts for empty required fields.
            setupOrRefresh(localConditionViews, false);
        }

    }

    /**
     * Empty input or the unselected hint counts as no value
     */
    public final boolean isEmptyValue(String value) {
        if (selectHint.equals(value) || TextUtils.isEmpty(value)) {
            return true;
        }
        return false;
    }

    /**
     * Check the network state
     *
     * @return true has network
     */
    public final boolean checkNetwork(int msgWhat) {
        // When offline, the progress dialog closes and the msgWhat message ends the
        // pull-to-refresh spinner 500 ms later. The toast appears only when isFastRepeat returns
        // false.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            DialogUtils.dismissProgress(mContext);
            handler.sendEmptyMessageDelayed(msgWhat, 500);
            boolean hasShow = StringUtils.isFastRepeat(2000, 4743);
            if (!hasShow) {
                ToastUtils.showText(mContext, mContext.getString(R.string.network));
            }
            return false;
        }
        return true;
    }

    @Override
    public void rightBottomClickEvent(int viewId, View view) {
        // The base class handles the click first; the viewId indexes follow the button order set
        // in onActivityCreated.
        super.rightBottomClickEvent(viewId, view);
        if (uploadTask.isSingleType(subType)) {
            handleSingleModeClick(viewId);
        } else {
            if (viewId == 0) {
                RecordListAdapter adapter = null;
                // Picks the adapter of the visible page. Page 2 exists only with cloud enabled,
                // which is when searchAdapter is created.
                if (currentPage == 0) {
                    adapter = localAdapter;
                } else if (currentPage == 1) {
                    adapter = onlineAdapter;
                } else if (currentPage == 2) {
                    adapter = searchAdapter;
                } else {
                    return;
                }
                int row = adapter.getSelectedPosition();
                // With no selection, local and online pages show the help text if there is any.
                // Otherwise the "nothing selected" message follows.
                if (row == -1 && currentPage != 2 && !TextUtils.isEmpty(helpText)) {
                    alertHelper.showMessage(helpText, null);
                    return;
                }
                if (row != -1) {
                    // details of the selected record
                    ArrayList<DiagnoseRecord> recordList = adapter.getData();
                    // getSelectedPosition is a row in the adapter's current data, which may be the
                    // filtered list.
                    DiagnoseRecord current = recordList.get(row);
                    StringBuffer inputContentSB = new StringBuffer();
                    inputContentSB.append(mContext.getString(R.string.down_name_txt) + ":" + current.getData_info() + "\n");
                    inputContentSB.append(mContext.getString(R.string.onekeyfeedback_car_date) + ":" + current.getDateFormat() + "\n");
                    inputContentSB.append(mContext.getString(R.string.diagloghistory_inputContent) + ":" + current.getRemark() + "\n");
                    alertHelper.showDialog(inputContentSB.toString(), R.string.dialog_title_help, R.string.btn_confirm, true, null);
                } else {
                    alertHelper.showMessage(mContext.getString(R.string.common_unselect_any), null);
                }
            } else if (viewId == 1) {
                openAddFriendDataPage();
            } else if (viewId == 2) {
                openSelectedData();
            }
        }
    }

    /**
     * Bottom button click in save mode
     *
     * @param viewId The serial number of the clicked item
     */
    public final void handleSingleModeClick(int viewId) {
        // Button 0 opens the upload web page; button 1 saves the record.
        if (viewId == 0) {
            openUploadDataPage();
        } else if (viewId == 1) {
            // save locally
            if (uploadTask.isMultiType(dataType) && FileUtil.getFreeSpaceMb() <= 20) {
                ToastUtils.show(mContext, R.string.txt_less_storage_space);
                return;
            }
            // A multi-type save needs login only while a network is connected; offline saves skip
            // the login check.
            if (uploadTask.isMultiType(dataType) && (NetworkUtils.isNetworkConnected(mContext) && !LoginTools.checkLogin(mContext, 1))) {
                return;
            }
            saveRecord();
        }
    }

    /**
     * Save
     */
    public final void saveRecord() {
        // fixedName gathers "_value" for each non-empty condition (multi-type only), plus the
        // remark at the end. dataInfoFileExt holds the source extension.
        String fixedName = "";
        String dataInfoFileExt = "";
        for (View view : localConditionViews) {
            EditText clearEditText = (EditText) view;
            String input = clearEditText.getText().toString();
            ConditionTag conditionTag = (ConditionTag) clearEditText.getTag();
            // An empty required input stops the save with a toast that names the input, and
            // nothing is stored.
            if (isEmptyValue(input) && conditionTag.required) {
                ToastUtils.showText(mContext, mContext.getString(R.string.not_empty, conditionTag.getTitle()));
                return;
            } else {
                if (clearEditText instanceof ListDropDownEditText) {
                    ListDropDownEditText dropDownEditText = (ListDropDownEditText) clearEditText;
                    // A drop-down with no text and no selected item also stops the save, even when
                    // it is not marked required.
                    if ((isEmptyValue(input) && dropDownEditText.getSelectItemPostion() == -1)) {
                        ToastUtils.showText(mContext, mContext.getString(R.string.not_empty, conditionTag.getTitle()));
                        return;
                    }
                } else if (clearEditText instanceof ClearEditText) {

                }
            }
            if (conditionTag.getConditionId() == fileNameTag) {
                Logger.info("DataSave", "诊断给的文件名:" + input);
                // The extension is everything from the last "." of dataInfo, e.g. ".txt" from
                // "/sd/log.txt".
                dataInfoFileExt = dataInfo.substring(dataInfo.lastIndexOf("."));
            } else if (conditionTag.getConditionId() == remarkTag) {
                if (!TextUtils.isEmpty(input)) {
                    // The remark is checked as a file name because multi-type saves append it to
                    // the saved file name.
                    if (StringUtils.isValidFileName(input)) {
                        newRecord.setRemark(input);
                    } else {
                        ToastUtils.showTextAt(mContext, mContext.getString(R.string.invalid_rename) + " :" + input, Gravity.CENTER);
                        return;
                    }
                } else {
                    newRecord.setRemark("");
                }
            } else {
                // condition values become part of the file name, so special characters are rejected
                if (uploadTask.isMultiType(dataType) && !TextUtils.isEmpty(input)) {
                    if (StringUtils.isValidFileName(input)) {
                        fixedName += "_" + input;
                    } else {
                        ToastUtils.showTextAt(mContext, mContext.getString(R.string.invalid_rename) + " :" + input, Gravity.CENTER);
                        return;
                    }
                }
                // Every real condition is stored on the record by its id, including empty values.
                newRecord.setConditionInfo(conditionTag.getConditionId(), input);
            }
        }
        long timeStamp = System.currentTimeMillis();
        // The creation time is stored in whole seconds.
        String currentStamp = timeStamp / 1000 + "";
        newRecord.setCreate_time(currentStamp);
        // With package "P", base name "log", conditions "A" and "B", remark "r" and extension
        // ".txt": fixedName is "_A_B_r", the cloud name is "P_log_A_B_r.txt" and the local name is
        // "log_A_B_r_" plus a yyyyMMddHHmmss stamp plus ".txt".
        if (uploadTask.isMultiType(dataType)) {
            if (!TextUtils.isEmpty(newRecord.getRemark())) {
                fixedName += "_" + newRecord.getRemark();
            }
            String newSaveName = packageId + "_" + customFileName + fixedName + dataInfoFileExt;
            String fileName = fixedName + "_" + AppUtils.formatTime(timeStamp, "yyyyMMddHHmmss");
            // Creates the record directory for this package if it does not exist yet.
            File pathFile = new File(RecordStore.getRecordDir(packageId, true));
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            String copyFileName = customFileName + fileName + dataInfoFileExt;
            Logger.info("DataSave", "最终保存的文件名:" + copyFileName);
            newRecord.setData_info(copyFileName);
            if (cloudEnabled) {
                // The return value of the cloud copy is not checked; only the local copy below
                // decides whether the save goes on.
                uploadTask.copyFile(dataInfo, dataManager.getCloudSavePath(newSaveName));
            }
            boolean res = uploadTask.copyFile(dataInfo, newRecord.getDataInfoFilePath(true));
            // When the local copy fails, the save stops before any upload, and the record is not
            // stored.
            if (!res) {
                Logger.debug("DataSave", "文件拷贝失败~");
                ToastUtils.showErrorAt(mContext, mContext.getString(R.string.file_unexists) + " :" + copyFileName, Gravity.CENTER);
                return;
            } else {
                Logger.info("DataSave", "文件拷贝成功~");
            }

            // The record is stored locally whatever the upload result; setUpload records the
            // outcome. The copied file path is then returned to the diagnosis.
            recordManager.upload(newRecord, new RecordManager.UploadCallback() {
                @Override
                public void onUploaded(boolean success) {
                    newRecord.setUpload(success);
                    RecordStore.getInstance(mContext).saveRecord(newRecord);
                    uploadTask.sendFilePath(newRecord.getDataInfoFilePath(true));
                }
            });
        } else {
            // Records that are not file data are stored the same way, and result code 1 is
            // returned instead of a path.
            recordManager.upload(newRecord, new RecordManager.UploadCallback() {
                @Override
                public void onUploaded(boolean success) {
                    newRecord.setUpload(success);
                    RecordStore.getInstance(mContext).saveRecord(newRecord);
                    uploadTask.sendResultCode(1);
                }
            });
        }
    }


    /**
     * Refresh the current page
     */
    public final void refreshCurrentPage(ArrayList<View> views) {
        // Refresh with alert on, so validation failures show a toast and stop the progress dialog
        // and spinner.
        setupOrRefresh(views, true);
    }

    public final void setupOrRefresh(ArrayList<View> views, boolean alert) {
        // conditionItems is shared and rebuilt on every call, so the query that runs next uses the
        // conditions of this call.
        conditionItems.clear();
        for (View view : views) {
            String condition = ((EditText) view).getText().toString().trim();
            ConditionTag conditionTag = (ConditionTag) view.getTag();
            // On a missing required value the method returns without querying. Only in alert mode
            // does it also close the progress dialog, end the online spinner and show a toast.
            if (isEmptyValue(condition) && conditionTag.required) {
                if (alert) {
                    DialogUtils.dismissProgress(mContext);
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONLINE_DONE, 500);
                    ToastUtils.showText(mContext, mContext.getString(R.string.not_empty, conditionTag.getTitle()));
                }
                return;
            } else {
                if (view instanceof ListDropDownEditText) {
                    ListDropDownEditText dropDownEditText = (ListDropDownEditText) view;
                    if ((isEmptyValue(condition) && dropDownEditText.getSelectItemPostion() == -1)) {
                        if (alert) {
                            DialogUtils.dismissProgress(mContext);
                            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONLINE_DONE, 500);
                            ToastUtils.showText(mContext, mContext.getString(R.string.not_empty, conditionTag.getTitle()));
                        }
                        return;
                    }
                }
            }

            // The file-name and remark inputs belong to the save flow and are never sent as query
            // conditions.
            if (conditionTag.getConditionId() == fileNameTag) {
                continue;
            }
            if (conditionTag.getConditionId() == remarkTag) {
                continue;
            }
            ConditionItem conditionItem = new ConditionItem();
            conditionItem.setConditionCode(conditionTag.getConditionId());
            conditionItem.setDefaultValue(condition);
            conditionItems.add(conditionItem);
        }
        // With no conditions, typed text filters records that are already loaded. Only when the
        // text is empty or nothing is loaded does a real query run.
        if (conditionItems.size() <= 0) {
            // without conditions, already loaded records are only filtered by the input text
            if (currentPage == 0) {
                String condition = localSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(condition) && localRecords.size() > 0) {
                    filterRecords(condition, localRecords, localAdapter);
                    return;
                }
                queryByConditions();
                return;
            } else if (currentPage == 1) {
                String condition = onlineSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(condition) && onlineRecords.size() > 0) {
                    DialogUtils.dismissProgress(mContext);
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_ONLINE_DONE, 500);
                    filterRecords(condition, onlineRecords, onlineAdapter);
                    return;
                }
                queryOnlineData();
                return;
            } else if (currentPage == 2) {
                String condition = searchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(condition) && searchRecords.size() > 0) {
                    DialogUtils.dismissProgress(mContext);
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT_SEARCH_DONE, 500);
                    filterRecords(condition, searchRecords, searchAdapter);
                    return;
                }
            } else {
                return;
            }
        } else {
            // With conditions, each page runs its own query; queryCloudData does not send the
            // condition values.
            if (currentPage == 0) {
                queryByConditions();
                return;
            } else if (currentPage == 1) {
                queryOnlineData();
                return;
            } else if (currentPage == 2) {
                queryCloudData();
                return;
            } else {
                return;
            }
        }
        queryCloudData();
    }

    /**
     * Filter data
     *
     * @param condition       filter text
     * @param list            records to filter
     * @param recordAdapter   adapter that shows the result
     */
    public final void filterRecords(String condition, ArrayList<DiagnoseRecord> list, RecordListAdapter recordAdapter) {
        // Keeps records whose isFitInput accepts the text. The adapter gets a new list, so the
        // source list stays whole for when the filter is cleared.
        ArrayList<DiagnoseRecord> tempList = new ArrayList<>();
        for (DiagnoseRecord diagnoseRecord : list) {
            if (diagnoseRecord.isFitInput(condition)) {
                tempList.add(diagnoseRecord);
            }
        }
        recordAdapter.setData(tempList);
        Logger.info("DataSave", "已有数据输入条件:" + condition + " 查询到:" + tempList.size());
    }

    /**
     * Opens the checked record of the current page
     */
    public final void openSelectedData() {
        RecordListAdapter recordAdapter = null;
        // Only the second choice of adapter, made below, is used for the lookup.
        if (currentPage == 0) {
            recordAdapter = localAdapter;
        } else {
            recordAdapter = onlineAdapter;
        }
        recordAdapter.getData();
        if (currentPage == 0) {
            recordAdapter = localAdapter;
        } else if (currentPage == 1) {
            recordAdapter = onlineAdapter;
        } else {
            recordAdapter = searchAdapter;
        }
        // Uses the adapter's current data, so it searches the filtered list if a filter is active.
        ArrayList<DiagnoseRecord> recordList = recordAdapter.getData();
        if (recordList != null && recordList.size() > 0) {
            DiagnoseRecord findRecord = null;
            // Takes the first record with isCheck set; this is separate from the row selection
            // used by the details button.
            for (DiagnoseRecord record : recordList) {
                if (record.isCheck()) {
                    findRecord = record;
                    break;
                }
            }
            if (findRecord != null) {
                if (currentPage == 0) {
                    // Page 0 stores the chosen record again, then returns either its data_info
                    // text or its existing file path.
                    RecordStore.getInstance(mContext).saveRecord(findRecord);
                    if (!findRecord.isCmdFile()) {
                        uploadTask.sendFilePathTemp(findRecord.getData_info());
                    } else {
                        // For file data, the file must exist at its local path; otherwise a
                        // download-failed message is shown.
                        File uploadFile = new File(findRecord.getDataInfoFilePath(true));
                        if (uploadFile.exists()) {
                            uploadTask.sendFilePathTemp(findRecord.getDataInfoFilePath(true));
                        } else {
                            ToastUtils.show(mContext, R.string.onlineprograming_tip_filenull_downfail);
                        }
                    }
                } else if (currentPage == 1) {
                    if (findRecord.isCmdFile()) {
                        final DiagnoseRecord saveRecord = findRecord;
                        // download the file first
                        recordManager.downloadFile(findRecord.getDown_load_url(), findRecord.getData_info(), new RecordManager.DownloadCallback() {
                            @Override
                            public void onDownloaded(String filePath) {
                                // An empty path from the download callback counts as a failed
                                // download.
                                if (!TextUtils.isEmpty(filePath)) {
                                    if (cloudEnabled) {
                                        uploadTask.copyFile(filePath, dataManager.getLocalPath(saveRecord));
                                    }
                                    uploadTask.sendFilePathTemp(filePath);
                                } else {
                                    ToastUtils.show(mContext, R.string.down_state_3);
                                }

                            }
                        });
                    } else {
                        uploadTask.sendFilePathTemp(findRecord.getData_info());
                    }
                } else {
                    if (findRecord.isCmdFile()) {
                        String serviceId = findRecord.getId();
                        // Cloud records already downloaded are returned from their local path at
                        // once. Either way, the download time is updated with the current time in
                        // seconds.
                        if (findRecord.isDownLoad()) {
                            uploadTask.sendFilePathTemp(dataManager.getLocalPath(findRecord));
                            dataManager.updateDownloadTime(serviceId, System.currentTimeMillis() / 1000, 5);
                        } else {
                            // download first
                            dataManager.download(findRecord.getDown_load_url(), dataManager.getLocalPath(findRecord), new ResultListener() {
                                @Override
                                public void onResult(int what, Object result) {
                                    if (what == 0) {
                                        String localTransferDir = (String) result;
                                        uploadTask.sendFilePathTemp(localTransferDir);
                                        dataManager.updateDownloadTime(serviceId, System.currentTimeMillis() / 1000, 5);
                                    } else {
                                        ToastUtils.show(mContext, R.string.down_state_3);
                                    }
                                }
                            });
                        }
                    } else {
                        uploadTask.sendFilePathTemp(findRecord.getData_info());
                    }
                }
            } else {
                ToastUtils.show(mContext, R.string.common_unselect_any);
            }
        } else {
            ToastUtils.show(mContext, R.string.not_found_condition_value_tip);
        }
    }


    /**
     * Builds one input item per condition
     *
     * @param views         receives the input view of each condition
     * @param conditionData the conditions
     * @return the item views to place in the layout
     */
    public final ArrayList<View> buildConditionViews(ArrayList<View> views, ArrayList<BasicConditionBean> conditionData) {
        ArrayList<View> retViews = new ArrayList<View>();
        // A null condition list gives no inputs and an empty result.
        if (conditionData != null) {
            for (int i = 0; i < conditionData.size(); i++) {
                // Each item layout holds both a drop-down and a plain input sharing one tag. The
                // attribute bits below decide which one is shown.
                View view = inflater.inflate(R.layout.layout_condition_data_item_view, null);
                retViews.add(view);
                ConditionTag conditionTag = new ConditionTag();

                BasicConditionBean condition = conditionData.get(i);
                String sTitle = condition.getTitle();
                // The condition's Sn becomes its id, which is used for the query conditions and
                // for setConditionInfo on the record.
                conditionTag.setConditionId(condition.getSn());

                conditionTag.setTitle(condition.getTitle());
                ListDropDownEditText dropDownEditText = (ListDropDownEditText) view.findViewById(R.id.drop_down_edit);
                dropDownEditText.setView(dropDownEditText);

                dropDownEditText.setTag(conditionTag);
                ClearEditText clearEditText = (ClearEditText) view.findViewById(R.id.edit_text);
                clearEditText.setTag(conditionTag);
                TextView myTextView = (TextView) view.findViewById(R.id.tv_condition_title);
                String defaultValue = TextUtils.isEmpty(condition.getStrDefault()) ? "" : condition.getStrDefault();
                // input length limit from the longest option or default value
                int maxLength = 0;
                if (condition.getArrItem() != null) {

                    for (String value : condition.getArrItem()) {
                        if (value.length() > maxLength) {
                            maxLength = value.length();
                        }
                    }
                }
                if (!TextUtils.isEmpty(defaultValue) && defaultValue.length() > maxLength) {
                    maxLength = defaultValue.length();
                }
                if (maxLength < 30) {
                    maxLength = 30;
                } else {
                    maxLength = 10 + maxLength;
                }
                dropDownEditText.setFilters(buildInputFilters(maxLength));
                clearEditText.setFilters(buildInputFilters(maxLength));

                // Only the first of bits 0x1, 0x2 and 0x4 that is set applies. When none is set,
                // both inputs keep their inflated visibility.
                int conditionAtt = condition.getConditionAtt();
                if ((conditionAtt & 0x1) == 0x1) {// selection only
                    clearEditText.setVisibility(View.GONE);
                    dropDownEditText.setVisibility(View.VISIBLE);
                    dropDownEditText.setEnableEdit(false);
                    if (condition.getArrItem() != null && condition.getArrItem().size() > 0) {
                        dropDownEditText.setList(condition.getArrItem());
                        if (!TextUtils.isEmpty(defaultValue)) {
                            dropDownEditText.setText(defaultValue);
                        } else {
                            // With options but no default, the select placeholder is shown as a
                            // hint; isEmptyValue also treats it as empty if it ends up as text.
                            dropDownEditText.setHint(selectHint);
                        }
                    } else {
                        dropDownEditText.setText(defaultValue);
                    }
                } else if ((conditionAtt & 0x2) == 0x2) {// free input
                    dropDownEditText.setVisibility(View.GONE);
                    clearEditText.setVisibility(View.VISIBLE);
                    clearEditText.setText(defaultValue);
                } else if ((conditionAtt & 0x4) == 0x4) {// input and selection
                    clearEditText.setVisibility(View.GONE);
                    dropDownEditText.setVisibility(View.VISIBLE);
                    dropDownEditText.setEnableEdit(true);
                    if (condition.getArrItem() != null && condition.getArrItem().size() > 0) {
                        dropDownEditText.setList(condition.getArrItem());
                        if (!TextUtils.isEmpty(defaultValue)) {
                            dropDownEditText.setText(defaultValue);
                        } else {
                            dropDownEditText.setHint(selectHint);
                        }
                    } else {
                        dropDownEditText.setText(defaultValue);
                    }
                }

                if ((conditionAtt & 0x8) == 0x8) {// required
                    // Required titles get a leading "*" and red text, and the tag is marked so the
                    // save and query checks enforce it.
                    sTitle = "*" + sTitle;
                    myTextView.setTextColor(mContext.getResources().getColor(R.color.red_500));
                    conditionTag.setRequired(true);
                }
                if ((conditionAtt & 0x10) == 0x10) {// read only
                    clearEditText.setEnabled(false);
                    clearEditText.setClearIconVisible(false);
                    dropDownEditText.setEnableEdit(false);
                }

                // Only the visible input is collected, so the drop-down wins whenever it is
                // visible.
                views.add(dropDownEditText.getVisibility() == View.VISIBLE ? dropDownEditText : clearEditText);
                myTextView.setText(sTitle);

                // Typing suggestions exist only in search mode. The plain input's watcher gets no
                // drop-down, so it does nothing.
                if (!uploadTask.isSingleType(subType)) {
                    dropDownEditText.addTextChangedListener(new DropDownWatcher(condition.getSn(), dropDownEditText));
                    clearEditText.addTextChangedListener(new DropDownWatcher(condition.getSn(), null));
                }
            }
        }
        return retViews;
    }

    public final InputFilter[] buildInputFilters(int maxLength) {
        // One filter that limits the input to maxLength characters.
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new LengthInputFilter(mContext, maxLength, "");
        return inputFilters;
    }


    /**
     * Queries local records by the conditions
     */
    public final void queryByConditions() {
        // Asynchronous local query. The callback replaces localRecords with the result list and
        // reapplies any typed filter.
        uploadTask.startConditionQuery(packageId, functionType, conditionItems, new DiagnoseUploadTask.ResultCallback() {
            @Override
            public void onResult(Object object) {
                localRecords = (ArrayList<DiagnoseRecord>) object;
                localAdapter.setData(localRecords);
                Logger.info("DataSave", "查询结果:" + localRecords.size());
                String condition = localSearchInput.getText().toString().trim();
                if (!TextUtils.isEmpty(condition) && localRecords.size() > 0) {
                    filterRecords(condition, localRecords, localAdapter);
                }
                // An empty result shows the "no matching data" toast.
                if (localRecords.size() == 0) {
                    ToastUtils.show(mContext, R.string.not_found_condition_value_tip);
                }
            }
        });
    }

    /**
     * Queries the cloud ("mine") data
     */
    public final void queryCloudData() {
        // When offline, checkNetwork closes the dialog and ends the cloud spinner itself.
        if (!checkNetwork(MESSAGE_WHAT_SEARCH_DONE)) {
            return;
        }
        // The cloud page uses localPage as its page counter and sends no condition values;
        // operationCallback handles the reply.
        dataManager.queryCloud("", "", localPage, pageSize, 2);

    }

    public final void queryOnlineData() {
        if (!checkNetwork(MESSAGE_WHAT_ONLINE_DONE)) {
            return;
        }
        // The filter text is read before the request, so the callback uses the text as it was when
        // the query started.
        final String condition = onlineSearchInput.getText().toString().trim();
        recordManager.queryOnline(getActivity(), packageId, functionType, onlinePage, pageSize, conditionItems, new RecordManager.QueryCallback() {

            @Override
            public void onQueried(QueryResult result) {
                // Results are dropped once the fragment is detached, before any view or context is
                // touched.
                if (!isAdded()) {
                    return;
                }
                DialogUtils.dismissProgress(mContext);
                // Code 800 only shows a purchase tip; any data in the result is still handled
                // below.
                if (result != null && result.getCode() == 800) {
                    ToastUtils.showTip(mContext, R.string.onlineprograming_tip_need_buy_no_mall);
                }
                // Ends the online pull-to-refresh spinner whether or not data came back.
                handler.sendEmptyMessage(MESSAGE_WHAT_ONLINE_DONE);
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    // A pull-down sets replace mode and the list is swapped; otherwise the new
                    // page is appended to the existing records.
                    if (replaceOnlineResults) {
                        onlineAdapter.setData((ArrayList) result.getData());
                    } else {
                        onlineAdapter.appendData((ArrayList) result.getData(), !TextUtils.isEmpty(condition));
                    }
                    onlineRecords = onlineAdapter.getData();
                    // The next page comes from the loaded count at 50 per page: 50 records give
                    // page 2, 100 give page 3, and 73 give page 2 again.
                    onlinePage = onlineRecords.size() / 50 + 1;
                    Logger.info("DataSave", "没有输入数据在线查询结果:" + onlineRecords.size());
                    if (!TextUtils.isEmpty(condition) && onlineRecords.size() > 0) {
                        filterRecords(condition, onlineRecords, onlineAdapter);
                    }
                }
                // Reset after every reply, so the next query appends unless a pull-down sets
                // replace mode again.
                replaceOnlineResults = false;
            }
        });


    }

    /**
     * Opens the page for adding friend data
     */
    public final void openAddFriendDataPage() {
        // Needs network and a logged-in user; otherwise it returns without opening anything.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        if (!LoginTools.checkLogin(mContext, 1)) {
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("fragmentName", WebViewFragment.class.getName());
        // The page URL comes from configuration, with a built-in fallback, and gets the parameters
        // from buildUrlParams appended.
        String url = NetworkUtils.getConfigUrl(mContext, "hd_ecu_add_friend_data",
                "https://portal.example/hd_pro_data_upload/#/add_friend_data?");
        url += RecordListAdapter.buildUrlParams(mContext);
        mBundle.putString("bundle_key_url", url);
        mBundle.putString("title", mContext.getString(R.string.add_friend_data));
        // MineModelActivity shows the URL in the WebViewFragment named in the bundle.
        Intent intent = new Intent(mContext, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }

    /**
     * Opens the page for uploading data
     */
    public final void openUploadDataPage() {
        // Same checks and launch as openAddFriendDataPage, with the upload page URL and title.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        if (!LoginTools.checkLogin(mContext, 1)) {
            return;
        }
        Bundle mBundle = new Bundle();
        mBundle.putString("fragmentName", WebViewFragment.class.getName());
        String url = NetworkUtils.getConfigUrl(mContext, "hd_ecu_data_upload",
                "https://portal.example/hd_pro_data_upload/#/upload?");
        url += RecordListAdapter.buildUrlParams(mContext);
        mBundle.putString("bundle_key_url", url);
        mBundle.putString("title", mContext.getString(R.string.upload_data));
        Intent intent = new Intent(mContext, MineModelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }

    /**
     * Builds the cloud ("mine") page
     */

    public final void setupSearchPage(ArrayList<View> views) {
        // Must run after pages 0 and 1 are added, since the new page is read back as views.get(2).
        ScrollView view3 = (ScrollView) inflater.inflate(R.layout.fragment_layout_condition_search_data, null);
        views.add(view3);
        searchButton = (Button) views.get(2).findViewById(
                R.id.btn_condition_search);
        searchInput = (ClearEditText) views.get(2).findViewById(R.id.edit_condition_input);
        searchLeft = (LinearLayout) views.get(2).findViewById(
                R.id.view_container_left);
        searchRight = (LinearLayout) views.get(2).findViewById(
                R.id.view_container_right);
        searchListView = (PullToRefreshListView) views.get(2).findViewById(
                R.id.list_PullToRefreshListView);
        searchListView.setScrollView(view3);
        // The cloud adapter gets dataManager so it can work with cloud records.
        searchAdapter = new RecordListAdapter(mContext, searchRecords, true);
        searchAdapter.setDataManager(dataManager);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                DialogUtils.showProgress(getActivity(), getActivity().getString(R.string.refresh_txt));
                // The cloud page uses localPage and replaceLocalResults for its paging, the same
                // way the online page uses onlinePage.
                localPage = 1;
                replaceLocalResults = true;
                refreshCurrentPage(searchViews);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                DialogUtils.showProgress(getActivity(), getActivity().getString(R.string.refresh_txt));
                replaceLocalResults = false;
                refreshCurrentPage(searchViews);
            }

        });
        searchListView.setMode(PullToRefreshBase.Mode.BOTH);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemRow = position - 1;
                // Only records that report isEnable can be selected; others show the invalid-data
                // message.
                if (((DiagnoseRecord) searchAdapter.getItem(itemRow)).isEnable()) {
                    if (searchAdapter.getSelectedPosition() == itemRow) {
                        searchAdapter.clearSelection();
                    } else {
                        searchAdapter.setSelection(itemRow);
                    }
                } else {
                    alertHelper.showMessage(mContext.getString(R.string.invalid_data), null);
                }
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("DataSave", "我的数据搜索按钮");
                refreshCurrentPage(searchViews);
            }
        });
        // filter the loaded cloud records while typing
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same live filter as on the other pages, applied to the cloud records.
                if (searchRecords.size() > 0) {
                    String condition = editable.toString().trim();
                    if (!TextUtils.isEmpty(condition)) {
                        filterRecords(condition, searchRecords, searchAdapter);
                    } else {
                        searchAdapter.setData(searchRecords);
                    }
                }
            }
        });
    }


    /**
     * Fills the drop-down suggestions of a condition while typing
     */
    public class DropDownWatcher implements TextWatcher {
        /**
         * Id of the condition whose values are suggested.
         */
        public int sn;
        /**
         * Null for plain inputs, which makes afterTextChanged do nothing.
         */
        public ListDropDownEditText dropDown;

        public DropDownWatcher(int sn, ListDropDownEditText dropDown) {
            this.sn = sn;
            this.dropDown = dropDown;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (dropDown != null) {
                final String content = s.toString().trim();
                // Clearing the text removes the arrow icon and runs no query.
                if (!TextUtils.isEmpty(content)) {
                    // On the local page, suggestions come from a local query for this condition.
                    // Afterwards a silent local query reruns, so the record list follows the typed
                    // value.
                    if (currentPage == 0) {
                        uploadTask.startQuery(packageId, functionType, sn, content, new DiagnoseUploadTask.ResultCallback() {
                            @Override
                            public void onResult(Object object) {
                                ArrayList<String> listItem = (ArrayList<String>) object;
                                dropDown.setMatchList(listItem);
                                // The down-arrow icon is shown only when there are suggestions.
                                if (listItem.size() > 0) {
                                    Drawable drawableRight = mContext.getResources().getDrawable(
                                            R.drawable.matco_arrow_down);
                                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                                            drawableRight.getMinimumHeight());
                                    dropDown.setCompoundDrawables(null, null, drawableRight, null);
                                } else {
                                    dropDown.setCompoundDrawables(null, null, null, null);
                                }
                                setupOrRefresh(localConditionViews, false);
                            }
                        });
                    } else {
                        // server query
                        final ArrayList<ConditionItem> tempConditions = new ArrayList<>();
                        ConditionItem conditionItem = new ConditionItem();
                        conditionItem.setDefaultValue(content);
                        conditionItem.setConditionCode(sn);
                        tempConditions.add(conditionItem);
                        recordManager.queryOnline(getActivity(), packageId, functionType, 1, 50, tempConditions, new RecordManager.QueryCallback() {
                            @Override
                            public void onQueried(QueryResult result) {
                                if (!isAdded()) {
                                    return;
                                }
                                if (result != null && result.getCode() == 800) {
                                    ToastUtils.showTipText(mContext, "N800" + "\n" + mContext.getString(R.string.onlineprograming_tip_need_buy_no_mall));
                                }
                                // distinct values of this condition in the online results
                                ArrayList<String> listItem = new ArrayList<>();
                                if (result != null && result.getData() != null && result.getData().size() > 0) {
                                    for (DiagnoseRecord record : (ArrayList<DiagnoseRecord>) (ArrayList) result.getData()) {
                                        // Keeps each condition value once, in the order the
                                        // records arrive.
                                        if (!listItem.contains(record.getConditionInfo(sn))) {
                                            listItem.add(record.getConditionInfo(sn));
                                        }
                                    }
                                    dropDown.setMatchList(listItem);
                                    if (listItem.size() > 0) {
                                        Drawable drawableRight = mContext.getResources().getDrawable(
                                                R.drawable.matco_arrow_down);
                                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
                                                drawableRight.getMinimumHeight());
                                        dropDown.setCompoundDrawables(null, null, drawableRight, null);
                                    } else {

                                        dropDown.setCompoundDrawables(null, null, null, null);
                                    }
                                } else {
                                    // With no online data, the suggestions are cleared and the
                                    // arrow is removed.
                                    dropDown.setMatchList(listItem);
                                    dropDown.setCompoundDrawables(null, null, null, null);
                                }

                            }
                        });
                    }
                } else {
                    dropDown.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    }

    /**
     * Attached to each input as its tag. It holds the condition id, the title used in empty-value
     * toasts and the required flag.
     */
    public class ConditionTag {
        public int conditionId;
        public String title = "";
        public boolean required = false;

        public int getConditionId() {
            return conditionId;
        }

        public String getTitle() {
            return title;
        }

        public void setConditionId(int conditionId) {
            this.conditionId = conditionId;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Ends the pull-to-refresh spinner of the online or cloud list. The null checks cover save
     * mode, and the cloud page when cloud is disabled.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case MESSAGE_WHAT_ONLINE_DONE:
                    if (onlineListView == null) {
                        return;
                    }
                    onlineListView.onRefreshComplete();
                    break;
                case MESSAGE_WHAT_SEARCH_DONE:
                    if (searchListView == null) {
                        return;
                    }
                    searchListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
    public final boolean unusedFlag = false;
    /**
     * Set in onAttach before any condition view uses it.
     */
    public String selectHint;
    /**
     * Condition inputs of the local, online and cloud pages
     */
    public ArrayList<View> localConditionViews = new ArrayList<>();
    /**
     * onlineConditionViews is filled by buildConditionViews; searchViews is passed to
     * setupOrRefresh for the cloud page.
     */
    public ArrayList<View> onlineConditionViews = new ArrayList<>();
    public ArrayList<View> searchViews = new ArrayList<>();
    public LinearLayout localLeft;
    public LinearLayout localRight;
    public LinearLayout onlineLeft;
    public LinearLayout onlineRight;
    public LinearLayout searchLeft;
    public LinearLayout searchRight;
    /**
     * Read from GDApplication in onActivityCreated; when true, every condition goes in one column.
     */
    public boolean httMode;
    /**
     * Index of the selected page
     */
    public int currentPage;
    public RecordListAdapter searchAdapter;
    public RecordListAdapter localAdapter;
    public RecordListAdapter onlineAdapter;
    /**
     * Message codes for ending the online and cloud refresh spinners.
     */
    public final int MESSAGE_WHAT_ONLINE_DONE = 0x11;
    public final int MESSAGE_WHAT_SEARCH_DONE = 0x12;

    /**
     * Condition ids of the file name and remark inputs
     */
    public final int fileNameTag = -10000;
    /**
     * Fixed ids for the file-name and remark inputs. Condition Sn values must differ from them, or
     * those conditions would be skipped in queries.
     */
    public final int remarkTag = -20000;

    public LinearLayout.LayoutParams paramsWeight1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

    public LinearLayout.LayoutParams paramsWeight3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);


    /**
     * The remark row takes the full width and a height of 160 dp.
     */
    public LinearLayout.LayoutParams paramsFixedHeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(160), 1);
    /**
     * Whether the first visit of a page still has to query
     */
    public boolean onlineRefreshPending = true;
    /**
     * Cleared after the first silent cloud query, so later visits to the cloud page do not query
     * again.
     */
    public boolean searchRefreshPending = true;

    /**
     * Each list is replaced by its query results. The live filters and filterRecords read these
     * lists, not the adapters' filtered copies.
     */
    public ArrayList<DiagnoseRecord> localRecords = new ArrayList<>();
    public ArrayList<DiagnoseRecord> onlineRecords = new ArrayList<>();
    public ArrayList<DiagnoseRecord> searchRecords = new ArrayList<>();


    public LayoutInflater inflater;

    /**
     * Built by setupOrRefresh and read by queryByConditions and queryOnlineData.
     */
    public ArrayList<ConditionItem> conditionItems = new ArrayList<>();

    public final int code1 = 1;
    public final int code2 = 2;
    public final int code3 = 3;
    public final int code4 = 4;
    public final int code5 = 5;
    public final int code6 = 6;
    public final int code7 = 7;
    public final int code8 = 8;
    /**
     * onlinePage pages the online tab and localPage pages the cloud tab; each is recomputed from
     * the loaded count after every reply.
     */
    public int onlinePage = 1;
    public int localPage = 1;
    public final int pageSize = 50;

    public boolean replaceLocalResults = false;
    /**
     * replaceLocalResults serves the cloud tab and replaceOnlineResults the online tab; each is
     * true only for the reply after a pull-down.
     */
    public boolean replaceOnlineResults = false;

    public DataManager.OperationCallback operationCallback = new DataManager.OperationCallback() {
        @Override
        public void onResult(int offset, boolean success, String result) {
            // Replies that arrive after the fragment is detached are ignored.
            if (!isAdded()) {
                return;
            }
            // Only successful calls that report offset 2 are handled here; that matches the last
            // argument queryCloudData passes.
            if (offset == 2 && success) {
                try {
                    String condition = searchInput.getText().toString().trim();
                    // The JSON reply is parsed into a QueryResult; a JsonSyntaxException skips all
                    // handling below.
                    QueryResult cloudQueryResult = new Gson().fromJson(result, QueryResult.class);
                    DialogUtils.dismissProgress(mContext);
                    if (cloudQueryResult != null && cloudQueryResult.getCode() == 800) {
                        ToastUtils.showTip(mContext, R.string.onlineprograming_tip_need_buy_no_mall);
                    }
                    handler.sendEmptyMessage(MESSAGE_WHAT_SEARCH_DONE);
                    if (cloudQueryResult != null && cloudQueryResult.getData() != null && cloudQueryResult.getData().size() > 0) {
                        // As on the online page: after a pull-down the list is replaced, otherwise
                        // the new page is appended, and the typed filter is applied again
                        // afterwards.
                        if (replaceLocalResults) {
                            searchAdapter.setData((ArrayList) cloudQueryResult.getData());
                        } else {
                            searchAdapter.appendData((ArrayList) cloudQueryResult.getData(), !TextUtils.isEmpty(condition));
                        }

                        searchRecords = searchAdapter.getData();
                        // Next cloud page at 50 per page: 50 loaded records give page 2, and 120
                        // give page 3.
                        localPage = searchRecords.size() / 50 + 1;
                        Logger.info("DataSave", "我的数据在线查询结果个数:" + searchRecords.size());
                        Logger.info("DataSave", "我的数据在线查询结果当前页:" + localPage);
                        if (!TextUtils.isEmpty(condition) && searchRecords.size() > 0) {
                            filterRecords(condition, searchRecords, searchAdapter);
                        }
                    }
                    replaceLocalResults = false;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    };


}
