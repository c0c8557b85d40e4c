/*
 * Describes a multi-page screen as plain data: a page keeps its modules in list order, each module
 * lists component serial numbers, and the page's mapCompSn2Comp turns each serial into its
 * BasicPageCompBean. Components carry bit flags in compAttributes and textAttributes, a single
 * keyboard value in keyAttributes, and fields for slider, list, tree and test plan data. The
 * MultiPageCompUtils singleton keeps the pages by page serial, along with the current page
 * numbers, a refresh list, a back-key flag and an HTML result, until clear() drops most of them.
 */
package com.renvenix.diagnosemodule.bean;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The multi-page screens the diagnosis describes: pages of modules, each module a set of
 * components (text, inputs, buttons, sliders, check boxes, pictures, HTML, a tree, progress bars,
 * a test plan), placed by percentages of the page. MultiPageCompUtils holds the pages of the
 * current screen and what the user gave back.
 */
public class MultiPageCompData {

    /**
     * Serials from each module are keys into mapCompSn2Comp; a serial with no entry there gives
     * null from get, so a lookup must allow for that.
     */
    public static class BasicPageBean implements Serializable {
        /** Module layout flags: vertical, horizontal, dotted lines, full page. */
        public static final int STDD_MCS_VERL = 0x01;
        public static final int STDD_MCS_HORL = 0x02;
        public static final int STDD_MCS_DOTL = 0x04;
        public static final int STDD_MCS_FULL = 0x08;

        public ArrayList<PageModule> arrPageModule = new ArrayList<PageModule>();
        public HashMap<Integer, BasicPageCompBean> mapCompSn2Comp = new HashMap<Integer, BasicPageCompBean>();
        public String title;

        /** A module: its components (by serial number), its size in percent and its layout flags. */
        public static class PageModule implements Serializable {
            /**
             * Serials in list order; nothing here stops a serial from repeating or from naming a
             * component that the page's map lacks.
             */
            public ArrayList<Integer> arrPageCompSn = new ArrayList<Integer>();
            public int horizontalRadios;
            public int verticalRadios;
            /**
             * Bit set of the STDD_MCS_* flags, so values combine: 0x09 is STDD_MCS_VERL |
             * STDD_MCS_FULL, and (moduleAtt & STDD_MCS_FULL) != 0 tests one flag.
             */
            public int moduleAtt;

            /**
             * Returns the list itself rather than a copy, so a change made by the caller alters
             * the module; every list and map getter in this file works the same way.
             */
            public ArrayList<Integer> getArrPageCompSn() {
                return arrPageCompSn;
            }

            public int getHorizontalRadios() {
                return horizontalRadios;
            }

            public int getVerticalRadios() {
                return verticalRadios;
            }

            public int getModuleAtt() {
                return moduleAtt;
            }
        }

        public ArrayList<PageModule> getArrPageModule() {
            return arrPageModule;
        }

        public HashMap<Integer, BasicPageCompBean> getMapCompSn2Comp() {
            return mapCompSn2Comp;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The test plan of a component of type 13: a heading row, the plan items and their buttons. */
    public static class TestPlanBean implements Serializable {
        /**
         * Heading row; each entry of arrItem is one row of text cells, and arrItemBtn holds a list
         * of buttons for each row, though nothing here keeps the two lists the same length.
         */
        public ArrayList<String> arrTitle = new ArrayList<String>();
        public ArrayList<ArrayList<String>> arrItem = new ArrayList<ArrayList<String>>();
        public ArrayList<ArrayList<BasicButtonBean>> arrItemBtn = new ArrayList<ArrayList<BasicButtonBean>>();
        /**
         * Index of the chosen plan item, 0 until set; setCurrentTestPlanSelectItem stores any int
         * without a range check.
         */
        public int currentTestPlanSelectItem;

        public ArrayList<String> getArrTitle() {
            return arrTitle;
        }

        public ArrayList<ArrayList<String>> getArrItem() {
            return arrItem;
        }

        public ArrayList<ArrayList<BasicButtonBean>> getArrItemBtn() {
            return arrItemBtn;
        }

        public int getCurrentTestPlanSelectItem() {
            return currentTestPlanSelectItem;
        }

        public void setCurrentTestPlanSelectItem(int currentTestPlanSelectItem) {
            this.currentTestPlanSelectItem = currentTestPlanSelectItem;
        }
    }

    /**
     * Only some fields apply to a given compType (the tree to type 11, the test plan to type 13),
     * and the rest keep their defaults. compAttributes and textAttributes reuse the bits 0x01 to
     * 0x80 with different meanings, so a flag must be tested against its own field: 0x01 is
     * STDD_COMPATTR_ENABLE in compAttributes but STDD_COMPFONT_BOLD in textAttributes.
     */
    public static class BasicPageCompBean implements Serializable {
        /** Component flags (compAttributes). */
        public static final int STDD_COMPATTR_ENABLE = 0x01;
        public static final int STDD_COMPATTR_DISABL = 0x02;
        public static final int STDD_COMPATTR_CENT = 0x04;
        public static final int STDD_COMPBUTT_PUSH = 0x08;
        public static final int STDD_COMPCOMB_INPUT = 0x10;
        public static final int STDD_COMPCOMB_VER = 0x20;
        public static final int STDD_COMPCHK_SEL = 0x40;
        public static final int STDD_COMPTEXT_UPPER = 0x80;
        /** Text flags (textAttributes). */
        public static final int STDD_COMPFONT_BOLD = 0x01;
        public static final int STDD_COMPFONT_UNDL = 0x02;
        public static final int STDD_COMPFONT_ITAL = 0x04;
        public static final int STDD_COMPFONT_CENT = 0x08;
        public static final int STDD_COMPFONT_LEFT = 0x10;
        public static final int STDD_COMPFONT_RED = 0x20;
        public static final int STDD_COMPFONT_BLUE = 0x40;
        public static final int STDD_COMPHTML_FILE = 0x80;
        /** Keyboards of an input (keyAttributes). */
        public static final int STDD_COMPKEY_DEC = 1;
        public static final int STDD_COMPKEY_HEX = 2;
        public static final int STDD_COMPKEY_VIN = 3;

        public ArrayList<String> arrCombInput = new ArrayList<String>();
        public ArrayList<ArrayList<String>> arrListData = new ArrayList<ArrayList<String>>();
        /**
         * Bit set of the flags listed above; for example 0x48 is STDD_COMPBUTT_PUSH |
         * STDD_COMPCHK_SEL, and (compAttributes & STDD_COMPCHK_SEL) != 0 tests one of them.
         */
        public int compAttributes;
        public int compType;
        public String content;
        public int horizontalRadios;
        public int horizontalSplitRadios;
        public boolean ifCombCheckInit;
        /**
         * Holds one STDD_COMPKEY_* value, compared with == rather than as bits: 3 is
         * STDD_COMPKEY_VIN, though read as bits it would be DEC | HEX; 0 matches no keyboard.
         */
        public int keyAttributes;
        public HashMap<Integer, ArrayList<Integer>> mapFather2Child = new HashMap<Integer, ArrayList<Integer>>();
        public int sliderMax;
        public int sliderMin;
        public int sliderStep;
        /**
         * Starts at 1 while the other slider fields start at 0; setSliderValue stores any int
         * without checking it against sliderMin, sliderMax or sliderStep.
         */
        public int sliderTimes = 1;
        public int sliderValue;
        /**
         * Null until assigned, unlike the list and map fields, which start empty, so callers of
         * getTestPlanBean must allow for null.
         */
        public TestPlanBean testPlanBean;
        public String testPlanRetDiagBtnSN;
        public int textAttributes;
        public String title;
        public int valueProgressBar;
        public int verticalRadios;
        public int verticalSplitRadios;
        public boolean combChecked;
        public int btnClickStatus;
        /**
         * -1 means no row chosen yet; setListSelectedIndex stores any int without checking it
         * against the size of arrListData.
         */
        public int listSelectedIndex = -1;
        /**
         * Transient, so serializing the bean skips the view, and a deserialized bean has compView
         * null until it is set again.
         */
        public transient View compView;

        public ArrayList<String> getArrCombInput() {
            return arrCombInput;
        }

        public ArrayList<ArrayList<String>> getArrListData() {
            return arrListData;
        }

        public int getCompAttributes() {
            return compAttributes;
        }

        public int getCompType() {
            return compType;
        }

        public String getContent() {
            return content;
        }

        public int getHorizontalRadios() {
            return horizontalRadios;
        }

        public int getHorizontalSplitRadios() {
            return horizontalSplitRadios;
        }

        public boolean getIfCombCheckInit() {
            return ifCombCheckInit;
        }

        public int getKeyAttributes() {
            return keyAttributes;
        }

        /** The tree of a component of type 11: the children of each node, 0 being the root. */
        public HashMap<Integer, ArrayList<Integer>> getMapFather2Child() {
            return mapFather2Child;
        }

        public int getSliderMax() {
            return sliderMax;
        }

        public int getSliderMin() {
            return sliderMin;
        }

        public int getSliderStep() {
            return sliderStep;
        }

        public int getSliderTimes() {
            return sliderTimes;
        }

        public int getSliderValue() {
            return sliderValue;
        }

        public TestPlanBean getTestPlanBean() {
            return testPlanBean;
        }

        public int getTextAttributes() {
            return textAttributes;
        }

        public String getTitle() {
            return title;
        }

        public int getValueProgressBar() {
            return valueProgressBar;
        }

        public int getVerticalRadios() {
            return verticalRadios;
        }

        public int getVerticalSplitRadios() {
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

        public void setListSelectedIndex(int listSelectedIndex) {
            this.listSelectedIndex = listSelectedIndex;
        }

        public void setSliderValue(int sliderValue) {
            this.sliderValue = sliderValue;
        }

        public void setTestPlanRetDiagBtnSN(String testPlanRetDiagBtnSN) {
            this.testPlanRetDiagBtnSN = testPlanRetDiagBtnSN;
        }
    }

    /** The pages of the current multi-page screen and what goes back to the diagnosis. */
    public static class MultiPageCompUtils {
        /**
         * Created on the first getInstance call; getInstance is synchronized, so first calls made
         * at the same time still create only one instance.
         */
        private static MultiPageCompUtils instance;
        /**
         * Keyed by page serial despite the name; a HashMap keeps no page order, and putting the
         * same serial twice replaces the earlier page.
         */
        public HashMap<Integer, BasicPageBean> arrPageBean = new HashMap<Integer, BasicPageBean>();
        public ArrayList<Integer> arrSpecifyCompRefresh = new ArrayList<Integer>();
        /**
         * currPageSn and currUIPageSn are separate values, and clear() resets neither, so both
         * keep the last page numbers until they are set again.
         */
        public int currPageSn;
        public boolean refreshSpecify;
        public int currUIPageSn;
        public boolean bKeyCode_BackOnclick;
        /**
         * Null until setHtmlJsRet stores the array reference it is given; clear() sets it back to
         * null.
         */
        public byte[] htmlJsRet;
        /**
         * clear() sets this to null, so the singleton holds no Context once it has been cleared.
         */
        public Context mContext;

        public static synchronized MultiPageCompUtils getInstance() {
            if (instance == null) {
                instance = new MultiPageCompUtils();
            }
            return instance;
        }

        /** Forgets the screen when the diagnosis ends. */
        public void clear() {
            // The map and list are emptied in place rather than replaced, so references taken
            // earlier through getArrPageBean or getArrSpecifyCompRefresh also see them empty.
            arrPageBean.clear();
            arrSpecifyCompRefresh.clear();
            refreshSpecify = false;
            bKeyCode_BackOnclick = false;
            htmlJsRet = null;
            mContext = null;
        }

        public HashMap<Integer, BasicPageBean> getArrPageBean() {
            return arrPageBean;
        }

        public ArrayList<Integer> getArrSpecifyCompRefresh() {
            return arrSpecifyCompRefresh;
        }

        public int getCurrPageSn() {
            return currPageSn;
        }

        public byte[] getHtmlJsRet() {
            return htmlJsRet;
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

        public void setHtmlJsRet(byte[] htmlJsRet) {
            this.htmlJsRet = htmlJsRet;
        }

        public void setmContext(Context mContext) {
            this.mContext = mContext;
        }
    }
}
