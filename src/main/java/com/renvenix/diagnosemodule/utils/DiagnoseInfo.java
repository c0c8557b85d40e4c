package com.renvenix.diagnosemodule.utils;


/*GEN*/
public class DiagnoseInfo {
    private static DiagnoseInfo instance;

    public static synchronized DiagnoseInfo getInstance() {
        if (instance == null) {
            instance = new DiagnoseInfo();
        }
        return instance;
    }
}
