/*
 * Shows the final ADAS pre-flight alignment report. Each time updateMeasurements receives a
 * V3DMeasureData, it stores it and writes camber, toe, total toe, thrust angle, turn angle and
 * axle distances into text views. It colours each angle by whether it lies inside its tolerance
 * range and rotates the camber and toe icons to picture the deviation. The bottom bar offers
 * again, report and exit; report is refused until data has arrived and then shows a PdfNamer.
 * onSelectReportFormatBack draws the middle container to a PNG, attaches the stored data, angle
 * mode and image path to a host report, and saves it off the main thread before opening the report
 * viewer.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.ReportShowActivity;

import core.util.ToastUtils;
import app.diag.session.DiagReportUtils;
import app.diagnose.bind.PdfNamer;
import app.adas.model.DiagnoseReport;
import app.base.diag.module.adas.model.V3DMeasureData;
import app.util.FileUtil;
import app.util2.PathUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

/**
 * ADAS Pre-flight Report page.
 */
public class ADASPreflightReportFragment extends V3DADASBaseFragment
        implements View.OnClickListener {

    // Tolerance ranges: lower limit, nominal value and upper limit of each measurement.
    public double lfCamberMin = -0.5;
    public double rfCamberMin = -0.5;
    public double lrCamberMin = -0.5;
    public double rrCamberMin = -0.5;
    public double lfToeMin = -0.5;
    public double rfToeMin = -0.5;
    public double lrToeMin = -0.5;
    public double rrToeMin = -0.5;
    /**
     * Nominal values are where a camber icon sits level and where a toe arrow takes its middle
     * angle, so changing one shifts the mapping on both sides of it.
     */
    public double lfCamberNominal = 0.0;
    public double rfCamberNominal = 0.0;
    public double lrCamberNominal = 0.0;
    public double rrCamberNominal = 0.0;
    public double lfToeNominal = 0.0;
    public double rfToeNominal = 0.0;
    public double lrToeNominal = 0.0;
    public double rrToeNominal = 0.0;
    public double lfCamberMax = 0.5;
    public double rfCamberMax = 0.5;
    public double lrCamberMax = 0.5;
    public double rrCamberMax = 0.5;
    public double lfToeMax = 0.5;
    public double rfToeMax = 0.5;
    public double lrToeMax = 0.5;
    public double rrToeMax = 0.5;
    /**
     * The total-toe, thrust and turn ranges only set text colour through pickRangeColor, which
     * ignores the nominal, so the nominal fields in this group have no visible effect.
     */
    public double toeTotalFrontMin = -0.5;
    public double thrustAngleMin = -0.5;
    public double toeTotalRearMin = -0.5;
    public double turnAngleMin = -0.5;
    public double toeTotalFrontNominal = 0.0;
    public double thrustAngleNominal = 0.0;
    public double toeTotalRearNominal = 0.0;
    public double turnAngleNominal = 0.0;
    public double toeTotalFrontMax = 0.5;
    public double thrustAngleMax = 0.5;
    public double toeTotalRearMax = 0.5;
    public double turnAngleMax = 0.5;

    /**
     * Filled and coloured in updateMeasurements; the two axle-distance views get no range colour
     * and keep whatever colour the layout gives them.
     */
    public TextView lfCamberText;
    public TextView rfCamberText;
    public TextView lrCamberText;
    public TextView rrCamberText;
    public TextView lfToeText;
    public TextView rfToeText;
    public TextView lrToeText;
    public TextView rrToeText;
    public TextView toeTotalFrontText;
    public TextView thrustAngleText;
    public TextView toeTotalRearText;
    public TextView axleDistanceFlRlText;
    public TextView axleDistanceFrRrText;
    public TextView turnAngleText;
    /**
     * Camber icons are turned by calculateCamberAngle; toe icons are turned by calculateToeAngle
     * and also have their height recomputed after each update.
     */
    public ImageView lfCamberIcon;
    public ImageView rfCamberIcon;
    public ImageView lrCamberIcon;
    public ImageView rrCamberIcon;
    public ImageView lfToeIcon;
    public ImageView rfToeIcon;
    public ImageView lrToeIcon;
    public ImageView rrToeIcon;
    /**
     * Item 0 is degrees and item 1 is degree points; onViewCreated maps them to unit modes.
     */
    public Spinner unitSpinner;
    /**
     * Drawn into the report image, so only what this container shows ends up in the saved PNG.
     */
    public ConstraintLayout middleContainer;

    /**
     * Last data passed to updateMeasurements, null until the first update; the report button
     * checks it and the report save reads it.
     */
    public V3DMeasureData measureData;
    /**
     * Created on the first report click and kept, so later clicks reuse the same namer.
     */
    public PdfNamer pdfNamer;

    /**
     * Static accessor so the anonymous observer in onSelectReportFormatBack can reach the
     * fragment's mContext.
     */
    public static Context getHostContext(ADASPreflightReportFragment fragment) {
        return fragment.mContext;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three bottom buttons in this order; positions 0, 1 and 2 in rightBottomClickEvent handle
        // again, report and exit respectively.
        initBottomView(new String[]{}, R.string.adas_btn_again, R.string.btn_report, R.string.btn_exit);
        resetRightEnable(PRINT_BUTTON, false);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adas_preflight_report, container, false);
    }

    @Override
    public void onSelectReportFormatBack() {
        /*
        * 需要把绑定了数值的界面生成图片预览回来.
        * 然后再保存报告的文件名和图片.
        * */
        String cacheDir = PathUtils.getChildDir(PathUtils.getRootDir(mContext), "temp");
        // The image captures the views as currently shown, including the range colours, icon
        // rotations and the unit chosen in the spinner.
        String imagePath = cacheDir + "adas_prelight.png";
        FileUtil.saveViewToImage(middleContainer, imagePath);

        // Builds the report with type code 13, the same code given to the PdfNamer, plus the namer
        // itself; the other three arguments are null.
        DiagnoseReport report = DiagReportUtils.buildHostReport(mContext
                , null
                , null
                , 13
                , null
                , pdfNamer);
        // measureData and middleContainer are read without null checks, so this must run after
        // onViewCreated and after updateMeasurements has stored data.
        measureData.setAngleMode(getAngleMode());
        measureData.setPreflightImagePath(imagePath);
        report.setV3DData(measureData);
        // The save runs on an io thread and is observed on the main thread, because both handlers
        // touch the UI: one starts an activity, the other shows a toast.
        DiagReportUtils.saveReportInfo(mContext, report)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Any emitted value, true or false, opens the report viewer.
                        ReportShowActivity.start(getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the stack trace is printed and the PDF-creation error toast
                        // is shown; the viewer is not opened.
                        ToastUtils.show(getHostContext(ADASPreflightReportFragment.this), R.string.diagnose_report_create_pdf_file_err);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lfCamberText = view.findViewById(R.id.adas_lf_camber);
        rfCamberText = view.findViewById(R.id.adas_rf_camber);
        lrCamberText = view.findViewById(R.id.adas_lr_camber);
        rrCamberText = view.findViewById(R.id.adas_rr_camber);
        lfToeText = view.findViewById(R.id.adas_lf_toe);
        rfToeText = view.findViewById(R.id.adas_rf_toe);
        lrToeText = view.findViewById(R.id.adas_lr_toe);
        rrToeText = view.findViewById(R.id.adas_rr_toe);
        toeTotalFrontText = view.findViewById(R.id.adas_toe_total_f);
        thrustAngleText = view.findViewById(R.id.adas_thrust_angle);
        toeTotalRearText = view.findViewById(R.id.adas_toe_total_r);
        axleDistanceFlRlText = view.findViewById(R.id.adas_axle_d_fl_rl);
        axleDistanceFrRrText = view.findViewById(R.id.adas_axle_d_fr_rr);
        turnAngleText = view.findViewById(R.id.adas_turn_angle);
        lfCamberIcon = view.findViewById(R.id.iv_adas_lf_camber);
        rfCamberIcon = view.findViewById(R.id.iv_adas_rf_camber);
        lrCamberIcon = view.findViewById(R.id.iv_adas_lr_camber);
        rrCamberIcon = view.findViewById(R.id.iv_adas_rr_camber);
        lfToeIcon = view.findViewById(R.id.iv_adas_lf_toe);
        rfToeIcon = view.findViewById(R.id.iv_adas_rf_toe);
        lrToeIcon = view.findViewById(R.id.iv_adas_lr_toe);
        rrToeIcon = view.findViewById(R.id.iv_adas_rr_toe);
        unitSpinner = view.findViewById(R.id.unit_selection);
        // Items are built from string resources in the order degree, then degree points, which
        // fixes the positions used below.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                unitSpinner.getContext(),
                R.layout.adas_spinner_item,
                new String[]{getString(R.string.degree), getString(R.string.degree_points)}
        );
        arrayAdapter.setDropDownViewResource(R.layout.adas_spinner_item_dropdown);
        unitSpinner.setAdapter(arrayAdapter);
        // Angle mode 1 selects degrees; any other mode selects degree points.
        unitSpinner.setSelection(getAngleMode() == 1 ? 0 : 1);
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets unit mode 1 and position 1 sets unit mode 2, the same pairing
                // setSelection uses above.
                switch (position) {
                    case 0:
                        setUnitMode(1);
                        break;
                    case 1:
                        setUnitMode(2);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Preview is off on this page; only the pre-flight step that shows camera frames turns it
        // on.
        hdResetAdapter.setPreviewEnabled(false);
        middleContainer = view.findViewById(R.id.adas_preflight_middle_container);
    }

    // Maps the value onto -45°..45° around the nominal value, clamped to ±90°.
    public float calculateCamberAngle(double value, double min, double nominal, double max) {
        // With the default range -0.5, 0, 0.5: value -0.25 gives 0.25 * 45 / 0.5 - 45 = -22.5,
        // value 0.25 gives 22.5, and 1.5 gives 135, clamped to 90. Values below min keep going
        // past -45, so -1 gives -90.
        float newValue = value == nominal ?
                0f : value < nominal ?
                (float) ((value - min) * 45.0 / (nominal - min) - 45.0) :
                (float) ((value - nominal) * 45.0 / (max - nominal));
        return Math.max(Math.min(newValue, 90f), -90f);
    }

    // Maps the value onto the toe arrow angle; the nominal value points at atan(0.326...), clamped to 0..lf.
    public float calculateToeAngle(double lf, double value, double min, double nominal, double max) {
        // The lower limit maps to the smallest fixed angle and the upper limit to the largest,
        // with linear interpolation on each side of the nominal; the two sides can have different
        // slopes because their gaps differ.
        float newValue = value == nominal ?
                (float) (Math.toDegrees(Math.atan(0.32608695652173914))) : value < nominal ?
                (float) ((Math.toDegrees(Math.atan(0.32608695652173914)) - Math.toDegrees(Math.atan(0.21739130434782608))) * (value - min) / (nominal - min) + Math.toDegrees(Math.atan(0.21739130434782608))) :
                (float) ((Math.toDegrees(Math.atan(0.43478260869565216)) - Math.toDegrees(Math.atan(0.32608695652173914))) * (value - nominal) / (max - nominal) + Math.toDegrees(Math.atan(0.32608695652173914)));
        // Clamping stops the arrow at 0 or at the bound lf passed by the caller when a value lies
        // far outside its range.
        return Math.max(Math.min(newValue, (float) lf), 0f);
    }

    /**
     * Inclusive check. With range -0.5 to 0.5, a value of 0.5 gets the in-range colour and 0.51
     * gets the bad colour; nominal is not used.
     */
    public int pickRangeColor(double value, double min, double nominal, double max) {
        return value >= min && value <= max ? getResources().getColor(R.color.adas_right) : getResources().getColor(R.color.adas_bad);
    }

    @Override
    public void rightBottomClickEvent(int position, View button) {
        super.rightBottomClickEvent(position, button);
        switch (position) {
            case 0:
                hdResetAdapter.setWorkStep(100);
                break;
            case 1:
                // Reporting is refused with a toast until updateMeasurements has stored data.
                if (measureData == null) {
                    ToastUtils.show(mContext, R.string.noDataTips);
                } else {
                    if (pdfNamer == null) {
                        pdfNamer = new PdfNamer(getActivity(), this, 13);
                    }
                    pdfNamer.show(0);
                }

                break;
            case 2:
                getDiagnoseNavigator().exit();
                break;
        }
    }

    @Override
    public void updateMeasurements(V3DMeasureData info) {
        // Updates are dropped when the fragment is not added or info is null; the previous values
        // and measureData then stay as they were.
        if (!isAdded() || info == null) return;

        // Stored first, so a report always carries the same data the views show.
        measureData = info;
        lfCamberText.setText(formatAngle(info.Value_CAMBER_LF));
        rfCamberText.setText(formatAngle(info.Value_CAMBER_RF));
        lrCamberText.setText(formatAngle(info.Value_CAMBER_LR));
        rrCamberText.setText(formatAngle(info.Value_CAMBER_RR));
        lfToeText.setText(formatAngle(info.Value_TOE_LF));
        rfToeText.setText(formatAngle(info.Value_TOE_RF));
        lrToeText.setText(formatAngle(info.Value_TOE_LR));
        rrToeText.setText(formatAngle(info.Value_TOE_RR));
        toeTotalFrontText.setText(formatAngle(info.Value_TOE_TOTAL_F));
        thrustAngleText.setText(formatAngle(info.Value_THRUST_ANGLE));
        toeTotalRearText.setText(formatAngle(info.Value_TOE_TOTAL_R));
        // Axle distances are truncated to whole millimetres: 1234.9 prints as 1234mm and -0.7
        // prints as 0mm.
        axleDistanceFlRlText.setText(String.format(Locale.getDefault(), "%dmm", (int) (info.Value_AXLE_D_FL_RL)));
        axleDistanceFrRrText.setText(String.format(Locale.getDefault(), "%dmm", (int) (info.Value_AXLE_D_FR_RR)));
        turnAngleText.setText(formatAngle(info.Value_TURN_ANGLE));

        // Colour depends only on whether each value lies within its min and max.
        lfCamberText.setTextColor(pickRangeColor(info.Value_CAMBER_LF, lfCamberMin, lfCamberNominal, lfCamberMax));
        rfCamberText.setTextColor(pickRangeColor(info.Value_CAMBER_RF, rfCamberMin, rfCamberNominal, rfCamberMax));
        lrCamberText.setTextColor(pickRangeColor(info.Value_CAMBER_LR, lrCamberMin, lrCamberNominal, lrCamberMax));
        rrCamberText.setTextColor(pickRangeColor(info.Value_CAMBER_RR, rrCamberMin, rrCamberNominal, rrCamberMax));
        lfToeText.setTextColor(pickRangeColor(info.Value_TOE_LF, lfToeMin, lfToeNominal, lfToeMax));
        rfToeText.setTextColor(pickRangeColor(info.Value_TOE_RF, rfToeMin, rfToeNominal, rfToeMax));
        lrToeText.setTextColor(pickRangeColor(info.Value_TOE_LR, lrToeMin, lrToeNominal, lrToeMax));
        rrToeText.setTextColor(pickRangeColor(info.Value_TOE_RR, rrToeMin, rrToeNominal, rrToeMax));
        toeTotalFrontText.setTextColor(pickRangeColor(info.Value_TOE_TOTAL_F, toeTotalFrontMin, toeTotalFrontNominal, toeTotalFrontMax));
        thrustAngleText.setTextColor(pickRangeColor(info.Value_THRUST_ANGLE, thrustAngleMin, thrustAngleNominal, thrustAngleMax));
        toeTotalRearText.setTextColor(pickRangeColor(info.Value_TOE_TOTAL_R, toeTotalRearMin, toeTotalRearNominal, toeTotalRearMax));
        turnAngleText.setTextColor(pickRangeColor(info.Value_TURN_ANGLE, turnAngleMin, turnAngleNominal, turnAngleMax));

        // Camber icons sit level at the nominal and tilt at most 90 degrees either way.
        lfCamberIcon.setRotation(calculateCamberAngle(info.Value_CAMBER_LF, lfCamberMin, lfCamberNominal, lfCamberMax));
        rfCamberIcon.setRotation(calculateCamberAngle(info.Value_CAMBER_RF, rfCamberMin, rfCamberNominal, rfCamberMax));
        lrCamberIcon.setRotation(calculateCamberAngle(info.Value_CAMBER_LR, lrCamberMin, lrCamberNominal, lrCamberMax));
        rrCamberIcon.setRotation(calculateCamberAngle(info.Value_CAMBER_RR, rrCamberMin, rrCamberNominal, rrCamberMax));

        // Right-hand icons take the negated angle so left and right arrows mirror each other;
        // front and rear icons pass different upper bounds to calculateToeAngle.
        lfToeIcon.setRotation(calculateToeAngle(Math.toDegrees(Math.atan(0.6521739130434783)), info.Value_TOE_LF, lfToeMin, lfToeNominal, lfToeMax));
        rfToeIcon.setRotation(-calculateToeAngle(Math.toDegrees(Math.atan(0.6521739130434783)), info.Value_TOE_RF, rfToeMin, rfToeNominal, rfToeMax));
        lrToeIcon.setRotation(calculateToeAngle(Math.toDegrees(Math.atan(0.656934306569343)), info.Value_TOE_LR, lrToeMin, lrToeNominal, lrToeMax));
        rrToeIcon.setRotation(-calculateToeAngle(Math.toDegrees(Math.atan(0.656934306569343)), info.Value_TOE_RR, rrToeMin, rrToeNominal, rrToeMax));

        // Height is divided by the cosine of the rotation, so the rotated icon still spans the 92f
        // (front) or 137f (rear) size from dpToPx. abs covers the negated
        // right-hand angles. Each bound's tangent is below 1, so the angle stays under 45° and the
        // factor stays under about 1.414. At 30°, for example, the height is about 1.155 times the
        // base.
        ViewGroup.LayoutParams lfHParam = lfToeIcon.getLayoutParams();
        lfHParam.height = (int) Math.abs(dpToPx(92f, lfToeIcon.getContext()) / Math.cos(Math.toRadians(Math.abs(lfToeIcon.getRotation()))));
        lfToeIcon.setLayoutParams(lfHParam);

        ViewGroup.LayoutParams rfHParam = rfToeIcon.getLayoutParams();
        rfHParam.height = (int) Math.abs(dpToPx(92f, lfToeIcon.getContext()) / Math.cos(Math.toRadians(Math.abs(rfToeIcon.getRotation()))));
        rfToeIcon.setLayoutParams(rfHParam);

        ViewGroup.LayoutParams lrHParam = lrToeIcon.getLayoutParams();
        lrHParam.height = (int) Math.abs(dpToPx(137f, lfToeIcon.getContext()) / Math.cos(Math.toRadians(Math.abs(lrToeIcon.getRotation()))));
        lrToeIcon.setLayoutParams(lrHParam);

        ViewGroup.LayoutParams rrHParam = rrToeIcon.getLayoutParams();
        rrHParam.height = (int) Math.abs(dpToPx(137f, lfToeIcon.getContext()) / Math.cos(Math.toRadians(Math.abs(rrToeIcon.getRotation()))));
        rrToeIcon.setLayoutParams(rrHParam);
    }
}
