package core.app.pro.module.user.model;

import java.util.ArrayList;

import lib.base.app.network.user.model.CountryListResponse;

/**
 * The countries of the account server, with what registering needs of each.
 */
public class CountryListResult extends CountryListResponse<CountryInfo> {
    @Override
    public ArrayList<CountryInfo> getData() {
        return (ArrayList<CountryInfo>) super.getData();
    }
}
