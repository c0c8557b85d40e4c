/*
 * Shows a searchable list of cities for one province, sorted by pinyin, and saves the city the
 * user taps. onActivityCreated reads the nation and province codes from the arguments, then
 * initViews wires up the list and search box and starts the city request. onSuccess turns the
 * returned CityItem list into sorted SortModel rows for AreaListAdapter. Typing in the search box
 * narrows those rows through filterCities. A tap maps the row's display name back to its CityItem
 * code and submits the nation, province and city codes, and a successful save clears the back
 * stack and opens PersonInformationFragment.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;

import core.net.exception.RequestException;
import app.core.base.util.lang.LanguageUtil;
import lib.base.app.ui.page.adapter.AreaListAdapter;
import app.framework.pro.module.user.service.SubUserService;
import lib.base.app.network.user.model.CityItem;
import lib.base.app.network.user.model.CityListResponse;
import app.util2.NetworkUtils;
import lib.base.app.widget.sort.PinyinComparator;
import lib.base.app.widget.sort.PinyinConverter;
import lib.base.app.widget.sort.SortModel;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Area list
 */
public class CityFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Created only after a successful city response, so filterCities checks it for null before
     * updating rows.
     */
    public AreaListAdapter adapter;
    public ClearEditText searchEdit;
    public TextView completeText;
    public TextView returnText;
    public ListView areaList;
    /**
     * Full sorted city rows; filterCities always filters from this list, never from the adapter's
     * current rows, so clearing the search restores every city.
     */
    public List<SortModel> cities;
    public PinyinConverter pinyinConverter;
    /**
     * Raw items from the last city response, kept so selectCity can turn a tapped display name
     * back into its city code.
     */
    public ArrayList<CityItem> areaItems;
    public SubUserService areaRequest;
    public PinyinComparator comparator;
    /**
     * Codes sent with the save request; nation and province come from the fragment arguments, and
     * the city code comes from the tapped row.
     */
    public String nationCode;
    public String provinceCode;
    public String cityCode;

    /**
     * Request a list of cities
     */
    public final int requestCities = 2110;
    // Request to save the selected area
    public final int requestSubmit = 2111;

    /**
     * Only the title-row buttons are bound here; the list and search box are looked up later in
     * initViews.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.mine_arealist, container, false);
        completeText = (TextView) mView.findViewById(R.id.tv_complete);
        completeText.setOnClickListener(this);
        returnText = (TextView) mView.findViewById(R.id.tv_return_page);
        returnText.setOnClickListener(this);
        return mView;
    }

    /**
     * Arguments are read before initViews because initViews starts the city request, and
     * doInBackground sends provinceCode with it; without arguments both codes stay null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        areaRequest = new SubUserService(mContext);
        Bundle bundle = getBundle();
        if (bundle != null) {
            nationCode = (String) bundle.get("ncode");
            provinceCode = (String) bundle.get("pcode");
        }
        initViews();
    }

    /**
     * Views are looked up through the activity, so this relies on the fragment's layout already
     * being attached, which is why it runs from onActivityCreated. The loading dialog shown here
     * is dismissed by onSuccess or onFailure for requestCities.
     */
    public final void initViews() {
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        pinyinConverter = PinyinConverter.getInstance();
        comparator = new PinyinComparator();
        areaList = (ListView) getActivity().findViewById(R.id.lv_area);
        areaList.setOnItemClickListener(this);
        searchEdit = (ClearEditText) getActivity().findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(searchWatcher);
        DialogUtils.showLoading(mContext);
        request(requestCities);
    }

    /**
     * Filter the items in the list
     */
    public final void filterCities(String filterStr) {
        // Nothing to filter before the first successful response has filled cities.
        if (cities == null) {
            return;
        }
        List<SortModel> filterCities = new ArrayList<SortModel>();
        // An empty filter uses the full list itself rather than a copy, so the sort below reorders
        // cities in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterCities = cities;
        } else {
            filterCities.clear();
            for (SortModel cityObj : cities) {
                String name = cityObj.getName();
                // The watcher passes lowercase text, so the pinyin is lowercased to match it. A
                // row is kept when its name contains the text or its pinyin starts with it, for
                // example filter "ber" keeps a name containing "ber" even if its pinyin starts
                // otherwise.
                if (name.indexOf(filterStr.toString()) != -1 || pinyinConverter.getPinyin(name).toLowerCase().startsWith(filterStr)) {
                    filterCities.add(cityObj);
                }
            }
        }
        // Keep the filtered list sorted
        if (filterCities != null && filterCities.size() > 0) {
            Collections.sort(filterCities, comparator);
        }
        if (adapter != null) {
            adapter.updateListView(filterCities);
        }
    }

    /**
     * The search box changes monitor event
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        // Runs on every edit, including searchEdit.setText("") from the cancel button, which
        // passes an empty string and so restores the full list.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filterStr = s == null ? "" : s.toString();
            filterCities(filterStr.toLowerCase());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public Object doInBackground(int flag) throws RequestException {
        // The flag given to request() picks the call; the list is fetched for provinceCode, and
        // the save sends nationCode, provinceCode and the cityCode set by selectCity.
        switch (flag) {
            case requestCities:
                return areaRequest.getCityList(LanguageUtil.getLanguage(), provinceCode);
            case requestSubmit:
                return areaRequest.saveArea(nationCode, provinceCode, cityCode);
            default:
                return super.doInBackground(flag);
        }
    }

    @Override
    public void onFailure(int flag, int errorType, Object message) {
        super.onFailure(flag, errorType, message);
        // The city and submit requests show a loading dialog that needs dismissing here. Other
        // flags are left to super.
        if (flag == requestCities || flag == requestSubmit) {
            DialogUtils.dismissLoading(mContext);
        }
    }

    @Override
    public void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        switch (flag) {
            case requestCities:
                DialogUtils.dismissLoading(mContext);
                if (result == null) {
                    return;
                }
                CityListResponse cityResponse = (CityListResponse) result;
                // On a failure code nothing is shown and the list stays empty, as it does for a
                // null result above.
                if (isSuccess(cityResponse.getCode())) {
                    areaItems = (ArrayList<CityItem>) cityResponse.getData();
                    // Names become SortModel rows, where names with empty pinyin are dropped, and
                    // are then sorted; the same list object is handed to the adapter.
                    cities = buildCityList(extractCityNames(areaItems));
                    Collections.sort(cities, comparator);
                    adapter = new AreaListAdapter(mContext, cities);
                    areaList.setAdapter(adapter);
                }
                break;
            case requestSubmit:
                DialogUtils.dismissLoading(mContext);
                // With a null name and POP_BACK_STACK_INCLUSIVE, this pops
                // the whole back stack before the profile page is shown.
                getActivity().getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Both branches open PersonInformationFragment; GDApplication.isHttM() decides
                // which replaceFragment overload is used.
                if (GDApplication.isHttM()) {
                    replaceFragment(PersonInformationFragment.class.getName(), 1);
                } else {
                    replaceFragment(PersonInformationFragment.class.getName(), new Bundle(), false);
                }
                break;
        }
    }

    /**
     * Turns the area names into sortable city objects
     */
    public final List<SortModel> buildCityList(List<String> cityData) {
        List<SortModel> resultList = new ArrayList<SortModel>();
        for (int i = 0; i < cityData.size(); i++) {
            SortModel city = new SortModel();
            city.setName(cityData.get(i));
            // The first letter of the generated pinyin
            String pinyin = pinyinConverter.getPinyin(cityData.get(i));
            // A name with null or empty pinyin is skipped, so the result can be shorter than the
            // input and that city can never be shown or tapped.
            if (pinyin == null || "".equals(pinyin)) {
                continue;
            }
            // Example: pinyin "beijing" gives "B"; pinyin starting with a digit or other
            // non-letter is grouped under "#".
            String first = pinyin.substring(0, 1).toUpperCase();
            if (first.matches("[A-Z]")) {
                city.setSortLetters(first.toUpperCase());
            } else {
                city.setSortLetters("#");
            }
            resultList.add(city);
        }
        return resultList;
    }

    /**
     * Adds one display name per item, keeping the input order, and returns an empty list for null
     * input.
     */
    public List<String> extractCityNames(List<CityItem> list) {
        List<String> namelist = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                namelist.add(list.get(i).getDisplay());
            }
        }
        return namelist;
    }


    public final void selectCity(String cityName) {
        // Compares each item's display name with the tapped text; each match sets cityCode and
        // sends its own save request with a loading dialog.
        for (CityItem cityData : areaItems) {
            if (cityData.getDisplay().equals(cityName)) {
                cityCode = cityData.getCcode();
                DialogUtils.showLoading(mContext);
                request(requestSubmit);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_area:
                // The name is read from the row view rather than looked up by position, so a tap
                // works the same on a filtered list.
                TextView tvCity = (TextView) view.findViewById(R.id.tv_area_name);
                String cityName = tvCity.getText().toString();
                selectCity(cityName);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unhooks the watcher so text changes after the view is destroyed no longer reach
        // filterCities.
        if (searchEdit != null && searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Clearing the text fires the watcher with an empty string, which brings back the
                // full list.
                NetworkUtils.hideSoftInput(getActivity());
                searchEdit.setText("");
                break;
            case R.id.tv_return_page:
                getFragmentManager().popBackStack();
                break;
        }

    }
}
