package com.app.common.http;

import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

/**
 * Form parameters of the work order requests.
 */
public class ParamsEncoder {

    /** Each entry as a form field (a null value is sent empty). */
    public static RequestParams encode(Map<String, String> map) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return params;
    }
}
