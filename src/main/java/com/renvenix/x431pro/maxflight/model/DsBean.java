package com.renvenix.x431pro.maxflight.model;

/**
 * One data stream value that the flight recorder stored: the stream (PID) it belongs to, its name and
 * unit, the value and the time of the frame it was read in (milliseconds since 1970).
 */
public class DsBean {
    public long time;
    public String pid;
    public String name;
    public String value;
    public String unit;

    public DsBean() {
    }

    public DsBean(long time, String pid, String name, String value, String unit) {
        this.time = time;
        this.pid = pid;
        this.name = name;
        this.value = value;
        this.unit = unit;
    }

    public long getTime() {
        return time;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
