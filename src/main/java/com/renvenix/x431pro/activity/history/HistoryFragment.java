package com.renvenix.x431pro.activity.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.history.ui.HistoryDateFragment;

/**
 * The diagnosis history page: the diagnosed vehicles by device, with their select, delete and
 * cancel buttons, as HistoryDateFragment shows and runs them; a vehicle opens its records.
 */
public class HistoryFragment extends BaseFragment {
    public HistoryDateFragment history;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.Historical_records_title_txt);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        history = HistoryDateFragment.getInstance(getActivity());
        history.attachFragment(this);
        return history.initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        history.setupBottomMenu();
    }
}
