package app.workorder.action;

import java.util.List;

import app.api.BaseResponse;
import app.diag.checkitem.CheckItem;

/**
 * The items to check under one main inspection item.
 */
public class SubItemsInfo extends BaseResponse {
    private List<CheckItem> data;

    public List<CheckItem> getData() {
        return data;
    }
}
