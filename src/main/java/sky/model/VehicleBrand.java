package sky.model;

import app.api.SerializableBean;

/**
 * The brand of a vehicle model (VehicleModel.vehicleBrand): its id and name.
 */
public class VehicleBrand extends SerializableBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
