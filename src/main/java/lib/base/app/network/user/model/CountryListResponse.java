package lib.base.app.network.user.model;

import java.util.List;

import app.api.BaseResponse;

/** Answer of the country list request (its items are CountryItem or a kind of it). */
public class CountryListResponse<T extends CountryItem> extends BaseResponse {
    private List<T> data;

    public List<T> getData() { return data; }
    public void setData(List<T> data) { this.data = data; }
}
