/*
 * Runs a two-page VIN flow: the first page lets the user get a VIN by OBD scan or manual entry,
 * and the second shows a four-step progress display (connect, read VIN, diagnose, save data).
 * onCreateFragmentView creates the ViewPager, then onActivityCreated reads the arguments and calls
 * initViews, which fills the pager and registers this fragment as the diagnose and data callback.
 * Device power changes drive step 1 through updateStepStatus, and flow-chart callbacks drive steps
 * 2 to 4 through updateFlowSteps. Losing power or leaving the view clears the session listeners,
 * and a disconnect returns the host to the ecology screen or the main page.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFlowChartBean;
import com.renvenix.diagnosemodule.bean.BasicFlowChartData;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.SmallEcologyDiagActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;

import app.util2.StringUtils;
import app.log.Logger;
import app.caricon.ViewPagerAdapter;
import app.ui.listener.DiagnoseCallback;
import app.ui.listener.DiagnoseDataCallback;
import app.core.pro.ui.diagnose.listener.ValueCallback;
import e.h.x.a.w.b.ActivityResultHost;
import e.h.x.a.w.b.ActivityResultListener;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.diagnose.session.DiagnoseSession;

import java.util.ArrayList;

public class AutoWriteVinDiagnoseFragment extends BaseDiagnoseFragment implements DiagnoseCallback, ActivityResultListener,
		DiagnoseDataCallback {

	/**
	 * What-code of the auto-search timeout message; timeoutHandler handles it and onPowerChanged
	 * removes it, while the +1 and +2 codes come out as 0x2101 and 0x2102.
	 */
	public final int AUTOSEARCH_MSG = 0x2100;
	public final int AUTOSEARCH_NEXT_MSG = AUTOSEARCH_MSG + 1;
	public final int AUTOSEARCH_LAST_MSG = AUTOSEARCH_MSG + 2;
	public final int SCAN_TIME_OUT = 10 * 1000;
	public final int FIND_TIME = 30 * 1000;
	/**
	 * The handler acts on an AUTOSEARCH_MSG only when msg.obj's string equals this marker.
	 */
	public final String AUTOSEARCH_MSG_TIMEOUT = "AUTOSEARCH_TIME_OUT";
	public TextView step1Text, step2Text, step3Text, step4Text, title2, title3, title4;
	public TextView messageTip;
	public View writePage, scanPage;
	/**
	 * Set only by onPowerChanged; initViews re-applies it so a power-on that arrived earlier still
	 * shows on step 1.
	 */
	public boolean connected = false;
	public ViewPager viewPager = null;
	public ViewPagerAdapter pagerAdapter;
	public final int REQUESTCODE_SCAN_VIN = 0x12;
	public ImageView allowStep1Image, allowStep2Image, allowStep3Image, connecterImage,
			readVinImage, autoDiagImage, saveDataImage;
	public ActivityResultHost parentCallback = null;
	public ProgressBar progressStep1,progressStep2,progressStep3,progressStep4;
	/**
	 * Page index taken from the arguments: 0 is the scan page and 1 is the progress page, matching
	 * the order used in initViews.
	 */
	public int position = 0;
	/**
	 * An argument value of 1 makes onActivityCreated start the software at once, before the views
	 * are built.
	 */
	public int flag = 0;
	public ArrayList<BasicFlowChartData> buttons, flowPoints;
	/**
	 * Set by the back key and consumed by the next updateFlowSteps, which then first sends raw
	 * data "93" with byte 0x00.
	 */
	public boolean backPressed = false;
	/**
	 * Arguments kept for later: serialNum and softpackageid are read after a successful scan, and
	 * the whole bundle is passed to InputVinFragment.
	 */
	public Bundle bundle;

	@Override
	public String getFragmentTitle() {
		// Based on the position field, not the pager's current page, so switching the pager to
		// page 1 after a scan leaves the title as it was.
		return position == 0 ? getString(R.string.vin_input)
				: getString(R.string.flow_chart_fragment_title);
	}

	public long getTimeout() {
		return 0;
	}

	@Override
	public void onPowerChanged(boolean swf) {
		Logger.info("VinDiag", "AutoWriteVinDiagnoseFragment   connectDevice");
		// Skipped only when already connected and another power-on arrives, so repeated power-on
		// signals do nothing. For example, connected=true with swf=false goes through the
		// disconnect branch, and connected=false with swf=true marks the device connected.
		if (!connected || !swf) {
			if (swf) {
				connected = true;
			} else {
				connected = false;
				// The pending timeout is dropped before disconnecting; passing true delays the
				// return to the host screen by one second.
				timeoutHandler.removeMessages(AUTOSEARCH_MSG);
				disconnectDevice(true);
			}
			updateStepStatus(connected);
		}

	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for the scan request is handled; a cancelled scan leaves
		// everything unchanged.
		if (requestCode == REQUESTCODE_SCAN_VIN && resultCode == Activity.RESULT_OK) {
			Bundle results = data.getExtras();
			// The scan state is reset even when the result carries no extras.
			DiagnoseSession.getInstance().resetScan();
			if (results != null) {
				DiagnoseConstants.VIN_CODE = results.getString("result");
				Logger.info("VinDiag", "REQUESTCODE_SCAN_VIN   vin:" + DiagnoseConstants.VIN_CODE);
				// Shows the progress page, then starts the software with the ids from the stored
				// arguments.
				viewPager.setCurrentItem(1);
				getFragmentTitle();
				AppUtils.startSoftware(getActivity(), bundle.getString("serialNum"), bundle.getString("softpackageid"));
			}
		}
	}

	/**
	 * Starts the VIN scanner; shows a prompt when it cannot be started.
	 */
	public final void checkVinScanApk() {
		// startVinScan returns false when the scanner cannot be launched; the result comes back
		// through onFragmentResult under REQUESTCODE_SCAN_VIN (0x12).
		if (!StringUtils.startVinScan(getActivity(), REQUESTCODE_SCAN_VIN, 0)) {
			AppUtils.showToast(getActivity(),
					getActivity().getString(R.string.vin_scanapk));
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the fragment.
	 */
	public Handler timeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment is detached are dropped.
			if (!isAdded()) {
				return;
			}
			switch (msg.what) {
				case AUTOSEARCH_MSG:
					// auto search timed out
					if (AUTOSEARCH_MSG_TIMEOUT.equals(msg.obj.toString())) {
						// While the session is still searching, the timeout is ignored; otherwise
						// the auto search is stopped, but only in diagnose mode.
						if (DiagnoseSession.getInstance().isInState(DiagnoseSession.SEARCH_STATE)) {
							return;
						}
						if (MainActivity.isDiagnoseMode()) {
							DiagnoseSession.getInstance().stopAutoSearch();
						}
					}
					break;
				default:
					break;
			}
		}

	};

	/**
	 * The listeners are cleared right after disconnecting so no later session or data callback
	 * reaches this fragment.
	 */
	public void disconnectDevice(boolean isCancelSearch) {
		// 断开设备
		DiagnoseSession.getInstance().disconnect();
		DiagnoseSession.getInstance().setConnectListener(null);
		getCallback().setDataCallback(null);
		getCallback().setDiagnoseCallback(null);

		// With isCancelSearch set, the return to the host screen runs 1000 ms later on a new
		// Handler of the calling thread; otherwise it runs at once.
		if (isCancelSearch) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					returnToEcology();
				};
			}, 1000);

		} else {
			returnToEcology();
		}

	}

	/**
	 * Returns false, so the key event is not consumed here.
	 */
	public boolean onKeyEvent(KeyEvent event) {
		return false;
	}

	/**
	 * Acts only when the activity is hosted inside MainActivity. It destroys this activity by its
	 * simple class name, then shows the ecology screen in ecology mode or the main page otherwise.
	 */
	public final void returnToEcology() {
		if (null != getActivity() && null != getActivity().getParent()) {
			if (getActivity().getParent() instanceof MainActivity) {
				MainActivity hostParent = (MainActivity) getActivity()
						.getParent();
				hostParent.getLocalActivityManager().destroyActivity(
						getActivity().getClass().getSimpleName(), true);
				if (AppUtils.isEcologyMode(mContext)) {
					hostParent.switchActivity(SmallEcologyDiagActivity.class.getName());
				} else {
					hostParent.showMainPage();
				}
			}
		}
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_vinscan_obd:
					// Rapid repeat taps are filtered first, before the busy and readiness checks.
					if (NetworkUtils.isFastClick()) {
						return;
					}
					if (AppUtils.isBusy(mContext)) {
						return;
					}
					if (!AppUtils.checkReady(getActivity())) {
						return;
					}
					// Without a connection, the session connects first and the scanner is opened
					// from the callback, whose value is ignored.
					if (!AppUtils.isConnected(mContext)) {
						DiagnoseSession.getInstance().connect(mContext, new ValueCallback() {

							@Override
							public void onValue(String s) {
								checkVinScanApk();
							}
						});
					} else {
						checkVinScanApk();
					}

					break;

				// Manual entry registers InputVinFragment as the current fragment and replaces
				// this one, handing over the stored arguments.
				case R.id.img_vinscan_input: {
					if (AppUtils.isBusy(mContext)) {
						return;
					}

					if (AppUtils.checkReady(getActivity())) {
						DiagnoseSession.getInstance().setCurrentFragment2(
								InputVinFragment.class.getName());
						deleteAndAddFragment(
								InputVinFragment.class.getName(), bundle, true);
					}
				}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Needs viewPager, so it must run after onCreateFragmentView; onActivityCreated keeps that
	 * order.
	 */
	public void initViews() {
		getCallback().setDiagnoseCallback(this);
		getCallback().setDataCallback(this);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// init auto write vin view
		writePage = inflater.inflate(R.layout.auto_write_vin_fragment, null);
		allowStep1Image = (ImageView) writePage
				.findViewById(R.id.image_allow_step1);
		allowStep2Image = (ImageView) writePage
				.findViewById(R.id.image_allow_step2);
		allowStep3Image = (ImageView) writePage
				.findViewById(R.id.image_allow_step3);
		connecterImage = (ImageView) writePage.findViewById(R.id.image_connecter);
		readVinImage = (ImageView) writePage.findViewById(R.id.image_read_vin);
		autoDiagImage = (ImageView) writePage.findViewById(R.id.image_auto_diag);
		saveDataImage = (ImageView) writePage.findViewById(R.id.image_auto_save_data);

		progressStep1 = (ProgressBar) writePage.findViewById(R.id.progressbar_step1);
		progressStep2 = (ProgressBar) writePage.findViewById(R.id.progressbar_step2);
		progressStep3 = (ProgressBar) writePage.findViewById(R.id.progressbar_step3);
		progressStep4 = (ProgressBar) writePage.findViewById(R.id.progressbar_step4);

		step1Text = (TextView) writePage.findViewById(R.id.tv_step1);
		step2Text = (TextView) writePage.findViewById(R.id.tv_step2);
		step3Text = (TextView) writePage.findViewById(R.id.tv_step3);
		step4Text = (TextView) writePage.findViewById(R.id.tv_step4);
		title2 = (TextView) writePage.findViewById(R.id.title2);
		title3 = (TextView) writePage.findViewById(R.id.title3);
		title4 = (TextView) writePage.findViewById(R.id.title4);

		messageTip = (TextView) writePage.findViewById(R.id.tv_message_tip);
		// init auto vin scan view
		scanPage = inflater.inflate(R.layout.vinscan_viewpage, null);
		scanPage.findViewById(R.id.img_vinscan_obd).setOnClickListener(
				clickListener);
		scanPage.findViewById(R.id.img_vinscan_input).setOnClickListener(
				clickListener);

		// The insertion order sets the page indexes: scan page 0, progress page 1, as position and
		// setCurrentItem(1) expect.
		ArrayList<View> list = new ArrayList<View>();
		list.add(scanPage);
		list.add(writePage);
		pagerAdapter = new ViewPagerAdapter(list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		// Under a custom theme, the connector image and all four spinner drawables come from theme
		// attributes instead of the layout.
		if(GDApplication.isCustomTheme()){
			connecterImage.setImageResource(AppUtils.getAttrResId(mContext,R.attr.vin_scan_connect_vin));
			progressStep1.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
			progressStep2.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
			progressStep3.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));
			progressStep4.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext,R.attr.vin_scan_progress)));


		}
		if(connected){
			updateStepStatus(connected);
		}
	}

	/**
	 * On true, step 1 shows success and the highlight moves to step 2 with its spinner running. On
	 * false, step 1 shows failure in red and the later steps stay untouched.
	 */
	public final void updateStepStatus(boolean bconnected) {
		if (bconnected) {
			progressStep1.setVisibility(View.INVISIBLE);
			step1Text.setText(R.string.success);
			messageTip.setVisibility(View.INVISIBLE);
			// The arrow drawable depends on both orientation and theme: landscape or portrait,
			// each as a fixed drawable or a theme attribute.
			allowStep1Image.setImageResource(StringUtils.isLandscape(mContext)?(!GDApplication.isCustomTheme()?R.drawable.vin_scan_allow_normal_h:AppUtils.getAttrResId(mContext,R.attr.vin_scan_allow_normal_h)):(!GDApplication.isCustomTheme()?R.drawable.vin_scan_allow_normal_v:AppUtils.getAttrResId(mContext,R.attr.vin_scan_allow_normal_v)));
			progressStep2.setVisibility(View.VISIBLE);
			// The fixed drawable is used only when neither the custom theme nor HdPro applies.
			readVinImage.setImageResource(!GDApplication.isCustomTheme() && !GDApplication.isHdPro()?R.drawable.vin_scan_step2_normal:AppUtils.getAttrResId(mContext,R.attr.vin_scan_read_vin));
			step2Text.setVisibility(View.VISIBLE);
		} else {
			progressStep1.setVisibility(View.INVISIBLE);
			step1Text.setText(R.string.failed);
			step1Text.setTextColor(mContext.getResources().getColor(
					R.color.red_500));
			messageTip.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the activity does not implement ActivityResultHost, the cast throws; the
			// exception is logged and parentCallback stays null.
			parentCallback = (ActivityResultHost) activity;
			if (parentCallback != null) {
				parentCallback.setResultListener(this);
			}
		} catch (Exception e) {
			Logger.d("XEE",
					"BaseDiagnoseFragment infaceFragmentParent Error:" + e.toString());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments, position and flag keep their defaults of 0, so the scan page is shown
		// and no software starts.
		Bundle arguments = getBundle();
		if (arguments != null) {
			bundle = arguments;
			position = arguments.getInt("position");
			flag = arguments.getInt("flag");
		}
		if (flag == 1) {
			AppUtils.startSoftware(getActivity(), arguments.getString("serialNum"), arguments.getString("softpackageid"));
		}
		initViews();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Creates only the pager; its two pages are added later by initViews.
		View root = inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) root.findViewById(R.id.pager);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The session's search and flow-chart flags are reset and the listeners detached, so
		// callbacks do not touch views that are gone.
		DiagnoseSession.getInstance().setSearching(false);
		if (getCallback() != null) {
			getCallback().setDataCallback(null);
			getCallback().setDiagnoseCallback(null);
		}
		if (parentCallback != null) {
			parentCallback.setResultListener(null);
		}
		DiagnoseSession.getInstance().setFlowChartMode(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and does not leave the screen; it only marks backPressed for
		// the next flow update.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		getFragmentTitle();
	}

	@Override
	public void onDownloadRequested(String brand, String pdfUrl, String bannerUrl, boolean includeWifi) {
	}

	@Override
	public void onFlowChart(BasicFlowChartBean data) {
		buttons = data.getArrBtn();
		flowPoints = data.getArrFlowPoint();
		showButtons(buttons);
		updateFlowSteps(flowPoints);
	}

	@Override
	public void onTitleChanged(String title) {
		// Title updates reuse the message tip, which updateStepStatus hides again.
		messageTip.setVisibility(View.VISIBLE);
		messageTip.setText(title);
	}

	@Override
	public void onVehicleSelected(String SoftwareName, String ModelName,
			String reportTags) {
	}

	public final void showButtons(ArrayList<BasicFlowChartData> data) {
	}

	/**
	 * Entries 0, 1 and 2 drive steps 2, 3 and 4; status 1 starts a step's spinner and status 2
	 * marks it successful. Any other status, and any entry past index 2, changes nothing. For
	 * example, statuses [2, 1] show step 2 as successful and step 3 as running.
	 */
	public final void updateFlowSteps(ArrayList<BasicFlowChartData> data) {
		if (backPressed) {
			backPressed = false;
			getCallback().onRawData("93", new byte[] { 0x00 });
		}
		// An empty list updates nothing on screen, but the closing raw data is still sent.
		int size = data.size();
		for (int i = 0; i < size; i++) {
			BasicFlowChartData info = data.get(i);
			int status = info.getStatus();
			// 第二步输入VIN码
			if (i == 0) {
				title2.setText("2." + info.getTitle());
				if (status == 1) {
					// These drawables are fixed, unlike the theme- and orientation-aware choice in
					// updateStepStatus.
					readVinImage.setImageResource(R.drawable.vin_scan_step2_normal);
					allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					progressStep2.setVisibility(View.VISIBLE);
					step2Text.setVisibility(View.VISIBLE);
					Logger.info("VinDiag", "writh vin");
				} else if (status == 2) {
					progressStep2.setVisibility(View.GONE);
					step2Text.setText(R.string.success);
				}
			}

			// 第三步auto diag
			if (i == 1) {
				title3.setText("3." + info.getTitle());
				if (status == 1) {
					// Starting step 3 also hides step 2's spinner, even if no status 2 arrived for
					// step 2.
					progressStep2.setVisibility(View.GONE);
					step3Text.setVisibility(View.VISIBLE);
					autoDiagImage.setImageResource(R.drawable.vin_diag_step3_normal);
					allowStep2Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					progressStep3.setVisibility(View.VISIBLE);
					Logger.info("VinDiag", "diag");
				} else if (status == 2) {
					progressStep3.setVisibility(View.GONE);
					step3Text.setText(R.string.success);
				}
			}

			// 第四部save data
			if (i == 2) {
				title4.setText("4." + info.getTitle());
				if (status == 1) {
					step4Text.setVisibility(View.VISIBLE);
					saveDataImage.setImageResource(R.drawable.vin_save_step4_normal);
					allowStep3Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
					progressStep4.setVisibility(View.VISIBLE);
					Logger.info("VinDiag", "save data");
				} else if (status == 2) {
					progressStep4.setVisibility(View.GONE);
					step4Text.setText(R.string.success);
					// After the last step succeeds, the display is kept for 3000 ms and is then
					// replaced by FlowChartDataShowFragment.
					timeoutHandler.postDelayed(new Runnable() {
						public void run() {
							if (isAdded()) {
								deleteAndAddFragment(FlowChartDataShowFragment.class.getName(), null);
							}
						}
					}, 3000);
				}
			}
		}
		// Sent at the end of every update, after any back-press marker, whatever the list held.
		getCallback().onRawData("93", new byte[] { (byte) 0xff });
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onErrorMessage(String message) {
	}
}
