/*
 * Hosts the personal-center screen as a head fragment plus a content fragment, choosing each from
 * app flavour flags, device modes and launch extras. On first creation only, a launch with
 * MRDiagType 6 switches to MR mode before the fragments are chosen. Activity results go to a
 * registered result listener if there is one. The back key passes through a fixed chain: page
 * listener, multi-window block, back stack, head-pane restore, then an optional jump to
 * OtherActivityForRed.
 */
package com.renvenix.x431pro.activity.mine;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;
import com.renvenix.x431pro.activity.other.OtherActivityForRed;
import com.renvenix.x431pro.activity.setting.fragment.SettingFragmentForMRMOGO;
import com.renvenix.x431pro.activity.setting.fragment.SettingFragmentHttm;

import app.core.base.ui.ScreenUtils;
import app.log.Logger;
import app.home.TitleFragmentActivity;
import app.regist.UserAccountManager;
import app.config.DeviceUtils2;
import app.norledor.report.MogoLoginManager;
import app.util2.StringUtils;
import app.util2.AppUtils;

public class MineActivity extends TitleFragmentActivity {


	/**
	 * Set true only when the launch intent carries MRDiagType 6; it then selects the MR head and
	 * the serial-number content and hides the title's right items.
	 */
	private boolean mrDiagMode = false;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 18) {
            // Installs a freshly built VM policy in place of whichever one was set before.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
		Intent startIntent = getIntent();
		if (startIntent != null && startIntent.hasExtra("MRDiagType")) {
			int diagType = startIntent.getIntExtra("MRDiagType", 0);
			if (diagType == 6) {
				mrDiagMode = true;
				setTitleRightItemsVisible(false);
				MogoLoginManager.getInstance(mContext)
						.parseLoginIntent(startIntent);
			}
		}
		// Runs on first creation only; after recreation the FragmentManager restores the head and
		// content fragments, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			// 左侧导航
			String navigationName = MineFragment.class.getName();
			// Head fragment precedence is HttM or education app first, then MR mode, then VCI
			// management mode, else MineFragment; the class name also serves as the fragment's
			// tag.
			if (GDApplication.isHttM() || GDApplication.isEducApp()) {
				navigationName = SettingFragmentHttm.class.getName();
			} else if (mrDiagMode) {
				navigationName = SettingFragmentForMRMOGO.class.getName();
			} else if (DeviceUtils2.isVciManagementMode(mContext)) {
				navigationName = MineLeftFragment.class.getName();
			}

			Fragment headFragment = Fragment.instantiate(mContext, navigationName);
			getFragmentManager()
					.beginTransaction()
					.add(R.id.layout_fragment_head, headFragment,
							navigationName).commit();
			{
				// 默认右侧
				String contentName = (AppUtils.isSerialNumberHome(mContext)
						|| AppUtils.isSerialNumberHomeBuild()
						|| GDApplication.isShowReportInHomePage()
						|| UserAccountManager.getInstance()
						.isLoggedInSubUser(mContext) ? SerialNumberFragment.class
						: ReportPagersFragment.class).getName();
				// Report-pic mode beats MR mode, which beats VCI management mode; any of these
				// replaces the SerialNumberFragment or ReportPagersFragment default.
				if(AppUtils.isReportPicMode(mContext)) {
					contentName = ReportPicPagersFragment.class.getName();
				}
				else if (mrDiagMode) {
					contentName = SerialNumberFragment.class.getName();
				} else if (DeviceUtils2.isVciManagementMode(mContext)) {
					contentName = VCIManagementFragment.class.getName();
				}

				// A non-empty fragmentName extra overrides every content choice made above.
				if (getIntent() != null
						&& !StringUtils.isEmpty(getIntent()
						.getStringExtra("fragmentName"))) {
					contentName = getIntent().getStringExtra("fragmentName");
				}
				Logger.info("CY", "fragmentName:" + contentName);
				// When the default content is skipped, only the head fragment is added.
				if(!AppUtils.isDefaultContentSkipped(mContext))
				startFragment(contentName);
			}

		}

		// In dual-pane layouts, the showRight extra shows only the content pane, and otherwise
		// only the head pane is shown; single-pane layouts are left as they are.
		if (!ScreenUtils.isSinglePane(mContext)) {
			if (getIntent() != null
					&& getIntent().getBooleanExtra("showRight", false)) {
				setLayoutVisibility(false, true);
			} else {
				setLayoutVisibility(true, false);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 判断是否需要转发activity事件
		if (getActivityResultListener() != null) {
			// When a listener is registered, the result goes only to it and the superclass never
			// sees it.
			getActivityResultListener().onFragmentResult(requestCode, resultCode,
					data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 键盘事件转发
		if (getPageListener() != null
				&& getPageListener().onKeyDown(keyCode, event)) {
			return true;

		} else if (BaseActivity.multiWindowFlag && keyCode == KeyEvent.KEYCODE_BACK) {
			// While multiWindowFlag is set, back is swallowed and a wait message is shown instead.
			NToast.shortToast(mContext, R.string.smartbox30_or_downloadbin_updating_with_wait);
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back on key down first pops the fragment back stack; the hidden head pane is
			// restored only once the stack is empty.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
				return true;
			}

			if (!ScreenUtils.isSinglePane(mContext) && headContainer != null
					&& headContainer.getVisibility() == View.GONE) {
				// Shows the head pane again, hides the content pane and resets the title to the
				// default.
				setLayoutVisibility(true, false);
				setTitleText(getDefaultTitle());
				// 让head Fragment恢复title显示
				Fragment head = getFragmentManager().findFragmentById(
						R.id.layout_fragment_head);
				if (head != null) {
					head.onConfigurationChanged(new Configuration());
				}
				return true;
			}
		}
		// Runs only for back when it got this far.
		if(keyCode == KeyEvent.KEYCODE_BACK && AppUtils.shouldOpenOtherActivityOnBack(mContext)){
			AppUtils.launchActivity(this, OtherActivityForRed.class);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public String getDefaultTitle() {
		String title = "";
		// HttM takes precedence over Pro3sAuscan, and every other build gets the personal-center
		// title.
		if (GDApplication.isHttM()) {
			title = getString(R.string.httm_settings);

		} else if (GDApplication.isPro3sAuscan()) {
			title = getString(R.string.home_item_name_settingsandreports);
		} else {
			title = getString(com.launch.core.R.string.personal_center);
		}
		return title;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Swipe is off while paused, and onResume turns it back on.
		this.setSwipeEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.setSwipeEnabled(true);
	}
}
