package com.renvenix.x431pro.activity.diagnose.fragment;

/**
 * The emission check result of the HTT edition: the same inspection record, entry and report as
 * the standard emission check result.
 */
public class EmissionCheckResultFragmentForHtt extends EmissionCheckResultFragment {
}
