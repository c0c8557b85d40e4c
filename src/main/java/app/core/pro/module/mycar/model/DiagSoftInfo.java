package app.core.pro.module.mycar.model;

import app.api.SerializableBean;

/**
 * A diagnosis software of the device's software table, as the server lists it: its package id and
 * name. The upgrade list only asks whether a package has an entry.
 */
public class DiagSoftInfo extends SerializableBean {
    private String softPackageId;
    private String softName;
}
