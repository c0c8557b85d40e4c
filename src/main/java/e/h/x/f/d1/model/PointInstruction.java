/*
 * Pairs an explanatory text about points with an int drawable id and an optional title. The
 * two-argument constructor leaves title null. toString prints only des and drawableId, so the
 * title never appears there.
 */
package e.h.x.f.d1.model;

import app.api.SerializableBean;

/**
 * 类描述：积分说明
 */

public class PointInstruction extends SerializableBean {
    private String title;
    private String des;
    private int drawableId;

    public PointInstruction() {}

    public PointInstruction(String des, int drawableId) {
        this.des = des;
        this.drawableId = drawableId;
    }

    public PointInstruction(String title, String des, int drawableId) {
        this.title = title;
        this.des = des;
        this.drawableId = drawableId;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PointInstructions{" +
                "des='" + des + '\'' +
                ", drawableId=" + drawableId +
                '}';
    }
}
