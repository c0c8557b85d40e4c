/*
 * Shows a searchable list of countries, sorted by pinyin, marks the country saved for the user,
 * and saves a new choice. initViews fires two requests together: flag 2106 fetches the country
 * list and requestCountries fetches the user's saved area. Each result handler marks the saved
 * country if the other's data is already there, so the mark appears whichever result is handled
 * second. When AppUtils reports a region limit, the list is narrowed to three fixed nation codes.
 * Tapping a row either opens ProvinceFragment for code "143" or saves the country under flag 2107
 * with province and city "0" and then pops back.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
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

import app.util2.StringUtils;
import core.net.exception.RequestException;
import app.core.base.util.lang.LanguageUtil;
import core.base.diag.ui.account.CacheClearer;
import app.core.pro.activity.navigation.PageNavigator;
import lib.base.app.ui.page.adapter.AreaListAdapter;
import app.framework.pro.module.user.service.SubUserService;
import app.user.bean.ChatHistory;
import lib.base.app.network.user.model.CountryItem;
import lib.base.app.network.user.model.CountryListResponse;
import lib.base.app.network.user.model.UserAreaResponse;
import app.api.DeleteRecordsResult;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import lib.base.app.widget.sort.PinyinComparator;
import lib.base.app.widget.sort.PinyinConverter;
import lib.base.app.widget.sort.SortModel;
import app.ui.dialog.TipDialog;
import app.ui.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Regional list
 */
public class CountryFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set in the same step as countries, so the null check on countries in the saved-area handler
     * also covers this adapter.
     */
    public AreaListAdapter adapter;
    public ClearEditText searchEdit;
    public TextView completeText;
    public TextView returnText;
    public ListView countryList;
    /**
     * Full sorted rows, kept apart from the adapter's current rows so that clearing the search
     * restores every country.
     */
    public List<SortModel> countries;
    public PinyinConverter pinyinConverter;
    /**
     * A new service is built here on every saved-area request, while areaRequest serves the list
     * and save requests.
     */
    public SubUserService countryRequestApi;
    public SubUserService areaRequest;
    public PinyinComparator comparator;
    public String nationCode;
    public String provinceCode;
    public String cityCode;
    /**
     * The user's saved area from requestCountries; only getCountry() is used, to mark the matching
     * row.
     */
    public ChatHistory savedLocation;
    /**
     * Looked up in initViews; onConfigurationChanged uses it and so relies on initViews having
     * run.
     */
    public View titleBar;


    /**
     * Request the area saved for the user
     */
    public final int requestCountries = 2104;


    /**
     * Countries left after the region filter; selectCountry searches it to turn a tapped display
     * name into a nation code.
     */
    public ArrayList<CountryItem> allCountries = new ArrayList<CountryItem>();

    /**
     * GDApplication.isThrottle() picks between two layouts.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(GDApplication.isThrottle() ? R.layout.mine_arealist_throttle : R.layout.mine_arealist, container, false);
        completeText = (TextView) view.findViewById(R.id.tv_complete);
        completeText.setOnClickListener(this);
        returnText = (TextView) view.findViewById(R.id.tv_return_page);
        returnText.setOnClickListener(this);
        return view;
    }

    /**
     * areaRequest must exist before initViews, since initViews starts the list request that uses
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        areaRequest = new SubUserService(mContext);
        initViews();
    }

    /**
     * Repeats the title-bar check from initViews, and also shows the bar again when the check now
     * passes. It then reapplies the side padding from padding_left_multi_fragment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!StringUtils.shouldShowTitleBar(mContext)) {
            setTitle(R.string.mine_tv_country);
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            int px = (int) getResources().getDimension(R.dimen.padding_left_multi_fragment);
            mContentView.setPadding(px, 0, px, 0);
        }
    }

    public final void initViews() {
        titleBar = getActivity().findViewById(R.id.rl_title);
        if (!StringUtils.shouldShowTitleBar(mContext)) {
            setTitle(R.string.mine_tv_country);
            titleBar.setVisibility(View.GONE);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        pinyinConverter = PinyinConverter.getInstance();
        comparator = new PinyinComparator();
        countryList = (ListView) getActivity().findViewById(R.id.lv_area);
        countryList.setOnItemClickListener(this);
        searchEdit = (ClearEditText) getActivity().findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(searchWatcher);
        // One loading dialog covers both requests; the success and failure handlers for
        // requestCountries and 2106 each dismiss it.
        DialogUtils.showLoading(mContext);
        // Country list
        request(2106);
        request(requestCountries);
    }

    @Override
    public Object doInBackground(int flag) throws RequestException {
        switch (flag) {
            case requestCountries:
                // A fresh SubUserService is created for each saved-area request.
                countryRequestApi = new SubUserService(mContext);
                return countryRequestApi.getUserArea(LanguageUtil.getLanguage(), null);
            case 2106:
                return areaRequest.getCountryList(LanguageUtil.getLanguage());
            case 2107:
                // Sends nationCode, provinceCode and cityCode as set by selectCountry.
                return areaRequest.saveArea(nationCode, provinceCode, cityCode);
            default:
                return super.doInBackground(flag);
        }
    }

    /**
     * The saved-area failure does not call super, so its handling is only what this case does; the
     * list failure and all other flags defer to super.
     */
    @Override
    public void onFailure(int flag, int errorType, Object message) {
        switch (flag) {
            case requestCountries:
                DialogUtils.dismissLoading(mContext);
                // Error type -300 opens a CacheClearer dialog unless one is already showing; once
                // that dialog succeeds, onResume is called again on this fragment.
                if (-300 == errorType) {
                    if (errorDialog == null || !errorDialog.isShowing()) {
                        errorDialog = new CacheClearer(mContext) {
                            @Override
                            public void onSuccess(int flag, Object obj) {
                                super.onSuccess(flag, obj);
                                CountryFragment.this.onResume();
                            }
                        }
                                .showDialog();
                    }
                }
                break;
            case 2106:
                DialogUtils.dismissLoading(mContext);
                super.onFailure(flag, errorType, message);
                break;
            default:
                super.onFailure(flag, errorType, message);
                break;

        }
    }

    /**
     * Kept so that a repeated -300 failure does not open a second dialog while one is still
     * showing.
     */
    public TipDialog errorDialog = null;

    @Override
    public void onSuccess(int flag, Object result) {
        // Results that arrive after the view is gone are dropped, so the list view and adapter are
        // not touched.
        if (mContentView == null) {
            return;
        }
        switch (flag) {
            case requestCountries:
                if (result != null) {
                    UserAreaResponse data = (UserAreaResponse) result;
                    if (isSuccess(data.getCode())) {
                        savedLocation = data.getData();
                        // If the country list has not been handled yet, countries is null, and the
                        // 2106 handler marks the row later from savedLocation.
                        if (countries != null) {
                            for (int j = 0; j < countries.size(); j++) {
                                if (countries.get(j).getName().equals(savedLocation.getCountry())) {
                                    adapter.setSelectedItem(countries.get(j));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                DialogUtils.dismissLoading(mContext);
                break;
            case 2106:
                DialogUtils.dismissLoading(mContext);
                if (result == null) {
                    break;
                }
                CountryListResponse response = (CountryListResponse) result;
                if (isSuccess(response.getCode())) {

                    ArrayList<CountryItem> countryArrayList = (ArrayList<CountryItem>) response.getData();
                    // With a region limit that is not lifted, only the three listed nation codes
                    // are kept; otherwise every country is kept. Both paths clear allCountries
                    // first, so a repeated response replaces the list instead of appending to it.
                    if (AppUtils.isRegionLimited(mContext) && !AppUtils.isRegionUnlimited(mContext)) {
                        allCountries.clear();
                        for (CountryItem country : countryArrayList) {
                            if (country.getNcode().equals("137") || country.getNcode().equals("235") || country.getNcode().equals("325")) {
                                allCountries.add(country);
                            }
                        }
                    } else {
                        allCountries.clear();
                        allCountries.addAll(countryArrayList);
                    }
                    // Names become sorted SortModel rows; names with empty pinyin are dropped by
                    // buildCountryList.
                    countries = buildCountryList(extractCountryNames(allCountries));

                    Collections.sort(countries, comparator);
                    adapter = new AreaListAdapter(mContext, countries);
                    countryList.setAdapter(adapter);
                    // If the saved area has not arrived yet, the requestCountries handler does the
                    // marking when it arrives.
                    if (savedLocation == null) {
                        break;
                    }
                    for (int i = 0; i < countries.size(); i++) {
                        if (countries.get(i).getName().equals(savedLocation.getCountry())) {
                            adapter.setSelectedItem(countries.get(i));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 2107:
                DialogUtils.dismissLoading(mContext);
                // Goes back only when the save reports success and there is a back-stack entry to
                // pop; otherwise the page stays.
                if (result != null && isSuccess(((DeleteRecordsResult) result).getCode())
                        && getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
            default:
                super.onSuccess(flag, result);
                break;

        }
    }

    /**
     * Filter the items in the list
     */
    public final void filterCountries(String filterStr) {
        if (countries == null) {
            return;
        }
        // The watcher lowercases and this step trims, so the input "  AB " is matched as "ab".
        filterStr = filterStr.trim();
        List<SortModel> filterCountries = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter uses countries itself, so the sort below reorders the full list in
            // place.
            filterCountries = countries;
        } else {
            filterCountries.clear();
            for (SortModel countryObj : countries) {
                String name = countryObj.getName();
                // A row is kept when its name contains the filter or its lowercased pinyin starts
                // with it; the name test is case-sensitive against the lowercased filter.
                if (name.indexOf(filterStr.toString()) != -1 || pinyinConverter.getPinyin(name).toLowerCase().startsWith(filterStr)) {
                    filterCountries.add(countryObj);
                }
            }
        }
        // Keep the filtered list sorted
        if (filterCountries != null && filterCountries.size() > 0) {
            Collections.sort(filterCountries, comparator);
        }
        if (adapter != null) {
            adapter.updateListView(filterCountries);
        }
    }

    /**
     * Turns the country names into sortable objects
     */
    public final List<SortModel> buildCountryList(List<String> countryNames) {
        List<SortModel> resultList = new ArrayList<SortModel>();
        for (int i = 0; i < countryNames.size(); i++) {
            SortModel country = new SortModel();
            country.setName(countryNames.get(i));
            // The first letter of the generated pinyin
            String pinyin = pinyinConverter.getPinyin(countryNames.get(i));
            // Countries with null or empty pinyin are skipped, so they never appear in the list
            // and cannot be selected.
            if (pinyin == null || "".equals(pinyin)) {
                continue;
            }
            // Example: pinyin "alpha" is grouped under "A"; a first character outside A–Z is
            // grouped under "#".
            String first = pinyin.substring(0, 1).toUpperCase();
            if (first.matches("[A-Z]")) {
                country.setSortLetters(first.toUpperCase());
            } else {
                country.setSortLetters("#");
            }
            resultList.add(country);
        }
        return resultList;
    }

    /**
     * Returns one display name per item in input order, or an empty list for null input.
     */
    public List<String> extractCountryNames(List<CountryItem> list) {
        List<String> namelist = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                namelist.add(list.get(i).getDisplay());
            }
        }
        return namelist;
    }

    public final void selectCountry(String CountryName) {
        // Every item whose display name equals the tapped text is acted on.
        for (CountryItem country : allCountries) {
            if (country.getDisplay().equals(CountryName)) {
                nationCode = country.getNcode();
                // Nation code "143" goes on to ProvinceFragment with the code in the "ncode"
                // argument; any other country is saved at once with province and city codes "0".
                if (nationCode.equals("143")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ncode", nationCode);
                    replaceFragment(ProvinceFragment.class.getName(), bundle);
                } else {
                    provinceCode = "0";
                    cityCode = "0";
                    request(2107);
                }
            }
        }

    }

    /**
     * The search box changes monitor event
     */
    public TextWatcher searchWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String filterStr = s == null ? "" : s.toString();
            filterCountries(filterStr.toLowerCase());
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page with PageNavigator under the number 34 on each resume, including the
        // resume triggered after the cache-clear dialog succeeds.
        PageNavigator.getInstance().setCurrentPage(34);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unhooks the watcher so edits after the view is destroyed do not reach filterCountries.
        if (searchEdit != null && searchWatcher != null) {
            searchEdit.removeTextChangedListener(searchWatcher);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        TextView tvCountryName = (TextView) view.findViewById(R.id.tv_area_name);
        // Marks the tapped row before saving; the name is read from the row view, so a tap also
        // works on a filtered list.
        adapter.setSelectedItem(adapter.getItem(position));
        adapter.notifyDataSetChanged();
        String countryName = tvCountryName.getText().toString();
        selectCountry(countryName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Clearing the text fires the watcher with an empty string, which restores the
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
