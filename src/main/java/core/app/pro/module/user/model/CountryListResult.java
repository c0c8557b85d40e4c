package core.app.pro.module.user.model;

import java.util.ArrayList;

import app.api.BaseResponse;

/**
 * The countries of the account server.
 */
public class CountryListResult extends BaseResponse {
    private ArrayList<CountryInfo> data;

    public ArrayList<CountryInfo> getData() {
        return data;
    }
}
