package app.core.pro.logic.shop.dto;

import java.util.List;

import app.api.BaseResponse;

/**
 * The normal invoices of an order.
 */
public class NormalBillListResponse extends BaseResponse {
    private List<NormalBillInfo> list;

    public List<NormalBillInfo> getList() {
        return list;
    }
}
