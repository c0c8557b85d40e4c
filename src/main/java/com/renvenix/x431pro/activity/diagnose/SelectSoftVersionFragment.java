package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

public class SelectSoftVersionFragment extends BaseDiagnoseFragment {
}
