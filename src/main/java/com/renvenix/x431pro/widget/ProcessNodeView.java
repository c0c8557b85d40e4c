package com.renvenix.x431pro.widget;


/*GEN*/
public class ProcessNodeView {
    public static String DIRECTION_HORIZONTAL;
    public static String DIRECTION_VERTICAL;
    public static String POSITION_FIRST;
    public static String POSITION_LAST;
    public static String POSITION_MIDDLE;

    /*FILL*/ public void setNodeStyle(int arg0, int arg1, int arg2, int arg3) {
        // cv.setNodeStyle(compPos, stat, texColor, compDirect);
    }
}
