package app.workorder.action;

import app.api.BaseResponse;
import app.diag.checkitem.OrderListResult;

/**
 * The order list service's answer: code and message, and the page of orders.
 */
public class OrderListResponse extends BaseResponse {
    private OrderListResult data;

    public OrderListResult getData() {
        return data;
    }
}
