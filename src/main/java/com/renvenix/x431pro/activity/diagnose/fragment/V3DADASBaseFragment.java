package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import app.base.diag.module.adas.model.V3DMeasureData;
import app.core.common.prefs.PreferenceHelper;

import java.util.Locale;

/**
 * A page of the ADAS pre-flight check with the four-wheel aligner (V3D): it gets the camera
 * frames and the measurements of the aligner, formats angles in the unit the user chose (degrees
 * or degrees and minutes, kept in the preferences) and drives the aligner's work steps through
 * hdResetAdapter.
 */
public abstract class V3DADASBaseFragment extends BaseDiagnoseFragment {
    public static final String PREF_ANGLE_MODE = "v3d_adas_angle_mode";
    public static final int ANGLE_MODE_DEGREE = 1;
    public static final int ANGLE_MODE_DEGREE_MINUTE = 2;

    public HdResetAdapter hdResetAdapter = HdResetAdapter.getInstance();

    /**
     * The app's side of the aligner link: whether the camera preview runs, the work step the
     * aligner is asked for and whether it works. The aligner itself is a device this build does
     * not hold.
     */
    public static class HdResetAdapter {
        private static HdResetAdapter instance;
        public boolean previewEnabled;
        public int workStep;
        public boolean working;
        public V3DADASBaseFragment page;

        public static synchronized HdResetAdapter getInstance() {
            if (instance == null) {
                instance = new HdResetAdapter();
            }
            return instance;
        }

        public void setPreviewEnabled(boolean enabled) {
            previewEnabled = enabled;
        }

        public void setWorkStep(int step) {
            workStep = step;
        }

        public void startWork() {
            working = true;
        }

        /** Stops the aligner's work and leaves the check. */
        public void exit() {
            working = false;
            if (page != null) {
                page.exitDiag();
                Activity activity = page.getActivity();
                if (activity != null && page.getCallback() == null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hdResetAdapter.page = this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hdResetAdapter.page == this) {
            hdResetAdapter.page = null;
        }
    }

    public HdResetAdapter getDiagnoseNavigator() {
        return hdResetAdapter;
    }

    /** A frame of the left camera. */
    public void showLeftJpeg(byte[] imageData) {
    }

    /** A frame of the right camera. */
    public void showRightJpeg(byte[] imageData) {
    }

    /** A new measurement of the aligner. */
    public abstract void updateMeasurements(V3DMeasureData info);

    public int getAngleMode() {
        return PreferenceHelper.getInstance(mContext).getInt(PREF_ANGLE_MODE, ANGLE_MODE_DEGREE);
    }

    /** Keeps the unit; the next measurement shows in it. */
    public void setUnitMode(int mode) {
        PreferenceHelper.getInstance(mContext).putInt(PREF_ANGLE_MODE, mode);
    }

    /** An angle in the chosen unit: "1.25°", or "1°15'" in degrees and minutes. */
    public String formatAngle(double value) {
        if (getAngleMode() != ANGLE_MODE_DEGREE_MINUTE) {
            return String.format(Locale.getDefault(), "%.2f°", value);
        }
        long totalMinutes = Math.round(Math.abs(value) * 60);
        return String.format(Locale.getDefault(), "%s%d°%02d'", value < 0 && totalMinutes > 0 ? "-" : "",
                totalMinutes / 60, totalMinutes % 60);
    }

    /** dp in pixels of the context's screen. */
    public float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
