/*
 * Groups a data stream row list, a list with sub-items and a text marker as public fields; there
 * are only getters, so writers set the fields directly.
 */
package app.adas.model;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.List;

import java.util.ArrayList;

public class DataStreamModel {
    public ArrayList<BasicDataStreamBean> dataStreamList;
    public String haveStandValue;
    public List<BasicDataStreamBean> listWithSub;


    public ArrayList<BasicDataStreamBean> getDataStreamList() {
        return dataStreamList;
    }

    public String getHaveStandValue() {
        return haveStandValue;
    }

    public List<BasicDataStreamBean> getListWithSub() {
        return listWithSub;
    }
}
