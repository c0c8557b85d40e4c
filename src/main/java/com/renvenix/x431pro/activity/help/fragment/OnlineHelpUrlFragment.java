package com.renvenix.x431pro.activity.help.fragment;

import com.renvenix.x431pro.activity.NormalWebFragment;

/** The online help page; its address is set in url before the page opens. */
public class OnlineHelpUrlFragment extends NormalWebFragment {
    public static String url;

    @Override
    public String getUrl() {
        return url;
    }
}
