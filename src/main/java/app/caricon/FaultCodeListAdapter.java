/*
 * Binds a list of fault code beans to list rows, each with a title, description, status and a
 * strip of action buttons. getView inflates one of several layouts chosen by build and layout
 * flags and caches its views in a ViewHolder. Per row it then decides, from global flags, the
 * attached FaultCodeFragment and the bean, which buttons are shown or enabled; most clicks go back
 * to the fragment's onItemButtonClick with the row position. The constructor registers a broadcast
 * receiver and may start a repair guide lookup, and both lead to later redraws.
 */
package app.caricon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.google.android.flexbox.FlexboxLayout;

import app.core.common.prefs.PreferenceHelper;
import app.core.base.util.lang.LanguageUtil;
import app.config.FeatureSwitch;
import app.caldevik.CaldevikManager;
import app.caldevik.CaldevikUtil;
import app.common.pro.feature.beimai.FittingsConfig;
import app.common.pro.feature.diagnose.widget.TextViewDecorator;
import app.common.pro.feature.repair.database.RepairDataService;
import app.common.pro.feature.repair.techdata.ExtraFeatureChecker;
import account.login.LoginHelper;
import crypto.util.CodeAssistRequest;
import app.adas.model.DtcNameMap;
import app.chery.report.FileUtils;
import app.midalix.ui.RepairUtil;
import app.motor.activation.MotorActivator;
import app.common.pro.module.search.GoogleSearchHelper;
import app.common.pro.module.style.HdTitleHelper;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.OptionPopup;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.diagnose.session.DiagnoseSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//故障码列表适配器

public class FaultCodeListAdapter extends BaseAdapter {

    public boolean hasExtraFlag = false;

    /**
     * Vehicle series id from setSeriesId; hasHelpContent enables help on every row for the ids
     * 730, 740 and 760. The empty default lets those equals checks run before setSeriesId is
     * called.
     */
    public String seriesId = "";

    public long[] timestamps = new long[2];

    public LayoutInflater inflater;
    /**
     * Rows in display order; getCount counts a null list as empty, and setFaultCodes swaps in a
     * new list and redraws.
     */
    public ArrayList<BasicFaultCodeBean> faultCodes;
    public Context context;
    public FaultCodeFragment fragment;
    /**
     * Holds the ISO/SAE popup most recently opened from any row; each click replaces it, so
     * dismissPopups can close only the latest one.
     */
    public OptionPopup isoPopup;
    /**
     * Condition popups keyed by their spinner; ConditionClickListener clears the map before adding
     * its new popup, so it holds at most one entry.
     */
    public Map<TextView, OptionPopup> popupMap = new HashMap<TextView, OptionPopup>();
    /**
     * ISO popup labels filled by initChangeLabels: index 0 is the SAE label and index 1 the ISO
     * label, which is the index the popup's item handler tests.
     */
    public List<String> changeLabels = new ArrayList<String>();
    public String sourceTag;
    /**
     * Optional lookup from a row's description text to a fuller name; getView shows the mapped
     * value only when it is non-empty.
     */
    public DtcNameMap codeNameMap;
    /**
     * Titles that have a repair guide, filled by the RepairUtil callback from the constructor;
     * while null or empty, getView leaves the guide link untouched.
     */
    public List<String> guideTitles;

    /**
     * Enables the about-search button and, together with CaldevikUtil availability and the
     * fragment's bottom-button flag, is one way the fittings search button can be shown.
     */
    public boolean searchEnabled = false;

    public void setSearchEnabled(boolean enabled) {
        this.searchEnabled = enabled;
    }

    public void setCodeNameMap(DtcNameMap codeNameMap) {
        this.codeNameMap = codeNameMap;
    }

    /**
     * The guide lookup sends all row titles joined into one request; on success it stores the
     * titles that have guides and redraws every row, and on failure guideTitles stays null so no
     * row changes its guide link.
     */
    public FaultCodeListAdapter(ArrayList<BasicFaultCodeBean> faultCodes, Context context, String sourceTag) {
        this.inflater = LayoutInflater.from(context);
        this.faultCodes = faultCodes;
        this.context = context;
        this.sourceTag = sourceTag;
        initChangeLabels();
        // refreshReceiver is a field initializer, so it already exists when the constructor body
        // registers it here.
        context.registerReceiver(refreshReceiver, new IntentFilter("CaldevikDataRefresh"));
        if (RepairUtil.isMidaLixEnabled(context)) {
            RepairUtil.fetchRepairGuide(context, RepairUtil.joinFaultTitles(faultCodes), new RepairUtil.RepairListener() {
                @Override
                public void onSuccess(String json, List<String> hasGuideList) {
                    guideTitles = hasGuideList;
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    /**
     * These static accessors let the listener classes in this package and the anonymous handlers
     * reach the adapter's fields; getFragment returns null until setFragment is called, which is
     * why every click handler checks it.
     */
    public static FaultCodeFragment getFragment(FaultCodeListAdapter adapter) {
        return adapter.fragment;
    }

    public static Context getContext(FaultCodeListAdapter adapter) {
        return adapter.context;
    }

    public static Map<TextView, OptionPopup> getPopupMap(FaultCodeListAdapter adapter) {
        return adapter.popupMap;
    }

    /**
     * Called by ExpandClickListener to show a row's full description.
     */
    public static void showDialogFor(FaultCodeListAdapter adapter, String content) {
        adapter.showHtmlDialog(content);
    }

    @Override
    public int getCount() {
        return faultCodes != null ? faultCodes.size() : 0;
    }

    /**
     * Returns the position itself, not the bean; code that needs the bean has to index faultCodes.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final BasicFaultCodeBean faultCode = faultCodes.get(position);

        // Inflation and view lookup run only for a fresh row; a recycled row reuses the ViewHolder
        // from its tag, so anything set only in this block, such as the label texts and underline
        // flags, stays with the view through later binds.
        if (view == null) {
            // Layout order is mm5 first, then the alternate layout or build, then the custom
            // brand, then the default; most views looked up below are used without a null check,
            // so those ids have to exist in each layout.
            if (AppUtils.isMm5Layout()) {
                view = inflater.inflate(R.layout.item_list_faultcode_mm5, null);
            } else if (AppUtils.isAlternateLayout(context) || GDApplication.isAlternateBuild()) {
                view = inflater.inflate(R.layout.item_list_faultcode_matco, null);
            } else if (GDApplication.isCustomBrand()) {
                view = inflater.inflate(R.layout.item_list_faultcode_ourauto, null);
            } else {
                view = inflater.inflate(R.layout.item_list_faultcode, null);
            }
            ViewHolder holder = new ViewHolder();
            holder.codeAssistView = (TextView) view.findViewById(R.id.btn_code_assist);
            holder.motorLibraryView = (View) view.findViewById(R.id.btn_motor_library);
            holder.stripeView = view.findViewById(R.id.state_layout);
            holder.databaseView = (TextView) view.findViewById(R.id.database);
            holder.titleView = (TextView) view.findViewById(androidx.work.R.id.title);
            holder.contentView = (TextView) view.findViewById(R.id.value);
            holder.statusView = (TextView) view.findViewById(R.id.statue);
            holder.fittingsSearchView = (TextView) view.findViewById(R.id.accessary_search);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cbox_item);
            holder.checkboxLayout = (RelativeLayout) view.findViewById(R.id.rl_cbox_item);
            // The login label takes precedence over the Caldevik label.
            if (LoginHelper.isEnabled()) {
                holder.fittingsSearchView.setText(R.string.homepage_fittings);
            } else if (CaldevikUtil.isCaldevikAvailable(context)) {
                holder.fittingsSearchView.setText(R.string.homepage_smalleco_fittings_search);
            }
            holder.freezeView = (TextView) view.findViewById(R.id.btn_freeze);
            holder.dsView = (TextView) view.findViewById(R.id.btn_ds);
            holder.helpView = (TextView) view.findViewById(R.id.btn_help);
            // Same embedded-mode condition that hasHelpContent uses to turn help on for titles
            // without commas.
            if (FileUtils.isEmbeddedMode(context) && FileUtils.embeddedFlag)
                holder.helpView.setText(com.launch.core.R.string.ai_diag);
            holder.aboutSearchView = (TextView) view.findViewById(R.id.about_search);
            holder.dtcHelpView = (TextView) view.findViewById(R.id.btn_dtc_help);
            holder.repairGuideView = (TextView) view.findViewById(R.id.btn_repair_guide);
            holder.saveMoneyView = (TextView) view.findViewById(R.id.tv_fittingsearch);
            holder.externalDatabaseView = (TextView) view.findViewById(R.id.tv_matco_database);
            HdTitleHelper.applyHdTitle(holder.externalDatabaseView);
            holder.repairGuideLinkView = (View) view.findViewById(R.id.repair_guide);
            holder.isoChangeView = (View) view.findViewById(R.id.im_chage);
            holder.openView = (RelativeLayout) view.findViewById(R.id.im_open);
            holder.buttonLayout = (ViewGroup) view.findViewById(R.id.button_layout);
            holder.conditionLayout = (LinearLayout) view.findViewById(R.id.ll_contion);
            holder.conditionSpinner = (TextView) view.findViewById(R.id.contion_spinner);
            holder.techDataView = (TextView) view.findViewById(R.id.tech_data);

            // In the mm5 layout the action buttons look like underlined links; setFlags replaces
            // the whole paint flag set, which is why anti-aliasing is switched back on after it.
            if (AppUtils.isMm5Layout()) {
                holder.fittingsSearchView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.freezeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.dsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.codeAssistView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.externalDatabaseView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.helpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.dtcHelpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.aboutSearchView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.repairGuideView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                holder.fittingsSearchView.getPaint().setAntiAlias(true);
                holder.freezeView.getPaint().setAntiAlias(true);
                holder.dsView.getPaint().setAntiAlias(true);
                holder.codeAssistView.getPaint().setAntiAlias(true);
                holder.externalDatabaseView.getPaint().setAntiAlias(true);
                holder.helpView.getPaint().setAntiAlias(true);
                holder.dtcHelpView.getPaint().setAntiAlias(true);
                holder.aboutSearchView.getPaint().setAntiAlias(true);
                holder.repairGuideView.getPaint().setAntiAlias(true);
            }

            view.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        // Selection checkboxes appear only while the fragment's auto-update mode is on and the
        // no-DTC state is off.
        if (FaultCodeFragment.enableAutoUpdate && !DiagnoseConstants.IS_SET_NO_DTC) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkboxLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.GONE);
        }
        // The tick is reapplied from the bean on every bind, so a recycled row shows its current
        // bean's state; clicks only report to the fragment.
        holder.checkBox.setChecked(faultCode.isChoiced());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragment(FaultCodeListAdapter.this) != null)
                    getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
            }
        });

        LanguageUtil.check();

        // If Caldevik is available and the first two checks are false, this dereferences fragment.
        // setFragment must be called before rows are drawn.
        Boolean showSearch = (FittingsConfig.isSearchEnabled() || LoginHelper.isEnabled() || (CaldevikUtil.isCaldevikAvailable(context) && fragment.getBottomButtonsEnabled() && searchEnabled));
        // Search is dropped when the no-DTC flag is set, and the is_provides_search preference
        // (default true) can turn it off whatever the other flags say; for example FittingsConfig
        // enabled with that preference false still gives showSearch false.
        Boolean showSearchFlag = !DiagnoseConstants.IS_SET_NO_DTC;
        showSearch = showSearch && showSearchFlag;
        boolean closeItem = !PreferenceHelper.getInstance(context).getBoolean("is_provides_search", true);
        if (closeItem) {
            showSearch = false;
        }

        final int fPosition = position;
        // The database button shows only when RepairDataService is available and the no-DTC flag
        // is off; the fix edition swaps its label, and clicks forward the row position to the
        // fragment.
        if (RepairDataService.isAvailable(context) && !DiagnoseConstants.IS_SET_NO_DTC) {
            holder.databaseView.setVisibility(View.VISIBLE);
            if (RepairDataService.isFixEdition()) {
                holder.databaseView.setText(R.string.x431_fix);
            }
            holder.databaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, fPosition);
                }
            });
        } else {
            if (holder.databaseView != null)
                holder.databaseView.setVisibility(View.GONE);

        }

        if (ExtraFeatureChecker.isTechDataAvailable(context) && !DiagnoseConstants.IS_SET_NO_DTC) {
            holder.techDataView.setVisibility(View.VISIBLE);
            holder.techDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, fPosition);
                }
            });
        } else {
            if (holder.techDataView != null)
                holder.techDataView.setVisibility(View.GONE);

        }

        // A click first sends a CaldevikUtil event with the raw title, then forwards to the
        // fragment; when hidden the button is also disabled.
        if (showSearch) {
            holder.fittingsSearchView.setVisibility(View.VISIBLE);
            holder.fittingsSearchView.setEnabled(true);
            holder.fittingsSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CaldevikUtil.sendEvent(getContext(FaultCodeListAdapter.this), faultCode.getTitle());
                    if (getFragment(FaultCodeListAdapter.this) != null)

                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, fPosition);
                }
            });
        } else {
            holder.fittingsSearchView.setEnabled(false);
            holder.fittingsSearchView.setVisibility(View.GONE);
        }

        // Only the enabled state is set here; its visibility is decided further down from
        // FeatureSwitch and AppUtils.isSearchGated.
        if (searchEnabled && !DiagnoseConstants.IS_SET_NO_DTC) {
            holder.aboutSearchView.setEnabled(true);
            holder.aboutSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String serialNo = PreferenceHelper.getInstance(getContext(FaultCodeListAdapter.this)).getString("serialNo");
                    StatService.onEvent(getContext(FaultCodeListAdapter.this), "about_search", faultCode.getTitle().trim() + "-" + serialNo);
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, fPosition);
                }
            });
        } else {
            holder.aboutSearchView.setEnabled(false);
        }

        // Because && binds tighter than ||, the freeze button qualifies either when the fragment
        // has bottom buttons on and supports freeze frames, or whenever the bean itself reports
        // freeze data. Where it does not apply, the mm5 layout hides it while other layouts leave
        // it visible but disabled.
        if (fragment != null && fragment.getBottomButtonsEnabled() && fragment.supportsFreezeFrame() || faultCode.hasFreeze()) {
            if (!DiagnoseConstants.isStudyDiag) {
                if (AppUtils.isMm5Layout()) {
                    holder.freezeView.setVisibility(View.VISIBLE);
                }
                holder.freezeView.setEnabled(fragment.isFreezeFrameEnabled(position));
                holder.freezeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String serialNo = PreferenceHelper.getInstance(getContext(FaultCodeListAdapter.this)).getString("serialNo");
                        StatService.onEvent(getContext(FaultCodeListAdapter.this), "Freeze_frame", faultCode.getTitle().trim() + "-" + serialNo);
                        if (getFragment(FaultCodeListAdapter.this) != null)
                            getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                    }
                });
            } else {
                if (AppUtils.isMm5Layout()) {
                    holder.freezeView.setVisibility(View.GONE);
                } else {
                    holder.freezeView.setEnabled(false);
                }
            }

        } else {
            if (AppUtils.isMm5Layout()) {
                holder.freezeView.setVisibility(View.GONE);
            } else {
                holder.freezeView.setEnabled(false);
            }
        }

        // Unlike the freeze button, the data stream button is hidden in every layout when
        // unavailable; when shown, the fragment decides per position whether it is enabled.
        if (fragment != null && fragment.getBottomButtonsEnabled() && fragment.supportsDataStream() && !DiagnoseConstants.isStudyDiag) {
            holder.dsView.setVisibility(View.VISIBLE);
            holder.dsView.setEnabled(fragment.isDataStreamEnabled(position));
            holder.dsView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        } else {
            holder.dsView.setVisibility(View.GONE);
        }
        // Runs after the freeze and data stream rules, so single mode hides both buttons whatever
        // those rules decided.
        if (DiagnoseSession.getInstance().isSingleMode()) {
            holder.freezeView.setVisibility(View.GONE);
            holder.dsView.setVisibility(View.GONE);
        }

        // The repair guide button follows the same pattern: shown only with fragment support and
        // outside study mode, enabled per position by the fragment.
        if (fragment != null && fragment.getBottomButtonsEnabled() && fragment.supportsRepairGuide() && !DiagnoseConstants.isStudyDiag) {
            holder.repairGuideView.setVisibility(View.VISIBLE);
            holder.repairGuideView.setEnabled(fragment.isRepairGuideEnabled(position));
            holder.repairGuideView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        } else {
            holder.repairGuideView.setVisibility(View.GONE);
        }

        if (DiagnoseSession.getInstance().isSingleMode()) {
            holder.freezeView.setVisibility(View.GONE);
            holder.dsView.setVisibility(View.GONE);
        }

        // Offered only for beans that can switch between SAE and ISO codes. In custom brand and
        // mm5 layouts the icon is replaced, which needs the view to be a RelativeLayout whose
        // first child is an ImageView.
        if (fragment != null && fragment.getBottomButtonsEnabled() && faultCode.isCanChangeISO() && !DiagnoseConstants.isStudyDiag) {
            if (GDApplication.isCustomBrand() || AppUtils.isMm5Layout()) {
                ImageView iv = ((ImageView) ((RelativeLayout) holder.isoChangeView).getChildAt(0));
                iv.setImageResource(R.drawable.dtc_iso_change);
            }
            holder.isoChangeView.setVisibility(View.VISIBLE);
            final View isoView = holder.isoChangeView;
            holder.isoChangeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A new popup is built on every click and kept in isoPopup so dismissPopups
                    // can close it.
                    isoPopup = new OptionPopup(getContext(FaultCodeListAdapter.this));
                    isoPopup.setOutsideTouchable(true);
                    isoPopup.setWidth((int) NetworkUtils.dpToPx(150, getContext(FaultCodeListAdapter.this)));
                    isoPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                            // Index 1 is the ISO label from changeLabels, so it turns ISO display
                            // on for this bean and index 0 turns it off; the redraw then reruns
                            // the title and content choice further down.
                            if (index == 1) {
                                faultCode.setShowISO(true);
                            } else {
                                faultCode.setShowISO(false);
                            }
                            notifyDataSetChanged();

                        }
                    });
                    isoPopup.showDropDown(isoView, changeLabels, 0);


                }
            });
        } else {
            holder.isoChangeView.setVisibility(View.GONE);
        }

        // Help stays visible on every row; only its enabled state follows hasHelpContent.
        if (hasHelpContent(position)) {
            holder.helpView.setEnabled(true);
            holder.helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String serialNo = PreferenceHelper.getInstance(getContext(FaultCodeListAdapter.this)).getString("serialNo");
                    StatService.onEvent(getContext(FaultCodeListAdapter.this), "help", faultCode.getTitle().trim() + "-" + serialNo);
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        } else {
            holder.helpView.setEnabled(false);
        }

        // The lookup key is the trimmed title, the same form sent to the click statistics.
        if (CodeAssistRequest.getInstance(context).hasAssist(faultCode.getTitle().trim())) {
            holder.codeAssistView.setVisibility(View.VISIBLE);
            holder.codeAssistView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        } else {
            holder.codeAssistView.setVisibility(View.GONE);
        }

        if (MotorActivator.getInstance(context).canActivate(faultCode.getTitle().trim())) {
            holder.motorLibraryView.setVisibility(View.VISIBLE);
            holder.motorLibraryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        } else {
            // HD layouts mark the unused motor library slot INVISIBLE, which keeps its space in
            // the row, while other layouts use GONE and collapse it.
            holder.motorLibraryView.setVisibility(GDApplication.isHdLayout() ? View.INVISIBLE : View.GONE);
        }

        // The condition spinner appears only for condition beans with two or more choices and
        // shows the label at getCurrConditionSn, so that index has to fall inside getArrCondition.
        // A new listener is attached on every bind, tying the recycled spinner to the current
        // bean.
        if (faultCode instanceof BasicConditionFaultCodeBean) {
            final BasicConditionFaultCodeBean conditionItem = (BasicConditionFaultCodeBean) faultCode;
            if (conditionItem.getArrCondition().size() > 1) {
                holder.conditionLayout.setVisibility(View.VISIBLE);
                final TextView spinner = holder.conditionSpinner;
                spinner.setText(conditionItem.getArrCondition().get(conditionItem.getCurrConditionSn()));
                spinner.setOnClickListener(new ConditionClickListener(this, spinner, faultCode));

            } else {
                holder.conditionLayout.setVisibility(View.GONE);
            }

        } else {
            holder.conditionLayout.setVisibility(View.GONE);
        }

        holder.itemId = faultCode.getId();
        // With ISO display on the title is the ISO form; otherwise the plain title, trimmed.
        if (faultCode.isShowISO()) {
            holder.titleView.setText(faultCode.getTitleISO());
        } else {
            holder.titleView.setText(faultCode.getTitle().trim());
        }
        // Even with ISO display on, the plain description is kept when the ISO text is empty.
        String content = faultCode.getContext();
        if (faultCode.isShowISO()) {
            if (!TextUtils.isEmpty(faultCode.getContextISO()))
                content = faultCode.getContextISO();
        }

        // A 1-based index prefix, shown only when AppUtils.showsItemIndex is true; position 4
        // gives "[5]".
        String indexText = "";
        if (AppUtils.showsItemIndex(context)) {
            indexText = "[" + (position + 1) + "]";
        }
        // The literal CONSULT HANDBOOK and its localized text both become the localized text;
        // other text is replaced by a non-empty codeNameMap entry when one exists. For example,
        // content "X" with X mapped to "Full" at position 0 with indexes on gives "[1]Full".
        if (content.equals("CONSULT HANDBOOK") || content.equals(context.getString(R.string.diagnose_consult_handbook))) {
            content = indexText + context.getString(R.string.diagnose_consult_handbook);
        } else {
            if (codeNameMap != null && codeNameMap.getMap() != null) {
                String fullName = codeNameMap.getMap().get(content);
                if (!TextUtils.isEmpty(fullName)) {
                    content = indexText + fullName;
                } else {
                    content = indexText + content;
                }
            } else {
                content = indexText + content;
            }
        }
        holder.contentView.setText(content);
        // Posted so the line count is read after the TextView has laid out this text; the runnable
        // then toggles the expand control and resizes the button strip.
        holder.contentView.post(new LineCountCheckRunnable(this, holder, content, position, holder));

        // In read-only or review mode with bottom buttons off, the link buttons are disabled after
        // their normal setup; their visibility is left as set above.
        if ((MainActivity.isReadOnlyMode() || MainActivity.isReviewMode()) && !fragment.getBottomButtonsEnabled()) {
            holder.fittingsSearchView.setEnabled(false);
            holder.freezeView.setEnabled(false);
            holder.dsView.setEnabled(false);
            holder.aboutSearchView.setEnabled(false);
            if (holder.externalDatabaseView != null) holder.externalDatabaseView.setEnabled(false);
            holder.helpView.setEnabled(false);
            holder.dtcHelpView.setEnabled(false);
        }
        String status = faultCode.getStatus();
        if (!StringUtils.isEmpty(status)) {
            holder.statusView.setText(status);
        }

        if (GDApplication.isAlternateBuild()) {
            holder.contentView.setTextColor(context.getResources().getColor(com.iwall.cybersdk.R.color.black));
        }

        // Rows cycle blue, green and red by position modulo 3, so position 4 gives 1, green. The
        // alternate layout hides help and gets no stripe, and the alternate build keeps its
        // layout's own colours.
        if (AppUtils.isAlternateLayout(context)) {
            holder.helpView.setVisibility(View.GONE);
        } else if (!GDApplication.isAlternateBuild()) {
            switch (position % 3) {
                case 0:
                    holder.stripeView.setBackgroundResource(R.drawable.shape_faultcode_item_left_blue);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.center_blue));
                    break;
                case 1:
                    holder.stripeView.setBackgroundResource(R.drawable.shape_faultcode_item_left_green);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.center_green));
                    break;
                default:
                    holder.stripeView.setBackgroundResource(R.drawable.shape_faultcode_item_left_red);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.center_red));
                    break;
            }
        }

        // The red stripe theme overrides the three-colour cycle on every row.
        if (GDApplication.isRedStripeTheme()) {
            holder.stripeView.setBackgroundResource(R.drawable.shape_faultcode_item_left_red);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.center_red));
        }

        new TextViewDecorator(holder.titleView);

        holder.statusView.setText(faultCode.getStatus());
        new TextViewDecorator(holder.statusView);

        // Only the row chosen through setSelectedPosition is activated; the default -1 matches no
        // position, so no row is.
        if (selectedPosition == position) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }

        // The savings tip appears only on the first row, and only in Caldevik debug builds when
        // search is shown and login is off.
        boolean showSmartMoney = position == 0 && CaldevikUtil.isDebug() && showSearch && !LoginHelper.isEnabled();

        if (showSmartMoney) {
            String savemoney = context.getString(R.string.caldevik_save_money_tip);
            // The saved amount is looked up for the current system id; a negative value adds no
            // amount text, leaving only the tip.
            final String diagId = DiagnoseInfo.getInstance().getSysId();
            double money = CaldevikManager.getInstance(context).getSaveMoney(diagId);
            String moneyAmount = money < 0 ? "" : context.getString(R.string.caldevik_save_money_common, money);
            savemoney += moneyAmount;
            if (holder.saveMoneyView != null) {
                holder.saveMoneyView.setText(savemoney);
            }
            // Tapping the status text hides the tip on this row until a later bind sets its
            // visibility again.
            holder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.saveMoneyView.setVisibility(View.GONE);
                }
            });
        }

        if (holder.saveMoneyView != null) {
            holder.saveMoneyView.setVisibility(showSmartMoney ? View.VISIBLE : View.GONE);
        }

        // FeatureSwitch decides about-search visibility first, then isSearchGated overrides it
        // with searchEnabled, so the gate wins when both apply.
        holder.aboutSearchView.setVisibility(FeatureSwitch.showAboutSearch() ? View.VISIBLE : View.GONE);

        if (AppUtils.isSearchGated(context)) {
            int visible = searchEnabled ? View.VISIBLE : View.GONE;
            holder.aboutSearchView.setVisibility(visible);
        }

        // When shown, a click opens a web search for the raw title and then also forwards to the
        // fragment.
        boolean showGoogleSearch = FeatureSwitch.showDtcHelp();
        holder.dtcHelpView.setVisibility(showGoogleSearch ? View.VISIBLE : View.GONE);
        if (showGoogleSearch) {
            holder.dtcHelpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleSearchHelper.search(getContext(FaultCodeListAdapter.this), faultCode.getTitle());
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        }

        if (FeatureSwitch.useGoogleSearchText()) {
            holder.aboutSearchView.setText(R.string.matco_google_search);
        }

        // The click listener is attached even when the feature switch hides the view.
        if (holder.externalDatabaseView != null) {
            holder.externalDatabaseView.setVisibility(FeatureSwitch.showExternalDatabase() ? View.VISIBLE : View.GONE);
            holder.externalDatabaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String serialNo = PreferenceHelper.getInstance(getContext(FaultCodeListAdapter.this)).getString("serialNo");
                    StatService.onEvent(getContext(FaultCodeListAdapter.this), "matco_database", faultCode.getTitle().trim() + "-" + serialNo);
                    if (getFragment(FaultCodeListAdapter.this) != null)
                        getFragment(FaultCodeListAdapter.this).onItemButtonClick(v, position);
                }
            });
        }

        // Comes after the other fittings rules, so this AppUtils flag hides the button whatever
        // showSearch decided.
        if (AppUtils.hidesFittingsSearch(context)) {
            holder.fittingsSearchView.setVisibility(View.GONE);
        }

        // Rows whose exact title is in guideTitles get an enabled link that starts the RepairUtil
        // diagnosis; other rows show the link disabled. btn_guide is looked up on every bind
        // rather than cached, and the click casts context to BaseActivity, so the adapter has to
        // be built with such an activity.
        if (guideTitles != null && !guideTitles.isEmpty()) {
            View guideButton = view.findViewById(R.id.btn_guide);
            if (guideTitles.contains(faultCode.getTitle())) {
                if (holder.repairGuideLinkView != null) {
                    holder.repairGuideLinkView.setVisibility(View.VISIBLE);
                    holder.repairGuideLinkView.setEnabled(true);
                }
                if (guideButton != null) {
                    guideButton.setEnabled(true);
                }
                if (holder.repairGuideLinkView != null) {
                    holder.repairGuideLinkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RepairUtil.startMidaLixDiagnosis((BaseActivity) context, faultCode.getTitle());
                        }
                    });
                }
            } else {
                if (holder.repairGuideLinkView != null) {
                    holder.repairGuideLinkView.setVisibility(View.VISIBLE);
                    holder.repairGuideLinkView.setEnabled(false);
                }
                if (guideButton != null) {
                    guideButton.setEnabled(false);
                }
            }
        }

        return view;
    }

    /**
     * Redraws all rows when the "CaldevikDataRefresh" broadcast arrives.
     */
    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("lx", "FaultCodeShowListAdapter---BroadcastReceiver");
            notifyDataSetChanged();
        }
    };

    /**
     * 销毁弹出的ISO切换窗口和工况选择窗口（如果有）
     */
    public void dismissPopups() {
        // Dismissed condition popups stay in popupMap; the next ConditionClickListener click
        // dismisses and clears them.
        if (isoPopup != null) isoPopup.dismiss();
        if (popupMap.size() != 0) {
            for (TextView key : popupMap.keySet()) {
                popupMap.get(key).dismiss();
            }
        }
    }

    /**
     * Per-row cache of the views found at inflation, stored as the row view's tag; as an inner
     * class each instance also holds its adapter.
     */
    public class ViewHolder {
        public RelativeLayout checkboxLayout;
        public String itemId;
        public View stripeView;
        public TextView titleView;
        public TextView contentView;
        public TextView statusView;
        public TextView fittingsSearchView;
        public TextView techDataView;
        public TextView freezeView;
        public TextView dsView;
        public TextView helpView;
        public TextView aboutSearchView;
        public TextView dtcHelpView;
        public TextView databaseView;
        public TextView saveMoneyView;
        public TextView externalDatabaseView;
        public TextView repairGuideView;
        public View isoChangeView;
        /**
         * openView is the expand control that LineCountCheckRunnable shows or hides, and
         * buttonLayout is the strip it asks the adapter to resize.
         */
        public RelativeLayout openView;
        public CheckBox checkBox;
        public TextView codeAssistView;
        public View motorLibraryView;
        public View repairGuideLinkView;
        public LinearLayout conditionLayout;
        public ViewGroup buttonLayout;
        public TextView conditionSpinner;
    }

    /**
     * 查询帮助说明
     */
    public boolean hasHelpContent(int position) {
        // Checks run in this order: help disabled or study mode gives false; embedded mode with a
        // non-empty title holding neither an ASCII nor a full-width comma gives true; series 730,
        // 740 or 760 gives true on every row; otherwise the bean's help text decides.
        if (AppUtils.isHelpDisabled(context) || DiagnoseConstants.isStudyDiag) {
            return false;
        }

        if (FileUtils.isEmbeddedMode(context) && FileUtils.embeddedFlag && !TextUtils.isEmpty(faultCodes.get(position).getTitle()) && !faultCodes.get(position).getTitle().contains(",") && !faultCodes.get(position).getTitle().contains("，"))
            return true;

        if (seriesId.equals("730") ||
                seriesId.equals("740") ||
                seriesId.equals("760")
        ) {
            return true;
        }

        if (faultCodes == null || position > faultCodes.size() - 1) {
            return false;
        }

        String help = faultCodes.get(position).getHelp();
        // Only spaces are removed, so help of "  " gives false while help made of tabs or newlines
        // still counts as content.
        return !TextUtils.isEmpty(help.replace(" ", ""));
    }


    /**
     * 初始化ISO切换菜单的选项文字
     */
    public final void initChangeLabels() {
        // Clearing first lets this run again without duplicate entries; the add order fixes SAE at
        // index 0 and ISO at index 1.
        changeLabels.clear();
        changeLabels.add(context.getString(R.string.dtc_change_sea));
        changeLabels.add(context.getString(R.string.dtc_change_iso));
    }

    public void setFragment(FaultCodeFragment fragment) {
        this.fragment = fragment;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Replaces the list and redraws at once; getCount picks up the new size, including 0 for null.
     */
    public void setFaultCodes(ArrayList<BasicFaultCodeBean> faultCodes) {
        this.faultCodes = faultCodes;
        this.notifyDataSetChanged();
    }

    public int selectedPosition = -1;

    /**
     * Redraws every row so the previously activated row is cleared and the new one activated.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Spreads a FlexboxLayout's visible buttons across its inner width, each sized as a quarter of
     * it when more than four are visible. It returns early when widths are fixed, the layout is
     * not yet measured, or nothing is visible. Example: width 1000, padding 20 and 20, five
     * visible children with margins 10 and 10: the count caps at 4, the rest is 960 minus 100 =
     * 860, and each child gets 860 / 4 - 2 = 213.
     */
    public void resizeFlexItems(int position, ViewGroup flexItem) {
        if (NetworkUtils.isFixedButtonWidth())
            return;

        if (flexItem instanceof FlexboxLayout) {
            int totalWidth = flexItem.getMeasuredWidth();
            if (totalWidth <= 0) {
                return;
            }
            int childCount = 0;
            for (int item = 0; item < flexItem.getChildCount(); ++item) {
                View viewChild = flexItem.getChildAt(item);
                if (viewChild.getVisibility() == View.VISIBLE) {
                    ++childCount;
                }
            }
            int childItemCount = childCount > 4 ? 4 : childCount;
            if (childItemCount == 0) {
                return;
            }
            int restWidth = totalWidth - flexItem.getPaddingLeft() - flexItem.getPaddingRight();
            for (int item = 0; item < flexItem.getChildCount(); ++item) {
                View viewChild = flexItem.getChildAt(item);
                if (viewChild.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewChild.getLayoutParams();
                    restWidth = restWidth - layoutParams.leftMargin - layoutParams.rightMargin;
                }
            }
            int childItemWidth = restWidth / childItemCount - 2;

            for (int item = 0; item < flexItem.getChildCount(); ++item) {
                View viewChild = flexItem.getChildAt(item);
                if (viewChild.getVisibility() == View.VISIBLE) {
                    ViewGroup.LayoutParams layoutParams = viewChild.getLayoutParams();
                    layoutParams.width = childItemWidth;
                    viewChild.setLayoutParams(layoutParams);
                }
            }

            flexItem.requestLayout();
            flexItem.invalidate();
        }
    }

    /**
     * Reuses BaseDialog's message view, with createContent returning null, hides its title bar and
     * renders the content as HTML, centred, selectable and at least 240 by 180.
     */
    public final void showHtmlDialog(String content) {
        BaseDialog dialog = new BaseDialog(context) {
            @Override
            public View createContent() {
                return null;
            }
        };
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_message);
        LinearLayout viewTitle = (LinearLayout) dialog.findViewById(R.id.view_title);
        viewTitle.setVisibility(View.GONE);
        dialogText.setText(Html.fromHtml(content));
        dialogText.setTextIsSelectable(true);
        dialogText.setMinWidth(240);
        dialogText.setMinHeight(180);
        dialogText.setGravity(Gravity.CENTER);
        dialogText.setTextSize(context.getResources().getDimension(R.dimen.textsize_large_B));
        dialog.show();
    }

}
