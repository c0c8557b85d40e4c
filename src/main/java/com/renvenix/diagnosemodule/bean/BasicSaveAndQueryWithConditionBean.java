package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicSaveAndQueryWithConditionBean {
    public String arrCondition;
    public String arrOnlineCondition;
    public String dataInfo;
    public int dataType;
    public String functionType;
    public String help;
    public String softID;
    public int subType;
    public String title;

    public static class BasicConditionBean {
    }

    // TYPE? getArrCondition  ['.getArrCondition();', '.getArrCondition());']

    // TYPE? getArrOnlineCondition  ['conditions = buildConditions(bean.getArrOnlineCondition());', 'arrOnlineCondition = conditionData.getArrOnlineCondition();']

    // TYPE? getFunctionType  ['uploadRecord.setFunction_type(bean.getFunctionType() + "");', 'packageId, bean.getFunctionType(), conditions);']

    // TYPE? getHelp  ['helpText = conditionData.getHelp();']

    // TYPE? getTitle  ['setTitle(conditionData.getTitle());']

    public String getArrCondition() {
        return arrCondition;
    }

    public String getArrOnlineCondition() {
        return arrOnlineCondition;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public int getDataType() {
        return dataType;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getHelp() {
        return help;
    }

    public String getSoftID() {
        return softID;
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }
}
