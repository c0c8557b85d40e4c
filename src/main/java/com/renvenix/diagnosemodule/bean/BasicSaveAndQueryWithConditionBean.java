package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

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

    public static class BasicConditionBean {
        public ArrayList arrItem;
        public int conditionAtt;
        public String sn;
        public String strDefault;
        public String title;

        // TYPE? getSn  ['conditionBue.getSn(), conditionBue', 'condition.setConditionCode(conditionBue.getSn()); // 条件码']
        public ArrayList getArrItem() {
            return arrItem;
        }
        public int getConditionAtt() {
            return conditionAtt;
        }
        public String getSn() {
            return sn;
        }
        public String getStrDefault() {
            return strDefault;
        }
        public String getTitle() {
            return title;
        }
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
