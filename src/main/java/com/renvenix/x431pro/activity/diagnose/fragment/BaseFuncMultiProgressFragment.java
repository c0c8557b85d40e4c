/*
 * Shows a menu of battery functions on the left and sends the battery data pushed through the
 * FuncMultiProgressUtil singleton to a presenter and four content panels on the right. onAttach
 * builds the BatteryDataPresenter and, when the arguments carry a 0x0100 menu bean, stores the
 * menu and requests the first item after 500 ms. onCreateFragmentView inflates the layout and
 * creates the panels. onActivityCreated then registers callBack, sets up the bottom buttons and
 * draws the menu. The callback, the menu clicks and the back key all share subMode, funType,
 * isBusy and isLoading, and onDestroy unregisters the callback.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FuncMultiProgressUtil;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBasicBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatterybean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionDataBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionMainUiDataBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.util2.StringUtils;
import app.log.Logger;
import core.util.ToastUtils;
import app.util2.AppUtils;
import app.ui.dialog.DialogUtils;
import diagnose.battery.view.BatteryDataPresenter;
import diag.battery.faultcode.BatteryFaultCodePanel;
import diag.battery.multiinput.BatteryMultiInputPanel;
import battery.special.ui.SpecialFunctionPanel;
import battery.submenu.ui.SubMenuPanel;

import java.util.ArrayList;

public class BaseFuncMultiProgressFragment extends BaseDiagnoseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Collected only so the presenter's full-screen toggle can hide or show them together with
     * menuState.
     */
    public View listLeft, rightTopItems;
    public ListView listView;
    public LayoutInflater inflater;
    /**
     * Replaced as a whole by each 0x0100 message and in onAttach, while 0x0101 edits its beans in
     * place; the adapter renders whichever list reference updateMenu last passed it.
     */
    public ArrayList<FunctionDataBean> menuList = new ArrayList<>();
    public ArrayList<FunctionInfoDataBean> functionInfoList = new ArrayList<>();
    public MenuAdapter menuAdapter;
    public String title;
    /**
     * Reset to -1 on every accepted menu click. setMenuState sets the battery test title for
     * states 0, 1 and 6.
     */
    public int menuState = -1;
    public BatteryDataPresenter batteryDataPresenter;
    public BatteryMultiInputPanel batteryMultiInputController;
    public SubMenuPanel subMenuPanel;
    public SpecialFunctionPanel specialFunctionPanel;
    public BatteryFaultCodePanel batteryCommonUiController;

    /**
     * Set on each accepted click and cleared by the 0x0401, 0x0411 and 0x0421 data frames; while
     * it is set, the matching 0x0402, 0x0412 and 0x0422 value updates are dropped.
     */
    public boolean isBusy = false;
    /**
     * Comes from the clicked menu item and is overwritten by a frame's s_type unless that is -1;
     * it is passed to the presenter with every data frame.
     */
    public int funType = 0;
    /**
     * The last sub mode the callback handled; onKeyDown decides from it what the back key sends.
     */
    public String subMode;
    /**
     * Set together with the loading dialog on a click; the next callback of any sub mode dismisses
     * the dialog and clears the flag.
     */
    public boolean isLoading = false;
    public int textColor;
    /**
     * True when AppUtils.getCurrentMode returns 0; it is read in onAttach and again in every
     * onResume.
     */
    public boolean isCompact;

    public int getMenuState() {
        return menuState;
    }

    /**
     * The work is posted with runOnUiThread, so the adapter and the list view are only touched on
     * the UI thread, whatever thread calls this.
     */
    public void updateMenu(ArrayList<FunctionDataBean> list) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化界面加载菜单
                if (menuAdapter == null) {
                    // The first call creates the adapter, wires the click listener and binds the
                    // adapter, so listView must already be inflated; later calls only swap the
                    // list.
                    menuAdapter = new MenuAdapter();
                    // 菜单点击事件
                    listView.setOnItemClickListener(BaseFuncMultiProgressFragment.this);

                    listView.setAdapter(menuAdapter);
                }
                menuAdapter.setItems(list);
            }
        });
    }

    /**
     * Dispatches on the frame's sub mode, compared case-insensitively. A sub mode not listed below
     * changes nothing except dismissing a pending loading dialog.
     */
    public final FuncMultiProgressUtil.IFuncBatteryCallBack callBack = new FuncMultiProgressUtil.IFuncBatteryCallBack() {
        @Override
        public void updateDiagnoseData(FunctionBasicBean data) {
            // 通信表明这个菜单已加载
            if (isLoading) {
                DialogUtils.dismissLoadingDialog(mContext);
                isLoading = false;
            }

            // A full menu frame replaces the menu, the info list and the title, and redraws the
            // list.
            if (data.getSub_mode().equalsIgnoreCase("0x0100")) {
                subMode = "0x0100";
                FunctionMainUiDataBean menuAndTypeData = (FunctionMainUiDataBean) data;
                // 接收到菜单列表
                menuList = menuAndTypeData.getFunctionDataBeanArrayList();
                functionInfoList = menuAndTypeData.getFunctionInfoDataBeanArrayList();
                title = menuAndTypeData.getTitle();
                updateMenu(menuList);
                // The presenter is updated only when the frame carries info entries; an empty info
                // list leaves its menu item names untouched.
                if (functionInfoList.size() > 0) {
                    batteryDataPresenter.applyMenuItemNames(functionInfoList);
                    batteryDataPresenter.refreshMenuItems(functionInfoList);
                }
            }else if (data.getSub_mode().equalsIgnoreCase("0x0101")) {

                //用于更新菜单状态
                ArrayList<FunctionDataBean> list = ((FunctionMainUiDataBean) data).getFunctionDataBeanArrayList();
                // Matches old and new beans by task id and copies only the enable flag. For
                // example, old ids 1, 2, 3 with a new list holding only id 2 disabled leave 1 and
                // 3 as they were and disable 2; new ids with no match are ignored.
                for (FunctionDataBean oldBean : menuList) {
                    for (FunctionDataBean newBean : list) {
                        if (oldBean.getTask_id() == newBean.getTask_id()) {
                            oldBean.setEnable(newBean.isEnable());
                            break;
                        }
                    }
                }
                updateMenu(menuList);

            }else if (data.getSub_mode().equalsIgnoreCase("0x0401")) {
                isBusy = false;
                subMode = "0x0401";
                FunctionBatterybean batteryData = (FunctionBatterybean) data;
                // An s_type of -1 keeps the previous funType. For example, after clicking an item
                // with funType 3, a frame with s_type -1 still reaches the presenter with 3.
                if (batteryData.getS_type() != -1) {
                    funType = batteryData.getS_type();
                }
                batteryDataPresenter.onGroupBatteryData(batteryData, funType);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0402")) {
                // Returning here also skips the subMode update, so the back key keeps acting on
                // the previous mode until the full frame arrives.
                if (isBusy) {
                    return;
                }
                subMode = "0x0402";
                batteryDataPresenter.onGroupDsValue(data, funType);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0411")) {
                isBusy = false;
                subMode = "0x0411";
                final FunctionBatterybean batteryData = (FunctionBatterybean) data;
                if (batteryData.getS_type() != -1) {
                    funType = batteryData.getS_type();
                }
                batteryDataPresenter.onPackBatteryData(batteryData, funType);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0412")) {
                if (isBusy) {
                    return;
                }
                subMode = "0x0412";
                batteryDataPresenter.onPackDsValue(data, funType);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0421")) {
                isBusy = false;
                subMode = "0x0421";
                final FunctionBatterybean batteryData = (FunctionBatterybean) data;
                if (batteryData.getS_type() != -1) {
                    funType = batteryData.getS_type();
                }
                batteryDataPresenter.onVoltageTemperatureBatteryData(batteryData, funType);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0422")) {
                if (isBusy) {
                    return;
                }
                subMode = "0x0422";
                batteryDataPresenter.onVoltageTemperatureDsValue(data, funType);

            } else if (data.getSub_mode().equalsIgnoreCase("0x03")) {
                subMode = "0x03";
                subMenuPanel.updateData(data);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0540") || data.getSub_mode().equalsIgnoreCase("0x0541")) {
                // 0x0540 / 0x0541
                subMode = data.getSub_mode();
                batteryCommonUiController.loadData(data, subMode);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0500")) {
                // 0x0500
                subMode = "0x0500";
                specialFunctionPanel.updateData(data);
            } else if (data.getSub_mode().equalsIgnoreCase("0x0580")) {
                // 0x0580
                subMode = "0x0580";
                batteryMultiInputController.loadData(data);
            }
        }
    };

    public boolean isCompactMode() {
        return isCompact;
    }

    public void setMenuState(int state) {
        menuState = state;
        if (menuState == 0 || menuState == 1 || menuState == 6) {

            setTitle(R.string.batteryTest);
        }
    }

    @Override
    public int getWindowPercent() {
        return windowPercent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The print button stays disabled for this screen.
        resetRightEnable(PRINT_BUTTON, false);
        FuncMultiProgressUtil.getInstance().setiFuncBatteryCallBack(callBack);

        // The labels are passed in the order full screen, dynamic analysis, reference values,
        // report; rightBottomClickEvent switches on case numbers 0 to 3 that follow the same
        // order.
        initBottomView(new String[]{},
                R.string.full_screen,
                R.string.dynamic_analysis,
                R.string.reference_v,
                R.string.btn_report);

        View reference_v = getBottomButtonView(R.string.reference_v);
        View dynamic_analysis = getBottomButtonView(R.string.dynamic_analysis);
        // Both buttons start hidden and are handed to the presenter through setBottomViews below.
        reference_v.setVisibility(View.GONE);
        dynamic_analysis.setVisibility(View.GONE);

        // Draws whatever menu onAttach stored; when the arguments held no menu bean, the list is
        // the initial empty one and no rows appear.
        updateMenu(menuList);
        if (functionInfoList.size() > 0) {
            batteryDataPresenter.refreshMenuItems(functionInfoList);
        }
        batteryDataPresenter.setBottomViews(reference_v, dynamic_analysis);
        setTitle(title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes the activity's web-remote flag to the singleton before any request is sent from
        // this fragment.
        FuncMultiProgressUtil.getInstance().setWebRemote(MainActivity.isWebRemote());
        inflater = activity.getLayoutInflater();
        batteryDataPresenter = new BatteryDataPresenter(activity, functionInfoList, inflater, this);
        Bundle bundle = getArguments();
        // Falls back to getBundle when no fragment arguments were set.
        if (bundle == null) {
            bundle = getBundle();
        }
        if (bundle != null) {
            final FunctionBasicBean basebean = (FunctionBasicBean) bundle.getSerializable("diagnose_data");
            if (basebean != null && basebean.getSub_mode().equalsIgnoreCase("0x0100")) {
                // 默认的功能菜单

                subMode = "0x0100";
                FunctionMainUiDataBean menuAndTypeData = (FunctionMainUiDataBean) basebean;
                // 接收到菜单列表
                menuList = menuAndTypeData.getFunctionDataBeanArrayList();
                functionInfoList = menuAndTypeData.getFunctionInfoDataBeanArrayList();
                title = menuAndTypeData.getTitle();
                if (functionInfoList.size() > 0) {
                    batteryDataPresenter.applyMenuItemNames(functionInfoList);
                }

                // After 500 ms the first menu item is requested automatically under 0x0100, with
                // funType taken from it. itemIndex stays -1 and the adapter starts with row 0
                // selected, so a later click on row 0 still passes the check in onItemClick and
                // sends the request again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        funType = menuList.get(0).getFunType();
                        FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(
                                "0x0100",
                                menuList.get(0).getTask_id());
                    }
                }, 500L);
            }
        }
        // The theme text colour is used for menu rows in getView.
        textColor = AppUtils.getThemeColor(activity, R.attr.theme_TextColor);
        isCompact = AppUtils.getCurrentMode(activity) == 0;

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The presenter from onAttach must exist here, because bindRecordingViews and the panels
        // below depend on this layout.
        View v = inflater.inflate(R.layout.fragment_batterypack_check, container, false);
        // 功能菜单初始化
        LinearLayout pageContainer = (LinearLayout) v.findViewById(R.id.view_page_container);
        LinearLayout recordingContainer = (LinearLayout) v.findViewById(R.id.view_item_container);
        listView = (ListView) v.findViewById(R.id.list_view_menu);
        listLeft = v.findViewById(R.id.view_left_menu);
        rightTopItems = v.findViewById(R.id.view_right_top_items);
        batteryDataPresenter.bindRecordingViews(v, pageContainer, recordingContainer);

        // 初始化界面
        batteryMultiInputController = new BatteryMultiInputPanel(mContext, this.inflater, this, pageContainer);
        subMenuPanel = new SubMenuPanel(mContext, this.inflater, this, pageContainer);
        specialFunctionPanel = new SpecialFunctionPanel(mContext, this.inflater, this, pageContainer);
        batteryCommonUiController = new BatteryFaultCodePanel(mContext, this.inflater, this, pageContainer);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's callback so later data no longer reaches this fragment.
        FuncMultiProgressUtil.getInstance().setiFuncBatteryCallBack(null);
    }


    /**
     * The position last requested; a click on the same row is ignored entirely.
     */
    public int itemIndex = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The guards run in order: fast-click filter, then active recording (a toast is shown),
        // then the disabled item (only a log line is written).
        if (itemIndex != position) {
            if (StringUtils.isFastClick(500L, 8978)) {
                return;
            }
            if (batteryDataPresenter.isRecordingActive()) {
                ToastUtils.showToast(mContext, R.string.dynamic_analysis_stop_tip);
                return;
            }
            // The state is prepared before the request: loading dialog, busy flag set so stale
            // value updates are dropped, highlighted row moved, menuState reset and funType taken
            // from the item.
            if (menuList.get(position).isEnable()) {
                isLoading = true;
                DialogUtils.showLoadingDialog(mContext, getString(R.string.volatage_loading));
                itemIndex = position;
                isBusy = true;
                menuAdapter.setSelectedIndex(position);
                menuState = -1;
                funType = menuList.get(position).getFunType();
                FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson("0x0100",
                        menuList.get(position).getTask_id());
            } else {
                Logger.log("jdoe", "onItemClick 该菜单已经禁能");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With subMode still null the back key falls through to the default handling. For the six
        // data-stream modes only the presenter is told to ignore the next feedback; for any other
        // mode the sub mode is sent back with task id 0.
        if (keyCode == KeyEvent.KEYCODE_BACK && subMode != null) {  //监控/拦截/屏蔽返回键
            if (subMode.equalsIgnoreCase("0x0402")
                    || subMode.equalsIgnoreCase("0x0401")
                    || subMode.equalsIgnoreCase("0x0411")
                    || subMode.equalsIgnoreCase("0x0412")
                    || subMode.equalsIgnoreCase("0x0421")
                    || subMode.equalsIgnoreCase("0x0422")
                    ) {
                batteryDataPresenter.setIgnoreNextFeedback(true);
            } else {
                FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(subMode, 0);
            }
            // Once a sub mode is known, the back key is consumed here and never reaches the default handling.
            return true; // 拦截事件
        }
        return super.onKeyDown(keyCode, event); //其他非back键,正常返回系统处理
    }


    // 菜单适配器
    public class MenuAdapter extends BaseAdapter {
        public ArrayList<FunctionDataBean> items;
        /**
         * Starts at 0, so the first row is drawn selected before any click.
         */
        public int selectedIndex = 0;

        public final LayoutInflater factory;
        public final int itemBgNormal;
        public final int itemBgPressed;

        public MenuAdapter() {
            factory = LayoutInflater.from(mContext);
            itemBgNormal = AppUtils.getThemeDrawable(mContext, R.attr.diagnoseItemBackground);
            // The selected background is a fixed drawable, while the normal one comes from the
            // theme attribute.
            itemBgPressed = R.drawable.rectangle_bk_14;
        }

        public void setSelectedIndex(int idx) {
            selectedIndex = idx;
            this.notifyDataSetChanged();
        }

        public void setItems(ArrayList<FunctionDataBean> list) {
            items = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            // A null list, as before the first setItems, yields an empty menu.
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            // Positions past the end return null instead of throwing.
            return (position < items.size()) ? items.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int pos, View itemview, ViewGroup parent) {
            MenuItemViewHolder holder;
            View menuItemView;
            // Recycled rows reuse the holder stored in their tag, which avoids repeated
            // findViewById calls.
            if (itemview == null) {
                holder = new MenuItemViewHolder();
                menuItemView = factory.inflate(R.layout.select_menu_item, null);
                holder.nameTextView = (TextView) menuItemView.findViewById(R.id.tv_menu_name);
                holder.layout = (LinearLayout) menuItemView.findViewById(R.id.root_item_view);
                menuItemView.setTag(holder);
            } else {
                menuItemView = itemview;
                holder = (MenuItemViewHolder) menuItemView.getTag();
            }

            holder.nameTextView.setText(items.get(pos).getName());
            // The background depends only on selection. The text turns grey only for a row that is
            // both disabled and selected; a disabled row that is not selected uses the normal text
            // colour.
            if (items.get(pos).isEnable()) {
                holder.nameTextView.setTextColor(textColor);
                holder.layout.setBackgroundResource(selectedIndex != pos ? itemBgNormal : itemBgPressed);
            } else {
                holder.nameTextView.setTextColor(selectedIndex == pos ? mContext.getResources().getColor(R.color.grey_400) : textColor);
                holder.layout.setBackgroundResource(selectedIndex != pos ? itemBgNormal : itemBgPressed);
            }

            return menuItemView;
        }

        public class MenuItemViewHolder {
            public TextView nameTextView;
            public LinearLayout layout;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The mode is read again on resume because it can change while the fragment is in the
        // background.
        isCompact = AppUtils.getCurrentMode(getActivity()) == 0;
    }

    @Override
    public void onSelectReportFormatBack() {
        // The presenter builds the report once a format has been chosen.
        batteryDataPresenter.generateReport();
    }

    @Override
    public void rightBottomClickEvent(int rid, View view) {
        super.rightBottomClickEvent(rid, view);
        // 0 toggles full screen using menuState, 1 toggles recording, 2 opens the reference value
        // dialog, and 3 reports the fault codes currently held by the fault code panel.
        switch (rid) {
            case 3:
                batteryDataPresenter.reportFaultCodes(batteryCommonUiController.getFaultCodeList());
                break;
            case 0:
                batteryDataPresenter.toggleFullScreen(listLeft, rightTopItems, menuState);
                break;
            case 1:
                batteryDataPresenter.toggleRecording();
                break;
            case 2:

                batteryDataPresenter.showStandardValueDialog();

        }
    }

}
