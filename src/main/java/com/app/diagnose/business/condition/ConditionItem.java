package com.app.diagnose.business.condition;

/**
 * One condition of a record query: the condition's code (its sn in the diagnosis) and the value
 * a record must hold for it.
 */
public class ConditionItem {
    public int conditionCode;
    public String defaultValue;

    public int getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(int conditionCode) {
        this.conditionCode = conditionCode;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
