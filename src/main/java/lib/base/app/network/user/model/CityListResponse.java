package lib.base.app.network.user.model;

import java.util.List;

import app.api.BaseResponse;

/** Answer of a province's city list request. */
public class CityListResponse extends BaseResponse {
    private List<CityItem> data;

    public List<CityItem> getData() { return data; }
    public void setData(List<CityItem> data) { this.data = data; }
}
