package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class FuncMultiProgressData {


    public static class BatteryGroupDSValueInfo {
    }

    public static class FunMultInputBasicBean {
    }

    public static class FunSpecialFunInfoBean {
    }

    public static class FuncMultiProgressUtil {
    }

    public static class FunctionBasicBean {
    }

    public static class FunctionBatteryGroupDSValueBean {
    }

    public static class FunctionBatteryInfoBean {
    }

    public static class FunctionBatterySpecialInfo {
    }

    public static class FunctionBatterybean {
    }

    public static class FunctionButtonBean {
    }

    public static class FunctionDTCInfoBean {
    }

    public static class FunctionDataBean {
    }

    public static class FunctionGroupBatterybean {
    }

    public static class FunctionInfoDataBean {
    }

    public static class FunctionMainUiDataBean {
    }

    public static class FunctionSubMenuBean {
    }
}
