/*
 * Extends BaseModel with a List of FaultCodeData in data. The setter stores the given list itself,
 * and data is null until it is set.
 */
package app.gwm.model;

import java.util.List;

public class ModelDataListResponse extends BaseModel {
    private List<FaultCodeData> data;

    public List<FaultCodeData> getData() {
        return data;
    }

    public void setData(List<FaultCodeData> data) {
        this.data = data;
    }
}
