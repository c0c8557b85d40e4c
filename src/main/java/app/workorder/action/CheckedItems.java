package app.workorder.action;

import java.util.List;

import app.api.BaseResponse;
import app.diag.checkitem.CheckItem;

/**
 * The service's answer with the items checked so far on an order.
 */
public class CheckedItems extends BaseResponse {
    private List<CheckItem> data;

    public List<CheckItem> getData() {
        return data;
    }
}
