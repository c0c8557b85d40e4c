package app.caldevik.model;

import java.util.List;

import lib.core.app.module.beimai.fault.FaultData;

/**
 * The vehicle information service's answer for a VIN: code 0 with the matching vehicles, -8 when
 * it knows none.
 */
public class FittingVinResponse {
    private int code;
    private List<FittingVinItem> data;

    public int getCode() {
        return code;
    }

    public List<FittingVinItem> getData() {
        return data;
    }

    /** One vehicle that the VIN matches, as the parts search opens it. */
    public static class FittingVinItem extends FaultData.FaultItem {
    }
}
