/*
 * Callback interface with a single method, ShowGrapDsData, that takes no arguments and returns
 * nothing.
 */
package com.renvenix.diagnosemodule.listener;


public interface OnDiagnoseDataListener {


    void ShowGrapDsData();
}
