/*
 * Holds an ADAS calibration outcome and its measured rows in plain Serializable fields, so the
 * whole object, items included, can go through Java serialization. Every text field starts as ""
 * and the list starts empty, so getters return non-null values until a setter passes null.
 */
package app.adas.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The result of an ADAS calibration for a report: the system and function calibrated, the
 * result (1 for success), the ADAS type as shown, and the measured items.
 */
public class AdasResultInfo implements Serializable {
    /**
     * Starts at 0, so a new result reads as not successful until setResult(1) is called.
     */
    private int result;
    private String systemName = "";
    private String functionName = "";
    private String adasTypeShow = "";
    /**
     * getArrayList hands out this live list, so adding items to it changes this result directly.
     */
    private ArrayList<AdasItem> arrayList = new ArrayList<>();

    /** One measured value beside the value expected. */
    public static class AdasItem implements Serializable {
        /**
         * The three fields start as "", so an item filled only partly reads as empty text rather
         * than null.
         */
        private String title = "";
        private String value = "";
        private String expectedValue = "";

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getExpectedValue() {
            return expectedValue;
        }

        public void setExpectedValue(String expectedValue) {
            this.expectedValue = expectedValue;
        }
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getAdasTypeShow() {
        return adasTypeShow;
    }

    public void setAdasTypeShow(String adasTypeShow) {
        this.adasTypeShow = adasTypeShow;
    }

    public ArrayList<AdasItem> getArrayList() {
        return arrayList;
    }

    /**
     * Keeps the caller's list itself, not a copy; passing null makes getArrayList return null.
     */
    public void setArrayList(ArrayList<AdasItem> arrayList) {
        this.arrayList = arrayList;
    }
}
