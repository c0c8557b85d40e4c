/*
 * One item of a live data stream, with title, value, unit and standard value, plus the
 * src-prefixed unit and standard value kept alongside. Items are matched by id and title, and
 * getDbValue turns the text value into a number for the graphs.
 */
package com.renvenix.diagnosemodule.bean;

public class BasicDataStreamBean implements java.io.Serializable {
    public String help;
    public String id;
    public int sn;
    public String srcStandardValue;
    public String srcUnit;
    public String standardvalue;
    public String title;
    public String translation_title;
    public String unit;
    public String value;
    public String valuestatus;
    public boolean bGrapValidDataFor94Type;
    /**
     * Static, so one conversion type is shared by every item in the process.
     */
    public static int currconversionType;


    /** Same item of the stream: equal id and equal title (null counts as equal to null). */
    public boolean equalsByIDAndTitle(BasicDataStreamBean other) {
        return other != null && java.util.Objects.equals(getId(), other.getId())
                && java.util.Objects.equals(getTitle(), other.getTitle());
    }

    /** The value as a number (the graphs plot it), NaN when it is not one. */
    public Double getDbValue() {
        try {
            // trim lets padded text such as " 12.5 " parse to 12.5; a null value throws
            // NullPointerException, which also yields NaN.
            return Double.valueOf(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            // NaN rather than null, so callers always get a Double they can test with isNaN.
            return Double.NaN;
        }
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

    public String getTranslation_title() {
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
