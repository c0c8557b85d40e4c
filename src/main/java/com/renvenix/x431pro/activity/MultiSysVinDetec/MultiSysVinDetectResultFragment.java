/*
 * Shows the outcome of a multi-system VIN check inside a diagnose screen. It reads the system VIN
 * JSON array from the diagnose session's vehicle info, parses it, lists the first group's items in
 * a vertical RecyclerView and sets a consistent or inconsistent banner. The mode read from the
 * fragment arguments decides what the bottom button does: mode 1 checks the network and then moves
 * to the car-info verify fragment with the collected VINs, while any other mode opens the report
 * activity. The back key is consumed and hands control to the step callback.
 */
package com.renvenix.x431pro.activity.MultiSysVinDetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.activity.vinDiag.VinDiagCarInfoVerifyFragment;

import core.util.ToastUtils;
import app.vin.MultiSysVinUtil;
import app.core.diag.module.multivin.adapter.VinResultAdapter;
import app.vin.model.MultiSysVinGroup;
import app.vin.model.SysVinItem;
import app.config.DeviceUtils2;
import app.util2.AppUtils;
import app.diagnose.session.DiagnoseSession;
import app.core.vehicle.info.VehicleInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MultiSysVinDetectResultFragment extends BaseDiagnoseFragment {
    public Context context;
    public RecyclerView resultRecyclerView;
    /**
     * Starts true, so when no VIN data is loaded the banner still shows the "all the same" state.
     */
    public boolean allVinSame = true;
    public ImageView correctImage;
    public TextView resultTipsText;
    public Button generateReportButton;
    public VinResultAdapter resultAdapter;
    public List<SysVinItem> vinResultItems;
    /**
     * Stays 0 when the arguments lack "msvin_mode", which sends the button down the report path.
     */
    public int mode; // 传进来的diag mode
    public RelativeLayout bottomLayout;
    /**
     * Stays null unless VIN data was parsed; in that case the bottom layout holding the button is
     * hidden.
     */
    public ArrayList<String> vinList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // Read at attach time so the value is set before initViews checks it in onActivityCreated.
        if (args != null && args.containsKey("msvin_mode")) {
            mode = args.getInt("msvin_mode");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, reused for the layout manager, divider, adapter, button selector and
        // toasts.
        context = getActivity();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_multi_sys_vin_detec_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public void initViews() {
        setTitle(getResources().getString(R.string.report_test_result));
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        resultRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView_vin_results);
        correctImage = (ImageView) mContentView.findViewById(R.id.iv_correct);
        resultTipsText = (TextView) mContentView.findViewById(R.id.tv_result_tips);
        generateReportButton = (Button) mContentView.findViewById(R.id.bt_generate_report);
        bottomLayout = (RelativeLayout) mContentView.findViewById(R.id.ry_multi_sys_vin_bottom);
        generateReportButton.setOnClickListener(this);
        generateReportButton.setMinimumWidth(180);
        StateListDrawable sldrawable = AppUtils.createButtonSelector(context, Boolean.TRUE);
        generateReportButton.setBackgroundDrawable(sldrawable);
        if (mode == 1) {//VIN码诊断
            generateReportButton.setText(getResources().getString(R.string.vin_diag_analysis));
        }
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        resultRecyclerView.setLayoutManager(manager);
        // Must run after bottomLayout is found, because it toggles its visibility. It must also
        // run before the adapter is built, because it replaces vinResultItems with a new list and
        // the adapter keeps the list it was given.
        loadVinData();
        resultRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        resultAdapter = new VinResultAdapter(vinResultItems, context);
        resultRecyclerView.setAdapter(resultAdapter);
        // Called after loadVinData so allVinSame holds the parsed result rather than its default.
        updateResultView();
    }

    public final void updateResultView() {
        if (allVinSame) {
            correctImage.setImageResource(R.drawable.mul_sys_vin_consistent);
            resultTipsText.setText(getResources().getString(R.string.multi_vin_all_the_same));
        } else {
            correctImage.setImageResource(R.drawable.mul_sys_vin_inconsistent);
            resultTipsText.setText(getResources().getString(R.string.multi_vin_not_the_same));
        }

    }

    public final void loadVinData() {
        // Starts as an empty list, so the adapter always gets a list even when no VIN data exists.
        vinResultItems = new ArrayList<SysVinItem>();
        VehicleInfo2 vehicleInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
        if (vehicleInfo != null) {
            JSONArray jsonArray = vehicleInfo.getJsonArraySYS_VIN();//在这从vehicleinfo中获取值
            // An empty array shows the "no VIN code" toast and hides the bottom layout, leaving
            // the list empty.
            if (jsonArray.length() != 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                List<MultiSysVinGroup> list = MultiSysVinUtil.parseSysVinList(jsonArray.toString());//把这个解析给为集合，在对集合进行操作。
                // Only the first parsed group is shown.
                vinResultItems = list.get(0).getList();
                // A result of "1" marks every system VIN as equal; any other value, such as "0",
                // selects the inconsistent image and text.
                allVinSame = list.get(0).getResult().equals("1");
                // This list is what mode 1 hands to the verify fragment under the key "vinList".
                vinList = MultiSysVinUtil.collectUniqueVins(vinResultItems);
            } else {
                ToastUtils.showToast(context, R.string.multi_vin_vehicle_has_no_vin_code);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(context, R.string.multi_vin_vehicle_has_no_vin_code);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the generate-report button is handled here; other clicks go only to the base class.
        if (v.getId() == R.id.bt_generate_report) {
            if (mode == 1) {//VIN码诊断
                // Without a network connection a tip is shown and no navigation happens.
                if (!DeviceUtils2.isNetworkAvailable(context)) {
                    ToastUtils.showTip(context, R.string.common_network_unavailable);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("vinList", vinList);
                replaceFragment(VinDiagCarInfoVerifyFragment.class.getName(), bundle, false);
            } else {
                Intent intent = new Intent(getActivity(), ReportShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("msvin", "msvin");
                // The report activity always gets mode 0 and the "msvin" marker, whatever non-1
                // mode this fragment holds.
                bundle.putInt("msvin_mode", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the base handling does not run; the
            // callback receives step 0 instead.
            getCallback().onStepChanged(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
