/*
 * Shows the on-screen progress of an automatic two-step readiness check. Step one identifies the
 * vehicle and step two reads the stream. onScreenChanged builds one of two layouts. The mm5 layout
 * has a graduated bar that a self-rescheduling handler animates. The classic layout has per-step
 * spinners and result texts. The diagnose callbacks onVinStatusChanged, setLoadingState and
 * onTitleChanged then update whichever widgets exist. The step-two flags and vinCheckStarted let
 * refreshStatus replay results onto freshly inflated views. startDiagnose either closes the
 * hosting child activity or shows a demo state, depending on the configured is_open_im_demo value.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.caricon.ViewPagerAdapter;
import diag.ui.systop.SettingsManager;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import core.base.app.utils.SoftwareDownloader;
import app.core.pro.util.brand.BrandResolver;
import app.diagnose.session.DiagnoseSession;
import app.log.Logger;
import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoIMDiagnoseFragment extends BaseAIDiagnoseFragment {
    private ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager = null;
    /**
     * Set from the config value in refreshStatus; while false (the default), showDemoState
     * destroys the hosting child activity instead of showing the demo screen.
     */
    private boolean isOpenIMDemo = false;
    /**
     * Becomes true once the demo screen has been shown, so refreshStatus can show it again after a
     * layout rebuild while the config still enables it.
     */
    private boolean openIMDemoOnce = false;
    private View contentView;
    private ImageView connecterImage;
    private TextView stepOneText;
    private TextView stepTwoText;
    private TextView messageTipText;
    private ImageView obdImage;
    private ProgressBar progressStep1, progressStep2;
    private ImageView allowStep1Image;
    private View step1View, step2View, step3View;
    private TextView step1Text, step2Text, showStepText;
    private ImageView step1Image, step2Image;
    private ProgressbarGraduation progressGraduation;
    /**
     * Fixed at view creation; it decides which layout is inflated and therefore which widget
     * fields are set, while the other layout's fields stay null.
     */
    private boolean isMm5UI;
    /** Whether step two (vehicle identification) has ended, and how; replayed after a rebuild. */
    private boolean isStepTwoFinished;
    private boolean isStepTwoSuccess;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        isMm5UI = GDApplication.isMm5Ui();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress tick re-posts itself every 500 ms, so it must be removed here or it would
        // keep running and updating the bar after the view is gone.
        handler.removeMessages(startProgress);
        ((DiagnoseActivity) getActivity()).getGlobalBusiness().setDiagnoseCallback(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        SettingsManager.getInstance().update(getActivity(), false);
    }

    @Override
    public void startDiagnose(boolean isNoFromVinScan) {
        // The session state is cleared and both listeners detached before deciding whether to show
        // the demo or close.
        DiagnoseSession.getInstance().clearDiagnoseState();
        fragmentCallback.setResultListener(null);
        fragmentCallback.setStateListener(null);
        // The nested if is this condition's only body, so nothing happens unless the activity is
        // hosted as a child of MainActivity.
        if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MainActivity)
            if (isNoFromVinScan) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDemoState();
                    }
                }, 1000);
            } else {
                showDemoState();
            }
    }

    @Override
    public void onScreenChanged() {
        // Only the mm5 branch registers this fragment as the diagnose callback; onDestroyView
        // clears the registration.
        if (isMm5UI) {
            ((DiagnoseActivity) getActivity()).getGlobalBusiness().setDiagnoseCallback(this);
            setupMm5Layout();
            // Returns early because setupMm5Layout already calls refreshStatus itself.
            return;
        } else {
            contentView = getActivity().getLayoutInflater().inflate(isMultiWindow ? R.layout.fragment_auto_im_diagnose_multi : R.layout.fragment_auto_im_diagnose, null);
            connecterImage = (ImageView) contentView.findViewById(R.id.image_connecter);
            obdImage = (ImageView) contentView.findViewById(R.id.image_obd);
            allowStep1Image = (ImageView) contentView.findViewById(R.id.image_allow_step1);
            progressStep1 = (ProgressBar) contentView.findViewById(R.id.progressbar_step1);
            progressStep2 = (ProgressBar) contentView.findViewById(R.id.progressbar_step2);
            stepOneText = (TextView) contentView.findViewById(R.id.tv_step1);
            stepTwoText = (TextView) contentView.findViewById(R.id.tv_step2);
            messageTipText = (TextView) contentView.findViewById(R.id.tv_message_tip);
            List<View> list = new ArrayList<View>();
            list.add(contentView);
            pagerAdapter = new ViewPagerAdapter(list);
            viewPager.setAdapter(pagerAdapter);
            // These editions take their drawables from theme attributes instead of the fixed
            // resources.
            if (GDApplication.isOemEdition() || GDApplication.isPadxPro() || GDApplication.isPadx() || GDApplication.isHdPro()) {
                connecterImage.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_connect_vin));
                progressStep1.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
                progressStep2.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
            }
        }
        // Replays any step results already received onto the newly inflated views.
        refreshStatus();
    }

    @Override
    public void onDiagnoseFailed() {
        // Re-runs startDiagnose without the one-second delay, so the demo screen is shown or the
        // child activity closed at once.
        startDiagnose(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setLoadingState(boolean success) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The flags are stored before the null-view check, so a result that arrives before any
        // layout exists is still replayed later by refreshStatus.
        isStepTwoFinished = true;
        isStepTwoSuccess = success;
        if (isMm5UI) {
            // What 1 is the startProgress tick, so the animation stops; updateStepProgress then
            // lifts progress to at least 100, e.g. from 60 to 100.
            handler.removeMessages(1);
            updateStepProgress(step2View, step2Text, step2Image, 2, 100, success);
        } else {
            if (progressStep2 == null) {
                return;
            }

            progressStep2.setVisibility(View.INVISIBLE);
            if (!success) {
                stepTwoText.setText(R.string.failed);
                stepTwoText.setTextColor(mContext.getResources().getColor(R.color.red_500));
            } else {
                stepTwoText.setVisibility(View.VISIBLE);
                stepTwoText.setText(R.string.success);
            }
        }

    }

    @Override
    public void onVinStatusChanged(boolean status) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (isMm5UI) {
            // Raising the limit from 55 to 95 lets the tick continue. For example, progress at 30
            // jumps to 55, then climbs one point per 500 ms and reaches 95 after about 20 seconds.
            progressLimit = 95;
            updateStepProgress(step1View, step1Text, step1Image, 1, 55, status);
        } else {
            if (progressStep1 == null) {
                return;
            }

            progressStep1.setVisibility(View.INVISIBLE);

            if (status) {
                stepOneText.setText(R.string.success);
                messageTipText.setVisibility(View.INVISIBLE);
                // Portrait outside multi-window uses the vertical arrow; landscape or multi-window
                // uses the horizontal one.
                if (!StringUtils.isLandscape(mContext) && !isMultiWindow) {
                    if (GDApplication.isOemEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                        allowStep1Image.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_v));
                    } else {
                        allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_v);
                    }
                } else {
                    if (GDApplication.isOemEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                        allowStep1Image.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_h));
                    } else {
                        allowStep1Image.setImageResource(R.drawable.vin_scan_allow_normal_h);
                    }
                }
                // Only a successful step one reveals the step-two spinner and text; on failure
                // they stay as they were.
                progressStep2.setVisibility(View.VISIBLE);
                stepTwoText.setVisibility(View.VISIBLE);
                if (GDApplication.isOemEdition() || GDApplication.isPadx() || GDApplication.isPadxPro() || GDApplication.isHdPro()) {
                    obdImage.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_decode_vin));
                } else {
                    obdImage.setImageResource(R.drawable.vin_scan_step3_normal);
                }
            } else {
                stepOneText.setText(R.string.failed);
                stepOneText.setTextColor(mContext.getResources().getColor(R.color.red_500));
                messageTipText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onVinSet(boolean isSet) {
    }

    @Override
    public void onTitleChanged(String info) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Null until a layout has been built, in which case the title is dropped.
        if (messageTipText != null) {
            messageTipText.setVisibility(View.VISIBLE);
            messageTipText.setText(info);
        }
    }

    private void showDemoState() {
        // Returns without resetting isExiting when the fragment is not visible.
        if (!isVisible()) {
            return;
        }
        // The closing path removes this child activity, by its simple class name, from the
        // parent's LocalActivityManager and then notifies the parent.
        if (!isOpenIMDemo || isExiting) {
            MainActivity parentActivity = (MainActivity) getActivity().getParent();
            parentActivity.getLocalActivityManager().destroyActivity(
                    getActivity().getClass().getSimpleName(), true);
            parentActivity.onChildActivityDestroyed();

        } else {
            openIMDemoOnce = true;
            // Adds one bottom button, labelled demonstrate, which rightBottomClickEvent handles as
            // index 0.
            initBottomView(new String[]{}, R.string.demonstrate);
            if (isMm5UI) {
                // In the mm5 layout only the tip text is cleared; the classic branch greys out the
                // images and hides the spinners and texts.
                messageTipText.setText("");
            } else {
                connecterImage.setImageResource(R.drawable.vin_scan_step1_grey);
                progressStep1.setVisibility(View.INVISIBLE);
                stepOneText.setVisibility(View.INVISIBLE);
                progressStep2.setVisibility(View.INVISIBLE);
                stepTwoText.setVisibility(View.INVISIBLE);
                obdImage.setImageResource(R.drawable.vin_scan_step3_grey);
                if (StringUtils.isLandscape(mContext)) {
                    allowStep1Image.setImageResource(R.drawable.vin_scan_allow_gray_h);
                } else {
                    allowStep1Image.setImageResource(R.drawable.vin_scan_allow_gray_v);
                }
            }
        }
        // Reset on both the close and the demo path, once the fragment was visible.
        isExiting = false;
    }

    private void setupMm5Layout() {
        // The compact mm5 layout is used only in multi-window mode below 60 percent of the window.
        contentView = getActivity().getLayoutInflater().inflate(isMultiWindow && windowPercent < 60 ? R.layout.fragment_auto_diagnose_mm5_multi : R.layout.fragment_auto_diagnose_mm5, null);
        List<View> list = new ArrayList<View>();
        list.add(contentView);
        pagerAdapter = new ViewPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);
        step1View = contentView.findViewById(R.id.view_step_1);
        step2View = contentView.findViewById(R.id.view_step_2);
        step3View = contentView.findViewById(R.id.view_step_3);
        // Only two steps are shown, so the third step view is hidden.
        step3View.setVisibility(View.GONE);
        step1Text = (TextView) contentView.findViewById(R.id.tv_step_1);
        step2Text = (TextView) contentView.findViewById(R.id.tv_step_2);
        step2Text.setText(R.string.read_im_stream);
        showStepText = (TextView) contentView.findViewById(R.id.tv_show_step);
        step1Image = (ImageView) contentView.findViewById(R.id.image_step_1);
        step2Image = (ImageView) contentView.findViewById(R.id.image_step_2);
        messageTipText = (TextView) contentView.findViewById(R.id.tv_message_tip);
        progressGraduation = (ProgressbarGraduation) contentView.findViewById(R.id.progressbar);
        progressGraduation.setProgressMax(100f);
        progressGraduation.setProgressMin(0f);
        progressGraduation.setLabelCount(0);
        progressGraduation.setLabelTextSize(26f);
        progressGraduation.setLabelTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.black));
        progressGraduation.setColor(AppUtils.getAttrColor(mContext, R.attr.down_loading_color));
        progressGraduation.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));
        // Removing the tick before sending it keeps a single tick chain running when the layout is
        // rebuilt on later screen changes.
        handler.removeMessages(startProgress);
        handler.sendEmptyMessage(startProgress);
        refreshStatus();
    }

    private void refreshStatus() {
        // If the check has started and step two is still pending, only step one is replayed; if
        // step two has ended, step one is replayed and then step two's stored outcome. In both
        // cases step one is replayed as a success.
        if (vinCheckStarted && !isStepTwoFinished) {
            onVinStatusChanged(true);
        } else if (isStepTwoFinished) {
            onVinStatusChanged(true);
            setLoadingState(isStepTwoSuccess);
        }
        setTitle(R.string.im_readiness_main_title);
        // 获取iMDemo是否开启Code;
        String isOpenIMDemoForCode = NetworkUtils.getConfigCode(getActivity().getApplicationContext());

        // When the key is missing or empty, isOpenIMDemo keeps its previous value.
        String isImDemo = NetworkUtils.getValue(isOpenIMDemoForCode, "is_open_im_demo");
        if (!TextUtils.isEmpty(isImDemo)) {
            // Boolean.parseBoolean yields true only for "true", ignoring case; any other text
            // disables the demo.
            isOpenIMDemo = Boolean.parseBoolean(isImDemo);
            Logger.d("IMDemo", "isOpenIMDemo:" + isOpenIMDemo);
            // The demo screen is re-shown only if it had already been shown once.
            if (isOpenIMDemo && openIMDemoOnce) {
                showDemoState();
            }
        }
    }

    /**
     * The tick's message code; setLoadingState removes it by the literal 1.
     */
    private final int startProgress = 1;
    private final int step1Progress = 55;
    private final int step2Progress = 95;
    private int progress = 0;
    /**
     * Starts at step one's 55 and is raised to 95 when the VIN status arrives.
     */
    private int progressLimit = step1Progress;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == startProgress) {
                // Adds one point per tick up to the limit, e.g. 0 to 55 takes 55 ticks (about 27.5
                // s); after that the ticks only reschedule.
                if (progress < progressLimit) {
                        progress++;
                    progressGraduation.setProgress(progress);
                }
                // Re-posted unconditionally, so only removeMessages stops the chain.
                handler.sendEmptyMessageDelayed(startProgress, 500);
            }
            super.handleMessage(msg);
        }
    };

    private void updateStepProgress(View stepView, TextView stepText, ImageView stepImage, int step, int stepProgress, boolean success) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (step == 1) {
            // On step one, the header shows step two's label, which is the step that follows.
            showStepText.setText(step2Text.getText().toString());
        }
        // Progress only moves forward: with progress at 70 and a step value of 55 it stays 70,
        // while at 30 it jumps to 55.
        if (progress < stepProgress) {
            progress = stepProgress;
        }
        progressGraduation.setProgress(progress);
        // Success gives a green frame, green text and a check mark; failure gives a grey frame,
        // red text and a fail mark.
        stepView.setBackgroundResource(success ? R.drawable.rectangle_round_green : R.drawable.rectangle_round_grey_bk);
        stepText
                .setTextColor(mContext.getResources().getColor(success ? R.color.color_green_077831 : R.color.red_500));
        stepImage.setBackgroundResource(success ? R.drawable.check_sucess_mm5 : R.drawable.check_faild_mm5);
    }

    @Override
    public void rightBottomClickEvent(int index, View view) {
        super.rightBottomClickEvent(index, view);
        if (index == 0) {
            // Index 0 is the demonstrate button. An installed DEMO package is launched directly
            // with the argument "7".
            if (BrandResolver.getInstance(mContext).getSoftware("DEMO").isInstalled()) {
                AppUtils.launchSoftware(getActivity(), "DEMO", "7");
            } else if (StringUtils.getSoftPackageId("DEMO").equals(DiagnoseSession.getInstance().getReportId())) {
                // 如果当前选中的是demo车型,并且正在下载.不要再新开线程下载
                Logger.d("XEE", "正在下载" + "DEMO" + "不再新开下载线程");
                // The selected report id matches the DEMO package, so its running download is
                // continued rather than a second download being started.
                DiagnoseSession.getInstance().continueDownload();
            } else {
                // Otherwise a fresh download of the DEMO package begins.
                new SoftwareDownloader(getActivity(), StringUtils.getSoftPackageId("DEMO")).start();
            }
        }
    }
}
