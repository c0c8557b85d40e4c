package app.common.pro.activity.diagnose.model;

import java.util.ArrayList;

/**
 * One bit definition of a coding section as the bit grid shows it. bitAtt 0 is a single bit (a
 * check box, bitSn its bit number); any other value is a bit range (a spinner, bitSn packs the
 * lowest bit in its high nibble and the highest in its low nibble) whose choices are bitValues,
 * named by bitDescs. currentValue is the value the definition puts into the section byte.
 */
public class VmBitsBean {
    private int bitSn;
    private int bitAtt;
    private int currentValue;
    private boolean checked;
    private int selectedSpinnerItem = -1;
    private ArrayList<String> bitDescs = new ArrayList<String>();
    private ArrayList<Integer> bitValues = new ArrayList<Integer>();

    public int getBitSn() {
        return bitSn;
    }

    public void setBitSn(int bitSn) {
        this.bitSn = bitSn;
    }

    public int getBitAtt() {
        return bitAtt;
    }

    public void setBitAtt(int bitAtt) {
        this.bitAtt = bitAtt;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSelectedSpinnerItem() {
        return selectedSpinnerItem;
    }

    public void setSelectedSpinnerItem(int selectedSpinnerItem) {
        this.selectedSpinnerItem = selectedSpinnerItem;
    }

    public ArrayList<String> getBitDescs() {
        return bitDescs;
    }

    public void setBitDescs(ArrayList<String> bitDescs) {
        this.bitDescs = bitDescs != null ? bitDescs : new ArrayList<String>();
    }

    public ArrayList<Integer> getBitValues() {
        return bitValues;
    }

    public void setBitValues(ArrayList<Integer> bitValues) {
        this.bitValues = bitValues != null ? bitValues : new ArrayList<Integer>();
    }

    @Override
    public String toString() {
        return "VmBitsBean{bitSn=" + bitSn + ", bitAtt=" + bitAtt + ", currentValue=" + currentValue
                + ", checked=" + checked + ", selectedSpinnerItem=" + selectedSpinnerItem + "}";
    }
}
