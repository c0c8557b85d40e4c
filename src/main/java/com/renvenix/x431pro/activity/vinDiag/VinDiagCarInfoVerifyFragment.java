/*
 * Shows the vehicle data looked up for the VINs passed in the fragment arguments, and lets the
 * user turn it into a report. onAttach reads the VIN list. onActivityCreated builds the list view
 * and starts request code 1000, and doInBackground runs the lookup through VinDiagAction for that
 * code. onSuccess hands the result to the adapter, while onFailure offers a retry. The retry
 * dialog's exit and the back key both send the step callback to step 0. The report button
 * validates carInfoList, as last replaced by onSuccess, and opens ReportShowActivity with the
 * entries as JSON strings.
 */
package com.renvenix.x431pro.activity.vinDiag;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import e.h.x.a.w0.adapter.VinDiagCarInfoAdapter;
import e.h.x.a.w0.model.VinDiagCarInfo;
import e.h.x.a.w0.service.VinDiagAction;
import app.vin.util.VinDiagUtils;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import core.net.exception.RequestException;
import core.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VinDiagCarInfoVerifyFragment extends BaseDiagnoseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Starts as the empty list handed to the adapter in initViews. onSuccess replaces the
     * reference with the fetched list, and onClick validates whatever it holds at that moment.
     */
    public List<VinDiagCarInfo> carInfoList;
    public ArrayList<String> vinList;
    public Button reportButton;
    public VinDiagCarInfoAdapter adapter;
    public RelativeLayout bottomLayout;
    /**
     * True only when the arguments held exactly one VIN. It stays false when the arguments, the
     * key or the list are missing, and it is passed to the adapter's applyConsistency when the
     * report button is tapped.
     */
    public boolean singleVin;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vin_diag_car_info_verify, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter have to exist before the request starts, because the code-1000
        // success path writes to adapter and bottomLayout.
        initViews();

        requestCarInfo();
    }

    public final void initViews() {
        setTitle(R.string.vin_diag_car_info_verify);
        int[] ids = new int[]{R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(ids);
        recyclerView = mContentView.findViewById(R.id.rv_car_info_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        reportButton = mContentView.findViewById(R.id.vin_diag_bt_report);
        reportButton.setOnClickListener(this);
        reportButton.setMinimumWidth(180);
        StateListDrawable shapeButtonDraw = AppUtils.createButtonDrawable(mContext, true);
        reportButton.setBackgroundDrawable(shapeButtonDraw);
        bottomLayout = mContentView.findViewById(R.id.vin_diag_car_info_bottom_ry);
        carInfoList = new ArrayList<>();
        adapter = new VinDiagCarInfoAdapter(mContext, carInfoList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without a "vinList" key, vinList stays null, so requestCarInfo later returns early and
        // no loading dialog appears.
        if (bundle != null && bundle.containsKey("vinList")) {
            vinList = bundle.getStringArrayList("vinList");
            if (vinList != null) {
                if (vinList.size() == 1) {
                    singleVin = true;
                } else {
                    singleVin = false;
                }
            }
        }
    }

    public final void requestCarInfo() {
        // The guard also covers retries from the dialog: with no VINs there is nothing to query
        // and nothing is shown.
        if (vinList == null || vinList.isEmpty()) {
            return;
        }
        // 1000: 查询车辆原始信息
        request(1000);
        // The check keeps a retry from stacking a second loading dialog on top of one that is
        // already showing.
        if (!DialogUtils.isLoadingShowing()) {
            DialogUtils.showLoading(mContext);
        }
    }

    /**
     * This dialog and requestCarInfo form a loop. Retry issues code 1000 again, so the dialog
     * returns after each failed or empty result until a non-empty list arrives. Exit returns to
     * step 0, the same as the back key.
     */
    public final void showRetryDialog() {
        new ConfirmDialog() {
            @Override
            public void onCancel() {
                getCallback().onStepChanged(0);
            }

            @Override
            public void onConfirm() {
                requestCarInfo();
            }
        }.show(mContext, R.string.dialog_title_default, R.string.vin_diag_car_raw_data_query_failed, R.string.down_retry_txt, R.string.btn_exit, true);
    }

    @Override
    public void onFailure(int afrResultDef, int responseCode, Object obj) {
        super.onFailure(afrResultDef, responseCode, obj);
        switch (afrResultDef) {
            case 1000:
                // Loading is dismissed before the retry dialog appears, so the two dialogs never
                // overlap.
                if (DialogUtils.isLoadingShowing()) {
                    DialogUtils.dismissLoading(mContext);
                }
                showRetryDialog();
                Log.e("VinDiagVerifyPage", "request car original info failure");
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int afrResultDef, Object obj) {
        super.onSuccess(afrResultDef, obj);

        switch (afrResultDef) {
            case 1000:
                if (DialogUtils.isLoadingShowing()) {
                    DialogUtils.dismissLoading(mContext);
                }
                if (obj != null) {
                    // The unchecked cast relies on doInBackground returning the
                    // queryCarOriginalInfo list for code 1000.
                    carInfoList = (List<VinDiagCarInfo>) obj;
                    Log.d("VinDiagVerifyPage", "onSuccess mList.size:" + (carInfoList != null ? carInfoList.size() : 0));
                    adapter.setCarInfos(carInfoList);
                    // Only a non-empty list counts as success and returns early. An empty list
                    // hides the bottom bar and, like a null result, falls through to the retry
                    // dialog. On a null result the bottom bar's visibility is left as it was.
                    if (null != carInfoList && !carInfoList.isEmpty()) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    Log.e("VinDiagVerifyPage", "onSuccess result is null");
                }
                showRetryDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so a quick double tap does not run the report path twice.
        if (NetworkUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.vin_diag_bt_report:
                // Runs before both checks below read carInfoList.
                adapter.applyConsistency(singleVin);
                // The checks run in a fixed order. Any empty real-data entry shows the
                // cannot-be-empty toast. Only when none are empty is the mismatch check made, and
                // only when that also passes is the report screen opened.
                if (!VinDiagUtils.hasEmptyRealData(carInfoList)) {
                    if (VinDiagUtils.hasRealDataMismatch(carInfoList)) {
                        ToastUtils.showText(mContext, getResources().getString(R.string.vin_diag_real_data_same_as_raw_data_tips));
                    } else {
                        // Each car info entry becomes one JSON string, sent under "vinDiagCarInfo"
                        // together with the fixed msvin_mode and msvin extras.
                        ArrayList<String> unequalInformation = VinDiagUtils.toCarInfoJsonList(carInfoList);
                        Intent intent = new Intent(getActivity(), ReportShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("msvin_mode", 1);
                        bundle.putString("msvin", "msvin");
                        bundle.putStringArrayList("vinDiagCarInfo", unequalInformation);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } else {
                    ToastUtils.showText(mContext, getResources().getString(R.string.vin_diag_real_data_cannot_empty));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and goes to step 0 instead of the default handling; other keys fall
        // through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getCallback().onStepChanged(0);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Object doInBackground(int afrResultDef) throws RequestException {
        Object obj = null;
        switch (afrResultDef) {
            case 1000:
                // Uses the vinList captured in onAttach; the returned object is what onSuccess
                // casts for code 1000.
                obj = new VinDiagAction(mContext).queryCarOriginalInfo(vinList);
                break;
            default:
                return super.doInBackground(afrResultDef);
        }
        return obj;
    }
}
