package com.renvenix.diagnosemodule.bean;


/**
 * A data stream item of a sample (standard) file: its standard range, recorded in its unit.
 */
public class BasicSampleDataStreamBean implements java.io.Serializable {
    public String dataVersion;
    public String id;
    public double least_value;
    public double maximal_value;
    public String srcUnit;
    public String title;
    public String unit;
    public double dbLeastValue;
    public double dbMaximalValue;


    /**
     * Readies the sample for the graph and for saving: the unit it was recorded in is kept as the
     * source unit (once, so a later unit change does not move it), and the range the graph shows
     * is taken from the recorded values.
     */
    public void doConversion() {
        if (srcUnit == null) {
            srcUnit = unit;
        }
        dbLeastValue = least_value;
        dbMaximalValue = maximal_value;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getId() {
        return id;
    }

    public double getLeast_value() {
        return least_value;
    }

    public double getMaximal_value() {
        return maximal_value;
    }

    public String getSrcUnit() {
        return srcUnit;
    }

    public String getTitle() {
        return title;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeast_value(double least_value) {
        this.least_value = least_value;
    }

    public void setMaximal_value(double maximal_value) {
        this.maximal_value = maximal_value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getDbLeastValue() {
        return dbLeastValue;
    }

    public double getDbMaximalValue() {
        return dbMaximalValue;
    }
}
