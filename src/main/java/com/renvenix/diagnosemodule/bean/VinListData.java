package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

/**
 * Diagnose data of a VIN scan: the software entered for the vehicle and the systems found.
 */
public class VinListData extends BasicBean {
    /** The diagnose software entered for the scanned vehicle. */
    public static class BasicSoftEnterBean implements Serializable {
    }

    /** A system found on the scanned vehicle. */
    public static class BasicSystemInfo implements Serializable {
    }
}
