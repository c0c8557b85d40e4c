/*
 * Gathers the entry points to the diagnostic community web pages. Base URLs are resolved from
 * configured service addresses through NetworkUtils.ApiClientHelper, and pages open by passing a
 * URL and optional share data to DiagnosticCommunityActivity.launch. CommunityLauncher builds a
 * vehicle page URL from the diagnose session's vehicle or from given values. ShareButtonHelper
 * appends a share entry to a share item list, recognises it again by its localized name, and opens
 * the share page with the caller's data.
 */
package app.diag.community;

import android.app.Activity;
import android.content.Context;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;
import com.renvenix.x431pro.module.diagnosticCommunity.DiagnosticCommunityActivity;

import app.core.common.prefs.PreferenceHelper;
import app.config.AppConfig;
import app.diagnose.session.DiagnoseSession;
import app.home.share.ShareItem;
import app.core.vehicle.info.VehicleInfo2;
import app.util2.NetworkUtils;

import java.util.ArrayList;

/**
 * 诊断社区工具相关类
 */
public class DiagnosticCommunityUtil {

    /**
     * 获取社区地址
     */
    public static String getCommunityUrl() {
        return NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.diagbbsHomeUrl);
    }

    /**
     * 社区是否可用
     */
    public static boolean isCommunityEnabled(Context ctx) {
        // Reads the "enable_diagnostic_community" preference. When the key was never written the
        // result is false, so the community stays off until true is stored.
        return PreferenceHelper.getInstance(ctx).getBoolean("enable_diagnostic_community", false);
    }

    public static void logEvent(String logid) {
    }

    /**
     * 查看我的车况社区版帮助类
     */
    public static class CommunityLauncher {
        public static void openCurrentCar(Activity activity) {
            // 查看当前正在使用的车系
            VehicleInfo2 vi = DiagnoseSession.getInstance().getOrCreateDiagService();
            // When the session returns null, nothing is launched and the call does nothing.
            if (vi != null) {
                openCar(activity, vi.getCar_series(), vi.getCarName(), vi.getModel(), vi.getYear());
            }
        }

        public static void openCar(Activity activity,
                                   String carSerial,
                                   String carSerialName,
                                   String carModel,
                                   String carYear) {
            // Passing null as the third argument opens the vehicle page with no share data, while
            // openShare uses the same launcher with data.
            DiagnosticCommunityActivity.launch(activity,
                    buildCarUrl(carSerial, carSerialName, carModel, carYear),
                    null);
        }

        public static String getCarUrl() {
            return NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.diagbbsExperienceUrl);
        }

        public static String buildCarUrl(
                String carSerial,
                String carSerialName,
                String carModel,
                String carYear) {
            return NetworkUtils.ApiClientHelper.buildUrl(getCarUrl(),
                    "carSerial", carSerial,
                    "carSerialName", carSerialName,
                    "carModel", carModel,
                    "carYear", carYear);
        }

        public static boolean canOpenFromFragment(Context context, BaseFragment currentFragment) {
            // 当前页面为诊断页
            boolean enable = isCommunityEnabled(context)
                    && currentFragment instanceof BaseDiagnoseFragment;
            return enable;
        }
    }

    /**
     * 分享按钮辅助类
     */
    public static class ShareButtonHelper {
        public static ArrayList<ShareItem> addShareButton(Context context, ArrayList<ShareItem> arrayList) {
            // A null list is replaced with a new one, so callers may pass null and get back a list
            // holding just the share entry.
            if (arrayList == null) {
                arrayList = new ArrayList<>();
            }
            ShareItem item = new ShareItem();
            item.setName(context.getString(R.string.diagnostic_community_share_btn_name));
            item.setIconRes(R.drawable.diagnostic_community_share_btn);
            item.setVisible(true);
            arrayList.add(item);
            return arrayList;
        }

        public static String getShareUrl() {
            return NetworkUtils.ApiClientHelper.getUrl(AppConfig.ServiceUrls.diagbbsShareUrl);
        }

        public static boolean isShareButton(Context context, ShareItem shareItem) {
            if (shareItem == null) return false;
            // The entry is matched only by comparing its name with the localized string used in
            // addShareButton, so any item carrying that same name also counts as the share button.
            if (context.getString(R.string.diagnostic_community_share_btn_name).equals(shareItem.getName())) {
                return true;
            }
            return false;
        }

        public static void openShare(Activity activity, String shareData) {
            DiagnosticCommunityActivity.launch(activity, getShareUrl(), shareData);
        }
    }
}
