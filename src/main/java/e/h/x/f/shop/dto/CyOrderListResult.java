/*
 * Extends CyResult with a list of CyOrderInfo entries.
 */
package e.h.x.f.shop.dto;

import java.util.List;

public class CyOrderListResult extends CyResult {

    private List<CyOrderInfo> cyOrderInfoList;

    public List<CyOrderInfo> getCyOrderInfoList() {
        return cyOrderInfoList;
    }

    public void setCyOrderInfoList(List<CyOrderInfo> cyOrderInfoList) {
        this.cyOrderInfoList = cyOrderInfoList;
    }

    /**
     * The output covers only the list and relies on each CyOrderInfo's own toString; fields
     * inherited from CyResult are not included.
     */
    @Override
    public String toString() {
        return "CyOrderListResult{" +
                "cyOrderInfoList=" + cyOrderInfoList +
                '}';
    }
}
