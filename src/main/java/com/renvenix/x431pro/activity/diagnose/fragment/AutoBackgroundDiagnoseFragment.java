package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * The automatic diagnosis while it runs in the background (the background diagnosis screen): the
 * flow of AutoDiagnoseFragment under the name the session checks for background runs.
 */
public class AutoBackgroundDiagnoseFragment extends AutoDiagnoseFragment {
}
