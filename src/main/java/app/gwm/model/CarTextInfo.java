/*
 * Holds three strings, carType, id and text, each with a plain getter and setter and no checks.
 * Every field stays null until it is set.
 */
package app.gwm.model;

import app.api.SerializableBean;

public class CarTextInfo extends SerializableBean {
    private String carType;
    private String id;
    private String text;

    public String getCarType() {
        return carType;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
