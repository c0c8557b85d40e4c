/*
 * Holds one data stream item as text, with public fields and getters and setters that read and
 * write those same fields, so callers may use either. It is Serializable, so it can be written
 * along with the BasicHealthDiagProcessData whose arrDataStreamData list holds it.
 */
package com.renvenix.diagnosemodule.bean.HealthDiagData;

import java.io.Serializable;

/**
 * One data stream item of a health diagnosis step: its title, unit, goal range, limits, current
 * value and display attribute (dsAtt).
 */
public class BasicHealthDiagConditionDataStreamBean implements Serializable {
    /**
     * Every field starts as an empty string rather than null, so a new item reads as blank until
     * set; only a setter given null can make a getter return null.
     */
    public String title = "";
    public String unit = "";
    public String value = "";
    /**
     * Goal and limit values stay as the text they were given; nothing here parses them or checks
     * that goalMin is at most goalMax.
     */
    public String goalMin = "";
    public String goalMax = "";
    public String minValue = "";
    public String maxValue = "";
    public String dsAtt = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getGoalMin() { return goalMin; }
    public void setGoalMin(String goalMin) { this.goalMin = goalMin; }
    public String getGoalMax() { return goalMax; }
    public void setGoalMax(String goalMax) { this.goalMax = goalMax; }
    public String getMinValue() { return minValue; }
    public void setMinValue(String minValue) { this.minValue = minValue; }
    public String getMaxValue() { return maxValue; }
    public void setMaxValue(String maxValue) { this.maxValue = maxValue; }
    public String getDsAtt() { return dsAtt; }
    public void setDsAtt(String dsAtt) { this.dsAtt = dsAtt; }
}
