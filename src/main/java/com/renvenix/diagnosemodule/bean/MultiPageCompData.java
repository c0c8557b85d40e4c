package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class MultiPageCompData {


    public static class BasicPageBean {
    }

    public static class BasicPageCompBean {
    }

    public static class MultiPageCompUtils {
    }
}
