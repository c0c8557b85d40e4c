/*
 * A title paired with an integer scale, held in public fields and read through getters.
 */
package com.renvenix.diagnosemodule.bean;


public class BasicSpeciaFunctionBean {
    public int intScale;
    public String title;


    public int getIntScale() {
        return intScale;
    }

    public String getTitle() {
        return title;
    }
}
