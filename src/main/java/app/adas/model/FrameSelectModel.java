/*
 * Holds a frame selection: the current and total frame numbers, both kept as strings, a group
 * order, and the list of selectable strings.
 */
package app.adas.model;

import app.api.SerializableBean;
import java.util.ArrayList;

public class FrameSelectModel extends SerializableBean {
    private String frame_num;
    private String frame_total_num;
    private int group_order;
    /**
     * The getter hands back this same list instance, so changes made through it change the model;
     * the field is null until setSelectList is called.
     */
    private ArrayList<String> selectList;

    public String getFrame_num() {
        return this.frame_num;
    }

    public String getFrame_total_num() {
        return this.frame_total_num;
    }

    public int getGroup_order() {
        return this.group_order;
    }

    public ArrayList<String> getSelectList() {
        return this.selectList;
    }

    public void setFrame_num(String frame_num) {
        this.frame_num = frame_num;
    }

    public void setFrame_total_num(String frame_total_num) {
        this.frame_total_num = frame_total_num;
    }

    public void setGroup_order(int group_order) {
        this.group_order = group_order;
    }

    public void setSelectList(ArrayList<String> selectList) {
        this.selectList = selectList;
    }
}
