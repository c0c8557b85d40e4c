package com.renvenix.diagnosemodule.utils;


/*GEN*/
public class DiagnoseProcessInfoUtil {
    private static DiagnoseProcessInfoUtil instance;

    public static synchronized DiagnoseProcessInfoUtil getInstance() {
        if (instance == null) {
            instance = new DiagnoseProcessInfoUtil();
        }
        return instance;
    }
}
