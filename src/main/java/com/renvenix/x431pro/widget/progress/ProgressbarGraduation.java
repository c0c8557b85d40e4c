package com.renvenix.x431pro.widget.progress;


/*GEN*/
public class ProgressbarGraduation {
    public int color;
    public int labelCount;
    public int labelTextColor;
    public float labelTextSize;
    public int progress;
    public float progressMax;
    public float progressMin;
    public boolean textIsDisplayable;
    public int visibility;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressMax(float progressMax) {
        this.progressMax = progressMax;
    }

    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    public void setProgressMin(float progressMin) {
        this.progressMin = progressMin;
    }

    public void setProgressMin(int progressMin) {
        this.progressMin = progressMin;
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
