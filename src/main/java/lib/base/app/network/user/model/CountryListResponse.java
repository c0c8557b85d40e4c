package lib.base.app.network.user.model;

import java.util.List;

import app.api.BaseResponse;

/** Answer of the country list request. */
public class CountryListResponse extends BaseResponse {
    private List<CountryItem> data;

    public List<CountryItem> getData() { return data; }
    public void setData(List<CountryItem> data) { this.data = data; }
}
