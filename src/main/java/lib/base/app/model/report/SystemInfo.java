package lib.base.app.model.report;

import java.io.Serializable;
import java.util.List;

/** One tested system of a vehicle test report, with its test items. */
public class SystemInfo implements Serializable {
    private String systemName;
    private List<TestItemInfo> testItems;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public List<TestItemInfo> getTestItems() {
        return testItems;
    }

    public void setTestItems(List<TestItemInfo> testItems) {
        this.testItems = testItems;
    }
}
