/*
 * Holds one named ECU reading as public title and value strings, plus an id, an odometer type and
 * an ECU type, and formats odometer readings with a unit. Equality depends only on title and
 * value, so id and both types are ignored.
 */
package com.renvenix.diagnosemodule.bean;

import app.util2.StringUtils;

import java.math.BigDecimal;

public class BasicECUInfoBean extends BasicBean {

    public String title;//名称
    public String value;//数值

    private String id;//id
    private int odo_type;

    private int ecuType = 0;

    /**
     * Compares title and value through the other bean's getters. If the other bean's title or
     * value is null, the NullPointerException is caught and printed, and the result is false.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if ((o instanceof BasicECUInfoBean)) {
                if (!((BasicECUInfoBean) o).getTitle().equals(title)) {
                    return false;
                }

                if (!((BasicECUInfoBean) o).getValue().equals(value)) {
                    return false;
                }

                return true;
            }

            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();

            return false;
        }
    }

    public int getEcuType() {
        return ecuType;
    }

    public String getId() {
        return id;
    }

    public int getOdo_type() {
        return odo_type;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    /**
     * Only odo_type 0 with a value that StringUtils.isNumeric accepts gets a unit; any other value
     * comes back as is. isEnglish true appends "km". False converts to miles with ROUND_HALF_DOWN,
     * so "100" gives 62.13712 and then "62 miles".
     */
    public String getValueAndUnit(boolean isEnglish) {
        String ret = value;

        if (odo_type == 0 && StringUtils.isNumeric(value)) {
            if (isEnglish) {
                ret = value + "km";
            } else {
                BigDecimal v = new BigDecimal(value).multiply(new BigDecimal("0.6213712"));
                long long_value = v.setScale(0, BigDecimal.ROUND_HALF_DOWN).longValue();
                ret = long_value + " miles";
            }
        }

        return ret;
    }

    public void setEcuType(int ecuType) {
        this.ecuType = ecuType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOdo_type(int odo_type) {
        this.odo_type = odo_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
