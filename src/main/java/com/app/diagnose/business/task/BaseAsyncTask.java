package com.app.diagnose.business.task;

import android.content.Context;

import app.request.BaseRequest;
import core.net.async.HttpRequestManager;

/**
 * A BaseRequest whose caller chooses whether a missing network fails the request at once.
 */
public class BaseAsyncTask extends BaseRequest {

    public BaseAsyncTask(Context context) {
        super(context);
    }

    public void request(int requestId, boolean checkNetwork) {
        HttpRequestManager.getInstance(context).request(requestId, checkNetwork, this);
    }
}
