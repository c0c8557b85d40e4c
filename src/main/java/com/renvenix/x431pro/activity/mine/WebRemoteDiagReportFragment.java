package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.NormalWebFragment;

/**
 * A remote diagnose report, shown as the web page at the report's address (argument "urlkey").
 */
public class WebRemoteDiagReportFragment extends NormalWebFragment {
    @Override
    public String getUrl() {
        if (TextUtils.isEmpty(currentUrl)) {
            Bundle bundle = getArguments() != null ? getArguments() : getBundle();
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("urlkey"))) {
                currentUrl = bundle.getString("urlkey");
            }
        }
        return super.getUrl();
    }
}
