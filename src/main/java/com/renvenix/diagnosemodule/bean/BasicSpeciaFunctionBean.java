package com.renvenix.diagnosemodule.bean;


/*GEN*/
public class BasicSpeciaFunctionBean {
    public String intScale;
    public String title;

    // TYPE? getIntScale  ['titleLayout.addView(createTitleView(bean.getTitle(), bean.getIntScale(), true));', 'layout.addView(createTitleView(bean.getTitle(), bean.getIntScale(), false));']

    public String getIntScale() {
        return intScale;
    }

    public String getTitle() {
        return title;
    }
}
