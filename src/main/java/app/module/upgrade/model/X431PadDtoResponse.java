/*
 * Carries two independent lists from one answer, the system function details and the software
 * items; nothing here links an item to its functions.
 */
package app.module.upgrade.model;

import app.api.BaseResponse;
import app.util2.soft.SoftItem;
import java.util.List;

/**
 * The system functions of the device's software, and the software items made of them.
 */
public class X431PadDtoResponse extends BaseResponse {
    /**
     * Both lists are null until set and are held as given.
     */
    private List<SysFuncVnDetail> dsSysFuncVnDetails;
    private List<SoftItem> x431PadDtoZenlaNo;

    public List<SysFuncVnDetail> getDsSysFuncVnDetails() {
        return dsSysFuncVnDetails;
    }

    public void setDsSysFuncVnDetails(List<SysFuncVnDetail> dsSysFuncVnDetails) {
        this.dsSysFuncVnDetails = dsSysFuncVnDetails;
    }

    public List<SoftItem> getX431PadDtoZenlaNo() {
        return x431PadDtoZenlaNo;
    }

    public void setX431PadDtoZenlaNo(List<SoftItem> x431PadDtoZenlaNo) {
        this.x431PadDtoZenlaNo = x431PadDtoZenlaNo;
    }
}
