package app.lib.pro.ui.ecology.workorder.checkitem;

import java.util.ArrayList;
import java.util.List;

import app.core.remote.CyOrderInfo;
import app.diag.checkitem.CheckItem;

/**
 * What the check screens of the current work order show: the check data (one group of check items
 * a system), the tools that came with the vehicle and the fault points the tester added.
 */
public class BaseWsResult {
    private static BaseWsResult instance;
    private CheckData checkData;
    private List<BaseBody> toolList;
    private final List<CheckItem> customItemList = new ArrayList<>();

    public static synchronized BaseWsResult getInstance() {
        if (instance == null) {
            instance = new BaseWsResult();
        }
        return instance;
    }

    public CheckData getCheckData() {
        return checkData;
    }

    public void setCheckData(CheckData checkData) {
        this.checkData = checkData;
    }

    /** The vehicle's tools, null until they were fetched. */
    public List<BaseBody> getToolList() {
        return toolList;
    }

    public void setToolList(List<BaseBody> toolList) {
        this.toolList = toolList;
    }

    public List<CheckItem> getCustomItemList() {
        return customItemList;
    }

    /** The check items of an order, one group a system. */
    public static class CheckData {
        private List<CyOrderInfo> data;

        public CheckData() {
        }

        public CheckData(List<CyOrderInfo> data) {
            this.data = data;
        }

        public List<CyOrderInfo> getData() {
            return data;
        }
    }
}
