/*
 * Loads the country list in the device language as soon as the screen is created and shows each
 * entry's display name. A tap returns that country's fields to the caller as string extras with
 * RESULT_OK and closes the screen.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import java.util.ArrayList;

import app.core.base.util.lang.LanguageUtil;
import app.framework.pro.module.user.service.SubUserService;
import core.app.pro.module.user.model.CountryInfo;
import core.app.pro.module.user.model.CountryListResult;
import core.net.exception.RequestException;

/**
 * Picks the country an account is registered in from the account server's list; the choice goes
 * back as "display", "ncode", "is_sms" and "pre_code".
 */
public class CountrySelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int COUNTRY_REQUEST = 330;
    public ListView countryListView;
    public ArrayList<CountryInfo> countries = new ArrayList<CountryInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_select);
        setTitle(R.string.register_select_contury);
        countryListView = (ListView) findViewById(R.id.lv_country);
        countryListView.setOnItemClickListener(this);
        // The request starts at once, and the list stays empty until onSuccess sets the adapter.
        selectMenuItem(COUNTRY_REQUEST);
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        if (code == COUNTRY_REQUEST) {
            return new SubUserService(context).getCountryList(LanguageUtil.getLanguageCode());
        }
        return super.doInBackground(code);
    }

    @Override
    public void onSuccess(int code, Object object) {
        if (code != COUNTRY_REQUEST) {
            super.onSuccess(code, object);
            return;
        }
        CountryListResult result = (CountryListResult) object;
        // On a null result, a nonzero code or missing data, the list stays empty and no message is
        // shown, so the user can only go back.
        if (result == null || result.getCode() != 0 || result.getData() == null) {
            return;
        }
        // The names are built in the same order as countries, so a list position in onItemClick
        // indexes straight into this list.
        countries = result.getData();
        ArrayList<String> names = new ArrayList<String>();
        for (CountryInfo info : countries) {
            names.add(info.getDisplay());
        }
        countryListView.setAdapter(new ArrayAdapter<String>(context, R.layout.country_display_item, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CountryInfo info = countries.get(position);
        Intent data = new Intent();
        data.putExtra("display", info.getDisplay());
        data.putExtra("ncode", info.getNcode());
        // is_sms and pre_code are sent as strings through String.valueOf, so the caller has to
        // read them with getStringExtra.
        data.putExtra("is_sms", String.valueOf(info.getIs_sms()));
        data.putExtra("pre_code", String.valueOf(info.getPre_code()));
        setResult(RESULT_OK, data);
        finish();
    }
}
