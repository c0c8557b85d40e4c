/*
 * Shows order information for the device serial stored in preferences. initViews binds a software
 * list and a hardware warranty list, then fires requests 1001 and 1002 under one loading dialog
 * when login, network and a non-empty serial allow. doInBackground maps 1001 to the software
 * package orders and 1002 to the warranty list. onSuccess turns each result into list data and
 * refreshes that section. Clicking the detail text opens the first software order's page in a web
 * screen.
 */
package com.renvenix.x431pro.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.order.adapter.WarrantyAdapter;
import app.order.api.OrderApiClient;
import app.order.model.OrderInfo;
import app.order.model.SoftPackagesInfo;
import app.order.util.OrderUtils;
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
 * 诊断软件及设备订单
 */

public class OrderInfoFragment extends BaseFragment implements View.OnClickListener {


    public RecyclerView softOrderList,hardwareOrderList;
    public WarrantyAdapter softOrderAdapter,hardwareOrderAdapter;
    /**
     * Both start as empty lists in initViews and are given to the adapters. onSuccess later
     * replaces them, and the refresh methods pass the new lists on.
     */
    public List<OrderInfo> softOrders,hardwareOrders;
    public LinearLayout extendedWarrantyLayout;
    public OrderApiClient orderInfoModel;
    /**
     * Read from preferences under "serialNo" and sent with both requests; an empty value means
     * neither request is made.
     */
    public String serialNo;
    public TextView serialNoText;
    public TextView orderDetailText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_order_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public int getSelectItem() {
        return 97;
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Maps each code fired in initViews to its API call; any other code goes to the base
        // class.
        switch (requestCode) {
            case 1001:
                return orderInfoModel.fetchPdtOrder(serialNo);
            case 1002:
                return orderInfoModel.fetchWarranties(serialNo);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onFailure(int requestCode, int bizErrorCode, Object result) {
        super.onFailure(requestCode, bizErrorCode, result);
        // Both requests share the one dialog shown in initViews, so whichever response arrives
        // first, success or failure, closes it. The check skips dismissing when nothing is
        // showing.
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
                    // Only a SoftPackagesInfo result is used, turned into display rows by
                    // OrderUtils. Any other type leaves the previous list in place.
                    if( result instanceof SoftPackagesInfo){

                        softOrders = OrderUtils.buildOrderInfos((SoftPackagesInfo) result,mContext);
                        refreshSoftOrders();
                    }
                }
                break;
            case 1002:
                if (result != null) {
                    // Unchecked cast: the result is taken to be the list returned by
                    // fetchWarranties.
                    hardwareOrders= (List<OrderInfo>) result;
                    refreshHardwareOrders();
                }
                break;
        }

    }


    /**
     * 处理硬件订单
     */
    public final void refreshHardwareOrders(){

        // When OrderUtils judges the warranty types valid, the section is hidden and its adapter
        // is not updated. Otherwise it is shown and filled.
        if(OrderUtils.isWarrantyTypeValid(hardwareOrders)){

            extendedWarrantyLayout.setVisibility(View.GONE);
        }else{

            extendedWarrantyLayout.setVisibility(View.VISIBLE);
            hardwareOrderAdapter.setWarranties(hardwareOrders);
        }

    }

    /**
     * 处理软件订单
     */
    public final void refreshSoftOrders(){
        softOrderAdapter.setWarranties(softOrders);
        // The detail link becomes visible only when at least one software order exists, which
        // keeps the click handler's get(0) in range. Nothing here hides it again.
        if(!softOrders.isEmpty()){

            orderDetailText.setVisibility(View.VISIBLE);
        }
    }


    public final void initViews() {

        softOrderList = (RecyclerView) mContentView.findViewById(R.id.rv_soft_order);
        hardwareOrderList= (RecyclerView) mContentView.findViewById(R.id.rv_hardware_order);
        serialNoText= (TextView) mContentView.findViewById(R.id.order_info_serial_no_tv);
        extendedWarrantyLayout= (LinearLayout) mContentView.findViewById(R.id.ly_hardware_extended_warranty);
        serialNo=  PreferenceHelper.getInstance(mContext).getString("serialNo");
        serialNoText.setText(serialNo);
        orderDetailText= (TextView) mContentView.findViewById(R.id.order_info_detail);
        softOrders= new ArrayList<>();
        hardwareOrders=new ArrayList<>();
        // The two adapters differ only by this flag: true for software orders, false for hardware.
        softOrderAdapter =new WarrantyAdapter(mContext,softOrders,true);
        hardwareOrderAdapter=new WarrantyAdapter(mContext,hardwareOrders,false);

        LinearLayoutManager softOrderLayoutManager = new LinearLayoutManager(mContext);
        softOrderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager hardwareOrderLayoutManager=new LinearLayoutManager(mContext);
        hardwareOrderLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        softOrderList.setLayoutManager(softOrderLayoutManager);
        hardwareOrderList.setLayoutManager(hardwareOrderLayoutManager);
        softOrderList.setAdapter(softOrderAdapter);
        hardwareOrderList.setAdapter(hardwareOrderAdapter);
        orderDetailText.setOnClickListener(this);
        orderInfoModel=new OrderApiClient(mContext);
        /*------------------------说明----------------------*/
        //1001：请求获取SoftPackagesInfo。
        //1002：获取延保列表。
        /*------------------------说明结束-------------------*/

        if(LoginTools.requireLogin(mContext, 1)){
                if (DeviceUtils2.isNetworkAvailable(mContext)) {
                    if(!StringHelper.isEmpty(serialNo)) {
                        if (!DialogUtils.isLoadingShowing()) {
                            DialogUtils.showLoading(mContext);
                        }
                        request(1001);
                        request(1002);
                    }
                } else {
                    ToastHelper.show(mContext, R.string.common_network_unavailable);
                }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.order_info_detail : {

                Bundle bundle=new Bundle();
                // Reachable only after refreshSoftOrders made the view visible, so softOrders
                // holds at least one entry.
                String url=  softOrders.get(0).getOrderInfoUrl();
                String title=getResources().getString(R.string.order_detail);
                bundle.putString("bundle_key_url",url);
                bundle.putString("title",title);
                NormalWebActivity.start(getActivity(),url, title);
            }
            break;

        }

    }
}
