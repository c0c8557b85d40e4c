package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class VoltageBpsBean {
    public String pinIndex;
    public String title;
    public String value;

    // TYPE? getPinIndex  ['setPinText(voltageBpsBean.getPinIndex(), voltageBpsBean.getValue());']

    // TYPE? getTitle  ['verticalResultContainer.addView(buildDataRow(bean.getTitle(), bean.getValue()));', 'horizontalResultContainer.addView(buildDataRow(bean.getTitle(), bean.getValue()));']

    // TYPE? getValue  ['setPinText(voltageBpsBean.getPinIndex(), voltageBpsBean.getValue());', 'verticalResultContainer.addView(buildDataRow(bean.getTitle(), bean.getValue()));']

    public String getPinIndex() {
        return pinIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
