package app.vin.model;

import java.util.List;

/**
 * The VINs that the vehicle's systems reported, and the verdict: "1" when all are the same.
 */
public class MultiSysVinGroup {
    private List<SysVinItem> list;
    private String result;

    public MultiSysVinGroup(List<SysVinItem> list, String result) {
        this.list = list;
        this.result = result;
    }

    public List<SysVinItem> getList() {
        return list;
    }

    public String getResult() {
        return result;
    }
}
