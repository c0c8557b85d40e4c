package app.module.upgrade.model;

import app.api.BaseResponse;
import java.util.List;

/**
 * The software the server recommends for the device (smart selection): package ids.
 */
public class SmartSelectionResponse extends BaseResponse {
    private List<String> smartSelections;

    public List<String> getSmartSelections() {
        return smartSelections;
    }

    public void setSmartSelections(List<String> smartSelections) {
        this.smartSelections = smartSelections;
    }
}
