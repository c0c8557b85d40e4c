package com.renvenix.x431pro.widget;


/*GEN*/
public class CircleProgressBar {


    /*FILL*/ public void setDimensions(int arg0, int arg1) {
        // progress.setDimensions(progressbarWidth, interval);
    }
}
