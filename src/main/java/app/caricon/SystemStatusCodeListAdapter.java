/*
 * Binds a list of diagnosed systems and their fault codes to an expandable list: each group row is
 * one system with its status, code count and action links, and each child row is one fault code
 * with lookup buttons and an optional condition selector. The static filters split a system list,
 * report entries or report packages into the items that carry fault codes and the items that carry
 * none. Clicks are routed to whichever host fragment is set, checked in the order systemFragment,
 * sysListFragment, adasFragment. Selection, mode, compactMode, smallLayout and needRebind are
 * shared state read on every bind, so setters that change them must be followed by
 * notifyDataSetChanged before the rows show the change. A receiver registered in the constructor
 * refreshes the rows when parts data changes.
 */
package app.caricon;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.AdasSysListTopViewFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SysListTopViewFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;

import app.adas.model.DtcNameMap;
import app.adas.model.SoftPackageList;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;
import app.caldevik.CaldevikManager;
import app.caldevik.CaldevikUtil;
import app.caldevik.FittingVinLoader;
import app.config.FeatureSwitch;
import app.config.LoginTools;
import app.diag.launch.MaxFixLauncher;
import app.midalix.ui.RepairUtil;
import app.motor.activation.MotorActivator;
import app.ui.dialog.OptionPopup;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.SystemSelection;
import crypto.util.CodeAssistRequest;

import java.util.ArrayList;
import java.util.List;

public class SystemStatusCodeListAdapter extends BaseExpandableListAdapter implements android.view.View.OnClickListener {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Group data, one element per group row; it may be replaced by a filtered copy in the
     * constructor, updateFilteredList or setSystemList.
     */
    public List<BasicSystemStatusBean> systemList;
    /**
     * Scratch reference overwritten on every child bind with the code list of the group being
     * drawn, so it only describes the row currently being bound.
     */
    public List<BasicFaultCodeBean> faultCodes;
    public static int MODE_SYSTEM = 1;
    /**
     * Evaluates to 2; both mode constants are non-final statics, while filterSystems and
     * filterEntries compare against the literals 1 and 2.
     */
    public static int MODE_FAULT = MODE_SYSTEM << 1;
    /**
     * Stays 0 unless the constructor receives another value; with 0 neither mode-specific colour
     * branch runs except the zero-code status branch.
     */
    public int mode = 0;
    public SystemStatusCodeFragment systemFragment;// 当前诊断界面的fragment
    public SysListTopViewFragment sysListFragment;// 系统列表界面的fragment
    public AdasSysListTopViewFragment adasFragment;// adas
    public int selectedGroup = -1;// 当前选中的系统列表，默认没有选择。
    public int selectedChild = -1;// 当前选中的故障码，默认没有选择。
    /**
     * Replaced by a new popup each time showConditionPopup runs.
     */
    public OptionPopup conditionPopup;

    /**
     * Set through setCompactMode, which does not refresh; it hides the status text and shows the
     * enter-system area on group rows.
     */
    public boolean compactMode = false;

    /**
     * One array reused by getSelectedPosition, so every caller receives the same instance.
     */
    public int[] selectedPosition = new int[]{-1, -1};


    /**
     * group展示子项列表时，child每一项现在失效的布局
     */
    public boolean mDisableChilds = false;

    /**
     * Only stores the flag; most click handlers read it at click time and show a toast instead of
     * acting, so no refresh is needed.
     */
    public void setNotSupported(boolean notSupported) {
        this.notSupported = notSupported;
    }

    public boolean notSupported;


    /**
     * Filtering runs only when hide is true, and the mode field is stored afterwards;
     * filterSystems takes the mode argument directly, so that order does not change the result.
     */
    public SystemStatusCodeListAdapter(Context context, ArrayList<BasicSystemStatusBean> systemList, int mode, boolean hide, BaseActivity activity) {
        this.context = context;
        this.systemList = systemList;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
        if (hide) {
            updateFilteredList(systemList, mode);
        }
        this.mode = mode;
        // 注册配件数据刷新广播
        context.registerReceiver(refreshReceiver, new IntentFilter("CaldevikDataRefresh"));
        // whiteTheme is read only when remote merge is enabled and otherwise keeps its default
        // false.
        if (GDApplication.isRemoteMergeEnabled()) {
            whiteTheme = PreferenceHelper.getInstance(context).getBoolean("IS_MM4_WHITE_BACKGROUND_THEME", false);
        }

        // Captured once, so later theme changes do not affect layout choices made by this adapter
        // instance.
        mm5Theme = NetworkUtils.isMm5Theme();
    }

    public BaseActivity activity;
    /**
     * Replaces systemList with the filtered result (the same list for modes other than 1 and 2,
     * null for null input) and redraws.
     */
    public void updateFilteredList(ArrayList<BasicSystemStatusBean> systemList, int mode) {
        this.systemList = filterSystems(systemList, mode);
        notifyDataSetChanged();
    }
    /**
     * Example with systems A (two codes), B (no codes, scan status abnormal) and C (no codes):
     * mode 1 returns [A, B], mode 2 returns [C], so the two modes split every element into exactly
     * one result. Any other mode returns the argument itself rather than a copy.
     */
    public static ArrayList<BasicSystemStatusBean> filterSystems(ArrayList<BasicSystemStatusBean> systemList, int mode) {
        if (systemList == null) {
            return null;
        }
        ArrayList<BasicSystemStatusBean> systemList1;
        if (1 == mode) {
            systemList1 = new ArrayList<BasicSystemStatusBean>();

            for (int i = 0; i < systemList.size(); i++) {

                BasicSystemStatusBean systemBean = systemList.get(i);

                // The abnormal-scan check comes before the code check so such a node is kept even
                // with an empty code list.
                if (systemBean instanceof BasicSysListTopSystemInfoBean) {
                    //getScanStatus() == 2为异常temp节点，应该永远显示
                    if (((BasicSysListTopSystemInfoBean) systemBean).getScanStatus() == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
                        systemList1.add(systemList.get(i));
                        continue;
                    }

                }
                // A null list and an empty list both count as having no codes.
                if (systemBean.getSystemFaultCodeBean() == null
                        || (systemBean.getSystemFaultCodeBean() != null && systemBean.getSystemFaultCodeBean().size() == 0)) {
                    continue;
                }
                systemList1.add(systemList.get(i));
            }
        } else if (2 == mode) {
            systemList1 = new ArrayList<BasicSystemStatusBean>();
            for (int i = 0; i < systemList.size(); i++) {
                // Any system with at least one code belongs to mode 1 and is skipped here.
                if ((systemList.get(i).getSystemFaultCodeBean() != null && systemList.get(i).getSystemFaultCodeBean().size() > 0)) {
                    continue;
                }
                // Abnormal-scan nodes with no codes are dropped here because mode 1 already keeps
                // them.
                if (systemList.get(i) instanceof BasicSysListTopSystemInfoBean) {
                    //getScanStatus() == 2为异常temp节点，在故障码列表中显示
                    if (((BasicSysListTopSystemInfoBean) systemList.get(i)).getScanStatus() == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
                        continue;
                    }
                }
                systemList1.add(systemList.get(i));
            }
        } else {
            return systemList;
        }
        return systemList1;
    }

    /**
     * Same code/no-code split as filterSystems, keyed on getFaultCodeList and without an
     * abnormal-status exception. entryList is dereferenced without a null check, so it must be
     * non-null for modes 1 and 2; other modes return the argument itself.
     */
    public static List<SoftPackageList.Entry> filterEntries(List<SoftPackageList.Entry> entryList, int mode) {
        List<SoftPackageList.Entry> entryList1;
        if (1 == mode) {
            entryList1 = new ArrayList<SoftPackageList.Entry>();
            for (int i = 0; i < entryList.size(); i++) {
                if (entryList.get(i).getFaultCodeList() == null
                        || entryList.get(i).getFaultCodeList().size() == 0) {
                    continue;
                }
                entryList1.add(entryList.get(i));
            }
        } else if (2 == mode) {
            entryList1 = new ArrayList<SoftPackageList.Entry>();
            for (int i = 0; i < entryList.size(); i++) {
                if (entryList.get(i).getFaultCodeList() != null && entryList.get(i).getFaultCodeList().size() > 0) {
                    continue;
                }
                entryList1.add(entryList.get(i));
            }
        } else {
            return entryList;
        }
        return entryList1;
    }

    /**
     * The same split for the systems of a saved report: mode 1 keeps the packages that list
     * fault codes (children), mode 2 the ones that list none. Any other mode returns the list.
     */
    public static List<SoftPackageList.SoftPackage> filterFaultItems(List<SoftPackageList.SoftPackage> packages, int mode) {
        // packages must be non-null for modes 1 and 2, since it is iterated directly.
        if (mode != 1 && mode != 2) {
            return packages;
        }
        List<SoftPackageList.SoftPackage> filtered = new ArrayList<SoftPackageList.SoftPackage>();
        for (SoftPackageList.SoftPackage softPackage : packages) {
            boolean hasCodes = softPackage.getChildren() != null && softPackage.getChildren().size() > 0;
            // mode 1 keeps packages whose hasCodes is true and mode 2 those whose hasCodes is
            // false; for example a package with null children lands only in the mode 2 result.
            if (hasCodes == (mode == 1)) {
                filtered.add(softPackage);
            }
        }
        return filtered;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Ids are plain positions: a group id equals groupPosition and a child id equals
     * childPosition.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Reuses a row through its GroupViewHolder tag unless needRebind forces inflation, then in
     * order applies compact-mode layout, name and icons, the selection checkbox, the code count,
     * the status text and colour, the expand arrow, expansion tracking and the parts-search link.
     * groupHolder is a field, so it points at this row only for the duration of the call.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null || needRebind) {
            groupHolder = new GroupViewHolder();
            int resId = mm5Theme ? R.layout.item_system_status_multi : R.layout.item_system_status;
            // With smallLayout false the layout is always item_system_status; with smallLayout
            // true it is item_system_status_multi under mm5Theme and item_system_status otherwise.
            convertView = inflater.inflate(smallLayout ? resId : R.layout.item_system_status, null);
            groupHolder.nameText = (TextView) convertView.findViewById(R.id.tv_systemname);
            groupHolder.adasIcon = (ImageView) convertView.findViewById(R.id.tv_adas);
            groupHolder.specialIcon = (ImageView) convertView.findViewById(R.id.tv_special);
            groupHolder.codeCountText = (TextView) convertView.findViewById(R.id.tv_codenumber);
            groupHolder.statusText = (TextView) convertView.findViewById(R.id.tv_systemstatus);
            groupHolder.indicatorIcon = (ImageView) convertView.findViewById(R.id.ivGroupIndicator);
            groupHolder.leftArea = (LinearLayout) convertView.findViewById(R.id.leftArea);
            groupHolder.rightArea = (LinearLayout) convertView.findViewById(R.id.rightArea);
            groupHolder.rightEnd = convertView.findViewById(R.id.rightend);

            // diagnoseButton is a single adapter field reassigned on each inflation, so the
            // Magneti styling calls further down act on the button of the most recently inflated
            // row.
            diagnoseButton=(TextView) convertView.findViewById(R.id.btn_diagnose);
            diagnoseButton.setTypeface(null, Typeface.BOLD_ITALIC);
            // MM5 style turns the button into an underlined, bold, all-caps text link with the
            // theme colour; the 20 sp size applies only outside smallLayout.
            if (AppUtils.isMm5Style()) {
                diagnoseButton.setBackgroundColor(Color.TRANSPARENT);
                diagnoseButton.setTypeface(null, Typeface.NORMAL);
                diagnoseButton.setTextColor(AppUtils.getAttrColor(context, R.attr.diagnoseListViewTitleBackground));
                diagnoseButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                diagnoseButton.setText(R.string.system_enter_mm5);
                diagnoseButton.setAllCaps(true);
                diagnoseButton.getPaint().setFakeBoldText(true);
                diagnoseButton.getPaint().setAntiAlias(true);
                if (!smallLayout){
                    diagnoseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }
            groupHolder.fittingSearchText = (TextView) convertView.findViewById(R.id.tv_fittingsearch);
            groupHolder.fittingPortText = (TextView) convertView.findViewById(R.id.tv_fittingsearch_port);
            groupHolder.selectCheckBox = convertView.findViewById(R.id.cb_list_select);
            if (mm5Theme) {
                View v = convertView.findViewById(R.id.root_item_view);
                v.setBackgroundResource(R.drawable.rectangle_grey_line_no_round);
            }
            // Compact weights are applied only at inflation time, so a row reused after
            // compactMode changes keeps its old weights until needRebind is set.
            if (compactMode && !smallLayout) {
                // MM5 gives the left, right and end areas zero width with weights 7, 2 and 2.
                if (mm5Theme) {
                    groupHolder.leftArea.setLayoutParams(
                            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 7.0f));
                    groupHolder.rightArea.setLayoutParams(
                            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2.0f));
                    groupHolder.rightEnd.setLayoutParams(
                            new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2.0f));
                    groupHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                } else {
                    // Example: on a small screen the left area gets weight 0.5 against 0.75 for
                    // the right area; on HttM builds 0.3; otherwise 0.25.
                    float leftWeight = 0.25f;
                    if (AppUtils.isSmallScreen(context)) {
                        leftWeight = 0.5f;
                    } else if (GDApplication.isHttM()) {
                        leftWeight = 0.3f;
                    }

                    LinearLayout.LayoutParams leftlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, leftWeight);
                    groupHolder.leftArea.setLayoutParams(leftlayout);

                    LinearLayout.LayoutParams rightlayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT, 0.75f);

                    groupHolder.rightArea.setLayoutParams(rightlayout);

                    groupHolder.rightEnd.setLayoutParams(rightlayout);
                }
            }
            convertView.setTag(groupHolder);

        } else {
            // Reused row: the holder stored by setTag at inflation time is taken back instead of
            // looking up the views again.
            groupHolder = (GroupViewHolder) convertView.getTag();

        }
        if (compactMode) {
            groupHolder.statusText.setVisibility(View.GONE);
            if (!smallLayout) {
                // The unit argument 0 is TypedValue.COMPLEX_UNIT_PX and getDimension returns
                // pixels, so small screens and mm5 apply the pixel value directly while other
                // cases pass the same number as sp.
                groupHolder.codeCountText.setTextSize(AppUtils.isSmallScreen(context) || mm5Theme ? 0
                        : TypedValue.COMPLEX_UNIT_SP, context.getResources().getDimension(R.dimen.textsize_large_M));
            }
            // The enter area shows when a SystemStatusCodeFragment is present and its diagnose
            // manager is not locked, or when either of the other host fragments is set.
            if ((systemFragment != null && !systemFragment.getDiagnoseManager().isLocked()) || (sysListFragment != null)
                    || (adasFragment != null)) {
                groupHolder.rightEnd.setVisibility(View.VISIBLE);
                // currentNum and systemId are captured at bind time, so the listener enters the
                // system this row showed when it was drawn.
                final int currentNum = systemList.get(groupPosition).getCurrentNum();
                final String systemId = systemList.get(groupPosition).getSystemID();
                groupHolder.rightEnd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // notSupported is checked first so nothing, including the saved system id,
                        // changes for an unsupported session.
                        if (notSupported) {
                            ToastUtils.show(context, R.string.not_support);
                            return;
                        }
                        // The selected id is stored in SystemSelection before entering, when
                        // AppUtils.needSaveSystemId allows it.
                        if (AppUtils.needSaveSystemId(context)) {
                            SystemSelection.selectedSystemId = systemId;
                        }
                        // systemFragment enters by current number, the other two hosts by system
                        // id; only the first non-null host in this order receives the click.
                        if (systemFragment != null) {
                            systemFragment.enterSystem(currentNum);
                        } else if (sysListFragment != null) {
                            sysListFragment.enterSystem(systemId);
                        } else if (adasFragment != null) {
                            adasFragment.sendSystemSelect(systemId);
                        }
                    }
                });


            } else {
                groupHolder.rightEnd.setVisibility(View.GONE);
            }

        }

        BasicSystemStatusBean sysStatusBean = systemList.get(groupPosition);
        String systemName = sysStatusBean.getSystemName();
        groupHolder.nameText.setText(systemName);
        final BasicSysListTopSystemInfoBean sysInfo;
        // Only BasicSysListTopSystemInfoBean rows carry scan state and an ADAS flag; for other
        // beans sysInfo stays null and the scan-status text below is skipped.
        if (sysStatusBean instanceof BasicSysListTopSystemInfoBean) {
            sysInfo = ((BasicSysListTopSystemInfoBean) sysStatusBean);
            groupHolder.adasIcon.setVisibility(sysInfo.isADASSytem() ? View.VISIBLE : View.GONE);
        } else {
            sysInfo = null;
            groupHolder.adasIcon.setVisibility(View.GONE);
        }

        groupHolder.specialIcon.setVisibility(sysStatusBean.isHasSpecialFunction() ? View.VISIBLE : View.GONE);
        // When selectable is true every group bean must be a BasicSysListTopSystemInfoBean,
        // because the cast below throws ClassCastException otherwise.
        if (selectable) {
            groupHolder.selectCheckBox.setVisibility(View.VISIBLE);
            final BasicSysListTopSystemInfoBean choiceBean = (BasicSysListTopSystemInfoBean) sysStatusBean;
            groupHolder.selectCheckBox.setChecked(choiceBean.isbChoice());
            groupHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is kept on the bean itself, the host fragment is told, and the
                    // refresh redraws the checkbox from the bean so reused rows show the right
                    // state.
                    choiceBean.setbChoice(!choiceBean.isbChoice());
                    if (sysListFragment != null) {
                        sysListFragment.onChoiceChanged();
                    } else if (adasFragment != null) {
                        adasFragment.updateAdasChoice();
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            groupHolder.selectCheckBox.setVisibility(View.GONE);
        }

        int codeCount = getChildrenCount(groupPosition);
        // Example: 3 codes under mm5Theme give "3(DTCs)", shown as "( 3(DTCs) )" outside compact
        // mode; 1 code gives "1(DTC)  "; without mm5Theme compact mode shows just "3".
        String codeNum = codeCount + (mm5Theme ? (codeCount > 1 ? "(DTCs)" : "(DTC)  ") : "");
        groupHolder.codeCountText.setText((compactMode ? "" : "( ") + codeNum + (compactMode ? "" : " )"));
        // With no codes in compact mode the count and arrow are hidden, though the status branch
        // and the arrow logic below can override both.
        if (0 == codeCount && compactMode) {
            groupHolder.codeCountText.setVisibility(View.GONE);
            groupHolder.indicatorIcon.setVisibility(View.GONE);
        } else {
            groupHolder.codeCountText.setVisibility(View.VISIBLE);
            groupHolder.indicatorIcon.setVisibility(View.VISIBLE);
        }

        // Fault mode, or any system with no codes, shows a status word instead of the red abnormal
        // marking.
        if ((MODE_FAULT == mode) || codeCount == 0) {
            // Starting colour, replaced by the scan-state colours below when sysInfo is present.
            int textColor = Color.argb(0xFF, 0x24, 0xA6, 0x42);
            if (GDApplication.isMagnetiProject()) {
            	textColor=context.getResources().getColor(R.color.textcolr_002c77);
            	diagnoseButton.setBackgroundColor(context. getResources().getColor(R.color.textcolr_002c77));
            	diagnoseButton.setTextColor(Color.WHITE);
            }
            groupHolder.statusText.setText(R.string.tv_status_normal);
            if (sysInfo != null) {
                groupHolder.statusText.setText(R.string.tv_status_normal);
                int scanStatus = sysInfo.getScanStatus();
                boolean isScanning = sysInfo.isScanning();
                // An in-progress scan wins over whatever scanStatus holds.
                if (isScanning) {
                    groupHolder.statusText.setText(R.string.tv_status_scanning);
                    textColor = context.getResources().getColor(R.color.yellow);
                } else {
                    // Unscanned systems show "--" in MM5 style and the not-scanned text otherwise,
                    // grey on light themes and white on dark themes.
                    if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_NOT_SCAN) {
                    	if(AppUtils.isMm5Style()){
                    		groupHolder.statusText.setText("--");
                    	}else{
                    		groupHolder.statusText.setText(R.string.tv_status_no_scanning);
                    	}
                        if (!AppUtils.isDarkTheme()) {
                            textColor = context.getResources().getColor(R.color.gray);
                        } else {
                            textColor = context.getResources().getColor(com.iwall.cybersdk.R.color.white);
                        }
                    } else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_NOT_EQUIP) {
                        groupHolder.statusText.setText(com.launch.core.R.string.tv_status_not_equipped);
                        textColor = AppUtils.isDarkTheme() ? context.getResources().getColor(com.iwall.cybersdk.R.color.white)
                                : context.getResources().getColor(com.iwall.cybersdk.R.color.black);
                        if (GDApplication.isMagnetiProject()) {
                        	textColor=AppUtils.isDarkTheme() ? context.getResources().getColor(com.iwall.cybersdk.R.color.white)
                        			: context.getResources().getColor(R.color.active_btn_disable_text);
                        	diagnoseButton.setBackgroundColor(context. getResources().getColor(R.color.active_btn_disable_text));
                        	diagnoseButton.setTextColor(Color.WHITE);
                        }
                    } else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_SCANNED_NO_CHECK_DTC) {
                        groupHolder.statusText.setText(R.string.tv_status_scanned);
                        if (!AppUtils.isDarkTheme()) {
                            textColor = context.getResources().getColor(com.iwall.cybersdk.R.color.black);

                        } else {
                            textColor = context.getResources().getColor(com.iwall.cybersdk.R.color.white);
                        }
                    } else if (scanStatus == BasicSysListTopSystemInfoBean.STATUS_FINISH_ABNORMAL) {
                        groupHolder.statusText.setText(context.getResources().getString(R.string.tv_status_abnormal));
                        textColor = context.getResources().getColor(R.color.red);
                    }

                }
            }
            // Under mm5Theme the name and status keep the layout's colours; only the count text is
            // tinted.
            if (!mm5Theme) {
                groupHolder.nameText.setTextColor(textColor);
                groupHolder.statusText.setTextColor(textColor);
            }
            groupHolder.codeCountText.setTextColor(textColor);
            // The count is hidden in this branch regardless of the visibility chosen above, so a
            // zero-code or fault-mode row never shows its count.
            groupHolder.codeCountText.setVisibility(View.GONE);
            groupHolder.statusText.setVisibility(View.VISIBLE);
            groupHolder.statusText.setPadding(5, 0, 0, 0);
        } else if (MODE_SYSTEM == mode) {
            // System mode with at least one code marks the row red with the abnormal status text.
            if (!mm5Theme) {
                groupHolder.nameText.setTextColor(context.getResources().getColor(R.color.red));
                groupHolder.statusText.setTextColor(context.getResources().getColor(R.color.red));
            }
            groupHolder.codeCountText.setTextColor(context.getResources().getColor(R.color.red));
            groupHolder.statusText.setText(context.getResources().getString(R.string.tv_status_abnormal));
            if (GDApplication.isMagnetiProject()) {
            	diagnoseButton.setBackgroundColor(context.getResources().getColor(R.color.red));
            	diagnoseButton.setTextColor(Color.WHITE);
            }
        }

        // Final arrow state: with no children the arrow becomes INVISIBLE, which overrides the
        // GONE set above for compact rows and keeps its space in the layout.
        if (getChildrenCount(groupPosition) < 1) {
            groupHolder.indicatorIcon.setVisibility(View.INVISIBLE);

        } else {
            // Dark themes use the white arrows; otherwise non-mm5 uses the plain arrows and mm5
            // uses the subtract/add icons from theme attributes.
            if (isExpanded) {
                groupHolder.indicatorIcon.setImageResource(AppUtils.isDarkTheme() ? R.drawable.arrow_up_white
                        : !mm5Theme ? R.drawable.arrow_top : AppUtils.getAttrResource(context, R.attr.mm5_add_icon_subtract));
            } else {
                groupHolder.indicatorIcon.setImageResource(AppUtils.isDarkTheme() ? R.drawable.arrow_down_white
                        : !mm5Theme ? R.drawable.arrow_bottom : AppUtils.getAttrResource(context, R.attr.mm5_add_icon_add));
            }
        }

        // Both halves of the selected group row are marked activated so state-list backgrounds
        // show the selection.
        groupHolder.leftArea.setActivated(selectedGroup == groupPosition);
        groupHolder.rightArea.setActivated(selectedGroup == groupPosition);
        // In system mode the host fragment's expandedGroups list is kept in step with each group's
        // expanded state as rows are drawn.
        if (isExpanded && SystemStatusCodeListAdapter.MODE_SYSTEM == mode) {
            if (systemFragment != null && !systemFragment.expandedGroups.contains(groupPosition)) {
                systemFragment.expandedGroups.add(groupPosition);
            }
        } else if (MODE_SYSTEM == mode) {
            if (systemFragment != null) {
                // indexOf finds where the group number is stored and remove(index) drops that
                // entry, so the stored value is removed rather than the entry at position
                // groupPosition.
                int index = systemFragment.expandedGroups.indexOf(groupPosition);
                if (-1 != index) {
                    systemFragment.expandedGroups.remove(index);
                }
            }
        }


        // The parts-search link needs the feature available, landscape orientation and system
        // mode.
        boolean showCaldevikButton = 	CaldevikUtil.isCaldevikAvailable(context) &&
                !AppUtils.isPortrait(context) &&
                mode == MODE_SYSTEM;

        // Outside smallLayout the name and the search link split the row about 67 to 33.
        if (!smallLayout) {
            groupHolder.nameText.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 66.99999f));
            groupHolder.fittingSearchText
                    .setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 33));
        }

        groupHolder.fittingSearchText
                .setVisibility(showCaldevikButton && !AppUtils.isPortrait(context) ? View.VISIBLE : View.GONE);
        groupHolder.fittingPortText
                .setVisibility(showCaldevikButton && AppUtils.isPortrait(context) ? View.VISIBLE : View.GONE);

        if (showCaldevikButton) {
            final String systemName1 = sysStatusBean.getSystemName();
            // Estimated saving for this system, looked up by system name.
            double save = CaldevikManager
                    .getInstance(context)
                    .getSaveMoney(systemName1);
            TextView fittingText = AppUtils.isPortrait(context) ? groupHolder.fittingPortText
                    : groupHolder.fittingSearchText;
            String moneyPrefix = String.format("<font color='#0f75e8'><u>%s</u></font>",
                    context.getString(R.string.caldevik_save_money_block_value));
            StringBuilder builder = new StringBuilder(moneyPrefix);

            // The saving line is appended only when showing is enabled and the amount is positive,
            // after an HTML line break.
            if (CaldevikUtil.isShowSaveMoney() && save > 0) {
                String saveMoneyDesc = "<font color='#d22630'><small>(%1$s)</small></font>";

                // Both ASCII and full-width commas are stripped from the formatted amount, so for
                // example "1,234.5" becomes "1234.5".
                saveMoneyDesc = String
                        .format(saveMoneyDesc,
                                context.getString(R.string.caldevik_save_money_common,
                                        save).replace(",", "").replace("，", ""));

                builder.append("<br>")
                        .append(saveMoneyDesc);
            }

            fittingText.setText(Html
                    .fromHtml(builder.toString()));
            fittingText.setActivated(selectedGroup == groupPosition);

            // Click order: debounce, unsupported check, save the VIN, require login, then build
            // and open the search URL for this system name.
            fittingText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Returns early whenever AppUtils.isFastClick(2000) reports true.
                    if (AppUtils.isFastClick(2000)) {
                        return;
                    }

                    if (notSupported) {
                        ToastUtils.show(context, R.string.not_support);
                        return;
                    }
                    // With no activity set the click does nothing.
                    if (activity != null) {
                        String fitVin = CaldevikManager.getInstance(activity)
                                .getFitVin();
                        // The VIN is saved before the login check, so it is stored even when the
                        // check fails and the click stops.
                        CaldevikUtil.saveVin(context, fitVin);
                        if (!LoginTools.checkLogin(activity, 3)) {
                            return;
                        }
                        String targetUrl = FittingVinLoader.buildUrl(activity,
                                CaldevikUtil.getChannel(), fitVin, systemName1);
                        FittingVinLoader.open(CaldevikUtil.getChannel(), targetUrl);
                    }
                }
            });
        }
        return convertView;

    }


    /**
     * Both holders are fields holding the holder of the row most recently bound; they are
     * meaningful only inside one getGroupView or getChildView call.
     */
    public GroupViewHolder groupHolder = null;
    public ChildViewHolder childHolder = null;

    /**
     * No null guard here, unlike getChildrenCount, so callers must stay below the count that
     * method reports.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return systemList.get(groupPosition).getSystemFaultCodeBean().get(childPosition);
    }

    /**
     * Returns 0 for every group while mDisableChilds is set, and 0 for a null or empty code list;
     * otherwise the list size.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (mDisableChilds == true) {
            return 0;
        }
        if (systemList.get(groupPosition).getSystemFaultCodeBean() == null) {
            return 0;
        } else if (systemList.get(groupPosition).getSystemFaultCodeBean().size() > 0) {
            return systemList.get(groupPosition).getSystemFaultCodeBean().size();

        } else {
            return 0;
        }

    }

    /**
     * Binds one fault code row: description text, status, repair, code-assist and library buttons,
     * search action, colours, selection highlight and the condition selector. All binding is
     * inside one try block, so an exception is only printed and the partly bound view is still
     * returned.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null || needRebind) {
            childHolder = new ChildViewHolder();
            int resId = mm5Theme ? R.layout.item_system_status_sub_mm5 : R.layout.item_system_status_sub;
            int multiId = mm5Theme ? R.layout.item_system_status_sub_multi_mm5 : R.layout.item_system_status_sub_multi;
            // smallLayout picks the multi-column child layouts; mm5Theme picks the mm5 variant of
            // either.
            convertView = inflater.inflate(smallLayout ? multiId : resId, null);
            childHolder.contentText = (TextView) convertView.findViewById(R.id.tv_syscontent);
            childHolder.statusText = (TextView) convertView.findViewById(R.id.tv_system_status);
            childHolder.spinnerText = (TextView) convertView.findViewById(R.id.tv_spinner_list);
            // Content and status text are italic on every build except PadxPro.
            if (!GDApplication.isPadxPro()) {
                childHolder.contentText
                        .setTypeface(childHolder.contentText.getTypeface(), Typeface.ITALIC);
                childHolder.statusText
                        .setTypeface(childHolder.statusText.getTypeface(), Typeface.ITALIC);
            }
            childHolder.codeAssistButton = (TextView) convertView.findViewById(R.id.btn_code_assist);
            childHolder.maximusFixButton = (TextView) convertView.findViewById(R.id.btn_maximus_fix);
            MaxFixLauncher.applyHdTitle(childHolder.maximusFixButton);
            childHolder.motorLibraryButton= (RelativeLayout) convertView.findViewById(R.id.btn_motor_library);
            childHolder.searchIcon = (ImageView) convertView.findViewById(R.id.iv_search);
            childHolder.faultLayout = (LinearLayout) convertView.findViewById(R.id.layout_fault);
            childHolder.conditionLayout = (LinearLayout) convertView.findViewById(R.id.view_condition);
            childHolder.repairIcon = convertView.findViewById(R.id.iv_repair);
            convertView.setTag(childHolder);
            if (mm5Theme) {
                childHolder.maximusFixButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                childHolder.codeAssistButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                childHolder.maximusFixButton.getPaint().setAntiAlias(true);
                childHolder.codeAssistButton.getPaint().setAntiAlias(true);
            }
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();

        }
        try {
            // The group's code list is re-read on every bind, so changes made to the bean show on
            // the next refresh.
            faultCodes = systemList.get(groupPosition).getSystemFaultCodeBean();

            if (faultCodes != null && faultCodes.size() > 0) {
                // The code title is the key for the highlight, code-assist and library lookups
                // below.
                final String idCode = faultCodes.get(childPosition).getTitle();

                // This local variable shadows the context field inside this block, which is why
                // this.context is used for resources; after the block the name refers to the field
                // again.
                String context = faultCodes.get(childPosition).getContext();
                // Example: title "P0300" with this marker text shows "P0300" followed by the
                // localized consult-handbook prompt.
                if ("CONSULT HANDBOOK".equals(context)) {
                    String prompt = this.context.getString(R.string.diagnose_consult_handbook);
                    String desc = idCode + " " + prompt;
                    childHolder.contentText.setText(desc);
                } else {
                    // Example: if the name map holds an entry for the code's text, the row shows
                    // the title plus the mapped name; an empty or missing entry falls back to the
                    // title plus the raw text.
                    if (dtcNameMap != null && dtcNameMap.getMap() != null) {
                        String name = (String) dtcNameMap.getMap().get(context);
                        if (!TextUtils.isEmpty(name)) {
                            String desc = idCode + " " + name;
                            childHolder.contentText.setText(desc);
                        } else {
                            String desc = idCode + " " + context;
                            childHolder.contentText.setText(desc);
                        }
                    } else {
                        String desc = idCode + " " + context;
                        childHolder.contentText.setText(desc);
                    }
                }

                String statusStr = faultCodes.get(childPosition).getStatus();
                childHolder.statusText.setText(" " + statusStr + " ");
                // The repair icon appears only for codes listed in highlightedIds; a null list
                // hides it for all codes.
                if (null != highlightedIds && highlightedIds.contains(idCode)) {
                    childHolder.repairIcon.setVisibility(View.VISIBLE);
                    childHolder.repairIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (notSupported) {
                                ToastUtils.show(SystemStatusCodeListAdapter.this.context, R.string.not_support);
                                return;
                            }
                            // The first non-null host fragment supplies the activity, cast to
                            // BaseActivity; with no host the click does nothing.
                            Fragment curFragment;
                            if (systemFragment != null) {
                                curFragment = systemFragment;
                            } else if (sysListFragment != null) {
                                curFragment = sysListFragment;
                            } else if (adasFragment != null) {
                                curFragment = adasFragment;
                            } else {
                                return;
                            }
                            RepairUtil.startMidaLixDiagnosis((BaseActivity) curFragment.getActivity(), idCode);
                        }
                    });
                } else {
                    childHolder.repairIcon.setVisibility(View.GONE);
                }
                // Code-assist requests pass type 0; systemFragment receives group and child
                // positions, the other hosts the system id and child position.
                if (CodeAssistRequest.getInstance(this.context).hasAssist(idCode)) {
                    childHolder.codeAssistButton.setVisibility(View.VISIBLE);
                    childHolder.codeAssistButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (notSupported) {
                                ToastUtils.show(SystemStatusCodeListAdapter.this.context, R.string.not_support);
                                return;
                            }
                            if (systemFragment != null) {
                                systemFragment.requestDtcHelp(groupPosition,childPosition,0);
                            } else if (sysListFragment != null) {
                                sysListFragment.requestDtcHelp(systemList.get(groupPosition).getSystemID(),childPosition,0);
                            } else if (adasFragment != null) {
                                adasFragment.openFaultDetail(systemList.get(groupPosition).getSystemID(),childPosition,0);
                            }
                        }
                    });
                } else {
                    childHolder.codeAssistButton.setVisibility(View.GONE);
                }
                // The library button uses the same routing with type 1.
                if(MotorActivator.getInstance(this.context).hasCode(idCode)) {
                	childHolder.motorLibraryButton.setVisibility(View.VISIBLE);
                	childHolder.motorLibraryButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 if (systemFragment != null) {
								 systemFragment.requestDtcHelp(groupPosition,childPosition,1);
		                        } else if (sysListFragment != null) {
		                        	sysListFragment.requestDtcHelp(systemList.get(groupPosition).getSystemID(),childPosition,1);
		                        } else if (adasFragment != null) {
		                        	adasFragment.openFaultDetail(systemList.get(groupPosition).getSystemID(),childPosition,1);
		                        }
						}
					});
                } else {
                    childHolder.motorLibraryButton.setVisibility(View.GONE);
                }

            }

            // Database mode swaps the search icon image; outside it the red or alternate search
            // icon is chosen, else the layout's default image stays.
            if (FeatureSwitch.isDatabaseMode()) {
                if (GDApplication.isMaxlite()) {
                    childHolder.searchIcon.setImageResource(R.drawable.database_maxlite);
                } else {
                    childHolder.searchIcon.setImageResource(whiteTheme ? R.drawable.database_black : R.drawable.database);
                }
            } else {
                if (AppUtils.useRedSearchIcon(context)) {
                    childHolder.searchIcon.setImageResource(R.drawable.search_red);
                } else {
                    if (AppUtils.useSearchIcon2(convertView.getContext())) {
                        childHolder.searchIcon.setImageResource(R.drawable.search2);
                    }
                }
            }
            // When search is enabled, mm5Theme replaces the search icon with the fix button; both
            // select this code through applySelection.
            if (FeatureSwitch.isSearchEnabled(compactMode)) {
                if (mm5Theme) {
                    childHolder.searchIcon.setVisibility(View.GONE);
                    childHolder.maximusFixButton.setVisibility(View.VISIBLE);
                    childHolder.maximusFixButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            applySelection(groupPosition, childPosition);
                        }
                    });
                } else {
                    childHolder.searchIcon.setVisibility(View.VISIBLE);
                    childHolder.searchIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (notSupported) {
                                ToastUtils.show(context, R.string.not_support);
                                return;
                            }
                            applySelection(groupPosition, childPosition);
                        }
                    });
                }
            } else {
                childHolder.searchIcon.setVisibility(View.GONE);
            }

            // Outside mm5Theme, system mode colours codes red (white on the new theme) and fault
            // mode blue.
            if (!mm5Theme) {
                if (MODE_SYSTEM == mode) {
                    int color = context.getResources().getColor(R.color.red);
                    if (GDApplication.isUseNewTheme()) {
                        color = Color.WHITE;
                    }
                    childHolder.statusText.setTextColor(color);
                    childHolder.contentText.setTextColor(color);
                } else if (MODE_FAULT == mode) {// 如果是故障码模式，则文字为蓝色。
                    childHolder.statusText.setTextColor(context.getResources().getColor(R.color.text_blue));
                    childHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_blue));

                }
            }
            // Three background cases for the selected row: khaki on the old theme, the alternate
            // khaki on the new theme outside PadxPro, and a drawable on PadxPro; unselected rows
            // use matching non-highlight backgrounds.
            if (selectedGroup == groupPosition && selectedChild == childPosition) {// 设置选中高亮条

                convertView.setActivated(true);
                if (!GDApplication.isUseNewTheme()) {
                    childHolder.faultLayout.setBackgroundColor(context.getResources().getColor(R.color.khaki));
                } else if (!GDApplication.isPadxPro()) {
                    childHolder.faultLayout.setBackgroundColor(context.getResources().getColor(R.color.khaki_matco));
                } else {
                    childHolder.faultLayout.setBackground(
                            context.getResources().getDrawable(R.drawable.system_status_dtc_bg_press));
                }

            } else {
                convertView.setActivated(false);
                if (!GDApplication.isUseNewTheme()) {
                    childHolder.faultLayout.setBackgroundColor(context.getResources()
                            .getColor(mm5Theme ? R.color.grey_100 : R.color.diagnose_sub_item_background));
                } else if (!GDApplication.isPadxPro()) {
                    childHolder.faultLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    childHolder.faultLayout.setBackground(
                            context.getResources().getDrawable(R.drawable.system_status_dtc_bg));
                }
            }

            // 故障码带条件的，增加选择控件
            childHolder.spinnerText.setTag(new int[]{groupPosition, childPosition});
            // The tag set just above lets onClick find this code again from the view alone.
            final BasicFaultCodeBean item = faultCodes.get(childPosition);
            // The selector is shown only for conditional codes with at least one condition, so
            // bindCondition never sees an empty list.
            if ((item instanceof BasicConditionFaultCodeBean)
                    && (((BasicConditionFaultCodeBean) item).getArrCondition().size() > 0)) {
                childHolder.conditionLayout.setVisibility(View.VISIBLE);
                bindCondition((BasicConditionFaultCodeBean) item, childHolder.spinnerText,
                        ((BasicConditionFaultCodeBean) item).getArrCondition());
            } else {
                childHolder.conditionLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        return convertView;
    }

    /**
     * With exactly one condition the text is static, with no arrow and no click listener; with
     * more, a down arrow is drawn and the adapter's onClick opens the picker. The text comes from
     * item.getArrCondition(), the same list getChildView passes as arrCondition.
     */
    public final void bindCondition(BasicConditionFaultCodeBean item, TextView view,
                               ArrayList<String> arrCondition) {
        if (arrCondition.size() == 1) {
            view.setCompoundDrawables(null, null, null, null);
            view.setOnClickListener(null);
            view.setText(item.getArrCondition().get(0));
        } else {
            Drawable drawRight = context.getResources().getDrawable(R.drawable.matco_arrow_down);// 给下拉箭头定义大小
            // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
            // applied first.
            drawRight.setBounds(0, 0, drawRight.getMinimumWidth(), drawRight.getMinimumHeight());
            view.setCompoundDrawables(null, null, drawRight, null);// 设置图片

            view.setOnClickListener(this);

            // getCurrConditionSn must be a valid index into the condition list.
            view.setText(item.getArrCondition().get(item.getCurrConditionSn()));
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return systemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return systemList.size();
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Copies the current selection into the shared array on each call, so an earlier returned
     * reference also sees the new values.
     */
    public int[] getSelectedPosition() {
        selectedPosition[0] = selectedGroup;
        selectedPosition[1] = selectedChild;
        return selectedPosition;
    }

    /**
     * Holds the views of one group row, stored as its tag so reused rows skip findViewById.
     */
    public class GroupViewHolder {
        public TextView nameText;
        public ImageView adasIcon;
        public ImageView specialIcon;
        public CheckBox selectCheckBox;
        public TextView codeCountText;
        public TextView statusText;
        public ImageView indicatorIcon;
        public TextView fittingSearchText;// 配件搜索按钮
        public TextView fittingPortText;// 配件搜索按钮（另一布局）
        public LinearLayout leftArea;
        public LinearLayout rightArea;

        public LinearLayout rightEnd;
    }

    /**
     * Holds the views of one fault code row, stored as its tag at inflation.
     */
    public class ChildViewHolder {
        public TextView contentText;
        public TextView statusText;
        public ImageView searchIcon;
        public ImageView repairIcon;
        public TextView codeAssistButton;
        public RelativeLayout motorLibraryButton;

        public TextView maximusFixButton;
        public LinearLayout faultLayout;// 当需要设置背景图片时更改。
        public LinearLayout conditionLayout;
        public TextView spinnerText;


    }

    /**
     * Records the selection and notifies the host fragment but does not redraw; setSelection does
     * the opposite. systemFragment gets positions, sysListFragment the system id and child index,
     * and the ADAS fragment only refreshes its buttons.
     */
    public final void applySelection(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        if (systemFragment != null) {
            systemFragment.selectFaultCode(groupPosition,childPosition);
        } else if (sysListFragment != null) {
            sysListFragment.selectFaultCode(systemList.get(groupPosition).getSystemID(),selectedChild);
        } else if (adasFragment != null) {
            adasFragment.refreshBottomButtons();
        }
    }

    /**
     * Redraws with the new selection without notifying any host fragment.
     */
    public void setSelection(int groupPosition, int childPosition) {
        selectedGroup = groupPosition;
        selectedChild = childPosition;

        notifyDataSetChanged();
    }

    /**
     * Under this theme the database-mode search icon uses the black image.
     */
    public boolean whiteTheme = false;

    /**
     * Shared listener for condition selectors; views with other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.tv_spinner_list:
                // The tag is the int pair {group, child} set in getChildView; the bean is looked
                // up again at click time and cast to the conditional type.
                int[] tag = (int[]) v.getTag();
                TextView view = (TextView) v;
                showConditionPopup(view, (BasicConditionFaultCodeBean) systemList.get(tag[0]).getSystemFaultCodeBean().get(tag[1]));
                break;

            default:
                break;
        }
    }

    /**
     * Opens a picker as wide as the tapped view; choosing an option updates the bean and redraws.
     */
    public final void showConditionPopup(final TextView view, final BasicConditionFaultCodeBean bean) {
        conditionPopup = new OptionPopup(context);
        conditionPopup.setWidth(view.getWidth());
        conditionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
                // The chosen index is stored first so bindCondition shows it on the next redraw.
                bean.setCurrConditionSn(position);
                view.setText(bean.getArrCondition().get(position));
                // Example: picking index 2 copies code values only if getArrDTC holds at least 3
                // entries; otherwise the code's title and status stay as before.
                if (bean.getArrDTC() != null && bean.getArrDTC().size() > position) {
                    bean.CopyDTCValue((BasicFaultCodeBean) bean.getArrDTC().get(position));
                }
                // Redrawing picks up the copied code values and the new condition text.
                notifyDataSetChanged();
            }
        });
        conditionPopup.show(view, bean.getArrCondition(), 0);
    }

    /**
     * Code titles that get the repair icon; null means none.
     */
    public List<String> highlightedIds;
    /**
     * 宽度比例小于67时使用多列布局
     */
    public boolean smallLayout = false;
    /**
     * Stored by setLayoutSize but only compared against 67 there.
     */
    public int _nModel = 100;

    /**
     * 设置布局尺寸，并激活重新绑定(rebind)
     *
     * @param isFilter 是否过滤模式
     * @param nModel   布局比例，小于67时使用多列布局
     */
    public void setLayoutSize(boolean isFilter, int nModel) {
        // needRebind is never cleared in this class, so once set every later bind inflates a fresh
        // row.
        needRebind = true;
        this.filterEnabled = isFilter;
        _nModel = nModel;
        // Example: nModel 50 makes smallLayout true and switches group and child rows to the multi
        // layouts; 67 or more keeps the single layouts.
        smallLayout = (nModel < 67);

        notifyDataSetChanged();
    }

    public boolean needRebind = false;
    public boolean selectable = false;
    public boolean filterEnabled = false;

    /**
     * Does not redraw; the checkbox appears on the next bind.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Redraws so repair icons match the new list.
     */
    public void setHighlightedIds(List<String> ids) {

        highlightedIds = ids;
        notifyDataSetChanged();
    }

    public void setAdasFragment(AdasSysListTopViewFragment adasFragment) {
        this.adasFragment = adasFragment;
    }

    public void setSysListFragment(SysListTopViewFragment sysListFragment) {
        this.sysListFragment = sysListFragment;
    }

    public void setSystemFragment(SystemStatusCodeFragment systemFragment) {
        this.systemFragment = systemFragment;
    }

    /**
     * Takes effect on the next child bind, since no redraw is triggered.
     */
    public void setDtcNameMap(DtcNameMap dtcNameMap) {
        this.dtcNameMap = dtcNameMap;
    }

    /**
     * Stores the list as given, without filtering, and redraws.
     */
    public void setSystemList(List<BasicSystemStatusBean> systemList) {
        this.systemList = systemList;
        notifyDataSetChanged();
    }

    public boolean mm5Theme = false;
    public DtcNameMap dtcNameMap;
    public TextView diagnoseButton;

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * 收到配件数据刷新广播后刷新列表
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        // Any broadcast with the parts-refresh action redraws all rows so the saving amounts are
        // read again.
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            Log.e("lx", "SystemStatusCodeListAdapter---BroadcastReceiver");
            notifyDataSetChanged();
        }
    };


}
