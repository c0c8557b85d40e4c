package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user-defined data stream page: its data stream items and the selectable items grouped by
 * class.
 */
public class SDefDSData implements Serializable {
    public ArrayList<BasicDefDataStreamBean> dataStreams = new ArrayList<>();
    public ArrayList<BasicSelectDSWithClsBean> classItems = new ArrayList<>();

    /**
     * One data stream value with its title, unit, label and how it compares with the standard
     * range; no value (and so no status) until the diagnosis reads one.
     */
    public static class BasicDefDataStreamBean implements Serializable {
        public String title;
        public String value = "";
        public String unit;
        public int dataLabel;
        public String standardvalueStatus = "";

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public String getUnit() {
            return unit;
        }

        public int getDataLabel() {
            return dataLabel;
        }

        public String getStandardvalueStatus() {
            return standardvalueStatus;
        }

        /** Index of the data stream in the device's list (its "sn"), which later value updates name. */
        public int sn;

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setDataLabel(int dataLabel) {
            this.dataLabel = dataLabel;
        }

        public void setStandardvalueStatus(String standardvalueStatus) {
            this.standardvalueStatus = standardvalueStatus;
        }
    }

    /**
     * A selectable data stream with the class it belongs to.
     */
    public static class BasicSelectDSWithClsBean implements Serializable {
        public String className;
        public String title;
        public boolean checked;
    }
}
