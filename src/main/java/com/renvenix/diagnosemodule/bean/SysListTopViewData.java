package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class SysListTopViewData {


    public static class BasicSysListTopSystemInfoBean {
    }

    public static class SysListTopViewUtils {
    }
}
