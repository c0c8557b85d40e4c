package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431pro.activity.NormalWebFragment;

/** The online help page; its address is set in s before the page opens. */
public class OnlineHelpUrlFragment extends NormalWebFragment {
    public static String s;

    @Override
    public String getUrl() {
        return s;
    }
}
