package com.renvenix.x431pro.activity.diagnose.fragment;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pages that show live data stream items. When the diagnosis sends another set of
 * items, the text-state labels of the graphs' Y axes belong to the old items and are rebuilt.
 */
public abstract class BaseDataStreamShowingFragment extends BaseDiagnoseFragment {
    private static volatile boolean resetYLabels = false;
    private final List<String> shownIds = new ArrayList<String>();

    /** True while the shown items differ from the ones the labels were made for. */
    public static boolean shouldResetYLabels() {
        return resetYLabels;
    }

    @Override
    public void onDataStream(ArrayList<BasicDataStreamBean> items, ArrayList<BasicButtonBean> buttons) {
        List<String> ids = new ArrayList<String>();
        if (items != null) {
            for (BasicDataStreamBean item : items) {
                ids.add(item.getId());
            }
        }
        resetYLabels = !ids.equals(shownIds);
        shownIds.clear();
        shownIds.addAll(ids);
    }
}
