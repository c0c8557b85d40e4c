package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;
import org.json.JSONArray;

/*GEN*/
public class FuncMultiProgressData {


    public static class BatteryGroupDSValueInfo {
        public boolean index;
        public String rang_sta;
        public String value;

        // TYPE? getRang_sta  ['temp2.setRang_sta(temp3.getRang_sta());', 'bean.setRang_sta(batteryGroupDSValueInfo.getRang_sta());']
        // TYPE? getValue  ['temp2.setValue(temp3.getValue(), isRecordingActive());', 'bean.setValue(batteryGroupDSValueInfo.getValue());']
        public boolean getIndex() {
            return index;
        }
        public String getRang_sta() {
            return rang_sta;
        }
        public String getValue() {
            return value;
        }
    }

    public static class FunMultInputBasicBean {
        public String btndata;
        public String listdata;
        public boolean combSelRetData;

        // TYPE? getBtndata  ['buttonData = inputBean.getBtndata();']
        // TYPE? getListdata  ['listData = inputBean.getListdata();']
        public String getBtndata() {
            return btndata;
        }
        public String getListdata() {
            return listdata;
        }
        public boolean isCombSelRetData() {
            return combSelRetData;
        }
    }

    public static class FunSpecialFunInfoBean {
        public String buttonList;
        public String cnts;
        public String titleList;
        public String valueList;
        public boolean redraw;

        // TYPE? getButtonList  ['this.buttonList = info.getButtonList();']
        // TYPE? getCnts  ['cnts = info.getCnts();']
        // TYPE? getTitleList  ['this.titleList = info.getTitleList();']
        // TYPE? getValueList  ['this.valueList = info.getValueList();']
        public String getButtonList() {
            return buttonList;
        }
        public String getCnts() {
            return cnts;
        }
        public String getTitleList() {
            return titleList;
        }
        public String getValueList() {
            return valueList;
        }
        public boolean isRedraw() {
            return redraw;
        }
    }

    public static class FuncMultiProgressUtil {
        private static FuncMultiProgressUtil instance;
        public ArrayList<FunctionInfoDataBean> forReporMenuItemDataArrayList;
        public ArrayList<BasicFaultCodeBean> forReportBatteryFaultCodeArrayList;
        public String iFuncBatteryCallBack;

        public static class IFuncBatteryCallBack {
        }
        public static synchronized FuncMultiProgressUtil getInstance() {
            if (instance == null) {
                instance = new FuncMultiProgressUtil();
            }
            return instance;
        }
        /*FILL*/ public void feedBackBatteryDSIndexsJson(String arg0, JSONArray arg1) {
            // FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0401", batteryDsIndexes); | FuncMultiProgressUtil.getInstance().feedBackBatteryDSIndexsJson("0x0402", new JSONArray());
        }
        /*FILL*/ public void feedBackBatteryMultiInputJson(String arg0, int arg1, int arg2, JSONArray arg3) {
            // FuncMultiProgressUtil.getInstance().feedBackBatteryMultiInputJson( | FuncMultiProgressUtil.getInstance().feedBackBatteryMultiInputJson(
        }
        /*FILL*/ public void feedBackDTCJson(String arg0, int arg1, int arg2) {
            // FuncMultiProgressUtil.getInstance().feedBackDTCJson(dtcCode, 1, position); | FuncMultiProgressUtil.getInstance().feedBackDTCJson("0x0540", 2, position);
        }
        /*FILL*/ public void feedBackMenuFunctionJson(String arg0, String arg1) {
            // FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(
        }
        /*FILL*/ public void feedBackMenuFunctionJson(String arg0, boolean arg1) {
            // FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson( | FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson("0x0100",
        }
        /*FILL*/ public void feedBackMenuFunctionJson(String arg0, int arg1) {
            // FuncMultiProgressUtil.getInstance().feedBackMenuFunctionJson(subMode, 0);
        }
        /*FILL*/ public void feedBackSpecilFunctionJson(String arg0, int arg1, int arg2) {
            // FuncMultiProgressUtil.getInstance().feedBackSpecilFunctionJson(
        }
        public void setForReporMenuItemDataArrayList(ArrayList<FunctionInfoDataBean> forReporMenuItemDataArrayList) {
            this.forReporMenuItemDataArrayList = forReporMenuItemDataArrayList;
        }
        public void setForReportBatteryFaultCodeArrayList(ArrayList<BasicFaultCodeBean> forReportBatteryFaultCodeArrayList) {
            this.forReportBatteryFaultCodeArrayList = forReportBatteryFaultCodeArrayList;
        }
        /*FILL*/ public void setForReportBatteryPackDataOnePinInfoList(ArrayList<FunctionBatteryInfoBean> arg0, int arg1) {
            // FuncMultiProgressUtil.getInstance().setForReportBatteryPackDataOnePinInfoList(packBeans, protocolCode); | FuncMultiProgressUtil.getInstance().setForReportBatteryPackDataOnePinInfoList(packBeans, protocolCode);
        }
        /*FILL*/ public void setForReportGroupBatteryOnePinArrayList0421(ArrayList<FunctionBatteryInfoBean> arg0, FunctionBatterySpecialInfo arg1, boolean arg2) {
            // FuncMultiProgressUtil.getInstance().setForReportGroupBatteryOnePinArrayList0421(voltageBeans, specialInfo, true); | FuncMultiProgressUtil.getInstance().setForReportGroupBatteryOnePinArrayList0421(temperatureBeans, specialInfo, false);
        }
        /*FILL*/ public void setForReportGroupBatteryOnePinDsArrayList(ArrayList<FunctionGroupBatterybean> arg0, boolean arg1) {
            // .setForReportGroupBatteryOnePinDsArrayList(groupBeans, protocolCode == 20); | .setForReportGroupBatteryOnePinDsArrayList(groupBeans, protocolType == 20);
        }
        public void setiFuncBatteryCallBack(String iFuncBatteryCallBack) {
            this.iFuncBatteryCallBack = iFuncBatteryCallBack;
        }
        public void setiFuncBatteryCallBack(IFuncBatteryCallBack iFuncBatteryCallBack) {
            this.iFuncBatteryCallBack = iFuncBatteryCallBack;
        }
    }

    public static class FunctionBasicBean {
        public String sub_mode;

        public String getSub_mode() {
            return sub_mode;
        }
    }

    public static class FunctionBatteryGroupDSValueBean {
        public ArrayList<BatteryGroupDSValueInfo> batteryGroupDSValueInfoArrayList;

        public ArrayList<BatteryGroupDSValueInfo> getBatteryGroupDSValueInfoArrayList() {
            return batteryGroupDSValueInfoArrayList;
        }
    }

    public static class FunctionBatteryInfoBean {
        public String custom_index;
        public String custom_index_str;
        public String doubleValue;
        public String index;
        public boolean intDataType;
        public String name;
        public boolean rang_sta;
        public String unit;
        public String value;
        public boolean abNormalOrNotConfigBean;
        public boolean mAXBean;
        public boolean minBean;
        public boolean temperatureBean;
        public boolean voltageBean;
        public boolean needRecordValue;

        // TYPE? getCustom_index  ['max_voltage_Index = temp2.getCustom_index();', 'min_voltage_Index = temp2.getCustom_index();']
        // TYPE? getCustom_index_str  ['temp2.setName(voltageLabel + temp2.getCustom_index_str());', 'temp2.setName(temperatureLabel + temp2.getCustom_index_str());']
        // TYPE? getDoubleValue  ['total_voltage += temp2.getDoubleValue();', 'total_temprature += temp2.getDoubleValue();']
        // TYPE? getIndex  ['indexes.put(temp.getIndex());', 'indexes.put(temp.getIndex());']
        // TYPE? getUnit  ['currentPageText.addCell(createTextCell(item.getUnit() == null ? "" : item.getUnit(), font));', 'currentPageText.addCell(createTextCell(item.getUnit() == null ? "" : item.getUnit(), font));']
        /*FILL*/ public String getBiggerValue(String arg0) {
            // max_volatge_group = temp2.getBiggerValue(max_volatge_group); | String BiggerValueTemp = temp2.getBiggerValue(max_volatge);
        }
        public String getCustom_index() {
            return custom_index;
        }
        public String getCustom_index_str() {
            return custom_index_str;
        }
        public String getDoubleValue() {
            return doubleValue;
        }
        public String getIndex() {
            return index;
        }
        public boolean getIntDataType() {
            return intDataType;
        }
        /*FILL*/ public String getLeastValue(String arg0) {
            // min_volatge_group = temp2.getLeastValue(min_volatge_group); | String LeastValueTemp = temp2.getLeastValue(min_volatge);
        }
        public String getName() {
            return name;
        }
        public boolean getRang_sta() {
            return rang_sta;
        }
        public String getUnit() {
            return unit;
        }
        /*FILL*/ public void getUnit(boolean arg0) {
            // max_temperature + temperature_diff_bean.getValue(isConvert) + " " + temperature_diff_bean.getUnit(isConvert); | min_temperature + temperature_diff_bean2.getValue(isConvert) + " " + temperature_diff_bean2.getUnit(isConvert);
        }
        public String getValue() {
            return value;
        }
        /*FILL*/ public void getValue(boolean arg0) {
            // max_temperature + temperature_diff_bean.getValue(isConvert) + " " + temperature_diff_bean.getUnit(isConvert); | min_temperature + temperature_diff_bean2.getValue(isConvert) + " " + temperature_diff_bean2.getUnit(isConvert);
        }
        public boolean isAbNormalOrNotConfigBean() {
            return abNormalOrNotConfigBean;
        }
        public boolean isMAXBean() {
            return mAXBean;
        }
        public boolean isMinBean() {
            return minBean;
        }
        public boolean isTemperatureBean() {
            return temperatureBean;
        }
        public boolean isVoltageBean() {
            return voltageBean;
        }
        /*FILL*/ public void setMaxMinValue(String arg0, String arg1) {
            // temp.setMaxMinValue(max_voltage, min_voltage); | temp.setMaxMinValue(max_voltage, min_voltage);
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setNeedRecordValue(boolean needRecordValue) {
            this.needRecordValue = needRecordValue;
        }
        /*FILL*/ public void setStadarValue(String arg0, String arg1) {
            // temp2.setStadarValue(standardMax, standardMin); | temp2.setStadarValue(standardMax, standardMin);
        }
        public void setRang_sta(String rang_sta) {
            this.rang_sta = rang_sta;
        }
        public void setValue(String value) {
            this.value = value;
        }
        /*FILL*/ public void setValue(String arg0, boolean arg1) {
            // temp2.setValue(temp3.getValue(), isRecordingActive()); | temp2.setValue(temp3.getValue(), isRecordingActive());
        }
    }

    public static class FunctionBatterySpecialInfo {
        public FunctionBatteryInfoBean highest_temperature_bean;
        public FunctionBatteryInfoBean highest_voltage_bean;
        public FunctionBatteryInfoBean lowest_temperature_bean;
        public FunctionBatteryInfoBean lowest_voltage_bean;
        public String maxTemperature;
        public ArrayList<String> maxTemperatureGroupIndexList;
        public String maxTemperatureIndexListString;
        public String maxVoltage;
        public String maxVoltageGroupIndexListString;
        public String maxVoltageIndexListString;
        public String minTemperature;
        public ArrayList<String> minTemperatureGroupIndexList;
        public String minTemperatureIndexListString;
        public String minVoltage;
        public String minVoltageGroupIndexListString;
        public String minVoltageIndexListString;
        public long record_time;
        public String temperatureUnit;
        public String temperature_group_name;
        public String temperature_spacing;
        public String voltageUnit;
        public String voltage_group_name;
        public String voltage_spacing;
        public ArrayList<FunctionBatteryInfoBean> batteryVoltageAndBatteryInfoList0421;
        public ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList;
        public boolean is0421Protocol;
        public ArrayList<String> maxTemperatureIndexList;
        public ArrayList<String> maxVoltageGroupIndexList;
        public ArrayList<String> maxVoltageIndexList;
        public ArrayList<String> minTemperatureIndexList;
        public ArrayList<String> minVoltageGroupIndexList;
        public ArrayList<String> minVoltageIndexList;
        public boolean needRecordValue;
        public int protocolType;
        public int temp_number;
        public int temp_number_valid;
        public String temperature_group_title_info;
        public double totalTemperature;
        public double totalVoltage;
        public int volt_number;
        public int volt_number_valid;
        public String voltage_group_title_info;

        // TYPE? getMaxTemperatureIndexListString  ['dataStreamValue = subSpecialInfo.getMaxTemperatureIndexListString();', 'tempInfoDataBean.setValue(subSpecialInfo.getMaxTemperatureIndexListString());']
        // TYPE? getMaxVoltageGroupIndexListString  ['dataStreamValue = subSpecialInfo.getMaxVoltageGroupIndexListString();', 'tempInfoDataBean.setValue(subSpecialInfo.getMaxVoltageGroupIndexListString());']
        // TYPE? getMaxVoltageIndexListString  ['dataStreamValue = subSpecialInfo.getMaxVoltageIndexListString();', 'tempInfoDataBean.setValue(subSpecialInfo.getMaxVoltageIndexListString());']
        // TYPE? getMinTemperatureIndexListString  ['dataStreamValue = subSpecialInfo.getMinTemperatureIndexListString();', 'tempInfoDataBean.setValue(subSpecialInfo.getMinTemperatureIndexListString());']
        // TYPE? getMinVoltageGroupIndexListString  ['dataStreamValue = subSpecialInfo.getMinVoltageGroupIndexListString();', 'tempInfoDataBean.setValue(subSpecialInfo.getMinVoltageGroupIndexListString());']
        // TYPE? getMinVoltageIndexListString  ['dataStreamValue = subSpecialInfo.getMinVoltageIndexListString();', 'tempInfoDataBean.setValue(subSpecialInfo.getMinVoltageIndexListString());']
        // TYPE? getTemperatureUnit  ['tempInfoDataBean.setUnit(subSpecialInfo.getTemperatureUnit());']
        // TYPE? getTemperature_spacing  ['dataStreamValue = subSpecialInfo.getTemperature_spacing();', 'tempInfoDataBean.setValue(subSpecialInfo.getTemperature_spacing());']
        // TYPE? getVoltageUnit  ['tempInfoDataBean.setUnit(subSpecialInfo.getVoltageUnit());']
        // TYPE? getVoltage_spacing  ['voltage_diff + specialInfo.getVoltage_spacing() + voltageUnit;', 'dataStreamValue = subSpecialInfo.getVoltage_spacing();']
        public FunctionBatteryInfoBean getHighest_temperature_bean() {
            return highest_temperature_bean;
        }
        public FunctionBatteryInfoBean getHighest_voltage_bean() {
            return highest_voltage_bean;
        }
        public FunctionBatteryInfoBean getLowest_temperature_bean() {
            return lowest_temperature_bean;
        }
        public FunctionBatteryInfoBean getLowest_voltage_bean() {
            return lowest_voltage_bean;
        }
        public String getMaxTemperature() {
            return maxTemperature;
        }
        public ArrayList<String> getMaxTemperatureGroupIndexList() {
            return maxTemperatureGroupIndexList;
        }
        public String getMaxTemperatureIndexListString() {
            return maxTemperatureIndexListString;
        }
        public String getMaxVoltage() {
            return maxVoltage;
        }
        public String getMaxVoltageGroupIndexListString() {
            return maxVoltageGroupIndexListString;
        }
        public String getMaxVoltageIndexListString() {
            return maxVoltageIndexListString;
        }
        public String getMinTemperature() {
            return minTemperature;
        }
        public ArrayList<String> getMinTemperatureGroupIndexList() {
            return minTemperatureGroupIndexList;
        }
        public String getMinTemperatureIndexListString() {
            return minTemperatureIndexListString;
        }
        public String getMinVoltage() {
            return minVoltage;
        }
        public String getMinVoltageGroupIndexListString() {
            return minVoltageGroupIndexListString;
        }
        public String getMinVoltageIndexListString() {
            return minVoltageIndexListString;
        }
        public long getRecord_time() {
            return record_time;
        }
        public String getTemperatureUnit() {
            return temperatureUnit;
        }
        public String getTemperature_group_name() {
            return temperature_group_name;
        }
        public String getTemperature_spacing() {
            return temperature_spacing;
        }
        /*FILL*/ public void getTemperature_spacing(boolean arg0) {
            // temperature_diff + specialInfo.getTemperature_spacing(isConvert) + temperatureUnit;
        }
        /*FILL*/ public void getTotalVoltage(boolean arg0) {
            // specialInfo.getTotalVoltage(true) + "   " + | dataStreamValue = subSpecialInfo.getTotalVoltage(false);
        }
        public String getVoltageUnit() {
            return voltageUnit;
        }
        public String getVoltage_group_name() {
            return voltage_group_name;
        }
        public String getVoltage_spacing() {
            return voltage_spacing;
        }
        public void setBatteryVoltageAndBatteryInfoList0421(ArrayList<FunctionBatteryInfoBean> batteryVoltageAndBatteryInfoList0421) {
            this.batteryVoltageAndBatteryInfoList0421 = batteryVoltageAndBatteryInfoList0421;
        }
        public void setFunctionGroupBatterybeanArrayList(ArrayList<FunctionGroupBatterybean> functionGroupBatterybeanArrayList) {
            this.functionGroupBatterybeanArrayList = functionGroupBatterybeanArrayList;
        }
        /*FILL*/ public void setHighest_diff_info(int arg0, String arg1, int arg2, String arg3, boolean arg4) {
            // specialInfo.setHighest_diff_info(max_voltage_Index, | specialInfo.setHighest_diff_info(max_temperature_Index,
        }
        /*FILL*/ public void setHighest_diff_info(int arg0, int arg1, String arg2, int arg3, int arg4, String arg5, String arg6, boolean arg7) {
            // specialInfo.setHighest_diff_info(max_voltage_GroupIndex, | specialInfo.setHighest_diff_info(max_temperature_GroupIndex,
        }
        public void setHighest_temperature_bean(FunctionBatteryInfoBean highest_temperature_bean) {
            this.highest_temperature_bean = highest_temperature_bean;
        }
        public void setHighest_voltage_bean(FunctionBatteryInfoBean highest_voltage_bean) {
            this.highest_voltage_bean = highest_voltage_bean;
        }
        public void setIs0421Protocol(boolean is0421Protocol) {
            this.is0421Protocol = is0421Protocol;
        }
        public void setLowest_temperature_bean(FunctionBatteryInfoBean lowest_temperature_bean) {
            this.lowest_temperature_bean = lowest_temperature_bean;
        }
        public void setLowest_voltage_bean(FunctionBatteryInfoBean lowest_voltage_bean) {
            this.lowest_voltage_bean = lowest_voltage_bean;
        }
        public void setMaxTemperature(String maxTemperature) {
            this.maxTemperature = maxTemperature;
        }
        public void setMaxTemperatureGroupIndexList(ArrayList<String> maxTemperatureGroupIndexList) {
            this.maxTemperatureGroupIndexList = maxTemperatureGroupIndexList;
        }
        public void setMaxTemperatureIndexList(ArrayList<String> maxTemperatureIndexList) {
            this.maxTemperatureIndexList = maxTemperatureIndexList;
        }
        public void setMaxVoltage(String maxVoltage) {
            this.maxVoltage = maxVoltage;
        }
        public void setMaxVoltageGroupIndexList(ArrayList<String> maxVoltageGroupIndexList) {
            this.maxVoltageGroupIndexList = maxVoltageGroupIndexList;
        }
        public void setMaxVoltageIndexList(ArrayList<String> maxVoltageIndexList) {
            this.maxVoltageIndexList = maxVoltageIndexList;
        }
        public void setMinTemperature(String minTemperature) {
            this.minTemperature = minTemperature;
        }
        public void setMinTemperatureGroupIndexList(ArrayList<String> minTemperatureGroupIndexList) {
            this.minTemperatureGroupIndexList = minTemperatureGroupIndexList;
        }
        public void setMinTemperatureIndexList(ArrayList<String> minTemperatureIndexList) {
            this.minTemperatureIndexList = minTemperatureIndexList;
        }
        public void setMinVoltage(String minVoltage) {
            this.minVoltage = minVoltage;
        }
        public void setMinVoltageGroupIndexList(ArrayList<String> minVoltageGroupIndexList) {
            this.minVoltageGroupIndexList = minVoltageGroupIndexList;
        }
        public void setMinVoltageIndexList(ArrayList<String> minVoltageIndexList) {
            this.minVoltageIndexList = minVoltageIndexList;
        }
        public void setNeedRecordValue(boolean needRecordValue) {
            this.needRecordValue = needRecordValue;
        }
        public void setProtocolType(int protocolType) {
            this.protocolType = protocolType;
        }
        /*FILL*/ public void setStandarMaxMinValue(String arg0, String arg1) {
            // specialInfo.setStandarMaxMinValue(standardMax, standardMin); | specialInfo.setStandarMaxMinValue(standardMax, standardMin);
        }
        public void setTemp_number(int temp_number) {
            this.temp_number = temp_number;
        }
        public void setTemp_number_valid(int temp_number_valid) {
            this.temp_number_valid = temp_number_valid;
        }
        public void setTemperature_group_name(String temperature_group_name) {
            this.temperature_group_name = temperature_group_name;
        }
        public void setTemperature_group_title_info(String temperature_group_title_info) {
            this.temperature_group_title_info = temperature_group_title_info;
        }
        public void setTotalTemperature(double totalTemperature) {
            this.totalTemperature = totalTemperature;
        }
        public void setTotalVoltage(double totalVoltage) {
            this.totalVoltage = totalVoltage;
        }
        public void setVolt_number(int volt_number) {
            this.volt_number = volt_number;
        }
        public void setVolt_number_valid(int volt_number_valid) {
            this.volt_number_valid = volt_number_valid;
        }
        public void setVoltage_group_name(String voltage_group_name) {
            this.voltage_group_name = voltage_group_name;
        }
        public void setVoltage_group_title_info(String voltage_group_title_info) {
            this.voltage_group_title_info = voltage_group_title_info;
        }
        public void setTemperatureUnit(String temperatureUnit) {
            this.temperatureUnit = temperatureUnit;
        }
        public void setVoltageUnit(String voltageUnit) {
            this.voltageUnit = voltageUnit;
        }
    }

    public static class FunctionBatterybean {
        public String allInfoArrayList;
        public String functionGroupBatterybeanArrayList;
        public boolean s_type;
        public String voltage_temperature_InfoArrayList;

        // TYPE? getAllInfoArrayList  ['packBeans = functionBatterybean.getAllInfoArrayList();']
        // TYPE? getFunctionGroupBatterybeanArrayList  ['groupBeans = functionBatterybean.getFunctionGroupBatterybeanArrayList();']
        // TYPE? getVoltage_temperature_InfoArrayList  ['voltageTempBeans = functionBatterybean.getVoltage_temperature_InfoArrayList();']
        public String getAllInfoArrayList() {
            return allInfoArrayList;
        }
        public String getFunctionGroupBatterybeanArrayList() {
            return functionGroupBatterybeanArrayList;
        }
        public boolean getS_type() {
            return s_type;
        }
        public String getVoltage_temperature_InfoArrayList() {
            return voltage_temperature_InfoArrayList;
        }
    }

    public static class FunctionButtonBean {
        public String name;
        public String task_id;

        // TYPE? getTask_id  ['"0x03", buttonBean.getTask_id()); // 发送事件反馈']
        public String getName() {
            return name;
        }
        public String getTask_id() {
            return task_id;
        }
    }

    public static class FunctionDTCInfoBean {
        public String functionDTCArrayList;

        // TYPE? getFunctionDTCArrayList  ['faultCodes = dtcInfo.getFunctionDTCArrayList();']
        public String getFunctionDTCArrayList() {
            return functionDTCArrayList;
        }
    }

    public static class FunctionDataBean {
        public String funType;
        public String name;
        public boolean task_id;
        public boolean enable;

        // TYPE? getFunType  ['funType = menuList.get(0).getFunType();', 'funType = menuList.get(position).getFunType();']
        public String getFunType() {
            return funType;
        }
        public String getName() {
            return name;
        }
        public boolean getTask_id() {
            return task_id;
        }
        public boolean isEnable() {
            return enable;
        }
        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    public static class FunctionGroupBatterybean {
        public ArrayList functionBatteryInfoBeanArrayList;
        public String group_title_info;
        public int grp_num;
        public FunctionBatteryInfoBean highest_temperature_bean;
        public FunctionBatteryInfoBean highest_voltage_bean;
        public FunctionBatteryInfoBean lowest_temperature_bean;
        public FunctionBatteryInfoBean lowest_voltage_bean;
        public ArrayList spcailVoltageAndTemperatureList;
        public String unit;
        public String voltage_spacing;
        public String highest_temperature;
        public FunctionBatteryInfoBean highest_temperature_index_bean;
        public String highest_voltage;
        public FunctionBatteryInfoBean highest_voltage_group_index_bean;
        public String lowest_temperature;
        public FunctionBatteryInfoBean lowest_temperature_index_bean;
        public String lowest_voltage;
        public FunctionBatteryInfoBean lowest_voltage_group_index_bean;

        // TYPE? getUnit  ['"   " + voltage_diff + spacingVolatge + functionGroupBatterybean.getUnit();']
        public ArrayList getFunctionBatteryInfoBeanArrayList() {
            return functionBatteryInfoBeanArrayList;
        }
        public String getGroup_title_info() {
            return group_title_info;
        }
        public int getGrp_num() {
            return grp_num;
        }
        public FunctionBatteryInfoBean getHighest_temperature_bean() {
            return highest_temperature_bean;
        }
        public FunctionBatteryInfoBean getHighest_voltage_bean() {
            return highest_voltage_bean;
        }
        public FunctionBatteryInfoBean getLowest_temperature_bean() {
            return lowest_temperature_bean;
        }
        public FunctionBatteryInfoBean getLowest_voltage_bean() {
            return lowest_voltage_bean;
        }
        public ArrayList getSpcailVoltageAndTemperatureList() {
            return spcailVoltageAndTemperatureList;
        }
        /*FILL*/ public String getTemperature_spacing(boolean arg0) {
            // String spacingTemperatureBeanValue = functionGroupBatterybean.getTemperature_spacing(isConvert);
        }
        public String getUnit() {
            return unit;
        }
        /*FILL*/ public void getUnit(boolean arg0) {
            // String info = battery_group_name + group_num + "  " + maxTemperature + "  " + minTemperature + "   " + temperature_diff + spacingTemperatureBeanValue + functionGroupBatterybean.getUnit(isConvert);
        }
        public String getVoltage_spacing() {
            return voltage_spacing;
        }
        public void setGroup_title_info(String group_title_info) {
            this.group_title_info = group_title_info;
        }
        public void setHighest_temperature(String highest_temperature) {
            this.highest_temperature = highest_temperature;
        }
        public void setHighest_temperature_bean(FunctionBatteryInfoBean highest_temperature_bean) {
            this.highest_temperature_bean = highest_temperature_bean;
        }
        public void setHighest_temperature_index_bean(FunctionBatteryInfoBean highest_temperature_index_bean) {
            this.highest_temperature_index_bean = highest_temperature_index_bean;
        }
        public void setHighest_voltage(String highest_voltage) {
            this.highest_voltage = highest_voltage;
        }
        public void setHighest_voltage_bean(FunctionBatteryInfoBean highest_voltage_bean) {
            this.highest_voltage_bean = highest_voltage_bean;
        }
        public void setHighest_voltage_group_index_bean(FunctionBatteryInfoBean highest_voltage_group_index_bean) {
            this.highest_voltage_group_index_bean = highest_voltage_group_index_bean;
        }
        public void setLowest_temperature(String lowest_temperature) {
            this.lowest_temperature = lowest_temperature;
        }
        public void setLowest_temperature_bean(FunctionBatteryInfoBean lowest_temperature_bean) {
            this.lowest_temperature_bean = lowest_temperature_bean;
        }
        public void setLowest_temperature_index_bean(FunctionBatteryInfoBean lowest_temperature_index_bean) {
            this.lowest_temperature_index_bean = lowest_temperature_index_bean;
        }
        public void setLowest_voltage(String lowest_voltage) {
            this.lowest_voltage = lowest_voltage;
        }
        public void setLowest_voltage_bean(FunctionBatteryInfoBean lowest_voltage_bean) {
            this.lowest_voltage_bean = lowest_voltage_bean;
        }
        public void setLowest_voltage_group_index_bean(FunctionBatteryInfoBean lowest_voltage_group_index_bean) {
            this.lowest_voltage_group_index_bean = lowest_voltage_group_index_bean;
        }
        /*FILL*/ public void setStandarMaxMinValue(String arg0, String arg1) {
            // temp.setStandarMaxMinValue(standardMax, standardMin);
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    public static class FunctionInfoDataBean {
        public int funType;
        public String name;
        public String reportName;
        public String unit;
        public String value;
        public boolean nullBean;

        // TYPE? getReportName  ['currentPageText.addCell(createTextCell(robotInfoBean.getReportName() + robotInfoBean.getValueAndUnit(AppUtils.getUnitSystem(context) == 0), this.endoscopeMode));']
        public int getFunType() {
            return funType;
        }
        public String getName() {
            return name;
        }
        public String getReportName() {
            return reportName;
        }
        public String getUnit() {
            return unit;
        }
        /*FILL*/ public void getUnit(boolean arg0) {
            // tempTextView.setText(temp2.getValue(isConvert) + " " + temp2.getUnit(isConvert)); | String value = temp.getValue(isConvert) + " " + temp.getUnit(isConvert);
        }
        public String getValue() {
            return value;
        }
        /*FILL*/ public String getValue(boolean arg0) {
            // tempTextView.setText(temp2.getValue(isConvert) + " " + temp2.getUnit(isConvert)); | String value = temp.getValue(isConvert) + " " + temp.getUnit(isConvert);
        }
        public boolean isNullBean() {
            return nullBean;
        }
        public void setFunType(int funType) {
            this.funType = funType;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setUnit(String unit) {
            this.unit = unit;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class FunctionMainUiDataBean {
        public String functionDataBeanArrayList;
        public String functionInfoDataBeanArrayList;
        public String title;

        // TYPE? getFunctionDataBeanArrayList  ['menuList = menuAndTypeData.getFunctionDataBeanArrayList();', 'menuList = menuAndTypeData.getFunctionDataBeanArrayList();']
        // TYPE? getFunctionInfoDataBeanArrayList  ['functionInfoList = menuAndTypeData.getFunctionInfoDataBeanArrayList();', 'functionInfoList = menuAndTypeData.getFunctionInfoDataBeanArrayList();']
        // TYPE? getTitle  ['title = menuAndTypeData.getTitle();', 'title = menuAndTypeData.getTitle();']
        public String getFunctionDataBeanArrayList() {
            return functionDataBeanArrayList;
        }
        public String getFunctionInfoDataBeanArrayList() {
            return functionInfoDataBeanArrayList;
        }
        public String getTitle() {
            return title;
        }
    }

    public static class FunctionSubMenuBean {
        public String functionButtonBeanArrayList;
        public String functionDataBeanArrayList;

        // TYPE? getFunctionButtonBeanArrayList  ['buttonList = subMenuBean.getFunctionButtonBeanArrayList(); // 更新按键数据']
        // TYPE? getFunctionDataBeanArrayList  ['menuList = subMenuBean.getFunctionDataBeanArrayList();   // 更新菜单数据']
        public String getFunctionButtonBeanArrayList() {
            return functionButtonBeanArrayList;
        }
        public String getFunctionDataBeanArrayList() {
            return functionDataBeanArrayList;
        }
    }
}
