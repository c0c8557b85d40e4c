package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * The AI diagnosis page: it runs the automatic diagnosis flow of AutoDiagnoseFragment (VIN
 * reading, software choice and purchase check, then the system scan) under its own name, which
 * the session and the title bar tell apart.
 */
public class AIDiagnoseFragment extends AutoDiagnoseFragment {
}
