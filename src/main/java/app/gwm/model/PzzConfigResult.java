package app.gwm.model;

import app.core.diag.net.remote.model.PzzConfigItem;

import java.util.ArrayList;

/**
 * Configuration words for the diagnosis side, with the outcome codes of PzzBaseResponse.
 */
public class PzzConfigResult extends PzzBaseResponse {
    private ArrayList<PzzConfigItem> pzzconfigInfo;

    public ArrayList<PzzConfigItem> getPzzconfigInfo() {
        return pzzconfigInfo;
    }

    public void setPzzconfigInfo(ArrayList<PzzConfigItem> pzzconfigInfo) {
        this.pzzconfigInfo = pzzconfigInfo;
    }
}
