/*
 * Shows a grid of ADAS products for the user to pick, taken from the fragment arguments or, in
 * remote mode, from a JSON array delivered to remoteListener. In local mode the grid is built at
 * once and, while a diagnosis session is running, the list is turned into JSON with the same nine
 * keys the listener reads. That JSON goes out either as a special command through ActiveLibrary or
 * as a remote message, so the remote side can rebuild the same list. A tap reports the chosen
 * product to AdasManager as success, and the back key reports an error instead. The key callback
 * and remote listener set up in onActivityCreated are cleared again in onDestroy.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.remote.RemoteClient;
import app.core.diag.ui.diagnose.adapter.AdasModelAdapter;
import app.ui.listener.DiagnoseViewCallback;
import app.adas.AdasProduct;
import app.adas.AdasManager;
import app.util2.AppUtils;
import app.ui.dialog.DialogUtils;
import app.diagnose.session.DiagnoseSession;
import app.service.ActiveLibrary;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adas ChooseModel Fragment
 */
public class AdasChooseModelOnlineFragment extends BaseDiagnoseFragment {

    /**
     * Set in onAttach by casting the host activity; used to register this fragment for key events
     * and to clear that registration on destroy.
     */
    public DiagnoseViewCallback diagnoseCallback;

    public RecyclerView recyclerView;

    public AdasModelAdapter modelAdapter;

    /**
     * Shared by the adapter and the click handler, so a click position indexes straight into it;
     * it is replaced as a whole, never edited in place.
     */
    public List<AdasProduct> modelList;

    public Bundle bundle;
    /**
     * Only the command "remote_adas_choose_model_online" is handled, and each array element
     * becomes one product. A missing key leaves that product field at whatever AdasProduct holds
     * by default. If a value has the wrong type, the loop stops and the products already added are
     * kept.
     */
    public RemoteClient.RemoteListener remoteListener=new RemoteClient.RemoteListener() {
        @Override
        public void onReceive(String command,Object arg) {
            // Runs before the command check, so any incoming remote message closes the loading
            // dialog opened in remote mode.
            DialogUtils.dismissLoadingDialog(mContext);
            if ("remote_adas_choose_model_online".equalsIgnoreCase(command)) {
                try {
                    JSONArray jsonArray = new JSONArray((String)arg);
                    modelList = new ArrayList<>();
                    for (int i=0; i < jsonArray.length(); i++) {
                        AdasProduct product = new AdasProduct();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.has("title")) {
                            String title = jsonObject.getString("title");
                            product.setTitle(title);
                        }

                        if (jsonObject.has("title_en")) {
                            String title_en = jsonObject.getString("title_en");
                            product.setTitle_en(title_en);
                        }

                        if(jsonObject.has("alias")){
                            String alias = jsonObject.getString("alias");
                            product.setAliasValue(alias);
                        }

                        if(jsonObject.has("funtype")){
                            int funtype = jsonObject.getInt("funtype");
                            product.setFunType(funtype);
                        }

                        if(jsonObject.has("showType")){
                            int showType = jsonObject.getInt("showType");
                            product.setShowType(showType);
                        }

                        if(jsonObject.has("checked")){
                            boolean checked = jsonObject.getBoolean("checked");
                            product.setChecked(checked);
                        }

                        if(jsonObject.has("picUrl")){
                            String picUrl = jsonObject.getString("picUrl");
                            product.setPicUrl(picUrl);
                        }

                        if(jsonObject.has("productId")){
                            String productId = jsonObject.getString("productId");
                            product.setProductId(productId);
                        }

                        if(jsonObject.has("orderNum")){
                            String orderNum = jsonObject.getString("orderNum");
                            product.setOrderNum(orderNum);
                        }

                        modelList.add(product);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try block, so the grid is still rebuilt after a parse error,
                // with whatever list was built so far.
                initRecyclerView();
            }
        }
    };

    /**
     * 当显示模式改变的时候，控制Fragment表现
     */
    public final int computeSpanCount() {
        // Worked cases: a multi-window share of 33 or 50 gives 1 column, 100 gives 3, and any
        // other share gives 2. Outside multi-window, landscape gives 3 columns and portrait gives
        // 1. windowPercent comes from the base fragment.
        int spanCount = 1;
        if (AppUtils.isMultiWindowMode(mContext)) {
            switch (windowPercent) {
                case 33:
                case 50:
                    spanCount = 1;
                    break;
                case 100:
                    spanCount = 3;
                    break;
                default:
                    spanCount = 2;
            }
        } else {
            boolean isLandscape = StringUtils.isLandscape(mContext);
            if (isLandscape) {
                spanCount = 3;
            } else {
                spanCount = 1;
            }
        }

        return spanCount;
    }

    public final void initRecyclerView() {
        // Each call makes a new layout manager and adapter, so the grid picks up the current
        // modelList and span count; nothing from the previous adapter is reused.
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, computeSpanCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        String serialNum = getCallback().getDiagnoseInfo().getSerialNum();
        modelAdapter = new AdasModelAdapter(serialNum, modelList);
        modelAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from this same list, so the position maps to the product
                // that was shown.
                AdasProduct product = modelList.get(position);
                AdasManager.getInstance().notifyUpgradeSuccess(product);
            }
        });
        recyclerView.setAdapter(modelAdapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding here recomputes the span count after a rotation or a window resize.
        initRecyclerView();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_choolse_model_online,
                container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any host that does not implement DiagnoseViewCallback fails here with a
            // ClassCastException that carries the activity's name.
            diagnoseCallback = (DiagnoseViewCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");//attacth容错
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onKeyDown below receives the back key.
        diagnoseCallback.setKeyCallback(this);
        resetRightEnable(PRINT_BUTTON, false);
        // Fragment arguments win; getBundle is only a fallback when no arguments were set.
        bundle = getArguments();
        if (bundle == null) {
            bundle = getBundle();
        }
        if (bundle != null) {
            if (bundle.containsKey("listData")) {
                List<AdasProduct> modelTempList = (List<AdasProduct>) bundle.getSerializable("listData");
                // An empty or null list leaves modelList as it was; a non-empty one is copied
                // element by element into a new ArrayList.
                if (modelTempList != null && !modelTempList.isEmpty()) {
                    modelList = new ArrayList<AdasProduct>();
                    for (AdasProduct product : modelTempList) {
                        modelList.add(product);
                    }
                }
            }
        }
        // In remote mode the grid waits for data: the listener builds it when the message arrives,
        // and the loading dialog stays up until then.
        if(isRemoteTechFlag()){
            RemoteClient.getInstance().setRemoteListener(remoteListener);
            DialogUtils.showLoadingDialog(mContext);
        }else{
            initRecyclerView();
            if(DiagnoseSession.getInstance().isDiagnosing()){
                // The keys written here match the ones remoteListener reads, so the receiving side
                // rebuilds each product field for field.
                JSONArray jsonArray=new JSONArray();
                try {
                    for (int i = 0; i < modelList.size(); i++) {
                    AdasProduct product = modelList.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", product.getTitle());
                    jsonObject.put("title_en", product.getTitle_en());
                    jsonObject.put("alias", product.getAliasValue());
                    jsonObject.put("funtype", product.getFunType());
                    jsonObject.put("showType", product.getShowType());
                    jsonObject.put("checked", product.isChecked());
                    jsonObject.put("picUrl", product.getPicUrl());
                    jsonObject.put("productId", product.getProductId());
                    jsonObject.put("orderNum", product.getOrderNum());
                    jsonArray.put(jsonObject);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In special-command mode the array is wrapped in an envelope (ver 3, type
                // special_cmd, cmd adas_online_attr) whose data field holds the array as a string.
                if(MainActivity.isSpecialCmdMode()){
                    JSONObject object=new JSONObject();
                    try {
                        object.put("ver",3);
                        object.put("type","special_cmd");
                        object.put("cmd","adas_online_attr");
                        object.put("data",jsonArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ActiveLibrary.getInstance().sendCommand(object.toString());
                }else{
                    RemoteClient.getInstance().sendMessage("remote_adas_choose_model_online",jsonArray.toString());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed and reported as error -1 with an empty message; the
            // fragment does not close itself here.
            AdasManager.getInstance().notifyUpgradeError(-1, "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the activity and RemoteClient would keep calling into a destroyed fragment.
        diagnoseCallback.setKeyCallback(null);
        RemoteClient.getInstance().setRemoteListener(null);
    }
}
