/*
 * Builds one row per orientation choice from three parallel arrays and marks the stored choice
 * with a check mark. A tap stores that choice, requests the matching orientation from the activity
 * and then calls onResume again.
 */
package com.renvenix.x431pro.activity.setting;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.InfoPageFragment;

import app.core.common.prefs.PreferenceHelper;

/**
 * The screen orientation: automatic, portrait or landscape. The choice is kept in
 * "default_screen_orientation" ("", "portrait" or "landscape"), which each screen applies when it
 * starts (ContextSetup), and applied to this screen at once.
 */
public class OrientationSetting extends InfoPageFragment {
    /**
     * VALUES, ORIENTATIONS and LABELS must keep the same length and order, because index i of each
     * describes one choice: index 1 is "portrait", SCREEN_ORIENTATION_PORTRAIT and the portrait
     * label.
     */
    public static final String[] VALUES = {"", "portrait", "landscape"};
    public static final int[] ORIENTATIONS = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
    public static final int[] LABELS = {R.string.setting_orientation_auto, R.string.setting_orientation_portrait,
            R.string.setting_orientation_landscape};

    @Override
    public int getTitleRes() {
        return R.string.setting_orientation;
    }

    @Override
    public void addRows() {
        // An unset preference reads as "", which equals VALUES[0], so automatic is marked by
        // default.
        String current = PreferenceHelper.getInstance(mContext).getString("default_screen_orientation", "");
        for (int i = 0; i < VALUES.length; i++) {
            // Copied into finals so that each click listener keeps the value of its own index.
            final String value = VALUES[i];
            final int orientation = ORIENTATIONS[i];
            // The check mark is appended to the label text itself, after two spaces.
            addRow(getString(LABELS[i]) + (value.equals(current) ? "  \u2713" : ""), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.getInstance(mContext).putString("default_screen_orientation", value);
                    // Applied at once, so this screen turns without waiting for the next start.
                    getActivity().setRequestedOrientation(orientation);
                    onResume();
                }
            });
        }
    }
}
