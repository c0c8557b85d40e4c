/*
 * Shows the push-pull pre-flight step. Each V3DMeasureData update sets every wheel image to its
 * right or bad drawable depending on whether its target is seen. It also fills the forward and
 * reverse signal bars from clamped stability values and prints the push progress percent. The
 * progress step decides which of the pull or push indicator pairs is visible. The active state
 * icon is stretched and shifted by the progress fraction and switches to its right drawable when
 * progress is near 100 percent.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.base.diag.module.adas.model.V3DMeasureData;

import java.util.Locale;

public class ADASPreflightStep3Fragment extends V3DADASBaseFragment {
    public ImageView lfWheelImage;
    public ImageView rfWheelImage;
    public ImageView lrWheelImage;
    public ImageView rrWheelImage;
    public RatingBar lfSignalBar;
    public RatingBar rfSignalBar;
    public RatingBar lrSignalBar;
    public RatingBar rrSignalBar;
    public RatingBar lfSignalReverseBar;
    public RatingBar rfSignalReverseBar;
    public RatingBar lrSignalReverseBar;
    public RatingBar rrSignalReverseBar;
    public TextView progressText;
    public ImageView pullStopIcon;
    public ImageView pullStateIcon;
    public ImageView pushStopIcon;
    public ImageView pushStateIcon;
    /**
     * Latched to true on the first end step and never cleared in this class.
     */
    public boolean pushComplete = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the other steps, no bottom buttons are set up here; only the print button is
        // disabled.
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_preflight_step3, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lfWheelImage = view.findViewById(R.id.adas_lf);
        rfWheelImage = view.findViewById(R.id.adas_rf);
        lrWheelImage = view.findViewById(R.id.adas_lr);
        rrWheelImage = view.findViewById(R.id.adas_rr);
        lfSignalBar = view.findViewById(R.id.adas_lf_signal);
        rfSignalBar = view.findViewById(R.id.adas_rf_signal);
        lrSignalBar = view.findViewById(R.id.adas_lr_signal);
        rrSignalBar = view.findViewById(R.id.adas_rr_signal);
        lfSignalReverseBar = view.findViewById(R.id.adas_lf_signal_reverse);
        rfSignalReverseBar = view.findViewById(R.id.adas_rf_signal_reverse);
        lrSignalReverseBar = view.findViewById(R.id.adas_lr_signal_reverse);
        rrSignalReverseBar = view.findViewById(R.id.adas_rr_signal_reverse);
        pullStopIcon = view.findViewById(R.id.adas_pull_stop);
        pullStateIcon = view.findViewById(R.id.adas_pull_state);
        pushStopIcon = view.findViewById(R.id.adas_push_stop);
        pushStateIcon = view.findViewById(R.id.adas_push_state);
        progressText = view.findViewById(R.id.tv_progress);
        // Preview is off on this page.
        hdResetAdapter.setPreviewEnabled(false);
    }

    @Override
    public void updateMeasurements(V3DMeasureData info) {
        // Updates that arrive while the fragment is not added are ignored.
        if (!isAdded()) return;

        lfWheelImage.setImageResource(info.Chart_Target_LF ? R.drawable.adas_lf_right : R.drawable.adas_lf_bad);
        rfWheelImage.setImageResource(info.Chart_Target_RF ? R.drawable.adas_rf_right : R.drawable.adas_rf_bad);
        lrWheelImage.setImageResource(info.Chart_Target_LR ? R.drawable.adas_lr_right : R.drawable.adas_lr_bad);
        rrWheelImage.setImageResource(info.Chart_Target_RR ? R.drawable.adas_rr_right : R.drawable.adas_rr_bad);
        // Stability is clamped to 0..100 before it reaches the bar; how much of the bar that fills
        // depends on the bar's own maximum from the layout.
        lfSignalBar.setRating(Math.max(Math.min(info.Chart_Target_Stable_LF, 100), 0));
        rfSignalBar.setRating(Math.max(Math.min(info.Chart_Target_Stable_RF, 100), 0));
        lrSignalBar.setRating(Math.max(Math.min(info.Chart_Target_Stable_LR, 100), 0));
        rrSignalBar.setRating(Math.max(Math.min(info.Chart_Target_Stable_RR, 100), 0));

        // Reverse bars copy the rating the forward bar actually kept, so both show exactly the
        // same value.
        lfSignalReverseBar.setRating(lfSignalBar.getRating());
        rfSignalReverseBar.setRating(rfSignalBar.getRating());
        lrSignalReverseBar.setRating(lrSignalBar.getRating());
        rrSignalReverseBar.setRating(rrSignalBar.getRating());

        // The fraction is the percent over 100, clamped to 0..1.5: 50 gives 0.5, 180 gives 1.5 and
        // -10 gives 0. The label below prints the unclamped percent, so it can read 180% while the
        // icon stops at 1.5.
        float progress = (float) Math.max(Math.min(info.PUSH_Work_Progress_Percent / 100f, 1.5), 0);
        progressText.setText(String.format(Locale.getDefault(), "%d%%", info.PUSH_Work_Progress_Percent));
        //* 推拉步骤 0:准备开始 1:拉 2:推 3:结束
        switch (info.PUSH_Progress_Step) {
            case 0:
                pullStopIcon.setVisibility(View.INVISIBLE);
                pullStateIcon.setVisibility(View.INVISIBLE);
                pushStopIcon.setVisibility(View.INVISIBLE);
                pushStateIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // With a 700 px full height, progress 0.5 gives height 350 + 175 = 525 and top
                // margin 175; progress 1 gives 700 and 0; progress 1.5 gives 875 and a top margin
                // of -175.
                float fullHeight = dpToPx(350f, getActivity());
                ViewGroup.MarginLayoutParams pushParams = (ViewGroup.MarginLayoutParams) pushStateIcon.getLayoutParams();
                pushParams.height = (int) (fullHeight / 2f + fullHeight / 2f * progress);
                pushParams.topMargin = (int) (fullHeight / 2f * (1 - progress));
                // The right drawable shows for fractions from 0.86 up to but not including 1.14,
                // which is 86 through 113 percent.
                pushStateIcon.setImageResource(progress >= 0.86f && progress < 1.14f ? R.drawable.adas_push_right : R.drawable.adas_push);
                pushStateIcon.setLayoutParams(pushParams);

                pullStopIcon.setVisibility(View.INVISIBLE);
                pullStateIcon.setVisibility(View.INVISIBLE);
                pushStopIcon.setVisibility(View.VISIBLE);
                pushStateIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                float fullHeight1 = dpToPx(350f, getActivity());
                ViewGroup.MarginLayoutParams pullParams = (ViewGroup.MarginLayoutParams) pullStateIcon.getLayoutParams();
                // Pull works like push but shifts by the bottom margin instead of the top, so the
                // icon grows from the other end.
                pullParams.height = (int) (fullHeight1 / 2f + fullHeight1 / 2f * progress);
                pullParams.bottomMargin = (int) (fullHeight1 / 2f * (1 - progress));
                pullStateIcon.setImageResource(progress >= 0.86f && progress < 1.14f ? R.drawable.adas_pull_right : R.drawable.adas_pull);
                pullStateIcon.setLayoutParams(pullParams);

                pullStopIcon.setVisibility(View.VISIBLE);
                pullStateIcon.setVisibility(View.VISIBLE);
                pushStopIcon.setVisibility(View.INVISIBLE);
                pushStateIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Repeated end steps change nothing, and this case does not touch visibility, so
                // the last pull or push icons stay shown.
                if (pushComplete) break;
                pushComplete = true;
                break;
        }
    }

}
