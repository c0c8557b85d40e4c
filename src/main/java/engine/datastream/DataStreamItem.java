package engine.datastream;

/**
 * One data stream value of a condition check (health diagnosis, countdown streams) as the device sends it:
 * title, unit and value text, the scale's range (goal minimum and maximum) and the normal range (minimum
 * and maximum), all as text, and how it is drawn (graphic model, 1 a gauge). Text that is no number reads
 * as 0; a range counts only when both of its ends are numbers.
 */
public class DataStreamItem {
    public String title = "";
    public String unit = "";
    public String valueString = "";
    public String goalMinString = "";
    public String goalMaxString = "";
    public String minValueString = "";
    public String maxValueString = "";
    public int graphic_model;

    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static double number(String text) {
        return isNumber(text) ? Double.parseDouble(text.trim()) : 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public double getValue() {
        return number(valueString);
    }

    public void setGoalMinString(String goalMinString) {
        this.goalMinString = goalMinString;
    }

    public void setGoalMaxString(String goalMaxString) {
        this.goalMaxString = goalMaxString;
    }

    public double getGoalMin() {
        return number(goalMinString);
    }

    public double getGoalMax() {
        return number(goalMaxString);
    }

    public String getMinValueString() {
        return minValueString;
    }

    public void setMinValueString(String minValueString) {
        this.minValueString = minValueString;
    }

    public String getMaxValueString() {
        return maxValueString;
    }

    public void setMaxValueString(String maxValueString) {
        this.maxValueString = maxValueString;
    }

    public double getMinValue() {
        return number(minValueString);
    }

    public double getMaxValue() {
        return number(maxValueString);
    }

    public boolean isHasGoalMaxMinValue() {
        return isNumber(goalMinString) && isNumber(goalMaxString);
    }

    public boolean isHasMaxMinValue() {
        return isNumber(minValueString) && isNumber(maxValueString);
    }

    public int getGraphic_model() {
        return graphic_model;
    }

    public void setGraphic_model(int graphic_model) {
        this.graphic_model = graphic_model;
    }

    /** A temperature (unit °C or °F) is drawn as a dial, other values as a scale. */
    public boolean isTemperatureView() {
        return unit != null && (unit.contains("℃") || unit.contains("°C") || unit.contains("°F") || unit.contains("℉"));
    }

    /** A stream sent without a scale gets one from its first value: from 0 to twice the value. */
    public void setGoalTestValue(double value) {
        goalMinString = String.valueOf(Math.min(0, 2 * value));
        goalMaxString = String.valueOf(value == 0 ? 100 : Math.max(0, 2 * value));
    }

    /** A stream sent without a normal range gets its first value as the range. */
    public void setMaxMinValueTest(double value) {
        minValueString = String.valueOf(value);
        maxValueString = String.valueOf(value);
    }
}
