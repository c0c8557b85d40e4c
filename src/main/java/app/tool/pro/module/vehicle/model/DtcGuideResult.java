package app.tool.pro.module.vehicle.model;

import app.api.BaseResponse;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;

/** The answer of the fault code repair guide service (code 0 is success): the guide of the code under data. */
public class DtcGuideResult extends BaseResponse {
    private RestBaseItemResult.Data.Item data;

    public RestBaseItemResult.Data.Item getData() {
        return data;
    }
}
