/*
 * Holds the state of one diagnosed system: ids, name and type text, two counters, flags, several
 * fault code lists, data stream items, and a list of lists of BasicProFaultCodeBean scans. Every
 * field is public and starts at the Java default, so each list is null until it is assigned.
 * Getters and setters only read and write the fields and add no checks.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

public class BasicSystemStatusBean extends BasicBean {
    public int currentNum;
    public int isNew;
    /**
     * Nested lists: the outer list holds inner lists, and each inner list holds
     * BasicProFaultCodeBean scans, which can mark through isAfterClearDTC whether they were taken
     * after clearing.
     */
    public ArrayList<ArrayList<BasicProFaultCodeBean>> lstProDTCForClearBefore2After;
    public ArrayList<BasicFaultCodeBean> merginFaultCodesList;
    public ArrayList<BasicFaultCodeBean> pre_faultCodesList;
    public ArrayList<BasicFaultCodeBean> systemFaultCodeBean;
    public String systemID;
    public String systemName;
    public String systemType;
    public String systemUUID;
    /**
     * totleCount and currentNum are plain ints with no link between them in this class; nothing
     * here keeps currentNum within totleCount.
     */
    public int totleCount;
    public boolean adasSystem;
    public boolean cleared;
    public boolean hasSpecialFunction;
    /**
     * Has a setter but no getter in this class, so other code reads it through the public field.
     */
    public ArrayList<BasicDataStreamBean> dataStreamInfoList;



    public int getCurrentNum() {
        return currentNum;
    }

    public int getIsNew() {
        return isNew;
    }

    public ArrayList<ArrayList<BasicProFaultCodeBean>> getLstProDTCForClearBefore2After() {
        return lstProDTCForClearBefore2After;
    }

    public ArrayList<BasicFaultCodeBean> getMerginFaultCodesList() {
        return merginFaultCodesList;
    }

    public ArrayList<BasicFaultCodeBean> getPre_faultCodesList() {
        return pre_faultCodesList;
    }

    public ArrayList<BasicFaultCodeBean> getSystemFaultCodeBean() {
        return systemFaultCodeBean;
    }

    public String getSystemID() {
        return systemID;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getSystemUUID() {
        return systemUUID;
    }

    public int getTotleCount() {
        return totleCount;
    }

    public boolean isAdasSystem() {
        return adasSystem;
    }

    public boolean isCleared() {
        return cleared;
    }

    public boolean isHasSpecialFunction() {
        return hasSpecialFunction;
    }

    public void setDataStreamInfoList(ArrayList<BasicDataStreamBean> dataStreamInfoList) {
        this.dataStreamInfoList = dataStreamInfoList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen through
     * this bean.
     */
    public void setSystemFaultCodeBean(ArrayList<BasicFaultCodeBean> systemFaultCodeBean) {
        this.systemFaultCodeBean = systemFaultCodeBean;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public void setSystemUUID(String systemUUID) {
        this.systemUUID = systemUUID;
    }
}
