package com.renvenix.x431pro.activity.repairhelp;

import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.help.fragment.TrainingVideosFragment;

/** The training videos of the repair help, on the same page as the help's training videos. */
public class TrainingVideoFragment extends NormalWebFragment {
    @Override
    public String getUrl() {
        return TrainingVideosFragment.videoUrl;
    }
}
