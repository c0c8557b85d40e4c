package app.module.upgrade.model;

import app.api.BaseResponse;
import app.core.pro.module.mycar.model.DiagSoftInfo;

import java.util.Map;

/**
 * The diagnosis software the server selects for the device (smart selection), by package id.
 */
public class SmartSelectionResponse extends BaseResponse {
    private Map<String, DiagSoftInfo> smartSelections;

    public Map<String, DiagSoftInfo> getSmartSelections() {
        return smartSelections;
    }

    public void setSmartSelections(Map<String, DiagSoftInfo> smartSelections) {
        this.smartSelections = smartSelections;
    }
}
