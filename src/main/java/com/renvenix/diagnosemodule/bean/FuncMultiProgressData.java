/*
 * Static helpers parse number text, format and subtract it with BigDecimal, and convert Celsius
 * values and units to Fahrenheit; the nested beans call them from their display getters.
 * FunctionBatteryInfoBean holds one value, compares it, marks it and records it.
 * FunctionBatterySpecialInfo and FunctionGroupBatterybean hold the extremes and spreads of the
 * whole battery and of one group. FuncMultiProgressUtil is a lazily built singleton that keeps the
 * latest lists for the report, forwards data to one callback, and sends JSON answers that all
 * start with sub_mode through GraphDSUtl. Recording is switched on per bean and per statistics
 * object with setNeedRecordValue, which resets records or the clock only on the change from off to
 * on.
 */
package com.renvenix.diagnosemodule.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of the battery pack test (the multi-progress function): the beans the diagnosis sends
 * for each sub mode (menu 0x0100/0x0101, group data 0x0401/0x0402, pack data 0x0411/0x0412,
 * voltage and temperature data 0x0421/0x0422, sub menu 0x03, fault codes 0x0540/0x0541, special
 * function 0x0500, multi input 0x0580), and FuncMultiProgressUtil, which passes them to the screen
 * and answers the diagnosis with JSON frames.
 */
public class FuncMultiProgressData {
    /** Cell data types: a cell voltage and a cell temperature (see DataStreamConfig). */
    public static final int TYPE_CELL_VOLTAGE = 0x2000;
    /**
     * isTemperatureBean and isVoltageBean compare intDataType with these two constants exactly, so
     * any other data type counts as neither.
     */
    public static final int TYPE_CELL_TEMPERATURE = 0x2003;

    /** The number in text, or null when it is none. */
    public static Double toNumber(String text) {
        // TextUtils.isEmpty is true for both null and "", so both give null; text made only of
        // spaces gets past this check, but after trim it is "", Double.valueOf throws, and the
        // result is still null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity", so these
            // count as numbers; " 3.5 " gives 3.5 after the trim.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A number with at most three decimals and no trailing zeros, e.g. 3.0 gives "3". */
    public static String format(double value) {
        // new BigDecimal(double) takes the exact binary value before rounding to three places, so
        // 0.1 + 0.2 becomes 0.300 and then "0.3"; 100.0 strips to 1E+2, and toPlainString turns
        // that back into "100". NaN or infinite input makes the BigDecimal constructor throw
        // NumberFormatException.
        return new BigDecimal(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** max - min, or "" when either is no number. */
    public static String spacing(String max, String min) {
        // toNumber only checks here that both texts are numbers; the result is computed from the
        // text itself.
        Double high = toNumber(max);
        Double low = toNumber(min);
        if (high == null || low == null) {
            return "";
        }
        // Subtracting decimal text avoids binary rounding: "3.65" minus "3.20" gives "0.45", and
        // "4.100" minus "4.000" gives "0.1". Text that Double accepts but BigDecimal does not,
        // such as "NaN", makes this line throw NumberFormatException.
        return new BigDecimal(max.trim()).subtract(new BigDecimal(min.trim())).stripTrailingZeros().toPlainString();
    }

    public static boolean isCelsius(String unit) {
        // "℃" must match exactly, while "°C" and "C" ignore case, so "c" and "°c" match too; null
        // and "°F" do not.
        return unit != null && (unit.equals("℃") || unit.equalsIgnoreCase("°C") || unit.equalsIgnoreCase("C"));
    }

    /** A Celsius temperature in Fahrenheit when convert is set; any other value as it is. */
    public static String convertTemperature(String value, String unit, boolean convert) {
        Double number = toNumber(value);
        // Converts only when all three conditions hold; otherwise the value comes back unchanged,
        // including null or text that is not a number.
        if (!convert || number == null || !isCelsius(unit)) {
            return value;
        }
        // For example, "25" with "℃" gives 25 * 9 / 5 + 32 = 77, shown as "77"; "-40" stays "-40".
        return format(number * 9 / 5 + 32);
    }

    /** A Celsius difference in Fahrenheit degrees when convert is set. */
    public static String convertTemperatureDiff(String value, String unit, boolean convert) {
        Double number = toNumber(value);
        if (!convert || number == null || !isCelsius(unit)) {
            return value;
        }
        // A difference has no +32 offset, because a spread of 1 ℃ is 1.8 ℉: "5" gives "9" and
        // "0.5" gives "0.9".
        return format(number * 9 / 5);
    }

    public static String convertUnit(String unit, boolean convert) {
        // Uses the same isCelsius test as the value converters, so a value and its unit always
        // switch to Fahrenheit together.
        return convert && isCelsius(unit) ? "℉" : unit;
    }

    public static String join(List<String> items) {
        // Puts "," between the items with no spaces: ["2","5"] gives "2,5"; an empty list gives
        // "", and null also gives "".
        return items == null ? "" : TextUtils.join(",", items);
    }

    public static class BatteryGroupDSValueInfo implements Serializable {
        public int index;
        public int rang_sta;
        public String value;

        public int getIndex() {
            return index;
        }

        public int getRang_sta() {
            return rang_sta;
        }

        public String getValue() {
            return value;
        }
    }

    public static class FunctionBasicBean implements Serializable {
        /**
         * FunctionBasicBean is the type IFuncBatteryCallBack.updateDiagnoseData takes, so every
         * subclass here travels through that one callback; sub_mode is kept as text.
         */
        public String sub_mode;

        public String getSub_mode() {
            return sub_mode;
        }

        public void setSub_mode(String sub_mode) {
            this.sub_mode = sub_mode;
        }
    }

    public static class FunMultInputBasicBean extends FunctionBasicBean {
        /**
         * Both lists start empty rather than null, so the screen can iterate them even when
         * nothing was filled in.
         */
        public ArrayList<BasicButtonBean> btndata = new ArrayList<BasicButtonBean>();
        public ArrayList<BasicInputBean> listdata = new ArrayList<BasicInputBean>();
        public boolean combSelRetData;

        public ArrayList<BasicButtonBean> getBtndata() {
            return btndata;
        }

        public ArrayList<BasicInputBean> getListdata() {
            return listdata;
        }

        public boolean isCombSelRetData() {
            return combSelRetData;
        }
    }

    public static class FunSpecialFunInfoBean extends FunctionBasicBean {
        public ArrayList<BasicButtonBean> buttonList = new ArrayList<BasicButtonBean>();
        public int cnts;
        public ArrayList<BasicSpeciaFunctionBean> titleList = new ArrayList<BasicSpeciaFunctionBean>();
        /**
         * valueList holds inner lists of BasicSpeciaFunctionBean, while titleList is a flat list
         * of the same type; all three lists start empty.
         */
        public ArrayList<ArrayList<BasicSpeciaFunctionBean>> valueList = new ArrayList<ArrayList<BasicSpeciaFunctionBean>>();
        public boolean redraw;

        public ArrayList<BasicButtonBean> getButtonList() {
            return buttonList;
        }

        public int getCnts() {
            return cnts;
        }

        public ArrayList<BasicSpeciaFunctionBean> getTitleList() {
            return titleList;
        }

        public ArrayList<ArrayList<BasicSpeciaFunctionBean>> getValueList() {
            return valueList;
        }

        public boolean isRedraw() {
            return redraw;
        }
    }

    /**
     * Passes the diagnosis data of the battery test to the screen registered as callback, and
     * answers the diagnosis with JSON frames ({"sub_mode":..., ...}) on the diagnose channel.
     * The report lists hold what the last screen update showed.
     */
    public static class FuncMultiProgressUtil {
        /**
         * Built by the first getInstance call and cleared by finishInstance; the next getInstance
         * after that builds a fresh object with empty report lists and no callback.
         */
        private static FuncMultiProgressUtil instance;
        /**
         * The report lists start empty, and each setter below replaces a list with the caller's
         * own object.
         */
        public ArrayList<FunctionInfoDataBean> forReporMenuItemDataArrayList = new ArrayList<FunctionInfoDataBean>();
        public ArrayList<BasicFaultCodeBean> forReportBatteryFaultCodeArrayList = new ArrayList<BasicFaultCodeBean>();
        public ArrayList<FunctionBatteryInfoBean> forReportBatteryPackDataOnePinInfoList = new ArrayList<FunctionBatteryInfoBean>();
        public int forReportBatteryPackProtocol;
        public ArrayList<FunctionGroupBatterybean> forReportGroupBatteryOnePinDsArrayList = new ArrayList<FunctionGroupBatterybean>();
        public boolean forReportGroupIsVoltage;
        public ArrayList<FunctionBatteryInfoBean> forReportVoltageArrayList0421 = new ArrayList<FunctionBatteryInfoBean>();
        public ArrayList<FunctionBatteryInfoBean> forReportTemperatureArrayList0421 = new ArrayList<FunctionBatteryInfoBean>();
        public FunctionBatterySpecialInfo forReportSpecialInfo;
        /**
         * Holds one screen at a time; setiFuncBatteryCallBack replaces any earlier one, and null
         * stops the forwarding.
         */
        public IFuncBatteryCallBack iFuncBatteryCallBack;
        public boolean webRemote;

        public interface IFuncBatteryCallBack {
            void updateDiagnoseData(FunctionBasicBean data);
        }

        public static synchronized FuncMultiProgressUtil getInstance() {
            // Both getInstance and finishInstance are static synchronized, so they share one lock
            // and cannot interleave while the instance is created or dropped.
            if (instance == null) {
                instance = new FuncMultiProgressUtil();
            }
            return instance;
        }

        /** Drops the shared instance when the diagnosis ends, with everything kept for the report. */
        public static synchronized void finishInstance() {
            // Code that still holds the old object keeps using it; only later getInstance calls
            // see a new one.
            instance = null;
        }

        /** Hands data from the diagnosis to the registered screen; without one it is dropped. */
        public void updateDiagnoseData(FunctionBasicBean data) {
            // With no callback registered, the data is dropped at once and is not queued for a
            // later screen.
            if (iFuncBatteryCallBack != null) {
                iFuncBatteryCallBack.updateDiagnoseData(data);
            }
        }

        public void send(JSONObject json) {
            // The whole frame goes out as one JSON string through GraphDSUtl.retJson2Diagnose, the
            // same channel CompressorTestUtl uses.
            GraphDSUtl.getInstance().retJson2Diagnose(json.toString());
        }

        public JSONObject frame(String subMode) {
            // Every outgoing answer starts from here: a new object that holds only sub_mode, which
            // the feedBack methods then extend.
            JSONObject json = new JSONObject();
            try {
                json.put("sub_mode", subMode);
            } catch (JSONException e) {
                // The checked JSONException is wrapped in IllegalStateException, so callers need
                // no try block but still see the failure.
                throw new IllegalStateException(e);
            }
            return json;
        }

        /** The data stream indexes the screen shows, which the diagnosis is to send values of. */
        public void feedBackBatteryDSIndexsJson(String subMode, JSONArray indexes) {
            try {
                // For example, indexes [0,1,2] produce a frame with the given sub_mode and
                // "ds_index":[0,1,2].
                send(frame(subMode).put("ds_index", indexes));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A multi-input action (0 button, 1 value changed) at position with the input values. */
        public void feedBackBatteryMultiInputJson(String subMode, int action, int position, JSONArray values) {
            try {
                // put returns the same JSONObject, so the chain adds all three keys to the one
                // frame built by frame(subMode).
                send(frame(subMode).put("action", action).put("position", position).put("values", values));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A fault code action (1 select, 2.. buttons) on the code at position. */
        public void feedBackDTCJson(String subMode, int action, int position) {
            try {
                // For example, action 1 and position 3 send "action":1 and "position":3 next to
                // sub_mode.
                send(frame(subMode).put("action", action).put("position", position));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The menu item (task id) chosen in subMode; 0 leaves the menu. */
        public void feedBackMenuFunctionJson(String subMode, int taskId) {
            try {
                // For example, taskId 5 sends "task_id":5 together with the sub_mode.
                send(frame(subMode).put("task_id", taskId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A special function button or row (128 + row) with the screen's count. */
        public void feedBackSpecilFunctionJson(String subMode, int cnts, int taskId) {
            try {
                // A row's task id is 128 plus its row, so row 2 is sent as "task_id":130 along
                // with cnts.
                send(frame(subMode).put("cnts", cnts).put("task_id", taskId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        public void setForReporMenuItemDataArrayList(ArrayList<FunctionInfoDataBean> forReporMenuItemDataArrayList) {
            // Stores the caller's list itself, so later changes the caller makes to it also appear
            // in the report.
            this.forReporMenuItemDataArrayList = forReporMenuItemDataArrayList;
        }

        public void setForReportBatteryFaultCodeArrayList(ArrayList<BasicFaultCodeBean> forReportBatteryFaultCodeArrayList) {
            this.forReportBatteryFaultCodeArrayList = forReportBatteryFaultCodeArrayList;
        }

        public void setForReportBatteryPackDataOnePinInfoList(ArrayList<FunctionBatteryInfoBean> packBeans, int protocol) {
            // The pack list and its protocol are set in one call, so the report never pairs a list
            // with the protocol of another list.
            forReportBatteryPackDataOnePinInfoList = packBeans;
            forReportBatteryPackProtocol = protocol;
        }

        public void setForReportGroupBatteryOnePinArrayList0421(ArrayList<FunctionBatteryInfoBean> beans,
                                                                FunctionBatterySpecialInfo specialInfo, boolean isVoltage) {
            // Voltage and temperature lists go to separate fields, but both kinds share one
            // forReportSpecialInfo, which holds whichever object the last call passed.
            if (isVoltage) {
                forReportVoltageArrayList0421 = beans;
            } else {
                forReportTemperatureArrayList0421 = beans;
            }
            forReportSpecialInfo = specialInfo;
        }

        public void setForReportGroupBatteryOnePinDsArrayList(ArrayList<FunctionGroupBatterybean> groupBeans, boolean isVoltage) {
            // There is a single slot for group lists: a temperature call replaces a voltage list,
            // and forReportGroupIsVoltage records which kind the last call stored.
            forReportGroupBatteryOnePinDsArrayList = groupBeans;
            forReportGroupIsVoltage = isVoltage;
        }

        public void setiFuncBatteryCallBack(IFuncBatteryCallBack iFuncBatteryCallBack) {
            this.iFuncBatteryCallBack = iFuncBatteryCallBack;
        }

        public void setWebRemote(boolean webRemote) {
            this.webRemote = webRemote;
        }
    }

    public static class FunctionBatteryGroupDSValueBean extends FunctionBasicBean {
        /**
         * Starts empty, so the screen can iterate it before any values arrive.
         */
        public ArrayList<BatteryGroupDSValueInfo> batteryGroupDSValueInfoArrayList = new ArrayList<BatteryGroupDSValueInfo>();

        public ArrayList<BatteryGroupDSValueInfo> getBatteryGroupDSValueInfoArrayList() {
            return batteryGroupDSValueInfoArrayList;
        }
    }

    /**
     * One value of the battery (a cell voltage or temperature, or a statistic). While recording
     * (setValue with record set) each value is kept, for the report's maximum, minimum and average.
     */
    public static class FunctionBatteryInfoBean implements Serializable {
        public int custom_index;
        public String custom_index_str;
        public int index;
        public int intDataType;
        public String name;
        public int rang_sta;
        public String unit;
        public String value;
        public boolean mAXBean;
        public boolean minBean;
        public boolean needRecordValue;
        public String standardMax;
        public String standardMin;
        /**
         * Final, so the list is never replaced: setNeedRecordValue clears it and setValue(value,
         * true) appends to it, and getRecords hands out this same list.
         */
        public final ArrayList<Double> records = new ArrayList<Double>();

        /** The larger of this value and current ("" counts as none); current when this is no number. */
        public String getBiggerValue(String current) {
            // Example: value "3.5" with current "3.4" gives "3.5", with current "" gives "3.5",
            // and value "n/a" returns current unchanged. On a tie mine > other is false, so
            // current is kept.
            Double mine = toNumber(value);
            if (mine == null) {
                return current;
            }
            Double other = toNumber(current);
            // When this method is applied to each bean in turn, starting from "", the result is
            // the largest numeric value text among them.
            return other == null || mine > other ? value : current;
        }

        /** The smaller of this value and current ("" counts as none); current when this is no number. */
        public String getLeastValue(String current) {
            Double mine = toNumber(value);
            if (mine == null) {
                return current;
            }
            Double other = toNumber(current);
            // Ties keep current as well; starting from "" and passing through each bean gives the
            // smallest numeric value text.
            return other == null || mine < other ? value : current;
        }

        public int getCustom_index() {
            return custom_index;
        }

        public String getCustom_index_str() {
            // With no text set, the number is used instead, so custom_index 7 gives "7".
            return custom_index_str == null ? String.valueOf(custom_index) : custom_index_str;
        }

        /** The value as a number, 0 when it is none. */
        public double getDoubleValue() {
            Double number = toNumber(value);
            // A missing or non-numeric value reads as 0 here, which cannot be told apart from a
            // real "0".
            return number == null ? 0 : number;
        }

        public int getIndex() {
            return index;
        }

        public int getIntDataType() {
            return intDataType;
        }

        public String getName() {
            return name;
        }

        public int getRang_sta() {
            return rang_sta;
        }

        public String getUnit() {
            return unit;
        }

        public String getUnit(boolean convert) {
            return convertUnit(unit, convert);
        }

        public String getValue() {
            return value;
        }

        public String getValue(boolean convert) {
            return convertTemperature(value, unit, convert);
        }

        public String getValueAndUnit(boolean convert) {
            String shown = getValue(convert);
            String shownUnit = getUnit(convert);
            // Joins the two with no space: "25" and "℃" give "25℃", or "77℉" when convert is set;
            // a null part counts as "".
            return (shown == null ? "" : shown) + (shownUnit == null ? "" : shownUnit);
        }

        public ArrayList<Double> getRecords() {
            return records;
        }

        /** Out of the standard range, or no value yet. */
        public boolean isAbNormalOrNotConfigBean() {
            // Any nonzero rang_sta counts as abnormal, and a value of null, "" or "--" counts as
            // not set.
            return rang_sta != 0 || toNumber(value) == null;
        }

        public boolean isMAXBean() {
            return mAXBean;
        }

        public boolean isMinBean() {
            return minBean;
        }

        public boolean isTemperatureBean() {
            return intDataType == TYPE_CELL_TEMPERATURE;
        }

        public boolean isVoltageBean() {
            return intDataType == TYPE_CELL_VOLTAGE;
        }

        /** Marks this value as the maximum and/or the minimum when it equals them. */
        public void setMaxMinValue(String max, String min) {
            Double mine = toNumber(value);
            Double high = toNumber(max);
            Double low = toNumber(min);
            // Compares the numbers rather than the text, so "3.50" matches a maximum of "3.5".
            // When max equals min, as with all cells equal, both flags end up true.
            mAXBean = mine != null && high != null && mine.doubleValue() == high.doubleValue();
            minBean = mine != null && low != null && mine.doubleValue() == low.doubleValue();
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNeedRecordValue(boolean needRecordValue) {
            // The records are cleared only on the change from off to on; calling with true again
            // keeps them, and switching off leaves them for the report.
            if (needRecordValue && !this.needRecordValue) {
                records.clear();
            }
            this.needRecordValue = needRecordValue;
        }

        /** The standard range: a value outside it is marked abnormal (rang_sta 1). */
        public void setStadarValue(String standardMax, String standardMin) {
            // The limits are stored even when they are not numbers; a limit that is not a number
            // is simply not checked below.
            this.standardMax = standardMax;
            this.standardMin = standardMin;
            Double mine = toNumber(value);
            Double high = toNumber(standardMax);
            Double low = toNumber(standardMin);
            // Example with max "4.2" and min "3.0": value "4.3" gives 1 and "3.5" gives 0; with
            // max "" only the minimum is checked. A value that is not a number leaves rang_sta as
            // it was.
            if (mine != null && ((high != null && mine > high) || (low != null && mine < low))) {
                rang_sta = 1;
            } else if (mine != null) {
                rang_sta = 0;
            }
        }

        public void setRang_sta(int rang_sta) {
            this.rang_sta = rang_sta;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /** Sets the value and, while recording, keeps it. */
        public void setValue(String value, boolean record) {
            this.value = value;
            Double number = toNumber(value);
            // Whether the value is kept depends on the record argument alone, and only numeric
            // values are added to records.
            if (record && number != null) {
                records.add(number);
            }
        }
    }

    /** The statistics of the whole battery, for the menu values, the titles and the report. */
    public static class FunctionBatterySpecialInfo implements Serializable {
        public FunctionBatteryInfoBean highest_temperature_bean;
        public FunctionBatteryInfoBean highest_voltage_bean;
        public FunctionBatteryInfoBean lowest_temperature_bean;
        public FunctionBatteryInfoBean lowest_voltage_bean;
        public String maxTemperature = "";
        public ArrayList<String> maxTemperatureGroupIndexList = new ArrayList<String>();
        public String maxVoltage = "";
        public String minTemperature = "";
        public ArrayList<String> minTemperatureGroupIndexList = new ArrayList<String>();
        public String minVoltage = "";
        /**
         * recordStartMillis is wall-clock time from System.currentTimeMillis, and record_time is
         * in whole seconds; setNeedRecordValue sets both.
         */
        public long recordStartMillis;
        public long record_time;
        public String temperatureUnit = "";
        public String temperature_group_name;
        public String temperature_spacing = "";
        public String voltageUnit = "";
        public String voltage_group_name;
        public String voltage_spacing = "";
        public ArrayList<FunctionBatteryInfoBean> batteryVoltageAndBatteryInfoList0421 = new ArrayList<FunctionBatteryInfoBean>();
        public ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList = new ArrayList<FunctionGroupBatterybean>();
        public boolean is0421Protocol;
        public ArrayList<String> maxTemperatureIndexList = new ArrayList<String>();
        public ArrayList<String> maxVoltageGroupIndexList = new ArrayList<String>();
        public ArrayList<String> maxVoltageIndexList = new ArrayList<String>();
        public ArrayList<String> minTemperatureIndexList = new ArrayList<String>();
        public ArrayList<String> minVoltageGroupIndexList = new ArrayList<String>();
        public ArrayList<String> minVoltageIndexList = new ArrayList<String>();
        public boolean needRecordValue;
        public int protocolType;
        public String standardMax = "";
        public String standardMin = "";
        public int temp_number;
        public int temp_number_valid;
        public String temperature_group_title_info;
        public double totalTemperature;
        public double totalVoltage;
        public int volt_number;
        public int volt_number_valid;
        public String voltage_group_title_info;
        /** The largest voltage (or temperature) spread seen while recording, and when (ms). */
        public double maxDiffWhileRecording = -1;
        /**
         * Wall-clock milliseconds at which maxDiffWhileRecording last grew.
         */
        public long maxDiffRecordMillis;

        public ArrayList<FunctionBatteryInfoBean> getBatteryVoltageAndBatteryInfoList0421() {
            return batteryVoltageAndBatteryInfoList0421;
        }

        public ArrayList<FunctionGroupBatterybean> getFunctionGroupBatterybeanArrayList() {
            return functionGroupBatterybeanArrayList;
        }

        public FunctionBatteryInfoBean getHighest_temperature_bean() {
            return highest_temperature_bean;
        }

        public FunctionBatteryInfoBean getHighest_voltage_bean() {
            return highest_voltage_bean;
        }

        public FunctionBatteryInfoBean getLowest_temperature_bean() {
            return lowest_temperature_bean;
        }

        public FunctionBatteryInfoBean getLowest_voltage_bean() {
            return lowest_voltage_bean;
        }

        public String getMaxTemperature() {
            return maxTemperature;
        }

        /** The numbers of the groups that hold the highest temperature, e.g. "2,5". */
        public String getMaxTemperatureGroupIndexList() {
            // For example, the list ["2","5"] gives "2,5", and an empty list gives "".
            return join(maxTemperatureGroupIndexList);
        }

        public String getMaxTemperatureIndexListString() {
            return join(maxTemperatureIndexList);
        }

        public String getMaxVoltage() {
            return maxVoltage;
        }

        public String getMaxVoltageGroupIndexListString() {
            return join(maxVoltageGroupIndexList);
        }

        public String getMaxVoltageIndexListString() {
            return join(maxVoltageIndexList);
        }

        public String getMinTemperature() {
            return minTemperature;
        }

        public String getMinTemperatureGroupIndexList() {
            return join(minTemperatureGroupIndexList);
        }

        public String getMinTemperatureIndexListString() {
            return join(minTemperatureIndexList);
        }

        public String getMinVoltage() {
            return minVoltage;
        }

        public String getMinVoltageGroupIndexListString() {
            return join(minVoltageGroupIndexList);
        }

        public String getMinVoltageIndexListString() {
            return join(minVoltageIndexList);
        }

        public int getProtocolType() {
            return protocolType;
        }

        /** Seconds recorded so far (while recording), or of the last recording. */
        public long getRecord_time() {
            if (needRecordValue) {
                // Integer division truncates, so 2,999 ms counts as 2 s; the clock is wall time,
                // so a change of the device time moves the result.
                return (System.currentTimeMillis() - recordStartMillis) / 1000;
            }
            return record_time;
        }

        public String getStandardMax() {
            return standardMax;
        }

        public String getStandardMin() {
            return standardMin;
        }

        public String getTemperatureUnit() {
            return temperatureUnit;
        }

        public String getTemperature_group_name() {
            return temperature_group_name;
        }

        public String getTemperature_spacing() {
            return temperature_spacing;
        }

        public String getTemperature_spacing(boolean convert) {
            return convertTemperatureDiff(temperature_spacing, temperatureUnit, convert);
        }

        public double getTotalTemperature() {
            return totalTemperature;
        }

        /** The total voltage, with its unit when withUnit is set. */
        public String getTotalVoltage(boolean withUnit) {
            String total = format(totalVoltage);
            // Example: totalVoltage 403.2 gives "403.2", or "403.2 V" with withUnit set and
            // voltageUnit "V"; an empty unit never adds a trailing space.
            return withUnit && !TextUtils.isEmpty(voltageUnit) ? total + " " + voltageUnit : total;
        }

        public String getVoltageUnit() {
            return voltageUnit;
        }

        public String getVoltage_group_name() {
            return voltage_group_name;
        }

        public String getVoltage_spacing() {
            return voltage_spacing;
        }

        public void setBatteryVoltageAndBatteryInfoList0421(ArrayList<FunctionBatteryInfoBean> batteryVoltageAndBatteryInfoList0421) {
            this.batteryVoltageAndBatteryInfoList0421 = batteryVoltageAndBatteryInfoList0421;
        }

        public void setFunctionGroupBatterybeanArrayList(ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList) {
            this.functionGroupBatterybeanArrayList = functionGroupBatterybeanArrayList;
        }

        /** The spread of the cells (0421 protocol): the positions are set with the index lists. */
        public void setHighest_diff_info(int maxIndex, String max, int minIndex, String min, boolean isVoltage) {
            // Only the spread is set here, through setSpacing: max "3.65" and min "3.20" store
            // "0.45".
            setSpacing(spacing(max, min), isVoltage);
        }

        /** The spread of the cells of all groups, and where the extremes are ("group 2-5"). */
        public void setHighest_diff_info(int maxGroup, int maxIndex, String max, int minGroup, int minIndex, String min,
                                         String groupLabel, boolean isVoltage) {
            ArrayList<String> highest = new ArrayList<String>();
            ArrayList<String> lowest = new ArrayList<String>();
            // Example: groupLabel "G", maxGroup 1 and maxIndex 12 give "G1-12". The new one-item
            // lists replace the earlier index lists rather than being added to them.
            highest.add(groupLabel + maxGroup + "-" + maxIndex);
            lowest.add(groupLabel + minGroup + "-" + minIndex);
            if (isVoltage) {
                maxVoltageIndexList = highest;
                minVoltageIndexList = lowest;
            } else {
                maxTemperatureIndexList = highest;
                minTemperatureIndexList = lowest;
            }
            setSpacing(spacing(max, min), isVoltage);
        }

        public final void setSpacing(String spread, boolean isVoltage) {
            if (isVoltage) {
                // The spread text is stored even when it is "" or not a number; only the tracking
                // below needs a number.
                voltage_spacing = spread;
            } else {
                temperature_spacing = spread;
            }
            // While recording the largest spread (voltage first, temperature with no voltage) is kept.
            Double value = toNumber(spread);
            // Voltage spreads always count, while temperature spreads count only when protocolType
            // is 2.
            boolean counts = isVoltage || protocolType == 2;
            // Because the start value is -1, the first numeric spread, even 0, is kept. Example:
            // 0.05 is kept, a later 0.03 is ignored, and 0.08 replaces it and updates the time.
            if (needRecordValue && counts && value != null && value > maxDiffWhileRecording) {
                maxDiffWhileRecording = value;
                maxDiffRecordMillis = System.currentTimeMillis();
            }
        }

        public void setHighest_temperature_bean(FunctionBatteryInfoBean highest_temperature_bean) {
            this.highest_temperature_bean = highest_temperature_bean;
        }

        public void setHighest_voltage_bean(FunctionBatteryInfoBean highest_voltage_bean) {
            this.highest_voltage_bean = highest_voltage_bean;
        }

        public void setIs0421Protocol(boolean is0421Protocol) {
            this.is0421Protocol = is0421Protocol;
        }

        public void setLowest_temperature_bean(FunctionBatteryInfoBean lowest_temperature_bean) {
            this.lowest_temperature_bean = lowest_temperature_bean;
        }

        public void setLowest_voltage_bean(FunctionBatteryInfoBean lowest_voltage_bean) {
            this.lowest_voltage_bean = lowest_voltage_bean;
        }

        public void setMaxTemperature(String maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public void setMaxTemperatureGroupIndexList(ArrayList<String> maxTemperatureGroupIndexList) {
            this.maxTemperatureGroupIndexList = maxTemperatureGroupIndexList;
        }

        public void setMaxTemperatureIndexList(ArrayList<String> maxTemperatureIndexList) {
            this.maxTemperatureIndexList = maxTemperatureIndexList;
        }

        public void setMaxVoltage(String maxVoltage) {
            this.maxVoltage = maxVoltage;
        }

        public void setMaxVoltageGroupIndexList(ArrayList<String> maxVoltageGroupIndexList) {
            this.maxVoltageGroupIndexList = maxVoltageGroupIndexList;
        }

        public void setMaxVoltageIndexList(ArrayList<String> maxVoltageIndexList) {
            this.maxVoltageIndexList = maxVoltageIndexList;
        }

        public void setMinTemperature(String minTemperature) {
            this.minTemperature = minTemperature;
        }

        public void setMinTemperatureGroupIndexList(ArrayList<String> minTemperatureGroupIndexList) {
            this.minTemperatureGroupIndexList = minTemperatureGroupIndexList;
        }

        public void setMinTemperatureIndexList(ArrayList<String> minTemperatureIndexList) {
            this.minTemperatureIndexList = minTemperatureIndexList;
        }

        public void setMinVoltage(String minVoltage) {
            this.minVoltage = minVoltage;
        }

        public void setMinVoltageGroupIndexList(ArrayList<String> minVoltageGroupIndexList) {
            this.minVoltageGroupIndexList = minVoltageGroupIndexList;
        }

        public void setMinVoltageIndexList(ArrayList<String> minVoltageIndexList) {
            this.minVoltageIndexList = minVoltageIndexList;
        }

        /** Starting to record starts the clock; stopping keeps the recorded seconds. */
        public void setNeedRecordValue(boolean needRecordValue) {
            // Only the change from off to on restarts the clock and resets the largest spread to
            // -1; calling with true again leaves both alone.
            if (needRecordValue && !this.needRecordValue) {
                recordStartMillis = System.currentTimeMillis();
                maxDiffWhileRecording = -1;
            } else if (!needRecordValue && this.needRecordValue) {
                // Only the change from on to off freezes the seconds into record_time, which
                // getRecord_time then returns.
                record_time = (System.currentTimeMillis() - recordStartMillis) / 1000;
            }
            this.needRecordValue = needRecordValue;
        }

        public void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }

        public void setStandarMaxMinValue(String standardMax, String standardMin) {
            // Null becomes "", so the getters for these two fields never return null.
            this.standardMax = standardMax == null ? "" : standardMax;
            this.standardMin = standardMin == null ? "" : standardMin;
        }

        public void setTemp_number(int temp_number) {
            this.temp_number = temp_number;
        }

        public void setTemp_number_valid(int temp_number_valid) {
            this.temp_number_valid = temp_number_valid;
        }

        public void setTemperature_group_name(String temperature_group_name) {
            this.temperature_group_name = temperature_group_name;
        }

        public void setTemperature_group_title_info(String temperature_group_title_info) {
            this.temperature_group_title_info = temperature_group_title_info;
        }

        public void setTotalTemperature(double totalTemperature) {
            this.totalTemperature = totalTemperature;
        }

        public void setTotalVoltage(double totalVoltage) {
            this.totalVoltage = totalVoltage;
        }

        public void setVolt_number(int volt_number) {
            this.volt_number = volt_number;
        }

        public void setVolt_number_valid(int volt_number_valid) {
            this.volt_number_valid = volt_number_valid;
        }

        public void setVoltage_group_name(String voltage_group_name) {
            this.voltage_group_name = voltage_group_name;
        }

        public void setVoltage_group_title_info(String voltage_group_title_info) {
            this.voltage_group_title_info = voltage_group_title_info;
        }

        public void setTemperatureUnit(String temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }

        public void setVoltageUnit(String voltageUnit) {
            this.voltageUnit = voltageUnit;
        }
    }

    /** Battery data: the pack cells (0x0411), the groups (0x0401) or the cells (0x0421). */
    public static class FunctionBatterybean extends FunctionBasicBean {
        public ArrayList<FunctionBatteryInfoBean> allInfoArrayList = new ArrayList<FunctionBatteryInfoBean>();
        public ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList = new ArrayList<FunctionGroupBatterybean>();
        /**
         * Starts at -1, so a bean whose s_type was never set can be told apart from one whose type
         * is 0.
         */
        public int s_type = -1;
        public ArrayList<FunctionBatteryInfoBean> voltage_temperature_InfoArrayList = new ArrayList<FunctionBatteryInfoBean>();

        public ArrayList<FunctionBatteryInfoBean> getAllInfoArrayList() {
            return allInfoArrayList;
        }

        public ArrayList<FunctionGroupBatterybean> getFunctionGroupBatterybeanArrayList() {
            return functionGroupBatterybeanArrayList;
        }

        public int getS_type() {
            return s_type;
        }

        public ArrayList<FunctionBatteryInfoBean> getVoltage_temperature_InfoArrayList() {
            return voltage_temperature_InfoArrayList;
        }
    }

    public static class FunctionButtonBean implements Serializable {
        public String name;
        public int task_id;

        public String getName() {
            return name;
        }

        public int getTask_id() {
            return task_id;
        }
    }

    public static class FunctionDTCInfoBean extends FunctionBasicBean {
        public ArrayList<BasicFaultCodeBean> functionDTCArrayList = new ArrayList<BasicFaultCodeBean>();

        public ArrayList<BasicFaultCodeBean> getFunctionDTCArrayList() {
            return functionDTCArrayList;
        }
    }

    /** A menu item: its function type and the task id sent back when it is chosen. */
    public static class FunctionDataBean implements Serializable {
        public int funType;
        public String name;
        public int task_id;
        /**
         * Starts true, so a menu item is enabled unless setEnable(false) is called.
         */
        public boolean enable = true;

        public int getFunType() {
            return funType;
        }

        public String getName() {
            return name;
        }

        public int getTask_id() {
            return task_id;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /** A group of cells with its extreme values (the beans of data types 4096 to 4103). */
    public static class FunctionGroupBatterybean implements Serializable {
        public ArrayList<FunctionBatteryInfoBean> functionBatteryInfoBeanArrayList = new ArrayList<FunctionBatteryInfoBean>();
        public String group_title_info;
        public int grp_num;
        public FunctionBatteryInfoBean highest_temperature_bean;
        public FunctionBatteryInfoBean highest_voltage_bean;
        public FunctionBatteryInfoBean lowest_temperature_bean;
        public FunctionBatteryInfoBean lowest_voltage_bean;
        public ArrayList<FunctionBatteryInfoBean> spcailVoltageAndTemperatureList = new ArrayList<FunctionBatteryInfoBean>();
        public String unit;
        /**
         * The four extreme texts start as "", so the spread getters give "" until both ends of a
         * pair are numbers.
         */
        public String highest_temperature = "";
        public FunctionBatteryInfoBean highest_temperature_index_bean;
        public String highest_voltage = "";
        public FunctionBatteryInfoBean highest_voltage_group_index_bean;
        public String lowest_temperature = "";
        public FunctionBatteryInfoBean lowest_temperature_index_bean;
        public String lowest_voltage = "";
        public FunctionBatteryInfoBean lowest_voltage_group_index_bean;
        public String standardMax = "";
        public String standardMin = "";

        public ArrayList<FunctionBatteryInfoBean> getFunctionBatteryInfoBeanArrayList() {
            return functionBatteryInfoBeanArrayList;
        }

        public String getGroup_title_info() {
            return group_title_info;
        }

        public int getGrp_num() {
            return grp_num;
        }

        public FunctionBatteryInfoBean getHighest_temperature_bean() {
            return highest_temperature_bean;
        }

        public FunctionBatteryInfoBean getHighest_voltage_bean() {
            return highest_voltage_bean;
        }

        public FunctionBatteryInfoBean getLowest_temperature_bean() {
            return lowest_temperature_bean;
        }

        public FunctionBatteryInfoBean getLowest_voltage_bean() {
            return lowest_voltage_bean;
        }

        public ArrayList<FunctionBatteryInfoBean> getSpcailVoltageAndTemperatureList() {
            return spcailVoltageAndTemperatureList;
        }

        /** The spread of the group's temperatures, in Fahrenheit degrees when convert is set. */
        public String getTemperature_spacing(boolean convert) {
            // Example: highest "35", lowest "28" and unit "℃" with convert set give a spread of 7,
            // which becomes "12.6".
            return convertTemperatureDiff(spacing(highest_temperature, lowest_temperature), unit, convert);
        }

        public String getUnit() {
            return unit;
        }

        public String getUnit(boolean convert) {
            return convertUnit(unit, convert);
        }

        /** The spread of the group's voltages. */
        public String getVoltage_spacing() {
            // Example: "3.65" and "3.20" give "0.45"; if either end is "" the result is "".
            return spacing(highest_voltage, lowest_voltage);
        }

        public void setGroup_title_info(String group_title_info) {
            this.group_title_info = group_title_info;
        }

        public void setHighest_temperature(String highest_temperature) {
            this.highest_temperature = highest_temperature;
        }

        public void setHighest_temperature_bean(FunctionBatteryInfoBean highest_temperature_bean) {
            this.highest_temperature_bean = highest_temperature_bean;
        }

        public void setHighest_temperature_index_bean(FunctionBatteryInfoBean highest_temperature_index_bean) {
            this.highest_temperature_index_bean = highest_temperature_index_bean;
        }

        public void setHighest_voltage(String highest_voltage) {
            this.highest_voltage = highest_voltage;
        }

        public void setHighest_voltage_bean(FunctionBatteryInfoBean highest_voltage_bean) {
            this.highest_voltage_bean = highest_voltage_bean;
        }

        public void setHighest_voltage_group_index_bean(FunctionBatteryInfoBean highest_voltage_group_index_bean) {
            this.highest_voltage_group_index_bean = highest_voltage_group_index_bean;
        }

        public void setLowest_temperature(String lowest_temperature) {
            this.lowest_temperature = lowest_temperature;
        }

        public void setLowest_temperature_bean(FunctionBatteryInfoBean lowest_temperature_bean) {
            this.lowest_temperature_bean = lowest_temperature_bean;
        }

        public void setLowest_temperature_index_bean(FunctionBatteryInfoBean lowest_temperature_index_bean) {
            this.lowest_temperature_index_bean = lowest_temperature_index_bean;
        }

        public void setLowest_voltage(String lowest_voltage) {
            this.lowest_voltage = lowest_voltage;
        }

        public void setLowest_voltage_bean(FunctionBatteryInfoBean lowest_voltage_bean) {
            this.lowest_voltage_bean = lowest_voltage_bean;
        }

        public void setLowest_voltage_group_index_bean(FunctionBatteryInfoBean lowest_voltage_group_index_bean) {
            this.lowest_voltage_group_index_bean = lowest_voltage_group_index_bean;
        }

        /** The standard range; it applies to every cell of the group. */
        public void setStandarMaxMinValue(String standardMax, String standardMin) {
            // Null becomes "", matching the starting values of the fields.
            this.standardMax = standardMax == null ? "" : standardMax;
            this.standardMin = standardMin == null ? "" : standardMin;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /** A statistic shown above the battery data (total voltage, SOC, ...), by function type. */
    public static class FunctionInfoDataBean implements Serializable {
        public int funType;
        public String name;
        public String unit;
        public String value;
        /**
         * Starts false and is read only through isNullBean.
         */
        public boolean nullBean;

        public int getFunType() {
            return funType;
        }

        public String getName() {
            return name;
        }

        /** The name as the report prints it, followed by ": ". */
        public String getReportName() {
            // "SOC" gives "SOC: ", and a null name gives ": " on its own.
            return (name == null ? "" : name) + ": ";
        }

        public String getUnit() {
            return unit;
        }

        public String getUnit(boolean convert) {
            return convertUnit(unit, convert);
        }

        public String getValue() {
            return value;
        }

        public String getValue(boolean convert) {
            return convertTemperature(value, unit, convert);
        }

        public String getValueAndUnit(boolean convert) {
            String shownUnit = getUnit(convert);
            // Unlike FunctionBatteryInfoBean, this puts a space before the unit: "77" and "℉" give
            // "77 ℉". An empty unit adds nothing, and a null value prints as "null".
            return getValue(convert) + (TextUtils.isEmpty(shownUnit) ? "" : " " + shownUnit);
        }

        public boolean isNullBean() {
            return nullBean;
        }

        public void setFunType(int funType) {
            this.funType = funType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /** The main menu (0x0100) or its states (0x0101), with the statistics and the title. */
    public static class FunctionMainUiDataBean extends FunctionBasicBean {
        public ArrayList<FunctionDataBean> functionDataBeanArrayList = new ArrayList<FunctionDataBean>();
        /**
         * Both lists start empty; title stays null until it is assigned.
         */
        public ArrayList<FunctionInfoDataBean> functionInfoDataBeanArrayList = new ArrayList<FunctionInfoDataBean>();
        public String title;

        public ArrayList<FunctionDataBean> getFunctionDataBeanArrayList() {
            return functionDataBeanArrayList;
        }

        public ArrayList<FunctionInfoDataBean> getFunctionInfoDataBeanArrayList() {
            return functionInfoDataBeanArrayList;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class FunctionSubMenuBean extends FunctionBasicBean {
        /**
         * The buttons and the menu items are kept in two separate lists, and both start empty.
         */
        public ArrayList<FunctionButtonBean> functionButtonBeanArrayList = new ArrayList<FunctionButtonBean>();
        public ArrayList<FunctionDataBean> functionDataBeanArrayList = new ArrayList<FunctionDataBean>();

        public ArrayList<FunctionButtonBean> getFunctionButtonBeanArrayList() {
            return functionButtonBeanArrayList;
        }

        public ArrayList<FunctionDataBean> getFunctionDataBeanArrayList() {
            return functionDataBeanArrayList;
        }
    }
}
