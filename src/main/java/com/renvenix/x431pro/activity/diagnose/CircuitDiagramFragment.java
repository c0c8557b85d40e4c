/*
 * Shows the circuit diagram search start screen: a search box, a list of popular titles fetched
 * from the server, a locally stored search history and two QR code images. Views are bound in
 * onCreateFragmentView and wired up by initView, which runs from onActivityCreated. The history
 * list is rebuilt from preferences in each onResume, which relies on the adapters already
 * existing. A typed key, the hinted popular title or a tapped item each open
 * CircuitDiagramSearchFragment with the key in its "title" argument. Typed and popular keys are
 * also appended to a comma-separated preference string that onResume splits back into history
 * items.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.adapter.CircuitItemAdapter;
import com.renvenix.x431pro.adapter.MyLayoutManager;
import com.google.gson.Gson;

import core.net.exception.RequestException;
import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import app.config.DeviceUtils2;
import ext.core.pro.module.diagnose.bean.CircuitBean;
import app.tool.pro.module.vehicle.model.GuideHistoryRankResult;
import app.api.HomeMenuItem;
import app.repair.remote.RemoteRepairService;
import app.ui.dialog.MessageDialog;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.NullCheckUtils;
import app.util2.UrlFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CircuitDiagramFragment extends BaseFragment implements View.OnClickListener {
    public HomeMenuItem helper = null;
    public RecyclerView popularRecycler;
    public CircuitItemAdapter popularAdapter;

    public RecyclerView historyRecycler;
    public CircuitItemAdapter historyAdapter;
    // 二维码分享
    public ImageView feedbackImage;
    public ImageView shareImage;

    public ImageView searchImage;
    public ImageView clearImage;
    public ImageView deleteImage;
    public EditText searchInput;
    public LinearLayout popularLayout;

    /**
     * Backs popularAdapter and is filled only by a successful ranking response in onSuccess. It is
     * also the pool the random hint title is drawn from.
     */
    public List<CircuitBean> popularItems = new ArrayList<>();
    /**
     * Backs historyAdapter. It is rebuilt from the stored history string in each onResume and
     * emptied by the delete dialog.
     */
    public List<CircuitBean> historyItems = new ArrayList<>();

    /**
     * Set once a ranking response has returned at least one item. Because the flag lives on the
     * fragment instance, a view rebuilt from the back stack reuses popularItems instead of
     * fetching them again.
     */
    public boolean hasPopularData = false;

    /**
     * Appends the key plus a trailing comma to the stored history unless an equal entry already
     * exists. A duplicate is not moved to the end, so stored order is kept. Java's split drops
     * trailing empty pieces, so "a,b," counts as two entries.
     */
    public final void saveSearchHistory(String key) {
        String history = PreferenceHelper.getInstance(mContext).getString("CIRCUIT_DIAGRAM_SEARCH_HISTORY");
        String[] tmpArray = history.trim().split(",");
        int flag = 1;
        for (int i = 0; i < tmpArray.length; i++) {
            if (key.equals(tmpArray[i])) {
                flag = 0;
            }
        }
        // With 15 or more entries, the text up to and including the first comma is cut, which
        // drops the oldest entry; for example, 15 stored entries become 14 plus the new key. The
        // trimmed string is written back only when the key is new.
        if (tmpArray.length > 14) {//保存十数条
            int pos = history.indexOf(",");
            history = history.substring(pos + 1);
        }
        if (flag != 0) {
            if (!NullCheckUtils.isArrayEmpty(tmpArray)) {
                PreferenceHelper.getInstance(mContext).putString("CIRCUIT_DIAGRAM_SEARCH_HISTORY", history + key + ",");
            }
        }
    }

    /**
     * Resolves the search key. It is the trimmed typed text or, when the box is empty, the hint
     * with the everyone_is_searching prefix removed, which leaves the popular title set as the
     * hint. For example, an empty box with a hint of that prefix plus "Fuel pump" searches "Fuel
     * pump".
     */
    public final void triggerSearch() {
        String key = searchInput.getText().toString().trim();
        String keyHint = searchInput.getHint().toString();
        // The default hint means no popular title is available to fall back on. This path returns
        // before the keyboard is hidden and the box is cleared.
        if (keyHint.equals(getResources().getString(R.string.please_input_key)) && TextUtils.isEmpty(key)) {
            ToastUtils.showToast(mContext, R.string.please_input_key);
            return;
        }
        // With both key and hint empty there is still nothing to search, so only the toast is
        // shown; the keyboard is still hidden and the box cleared below.
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(keyHint)) {
            ToastUtils.showToast(mContext, R.string.please_input_key);
        } else {
            Bundle bundle;
            if (!NullCheckUtils.isEmpty(key)) {
                Logger.debug("cycode", "搜索图标key  搜索："+key);
                bundle = new Bundle();
            } else {
                Logger.debug("cycode", "搜索图标keyHint  搜索："+key);
                key = keyHint.replace(getString(R.string.everyone_is_searching), "");
                bundle = new Bundle();
            }
            // The search screen reads the key back from "title" in this bundle.
            bundle.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
            bundle.putString("title", key);
            replaceFragment((CircuitDiagramSearchFragment.class.getName()), bundle, true);

            // The resolved key is what gets saved, so a search made from the hint stores the bare
            // popular title without the prefix.
            saveSearchHistory(key);
        }

        NetworkUtils.hideKeyboard(getActivity());
        // 重置搜搜内容
        searchInput.setText("");
    }

    /**
     * Depends on the views bound in onCreateFragmentView. Both adapters are built over the shared
     * lists, so later in-place changes to popularItems and historyItems reach the lists through
     * notifyDataSetChanged or setNewData.
     */
    public final void initView() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the box has text; INVISIBLE keeps its space in
                // the layout so nothing shifts.
                if (TextUtils.isEmpty(s.toString())) {
                    clearImage.setVisibility(View.INVISIBLE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning true consumes it,
                // while other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NetworkUtils.checkNetwork(CircuitDiagramFragment.this.getActivity());
                    triggerSearch();
                    return true;
                }
                return false;
            }
        });
        resetTitleLeftMenu(R.string.search_circuit_diagram);

        popularAdapter = new CircuitItemAdapter(R.layout.item_circuit, popularItems,mContext);
        // A RecyclerView layout manager can be attached to only one RecyclerView, so each list
        // gets its own instance. Auto measure lets the list size itself to its content.
        MyLayoutManager layoutManager =  new MyLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        popularRecycler.setLayoutManager(layoutManager);
        popularRecycler.setAdapter(popularAdapter);
        popularAdapter.setNewData(popularItems);
        // Tapping a popular title searches it and records it in history, the same as a typed
        // search.
        popularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.debug("cycode", "热数据：" + popularItems.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
                bundle.putString("title", popularItems.get(position).getTitle());
                replaceFragment((CircuitDiagramSearchFragment.class.getName()), bundle, true);

                saveSearchHistory(popularItems.get(position).getTitle());
            }
        });

        historyAdapter = new CircuitItemAdapter(R.layout.item_circuit, historyItems,mContext);
        MyLayoutManager layoutManager1 =  new MyLayoutManager();
        layoutManager1.setAutoMeasureEnabled(true);
        historyRecycler.setLayoutManager(layoutManager1);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setNewData(historyItems);
        // A history tap searches again without calling saveSearchHistory, so the stored order is
        // unchanged.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.debug("cycode", "历史数据：" + historyItems.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("fragmentName", CircuitDiagramSearchFragment.class.getName());
                bundle.putString("title", historyItems.get(position).getTitle());
                replaceFragment((CircuitDiagramSearchFragment.class.getName()), bundle, true);
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
        DeviceUtils2.getDeviceInfo();
        // Request code 50103, started from onActivityCreated, fetches the ranking through
        // RemoteRepairService on the background path. Its result comes back to onSuccess under the
        // same code, and other codes go to the base class.
        switch (requestCode) {
            case 50103:
                return new RemoteRepairService(getActivity())
                        .getGuideHistoryRank();
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // When the instance already holds ranking data, only the layout and a random hint are
        // restored; otherwise the ranking is requested. Random.nextInt(size) returns 0 to size-1,
        // so with 10 items any index from 0 to 9 can be picked.
        if (hasPopularData) {
            if (!NullCheckUtils.isListEmpty(popularItems)) {
                popularLayout.setVisibility(View.VISIBLE);
                String title = popularItems.get(new Random().nextInt(popularItems.size())).getTitle();
                searchInput.setHint(getString(R.string.everyone_is_searching) + title);
            }
        } else {
            request(50103);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Handles the search, clear and delete icons registered in onCreateFragmentView. The two
        // QR image ids only log, and no listener is set on those images here.
        switch (v.getId()) {
            case R.id.iv_search: {
                triggerSearch();
            }
            break;
            // Clearing history asks for confirmation first. On yes, the preference is emptied and
            // historyItems is cleared in place, so the adapter, which holds the same list, redraws
            // empty.
            case R.id.iv_delete: {
                String title = getString(R.string.dialog_title_default);
                String message = getString(R.string.clear_search_history);
                // 弹框
                MessageDialog dialog = new MessageDialog(mContext, title, message, true, true);
                dialog.setPositiveButton(R.string.yes, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        PreferenceHelper.getInstance(mContext).putString("CIRCUIT_DIAGRAM_SEARCH_HISTORY", "");
                        historyItems.clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                dialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            break;
            case R.id.iv_clear: {
                // Emptying the box also hides the clear icon through the TextWatcher.
                searchInput.setText("");
            }
            break;
            case R.id.iv_qc1: {
                Logger.debug("cycode", "iv_qc1 意见反馈");
            }
            break;
            case R.id.iv_qc2: {
                Logger.debug("cycode", "iv_qc2 共享电路图");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and binds views. searchInput must be assigned here because initView adds
        // its listeners later, from onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_circuit_diagram, container, false);
        getArguments();
        popularLayout = (LinearLayout) view.findViewById(R.id.ll_popular);

        popularRecycler = (RecyclerView) view.findViewById(R.id.rv_popular);;
        historyRecycler = (RecyclerView) view.findViewById(R.id.rv_history);;
        feedbackImage = (ImageView) view.findViewById(R.id.iv_qc1);
        shareImage = (ImageView) view.findViewById(R.id.iv_qc2);
        searchImage = (ImageView) view.findViewById(R.id.iv_search);
        searchImage.setOnClickListener(this);
        clearImage = (ImageView) view.findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(this);
        deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
        deleteImage.setOnClickListener(this);
        searchInput = (EditText) view.findViewById(R.id.et_search);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * History is rebuilt on every resume, so a key saved just before opening the search screen
     * appears on return. Entries keep stored order, so the newest is last. An empty stored value
     * splits to one empty string, which is skipped, so no item with an empty title is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        String history = PreferenceHelper.getInstance(mContext).getString("CIRCUIT_DIAGRAM_SEARCH_HISTORY");
        Logger.debug("cycode", "搜索历史:" + history);
        String[] tmpArray = history.trim().split(",");
        historyItems.clear();
        for (int i = 0; i < tmpArray.length; i++) {
            if (TextUtils.isEmpty(tmpArray[i])) {
                continue;
            }
            CircuitBean circuitItemInfo = new CircuitBean();
            circuitItemInfo.setTitle(tmpArray[i]);
            historyItems.add(circuitItemInfo);
        }
        historyAdapter.setNewData(historyItems);

        // Both templates carry braced placeholders and are passed with the activity to
        // UrlFormatter.format. The result is encoded as a 400 by 400 QR bitmap for each image.
        String url = "https://guide.example/repair_guide/mobie/dist/feedback?user_name={user_name}&email={email}&mobile={mobile}&ver={ver}";
        String url2 = "https://guide.example/repair_guide/mobie/dist/circuit?user_name={user_name}&email={email}&mobile={mobile}&ver={ver}";

        feedbackImage.setImageBitmap(AppUtils.encodeQrCode(UrlFormatter.format((com.renvenix.x431pro.activity.BaseActivity) getActivity(), url), 400, 400));
        shareImage.setImageBitmap(AppUtils.encodeQrCode(UrlFormatter.format((com.renvenix.x431pro.activity.BaseActivity) getActivity(), url2), 400, 400));
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 50103: {
                GuideHistoryRankResult data = (GuideHistoryRankResult) result;
                if (data != null) {
                    // Only code 0 replaces the popular list. A null result is ignored and any
                    // other code only logs, leaving earlier items and the hint as they were.
                    if (data.getCode() == 0) {
                        Logger.debug("cycode", "获取服务器【前10电路图】 成功 0 非空" + "\n" + new Gson().toJson(result));

                        // The list is cleared and refilled in place rather than reassigned,
                        // because popularAdapter holds this same list object.
                        popularItems.clear();
                        popularItems.addAll(data.getData());
                        popularAdapter.notifyDataSetChanged();
                        // An empty ranking leaves hasPopularData false, so the next view creation
                        // requests the ranking again.
                        if (!NullCheckUtils.isListEmpty(popularItems)) {
                            hasPopularData = true;

                            popularLayout.setVisibility(View.VISIBLE);
                            String title = popularItems.get(new Random().nextInt(popularItems.size())).getTitle();
                            searchInput.setHint(getString(R.string.everyone_is_searching) + title);
                        }
                    } else {
                        Logger.debug("cycode", "获取服务器【前10电路图】 null" + AppUtils.getDebugInfo(getActivity()));
                    }
                }
            }
            break;
            default:
                super.onSuccess(requestCode, result);
                break;
        }
    }
}
