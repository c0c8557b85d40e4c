package com.renvenix.diagnosemodule.listener;


/*GEN*/
public interface OnDiagnoseDataListener {


    void ShowGrapDsData();
}
