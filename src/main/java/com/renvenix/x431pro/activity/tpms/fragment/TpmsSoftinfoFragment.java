package com.renvenix.x431pro.activity.tpms.fragment;

import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

/**
 * The TPMS software information page (DiagnoseSession.openTpmsSoftInfo); the diagnose screen hands
 * it the result of request 1102. The session names it while the TPMS module runs; nothing in this
 * build opens it yet.
 */
public class TpmsSoftinfoFragment extends BaseDiagnoseFragment {
}
