package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicECUFlashShowBean {


    public static class ECUFlashInfo {
    }

    public static class ECUFlshFileInfo {
    }
}
