package app.workorder.action;

import java.util.List;

import app.api.BaseResponse;
import app.diag.checkitem.CheckItem;

/**
 * The service's answer with the items checked when the vehicle was picked up.
 */
public class PickupCheckedItem extends BaseResponse {
    private List<CheckItem> data;

    public List<CheckItem> getData() {
        return data;
    }
}
