package com.renvenix.x431pro.activity.help.fragment;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.NormalWebFragment;

/**
 * The training video page. The toolbox sets its address in url, the help page in videoUrl; url
 * wins when both are set.
 */
public class TrainingVideosFragment extends NormalWebFragment {
    public static String url;
    public static String videoUrl;

    @Override
    public String getUrl() {
        return TextUtils.isEmpty(url) ? videoUrl : url;
    }
}
