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
     * range.
     */
    public static class BasicDefDataStreamBean implements Serializable {
        public String title;
        public String value;
        public String unit;
        public int dataLabel;
        public String standardvalueStatus;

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
