/*
 * Collects an after-sales appraisal and submits it. The form has a sale channel chosen in a
 * spinner, a satisfaction level from radio buttons, and a customer name and address. Arguments
 * decide whether it runs as a dialog or as an embedded page, and they supply the serial and
 * channel list. On submit, HttpRequestManager is given action 103 and calls back doInBackground,
 * which sends SaleInfoManager.commitSaleAppraise, and then onSuccess or onFailure. An accepted
 * result stores a flag in ShopInfoStore and broadcasts "action_sale_appraise".
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import core.lib.app.home.mine.adapter.SaleInfoAdapter;
import app.api.BaseResponse;
import core.lib.app.module.sale.manager.SaleInfoManager;
import core.lib.app.module.sale.model.Channel;
import app.util2.AppUtils;
import app.util2.ShopInfoStore;
import app.ui.dialog.DialogUtils;
import app.util2.StringUtils;
import core.net.async.ActivityResultListener;
import core.net.async.HttpRequestManager;
import core.net.exception.RequestException;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 【售后评价】 Fragment
 */
public class SaleInfoFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener, ActivityResultListener, View.OnClickListener {

    /**
     * Captured in onCreate from getActivity and used by every later toast, dialog and broadcast.
     */
    public Context context;
    /**
     * Read from the "isFragment" argument. When true, the own title bar and the cancel button are
     * hidden and the page stays open after success.
     */
    public boolean embedded;
    public Spinner saleInfoSpinner;
    public RadioGroup appraiseGroup;
    public EditText customNameInput;
    public EditText customAddressInput;
    public TextView confirmButton;
    public TextView cancelButton;
    public SaleInfoManager saleInfoManager;
    public SaleInfoAdapter saleInfoAdapter;
    /**
     * Replaced as a whole by the "saleInfoList" argument; spinner positions index into it.
     */
    public List<Channel> saleInfoList = new ArrayList<>();
    public String customName;
    public String customAddress;
    public String serialNo;
    /**
     * Stays null until the spinner's first selection callback runs.
     */
    public Channel selectedSaleInfo;
    public HttpRequestManager requestHelper;
    /**
     * 满意度：非常满意0，满意1，不满意2
     */
    public int appraiseLevel;
    public View titleLayout;
    public TextView titleText;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Style 0 is the normal dialog style. With cancelling turned off, back presses and
         // outside touches do not dismiss the dialog, so only the cancel button or a successful
         // submit can close it.
         setStyle(0, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
         setCancelable(false);
        context = getActivity();
        requestHelper = HttpRequestManager.getInstance(context);
        saleInfoManager = new SaleInfoManager(context);
    }

    public final void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            embedded = bundle.getBoolean("isFragment", false);
            serialNo = bundle.getString("serialNo");
            // getSerializable returns null when the key is missing, so the list here is whatever
            // the caller put under that key.
            saleInfoList = (ArrayList<Channel>) bundle.getSerializable("saleInfoList");
        }
        titleLayout = rootView.findViewById(R.id.layout_title);
        if (embedded) {
            titleLayout.setVisibility(View.GONE);
            // The activity title is set only in single-pane mode.
            if (!StringUtils.isDualPane(context)) {
                setActivityTitle(R.string.sale_info);
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        titleText = rootView.findViewById(R.id.tv_title);
        titleText.setText(R.string.sale_info);
        saleInfoSpinner = rootView.findViewById(R.id.sp_sale_info);
        saleInfoAdapter = new SaleInfoAdapter(saleInfoList);
        saleInfoSpinner.setAdapter(saleInfoAdapter);
        saleInfoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedSaleInfo = saleInfoList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ////满意度 默认为非常满意
        appraiseGroup = (RadioGroup) rootView.findViewById(R.id.rg_appraise);
        // appraiseLevel starts at the int default 0 and changes only through onCheckedChanged.
        appraiseGroup.setOnCheckedChangeListener(this);
        customNameInput = rootView.findViewById(R.id.et_custom_name);
        customAddressInput = rootView.findViewById(R.id.et_custom_address);
        confirmButton = rootView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.tv_cancle);
        cancelButton.setOnClickListener(this);
        // The embedded page has no cancel button, since it is not a dismissable dialog.
        if (embedded) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setBackground(AppUtils.getButtonBackground(context));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three radio ids to 0, 1 and 2. Any other id leaves the previous level in place.
        switch (checkedId) {
            case R.id.rb_very_staisfied:
                appraiseLevel = 0;
                break;
            case R.id.rb_staisfied:
                appraiseLevel = 1;
                break;
            case R.id.rb_disstaisfied:
                appraiseLevel = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                submitSaleInfo();
                break;
            case R.id.tv_cancle:
                // Dismissing with state loss allowed avoids an exception if the host has already
                // saved its state.
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Name and address are both required and are checked in that order, so each attempt shows at
     * most one toast. The progress dialog is shown here and closed in onSuccess or onFailure.
     */
    public final void submitSaleInfo() {
        customName = customNameInput.getText().toString();
        customAddress = customAddressInput.getText().toString();
        if (TextUtils.isEmpty(customName)) {
            ToastUtils.show(context, R.string.input_custom_name);
            return;
        }
        if (TextUtils.isEmpty(customAddress)) {
            ToastUtils.show(context, R.string.input_custom_address);
            return;
        }
        DialogUtils.showProgress(context);
        // The true flag is passed on to the request helper together with action 103.
        sendRequest(103, true);
    }

    public void sendRequest(int id, boolean showDialog) {
        requestHelper.request(id, showDialog, SaleInfoFragment.this);
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            case 103:
                return saleInfoManager.commitSaleAppraise(serialNo, selectedSaleInfo, customName, customAddress, appraiseLevel);
        }
        return null;
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        // Callbacks that arrive after the fragment is detached or hidden are ignored.
        if (!isAdded()) return;
        if (isHidden()) {
            return;
        }
        DialogUtils.dismissProgress(context);
        if (result == null) return;
        switch (actionId) {
            case 103:
                BaseResponse response = (BaseResponse) result;
                // Codes 0 and 6 count as accepted. Codes 11 and 12 get their own message, and
                // every other code gets the generic commit error.
                if (response.getCode() == 0 || (response.getCode() == 6)) {
                    ToastUtils.show(context, R.string.commit_success);
                    // The flag is stored as the string "true".
                    ShopInfoStore.getInstance().putValue("has_sale_appraise", String.valueOf(true));
                    if (!embedded) {
                        dismissAllowingStateLoss();
                    }
                    // The broadcast is sent in both dialog and embedded modes.
                    Intent intent = new Intent("action_sale_appraise");
                    intent.putExtra("result", true);
                    context.sendBroadcast(intent);
                } else if (response.getCode() == 11 || (response.getCode() == 12)) {
                    ToastUtils.show(context, R.string.sale_commit_error_12);
                } else {
                    ToastUtils.show(context, R.string.commit_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int actionId, int errorCode, Object result) {
        if (!isAdded()) return;
        if (isHidden()) {
            return;
        }
        DialogUtils.dismissProgress(context);
        // -999 and -200 show the network error, -400 shows the network unavailable message, and
        // any other code shows the generic commit error.
        switch (errorCode) {
            case -999:
            case -200:
                ToastUtils.show(context, R.string.common_network_error);
                break;
            case -400:
                ToastUtils.showMessage(context, getString(R.string.common_network_unavailable), 0, true);
                break;
            default:
                ToastUtils.show(context, R.string.commit_error);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView because initViews, which runs later from onActivityCreated,
        // looks everything up through it.
        rootView = inflater.inflate(R.layout.fragment_sale_info, container, false);
        return rootView;
    }

    /**
     * The title is only set when the host is a BaseActivity; any other host is left unchanged.
     */
    public final void setActivityTitle(int resId) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitle(resId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity title is reapplied after a configuration change, only when embedded in
        // single-pane layout.
        if (embedded && !StringUtils.isDualPane(context)) {
            setActivityTitle(R.string.sale_info);
        }
    }

}
