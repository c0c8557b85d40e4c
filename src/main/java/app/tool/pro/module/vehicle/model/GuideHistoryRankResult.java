package app.tool.pro.module.vehicle.model;

import ext.core.pro.module.diagnose.bean.CircuitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The circuit diagrams searched most often, as the repair-guide service ranks them: result code
 * (0 for success), message and the ranked diagrams.
 */
public class GuideHistoryRankResult {
    private int code = -1;
    private String msg;
    private List<CircuitBean> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CircuitBean> getData() {
        return data;
    }
}
