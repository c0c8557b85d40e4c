package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/*GEN*/
public class MultiPageCompData {


    public static class BasicPageBean {
        public ArrayList arrPageModule;
        public ArrayList mapCompSn2Comp;
        public String title;
        public static String STDD_MCS_DOTL;
        public static String STDD_MCS_FULL;
        public static String STDD_MCS_HORL;
        public static String STDD_MCS_VERL;

        public static class PageModule {
        }
        // TYPE? getTitle  ['strings[i] = pageBeans.get(pageId).getTitle();']
        public ArrayList getArrPageModule() {
            return arrPageModule;
        }
        public ArrayList getMapCompSn2Comp() {
            return mapCompSn2Comp;
        }
        public String getTitle() {
            return title;
        }
    }

    public static class BasicPageCompBean {
        public String arrCombInput;
        public String compAttributes;
        public int compType;
        public String content;
        public String horizontalRadios;
        public boolean horizontalSplitRadios;
        public boolean ifCombCheckInit;
        public int keyAttributes;
        public ArrayList mapFather2Child;
        public boolean sliderMax;
        public String sliderMin;
        public String sliderStep;
        public String sliderTimes;
        public int sliderValue;
        public String testPlanBean;
        public String textAttributes;
        public String title;
        public String valueProgressBar;
        public boolean verticalRadios;
        public String verticalSplitRadios;
        public boolean combChecked;
        public int btnClickStatus;
        public static String STDD_COMPATTR_CENT;
        public static String STDD_COMPATTR_DISABL;
        public static String STDD_COMPATTR_ENABLE;
        public static String STDD_COMPBUTT_PUSH;
        public static String STDD_COMPCHK_SEL;
        public static String STDD_COMPCOMB_INPUT;
        public static String STDD_COMPCOMB_VER;
        public static String STDD_COMPFONT_BLUE;
        public static String STDD_COMPFONT_BOLD;
        public static String STDD_COMPFONT_CENT;
        public static String STDD_COMPFONT_ITAL;
        public static String STDD_COMPFONT_LEFT;
        public static String STDD_COMPFONT_RED;
        public static String STDD_COMPFONT_UNDL;
        public static String STDD_COMPHTML_FILE;
        public static String STDD_COMPKEY_DEC;
        public static String STDD_COMPKEY_HEX;
        public static String STDD_COMPKEY_VIN;
        public static String STDD_COMPTEXT_UPPER;
        public String compView;

        // TYPE? getArrCombInput  ['textComb.setList(bean.getArrCombInput());']
        // TYPE? getCompAttributes  ['if (1 == (bean.getCompAttributes() & BasicPageCompBean.STDD_COMPCOMB_VER) >> 5) {', 'if (1 == (comp_child.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_DISABL) >> 1) {']
        // TYPE? getHorizontalRadios  ['layoutParams1.width = width * thisCompObj.getHorizontalRadios() / 100;']
        // TYPE? getSliderMin  ['if (progress < bean.getSliderMin()) {', 'progress = bean.getSliderMin();']
        // TYPE? getSliderStep  ['progress -= bean.getSliderStep();', 'progress += bean.getSliderStep();']
        // TYPE? getTestPlanBean  ['if (null == bean.getTestPlanBean()) {', 'final TestPlanAdapter adapter = new TestPlanAdapter(context, wid, bean.getTestPlanBean());']
        // TYPE? getTextAttributes  ['applyTextStyle(context, content, comp_child.getContent(), comp_child.getTextAttributes());', 'applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.content), bean.getContent(), bean.getTextAttributes());']
        // TYPE? getValueProgressBar  ['progress.setProgress(bean.getValueProgressBar());', 'progress.setProgress(bean.getValueProgressBar());']
        // TYPE? getVerticalSplitRadios  ['layoutParams1.topMargin = thisCompObj.getVerticalSplitRadios() * height / 100;']
        public String getArrCombInput() {
            return arrCombInput;
        }
        public String getCompAttributes() {
            return compAttributes;
        }
        public int getCompType() {
            return compType;
        }
        public String getContent() {
            return content;
        }
        public String getHorizontalRadios() {
            return horizontalRadios;
        }
        public boolean getHorizontalSplitRadios() {
            return horizontalSplitRadios;
        }
        public boolean getIfCombCheckInit() {
            return ifCombCheckInit;
        }
        public int getKeyAttributes() {
            return keyAttributes;
        }
        public ArrayList getMapFather2Child() {
            return mapFather2Child;
        }
        public boolean getSliderMax() {
            return sliderMax;
        }
        public String getSliderMin() {
            return sliderMin;
        }
        public String getSliderStep() {
            return sliderStep;
        }
        public String getSliderTimes() {
            return sliderTimes;
        }
        public int getSliderValue() {
            return sliderValue;
        }
        public String getTestPlanBean() {
            return testPlanBean;
        }
        public String getTextAttributes() {
            return textAttributes;
        }
        public String getTitle() {
            return title;
        }
        public String getValueProgressBar() {
            return valueProgressBar;
        }
        public boolean getVerticalRadios() {
            return verticalRadios;
        }
        public String getVerticalSplitRadios() {
            return verticalSplitRadios;
        }
        public boolean isCombChecked() {
            return combChecked;
        }
        public void setBtnClickStatus(int btnClickStatus) {
            this.btnClickStatus = btnClickStatus;
        }
        public void setCombChecked(boolean combChecked) {
            this.combChecked = combChecked;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public void setIfCombCheckInit(boolean ifCombCheckInit) {
            this.ifCombCheckInit = ifCombCheckInit;
        }
        public void setSliderValue(int sliderValue) {
            this.sliderValue = sliderValue;
        }
    }

    public static class MultiPageCompUtils {
        private static MultiPageCompUtils instance;
        public String arrPageBean;
        public ArrayList arrSpecifyCompRefresh;
        public BasicPageCompBean currPageSn;
        public boolean refreshSpecify;
        public int currUIPageSn;
        public boolean bKeyCode_BackOnclick;
        public String htmlJsRet;

        // TYPE? getArrPageBean  ['pageBeans = compUtils.getArrPageBean();']
        public String getArrPageBean() {
            return arrPageBean;
        }
        public ArrayList getArrSpecifyCompRefresh() {
            return arrSpecifyCompRefresh;
        }
        public BasicPageCompBean getCurrPageSn() {
            return currPageSn;
        }
        public static synchronized MultiPageCompUtils getInstance() {
            if (instance == null) {
                instance = new MultiPageCompUtils();
            }
            return instance;
        }
        public boolean isRefreshSpecify() {
            return refreshSpecify;
        }
        public void setCurrUIPageSn(int currUIPageSn) {
            this.currUIPageSn = currUIPageSn;
        }
        public void setbKeyCode_BackOnclick(boolean bKeyCode_BackOnclick) {
            this.bKeyCode_BackOnclick = bKeyCode_BackOnclick;
        }
        public void setHtmlJsRet(String htmlJsRet) {
            this.htmlJsRet = htmlJsRet;
        }
        public void setHtmlJsRet(byte[] htmlJsRet) {
            this.htmlJsRet = htmlJsRet;
        }
    }
}
