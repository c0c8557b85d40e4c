package app.gwm.model;

import java.util.List;

/**
 * List form of ModelDataResponse. data stays null until set.
 */
public class ModelDataListResponse extends BaseModel {
    private List<ModelData> data;

    public List<ModelData> getData() {
        return data;
    }

    public void setData(List<ModelData> data) {
        this.data = data;
    }
}
