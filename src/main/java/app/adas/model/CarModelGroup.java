package app.adas.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A vehicle model with the years of it that diagnosis emulations exist for. */
public class CarModelGroup implements Serializable {
    private String car_model;
    private List<CarYearInfo> list = new ArrayList<>();

    public String getCar_model() {
        return car_model;
    }

    public List<CarYearInfo> getList() {
        return list;
    }
}
