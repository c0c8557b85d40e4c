package app.adas.model;

import java.io.Serializable;

/** One model year that a diagnosis emulation was recorded for, with the address of its recording. */
public class CarYearInfo implements Serializable {
    private String car_year;
    private String url;

    public String getCar_year() {
        return car_year;
    }

    public String getUrl() {
        return url;
    }
}
