/*
 * Carries a response whose dtcs field holds a list of AppDirs entries, alongside whatever
 * BaseResponse holds.
 */
package app.adas.model;

import app.api.BaseResponse;

import java.util.ArrayList;

public class DtcListResponse extends BaseResponse {

    private ArrayList<AppDirs> dtcs;

    public ArrayList<AppDirs> getDtcs() {
        return dtcs;
    }

    public void setDtcs(ArrayList<AppDirs> dtcs) {
        this.dtcs = dtcs;
    }

}
