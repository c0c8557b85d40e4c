package com.renvenix.x431pro.activity.help.fragment;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.NormalWebFragment;

/**
 * The training video page. The toolbox sets its address in s, the help page in videoUrl; s
 * wins when both are set.
 */
public class TrainingVideosFragment extends NormalWebFragment {
    public static String s;
    public static String videoUrl;

    @Override
    public String getUrl() {
        return TextUtils.isEmpty(s) ? videoUrl : s;
    }
}
