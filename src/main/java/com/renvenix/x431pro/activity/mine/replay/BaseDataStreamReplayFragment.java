package com.renvenix.x431pro.activity.mine.replay;

import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseFragment;

import app.adas.model.CarDiagInfo;
import app.suite.control.ControlManager;
import app.suite.pro.ui.datastream.graph.DataStreamHelper;
import app.suite.pro.ui.datastream.graph.FragmentCallback;
import app.suite.pro.ui.datastream.graph.SampleDataManager;

/**
 * Base of the pages that show a data stream played back from a recording (DataStreamHelper feeds
 * them frame by frame), with the sample file's standard values (SampleDataManager). The host
 * gives them its select button (onSelectClick) and its keys, and hears their mode changes
 * through the FragmentCallback. Inside a running diagnosis, cachedCarGroupsAlt is that diagnosis
 * and interceptKeys is set while a remote side drives the page; a stand-alone replay has neither.
 */
public abstract class BaseDataStreamReplayFragment extends BaseFragment
        implements DataStreamHelper.Listener, SampleDataManager.Listener {

    /** The running diagnosis a page is shown in. */
    public interface DiagnoseLink {
        CarDiagInfo getDiagnoseInfo();

        /** Sends the diagnosis a command of the given type with its value. */
        void sendCommand(String type, String value, int flag);

        ControlManager getControlManager();

        void handleBack(int flag);
    }

    public DiagnoseLink cachedCarGroupsAlt;
    public boolean interceptKeys = false;
    /** The group of items the page shows, for streams the device sends in groups. */
    public int pageIndex = 0;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /** The host's select button. */
    public abstract void onSelectClick();

    public abstract boolean onKey(int keyCode, KeyEvent event);

    public abstract void setFragmentCallback(FragmentCallback callback);

    /** The page no longer has the key focus. */
    public abstract void onFocusLost();
}
