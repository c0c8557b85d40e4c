/*
 * Shows the software entitlements for one device serial and lets the user switch between serials.
 * The serial list comes from the local AdasInfo table. The shown serial, mSN, comes from the saved
 * preferences or else from the first listed entry. refreshView clears the list and starts request
 * 2204291; on a background thread doInBackground merges an upgrade-info entry, the database list
 * and the activation list for that serial. onSuccess copies the entries into the adapter's items,
 * finds the earliest expiry and passes it to BusinessExpiryChecker, and a broadcast receiver
 * reloads everything when the logged-in serial changes.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import base.common.pro.module.mine.adapter.SoftwareAdapter;
import base.common.pro.module.mine.logic.DbQueryManager;
import base.common.pro.module.mine.model.SoftwareItem;
import base.common.pro.module.mine.response.ActivationInfo;
import base.common.pro.module.mine.response.DbQueryResult;
import app.message.push.UpgradeInfoClient;
import base.common.pro.service.upgrade.model.ProductUpgradeInfo;
import base.common.pro.service.upgrade.model.UpgradeInfoResponse;
import diag.fca.web.FcaWebPresenter;
import app.util2.AppUtils;
import app.util2.BusinessExpiryChecker;
import app.util2.date.DateUtils;
import e.h.x.h.m2.AdasInfo;
import e.h.x.h.m2.j.DatabaseManager;
import app.ui.dialog.OptionPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件状态页面
 */
public class SoftwareStatusFragment extends BaseFragment implements View.OnClickListener {

    private DbQueryManager mService;
    private UpgradeInfoClient upgradeService;
    private FcaWebPresenter activationService;

    /**
     * Serials offered in the switch popup, rebuilt on each loadSerialNoInfo call; popup positions
     * index straight into this list.
     */
    private List<String> mSnList;

    /**
     * Serial currently shown; doInBackground captures it at the start of a request and onSuccess
     * compares the result against it.
     */
    private String mSN;

    private TextView spinnerSN;
    private RecyclerView recyclerView;
    private SoftwareAdapter adapter;
    /**
     * Given to the adapter at construction and then changed in place, with each change followed by
     * notifyDataSetChanged.
     */
    private List<SoftwareItem> items = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private BroadcastReceiver loginReceiver;
    //保存最早的软件到期时间
    private long isExpirationTime;
    /**
     * Show name of the entry whose date is held in isExpirationTime; refreshView resets both to 0
     * and "".
     */
    private String NameOfExpiration;

    @Override
    public String getFragmentTitle() {
        return getString(R.string.software_status);
    }

    @Override
    public int getSelectItem() {
        return 69;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_software_status, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The three clients must exist before loadSerialNoInfo runs, because it ends in
        // refreshView, which starts a request that uses all of them.
        mService = new DbQueryManager(mContext);
        upgradeService = new UpgradeInfoClient(mContext);
        activationService = new FcaWebPresenter(mContext, "");
        registerLoginReceiver();
        initViews();
        loadSerialNoInfo();
    }

    /**
     * Chooses mSN in priority order: a serial already chosen, then the saved "serialNo"
     * preference, then the first listed serial. With none of these, refreshView returns without
     * requesting anything.
     */
    private void loadSerialNoInfo() {
        if (mSnList == null) {
            mSnList = new ArrayList<>();
        }
        // Cleared before refilling, so repeated calls from the login receiver don't duplicate
        // serials.
        mSnList.clear();
        for (AdasInfo info : DatabaseManager.getInstance(mContext).getDaoSession().getAdasInfoDao().loadAll()) {
            // Only the user's own devices can be picked; the others never appear in the popup.
            if(info.isSelected())
            mSnList.add(info.getSerialNo());
        }
        if (TextUtils.isEmpty(mSN)) {
            mSN = PreferenceHelper.getInstance(mContext).getString("serialNo");
        }
        if (TextUtils.isEmpty(mSN) && !mSnList.isEmpty()) {
            mSN = mSnList.get(0);
        }
        refreshView();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        spinnerSN = mContentView.findViewById(R.id.tv_spinner_serialNo);
        spinnerSN.setOnClickListener(this);
        recyclerView = mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new SoftwareAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = mContentView.findViewById(R.id.refush_layput);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches mSN again directly; unlike refreshView, it leaves the
                // current items on screen until the result arrives.
                request(2204291);
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // The three sources are queried one after another, and each is skipped on its own when its
        // response is null or unsuccessful. An exception thrown by any call is not caught here.
        switch (requestCode) {
            case 2204291:
                List<SoftwareItem> softwareItems = new ArrayList<>();
                // Read once, so all three queries and the returned Pair use the same serial even
                // if the user switches during the request.
                final String serialNo = mSN;
                UpgradeInfoResponse stringListResp = upgradeService.fetchUpgradeInfo(serialNo);
                if (stringListResp != null && stringListResp.isSuccess()) {
                    ProductUpgradeInfo date = stringListResp.getProductUpgradeInfo();
                    if (date != null) {
                        SoftwareItem item = new SoftwareItem();
                        // The upgrade info becomes one entry labelled as the configuration
                        // business, with its free end time converted by DateUtils.toTimeMillis.
                        item.setMainBusiness(getString(R.string.software_configuration));
                        item.setExpirationDate(DateUtils.toTimeMillis(date.getFreeEndTime()));
                        item.setSerialNo(serialNo);
                        item.setConfigBusiness(true);
                        softwareItems.add(item);
                    }
                }
                DbQueryResult dbResult = mService.queryDbList(serialNo);
                if (dbResult != null && dbResult.isSuccess()) {
                    List<SoftwareItem> list = dbResult.getDbList();
                    if (list != null) {
                        for (SoftwareItem dbItem : list) {
                            // Keeps database entries whose show name is non-empty and does not
                            // contain "sgw" in any letter case; for example "Engine" is kept,
                            // while "SGW Unlock" and "" are dropped.
                            if (!TextUtils.isEmpty(dbItem.getShowName()) && !dbItem.getShowName().toLowerCase().contains("sgw")) {
                                softwareItems.add(dbItem);
                            }
                        }
                    }
                }
                ActivationInfo activationInfo = activationService.fetchActivation(serialNo);
                if (activationInfo != null && activationInfo.getResult() != null && activationInfo.getResult().getData() != null && activationInfo.getResult().getData().getActivation() != null) {
                    List<SoftwareItem> activationList = activationInfo.getResult().getData().getActivation();
                    if (activationList != null) {
                        for (SoftwareItem item : activationList) {
                            if (TextUtils.isEmpty(item.getShowName())) {
                                continue;
                            }
                            // Activation dates are multiplied by 1000 (for example 1500 becomes
                            // 1500000) to match the millisecond scale that toTimeMillis gives the
                            // configuration entry.
                            item.setExpirationDate(item.getExpirationDate() * 1000L);
                            item.setActivationDate(item.getActivationDate() * 1000L);
                            softwareItems.add(item);
                        }
                    }
                }
                // The serial travels with the list so onSuccess can tell whether the result still
                // matches what is shown.
                return new Pair<String, List<SoftwareItem>>(serialNo, softwareItems);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A result that arrives after the fragment is detached is ignored before any view is
        // touched.
        if (!isAdded()) {
            return;
        }
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case 2204291:
                // A result fetched for a serial that is no longer shown is dropped; the request for
                // the shown serial is still running.
                if (!TextUtils.equals(((Pair<String, List<SoftwareItem>>) result).first, mSN)) {
                    break;
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Cleared here, so a pull-to-refresh result replaces the shown list rather than
                // adding to it.
                items.clear();
                if (result != null) {
                    List<SoftwareItem> softwareItems = ((Pair<String, List<SoftwareItem>>) result).second;
                    if (!softwareItems.isEmpty()) {
                        for (SoftwareItem item : softwareItems) {
                            // Items without a show name are neither shown nor counted for the
                            // earliest expiry.
                            if (TextUtils.isEmpty(item.getShowName())) {
                                continue;
                            }
                            items.add(item);
                            // Keeps the smallest expiration date, with 0 meaning not yet set. For
                            // dates 500, 300 and 800, the first sets 500, the second replaces it
                            // with 300 and 800 is ignored. If the first item is dated 0, the next
                            // item sets the value.
                            if (isExpirationTime == 0) {
                                isExpirationTime = item.getExpirationDate();
                                NameOfExpiration = item.getShowName();
                            } else {
                                if (item.getExpirationDate() < isExpirationTime) {
                                    isExpirationTime = item.getExpirationDate();
                                    NameOfExpiration = item.getShowName();
                                }
                            }
                        }
                        Logger.d("BusinessTimeWork", "isExpirationTime:" + isExpirationTime + "  name" + NameOfExpiration);
                        // Saved under mSN only when a positive date and a non-empty name were
                        // found, so an empty result saves nothing.
                        if (isExpirationTime > 0 && !TextUtils.isEmpty(NameOfExpiration))
                            BusinessExpiryChecker.saveBusinessExpiry(mSN, isExpirationTime, NameOfExpiration);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The spinner stops and the list stays as it was: empty after a refreshView clear, or the
        // previous items after a pull-to-refresh.
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case 2204291:
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void refreshView() {
        if (TextUtils.isEmpty(mSN)) {
            return;
        }
        spinnerSN.setText(mSN);
        // The drop-down arrow and the click handler appear only with two or more serials; with one
        // serial there is nothing to switch to.
        if (mSnList.size() > 1) {
            spinnerSN.setTextAppearance(mContext, AppUtils.resolveAttr(mContext, R.attr.feedback_spinner));
            Drawable drawable = getResources().getDrawable(AppUtils.resolveAttr(mContext, R.attr.feedback_spinner_drop_down_arrow));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spinnerSN.setCompoundDrawables(null, null, drawable, null);
            spinnerSN.setOnClickListener(this);
        } else {
            spinnerSN.setCompoundDrawables(null, null, null, null);
            spinnerSN.setOnClickListener(null);
        }
        // Old entries are cleared before the request, so a newly chosen serial never shows the
        // previous serial's items. The earliest-expiry tracking is also reset for the new result.
        items.clear();
        adapter.notifyDataSetChanged();
        request(2204291);
        swipeRefreshLayout.setRefreshing(true);
        isExpirationTime = 0;
        NameOfExpiration = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spinner_serialNo:
                // The same mSnList is passed to show, so each popup position maps to a list index.
                // Choosing the serial already shown does nothing.
                if (mSnList.size() >= 1) {
                    OptionPopup popup = new OptionPopup(mContext);
                    popup.setWidth(spinnerSN.getWidth());
                    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position >= 0) {
                                // An out-of-range position is caught and its stack trace printed
                                // instead of crashing the page.
                                try {
                                    String sn = mSnList.get(position);
                                    if (!sn.equals(mSN)) {
                                        mSN = sn;
                                        refreshView();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    popup.show(spinnerSN, mSnList, 0);
                }
                break;
        }
    }

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView, so the receiver is live
     * only while the view exists.
     */
    private void registerLoginReceiver() {
        final IntentFilter filter = new IntentFilter("login_change_serialno");
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAdded()) {
                    return;
                }
                if (intent.getAction().equalsIgnoreCase("login_change_serialno")) {
                    String beforeSerial = PreferenceHelper.getInstance(mContext).getString("serialNo");
                    //账号改变
                    if (mSN == null || !mSN.equals(beforeSerial)) {
                        mSN = beforeSerial;
                    }
                    loadSerialNoInfo();
                }
            }
        };
        mContext.registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // The null check and reset keep a second onDestroyView from unregistering again, which
        // would throw IllegalArgumentException.
        if (loginReceiver != null) {
            mContext.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroyView();
    }
}
