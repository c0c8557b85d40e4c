package app.gwm.model;

import java.util.List;

/**
 * The ECU service's anti-theft data for a vehicle, one entry per anti-theft item.
 */
public class AntitheftResult extends BaseModel {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
