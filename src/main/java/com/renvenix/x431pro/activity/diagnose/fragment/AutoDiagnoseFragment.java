/*
 * Shows the progress of a three-step automatic vehicle check inside a single-page ViewPager, using
 * either a step-icon layout or a graduated-bar layout chosen once by isMm5Layout. onScreenChanged
 * inflates or re-inflates the page and wires its views, then refreshStepStates replays any step
 * results already recorded, so a rebuilt page matches the run so far. Step 1 arrives through
 * onVinStatusChanged, step 2 through onVinSet and step 3 through setLoadingState; each either
 * updates the icon layout directly or calls updateStepUi for the bar layout. In the bar layout a
 * Handler ticks progress upward every 500 ms, and each step raises the cap the ticker may reach.
 * onDiagnoseFailed either opens the manual vehicle selection panel or shows a dialog that restarts
 * the flow.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForMsVIN;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.util2.StringUtils;
import app.core.common.prefs.PreferenceHelper;
import diag.ui.systop.SettingsManager;
import app.caricon.ViewPagerAdapter;
import lib.base.app.config.RequestException;
import app.maintain.station.VinInputDialog;
import app.diagnose.session.DiagnoseSession;
import app.diagnose.session.SettingsFlags;
import app.util2.AppUtils;
import app.ui.dialog.MessageDialog;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class AutoDiagnoseFragment extends BaseAIDiagnoseFragment {

    /**
     * Set in onCreateFragmentView and needed by onScreenChanged and initMm5Views, which each
     * install a fresh one-page adapter on it.
     */
    public ViewPager viewPager = null;
    public ViewPagerAdapter pagerAdapter;
    /**
     * True while the manual selection panel replaces the start view; onScreenChanged reads it to
     * show the panel again after a rebuild, and onVinReset clears it.
     */
    public boolean selectShown = false;
    /**
     * Bar-layout progress in the range 0–100; the ticker adds 1 per tick and updateStepUi only
     * ever raises it, so it is kept when the page is rebuilt.
     */
    public int progress = 0;
    public final int initialProgress = 1;
    /**
     * Floors and caps for the bar: step 1 lifts progress to at least 36 and lets the ticker climb
     * to 76, step 2 lifts it to 76 with a cap of 92, and step 3 jumps to 100.
     */
    public final int stepOneProgress = 36;
    public final int stepTwoProgress = 76;
    public final int stepThreeProgress = 92;
    /**
     * Upper bound for the ticker, 36 before step 1 reports; onVinStatusChanged and onVinSet raise
     * it.
     */
    public int maxProgress = stepOneProgress;
    public ImageView imageConnecter;
    public ImageView imageCar;
    public ImageView imageAllowStep1;
    public ImageView imageAllowStep2;
    public ImageView imageReadVin;
    public ProgressBar progressStep1;
    public ProgressBar progressStepVin;
    public ProgressBar progressStep2;
    public TextView tvStep1;
    public TextView tvStep2;
    public TextView tvStepReadVin;
    public TextView tvMessageTip;
    public View viewSelect;
    public View viewStart;
    /**
     * Fixed in onCreateFragmentView; every step callback branches on it, so the two layouts never
     * mix within one fragment instance.
     */
    public boolean isMm5Layout;
    /**
     * Page view for the current layout, replaced on each rebuild.
     */
    public View rootView;

    // ai mm5 start
    public View viewStep1, viewStep2, viewStep3;
    public ImageView imageStep1, imageStep2, imageStep3;
    public TextView tvStep1Mm5, tvStep2Mm5, tvStep3Mm5, tvShowStep;
    public ProgressbarGraduation progressbarGraduation;

    /*****************
     * mm5 进度条定时递增
     ********************/
    public Handler progressHandler = new Handler() {
        // Created without a Looper argument, so it posts to the Looper of the thread that
        // constructs the fragment.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Example: with maxProgress 36 and progress 0, 36 ticks of 500 ms bring the
                    // bar to 36 after 18 seconds, and it holds there until step 1 raises the cap.
                    if (progress < maxProgress) {
                        progress++;
                        progressbarGraduation.setProgress(progress);
                    }
                    // The tick reschedules itself even at the cap, so the loop only ends when
                    // setLoadingState or onPause removes message 1.
                    progressHandler.sendEmptyMessageDelayed(1, 500);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    // ai mm5 end


    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The pager layout is only a container; the step views are inflated later by
        // onScreenChanged and placed in it as the sole page.
        View mRootView = layoutInflater.inflate(R.layout.layout_viewpager, viewGroup, false);
        viewPager = (ViewPager) mRootView.findViewById(R.id.pager);
        if (GDApplication.isPadx()) {
            setBackGround(R.attr.some_page_of_background_theme);
        } else if (GDApplication.isPadxPro() && !GDApplication.isOurauto()) {
            mRootView.findViewById(R.id.view_bottom_margin).setVisibility(View.VISIBLE);
        }
        // The layout choice is made here, so this must run before onScreenChanged reads it.
        isMm5Layout = GDApplication.isMatco2023Ui();
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticker so progress does not advance while the fragment is paused; onResume
        // restarts it.
        progressHandler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only for the bar layout, once its views exist and while step 3 has not
        // reported; removing first keeps a single chain of tick messages, because two chains would
        // double the rate.
        if (isMm5Layout && progressbarGraduation != null && !loadingStateReported) {
            progressHandler.removeMessages(1);
            progressHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onScreenChanged() {
        if (isMm5Layout) {
            initMm5Views();
        } else {
            // A variant check in AppUtils takes priority, then isMultiWindow picks the
            // multi-window layout, otherwise the default layout is used.
            int windowLayoutId = AppUtils.isAudatexNew(mContext)
                    ? R.layout.fragment_auto_diagnose_audatexnew
                    : (isMultiWindow ? R.layout.fragment_auto_diagnose_multi : R.layout.fragment_auto_diagnose);
            // Inflated with a null parent, so the page is not attached until the pager adapter
            // below takes it.
            rootView = getActivity().getLayoutInflater().inflate(windowLayoutId, null);
            if (GDApplication.isPadxPro() && !GDApplication.isOurauto()) {
                rootView.setBackgroundResource(R.color.color_1B1B1B);
            }
            imageConnecter = (ImageView) rootView.findViewById(R.id.image_connecter);
            imageCar = (ImageView) rootView.findViewById(R.id.image_auto_car);
            imageAllowStep1 = (ImageView) rootView.findViewById(R.id.image_allow_step1);
            imageAllowStep2 = (ImageView) rootView.findViewById(R.id.image_allow_step2);
            imageReadVin = (ImageView) rootView.findViewById(R.id.image_read_vin);
            progressStep1 = (ProgressBar) rootView.findViewById(R.id.progressbar_step1);
            progressStepVin = (ProgressBar) rootView.findViewById(R.id.progressbar_step_vin);
            progressStep2 = (ProgressBar) rootView.findViewById(R.id.progressbar_step2);
            tvStep1 = (TextView) rootView.findViewById(R.id.tv_step1);
            tvStep2 = (TextView) rootView.findViewById(R.id.tv_step2);
            tvStepReadVin = (TextView) rootView.findViewById(R.id.tv_step_read_vin);
            tvMessageTip = (TextView) rootView.findViewById(R.id.tv_message_tip);
            viewSelect = rootView.findViewById(R.id.view_select);
            // Only some layouts contain the selection panel, so all of its wiring, viewStart
            // included, is skipped when the panel is absent.
            if (viewSelect != null) {
                viewStart = rootView.findViewById(R.id.view_start);
                viewSelect.findViewById(R.id.view_icon_select).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSelectSoft();
                    }
                });
                viewSelect.findViewById(R.id.view_icon_vin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiagnoseSession.getInstance().setVinSelected(true);
                        showVinInputDialog();
                    }
                });
                viewSelect.findViewById(R.id.view_icon_plate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLicensePlateScan();
                    }
                });
                // selectShown survives the rebuild while the views are new, so the panel swap is
                // applied again here.
                if (selectShown) {
                    viewStart.setVisibility(View.GONE);
                    viewSelect.setVisibility(View.VISIBLE);
                }
            }

            if (GDApplication.isPadxPro() && !GDApplication.isOurauto()) {
                tvMessageTip.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
            // In a dark theme, every TextView child of the two table rows (when present) and the
            // tip text are turned white; other child types are left alone.
            if (RequestException.isDarkTheme(mContext)) {
                TableRow rowTitle = (TableRow) rootView.findViewById(R.id.view_title_tb);
                if (rowTitle != null) {
                    for (int i = 0; i < rowTitle.getChildCount(); i++) {
                        View view = rowTitle.getChildAt(i);
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
                        }
                    }
                }
                TableRow rowInfo = (TableRow) rootView.findViewById(R.id.view_info_tb);
                if (rowInfo != null) {
                    for (int i = 0; i < rowInfo.getChildCount(); i++) {
                        View view = rowInfo.getChildAt(i);
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
                        }
                    }
                }
                tvMessageTip.setTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.white));
            }

            // Sizes in pixels: 280 for the images and 350 for the spinners, or 200 and 260 on a
            // small screen.
            if (GDApplication.isOurauto()) {
                int imageWidth = 280;
                int progressSize = 350;
                if (RequestException.isSmallScreen()) {
                    imageWidth = 200;
                    progressSize = 260;
                }
                // The same LayoutParams instance is assigned to all three images, and
                // progressParams to all three spinners, so each group shares one size.
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageConnecter.getLayoutParams();
                imageParams.width = imageWidth;
                imageParams.height = imageWidth;
                imageConnecter.setLayoutParams(imageParams);
                imageCar.setLayoutParams(imageParams);
                imageReadVin.setLayoutParams(imageParams);

                FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) progressStep1.getLayoutParams();
                progressParams.width = progressSize;
                progressParams.height = progressSize;
                progressStep1.setLayoutParams(progressParams);
                progressStepVin.setLayoutParams(progressParams);
                progressStep2.setLayoutParams(progressParams);
            }
            if (GDApplication.isHdPro()) {
                imageReadVin.setImageResource(R.drawable.vin_scan_step2_grey_hdpro);
            }
            ArrayList<View> viewList = new ArrayList<>();
            viewList.add(rootView);
            pagerAdapter = new ViewPagerAdapter(viewList);
            viewPager.setAdapter(pagerAdapter);

            if (GDApplication.isMatco() || GDApplication.isPadxPro() || GDApplication.isPadx()) {
                imageConnecter.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_connect_vin));
                progressStep1.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
                progressStepVin.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
                progressStep2.setIndeterminateDrawable(mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
            }

            // These spinner drawables are set after the block above and so override it; a "RED"
            // value under the preference key applies the themed spinner again.
            if (GDApplication.isHdPro()) {
                progressStep1.setIndeterminateDrawable(
                        mContext.getResources().getDrawable(R.drawable.drawable_progress_rotate_hdpro));
                progressStepVin.setIndeterminateDrawable(
                        mContext.getResources().getDrawable(R.drawable.drawable_progress_rotate_hdpro));
                progressStep2.setIndeterminateDrawable(
                        mContext.getResources().getDrawable(R.drawable.drawable_progress_rotate_hdpro));
            } else if ("RED".equals(PreferenceHelper.getInstance(mContext).getString("red_ai_progrees", ""))) {
                progressStep1.setIndeterminateDrawable(
                        mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
                progressStepVin.setIndeterminateDrawable(
                        mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
                progressStep2.setIndeterminateDrawable(
                        mContext.getResources().getDrawable(AppUtils.getAttrResId(mContext, R.attr.vin_scan_progress)));
            }

            // Replays recorded step results onto the new views; without this, a rebuild mid-run
            // would show none of the steps already reported.
            refreshStepStates();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Turns SettingsManager off for the hosting activity as soon as the fragment is attached.
        SettingsManager.getInstance().setEnabled(getActivity(), false);
    }

    @Override
    public void startDiagnose(boolean isNeedCreateWorkFile) {
        // Both callbacks and the session's car info are cleared before any branch runs, so every
        // mode starts from the same state.
        fragmentCallback.setDiagnoseCallback(null);
        fragmentCallback.setResultListener(null);
        DiagnoseSession.getInstance().setCarInfo(null);

        // Mode 30 opens SettingsFlags without resetting the session; modes 50, 60 and 70 reset it
        // and finish with result code 5 and an empty string; any other mode resets it and shows
        // the VIN input dialog.
        if (diagnoseMode == 30) {
            SettingsFlags.getInstance().open(getActivity());
        } else {
            DiagnoseSession.getInstance().reset();
            if (diagnoseMode == 50 || diagnoseMode == 60 || diagnoseMode == 70) {
                DiagnoseSession.getInstance().finishActivityForResult(5, "");
            } else {
                // When a work file is needed, the dialog appears after a 1000 ms delay on a new
                // Handler; otherwise it shows at once.
                if (isNeedCreateWorkFile) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            VinInputDialog.show(getActivity(), false);
                        }
                    }, 1000);
                } else {
                    VinInputDialog.show(getActivity(), false);
                }
            }
        }
    }

    @Override
    public void onVinStatusChanged(boolean status) {
        // AI VIN 检测 第一步
        if (isMm5Layout) {
            // In the bar layout, step 1 lifts progress to at least 36 and raises the ticker's cap
            // to 76.
            maxProgress = stepTwoProgress;
            updateStepUi(viewStep1, tvStep1Mm5, imageStep1, 1, stepOneProgress, status);
            return;
        }
        // Null until onScreenChanged has inflated the icon layout; refreshStepStates replays step
        // 1 from vinCheckStarted once the views exist.
        if (progressStep1 == null) {
            return;
        }
        progressStep1.setVisibility(View.INVISIBLE);
        if (status) {
            tvStep1.setText(R.string.success);
            tvMessageTip.setVisibility(View.INVISIBLE);
            if (StringUtils.isLandscape(mContext) || isMultiWindow) {
                // The arrow drawable is looked up by name at run time, using the _h name for
                // landscape or multi-window and the _v name for portrait; a result of 0 means the
                // package has no such drawable, so a themed attribute or the default arrow is used
                // instead.
                int resId = mContext.getResources().getIdentifier("vin_scan_arrow_special_h",
                        "drawable", mContext.getPackageName());
                if (resId == 0) {
                    if (GDApplication.isMatco() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isAudatexNew(mContext)) {
                        imageAllowStep1.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_h));
                    } else {
                        imageAllowStep1.setImageResource(R.drawable.vin_scan_allow_normal_h);
                    }
                } else {
                    imageAllowStep1.setImageResource(resId);
                }
            } else {
                int resId = mContext.getResources().getIdentifier("vin_scan_arrow_special_v",
                        "drawable", mContext.getPackageName());
                if (resId == 0) {
                    if (GDApplication.isMatco() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isAudatexNew(mContext)) {
                        imageAllowStep1.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_v));
                    } else {
                        imageAllowStep1.setImageResource(R.drawable.vin_scan_allow_normal_v);
                    }
                } else {
                    imageAllowStep1.setImageResource(resId);
                }
            }
            // Success starts the VIN-read spinner and shows the label for step 2.
            progressStepVin.setVisibility(View.VISIBLE);
            if (GDApplication.isMatco() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isAudatexNew(mContext) || GDApplication.isHdPro()) {
                imageReadVin.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_read_vin));
            } else {
                imageReadVin.setImageResource(R.drawable.vin_scan_step2_normal);
            }
            tvStepReadVin.setVisibility(View.VISIBLE);
        } else {
            // Failure marks step 1 red, and the step 2 spinner is not turned on.
            tvStep1.setText(R.string.failed);
            tvStep1.setTextColor(mContext.getResources().getColor(R.color.red_500));
            tvMessageTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVinReset() {
        // Undoes the panel swap made by onVinSet or onDiagnoseFailed, but only when the panel is
        // showing and exists in this layout.
        if (selectShown && viewSelect != null) {
            selectShown = false;
            viewStart.setVisibility(View.VISIBLE);
            viewSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Handles step 2. vinSetReported records that step 2 has reported, and vinSetResult records its result.
     */
    @Override
    public void onVinSet(boolean status) {

        // AI VIN 检测 第二步
        if (getActivity() == null || !isAdded()) return;
        // The flags are stored before the layout branch, so refreshStepStates can replay step 2 in
        // either layout after a rebuild.
        vinSetReported = true;
        vinSetResult = status;
        if (isMm5Layout) {
            // In the bar layout, progress is lifted to at least 76 and the ticker's cap is raised
            // to 92.
            maxProgress = stepThreeProgress;
            updateStepUi(viewStep2, tvStep2Mm5, imageStep2, 2, stepTwoProgress, status);
            return;
        }
        // Null before the icon layout is inflated; the stored flags cover the later replay.
        if (tvStepReadVin == null) {
            return;
        }

        // On success, the VIN spinner hides, the step 3 spinner starts and the arrow is picked by
        // name as in onVinStatusChanged, with one device branch also recoloring the label.
        if (status) {
            // vin解码成功
            tvStepReadVin.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.theme_TextColor));
            tvStepReadVin.setText(R.string.success);
            progressStepVin.setVisibility(View.INVISIBLE);
            progressStep2.setVisibility(View.VISIBLE);
            if (StringUtils.isLandscape(mContext) || isMultiWindow) {
                int resId = mContext.getResources().getIdentifier("vin_scan_arrow_special_h",
                        "drawable", mContext.getPackageName());
                if (resId == 0) {
                    if (GDApplication.isMatco()) {
                        tvStepReadVin.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.setting_normal_text_color));
                        imageAllowStep2.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_h));
                    } else {
                        if (GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isAudatexNew(mContext)) {
                            imageAllowStep2.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_h));
                        } else {
                            imageAllowStep2.setImageResource(R.drawable.vin_scan_allow_normal_h);
                        }
                    }
                } else {
                    imageAllowStep2.setImageResource(resId);
                }
            } else {
                int resId = mContext.getResources().getIdentifier("vin_scan_arrow_special_v",
                        "drawable", mContext.getPackageName());
                if (resId == 0) {
                    if (GDApplication.isMatco()) {
                        tvStepReadVin.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.setting_normal_text_color));
                        imageAllowStep2.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_v));
                    } else {
                        if (GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isAudatexNew(mContext)) {
                            imageAllowStep2.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_allow_normal_v));
                        } else {
                            imageAllowStep2.setImageResource(R.drawable.vin_scan_allow_normal_v);
                        }
                    }
                } else {
                    imageAllowStep2.setImageResource(resId);
                }
            }
            if (GDApplication.isMatco() || GDApplication.isPadx() || GDApplication.isPadxPro() || AppUtils.isAudatexNew(mContext) || GDApplication.isHdPro()) {
                imageCar.setImageResource(AppUtils.getAttrResId(mContext, R.attr.vin_scan_decode_vin));
            } else {
                imageCar.setImageResource(R.drawable.vin_scan_step3_normal);
            }
            tvStep2.setVisibility(View.VISIBLE);
        } else {
            // vin解码失败
            progressStepVin.setVisibility(View.INVISIBLE);
            tvStepReadVin.setVisibility(View.VISIBLE);
            tvStepReadVin.setText(R.string.failed);
            tvStepReadVin.setTextColor(mContext.getResources().getColor(R.color.red_500));

            // With a soft select pending and a panel in the layout, a decode failure swaps the
            // start view for the manual selection panel and sets selectShown, so a rebuild keeps
            // the panel.
            if (isSoftSelectPending && viewSelect != null) {
                viewStart.setVisibility(View.GONE);
                viewSelect.setVisibility(View.VISIBLE);
                selectShown = true;
            }
        }
    }

    /**
     * Handles step 3. loadingStateReported records that step 3 has reported, and loadingStateResult records its result.
     */
    @Override
    public void setLoadingState(boolean status) {
        // AI VIN 检测 第三步
        if (getActivity() == null || !isAdded()) return;
        // As in onVinSet, the flags are stored before the layout branch so a rebuild can replay
        // step 3.
        loadingStateReported = true;
        loadingStateResult = status;
        if (isMm5Layout) {
            // Step 3 ends the ticking, and updateStepUi with 100 lifts the bar to full on success
            // or failure, because any progress below 100 is raised to it.
            progressHandler.removeMessages(1);
            updateStepUi(viewStep3, tvStep3Mm5, imageStep3, 3, 100, status);
            return;
        }
        if (progressStep2 == null) {
            return;
        }
        progressStep2.setVisibility(View.INVISIBLE);
        // Failure paints the step 2 label red; success makes it visible with the success text.
        if (!status) {
            tvStep2.setText(R.string.failed);
            tvStep2.setTextColor(mContext.getResources().getColor(R.color.red_500));
        } else {
            tvStep2.setVisibility(View.VISIBLE);
            tvStep2.setText(R.string.success);
        }
    }

    @Override
    public void inOrOutWindow(boolean isInner) {
        super.inOrOutWindow(isInner);
    }

    @Override
    public void onTitleChanged(String title) {
        // Titles go to the tip line, which onVinStatusChanged hides again once step 1 reports.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (tvMessageTip != null) {
            tvMessageTip.setVisibility(View.VISIBLE);
            tvMessageTip.setText(title);
        }
    }

    @Override
    public void onDiagnoseFailed() {
        // With a soft select pending, clearing loadingStateReported keeps refreshStepStates from replaying step
        // 3. Step 2's text goes back to "reading" and the user picks the vehicle by hand.
        if (isSoftSelectPending && viewSelect != null) {
            loadingStateReported = false;
            viewStart.setVisibility(View.GONE);
            viewSelect.setVisibility(View.VISIBLE);
            selectShown = true;
            tvStep2.setText(R.string.reading);
            tvStep2.setTextColor(AppUtils.getAttrColor(getActivity(), R.attr.setting_normal_text_color));
            return;
        }
        // Without a pending soft select, a dialog with the not_support_auto_diagnose text is shown
        // instead.
        final MessageDialog dialog = new MessageDialog(getActivity(),
                R.string.dialog_title_default, R.string.not_support_auto_diagnose, false);
        dialog.setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On confirm, mode 80 clears the session, car info and VIN and replaces this
                // fragment with CarIconFragmentForMsVIN in msvin_mode 1; any other mode calls
                // startDiagnose(false), so any VIN dialog it opens shows without the 1000 ms
                // delay.
                if (diagnoseMode == 80) {
                    DiagnoseSession.getInstance().reset();
                    DiagnoseSession.getInstance().setCarInfo(null);
                    DiagnoseSession.getInstance().setVin("");
                    Bundle bundle = new Bundle();
                    bundle.putInt("msvin_mode", 1);
                    deleteAndAddFragment(CarIconFragmentForMsVIN.class.getName(), bundle);
                } else {
                    startDiagnose(false);
                }
            }
        });
        dialog.show();
    }

    /** mm5 start **/
    public final void initMm5Views() {
        {
            // Example: multi-window at windowPercent 50 picks the multi layout, while 60 or full
            // screen picks the regular one.
            boolean isMm5Multi = isMultiWindow && windowPercent < 60;
            int windowLayoutId = isMm5Multi ? R.layout.fragment_auto_diagnose_mm5_multi
                    : R.layout.fragment_auto_diagnose_mm5;
            rootView = getActivity().getLayoutInflater().inflate(windowLayoutId, null);
        }

        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(rootView);
        pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        viewStep1 = rootView.findViewById(R.id.view_step_1);
        viewStep2 = rootView.findViewById(R.id.view_step_2);
        viewStep3 = rootView.findViewById(R.id.view_step_3);
        tvStep1Mm5 = (TextView) rootView.findViewById(R.id.tv_step_1);
        tvStep2Mm5 = (TextView) rootView.findViewById(R.id.tv_step_2);
        tvStep3Mm5 = (TextView) rootView.findViewById(R.id.tv_step_3);
        tvShowStep = (TextView) rootView.findViewById(R.id.tv_show_step);
        imageStep1 = (ImageView) rootView.findViewById(R.id.image_step_1);
        imageStep2 = (ImageView) rootView.findViewById(R.id.image_step_2);
        imageStep3 = (ImageView) rootView.findViewById(R.id.image_step_3);

        tvMessageTip = (TextView) rootView.findViewById(R.id.tv_message_tip);

        progressbarGraduation = (ProgressbarGraduation) rootView.findViewById(R.id.progressbar);
        // The range 0–100 matches the step floors 36, 76, 92 and 100 used by the step callbacks,
        // and no labels are drawn.
        progressbarGraduation.setProgressMax(100);
        progressbarGraduation.setProgressMin(0);
        progressbarGraduation.setLabelCount(0);
        progressbarGraduation.setLabelTextSize(26);
        progressbarGraduation.setLabelTextColor(mContext.getResources().getColor(com.iwall.cybersdk.R.color.black));
        progressbarGraduation.setColor(AppUtils.getAttrColor(mContext, R.attr.down_loading_color));
        progressbarGraduation.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));
        // Removing pending ticks before sending keeps one tick chain across repeated rebuilds;
        // progress itself is kept, so the bar resumes where it was.
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);

        GifImageView gifImageView = (GifImageView) rootView.findViewById(R.id.gif_view);
        gifImageView.setImageResource(AppUtils.getAttrResId(mContext, R.attr.ai_demo_car_gif));

        // Replays recorded step results onto the new bar-layout views.
        refreshStepStates();
    }

    /**
     * 当页面被重建后，根据当前状态刷新页面
     */
    public final void refreshStepStates() {
        // 检查 VIN 状态并更新UI
        if (vinCheckStarted && !vinSetReported) {
            // Step 1 has started and step 2 has not reported, so only step 1 is redrawn, as a
            // success.
            onVinStatusChanged(true); // 更新第一步UI
        } else if (vinCheckStarted && vinSetReported && !loadingStateReported) {
            // Both earlier steps have reported, so step 2 is replayed with its stored result; a
            // stored false repaints it as failed and can show the selection panel again.
            onVinStatusChanged(true); // 更新第一步UI
            onVinSet(vinSetResult); // 更新第二步UI
        } else if (loadingStateReported) {
            // Once step 3 has reported, vinCheckStarted is not checked, and step 2 is replayed as
            // success whatever vinSetResult held, which also sets vinSetResult to true.
            onVinStatusChanged(true); // 更新第一步UI
            onVinSet(true); // 更新第二步UI
            setLoadingState(loadingStateResult); // 更新第三步UI
        }
    }

    public final void updateStepUi(View view, TextView tvStep, ImageView ivStep, int i, int startProgress, boolean status) {
        // Returns until initMm5Views has set tvShowStep, so calls made before the bar layout
        // exists change nothing.
        if (getActivity() == null || !isAdded() || tvShowStep == null) return;
        // Step 3 leaves the caption as it is.
        if (i == 1) {
            tvShowStep.setText(mContext.getString(R.string.reading_vin));
        } else if (i == 2) {
            tvShowStep.setText(mContext.getString(R.string.decoding_vin));
        }

        // Progress only rises: step 1 reported when the ticker is at 12 sets it to 36, while a
        // replayed step 1 with progress already at 60 leaves it at 60.
        if (progress < startProgress) {
            progress = startProgress;
        }
        progressbarGraduation.setProgress(progress);
        // Success draws a green box, green text and a check icon; failure draws a grey box, red
        // text and a failed icon.
        view.setBackgroundResource(status ? R.drawable.rectangle_round_green : R.drawable.rectangle_round_grey_bk);
        tvStep.setTextColor(mContext.getResources().getColor(status ? R.color.color_green_077831 : R.color.red_500));
        ivStep.setBackgroundResource(status ? R.drawable.check_sucess_mm5 : R.drawable.check_faild_mm5);
    }

    /** mm5 end **/
}
