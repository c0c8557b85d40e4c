package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * A fault code whose text depends on a condition the user picks: arrCondition names the
 * conditions and arrDTC holds, at the same index, the fault code values for each of them.
 * currConditionSn is the index of the condition shown.
 */
public class BasicConditionFaultCodeBean extends BasicFaultCodeBean {
    private ArrayList<String> arrCondition = new ArrayList<>();
    private ArrayList<BasicFaultCodeBean> arrDTC = new ArrayList<>();
    private int currConditionSn;

    public ArrayList<String> getArrCondition() {
        return arrCondition;
    }

    public ArrayList<BasicFaultCodeBean> getArrDTC() {
        return arrDTC;
    }

    public int getCurrConditionSn() {
        return currConditionSn;
    }

    public void setCurrConditionSn(int currConditionSn) {
        this.currConditionSn = currConditionSn;
    }
}
