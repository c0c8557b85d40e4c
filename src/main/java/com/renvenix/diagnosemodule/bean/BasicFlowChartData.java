package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * One button or flow point of a flow chart page: its title and status (0 waiting, 1 running,
 * 2 done).
 */
public class BasicFlowChartData implements Serializable {
    private String title = "";
    private int status;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
