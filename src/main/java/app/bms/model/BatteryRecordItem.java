package app.bms.model;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One recorded battery cell (voltage or temperature) of the battery report JSON: name, highest and
 * lowest value, spacing, average, total spacing, record count and group. The two flags mark the
 * records holding the highest and the lowest value of the whole record list.
 */
public class BatteryRecordItem implements Serializable {
    private String name;
    private String max_value;
    private String min_value;
    private String spacing;
    private String average;
    private String total_spacing;
    private String record_times;
    private String group_index;
    private boolean maxValueInRecords;
    private boolean minValueInRecords;

    public BatteryRecordItem(JSONObject json) {
        name = json.optString("name");
        max_value = json.optString("max_value");
        min_value = json.optString("min_value");
        spacing = json.optString("spacing");
        average = json.optString("average");
        total_spacing = json.optString("total_spacing");
        record_times = json.optString("record_times");
        group_index = json.optString("group_index");
    }

    public String getName() {
        return name;
    }

    public String getMax_value() {
        return max_value;
    }

    public String getMin_value() {
        return min_value;
    }

    public String getSpacing() {
        return spacing;
    }

    public String getAverage() {
        return average;
    }

    public String getTotal_spacing() {
        return total_spacing;
    }

    public String getRecord_times() {
        return record_times;
    }

    public String getGroup_index() {
        return group_index;
    }

    /** The total spacing as a number, 0 when it is empty or not a number. */
    public float getTotal_spacing_f() {
        return toFloat(total_spacing);
    }

    /** The average as a number, 0 when it is empty or not a number. */
    public float getAverageFloat() {
        return toFloat(average);
    }

    public boolean isMaxValueInRecords() {
        return maxValueInRecords;
    }

    public void setMaxValueInRecords(boolean maxValueInRecords) {
        this.maxValueInRecords = maxValueInRecords;
    }

    public boolean isMinValueInRecords() {
        return minValueInRecords;
    }

    public void setMinValueInRecords(boolean minValueInRecords) {
        this.minValueInRecords = minValueInRecords;
    }

    private static float toFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
