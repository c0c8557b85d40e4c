package app.lib.pro.ui.ecology.workorder;

import app.diag.checkitem.OrderListResult;
import app.lib.pro.ui.ecology.workorder.listener.SearchStatusListener;

/**
 * The work order that the checks are being made for, and who hears when its data changes.
 */
public class AutoSearchManager {
    public static final int STATUS_REFRESHED = 1;
    private static AutoSearchManager instance;
    private OrderListResult.OrderInfo currentOrder;
    private SearchStatusListener searchStatusListener;

    public static synchronized AutoSearchManager getInstance() {
        if (instance == null) {
            instance = new AutoSearchManager();
        }
        return instance;
    }

    public OrderListResult.OrderInfo getCurrentOrder() {
        return currentOrder;
    }

    /** Makes order the current one; the listener hears that the data was refreshed. */
    public void setCurrentOrder(OrderListResult.OrderInfo order) {
        currentOrder = order;
        if (searchStatusListener != null) {
            searchStatusListener.onStatusChanged(STATUS_REFRESHED);
        }
    }

    /** The current order's id, or "" without one. */
    public String getOrderId() {
        return currentOrder == null || currentOrder.getOrder_id() == null ? "" : currentOrder.getOrder_id();
    }

    public void setSearchStatusListener(SearchStatusListener listener) {
        searchStatusListener = listener;
    }
}
