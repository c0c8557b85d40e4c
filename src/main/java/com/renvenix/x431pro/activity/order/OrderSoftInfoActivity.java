/*
 * Fetches and lists the SoftSerialInfo entries for one software package on this device's serial.
 * onCreate reads the package code from the launching intent, then initViews sets up an empty list.
 * When login, network and a stored serial allow, initViews shows a loading dialog and selects item
 * 1001. doInBackground maps code 1001 to fetchZenlaNo, and onSuccess hands the returned list to
 * the adapter and closes the dialog.
 */
package com.renvenix.x431pro.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.order.adapter.ZenlaNoAdapter;
import app.order.api.OrderApiClient;
import app.order.model.SoftSerialInfo;
import app.config.DeviceUtils2;
import app.config.LoginTools;
import app.ui.dialog.DialogUtils;
import base.common.app.util.StringHelper;
import app.core.common.prefs.PreferenceHelper;
import base.common.framework.util.ToastHelper;
import core.net.exception.RequestException;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断软件使用者信息
 */

public class OrderSoftInfoActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public List<SoftSerialInfo> softInfoList;
    public ZenlaNoAdapter softInfoAdapter;
    public OrderApiClient softInfoModel;
    public String serialNo;
    public String packageCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndContentById(R.string.order_software_information,0,R.layout.mine_order_soft_info);
        // Must run before initViews, because the 1001 fetch sends packageCode. If the intent lacks
        // the extra, packageCode stays null.
        readPackageCode();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the top-right home button again on every resume.
        setRightButtons(R.drawable.select_right_top_btn_home);
    }

    public final void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.rv_order_soft_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        softInfoList= new ArrayList<>();
        serialNo = PreferenceHelper.getInstance(mContext).getString("serialNo");
        softInfoAdapter=new ZenlaNoAdapter(mContext,softInfoList);
        recyclerView.setAdapter(softInfoAdapter);
        softInfoModel=new OrderApiClient(mContext);

        // Same gating as the order screen: login check first, a toast when there is no network,
        // and no request when the stored serial is empty.
        if(LoginTools.requireLogin(mContext, 1)){
            if (DeviceUtils2.isNetworkAvailable(mContext)) {
                if(!StringHelper.isEmpty(serialNo)) {
                    if (!DialogUtils.isLoadingShowing()) {
                        DialogUtils.showLoading(mContext);
                    }
                    // 1001 is the only code doInBackground handles itself; other codes go to the
                    // base class.
                    selectMenuItem(1001);
                }
            } else {
                ToastHelper.show(mContext, R.string.common_network_unavailable);
            }
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 1001:
                // Sends the serial from preferences together with the package code read from the
                // intent.
                return softInfoModel.fetchZenlaNo(serialNo,packageCode);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onFailure(int requestCode, int bizErrorCode, Object result) {
        super.onFailure(requestCode, bizErrorCode, result);
        // Closes the dialog shown in initViews when the fetch fails, so the screen is not left
        // blocked.
        if (DialogUtils.isLoadingShowing()) {
            DialogUtils.dismissLoading(mContext);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        if (DialogUtils.isLoadingShowing()) {
            DialogUtils.dismissLoading(mContext);
        }
        switch (requestCode) {
            case 1001:
                if (result != null) {
                    // Replaces the field with the returned list and gives it to the adapter; a
                    // null result leaves the earlier list shown.
                    softInfoList= (List<SoftSerialInfo>) result;
                    softInfoAdapter.setSofts(softInfoList);
                }
                break;

        }
    }

    /**
     * 读取软件包code。
     */
    public final void readPackageCode(){

        Intent intent=getIntent();
        // Reads the extra only when present, so a launch without "packageCode" leaves the field
        // unchanged.
        if(intent.hasExtra("packageCode")) {
            packageCode = intent.getStringExtra("packageCode");
        }
    }
}
