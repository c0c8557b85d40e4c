package com.renvenix.x431pro.activity.repairhelp;

import com.renvenix.x431pro.activity.NormalWebFragment;

public class TrainingVideoFragment extends NormalWebFragment {
}
