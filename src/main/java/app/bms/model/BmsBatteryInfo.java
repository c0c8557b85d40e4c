package app.bms.model;

import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;

import java.io.Serializable;
import java.util.List;

/** Basic information of the battery pack (the name/value rows of the battery report). */
public class BmsBatteryInfo implements Serializable {
    private List<FunctionInfoDataBean> functionInfoList;

    public List<FunctionInfoDataBean> getFunctionInfoList() {
        return functionInfoList;
    }
}
