/*
 * Groups small emission-data holders as nested static classes. They cover abbreviation items, hex
 * data blocks, data stream items with a PID and unit, ECU information with CVN and calibration id
 * lists, freeze frames that hold data stream items, IUPR counters with a per-monitor list, and the
 * vehicle information that lists the ECUs. The outer class has no state of its own. Each nested
 * class keeps public fields behind getters and setters that add no checks. Only EP_VehicleInfo
 * gives its fields starting values; the other classes start at null or zero.
 */
package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentalProtectionData {


    public static class AbbreviationBean extends BasicBean {
        public String abbreviation;
        public String name;
        /**
         * status has a getter but no setter, so it is written through the public field.
         */
        public String status;
        public String value;

        public String getAbbreviation() {
            return abbreviation;
        }
        public String getName() {
            return name;
        }
        public String getStatus() {
            return status;
        }
        public String getValue() {
            return value;
        }
        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    /** A block of emission data from the diagnosis, as hex text. */
    public static class EP_CommonData {
        /**
         * Kept as text; nothing in this class parses, checks or converts it.
         */
        public String hexData;

        public String getHexData() {
            return hexData;
        }
    }

    public static class EP_DataStreamBean extends BasicBean {
        public String abbreviation;
        public String dsName;
        public String dsUnit;
        /**
         * The PID is stored as text and read back through getPID, whose name differs in case from
         * the field.
         */
        public String pid;
        public String value;

        public String getAbbreviation() {
            return abbreviation;
        }
        public String getDsName() {
            return dsName;
        }
        public String getDsUnit() {
            return dsUnit;
        }
        public String getPID() {
            return pid;
        }
        public String getValue() {
            return value;
        }
    }

    public static class EP_ECUInfoBean {
        /**
         * Both lists start null, and setArrCVN and setArrCalID store the caller's list itself
         * rather than a copy.
         */
        public ArrayList<String> arrCVN;
        public ArrayList<String> arrCalID;
        public String name;
        /** The module id part of the ECU name ("name$$$id"), sent beside the name in the HTT message. */
        public String moduleId;
        public String type;
        public String vin;
        public String version;

        public ArrayList<String> getArrCVN() {
            return arrCVN;
        }
        public ArrayList<String> getArrCalID() {
            return arrCalID;
        }
        public String getName() {
            return name;
        }
        public String getType() {
            return type;
        }
        public String getVIN() {
            return vin;
        }
        public String getVersion() {
            return version;
        }
        public void setArrCVN(ArrayList<String> arrCVN) {
            this.arrCVN = arrCVN;
        }
        public void setArrCalID(ArrayList<String> arrCalID) {
            this.arrCalID = arrCalID;
        }
        public void setName(String name) {
            this.name = name;
        }
        /**
         * moduleId can be set but has no getter here, so readers take it from the public field.
         */
        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }
        public void setType(String type) {
            this.type = type;
        }
        public void setVIN(String vin) {
            this.vin = vin;
        }
        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class EP_FreezeBean extends BasicBean {
        /**
         * The freeze frame values, each one an EP_DataStreamBean; this list has no setter and
         * stays null until the field is assigned.
         */
        public ArrayList<EP_DataStreamBean> arrFreeze;
        public String context;
        public String status;
        public String sysID;
        public String title;

        public ArrayList<EP_DataStreamBean> getArrFreeze() {
            return arrFreeze;
        }
        public String getContext() {
            return context;
        }
        public String getStatus() {
            return status;
        }
        public String getSysID() {
            return sysID;
        }
        public String getTitle() {
            return title;
        }
        public void setContext(String context) {
            this.context = context;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public void setSysID(String sysID) {
            this.sysID = sysID;
        }
        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class EP_IUPRData extends BasicBean {
        /**
         * fireCount and obd_Count are held as they were set; nothing in this class derives them
         * from listIUPR.
         */
        public int fireCount;
        /**
         * Declared as List rather than ArrayList, so any List implementation can be stored here.
         */
        public List<EP_IUPRData.EP_IUPR> listIUPR;
        public int obd_Count;

        /** One IUPR monitor: how often it completed (count) against how often its conditions were met. */
        public static class EP_IUPR {
            public String abbreviation;
            public String title;
            public int count;
            public int successCount;
            /**
             * iuprRate is stored text, and this class never computes it from count and
             * successCount, so it changes only when it is assigned.
             */
            public String iuprRate;

            public String getAbbreviation() {
                return abbreviation;
            }
            public String getTitle() {
                return title;
            }
            public int getCount() {
                return count;
            }
            public int getSuccessCount() {
                return successCount;
            }
            public String getIuprRate() {
                return iuprRate;
            }
        }
        public int getFireCount() {
            return fireCount;
        }
        public List<EP_IUPRData.EP_IUPR> getListIUPR() {
            return listIUPR;
        }
        public int getObd_Count() {
            return obd_Count;
        }
    }

    /** Before the diagnosis reads it: no ECUs, and the mileages unknown ("-1"). */
    public static class EP_VehicleInfo {
        /**
         * Starts as an empty list, so reading it before any set gives an empty list, not null,
         * unless setArrECU(null) is called.
         */
        public ArrayList<EP_ECUInfoBean> arrECU = new ArrayList<>();
        /**
         * Starts at the same "-1" unknown marker that odo uses.
         */
        public String clearDTCODO = "-1";
        /** 0 off, 1 on */
        public int faultCodeLampStatus;
        /**
         * Stays 0 until setIgnition_Type is called.
         */
        public int ignition_Type;
        /** Mileage as the device gives it; "-1" when unknown. */
        public String odo = "-1";
        /**
         * Unlike the mileage fields, obd_req has no starting value and stays null until it is set.
         */
        public String obd_req;

        public ArrayList<EP_ECUInfoBean> getArrECU() {
            return arrECU;
        }
        public String getClearDTCODO() {
            return clearDTCODO;
        }
        public int getFaultCodeLampStatus() {
            return faultCodeLampStatus;
        }
        public int getIgnition_Type() {
            return ignition_Type;
        }
        public String getODO() {
            return odo;
        }
        public String getObd_req() {
            return obd_req;
        }
        public void setArrECU(ArrayList<EP_ECUInfoBean> arrECU) {
            // Replaces the starting empty list with the caller's list itself, so later edits to
            // that list show here.
            this.arrECU = arrECU;
        }
        public void setClearDTCODO(String clearDTCODO) {
            this.clearDTCODO = clearDTCODO;
        }
        public void setFaultCodeLampStatus(int faultCodeLampStatus) {
            this.faultCodeLampStatus = faultCodeLampStatus;
        }
        public void setIgnition_Type(int ignition_Type) {
            this.ignition_Type = ignition_Type;
        }
        public void setODO(String odo) {
            this.odo = odo;
        }
        public void setObd_req(String obd_req) {
            this.obd_req = obd_req;
        }
    }
}
