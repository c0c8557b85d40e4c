package com.renvenix.diagnosemodule;

import android.content.Context;

/**
 * One check that runs before a diagnose session starts (the device connect manager names their
 * classes). The checks form a chain, highest sort number first; each reports to the callback and
 * passes on to the next, or breaks the chain.
 */
public interface IDiagnoseEdgeLogic {
    void diagnoseInit(Context context, DiagnoseEdgeParameters parameters, IDiagnoseEdgeLogicCallback callback);

    void diagnoseStart();

    int getSortNo();

    boolean isForbidden();

    boolean isNeedBreak();

    void setNext(IDiagnoseEdgeLogic next);

    void startFailedAction();
}
