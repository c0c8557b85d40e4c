/*
 * Describes one vehicle system's odometer readings: its name, id, type, label and VIN, a list of
 * ECU info beans, and a list of integer readings. The readings are formatted with a unit chosen by
 * odo_type and joined into one display string.
 */
package com.renvenix.diagnosemodule.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class MulODOInfo implements Serializable {
    /**
     * Starts as an empty list, while odo_value_list starts null; both setters store whatever
     * reference they are given.
     */
    private ArrayList<BasicECUInfoBean> basicECUInfoList = new ArrayList<>();
    private String system_name;
    private String system_id;
    private String system_type;
    private int odo_type;
    private ArrayList<Integer> odo_value_list;
    private String vin;
    private String system_label;

    public MulODOInfo(String system_name, String system_id, String system_type) {
        this.system_name = system_name;
        this.system_id = system_id;
        this.system_type = system_type;
    }

    /**
     * Builds five sample beans with ids "0" to "4", titles ending in the same index, and the value
     * "10930"; no instance is involved.
     */
    public static ArrayList<BasicECUInfoBean> getDebugBasicECUInfoList() {
        ArrayList<BasicECUInfoBean> ret = new ArrayList<>();

        for (int i = 0; i < 5; ++i) {
            BasicECUInfoBean basicECUInfoBean = new BasicECUInfoBean();
            basicECUInfoBean.setTitle("发动机名称" + i);
            basicECUInfoBean.setValue("10930");
            basicECUInfoBean.setId("" + i);

            ret.add(basicECUInfoBean);
        }

        return ret;
    }

    public ArrayList<BasicECUInfoBean> getBasicECUInfoList() {
        return basicECUInfoList;
    }

    /**
     * Puts "; " between readings, so [100, 200] with odo_type 0 and isEnglish true gives "100km;
     * 200km". A null or empty list gives "".
     */
    public String getOdoListStr(boolean isEnglish) {
        StringBuilder value = new StringBuilder();

        if (odo_value_list != null && odo_value_list.size() > 0) {
            for (int i = 0; i < odo_value_list.size(); ++i) {
                value.append((i > 0 ? "; " : "") + getValueAndUnit(odo_value_list.get(i), isEnglish));
            }
        }

        return value.toString();
    }

    public int getOdo_type() {
        return odo_type;
    }

    public ArrayList<Integer> getOdo_value_list() {
        return odo_value_list;
    }

    /**
     * "--" replaces an empty result, so the display never shows a blank.
     */
    public String getShowOdoListStr(boolean isEnglish) {
        String ret = getOdoListStr(isEnglish);
        if (TextUtils.isEmpty(ret)) {
            ret = "--";
        }

        return ret;
    }

    public String getSystem_id() {
        return system_id;
    }

    public String getSystem_label() {
        return system_label;
    }

    public String getSystem_name() {
        return system_name;
    }

    public String getSystem_type() {
        return system_type;
    }

    /**
     * With odo_type 0, isEnglish true appends "km", and false converts to miles rounded
     * ROUND_HALF_DOWN with no space before the unit: 10930 gives 6791.587216 and then "6792miles".
     * Any other odo_type returns the bare number.
     */
    public String getValueAndUnit(int value, boolean isEnglish) {
        String str_value;
        if (odo_type == 0) {
            if (isEnglish) {
                str_value = value + "km";
            } else {
                BigDecimal v = new BigDecimal(value).multiply(new BigDecimal("0.6213712"));
                long long_value = v.setScale(0, BigDecimal.ROUND_HALF_DOWN).longValue();
                str_value = long_value + "miles";
            }
        } else {
            str_value = value + "";
        }
        return str_value;
    }

    public String getVin() {
        return vin;
    }

    public void setBasicECUInfoList(ArrayList<BasicECUInfoBean> basicECUInfoList) {
        this.basicECUInfoList = basicECUInfoList;
    }

    public void setOdo_type(int odo_type) {
        this.odo_type = odo_type;
    }

    public void setOdo_value_list(ArrayList<Integer> odo_value_list) {
        this.odo_value_list = odo_value_list;
    }

    public void setSystem_id(String system_id) {
        this.system_id = system_id;
    }

    public void setSystem_label(String system_label) {
        this.system_label = system_label;
    }

    public void setSystem_name(String system_name) {
        this.system_name = system_name;
    }

    public void setSystem_type(String system_type) {
        this.system_type = system_type;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
