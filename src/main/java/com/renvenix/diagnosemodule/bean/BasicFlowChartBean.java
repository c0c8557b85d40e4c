package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A flow chart page: its buttons and flow points, as the diagnosis module sends it.
 */
public class BasicFlowChartBean implements Serializable {
    private ArrayList<BasicFlowChartData> arrBtn = new ArrayList<BasicFlowChartData>();
    private ArrayList<BasicFlowChartData> arrFlowPoint = new ArrayList<BasicFlowChartData>();

    public ArrayList<BasicFlowChartData> getArrBtn() {
        return arrBtn;
    }

    public ArrayList<BasicFlowChartData> getArrFlowPoint() {
        return arrFlowPoint;
    }
}
