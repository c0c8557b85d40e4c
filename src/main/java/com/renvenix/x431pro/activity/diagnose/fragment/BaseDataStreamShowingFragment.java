package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.diagnose.session.DataStreamRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pages that show live data stream items. When the diagnosis sends another set of
 * items, the text-state labels of the graphs' Y axes belong to the old items and are rebuilt. The
 * record button of the bottom bar starts and stops recording the items (DataStreamRecorder): each set
 * that arrives while it records is a frame of the recording.
 */
public abstract class BaseDataStreamShowingFragment extends BaseDiagnoseFragment {
    /** The record button's message to the diagnosis service, its state under "datastream_record". */
    public static final int RECORD_TOGGLE = 4104;

    private static volatile boolean resetYLabels = false;
    private final List<String> shownIds = new ArrayList<String>();

    /** True while the shown items differ from the ones the labels were made for. */
    public static boolean shouldResetYLabels() {
        return resetYLabels;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BaseActivity) {
            resetBottomRightMenu(); // the page's own bar: the buttons of the page before go
            ((BaseActivity) getActivity()).addRecordButton();
            ((BaseActivity) getActivity()).setBottomButtonListener(rightBottomClickInterface);
        }
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        if (view != null && Integer.valueOf(R.string.btn_record).equals(view.getTag(R.id.view_tag_menu)) && getCallback() != null) {
            getCallback().onToggle(Integer.valueOf(1).equals(view.getTag(R.id.view_record_res)), RECORD_TOGGLE);
        }
    }

    /** New values of the items shown: a frame of the recording while it records. */
    @Override
    public void onDataStreamUpdate(ArrayList<BasicDataStreamBean> items) {
        DataStreamRecorder.getInstance().record(items);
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
