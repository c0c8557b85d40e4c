package com.renvenix.diagnosemodule.bean;

import java.util.ArrayList;

/**
 * One input field of a multi-input page: its title, how it is edited (inputType "1" picks from
 * choiceData, anything else is typed), whether it may be edited, and the value entered so far.
 * position is the field's index in the diagnosis' list.
 */
public class BasicInputBean {
    private String title;
    private String inputType;
    private boolean canEdit = true;
    private ArrayList<String> choiceData = new ArrayList<String>();
    private String selectValue = "";
    private int position;

    public String getTitle() {
        return title;
    }

    public String getInputType() {
        return inputType;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public ArrayList<String> getChoiceData() {
        return choiceData;
    }

    public String getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    public int getPosition() {
        return position;
    }
}
