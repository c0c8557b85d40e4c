/*
 * Carries a save-and-query request: title, help and softID text, a dataInfo string, three integer
 * type codes, and two lists of conditions. Each BasicConditionBean holds its own title, a default
 * text, a serial number sn, an attribute number and a list of item strings. Fields are public and
 * the getters return them as stored, so any field not yet assigned comes back null or 0.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicSaveAndQueryWithConditionBean implements java.io.Serializable {
    /**
     * arrCondition and arrOnlineCondition start null, because no list is created here, so callers
     * must check for null before they iterate.
     */
    public ArrayList<BasicConditionBean> arrCondition;
    public ArrayList<BasicConditionBean> arrOnlineCondition;
    public String dataInfo;
    public int dataType;
    public int functionType;
    public String help;
    public String softID;
    public int subType;
    public String title;

    /**
     * Serializable like the outer class, with only String lists and primitives, so a whole request
     * and its conditions can be written with Java serialization in one step.
     */
    public static class BasicConditionBean implements java.io.Serializable {
        public ArrayList<String> arrItem;
        public int conditionAtt;
        public int sn;
        public String strDefault;
        public String title;

        public ArrayList<String> getArrItem() {
            return arrItem;
        }
        public int getConditionAtt() {
            return conditionAtt;
        }
        public int getSn() {
            return sn;
        }
        public String getStrDefault() {
            return strDefault;
        }
        public String getTitle() {
            return title;
        }
    }






    public ArrayList<BasicConditionBean> getArrCondition() {
        return arrCondition;
    }

    public ArrayList<BasicConditionBean> getArrOnlineCondition() {
        return arrOnlineCondition;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public int getDataType() {
        return dataType;
    }

    public int getFunctionType() {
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
