package app.bms.model;

import java.io.Serializable;
import java.util.List;

/** Result of the battery check: the items out of range and the normal ones. */
public class BmsCheckResult implements Serializable {
    private List<CheckItemInfo> exceptionCheckInfoList;
    private List<CheckItemInfo> normalCheckInfoList;

    public List<CheckItemInfo> getExceptionCheckInfoList() {
        return exceptionCheckInfoList;
    }

    public List<CheckItemInfo> getNormalCheckInfoList() {
        return normalCheckInfoList;
    }
}
