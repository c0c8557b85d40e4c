package com.renvenix.x431pro.activity.mine.fragment;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.data.fragment.CloudReportPrintFragment;

/** The reports kept on the device (the report folder's PDF files); a report opens in the viewer. */
public class LocalCacheReportFragment extends CloudReportPrintFragment {
    @Override
    public int getTitleRes() {
        return R.string.local_cache_report_title;
    }
}
