package app.gwm.model;

/**
 * Use this when data is a single ModelData. ModelDataListResponse covers a list under the same
 * key.
 */
public class ModelDataResponse extends BaseModel {
    private ModelData data;

    public ModelData getData() {
        return data;
    }

    public void setData(ModelData data) {
        this.data = data;
    }
}
