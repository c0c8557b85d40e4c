package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicDataStreamBean {
    public boolean dbValue;
    public String help;
    public String id;
    public int sn;
    public String srcStandardValue;
    public String srcUnit;
    public String standardvalue;
    public String title;
    public ArrayList translation_title;
    public String unit;
    public String value;
    public String valuestatus;
    public boolean bGrapValidDataFor94Type;
    public static String currconversionType;


    /** Same item of the stream: equal id and equal title (null counts as equal to null). */
    public boolean equalsByIDAndTitle(BasicDataStreamBean other) {
        return other != null && java.util.Objects.equals(getId(), other.getId())
                && java.util.Objects.equals(getTitle(), other.getTitle());
    }

    public boolean getDbValue() {
        return dbValue;
    }

    public String getHelp() {
        return help;
    }

    public String getId() {
        return id;
    }

    public int getSn() {
        return sn;
    }

    public String getSrcStandardValue() {
        return srcStandardValue;
    }

    public String getSrcUnit() {
        return srcUnit;
    }

    public String getStandardvalue() {
        return standardvalue;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList getTranslation_title() {
        return translation_title;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getValuestatus() {
        return valuestatus;
    }

    public boolean isbGrapValidDataFor94Type() {
        return bGrapValidDataFor94Type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
