package com.app.main.module.shop.workorder.f6;

import app.api.BaseResponse;
import app.diag.checkitem.OrderListResult;

/**
 * The F6 orders that match a search, one page of them.
 */
public class F6OrderList extends BaseResponse {
    private OrderListResult data;

    public OrderListResult getData() {
        return data;
    }
}
