package com.renvenix.diagnosemodule.utils;

/**
 * Unit conversion state of the data stream values.
 */
public class MeasureConversionBean {
    /** whether the user may switch the units of data stream values */
    public static boolean bCanChangeUnit = false;
}
