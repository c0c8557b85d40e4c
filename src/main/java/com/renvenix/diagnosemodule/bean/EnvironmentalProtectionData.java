package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class EnvironmentalProtectionData {


    public static class AbbreviationBean {
    }

    public static class EP_CommonData {
    }

    public static class EP_DataStreamBean {
    }

    public static class EP_ECUInfoBean {
    }

    public static class EP_FreezeBean {
    }

    public static class EP_IUPRData {
    }

    public static class EP_VehicleInfo {
    }
}
