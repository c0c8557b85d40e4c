package com.renvenix.diagnosemodule.utils;

import org.json.JSONObject;

/*GEN*/
public class JsonUtils {


    /*FILL*/ public static String specialWebRemoteSyestemFaultCodeJsonUser(JSONObject arg0) {
        // String json1 = JsonUtils.specialWebRemoteSyestemFaultCodeJsonUser(json);
    }
}
