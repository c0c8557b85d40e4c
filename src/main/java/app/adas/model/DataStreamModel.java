package app.adas.model;

import java.util.ArrayList;

/*GEN*/
public class DataStreamModel {
    public ArrayList dataStreamList;
    public String haveStandValue;
    public String listWithSub;

    // TYPE? getListWithSub  ['this.dataStreams = carReport.getListWithSub();']

    public ArrayList getDataStreamList() {
        return dataStreamList;
    }

    public String getHaveStandValue() {
        return haveStandValue;
    }

    public String getListWithSub() {
        return listWithSub;
    }
}
