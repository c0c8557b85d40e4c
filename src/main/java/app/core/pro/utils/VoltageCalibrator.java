package app.core.pro.utils;

/**
 * Corrects the battery voltage the connector measures, in millivolts: its input divider reads
 * OFFSET_MV low, and readings too small to be a battery are left alone.
 */
public class VoltageCalibrator {
    public static final int OFFSET_MV = 200;
    public static final int MIN_BATTERY_MV = 1000;

    public static int calibrate(int millivolts) {
        return millivolts < MIN_BATTERY_MV ? millivolts : millivolts + OFFSET_MV;
    }
}
