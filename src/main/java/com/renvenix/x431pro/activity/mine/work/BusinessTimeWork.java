/*
 * Runs as a background job that, for a logged-in user, walks the stored AdasInfo records and
 * handles only the selected ones, one serial number at a time. For each serial number it merges
 * software items from three lookups: the upgrade-info free end time, the database-list query and
 * the activation query. It keeps the item with the earliest expiration date, saves that date and
 * name through BusinessExpiryChecker and sends the show_expiration_dialog broadcast. A failure for
 * one serial number does not stop the others, but it makes the whole run report failure.
 */
package com.renvenix.x431pro.activity.mine.work;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.renvenix.x431.diag.R;

import app.log.Logger;
import base.common.pro.module.mine.response.ActivationInfo;
import app.config.LoginTools;
import base.common.pro.service.upgrade.model.ProductUpgradeInfo;
import base.common.pro.service.upgrade.model.UpgradeInfoResponse;
import e.h.x.h.m2.AdasInfo;
import app.util2.StringUtils;
import app.util2.date.DateUtils;
import app.util2.BusinessExpiryChecker;
import e.h.x.h.m2.j.DatabaseManager;
import base.common.pro.module.mine.logic.DbQueryManager;
import base.common.pro.module.mine.model.SoftwareItem;
import base.common.pro.module.mine.response.DbQueryResult;
import app.message.push.UpgradeInfoClient;
import diag.fca.web.FcaWebPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商用车过期时间后台获取
 */
public class BusinessTimeWork extends Worker {
    /**
     * Worker that looks up expiry dates for each connected device, keeps for each the one that
     * expires first, stores it and asks the app to show the expiry dialog.
     */
    public static final String TAG = "BusinessTimeWork";

    public DbQueryManager dbQueryManager;
    public UpgradeInfoClient upgradeInfoClient;
    public FcaWebPresenter activationClient;

    /**
     * Each client is built from the application context once per worker instance and is reused for
     * every serial number handled in doWork.
     */
    public BusinessTimeWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        dbQueryManager = new DbQueryManager(getApplicationContext());
        upgradeInfoClient = new UpgradeInfoClient(getApplicationContext());
        activationClient = new FcaWebPresenter(getApplicationContext(), "");
    }

    @Override
    public Result doWork() {
        Logger.d(TAG, "doWork()");
        // Stays success when the user is not logged in or no records are stored. Only a caught
        // exception turns it into failure, and a later device that succeeds does not turn it back.
        Result result = Result.success();
        if (LoginTools.isLoggedIn(getApplicationContext())) {
            List<AdasInfo> allAdasInfoList = DatabaseManager.getInstance(getApplicationContext()).getDaoSession().getAdasInfoDao().loadAll();
            if (allAdasInfoList != null) {
                List<SoftwareItem> itemList = new ArrayList<>();
                for (AdasInfo adasInfo : allAdasInfoList) {
                    // Only the user's own devices are queried; the others are skipped.
                    if (!adasInfo.isSelected()) {
                        continue;
                    }
                    String sn = adasInfo.getSerialNo();
                    // The list, the name and the earliest date are reset for each serial number,
                    // so items from the previous device cannot be chosen here.
                    itemList.clear();
                    String name = "";
                    long isExpirationTime = 0;
                    try {
                        //获取商用车免费时间也有效期
                        UpgradeInfoResponse upgradeInfoResponse = upgradeInfoClient.fetchUpgradeInfo(sn);
                        if (upgradeInfoResponse.isSuccess()) {
                            ProductUpgradeInfo productUpgradeInfo = upgradeInfoResponse.getProductUpgradeInfo();
                            if (productUpgradeInfo != null) {
                                SoftwareItem item = new SoftwareItem();
                                item.setMainBusiness(getApplicationContext().getString(R.string.software_configuration));
                                // The free end time becomes a single configuration item whose
                                // expiration date comes from DateUtils.toTimeMillis.
                                item.setExpirationDate(DateUtils.toTimeMillis(productUpgradeInfo.getFreeEndTime()));
                                item.setSerialNo(sn);
                                item.setConfigBusiness(true);
                                itemList.add(item);
                            }

                        }
                        //网络获取商用车软件时间
                        DbQueryResult queryResult = dbQueryManager.queryDbList(sn);
                        if (queryResult != null && queryResult.isSuccess()) {
                            List<SoftwareItem> dbResultDbList = queryResult.getDbList();
                            if (dbResultDbList != null) {
                                for (SoftwareItem item : dbResultDbList) {
                                    String submBusinessName = item.getShowName();
                                    //过滤 SGW
                                    if (StringUtils.isEmpty(submBusinessName) || item.getShowName().toLowerCase().contains("sgw")) {
                                        continue;
                                    }
                                    itemList.add(item);
                                }
                            }
                        }
                        //网络获取激活软件时间
                        ActivationInfo activationInfo = activationClient.fetchActivation(sn);
                        if (activationInfo != null && activationInfo.getResult() != null
                                && activationInfo.getResult().getData() != null && activationInfo.getResult().getData().getActivation() != null) {
                            List<SoftwareItem> items = activationInfo.getResult().getData().getActivation();
                            if (items != null) {
                                for (SoftwareItem item : items) {
                                    if (TextUtils.isEmpty(item.getShowName())) {
                                        continue;
                                    }
                                    // Both activation dates are multiplied by 1000 so they share
                                    // the millisecond scale of the toTimeMillis value before the
                                    // comparison below. Only the expiration date takes part in
                                    // that comparison.
                                    item.setExpirationDate(item.getExpirationDate() * 1000L);
                                    item.setActivationDate(item.getActivationDate() * 1000L);
                                    itemList.add(item);
                                }
                            }
                        }
                        //循环遍历,按照软件过期排序保留快过期的业务
                        if (!itemList.isEmpty()) {
                            for (SoftwareItem item : itemList) {
                                if (TextUtils.isEmpty(item.getShowName())) {
                                    continue;
                                }
                                // A zero running value means nothing has been chosen yet, so the
                                // first named item is taken. After that, an item replaces the
                                // choice only if its date is strictly earlier. Example: dates 5000
                                // (A), 3000 (B) and 4000 (C) give 5000/A, then 3000/B, and C is
                                // skipped, leaving 3000 and B. On a tie the earlier item stays.
                                if (isExpirationTime == 0) {
                                    isExpirationTime = item.getExpirationDate();
                                } else {
                                    if (item.getExpirationDate() < isExpirationTime) {
                                        isExpirationTime = item.getExpirationDate();
                                    } else {
                                        continue;
                                    }
                                }
                                name = item.getShowName();
                            }
                        }
                        Logger.d(TAG, "isExpirationTime:" + isExpirationTime + "  name" + name);
                        // Saving and the broadcast happen only when a positive date and a
                        // non-empty name were found, so a device whose items all had zero or
                        // negative dates is not reported.
                        if (isExpirationTime > 0 && !TextUtils.isEmpty(name)) {
                            BusinessExpiryChecker.saveBusinessExpiry(sn, isExpirationTime, name);
                            Intent it = new Intent("show_expiration_dialog");
                            getApplicationContext().sendBroadcast(it);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure is recorded and the loop moves on to the next serial number.
                        result = Result.failure();
                    }
                }
            }
        }
        return result;
    }


}
