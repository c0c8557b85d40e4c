/*
 * Hands its view, list setup, refresh and network callbacks to a single AitReportPresenter created
 * in onCreateFragmentView. The lifecycle runs onCreateFragmentView before onActivityCreated and
 * onResume, so the presenter exists by the time they use it. doInBackground builds the request for
 * an id, and onSuccess and onFailure route the results back to the presenter.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import ait.report.AitReportPresenter;
import core.net.exception.RequestException;

/**
 * The reports of the user's devices kept on the report cloud, listed per device serial number;
 * the list and its requests are the presenter's.
 */
public class RoxieReportFragment extends BaseFragment {
    public AitReportPresenter presenter;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new AitReportPresenter(this);
        return presenter.createView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.tab_menu_roxie_report);
        presenter.setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshOnResume();
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        return presenter.buildRequest(requestId);
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        presenter.onRequestSuccess(requestId, result);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Object result) {
        // The presenter takes the error code before the request id, the reverse of this method's
        // order.
        presenter.onRequestFailed(errorCode, requestId, result);
    }
}
