package lib.base.app.model.report;

import java.io.Serializable;
import java.util.List;

/** One test item of a system in a vehicle test report: its name, state and fault codes. */
public class TestItemInfo implements Serializable {
    private String itemName;
    private String testState;
    private boolean faultCode;
    private List<FaultCodeInfo> faultCodeList;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTestState() {
        return testState;
    }

    public void setTestState(String testState) {
        this.testState = testState;
    }

    /** Whether the item reported fault codes. */
    public boolean isFaultCode() {
        return faultCode;
    }

    public void setFaultCode(boolean faultCode) {
        this.faultCode = faultCode;
    }

    public List<FaultCodeInfo> getFaultCodeList() {
        return faultCodeList;
    }

    public void setFaultCodeList(List<FaultCodeInfo> faultCodeList) {
        this.faultCodeList = faultCodeList;
    }
}
