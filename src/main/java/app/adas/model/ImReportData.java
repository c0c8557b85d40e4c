package app.adas.model;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;

import java.io.Serializable;
import java.util.ArrayList;

/** The I/M readiness data of a report: its data type (e.g. "134") and the readiness items. */
public class ImReportData implements Serializable {
    private String imDataType;
    private ArrayList<BasicAITHDIMData> imDataList = new ArrayList<>();

    public String getImDataType() {
        return imDataType;
    }

    public ArrayList<BasicAITHDIMData> getImDataList() {
        return imDataList;
    }
}
