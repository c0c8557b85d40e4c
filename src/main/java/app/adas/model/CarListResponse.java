package app.adas.model;

import java.util.ArrayList;
import java.util.List;

/** The answer of the emulation service: result code (0 for success), message and the models. */
public class CarListResponse {
    private int code = -1;
    private String msg;
    private List<CarModelGroup> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CarModelGroup> getData() {
        return data;
    }
}
