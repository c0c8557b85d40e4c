package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/*GEN*/
public class BasicDataStreamBean {
    public String dbValue;
    public static String help;
    public String id;
    public static String sn;
    public String srcStandardValue;
    public String srcUnit;
    public String standardvalue;
    public String title;
    public ArrayList translation_title;
    public String unit;
    public String value;
    public String valuestatus;
    public static boolean bGrapValidDataFor94Type;
    public static String currconversionType;

    // TYPE? getDbValue  ['if (bean.get(index).getDbValue().isNaN()) {', 'series.add(needShowIndex, bean.get(index).getDbValue().doubleValue());']

    // TYPE? getSn  ['int subIndex = subItemMap.get(beans.get(0).getSn()).get(0);', 'if (beanstemp.get(0).getSn() == selectedIndexes.get(0).intValue()) {']

    // TYPE? getSrcUnit  ['streamBeanTmp.setUnit(bean.getSrcUnit());', 'streamBeanTmp.setUnit(bean.getSrcUnit());']

    /*FILL*/ public void equalsByIDAndTitle(BasicDataStreamBean arg0) {
        // if (streamBeanTmp.equalsByIDAndTitle((BasicDataStreamBean) colorMap.get(key))) { | if (streamBeanTmp.equalsByIDAndTitle((BasicDataStreamBean) syncedColorMap.get(key))) {
    }

    public String getDbValue() {
        return dbValue;
    }

    public static String getHelp() {
        return help;
    }

    public String getId() {
        return id;
    }

    public static String getSn() {
        return sn;
    }

    public String getSrcStandardValue() {
        return srcStandardValue;
    }

    public String getSrcUnit() {
        return srcUnit;
    }

    public String getStandardvalue() {
        return standardvalue;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList getTranslation_title() {
        return translation_title;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public String getValuestatus() {
        return valuestatus;
    }

    public static boolean isbGrapValidDataFor94Type() {
        return bGrapValidDataFor94Type;
    }
}
