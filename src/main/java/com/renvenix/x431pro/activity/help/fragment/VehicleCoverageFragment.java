package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431pro.activity.NormalWebFragment;

/** The vehicle coverage page; its address is set in s before the page opens. */
public class VehicleCoverageFragment extends NormalWebFragment {
    public static String s;

    @Override
    public String getUrl() {
        return s;
    }
}
