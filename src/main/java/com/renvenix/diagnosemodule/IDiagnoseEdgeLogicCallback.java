package com.renvenix.diagnosemodule;

/**
 * Hears how a start check ended, with the check that follows it (null after the last).
 */
public interface IDiagnoseEdgeLogicCallback {
    void diagnoseStartFailed(IDiagnoseEdgeLogic notifyDiagnoseEdgeLogic, IDiagnoseEdgeLogic nextDiagnoseEdgeLogic);

    void diagnoseStartSuccessfully(IDiagnoseEdgeLogic notifyDiagnoseEdgeLogic, IDiagnoseEdgeLogic nextDiagnoseEdgeLogic);
}
