package app.core.pro.utils;

import android.content.Context;

import app.util2.AppUtils;

/**
 * Splits the software ids found for a VIN into those the device may run (element 0) and those it
 * has not bought (element 1), each as a comma list.
 */
public class CarSoftwareMatcher {
    private final Context context;

    public CarSoftwareMatcher(Context context) {
        this.context = context;
    }

    public String[] matchSoftIds(String serialNo, String softIds, String vin) {
        StringBuilder usable = new StringBuilder();
        StringBuilder unpaid = new StringBuilder();
        if (softIds != null) {
            for (String id : softIds.split(",")) {
                String softId = id.trim();
                if (softId.isEmpty()) {
                    continue;
                }
                StringBuilder target = AppUtils.checkSoftwareState(context, serialNo, softId.toUpperCase()) == 2 ? unpaid : usable;
                if (target.length() > 0) {
                    target.append(',');
                }
                target.append(softId);
            }
        }
        return new String[]{usable.toString(), unpaid.toString()};
    }
}
