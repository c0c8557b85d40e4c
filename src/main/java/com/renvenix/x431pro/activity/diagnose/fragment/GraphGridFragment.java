package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;

/**
 * Shows the selected data streams as waveform graphs in a grid. The user bounds the value axis of the graphs (MaxMinValueDialog).
 */
public class GraphGridFragment extends Fragment {

    public double maxValue = Double.NaN;
    public double minValue = Double.NaN;

    /** Sets the range (max is at least min) and redraws the shown values with it. */
    public void setMaxMinValue(double maxValue, double minValue) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        if (getView() != null) {
            getView().invalidate();
        }
    }
}
