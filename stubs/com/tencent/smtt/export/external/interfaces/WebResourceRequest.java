package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** Stand-in for the Tencent X5 resource request: the URL of a request that failed. */
public interface WebResourceRequest {
    Uri getUrl();
}
