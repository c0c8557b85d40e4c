/*
 * Shows the downloaded vehicle software packages for the reset screen in a paged grid and starts a
 * diagnosis session when one is tapped. initPages, called from onActivityCreated, builds a
 * one-page ViewPager holding a single GridView bound to CarIconAdapter; onResume then runs
 * loadData and updateColumns. loadData either asks ZenlaNoManager for a refresh, whose
 * ACTION_RELOAD_CAR_LIST event comes back through onEvent into loadData, or queries BrandResolver
 * on a worker thread and posts UPDATE_UI to the handler. A "resetVehicle" argument fills
 * hdResetItem, which switches each query to the heavy-duty serial and its fun id. Long clicks
 * delete packages on an RxJava io thread, then reload the grid.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.google.gson.Gson;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import core.util.ToastUtils;
import common.util.lang.LanguageConstants;
import app.core.base.util.lang.LanguageUtil;
import app.remote.DiagBundleManager;
import app.service.ActiveLibrary;
import shared.modules.messaging.keys.ActionKey;
import app.core.display.util.DisplayUtils;
import app.core.event.bus.EventBus;
import e.h.j.g.EventListener;
import app.config.AppConfig;
import app.config.DeviceUtils2;
import app.config.ExpiryChecker;
import app.maintain.launcher.DiagnoseLauncher;
import app.api.HomeMenuItem;
import app.caricon.CarIconAdapter;
import app.caricon.ViewPagerAdapter;
import app.core.pro.module.diagnose.connect.DeviceConnector;
import diag.ui.systop.SettingsManager;
import app.jalribex.ZenlaNoManager;
import lib.common.message.MessageCenter;
import app.speech.result.SpeechResult;
import app.speech2.SynthesisModel;
import app.activity.guard.ActivityGuard;
import app.util2.AppUtils;
import app.util2.LibraryInfo;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.ViewResHelper;
import app.core.pro.util.brand.BrandResolver;
import app.util.FileUtil;
import app.util2.soft.SoftItem;
import core.kit.pro.utils.stats.PageStatistics;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.MessageDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * x431pro车系选择界面
 */
public class CarIconFragmentForHDReset extends BaseFragment implements AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, EventListener {
	/**
	 * Set only in onCreateFragmentView from the SELECT_MODEL argument; openDiagnose tests
	 * isModelOne before isModelTwo, and with neither set it starts DiagnoseActivity instead of
	 * handing the bundle off.
	 */
	public boolean isModelOne = false;// SELECT_MODEL 为 1
	public boolean isModelTwo = false;// SELECT_MODEL 为 2
	/**
	 * Raw SELECT_MODEL value; any value other than 1 or 2 leaves both flags false.
	 */
	public int selectModel = 0;

	public GridView gridView;

	/**
	 * Filled in initPages with exactly one page, the GridView; viewPager is given pagerAdapter
	 * again after each data or column change.
	 */
	public ArrayList<View> pageViews;
	public ViewPager viewPager;
	public ViewPagerAdapter pagerAdapter;

	/**
	 * Written by loadData from the "carSerialNo" or "heavydutySerialNo" preference; openDiagnose
	 * uses it in the model-two path to look up library info.
	 */
	public String serialNo; // 当前选择的序列号
	/**
	 * Assigned at the end of initPages; loadData, the long-click deletion and its reload all read
	 * it, so initPages must have run first.
	 */
	public BrandResolver database;
	/**
	 * Replaced on each load, and written on the loader thread and on the RxJava io thread before
	 * being shown on the main thread.
	 */
	public List<SoftItem> softwareList;
	public CarIconAdapter gridAdapter;

	/**
	 * Non-null only when the bundle carried "resetVehicle" JSON; it makes every list query use the
	 * heavy-duty serial and its fun id, and openDiagnose copies that fun id into
	 * DiagnoseConstants.DATA_TYPE_HD_FUNID. Cleared in onDestroyView and onDestroy.
	 */
	public HomeMenuItem hdResetItem = null; // 用于重型车（需要获取funid查数据库) 传递的智能诊断重置功能

	/**
	 * Handler message codes; UPDATE_COLUMNS, RELOAD and UPDATE_UI must stay distinct because one
	 * switch dispatches all three.
	 */
	public final int UPDATE_COLUMNS = 1;
	public final static int RELOAD = 1000;
	private static final int UPDATE_UI = 1001;
	public DeviceConnector matcoHelper;

	/**
	 * Static, so the 500 ms window is shared by every instance of this fragment.
	 */
	public static long lastClickTime;

	/**
	 * Returns true when the previous recorded call was less than 500 ms ago, and records the time
	 * only on a non-rapid call. Example: recorded at 0, a call at 300 returns true and keeps 0, a
	 * call at 600 returns false and records 600. A difference of zero or below counts as not
	 * rapid.
	 */
	public static synchronized boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		boolean flag = (timeD > 0 && timeD < 500);
		if (!flag) {// 不是快速点击记录时间
			lastClickTime = currentTime;
		}
		return flag;
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * loader results, delayed column updates and reload requests are all handled there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RELOAD:
				// Sent after a deletion fails, so the grid is rebuilt from the database.
				loadData();
				break;
			case UPDATE_UI:
				// msg.obj carries the list built on the loader thread; this also closes the
				// loading dialog that loadData opened.
				gridAdapter.updateItems((List<SoftItem>) msg.obj, GDApplication.typeface);
				viewPager.setAdapter(pagerAdapter);
				DialogUtils.dismissProgress(mContext);
				break;
			case UPDATE_COLUMNS:
				// arg1 is the full-window column count from updateColumns, reduced here by window
				// share. Example: 6 at 50% without three-screen mode gives 4; in three-screen mode
				// the count is fixed at 2, 3 or 4 whatever arg1 was.
				int col = msg.arg1;
				switch(getWindowPercent()){
				case 33:
					col = !DeviceUtils2.isOsVersionNInNougatThreeScreen()? col-3 : 2;
					break;
				case 50:
					col = !DeviceUtils2.isOsVersionNInNougatThreeScreen()? col-2 : (GDApplication.isAndroidJian() ? 2 : 3);
					break;
				case 67:
					col = !DeviceUtils2.isOsVersionNInNougatThreeScreen() ? col-1 : (GDApplication.isAndroidJian() ? 3 : 4);
					break;
				}
				gridView.setNumColumns(col);
				
				// Compact mode turns 5 into 4 for the item layout only, after the grid has already
				// been set to 5 columns.
				if(GDApplication.isCompactIconMode() && col == 5) {
					col = col -1;
				}
				// The adapter layout uses col on large screens or isAndroidJian, otherwise col-1.
				// At 100% the first switch leaves col unchanged, so arg1 6 outside three-screen
				// mode gives a 6-column grid with a 5-wide item layout.
				switch (getWindowPercent()){
				case 33:
					gridAdapter.updateLayout((DeviceUtils2.isLargeScreen() || GDApplication.isAndroidJian()) ? col : col-1 , null);
					break;
				case 50:
					gridAdapter.updateLayout((DeviceUtils2.isLargeScreen() || GDApplication.isAndroidJian()) ? col : col-1 , null);
					break;
				case 67:
					gridAdapter.updateLayout((DeviceUtils2.isLargeScreen() || GDApplication.isAndroidJian()) ? col : col-1, null);
					break;
				case 100:
					col=!DeviceUtils2.isOsVersionNInNougatThreeScreen() ? col-1 : col;
					gridAdapter.updateLayout(col, null);
					break;
				}
				// Both adapters are notified and the pager adapter is set again so the new layout
				// shows.
				gridAdapter.notifyDataSetChanged();
				pagerAdapter.notifyDataSetChanged();
				viewPager.setAdapter(pagerAdapter);
				
				break;
			}
		}

		;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Clearing BrandResolver.lockEnabled is a static change seen by every BrandResolver user,
		// made before the pages are built.
		super.onActivityCreated(savedInstanceState);
		if (GDApplication.isBasicEdition()) {
			BrandResolver.lockEnabled = false;
		}
		// An exception from initPages is printed and not rethrown, leaving whatever fields it had
		// set by then.
		try {
			initPages();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Settings setup runs only when the edition check is false.
		if (!GDApplication.isMatco()) {
			SettingsManager.getInstance().setup(getActivity(),false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Column counts depend on orientation and window mode, so they are recomputed on each
		// configuration change.
		super.onConfigurationChanged(newConfig);
		updateColumns();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before initPages, which uses the viewPager found here; SELECT_MODEL is read from
		// the fragment arguments.
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("SELECT_MODEL")) {
			this.selectModel = bundle.getInt("SELECT_MODEL");
			switch (selectModel) {
			case 1:
				isModelOne = true;
				break;

			case 2:
				isModelTwo = true;
				break;
			}
		}
		// Registration happens only inside DiagnoseActivity, the same condition onDestroy uses to
		// unregister.
		if (getActivity() instanceof DiagnoseActivity)
			EventBus.of(ActionKey.class).register(this, new int[] { ZenlaNoManager.ACTION_RELOAD_CAR_LIST });
		if (GDApplication.isConnectorEnabled()) {
			// matcoHelper stays null when the connector flag is off; onPause, onResume and
			// onDestroyView check it before use.
			matcoHelper = new DeviceConnector(getActivity(), this, null);
		}
		int layoutId = (GDApplication.isMatco()) ? R.layout.diagnose_fragment_matco : R.layout.diagnose_fragment;
		View view = inflater.inflate(layoutId, container, false);
		viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
		// Gives the container a 70 dp bottom margin and 10 dp / 5 dp horizontal and vertical
		// padding.
		if(GDApplication.isAbbiLayout()){
			LinearLayout containerLayout = (LinearLayout) view.findViewById(abbi.io.abbisdk.R.id.container);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, 0, DisplayUtils.dp2px(70f));
			containerLayout.setLayoutParams(layoutParams);
			containerLayout.setPadding(DisplayUtils.dp2px(10f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(10f), DisplayUtils.dp2px(5f));
		}
			
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getActivity() instanceof DiagnoseActivity) {
			EventBus.of(ActionKey.class).unregister(this);
		}
		hdResetItem = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes any progress dialog left open by loading or deletion and detaches the
		// MessageCenter listener before the view goes away.
		DialogUtils.dismissProgress(mContext);
		MessageCenter.getInstance().setListener(null);
		if (GDApplication.isConnectorEnabled() && matcoHelper != null) {
			matcoHelper.release();
		}
		hdResetItem = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checks run in order: the German DIGITALER_SERVICE item opens a web page and stops; when
		// AppConfig.isLoggedIn is true only the restricted path runs; otherwise the network must
		// be available if AppUtils.requiresNetwork says so, and an expired ExpiryChecker blocks
		// the launch.
		if (AppUtils.isMatcoRemoveCert(this.mContext) && LanguageUtil.getLanguage().equalsIgnoreCase(LanguageConstants.GERMAN)
				&& "DIGITALER_SERVICE".equals(((SoftItem) parent.getItemAtPosition(position)).getSoftPackageId())) {
			DeviceUtils2.openUrl(((Activity) this.mContext),Uri.parse("https://www.oeservice.eu/register/?client=YOUR_CLIENT_ID"));
			return;
		}
		if(AppConfig.isLoggedIn){
			openRestrictedDiagnose(parent, position);
		}else if(!(AppUtils.requiresNetwork(mContext)) || NetworkUtils.isNetworkAvailable(mContext)){
			// Check if product has expired
			if (getActivity() != null && getActivity() instanceof BaseActivity){
				// The host activity's extra data is cast to ExpiryChecker; null means no expiry
				// check is made.
				ExpiryChecker checker = (ExpiryChecker) ((BaseActivity) getActivity()).getExtraData();
				if (checker != null && checker.isExpired()) {
					BaseDialog dialog = new MessageDialog(mContext, mContext.getString(R.string.common_title_tips), mContext.getString(R.string.expired_tips), false);
					dialog.applyButtonTheme(2);
					dialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, null);
					dialog.show();
					return;
				}
			}
			openDiagnose(parent, position);
		}else{
			// Reached only when the network is needed and not available.
			ToastUtils.showById(mContext, R.string.network_connection_not_established);
		}
	}

	/**
	 * Builds the launch bundle from the tapped item and hands it off in one of three ways. The
	 * model-one and model-two paths finish the host activity afterwards; the default path starts
	 * DiagnoseActivity with the bundle under "select_version" and returns without finishing. Items
	 * not downloaded only show a toast.
	 */
	public final void openDiagnose(AdapterView<?> parent,int position) {
		SoftItem softwareItem = (SoftItem) parent.getItemAtPosition(position);
		if (softwareItem.isDownloaded()) {
			Bundle bundle = new Bundle();
			bundle.putString("versionlist", softwareItem.getVersionList());
			bundle.putString("carname", softwareItem.getCarName());
			bundle.putString("carname_zh", softwareItem.getCarNameZh(mContext));
			bundle.putString("softpackageid", softwareItem.getSoftPackageId());
			bundle.putString("serialNum", softwareItem.getSerialNo());
			bundle.putString("areaId", softwareItem.getAreaId());

			// Static global, so this value stays in effect for later diagnosis sessions.
			DiagnoseConstants.DIAG_INPUT_TYPE = "14";
			if (hdResetItem != null) {
				// Written only for heavy-duty resets; otherwise the field keeps whatever value it
				// already had.
				DiagnoseConstants.DATA_TYPE_HD_FUNID = hdResetItem.getFunId();
			}
			bundle.putString("model", "14");

			if (isModelOne) {
				// Model one stores the bundle in DiagBundleManager, commits it and marks it
				// changed.
				DiagBundleManager.getInstance().setBundle(bundle);
				DiagBundleManager.getInstance().commit();
				DiagBundleManager.getInstance().setChanged(true);
			} else if (isModelTwo) {
				// Uses the serialNo field written by loadData; when no library info is found,
				// ActiveLibrary.libPath keeps its previous value.
				LibraryInfo bundleData = BrandResolver.getInstance(mContext).getLibraryInfo(serialNo, softwareItem.getSoftPackageId());
				if (bundleData != null) {
					ActiveLibrary.libPath = PathUtils.resolvePath(bundleData.getLib_path());
				}
				DiagnoseLauncher.getInstance().launch(bundle);
			} else {
				AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", bundle));
				return;
			}
			getActivity().finish();
		} else {
			ToastUtils.showMessage(getActivity(), softwareItem.getCarName() + mContext.getString(R.string.software_not_download));
		}
	}

	/**
	 * 工厂管理 disable 进入 诊断 demo版 and eobd2
	 */
	public final void openRestrictedDiagnose(AdapterView<?> parent, int position) {
		// Only packages with id "demo" or "eobd2", compared ignoring case, may be opened; others
		// show the factory-restriction warning. Unlike openDiagnose, the bundle has no serialNum
		// and the host activity is not finished.
		SoftItem softwareItem = (SoftItem) parent.getItemAtPosition(position);
		if (softwareItem.isDownloaded()) {
			if (softwareItem.getSoftPackageId().equalsIgnoreCase("demo") || softwareItem.getSoftPackageId().equalsIgnoreCase("eobd2")) {
				Bundle bundle = new Bundle();
				bundle.putString("versionlist", softwareItem.getVersionList());
				bundle.putString("carname", softwareItem.getCarName());
				bundle.putString("carname_zh", softwareItem.getCarNameZh(mContext));
				bundle.putString("softpackageid", softwareItem.getSoftPackageId());
				bundle.putString("areaId", softwareItem.getAreaId());
				AppUtils.startActivity(getActivity(), DiagnoseActivity.class, new Intent().putExtra("select_version", bundle));
			} else {
				ToastUtils.showWarning(getActivity(), getResources().getString(R.string.factory_restrict));
			}
		} else {
			// 没有下载
			ToastUtils.showMessage(getActivity(), softwareItem.getCarName() + mContext.getString(R.string.software_not_download));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
		// Always returns true, so the long press is consumed. A merged child only shows a notice
		// naming its parent; a parent with children asks before deleting the children's records
		// and then itself; any other item asks before deleting its files and record.
		final SoftItem item = (SoftItem) parent.getItemAtPosition(position);
		String action = item.getSoftPackageId();
		// The German DIGITALER_SERVICE entry exists only in the list, so its long press does
		// nothing.
		if (AppUtils.isMatcoRemoveCert(this.mContext) && LanguageUtil.getLanguage().equalsIgnoreCase(LanguageConstants.GERMAN)) {
			if ("DIGITALER_SERVICE".equals(action)) {
				return true;
			}
		}

		// A merged child cannot be deleted on its own; the tip names the parent, in Chinese when
		// the language is "zh".
		if (AppUtils.isMergedChild(action, item.getMergeId())) {
			String oldAction = AppUtils.getMergedParentId(item.getSerialNo(), item.getMergeId(), item.getAreaId());
			SoftItem oldItem = database.getSoftItem(item.getSerialNo(), oldAction);
			String oldItemCarName = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? oldItem.getCarNameZh(mContext)
					: oldItem.getCarName();
			String strTips = String.format(getString(R.string.delete_merge_child_tip), oldItemCarName);
			new MessageDialog(mContext).showText(mContext.getResources().getString(R.string.dialog_title_default), strTips);
		} else {
			/********************** 删除proCode列表相关联的项 ************************/
			final List<String> childKeys = AppUtils.getMergedChildIds(item.getMergeId(), action);
			// A null or empty child list means the item stands alone, so only its own files and
			// record are deleted.
			if (childKeys == null || childKeys.isEmpty()) {
				final String carName = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? item.getCarNameZh(mContext).trim()
						: ViewResHelper.getCarName(mContext, action, item.getCarName());
				String strTips = String.format(getString(R.string.dialog_content_delthissoftfile), carName);
				ConfirmDialog dailog = new ConfirmDialog() {

					@Override
					public void onCancel() {
						// NO
					}

					@Override
					public void onConfirm() {
						// The progress dialog is shown on the main thread before the work moves to
						// the io thread.
						DialogUtils.showProgress(mContext,getResources().getString(R.string.delete_now));
						// YES
						Observable.create(new ObservableOnSubscribe<String>() {
							@Override
							public void subscribe(ObservableEmitter<String> emitter) throws Exception {
								// The item's paths are joined with commas for deleteLocalFiles,
								// then the database record is removed and a single empty string is
								// emitted to trigger the reload.
								FileUtil.deleteLocalFiles(TextUtils.join(",", item.getSoftPath()));
								database.deleteSoft(item.getSerialNo(), item.getSoftPackageId());
								emitter.onNext("");
							}
						}).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
							@Override
							public void onSubscribe(Disposable d) {
							}

							@Override
							public void onNext(String message) {
								// Rebuilds the list the same way loadData does, still off the main
								// thread, before the UI is updated.
								if (hdResetItem == null) {
									String serialNo = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
									softwareList = database.getZenlaNo(BrandResolver.defaultSoftType, serialNo,
											!AppUtils.isDoipAccess(mContext));

									// 过滤胎压复位和tpmsRelearn
									filterSoftwareList(softwareList);

									// 添加Digital Service菜单项
									addDigitalServiceItem();
								} else {
									String serialNo = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
									softwareList = database.getZenlaNoByFunId(serialNo,
											hdResetItem.getFunId(),
											!AppUtils.isDoipAccess(mContext));
								}

								// The adapter and pager are touched only on the main thread.
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtils.dismissProgress(mContext);
										gridAdapter.updateItems(softwareList, GDApplication.typeface);
										pagerAdapter.notifyDataSetChanged();
										viewPager.setAdapter(pagerAdapter);
									}
								});
							}

							@Override
							public void onError(Throwable e) {
								e.printStackTrace();
								// The failure toast goes through the handler, then RELOAD rebuilds
								// the grid from whatever the database now holds.
								handler.post(new Runnable() {
									@Override
									public void run() {
										DialogUtils.dismissProgress(mContext);
										ToastUtils.showLongToast(mContext, R.string.delete_fail);
									}
								});
								handler.sendEmptyMessage(RELOAD);
							}

							@Override
							public void onComplete() {
							}
						});
					}
				};
				dailog.showDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), strTips, true);

			} else {

				// Joins the child names with "、" and ends with "。"; for children A and B the text
				// is "A、B。".
				StringBuffer childProduct = new StringBuffer();
				for (int i = 0; i < childKeys.size(); i++) {
					SoftItem softItem = database.getSoftItem(item.getSerialNo(), childKeys.get(i));
					String carName = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? softItem.getCarNameZh(mContext)
							: softItem.getCarName();
					childProduct.append(carName + ((i == childKeys.size() - 1) ? "。" : "、"));
				}
				String parentItemName = LanguageUtil.getLanguage().equalsIgnoreCase("zh") ? item.getCarNameZh(mContext) : item.getCarName();
				// The full tip is the first message, which names the parent and lists its
				// children, followed by the second message, which names the parent twice.
				String Msg1 = String.format(getString(R.string.delete_merge_parent_tip1), parentItemName)
						+ childProduct.toString();
				String Msg2 = String.format(getString(R.string.delete_merge_parent_tip2), parentItemName,
						parentItemName);
				String strTips = Msg1 + Msg2;

				ConfirmDialog dailog = new ConfirmDialog() {

					@Override
					public void onCancel() {
						// NO
					}

					@Override
					public void onConfirm() {
						DialogUtils.showProgress(mContext,getResources().getString(R.string.delete_now));
						Observable.create(new ObservableOnSubscribe<String>() {

							@Override
							public void subscribe(ObservableEmitter<String> emitter) throws Exception {
								// Child records are removed first, then the parent's files and
								// record; only the parent's files are deleted from disk.
								for (String key : childKeys) {
									database.deleteSoft(item.getSerialNo(), key);
								}

								FileUtil.deleteLocalFiles(TextUtils.join(",", item.getSoftPath()));
								database.deleteSoft(item.getSerialNo(), item.getSoftPackageId());
								emitter.onNext("");
							}

						}).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
							@Override
							public void onSubscribe(Disposable d) {
							}

							@Override
							public void onNext(String message) {
								// Same reload as the single-item case, run on the io thread.
								if (hdResetItem == null) {
									String serialNo = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
									softwareList = database.getZenlaNo(BrandResolver.defaultSoftType, serialNo,
											!AppUtils.isDoipAccess(mContext));
									
									// 过滤胎压复位和tpmsRelearn
									filterSoftwareList(softwareList);
									
									// 添加Digital Service菜单项
									addDigitalServiceItem();
								} else {
									String serialNo = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
									softwareList = database.getZenlaNoByFunId(serialNo,
											hdResetItem.getFunId(),
											!AppUtils.isDoipAccess(mContext));
								}

								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtils.dismissProgress(mContext);
										gridAdapter.updateItems(softwareList, GDApplication.typeface);
										pagerAdapter.notifyDataSetChanged();
										viewPager.setAdapter(pagerAdapter);
									}
								});
							}

							@Override
							public void onError(Throwable e) {
								e.printStackTrace();
								// Dismisses the dialog and toasts through the handler, then sends
								// RELOAD to rebuild the grid.
								handler.post(new Runnable() {
									@Override
									public void run() {
										DialogUtils.dismissProgress(mContext);
										ToastUtils.showLongToast(mContext, R.string.delete_fail);
									}
								});
								handler.sendEmptyMessage(RELOAD);
							}

							@Override
							public void onComplete() {
							}
						});
					}
				};
				dailog.showDialog(mContext, mContext.getResources().getString(R.string.dialog_title_default), strTips, true);
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The connector is paused before the early return below, so it pauses in every case.
		if (GDApplication.isConnectorEnabled() && matcoHelper != null) {
			matcoHelper.pause();
		}
		// When this product check is true and the activity has no parent, page statistics and the
		// multitasking flag are left untouched.
		if (AppUtils.isMatcoProduct(getActivity()) && (getActivity().getParent() == null)) {
			return;
		}
		PageStatistics.onPageEnd(getActivity(), "CarIconFragmentForReset");
		setEnableMultitasking(false);
	}

	@Override
	public void onResume() {
		// Each return to the fragment resumes and refreshes the connector, then reloads the list
		// and recomputes the columns.
		super.onResume();
		if (GDApplication.isConnectorEnabled() && matcoHelper != null) {
			matcoHelper.resume();
			matcoHelper.refresh();
		}
		setEnableMultitasking(true);
		resetTitleRightMenu(new int[] { R.drawable.select_right_top_btn_home });
		// loadData runs before updateColumns; the column change applies to the existing adapter
		// while the loader thread is still working.
		loadData();
		updateColumns();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// 拦截触摸事件，不向下层传递
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	public final void initPages() {
		// The "resetVehicle" JSON is parsed into hdResetItem with Gson; when it parses to null the
		// default reset title is shown.
		if ((getBundle() != null) && (getBundle().getString("resetVehicle") != null)) {
			Logger.debug("dev", "CarIconFragmentForReset here.");
			hdResetItem = new Gson().fromJson(getBundle().getString("resetVehicle"), HomeMenuItem.class);
			Logger.debug("dev", "CarIconFragmentForReset here.hdResetItem=" + hdResetItem);
			resetTitleLeftMenu(hdResetItem != null ? hdResetItem.getTitle()
					: getString(com.launch.core.R.string.diagnose_reset_title));
		} else {
			// Without a reset item the title is either the service-reset or the default reset
			// string, as AppUtils decides.
			setTitle(AppUtils.useServiceResetTitle(mContext) ? R.string.home_item_name_servicereset
					: com.launch.core.R.string.diagnose_reset_title);
		}
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		pageViews = new ArrayList<View>();
		// The grid is inflated with no parent because ViewPagerAdapter attaches it as a page.
		gridView = (GridView) mInflater.inflate(R.layout.item_grid_diagnose_viewpage, null);

		if (GDApplication.isAndroidJian()) {
			// On isAndroidJian the grid gets 10 dp padding, 5 dp horizontal spacing and 4 dp
			// vertical spacing.
			int marginLandPortrait = DisplayUtils.dp2px(10f), marginSignleRow = DisplayUtils.dp2px(5f), marginSignleColumn = DisplayUtils
					.dp2px(4f);
			gridView.setPadding(marginLandPortrait, marginLandPortrait, marginLandPortrait, marginLandPortrait);
			gridView.setVerticalSpacing(marginSignleColumn);
			gridView.setHorizontalSpacing(marginSignleRow);
		}
		pageViews.add(gridView);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		// Needs viewPager from onCreateFragmentView, so this must run after the view exists.
		viewPager.setAdapter(pagerAdapter);
		int layoutId = (AppUtils.isMatcoProduct(getActivity()) || AppUtils.isMatcoStyle(getActivity()))
				? R.layout.diagnose_caricon_item_matco: R.layout.diagnose_caricon_item_glide;
		gridAdapter = new CarIconAdapter(mContext, this, layoutId, 2);

		// Reads back the same grid from page 0 to attach the adapter and both click listeners.
		gridView = (GridView) pageViews.get(0);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		database = BrandResolver.getInstance(mContext);
	}

	/**
	 * 更新列数
	 */
	public final void updateColumns() {
		// Portrait outside three-screen mode takes its count from a dimension resource; landscape
		// or three-screen mode picks 5 or 6, or a saved preference. Any other orientation returns
		// without changes.
		int screenOrientation = getResources().getConfiguration().orientation;
		if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT) && !DeviceUtils2.isOsVersionNInNougatThreeScreen()) {
			// The dimension value is read as a float and truncated; small screens override it with
			// 3.
			int col = (int) mContext.getResources().getDimension(R.dimen.caricon_count);

			if (DeviceUtils2.isSmallScreen()) {
				col = 3;
			}
				
			gridView.setNumColumns(col);
			// Narrow icon layout on a non-large screen shows 4 grid columns with a 3-wide item
			// layout.
			gridAdapter.updateLayout((GDApplication.isNarrowIconLayout() && col == 4  && !DeviceUtils2.isLargeScreen()) ?
					col-1:col, null);

			// Three-column devices and layouts override both values with 3 after the steps above.
			if (AppUtils.isThreeColumnDevice(mContext) || GDApplication.isThreeColumnLayout()) {
				gridView.setNumColumns(3);
				gridAdapter.updateLayout(3, null);
			}
		} else if ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE) || DeviceUtils2.isOsVersionNInNougatThreeScreen()) {
			int col;
			if (GDApplication.isMatco()) {
				PreferenceHelper sharedPreferences = PreferenceHelper.getInstance(mContext);
				// "matco_icon_size" defaults to 6 when it has never been saved; isAndroidJian
				// forces 3.
				col = sharedPreferences.getInt("matco_icon_size", 6);
				if (GDApplication.isAndroidJian()) {
					col = 3;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// In multi-window mode on N or later the count is sent to the handler with a
					// 500 ms delay, and a call within 500 ms of the last recorded one is dropped.
					// Either way this returns before the notify steps below.
					if (null != getActivity().getParent() && AppUtils.isInMultiWindow(this.mContext)) {
						if (!isRapidClick()) {
							Message msg = new Message();
							msg.what = UPDATE_COLUMNS;
							msg.arg1 = col;
							handler.sendMessageDelayed(msg, 500);
						}
						return;
					} else {
						gridView.setNumColumns(col);
						gridAdapter.updateLayout(col, null);
					}
				} else {
					gridView.setNumColumns(col);
					gridAdapter.updateLayout(col, null);
				}
				// This branch returns without notifying the adapters or setting the pager adapter
				// again.
				return;
			} else {
				// Chooses 5 for five-column devices, or when the device is none of six-column,
				// wide-grid or large-grid and the language is "zh" or a five-column product or
				// layout applies; otherwise 6.
				if (GDApplication.isIconSizeConfigurable()) {
					PreferenceHelper sharedPreferences = PreferenceHelper.getInstance(mContext);
					col = sharedPreferences.getInt("matco_icon_size", 6);
				} else if (AppUtils.isFiveColumnDevice(mContext) || (!AppUtils.isSixColumnDevice(mContext)
						&& !AppUtils.isWideGridDevice(mContext) && !AppUtils.isLargeGridDevice(mContext)
						&& (LanguageUtil.getLanguage().equalsIgnoreCase("zh") || AppUtils.isFiveColumnProduct(mContext)
								|| GDApplication.isFiveColumnLayout()))) {
					col = 5;
				} else {
					col = 6;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// Here deferral also requires three-screen mode, and it uses the parent
					// activity's multi-window state.
					if (null != getActivity().getParent() && getActivity().getParent().isInMultiWindowMode() && DeviceUtils2.isOsVersionNInNougatThreeScreen()) {
						if (!isRapidClick()) {
							Message msg = new Message();
							msg.what = UPDATE_COLUMNS;
							msg.arg1 = col;
							handler.sendMessageDelayed(msg, 500);
						}
						return;
					} else {
						gridView.setNumColumns(col);

						// Compact mode makes a 5-column grid use a 4-wide layout; a narrow layout
						// on a non-large screen makes 6 columns use 5.
						if(GDApplication.isCompactIconMode() && col == 5) {
							col = col -1;
						}
						
						gridAdapter.updateLayout((GDApplication.isNarrowIconLayout() && col == 6 && !DeviceUtils2.isLargeScreen()) ?
								col-1:col, null);
					}
				} else {
					gridView.setNumColumns(col);

					if(GDApplication.isCompactIconMode() && col == 5) {
						col = col -1;
					}
					
					gridAdapter.updateLayout((GDApplication.isNarrowIconLayout() && col == 6 && !DeviceUtils2.isLargeScreen()) ?
							col-1:col, null);
				}
			}
		} else {
			return;
		}
		// Only the portrait path and the non-edition landscape path reach this point.
		gridAdapter.notifyDataSetChanged();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
	}

	public final void loadData() {
		// Returns quietly while the fragment is detached, since lifecycle and event callbacks can
		// call it then.
		if (getActivity() == null || mContext == null) {
			return;
		}

		// That edition loads only when the host activity's default mode is 1.
		if (GDApplication.isMatco() && (((BaseActivity) getActivity()).getDefaultMode() != 1)) {
			return;
		}
		// Inside DiagnoseActivity, loading is skipped while either ActivityGuard id is active.
		if (((getActivity() instanceof DiagnoseActivity)
				&& (ActivityGuard.isActive(10000)
						|| ActivityGuard.isActive(600017)))) {
			return;
		}
		DialogUtils.showLoading(mContext, R.string.caricon_loading);
		// "need_refresh" defaults to true, so the first load only requests an update and clears
		// the flag. The ACTION_RELOAD_CAR_LIST event then calls loadData again, which takes the
		// database path.
		if (PreferenceHelper.getInstance(mContext).getBoolean("need_refresh", true)) {
			boolean isDoipAccess = AppUtils.isDoipAccess(getActivity());
			if (isDoipAccess) {
				// The DoIP check decides whether to refresh serial numbers or software.
				ZenlaNoManager.getInstance(mContext).requestSerialUpdate();
			} else {
				ZenlaNoManager.getInstance(mContext).requestSoftUpdate();
			}
			PreferenceHelper.getInstance(mContext).putBoolean("need_refresh", false);
		} else {
			// The chosen serial is also copied into the "serialNo" preference, and the heavy-duty
			// area flag is reset.
			serialNo = PreferenceHelper.getInstance(getActivity()).getString(hdResetItem == null ? "carSerialNo" : "heavydutySerialNo");
			PreferenceHelper.getInstance(mContext).putBoolean("is_select_heavyduty_area", false);
			Logger.info("XEE", "reset put(Constants.serialNo:" + serialNo);
			PreferenceHelper.getInstance(getActivity()).putString("serialNo", serialNo);
			new Thread(new Runnable() {

				@Override
				public void run() {
					 // The font is created on the worker thread and stored in a global typeface
					 // that later adapter updates pass along.
					 if(NetworkUtils.useHeavyFont()){
						GDApplication.typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/SOURCEHANSERIFSC-HEAVY.OTF");
					 }
					
					// Locking on the fragment keeps overlapping loads, such as onResume,
					// setUserVisibleHint and reload events, from interleaving the build, filter
					// and post of softwareList.
					synchronized (CarIconFragmentForHDReset.this) {
						if (hdResetItem == null) {
							String mSerialNo = PreferenceHelper.getInstance(mContext).getString("carSerialNo");
							softwareList = database.getZenlaNo(BrandResolver.defaultSoftType, mSerialNo,
									!AppUtils.isDoipAccess(mContext));
							// 过滤胎压复位和tpmsRelearn
							filterSoftwareList(softwareList);
							// 添加Digital Service菜单项
							addDigitalServiceItem();
						} else {
							String mSerialNo = PreferenceHelper.getInstance(mContext).getString("heavydutySerialNo");
							softwareList = database.getZenlaNoByFunId(mSerialNo, hdResetItem.getFunId(),
									!AppUtils.isDoipAccess(mContext));
						}
						// The list goes to the handler as UPDATE_UI, where it is applied on the
						// handler's thread.
						handler.obtainMessage(UPDATE_UI, softwareList).sendToTarget();
					}
				}
			}).start();

		}
	}

	public final void addDigitalServiceItem() {
		// Adds the synthetic entry only in German when one of the three digital-service checks
		// holds; it needs softwareList to be non-null and modifiable.
		if ((AppUtils.isDigitalServiceProduct(mContext) || AppUtils.isDigitalServiceDevice(mContext) || GDApplication.isDigitalServiceEnabled())
				&& LanguageUtil.getLanguage().equalsIgnoreCase(LanguageConstants.GERMAN)) {
			SoftItem  softItem = new SoftItem ();
			softItem.setSoftPackageId("DIGITALER_SERVICE");
			softItem.setCarName("Digitaler Service");
			softItem.setCarNameZh("Digitaler Service");
			softItem.setCarNameEn("Digitaler Service");
			// Marked downloaded so a tap reaches onItemClick, where this id opens the web page
			// first.
			softItem.setDownloaded(true);
			// Inserted at index 0, so it is always the first grid icon.
			softwareList.add(0, softItem);
		}
	}

	/**
	 * 过滤 TPMSRELEARN、RESETPROG、MULODO 和 TPMS
	 * @param list
	 */
	public final void filterSoftwareList(List<SoftItem> list){
		// Removes entries in place, walking backwards so removals do not shift unvisited indices.
		// Example: [TPMS, A, TPMS] removes index 2, keeps 1 and removes 0, leaving [A]. The first
		// two branches exclude each other, and TPMS is removed in every case.
		if (GDApplication.isStandardResetEdition() || AppUtils.isMatcoProduct(mContext) || GDApplication.isLiteResetEdition() || GDApplication.isBasicEdition()) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if ("TPMSRELEARN".equals(list.get(i).getSoftPackageId()) || "RESETPROG".equals(list.get(i).getSoftPackageId())) {
					list.remove(i);
				}
			}
		}else if(GDApplication.isMulodoHidden()){
			for (int i = list.size() - 1; i >= 0; i--) {
				String cmdId=list.get(i).getSoftPackageId();
				if("MULODO".equals(cmdId)){//过滤掉车系
					list.remove(i);
				}
			}
		}
		for (int i = list.size() - 1; i >= 0; i--) {
			if ("TPMS".equals(list.get(i).getSoftPackageId())) {
				list.remove(i);
			}
		}
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible triggers a load as well, which can overlap the load from onResume; the
		// lock in loadData keeps them apart.
		if (isVisibleToUser)
			loadData();
	}

	/**
	 * 语音接口 跳转到传统诊断界面
	 *
	 * @param softName 软件名称
	 * @return 0 进行语音切换页面 1 正在诊断中不进行语音切换页面 2 不存在该诊断软件 -1 其它情况则不需要语音参与
	 */
	@Override
	public SpeechResult speechGotoTraditionDiagnose(String softName) {
		// While a diagnosis runs the result is 1. Otherwise the first downloaded item whose
		// Chinese name matches exactly, or whose name matches ignoring case, opens with 0 inside
		// DiagnoseActivity and gives -1 elsewhere. No match gives 2 with a message naming the
		// software twice.
		SpeechResult result = new SpeechResult();
		if (MainActivity.isInDiagnose()) {
			SynthesisModel.getInstance().speakResource(R.string.exit_current_diagnose_frist);
			result.setResult(1);
			return result;
		}

		if (gridAdapter != null && gridAdapter.getItems() != null) {
			for (int i = 0; i < gridAdapter.getItems().size(); i++) {
				SoftItem item = gridAdapter.getItems().get(i);
				if (item != null && item.isDownloaded() && (item.getCarNameZh(mContext).equals(softName)
						|| item.getCarName().equalsIgnoreCase(softName))) {
					if (getActivity() instanceof DiagnoseActivity) {
						AppUtils.openDiagnoseSoft(getActivity(), item.getSoftPackageId());
						result.setResult(0);
					} else {
						result.setResult(-1);
					}
					return result;
				}
			}
		}

		result.setContent(getString(R.string.speech_not_find_diag_soft, softName, softName));
		result.setResult(2);
		return result;
	}

	@Override
	public void onEvent(Object sender, int what, Object... args) {
		// Only the reload action is handled; it closes the dialog opened before the refresh
		// request and loads again, which now reads the database because "need_refresh" was
		// cleared.
		switch (what) {
		case ZenlaNoManager.ACTION_RELOAD_CAR_LIST:
			DialogUtils.dismissProgress(mContext);
			loadData();
			break;
		}
	}

}
