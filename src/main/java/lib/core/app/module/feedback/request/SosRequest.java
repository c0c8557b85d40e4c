package lib.core.app.module.feedback.request;

import android.content.Context;

import app.api.BaseApi;
import app.api.BaseResponse;
import common.http.client.RequestParams;
import core.net.exception.RequestException;

/** Sends a request for instant help: the device's serial number and the problem as the user wrote it. */
public class SosRequest extends BaseApi {

    public SosRequest(Context context) {
        super(context);
    }

    public BaseResponse submit(String serialNo, String problem) throws RequestException {
        RequestParams params = createParams();
        params.put("serialNo", serialNo);
        params.put("content", problem);
        return postForm(getServiceUrl("sos_help"), params);
    }
}
