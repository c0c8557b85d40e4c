package app.lib.pro.ui.ecology.workorder.checkitem;

import app.core.remote.CyOrderInfo;

import java.util.List;

/**
 * The check items of a work order as the service answers them: the systems, each with its group
 * of items.
 */
public class RequestException {
    public List<CyOrderInfo> data;

    public List<CyOrderInfo> getData() {
        return data;
    }
}
