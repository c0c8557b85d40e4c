package app.core.pro.module.soft.model;

import java.util.List;

import app.api.BaseResponse;
import app.util2.soft.SoftItem;

/** The server's list of software for this device (its "x431PadZenlaNo"), with the answer code. */
public class X431PadSoftResponse extends BaseResponse {
    public List<SoftItem> x431PadZenlaNo;

    public List<SoftItem> getX431PadZenlaNo() {
        return x431PadZenlaNo;
    }
}
