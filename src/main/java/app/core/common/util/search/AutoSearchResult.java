package app.core.common.util.search;

import java.util.ArrayList;

/** What the VIN auto search found: the VIN and the diagnosis software packages that fit it. */
public class AutoSearchResult {
    private String vin = "";
    private ArrayList<AutoSearchSoftInfo> autoSearchSoftInfoArrayList = new ArrayList<>();

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public ArrayList<AutoSearchSoftInfo> getAutoSearchSoftInfoArrayList() {
        return autoSearchSoftInfoArrayList;
    }

    public void setAutoSearchSoftInfoArrayList(ArrayList<AutoSearchSoftInfo> list) {
        this.autoSearchSoftInfoArrayList = list == null ? new ArrayList<AutoSearchSoftInfo>() : list;
    }

    /** The found packages' software ids, comma separated, in search order. */
    public String getSoftIds() {
        StringBuilder ids = new StringBuilder();
        for (AutoSearchSoftInfo info : autoSearchSoftInfoArrayList) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(info.getSoftID());
        }
        return ids.toString();
    }
}
