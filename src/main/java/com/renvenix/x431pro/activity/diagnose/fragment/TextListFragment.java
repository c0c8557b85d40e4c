package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Fragment;

/**
 * Shows sample data streams as a text list. The user sets the range a value must lie in (MaxMinValueDialog); values outside it stand out.
 */
public class TextListFragment extends Fragment {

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
