package app.gwm.model;

/**
 * Use this when data is a single FaultCodeData. ModelDataListResponse covers a list under the same
 * key.
 */
public class ModelDataResponse extends BaseModel {
    private FaultCodeData data;

    public FaultCodeData getData() {
        return data;
    }

    public void setData(FaultCodeData data) {
        this.data = data;
    }
}
