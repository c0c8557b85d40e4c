/*
 * Holds one report option's key and display name, plus a selected flag that is set in the
 * constructor and can be changed through setSelected.
 */
package ait.report;

public class SerialOption {

    public String reportName;
    public String reportKey;
    public boolean selected;

    /**
     * Arguments come as key, name, flag.
     */
    public SerialOption(String key, String name, boolean mSelected) {
        this.reportKey = key;
        this.selected = mSelected;
        this.reportName = name;
    }

    public String getName() {
        return this.reportName;
    }

    public String getKey() {
        return this.reportKey;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean mSelected) {
        this.selected = mSelected;
    }
}
