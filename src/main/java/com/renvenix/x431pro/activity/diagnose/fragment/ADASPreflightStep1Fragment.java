/*
 * Shows the first pre-flight step, with preview turned on for this page. Two JpegViews display the
 * left and right camera frames that reach showLeftJpeg and showRightJpeg. The single next button
 * sets the shared adapter to work step 4 and starts work. Measurement updates are ignored here,
 * and the other lifecycle overrides only call through to the base class.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.v3d.JpegView;

import app.base.diag.module.adas.model.V3DMeasureData;

public class ADASPreflightStep1Fragment extends V3DADASBaseFragment implements View.OnClickListener {

    public JpegView leftJpeg;
    public JpegView rightJpeg;

    /**
     * Base handling runs first, then the frame is drawn; leftJpeg is bound in onViewCreated, so it
     * is null if a frame arrives before that.
     */
    @Override
    public void showLeftJpeg(byte[] imageData) {
        super.showLeftJpeg(imageData);
        leftJpeg.setJpeg(imageData);
    }

    @Override
    public void showRightJpeg(byte[] imageData) {
        super.showRightJpeg(imageData);
        rightJpeg.setJpeg(imageData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBottomView(new String[]{}, R.string.adas_btn_next);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_preflight_step1, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        leftJpeg = view.findViewById(R.id.adas_jpeg_lf);
        rightJpeg = view.findViewById(R.id.adas_jpeg_rf);
        // Preview is on here, while the report and push-pull pages turn it off.
        hdResetAdapter.setPreviewEnabled(true);
    }

    @Override
    public void rightBottomClickEvent(int position, View button) {
        super.rightBottomClickEvent(position, button);
        switch (position) {
            case 0:
                // The step is set before startWork so the work begins at step 4.
                hdResetAdapter.setWorkStep(4);
                hdResetAdapter.startWork();
                break;
        }
    }

    @Override
    public void updateMeasurements(V3DMeasureData info) {

    }
}
