/*
 * Shows a confirmation dialog that resets the app. On confirm with a network connection, it clears
 * the history store, deletes the data, report, temp and sample directories, clears the cache and
 * restarts the app. Without a network it only clears the cache. restartApp starts the package's
 * launch intent and then ends the current process.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.client.module.history.data.HistoryDataManager;
import app.core.main.home.cache.CacheClearer;
import app.util2.AppUtils;
import app.util2.DataStreamCache;
import app.util2.PathUtils;
import app.util2.ResetUtils;

/**
 * 恢复出厂设置
 */
public class ResetDataDialog extends ConfirmDialog {
	public Context context;
	
	/**
	 * Uses ConfirmDialog's no-argument constructor and keeps the context for the reset steps.
	 */
	public ResetDataDialog(Context context) {
		this.context = context;
	}
	
	/**
	 * Same as the network branch of onConfirm but skips clearAppData, so history and directories
	 * are kept.
	 */
	public void resetAndRestart() {
		if (AppUtils.isNetworkAvailable(context)) {
			CacheClearer mCacheManager = new CacheClearer(context);
			mCacheManager.clear();
			restartApp();
		}
	}
	
	@Override
	public void onConfirm() {
		CacheClearer mCacheManager = new CacheClearer(context);
		boolean hasNetWork =  AppUtils.isNetworkAvailable(context);
		if (hasNetWork) {
			// Local data is deleted before the cache is cleared and the app restarts.
			clearAppData();		
			mCacheManager.clear();
			restartApp();
		} else {
			mCacheManager.clear();
		}
	}
	/**
	 * 清空本地数据和缓存
	 */
	public final void clearAppData() {
		HistoryDataManager.getInstance(context).clearAll();
		ResetUtils.deleteDirectories(context, PathUtils.getDataPath(), PathUtils.getReportPath(), PathUtils.getTempPath(), DataStreamCache.SAMPLE_DIR);
	}
	/**
	 * 重启
	 */
	public final void restartApp() {
		PackageManager pm = context.getPackageManager(); 
		Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The new launch is started before the current process is killed, and System.exit follows
		// as a second way to end it.
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
