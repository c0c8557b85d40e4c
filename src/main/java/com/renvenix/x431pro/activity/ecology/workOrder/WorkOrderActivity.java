/*
 * Lists a store's work orders and starts the reception checks for one of them. onResume fetches
 * the orders each time the screen shows, and showOrders fills the list, keeping orders in the same
 * order as its rows. A tap stores the chosen order in AutoSearchManager, clears the shared check
 * data and runs LOAD_CHECK_ITEMS. The background step of that request reads the current order, and
 * its success step stores the items and opens PickUpActivity.
 */
package com.renvenix.x431pro.activity.ecology.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.ecology.pickup.PickUpActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.event.api.ProgressCallback;
import app.core.pro.module.ecology.store.StoreInfoManager;
import app.diag.checkitem.OrderListResult;
import app.lib.pro.ui.ecology.workorder.AutoSearchManager;
import app.lib.pro.ui.ecology.workorder.checkitem.BaseWsResult;
import app.workorder.action.VehicleInspectionItems;
import app.workorder.action.WorkOrderAction;
import core.net.exception.RequestException;

/**
 * The work orders of the workshop's store (the "store_id" extra, else the store set in
 * StoreInfoManager), those of the "plate" extra only when one is given. Choosing an order makes it
 * the current order, fetches the inspection items of its type and opens its vehicle checks.
 */
public class WorkOrderActivity extends BaseActivity {
    /**
     * Passed as the page size of the single list request in onResume.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Action id for helper.request, matched in doInBackground and onSuccess to tell this request
     * apart.
     */
    public static final int LOAD_CHECK_ITEMS = 0x5303;
    public ListView orderList;
    public TextView emptyView;
    public final List<OrderListResult.OrderInfo> orders = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order);
        orderList = (ListView) findViewById(R.id.lv_work_orders);
        emptyView = (TextView) findViewById(R.id.tv_work_order_empty);
        orderList.setEmptyView(emptyView);
        orderList.setOnItemClickListener((parent, view, position, id) -> {
            // orders and the adapter's rows are filled together in showOrders, so position indexes
            // the same order.
            AutoSearchManager.getInstance().setCurrentOrder(orders.get(position));
            // the chosen order's checks: the inspection items of its type here, its tools on its check page
            BaseWsResult.getInstance().setCheckData(null);
            BaseWsResult.getInstance().setToolList(null);
            // Handled below in doInBackground and onSuccess under this id. The background step
            // reads the current order set just above, so that set must come first.
            helper.request(LOAD_CHECK_ITEMS, true, this);
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, onResume would keep reading the extras of the intent that first created
        // the screen.
        setIntent(intent);
    }

    /** The orders are fetched each time the screen shows, for the store set then. */
    @Override
    public void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        String storeId = extras == null ? null : extras.getString("store_id");
        if (TextUtils.isEmpty(storeId)) {
            storeId = StoreInfoManager.getInstance().storeId;
        }
        final String plate = extras == null ? null : extras.getString("plate");
        new WorkOrderAction(this).getOrderListByStoreId(storeId, 0, 1, PAGE_SIZE, new ProgressCallback<OrderListResult>() {
            @Override
            public void onResult(int resultCode, int errorCode, int effectCode, String msg, OrderListResult result) {
                // showOrders sets the list's adapter, so it runs on the UI thread; a null result
                // shows an empty list.
                runOnUiThread(() -> showOrders(result == null ? null : result.getList(), plate));
            }
        });
    }

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        if (actionId == LOAD_CHECK_ITEMS) {
            return new WorkOrderAction(this).getVehicleInspectionItems(AutoSearchManager.getInstance().getCurrentOrder().getOrder_type());
        }
        return super.doInBackground(actionId);
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        if (actionId == LOAD_CHECK_ITEMS) {
            VehicleInspectionItems items = (VehicleInspectionItems) result;
            // On a failed request or a nonzero code the check data stays null, as cleared on the
            // tap, yet the check page still opens.
            if (items != null && items.getCode() == 0) {
                BaseWsResult.getInstance().setCheckData(new BaseWsResult.CheckData(items.getData()));
            }
            startActivity(new Intent(this, PickUpActivity.class));
        }
    }

    public void showOrders(List<OrderListResult.OrderInfo> list, String plate) {
        orders.clear();
        List<String> rows = new ArrayList<>();
        if (list != null) {
            for (OrderListResult.OrderInfo order : list) {
                // Case is ignored, so a plate extra "ab123" keeps an order with "AB123"; with no
                // plate extra every order is kept.
                if (TextUtils.isEmpty(plate) || plate.equalsIgnoreCase(order.getPlate_number())) {
                    orders.add(order);
                    rows.add(order.getOrder_no() + "  " + order.getPlate_number());
                }
            }
        }
        orderList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
