package com.renvenix.diagnosemodule.bean;


public class BasicSampleDataStreamBean {
    public String dataVersion;
    public String id;
    public double least_value;
    public double maximal_value;
    public String srcUnit;
    public String title;
    public String unit;
    public double dbLeastValue;
    public double dbMaximalValue;


    /*FILL*/ public void doConversion() {
        // sampleDataStreamInfo.doConversion(); | bean.doConversion();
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
