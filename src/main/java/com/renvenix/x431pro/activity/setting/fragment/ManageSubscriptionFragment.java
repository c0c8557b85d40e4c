/*
 * Runs the subscription management screen for one selected serial number. After the activity is
 * created, it looks up the rows and gives them click handlers, then builds the serial list from
 * the AdasInfo records marked selected and picks the current serialNo. It then shows ADAS
 * activation status for that serial. The shared serialNo field is set on first load, by the
 * "login_change_serialno" broadcast and by the serial picker popup. onClick reads it for every
 * action. Each click first needs a passed login check and a non-empty serial, then opens a store
 * product or a renewal dialog, or replaces this screen with another fragment that carries the
 * serial. The broadcast receiver is registered in onActivityCreated and unregistered in onDestroy.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.setting.DiagsoftRewardFragment;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.home.HomePresenter;
import app.config.LoginTools;
import app.motor.activation.MotorActivator;
import app.util2.AppUtils;
import app.util2.PathUtils;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;
import app.ui.dialog.OptionPopup;
import app.core.common.prefs.PreferenceHelper;
import core.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附加管理界面
 *
 */
public class ManageSubscriptionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Row containers and their labels, looked up in initViews; most of them use this fragment as
     * click listener, so onClick dispatches on the clicked view id.
     */
    public RelativeLayout passengerRenewalLayout;
    public RelativeLayout commercialRenewalLayout;
    public RelativeLayout evRenewalLayout;
    public RelativeLayout fixDatabaseLayout;
    public RelativeLayout hdFixDatabaseLayout;
    public RelativeLayout subscriptionRenewalLayout;
    public TextView passengerRenewalText;
    public TextView commercialRenewalText;
    public TextView evRenewalText;
    public TextView fixDatabaseRenewalText;
    public TextView hdFixDatabaseRenewalText;
    public TextView subscriptionRenewalCheckText;
    public TextView freeDataText;
    public TextView adasSubText;
    public RelativeLayout adasLayout;

    /**
     * A TextView styled as a drop-down; updateSerialSpinner makes it clickable only when more than
     * one serial is available.
     */
    public TextView serialNoSpinner;
    /**
     * The serial every action works on; while it is empty, onClick shows a toast and does nothing
     * else.
     */
    public String serialNo;
    /**
     * Null until registerSerialReceiver runs; the non-null check there stops a second
     * registration.
     */
    public BroadcastReceiver serialReceiver;
    /**
     * Serials of the selected AdasInfo rows, in DAO load order; a popup position is used directly
     * as an index into this list.
     */
    public List<String> serialNumbers = new ArrayList<>();

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.manage_subscriptions);
    }


    @Override
    public int getSelectItem() {
        return 79;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound first because the receiver's callbacks write to serialNoSpinner and
        // adasSubText.
        initViews();
        registerSerialReceiver();
    }

    public final void initViews() {
        serialNoSpinner = (TextView) mContentView.findViewById(R.id.tv_spinner_serialNo);
        serialNoSpinner.setOnClickListener(this);
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        passengerRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_passenger_renewal);
        passengerRenewalLayout.setOnClickListener(this);
        freeDataText = (TextView) mContentView.findViewById(R.id.tv_free_data);
        freeDataText.setOnClickListener(this);
        commercialRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_commercial_renewal);
        commercialRenewalLayout.setOnClickListener(this);
        // The commercial and EV rows are hidden here; onClick has no case for their ids, so a
        // click on them reaches default and returns.
        commercialRenewalLayout.setVisibility(View.GONE);
        evRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_ev_renewal);
        evRenewalLayout.setOnClickListener(this);
        evRenewalLayout.setVisibility(View.GONE);
        fixDatabaseLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_fix_database);
        fixDatabaseLayout.setOnClickListener(this);
        hdFixDatabaseLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_hdfix_database);
        hdFixDatabaseLayout.setOnClickListener(this);
        // The HD fix row is hidden when AppUtils.isHdFixDisabled returns true.
        if (AppUtils.isHdFixDisabled(mContext)) hdFixDatabaseLayout.setVisibility(View.GONE);

        subscriptionRenewalLayout = (RelativeLayout) mContentView.findViewById(R.id.ll_subscription_renewal);
        subscriptionRenewalLayout.setOnClickListener(this);
        adasLayout = mContentView.findViewById(R.id.ll_adas);
        passengerRenewalText = (TextView) mContentView.findViewById(R.id.tv_passenger_renewal);
        passengerRenewalText.setOnClickListener(this);
        commercialRenewalText = (TextView) mContentView.findViewById(R.id.tv_commercial_renewal);
        commercialRenewalText.setOnClickListener(this);
        evRenewalText = (TextView) mContentView.findViewById(R.id.tv_ev_renewal);
        evRenewalText.setOnClickListener(this);
        fixDatabaseRenewalText = (TextView) mContentView.findViewById(R.id.tv_fix_database_renewal);
        fixDatabaseRenewalText.setOnClickListener(this);
        hdFixDatabaseRenewalText = mContentView.findViewById(R.id.tv_hdfix_database_renewal);
        hdFixDatabaseRenewalText.setOnClickListener(this);
        subscriptionRenewalCheckText = (TextView) mContentView.findViewById(R.id.tv_subscription_renewal_check);
        subscriptionRenewalCheckText.setOnClickListener(this);
        // The subscription renewal row stays visible only when
        // AppUtils.isSubscriptionRenewalEnabled returns true.
        if (!AppUtils.isSubscriptionRenewalEnabled(getActivity())) {
            subscriptionRenewalLayout.setVisibility(View.GONE);
        }
        adasLayout = mContentView.findViewById(R.id.ll_adas);
        adasSubText = mContentView.findViewById(R.id.tv_adas_sub);
        // loadSerialNumbers must run first, because updateSerialSpinner and updateAdasInfo both
        // read the serialNo it resolves.
        loadSerialNumbers();
        updateSerialSpinner();
        updateAdasInfo();
    }

    /**
     * Rebuilds the list from every AdasInfo row, then picks serialNo in this order: the value it
     * already has, then the "serialNo" preference, then the first list entry. Example: no current
     * value, empty preference, list [A, B] gives A. If all three are empty, serialNo stays empty.
     */
    public final void loadSerialNumbers() {
        if (serialNumbers == null) {
            serialNumbers = new ArrayList<>();
        }
        // Clearing matters because the broadcast calls this method again; without it, entries
        // would be added twice.
        serialNumbers.clear();
        List<AdasInfo> list = DatabaseManager.getInstance(mContext).getDaoSession().getAdasInfoDao().loadAll();
        for (AdasInfo adasInfo : list) {
            if (adasInfo.isSelected()) {
                serialNumbers.add(adasInfo.getSerialNo());
            }
        }
        if (TextUtils.isEmpty(serialNo)) {
            serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        }
        if (TextUtils.isEmpty(serialNo) && !serialNumbers.isEmpty()) {
            serialNo = serialNumbers.get(0);
        }
    }

    /**
     * An empty serial only shows a toast and leaves the old text. With one or zero serials, the
     * arrow and click listener are removed, so the picker cannot open.
     */
    public final void updateSerialSpinner() {
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.serial_invalid);
            return;
        }
        serialNoSpinner.setText(serialNo);

        if (serialNumbers.size() > 1) {
            serialNoSpinner.setTextAppearance(mContext, AppUtils.getThemeResourceId(mContext, R.attr.feedback_spinner));
            Drawable drawableRight = getResources().getDrawable(AppUtils.getThemeResourceId(mContext, R.attr.feedback_spinner_drop_down_arrow));
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set here or the arrow does not appear.
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            serialNoSpinner.setCompoundDrawables(null, null, drawableRight, null);
            serialNoSpinner.setOnClickListener(this);

        } else {
            serialNoSpinner.setCompoundDrawables(null, null, null, null);
            serialNoSpinner.setOnClickListener(null);
        }
    }

    /**
     * The receiver ignores broadcasts once the fragment is detached. Otherwise it copies the
     * preference serial into serialNo before reloading; because loadSerialNumbers keeps a
     * non-empty serialNo, this copy is what makes the new serial take effect. If the preference is
     * empty, loadSerialNumbers falls back to the first list entry.
     */
    public final void registerSerialReceiver() {
        if (serialReceiver != null) return;
        IntentFilter intentFilter = new IntentFilter("login_change_serialno");
        serialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAdded()) return;
                if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
                    String newSerialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
                    if (serialNo == null || !serialNo.equals(newSerialNo)) {
                        serialNo = newSerialNo;
                    }
                    loadSerialNumbers();
                    updateSerialSpinner();
                    updateAdasInfo();
                }
            }
        };
        mContext.registerReceiver(serialReceiver, intentFilter);
    }

    /**
     * Status text depends on two marker files in the serial's directory. With both present it
     * reads title plus active, a semicolon, then HD plus active. With neither present, or with an
     * empty serial, the label is hidden.
     */
    public final void updateAdasInfo() {
        if (!TextUtils.isEmpty(serialNo)) {
            // replace collapses a doubled slash left by joining the directory path and the file
            // name.
            File file = new File((PathUtils.getSerialDir(mContext, serialNo) + "adasinfo").replace("//", "/"));
            StringBuilder sb = new StringBuilder();
            if (file.exists()) {
                sb.append(mContext.getString(R.string.adas_title)).append(mContext.getString(R.string.adas_active_already));
            }
            file = new File((PathUtils.getSerialDir(mContext, serialNo) + "adasinfo_hd").replace("//", "/"));
            if (file.exists()) {
                if (sb.length() > 0) {
                    sb.append(";");
                }
                sb.append(mContext.getString(R.string.adas_hd)).append(mContext.getString(R.string.adas_active_already));
            }
            if (sb.length() > 0) {
                adasSubText.setVisibility(View.VISIBLE);
                adasSubText.setText(sb.toString());
                return;
            }
        }
        adasSubText.setVisibility(View.GONE);
    }

    /**
     * Cases that finish on their own return at once. The passenger row, free data and fix database
     * cases break instead and share the replaceFragment call at the end.
     */
    @Override
    public void onClick(View v) {
        if (!LoginTools.checkLogin(mContext, 1)) return;
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.show(mContext, R.string.serial_invalid);
            return;
        }
        String fragmentName;
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.tv_hdfix_database_renewal:
                new HomePresenter((BaseActivity) getActivity()).openMallProduct(serialNo);
                return;
            case R.id.tv_spinner_serialNo:
                // A list with zero entries has no popup to show.
                if (serialNumbers.size() < 1) return;
                OptionPopup popup = new OptionPopup(mContext);
                popup.setPopupWidth(serialNoSpinner.getWidth());
                popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The try block catches, and only logs, an index past the end of
                        // serialNumbers, for example after the list was reloaded while the popup
                        // was open.
                        if (position >= 0) {
                            try {
                                String newSn = serialNumbers.get(position);
                                // The view is refreshed only when a different serial is chosen.
                                if (!newSn.equals(serialNo)) {
                                    serialNo = newSn;
                                    updateSerialSpinner();
                                    updateAdasInfo();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                popup.show(serialNoSpinner, serialNumbers, 0);
                return;
            case R.id.tv_passenger_renewal:
                AppUtils.showRenewal(mContext, serialNo);
                return;
            // The passenger row and the free data label both open the reward screen with a list
            // holding just the current serial.
            case R.id.ll_passenger_renewal:
            case R.id.tv_free_data:
                bundle = new Bundle();
                ArrayList<String> serialList = new ArrayList<>();
                serialList.add(serialNo);
                bundle.putSerializable("serialList", serialList);
                fragmentName = DiagsoftRewardFragment.class.getName();
                break;
            case R.id.tv_fix_database_renewal:
                // Motor activation opens only for a serial that MotorActivator.isSerialSupported
                // accepts; otherwise the click has no effect.
                if (MotorActivator.isSerialSupported(mContext, serialNo)) {
                    bundle = new Bundle();
                    bundle.putString("serialNumber", serialNo);
                    fragmentName = MotorActiveFragment.class.getName();
                } else {
                    return;
                }
                break;
            case R.id.tv_subscription_renewal_check:
                replaceFragment(CardStatusFragment.class.getName(), 1);
                return;
            default:
                return;
        }
        // fragmentName is always assigned at this point, because every other path has already
        // returned.
        replaceFragment(fragmentName, bundle, 1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onActivityCreated.
        unregisterSerialReceiver();
    }

    /**
     * Does nothing when no receiver was ever registered.
     */
    public void unregisterSerialReceiver() {
        if (serialReceiver != null) {
            mContext.unregisterReceiver(serialReceiver);
        }
    }

}
