package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * A data stream entry that heads a group of sub item streams; the group is shown under its title
 * with the sub items as its rows.
 */
public class BasicDataStreamWithSubItemBean extends BasicDataStreamBean {
    private ArrayList<BasicDataStreamBean> arrSubItemDataStream = new ArrayList<>();

    public ArrayList<BasicDataStreamBean> getArrSubItemDataStream() {
        return arrSubItemDataStream;
    }
}
