/*
 * Shows a grid of HD reset functions built from JSON kept in preferences, refreshes that JSON from
 * the server, and opens a second fragment for the function the user taps. onCreateFragmentView
 * finds the RecyclerView, and onActivityCreated runs loadResetList, which parses the stored JSON
 * into resetList and calls initAdapter. onResume then computes the language keys and issues
 * request 50005, whose doInBackground call uses the RemoteRepairService that initAdapter created,
 * so that order is required. onSuccess stores the server's answer under a serial-based preference
 * key and, for a non-empty result, reruns loadResetList. Resume and rotation set the grid to four
 * columns in portrait or five in landscape.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.adapter.HDResetAdapter;
import com.google.gson.Gson;
import com.launch.core.R;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;
import app.log.Logger;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;
import app.config.AppConfig;
import app.repair.remote.RemoteRepairService;
import app.api.HomeMenuItem;
import app.tool.pro.module.vehicle.model.HotPicturesResult;
import app.util2.NetworkUtils;
import app.util2.StringUtils;
import app.util2.AppUtils;
import app.ui.dialog.MessageDialog;
import app.config.DeviceUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The AdapterView listener methods it implements do nothing with the event; item taps are handled
 * by the BaseQuickAdapter listener set in initAdapter.
 */
public class CarIconFragmentForResetForHD extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{
    public RecyclerView recyclerView;
    public TextView noNetText;
    public HDResetAdapter resetAdapter;
    public RemoteRepairService resetModel;

    /**
     * Passed to HDResetAdapter; loadResetList clears and refills it in place, and the click
     * handler reads it by position.
     */
    public List<HomeMenuItem> resetList;
    /**
     * Language keys sent with request 50005, recomputed by loadLanguageKeys on each resume.
     */
    public String localeKey;
    public String defaultLanguageKey;
    /**
     * Last parsed configuration; null when there is no JSON to parse, which leaves resetList
     * empty.
     */
    public HotPicturesResult jsonBean;


    public CarIconFragmentForResetForHD() {
        this.resetList = new ArrayList<>();
    }


    /**
     * Picks the request locale and its fallback. For Chinese, TW and HK map to their own keys with
     * LANGUAGE_DEFAULT as fallback, while any other Chinese country uses the ZH_CN key for both.
     * Other languages use their own key with the LANGUAGE_DEFAULT fallback. For example, zh-CN
     * gives localeKey equal to defaultLanguageKey, both the ZH_CN key.
     */
    public final void loadLanguageKeys() {
        String tmpLocalKey = null;
        String tmpDefaultLocal;
        if(LanguageUtil.getLanguage().equalsIgnoreCase("zh")){
            if(LanguageUtil.getCountry().equalsIgnoreCase("TW")){
                tmpLocalKey = LanguageConstants.LANGUAGE_ZH_TW;
                localeKey = LanguageUtil.getLanguageKey(tmpLocalKey);
                tmpDefaultLocal = LanguageUtil.getLanguageKey(LanguageConstants.LANGUAGE_DEFAULT);
            }else if(!LanguageUtil.getCountry().equalsIgnoreCase("HK")){
                tmpDefaultLocal = LanguageUtil.getLanguageKey(LanguageConstants.LANGUAGE_ZH_CN);
                localeKey = tmpDefaultLocal;
            }else{
                tmpLocalKey = LanguageConstants.LANGUAGE_ZH_HK;
                localeKey = LanguageUtil.getLanguageKey(tmpLocalKey);
                tmpDefaultLocal = LanguageUtil.getLanguageKey(LanguageConstants.LANGUAGE_DEFAULT);
            }
        }else{
            tmpLocalKey = LanguageUtil.getLanguage();
            localeKey = LanguageUtil.getLanguageKey(tmpLocalKey);
            tmpDefaultLocal = LanguageUtil.getLanguageKey(LanguageConstants.LANGUAGE_DEFAULT);
        }
        defaultLanguageKey = tmpDefaultLocal;
    }

    /**
     * Each call builds a new RemoteRepairService and adapter over resetList and resets the grid to
     * five columns, so it runs again after every reload; updateGridLayout sets the column count by
     * orientation whenever it runs.
     */
    public final void initAdapter() {

        setTitle(R.string.diagnose_reset_title);
        resetModel = new RemoteRepairService(mContext);
        int layoutId = GDApplication.isMaxProHd() ? com.renvenix.x431.diag.R.layout.diagnose_caricon_item_glide : com.renvenix.x431.diag.R.layout.item_home_more;
        resetAdapter = new HDResetAdapter(layoutId,this.resetList,mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        // Shown by the adapter while resetList is empty, for example before any configuration has
        // been stored.
        View itemView = getActivity().getLayoutInflater().inflate(com.renvenix.x431.diag.R.layout.no_data, null, false);
        resetAdapter.setEmptyView(itemView);
        recyclerView.setAdapter(resetAdapter);
        resetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Drops a tap that AppUtils.isFastDoubleClick flags within its 1000L window, so a
                // quick double tap does not stack dialogs.
                if (AppUtils.isFastDoubleClick(1000L)) {
                    return;
                }
                // position is captured final and resetList is read again when a button is pressed,
                // so the action uses whatever item sits at that position at that moment.
                final MessageDialog dialog = new MessageDialog(mContext, resetList.get(position).getFunctionName(), resetList.get(position).getFunctionRemark()
                        , true, true);
                dialog.setPositiveButton(com.renvenix.x431.diag.R.string.go_diagnose, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Bundle resetBundle = new Bundle();
                        Gson gson = new Gson();
                        resetBundle.putString("resetVehicle", gson.toJson(resetList.get(position)));
                        // The whole item travels as JSON, while its virtualDiagSofts list goes
                        // separately through a Serializable cast, so that list must be
                        // Serializable.
                        resetBundle.putSerializable("virtualDiagSofts", (Serializable)resetList.get(position).getVirtualDiagSofts());
                        //传递功能说明：
                        resetBundle.putString("functionPrompt", resetList.get(position).getFunctionRemark());
                        replaceFragment(CarIconFragmentForHDReset2.class.getName(), resetBundle);
                    }
                });
                dialog.setNegativeButton(com.renvenix.x431.diag.R.string.btn_canlce, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 更新界面布局
     */
    public final void updateGridLayout() {
        // Orientations other than portrait or landscape keep the current layout manager; the
        // adapter is refreshed in every case.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        }
        resetAdapter.notifyDataSetChanged();
    }


    @Override
    public Object doInBackground(int id) throws RequestException {
        // Same id that onResume requests and onSuccess checks; resetModel already exists here
        // because onActivityCreated ran loadResetList first.
        if (id == 50005) {
            String deviceToken = DeviceUtils2.getToken();
            return resetModel.getHDResetFunc(AppUtils.getSerialNo(getActivity()), localeKey, defaultLanguageKey);
        }
        return super.doInBackground(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the grid from stored JSON at once, without waiting for the network.
        loadResetList();
    }

    /**
     * Builds the list from the stored configuration; before the server's copy is first stored
     * (onSuccess) there is none and the list stays empty.
     */
    public final void loadResetList() {
        // The serial-specific entry is read with the reset_configration entry passed as its
        // default value.
        String defaultJsonCopy = PreferenceHelper.getInstance(mContext).getString(AppConfig.techServiceKey+AppUtils.getSerialNo(getActivity()), PreferenceHelper.getInstance(mContext).get("reset_configration"));
        String jsonBeanStr = NetworkUtils.getProperty(mContext, "json.properties", "Demo_Json_special_function");
        // A non-empty Demo_Json_special_function property from json.properties takes precedence
        // over both preference entries.
        if(StringUtils.isEmpty(jsonBeanStr)){
            jsonBeanStr = defaultJsonCopy;
        }
        jsonBean = new Gson().fromJson(jsonBeanStr, HotPicturesResult.class);
        Logger.d("xyz", "jsonBean=" + jsonBean);
        // The list is rebuilt from the stored JSON, here and once onSuccess has stored the
        // server's copy.
        resetList.clear();

        // The null check sits in the loop condition, so a missing configuration yields an empty
        // list. Clearing first keeps index i equal to the position of the item just added, which
        // setFunId relies on.
        for (int i = 0; jsonBean != null && i < jsonBean.getHotPictures().size(); i++) {
            // Each hot picture becomes one HomeMenuItem, with the literal 1 passed for every item.
            resetList.add(new HomeMenuItem(jsonBean.getHotPictures().get(i).getFunctionName(),
                    jsonBean.getHotPictures().get(i).getPicUrl(), jsonBean.getHotPictures().get(i).getPicTitle(),
                    jsonBean.getHotPictures().get(i).getLinkUrl(),1,jsonBean.getHotPictures().get(i).getPicName(),
                    jsonBean.getHotPictures().get(i).getVirtualDiagSofts(), jsonBean.getHotPictures().get(i).getFunctionRemark()));
            resetList.get(i).setFunId(jsonBean.getHotPictures().get(i).getFunId());
        }
        Logger.d("xyz","resetList="+resetList);
        initAdapter();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the column count for the new orientation.
        updateGridLayout();
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.renvenix.x431.diag.R.layout.other_activity_for_hdpro, container, false);
        recyclerView = view.findViewById(com.renvenix.x431.diag.R.id.rv_more);
        noNetText = view.findViewById(com.renvenix.x431.diag.R.id.reset_nonet);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onFailure(int id, int httpStateCode, Object loader) {
        super.onFailure(id, httpStateCode, loader);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        setEnableMultitasking(true);
        resetTitleRightMenu(new int[]{com.renvenix.x431.diag.R.drawable.select_right_top_btn_home});

        // Keys are recomputed before each request, so a language change since the last resume is
        // picked up.
        loadLanguageKeys();
        request(50005);
        updateGridLayout();

    }


    @Override
    public void onSuccess(int id, Object loader) {
        HotPicturesResult result = (HotPicturesResult) loader;
        // A null result is ignored for every id, before any super call.
        if (result == null) {
            return;
        }
        if (id != 50005) {
            super.onSuccess(id, loader);
        } else {
            if (result.getCode() == 0) {
                Gson gson = new Gson();
                String returnJson = gson.toJson(loader);
                Logger.d("xyz","获取服务器【特殊功能】 成功 非空:"+returnJson);
                // Code 0 is cached only when hotPictures is non-empty, keyed by the serial number
                // carried in its first entry. The list is rebuilt only while the fragment is
                // added, since loadResetList needs mContext, the activity and the views.
                if (!result.getHotPictures().isEmpty()) {
                    PreferenceHelper.getInstance(mContext).putString(AppConfig.techServiceKey + result.getHotPictures().get(0).getSerialNo(), returnJson);
                    if (isAdded()) {
                        loadResetList();
                    }
                }
            } else if (result.getCode() == 405) {
                // For 405 and 409 an empty configuration is cached under this device's serial, so
                // the next loadResetList builds an empty list; neither branch reloads the list
                // now.
                String defaultStr = "{\"hotPictures\":[],\"code\":0,\"code_ver\":2,\"message\":\"success\"}";
                PreferenceHelper.getInstance(mContext).putString(AppConfig.techServiceKey +AppUtils.getSerialNo(getActivity()), defaultStr);
            } else if (result.getCode() == 409) {
                String defaultStr = "{\"hotPictures\":[],\"code\":409,\"code_ver\":2,\"message\":\"配置出错，请联系产品经理确认。\"}";
                PreferenceHelper.getInstance(mContext).putString(AppConfig.techServiceKey + AppUtils.getSerialNo(getActivity()), defaultStr);
            } else {
                Logger.d("cycode","获取服务器【特殊功能】 null"+AppUtils.getSerialNo(getActivity()));
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //当fragment处于栈顶时，防止事件穿透
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the root view.
                return true;
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
