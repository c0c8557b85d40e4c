package com.renvenix.x431pro.widget;


/*GEN*/
public class CircleProgressBar {
    public String progress;

    /*FILL*/ public void setDimensions(int arg0, int arg1) {
        // progress.setDimensions(progressbarWidth, interval);
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
