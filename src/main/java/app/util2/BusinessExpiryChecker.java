/*
 * Keeps a serial number's cached business expiry time in preferences and decides when to warn the
 * user that it is running out. saveBusinessExpiry stores the expiry, the dialog text and the time
 * of the query, all keyed by serial number. getBusinessExpiryTime returns the stored expiry only
 * while that query is under ten days old, and isExpiring and showExpiryTip both build on it.
 * showExpiryTip also reads and writes a last-shown time per serial and dialog text, so for a given
 * pair the dialog appears at most once in fourteen days. scheduleExpiryCheck registers an hourly
 * background work request that replaces any earlier one with the same unique name.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.ui.dialog.ConfirmDialog;
import app.core.common.prefs.PreferenceHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.work.BusinessTimeWork;

import java.util.concurrent.TimeUnit;

/**
 * 商业时间到期检查与提示
 */
public class BusinessExpiryChecker {
	/**
	 * 获取提示的时间戳
	 * 
	 * @param currentSn
	 * @param businessTxt
	 * @return
	 */
	public static long getTipTime(String currentSn, String businessTxt) {
		// The key joins serial number and dialog text, so a changed text starts with no recorded
		// tip time.
		String tipTimeStr = PreferenceHelper.getInstance(
				GDApplication.getAppContext()).getString(
				"expiration_dialog_tip_time" + currentSn + businessTxt, "");
		// 0 stands for never shown; a blank or unparsable stored value also ends here, so callers
		// computing now minus this value see a huge gap and treat the tip as due.
		long tipTime = 0;
		try {
			if (!TextUtils.isEmpty(tipTimeStr)) {
				tipTime = Long.parseLong(tipTimeStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tipTime;
	}

	/**
	 * 获取10天之内查询保存的商业时间
	 * 
	 * @param currentSn
	 * @return 返回商业时间，没有则返回null
	 */
	public static String getBusinessExpiryTime(String currentSn) {
		// The query time is the moment saveBusinessExpiry stored the expiry; without it no cached
		// expiry is returned.
		String queryTimeStr = PreferenceHelper.getInstance(
				GDApplication.getAppContext()).getString(
				"query_result_time" + currentSn, "");
		if (TextUtils.isEmpty(queryTimeStr)) {
			return null;
		}
		try {
			// 86400000 ms is one day, so the cached expiry counts only if saved less than 10 days
			// ago; e.g. a query saved 11 days ago returns null, and a non-numeric query time goes
			// to the catch and also returns null.
			if (System.currentTimeMillis() - Long.parseLong(queryTimeStr) < 86400000L * 10) {
				// 10天之内保存的商业时间
				String savedTime = PreferenceHelper.getInstance(
						GDApplication.getAppContext()).getString(
						"business_expiration_time" + currentSn, "");
				return savedTime;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the serial number stored under serialNo as the device being checked.
	 */
	public static boolean isSerialExpiring() {
		String currentSn = PreferenceHelper.getInstance(
				GDApplication.getAppContext()).getString("serialNo");
		return isExpiring(currentSn);
	}

	/**
	 * 商业时间是否在10天之内到期（或已到期）
	 */
	public static boolean isExpiring(String currentSn) {
		// Null means no fresh cached value, which counts as not expiring.
		String expirationTimeStr = getBusinessExpiryTime(currentSn);
		if (TextUtils.isEmpty(expirationTimeStr)) {
			return false;
		}
		try {
			// 864000000 ms is ten days; an expiry already past gives a negative difference and
			// also returns true. E.g. expiry 3 days ahead: 259200000 < 864000000, so true.
			return Long.parseLong(expirationTimeStr)
					- System.currentTimeMillis() < 864000000L;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 是否满足任一豁免条件
	 * 
	 * @return
	 */
	public static boolean hasSpecialAccess() {
		// Stops at the first check that holds, so later checks are skipped.
		return AppUtils.isExemptProduct(GDApplication.getAppContext())
				|| AppUtils.isExemptEdition(GDApplication.getAppContext())
				|| GDApplication.isEuropro5()
				|| AppUtils.isExemptDevice(GDApplication.getAppContext());
	}

	/**
	 * 保存查询到的商业时间
	 * 
	 * @param currentSn
	 * @param businessExpirationTime
	 */
	public static void saveBusinessExpiry(String currentSn,
			long businessExpirationTime, String dialogBusinessTxt) {
		PreferenceHelper preferenceHelper = PreferenceHelper
				.getInstance(GDApplication.getAppContext());
		preferenceHelper.putString("business_expiration_time" + currentSn,
				String.valueOf(businessExpirationTime));
		preferenceHelper.putString("expiration_dialog_business" + currentSn,
				dialogBusinessTxt);
		// Written with the current clock; getBusinessExpiryTime compares against it to decide
		// whether the saved expiry is still within ten days.
		PreferenceHelper
				.getInstance(GDApplication.getAppContext())
				.putString(
						"query_result_time" + currentSn,
						String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 保存提示的时间戳
	 * 
	 * @param currentSn
	 * @param businessTxt
	 */
	public static void saveTipTime(String currentSn, String businessTxt) {
		// Builds the same key that getTipTime reads, so the two must keep constructing it
		// identically.
		PreferenceHelper
				.getInstance(GDApplication.getAppContext())
				.putString(
						"expiration_dialog_tip_time" + currentSn + businessTxt,
						String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 到期提示
	 * 
	 * @param activity
	 */
	@SuppressLint("StringFormatInvalid")
	public static void showExpiryTip(final Activity activity) {
		PreferenceHelper osp = PreferenceHelper.getInstance(activity);
		final String currentSn = osp.getString("serialNo");
		// The text saved by saveBusinessExpiry for this serial; it is both the dialog argument and
		// part of the tip-time key.
		final String businessTxt = osp.getString("expiration_dialog_business"
				+ currentSn, "");

		long tipTime = getTipTime(currentSn, businessTxt);
		// Fourteen days is 14 * 86400000 ms; if the tip for this serial and text was shown more
		// recently, nothing else is checked.
		if (System.currentTimeMillis() - tipTime < 14 * 86400000L) {
			// 14天之内提示过，不提示
			return;
		}
		String expirationTimeStr = getBusinessExpiryTime(currentSn);
		// isDigitsOnly rejects a sign or any other character before the parseLong below, which has
		// no catch.
		if (TextUtils.isEmpty(expirationTimeStr)
				|| !TextUtils.isDigitsOnly(expirationTimeStr)) {
			return;
		}
		long expirationTime = Long.parseLong(expirationTimeStr);
		// Only an expiry less than 14 days ahead, or already past, goes on to the dialog.
		if (expirationTime - System.currentTimeMillis() < 14 * 86400000L) {
			// 14天之内，提示
		} else {
			return;
		}
		String contentStr = activity.getString(
				R.string.business_time_expiration,
				businessTxt);
		// More than one day past expiry switches to the expired wording; e.g. expired 12 hours ago
		// still uses the expiring text because -43200000 is not below -86400000.
		if (expirationTime - System.currentTimeMillis() < -86400000L) {
			// 过期一天之后，提示已过期
			contentStr = activity.getString(
					R.string.business_time_expired,
					businessTxt);
		}

		ConfirmDialog confirmDialog = new ConfirmDialog() {
			@Override
			public void onConfirm() {
				// Confirming broadcasts the show_software_status action; cancelling does nothing.
				Intent intent = new Intent("show_software_status");
				activity.sendBroadcast(intent);
			}

			@Override
			public void onCancel() {
			}
		};

		confirmDialog.show(activity, activity.getString(R.string.tip_txt),
				contentStr, R.string.event_detail, R.string.i_know, true, false);
		// Recorded right after show, so the fourteen-day quiet period starts from this display
		// whichever button is pressed.
		saveTipTime(currentSn, businessTxt);
	}

	public static void scheduleExpiryCheck() {
		PeriodicWorkRequest businessTimeWorkRequest =
				new PeriodicWorkRequest.Builder(BusinessTimeWork.class, 1, TimeUnit.HOURS)
						.addTag(BusinessTimeWork.class.getName())
						.build();
		// The class name serves as both tag and unique name; REPLACE swaps out any existing
		// periodic work under that name, so repeated calls leave a single hourly job.
		WorkManager.getInstance().enqueueUniquePeriodicWork(BusinessTimeWork.class.getName(), ExistingPeriodicWorkPolicy.REPLACE, businessTimeWorkRequest);
	}
}
