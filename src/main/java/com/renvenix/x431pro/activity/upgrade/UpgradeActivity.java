/*
 * Hosts the upgrade center inside a parent MainActivity. A static block loads the native LICENSE
 * library; if that fails, onCreate shows a toast, broadcasts goto_homepage_pad3 and has the
 * parent's LocalActivityManager destroy this activity. Otherwise it clears the saved upgrade
 * serial number once per process, registers a receiver that forwards package added, replaced and
 * removed events to DownloadFragment, opens a fragment chosen by the stored
 * upgrade_center_version, and requests a location that getLocationResult later returns. Back
 * presses and a "position" extra in new intents are routed to UpgradeFragmentForPro.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.common.prefs.PreferenceHelper;
import app.log.Logger;
import app.core.location.LocationHelper;
import lib.core.location.LocationOptions;
import app.diag.location.model.LocationInfo;
import app.core.pro.util.GpsUtils;

public class UpgradeActivity extends BaseActivity {
	/**
	 * Set by the static initializer when System.loadLibrary throws UnsatisfiedLinkError; onCreate
	 * reads it to bail out before any layout, receiver or fragment is set up.
	 */
	public static boolean libraryLoadFailed = false;
	/**
	 * Being static, it lets only the first onCreate in the process remove the saved serial number,
	 * until setSerialNoCleared(false) makes the next onCreate remove it again.
	 */
	public static boolean serialNoCleared = false;

	static {
		try {
			System.loadLibrary("LICENSE");
		} catch (UnsatisfiedLinkError ule) {
			ule.printStackTrace();
			libraryLoadFailed = true;
		}
	}

	public static void setSerialNoCleared(boolean serialNoCleared) {
		UpgradeActivity.serialNoCleared = serialNoCleared;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (libraryLoadFailed) {
			Toast.makeText(GDApplication.getAppContext(), com.renvenix.x431.diag.R.string.can_not_load_so,
					Toast.LENGTH_LONG).show();
			// After the broadcast, the parent destroys this activity by its simple class name; the
			// cast requires that the parent is a MainActivity.
			sendBroadcast(new Intent("goto_homepage_pad3"));
			((MainActivity) getParent()).getLocalActivityManager()
					.destroyActivity(UpgradeActivity.class.getSimpleName(), true);
			return;
		}
		setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
		if (!serialNoCleared) {
			PreferenceHelper.getInstance(getApplicationContext()).remove("savedUpgradeSerialNo");// 清空设备信息
			serialNoCleared = true;
		}
		registerPackageReceiver();

		if (savedInstanceState == null) {
			// With version "V2.0" (case ignored), a "position" or "subscribeToken" extra is handed
			// to UpgradeFragmentForPro through addFragment, and without either the fragment is
			// started without extras; any other version opens UpgradeFragment.
			if (PreferenceHelper.getInstance(getApplicationContext()).getString("upgrade_center_version").equalsIgnoreCase("V2.0")) {
				Bundle extras = getIntent().getExtras();
				if ((extras != null && extras.containsKey("position"))
						|| (extras != null && extras.containsKey("subscribeToken"))) {
					addFragment(UpgradeFragmentForPro.class.getName(), extras);
				} else {
					startFragment(UpgradeFragmentForPro.class.getName());
				}
			} else {
				startFragment(UpgradeFragment.class.getName());
			}
		}

		// The system-settings prompt is enabled only on API 28 and later and only while location
		// is off; the dialog cannot be dismissed by cancelling.
		boolean enableSystemSettings = Build.VERSION.SDK_INT >= 28 && !GpsUtils.isLocationEnabled(this);
		LocationOptions cLocationOptions = new LocationOptions().setEnableSystemSettings(enableSystemSettings)
				.setTitle(getString(com.renvenix.location.R.string.gps_title))
				.setMessage(getString(com.renvenix.x431.diag.R.string.turn_on_gps))
				.setCancelable(false);

		LocationHelper.getInstance().requestLocation(this, cLocationOptions,
				new LocationHelper.LocationCallback() {
					@Override
					public void onSuccess(LocationInfo result) {
						// A null result and any failure are ignored, so locationResult stays null
						// until the first successful fix.
						if (result != null) {
							locationResult = result;
						}
					}

					@Override
					public void onFailure() {
					}
				});
	}

	@Override
	public void onResume() {
		// Runs before super.onResume: when the current intent has a "position" extra, the
		// UpgradeFragmentForPro already attached switches to that tab; if it is not attached,
		// nothing happens.
		if (PreferenceHelper.getInstance(getApplicationContext()).getString("upgrade_center_version").equalsIgnoreCase("V2.0")) {
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("position")) {
				Logger.debug(logTag, "position: " + extras.getInt("position"));
				UpgradeFragmentForPro f = (UpgradeFragmentForPro) getFragmentManager()
						.findFragmentByTag(UpgradeFragmentForPro.class.getName());
				if (f != null) {
					f.openTab(extras.getInt("position"));
				}
			}
		}
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes the following onResume read its extras instead of those
		// from the first launch.
		setIntent(intent);
	}

	public final String logTag = UpgradeActivity.class.getSimpleName();

	public LocationInfo locationResult;

	public LocationInfo getLocationResult() {
		return locationResult;
	}

	public final void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_REPLACED");
		filter.addDataScheme("package");
		// The package data scheme is needed because these broadcasts carry a package URI as their
		// data; without it the filter would not match them.
		registerReceiver(packageReceiver, filter);
	}

	public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("DevLog", "mUeventBroadcastReceiver=" + intent.getAction());
			// Each branch passes the bare package name to the DownloadFragment found by its
			// class-name tag, with true for added or replaced and false for removed; when that
			// fragment is not attached, the event is dropped.
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String pkg = intent.getDataString();
				// Strips the "package:" prefix, so "package:com.example.app" becomes
				// "com.example.app". The replaced and removed cases strip it the same way.
				pkg = pkg.substring(pkg.indexOf("package:") + "package:".length());
				Logger.debug(logTag, "ACTION_PACKAGE_ADDED: " + pkg);
				DownloadFragment fragment = (DownloadFragment) getFragmentManager()
						.findFragmentByTag(DownloadFragment.class.getName());
				if (fragment == null) {
					return;
				}
				Logger.debug(logTag, "ACTION_PACKAGE_ADDED: fragment is OK!");
				fragment.onPackageChanged(pkg, true);

			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
				String pkg = intent.getDataString();
				pkg = pkg.substring(pkg.indexOf("package:") + "package:".length());
				Logger.debug(logTag, "ACTION_PACKAGE_REPLACED: " + pkg);
				DownloadFragment fragment = (DownloadFragment) getFragmentManager()
						.findFragmentByTag(DownloadFragment.class.getName());
				if (fragment == null) {
					return;
				}
				fragment.onPackageChanged(pkg, true);

			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String pkg = intent.getDataString();
				pkg = pkg.substring(pkg.indexOf("package:") + "package:".length());
				Logger.debug(logTag, "ACTION_PACKAGE_REMOVED: " + pkg);
				DownloadFragment fragment = (DownloadFragment) getFragmentManager()
						.findFragmentByTag(DownloadFragment.class.getName());
				if (fragment == null) {
					return;
				}
				fragment.onPackageChanged(pkg, false);
			}
		}
	};

	public final void unregisterPackageReceiver() {
		unregisterReceiver(packageReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is only registered when the library loaded
		if (!libraryLoadFailed) {
			unregisterPackageReceiver();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// This branch applies only when the back stack is empty, GDApplication.isHttM() is
			// true and a parent exists; the parent then switches activity and the key is consumed.
			if (getFragmentManager().getBackStackEntryCount() == 0 && GDApplication.isHttM() && getParent() != null) {
				((MainActivity) getParent()).switchActivity(GDApplication.getHttmPersonalClassName());
				return true;// 返回个人中心
			}
			// Otherwise UpgradeFragmentForPro gets the key first, and the base class handles it
			// only when that fragment is absent or returns false.
			UpgradeFragmentForPro fragment = (UpgradeFragmentForPro) getFragmentManager()
					.findFragmentByTag(UpgradeFragmentForPro.class.getName());
			if (fragment != null) {
				if (fragment.onKeyDown(keyCode, event)) {
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Intentionally does not call super
	}
}
