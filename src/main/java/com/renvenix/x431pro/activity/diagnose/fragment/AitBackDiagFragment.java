/*
 * Runs the background quick-scan screen. It registers diagListener with DiagnoseSession, adds each
 * reported system status to the top of a list and moves a percent progress bar. When the scan
 * ends, or the user confirms stopping with the back key, saveAndReport puts the results into the
 * vehicle JSON and finishes the activity. The result code is 3 when reporting is off, no system
 * was found, or the scan was stopped, and 0 for a scan that ran to the end. A finished scan with a
 * network connection uploads a cloud report first and passes back its report_url. The static
 * isShowing flag is true from onActivityCreated until onDestroy.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.cloud.model.CloudData;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.core.diag.ui.diagnose.adapter.SystemStatusAdapter;
import app.vin.query.CloudReportUploader;
import app.maintain.station.DataStreamManager;
import app.diagnose.session.DiagnoseSession;
import app.util2.NetworkUtils;
import app.util2.AppUtils;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;
import app.ui.listener.KeyEventCallback;
import app.ui.listener.VehicleInfoCallback;
import app.core.diag.module.account.DiagStateManager;
import app.base.common.callback.ResultCallback;
import app.core.vehicle.info.VehicleInfo2;
import app.log.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	ecology功能:快速诊断
 */
public class AitBackDiagFragment extends BaseFragment implements KeyEventCallback {
	
	public TextView scanStatusText;
	public ProgressbarGraduation progressBar;
	public ListView listView;
	public SystemStatusAdapter adapter;
	/**
	 * Static, so it reflects whether any instance of this screen is currently alive rather than a
	 * single instance.
	 */
	public static boolean isShowing = false;
	/**
	 * Newest status first; the same list backs the adapter and is what saveAndReport serializes
	 * and uploads.
	 */
	public ArrayList<BasicSystemStatusBean> statusList =
			new ArrayList<BasicSystemStatusBean>();


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Records this screen as current in the session; onDestroy resets it to an empty string.
		DiagnoseSession.getInstance().setCurrentFragment2(AitBackDiagFragment.class.getName());
		isShowing = true;
		// Unlike some sibling fragments, getBundle is tried first and the arguments are only the
		// fallback.
		bundle = getBundle();
		if (bundle == null) {
			bundle = getArguments();
		}
		initViews();
		// Registered after initViews because the callbacks write to adapter and progressBar, which
		// must exist by then.
		DiagnoseSession.getInstance().setVehicleInfoCallback(this.diagListener);
		setTitle(R.string.intelligent_identification_vehicles);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_backgroud_diag_view, container, false);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
        DiagnoseSession.getInstance().setVehicleInfoCallback(null);
        // Clears the shared auto-diagnose flag so later screens do not treat their session as
        // automatic.
        DiagnoseConstants.isAutoDiagnose = false;
		if (getActivity() instanceof DiagnoseActivity) {
			((DiagnoseActivity) getActivity()).setKeyCallback(null);
		}
		DiagnoseSession.getInstance().setCurrentFragment2("");
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public final void initViews() {
		this.scanStatusText = (TextView) mContentView
				.findViewById(R.id.tv_system_scaning);
		this.scanStatusText.setText(R.string.s_start_diaging);
		
		progressBar = (ProgressbarGraduation) mContentView.findViewById(R.id.bk_data_progressbar);
		initProgressBar();
		progressBar.setTextIsDisplayable(true);
		listView = (ListView) mContentView.findViewById(R.id.list_view_system);
		adapter = new SystemStatusAdapter(mContext, statusList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public final void initProgressBar(){
		progressBar.setProgressMax(100);
		progressBar.setProgressMin(0);
		progressBar.setLabelCount(0);
		progressBar.setLabelTextSize(26);
		// Label text is white under the new theme and black otherwise.
		if (GDApplication.isUseNewTheme()) {
			progressBar.setLabelTextColor(Color.WHITE);
		}else{
			progressBar.setLabelTextColor(Color.argb(255, 0, 0, 0));
		}

		int color =AppUtils.getThemeColor(mContext, R.attr.activebutton_normal);
		// A theme lookup that returns -1 falls back to a fixed color, which the new theme
		// overrides with a different fixed color.
		if (color==-1) {
			progressBar.setColor(Color.argb(255, 246, 139, 0));
			if (GDApplication.isUseNewTheme()) {
				progressBar.setColor(Color.argb(255, 37, 119, 204));
			}
		}else{
			progressBar.setColor(color);
		}

		progressBar.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));

	}

	@Override
	public void onBack() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // When isFastClick(3000) reports true the key is swallowed with no dialog.
	    if(AppUtils.isFastClick(3000)){
            return true;
        }
		// Only a back key-down opens the stop dialog, but every key reaches the final return true,
		// so none passes on to the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			MessageDialog dialog = new MessageDialog(mContext, R.string.dialog_title_default,
					R.string.ecology_is_finish_background_diagnosing, true);
			dialog.setPositiveButton(R.string.yes, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Passing true marks a user stop, which ends with result 3 and skips the
					// upload.
					saveAndReport(true);
				}
			});
			dialog.setNegativeButton(R.string.cancel, false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(com.launch.core.R.string.ai_diag);
	}
	
	public VehicleInfoCallback diagListener = new VehicleInfoCallback() {
		
		@Override
		public void onSystemStatus(BasicSystemStatusBean statusBean) {// 每读完一个系统会调用该方法
			// Statuses whose isNew equals 0xFF are ignored; others go to index 0 so the latest
			// system is shown at the top.
			if (statusBean.getIsNew() != 0xFF) {
				statusList.add(0, statusBean);
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onReset() {// 扫描结束时调用
			Logger.debug("backdiag", "-------后台诊断扫描结束-----");
			// Marks diagnosis as resumed before results are saved and the activity is finished.
			DiagStateManager.getInstance(mContext).setDiagResumed(true);
			saveAndReport(false);
		}
		
		@Override
		public void onProgress(int total, int current) {
			// Integer percent, e.g. total 8 and current 3 gives 300 / 8 = 37.
			progressBar.setProgress((current*100)/total);
		}
		
		@Override
		public JSONObject getVehicleInfo() {
			return null;
		}
		
		@Override
		public void onJsonUpdate(JSONObject object) {
			
		}
		
		@Override
		public void onJsonResult(JSONObject resultJson) {
			
		}
		
		@Override
		public void onVehicleInfo(final BasicReadVehInfoBean basicReadVehInfoBean) {

		}
	};
    /**
     * 保存数据及上传报告
     */
	public final void saveAndReport(boolean isStop) {
		// With reporting disabled, nothing is saved and the activity finishes with code 3 and an
		// empty URL.
		if (MainActivity.isReportEnabled()) {
			try {
				VehicleInfo2 vehicleInfo = DiagnoseSession.getInstance().getOrCreateDiagService();
				JSONObject jsonObject = vehicleInfo.getJSONObject(vehicleInfo);
				int resultFlag = 0;
				// The scanned statuses are stored under diagnose_data before the JSON is set as
				// the session's car info.
				jsonObject.put("diagnose_data", DataStreamManager.getInstance(mContext).toJson(statusList));
				DiagnoseSession.getInstance().setCarInfoJson(jsonObject);
				// No scanned systems means code 3 whether or not the user stopped.
				if (statusList.size() == 0) {
					resultFlag = 3;
					// 未扫到系统
					DiagnoseSession.getInstance().finishActivityForResult(resultFlag, "");
				} else {
					// The upload runs only for a scan that was not stopped and only with a network
					// connection; otherwise the activity finishes at once without a URL.
					if(NetworkUtils.isNetworkConnected(mContext) && !isStop){
						ArrayList<CloudData> carDatas = DataStreamManager.getInstance(mContext).buildCloudData(DiagnoseSession.getInstance().getOrCreateDiagService(), statusList);
						
						DialogUtils.showLoadingDialogWithMessage(mContext, mContext.getString(R.string.ecology_uploading_report_tip));
						new CloudReportUploader(mContext).upload(carDatas, new ResultCallback() {
							@Override
							public void onResult(int resultCode, Object result) {
								DialogUtils.dismissLoadingDialog(mContext);
								// Code 0 carries a Bundle holding report_url; any other code
								// finishes without a URL. This branch only runs when isStop is
								// false, so the code passed is 0 both times.
								if (resultCode == 0) {
									Bundle bundle = (Bundle) result;
									
									DiagnoseSession.getInstance().finishActivityForResult(!isStop ? 0 : 3, bundle.getString("report_url"));
								} else {
									DiagnoseSession.getInstance().finishActivityForResult(!isStop ? 0 : 3, "");
								}
							}
						});
					}else{
						// Example: a completed scan while offline gives 0, and a user stop gives
						// 3.
						resultFlag = !isStop ? 0 : 3;
						DiagnoseSession.getInstance().finishActivityForResult(resultFlag, "");
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			DiagnoseSession.getInstance().finishActivityForResult(3, "");
		}
		
	}

}
