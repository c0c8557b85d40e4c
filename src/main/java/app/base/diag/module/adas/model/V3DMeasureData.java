package app.base.diag.module.adas.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One measurement of the four-wheel aligner during the ADAS pre-flight check, under the names the
 * aligner reports: target detection and signal stability (0..100) per wheel, the push/pull step
 * (0 ready, 1 pull, 2 push, 3 end) and its progress in percent, and the alignment values (angles in
 * degrees, axle distances in mm). The report keeps it with the chosen angle unit and the image of
 * the report page. It is the four-wheel alignment section of the full report.
 */
public class V3DMeasureData implements Serializable {
    private static final long serialVersionUID = 3021739478842191066L;

    public boolean Chart_Target_LF;
    public boolean Chart_Target_RF;
    public boolean Chart_Target_LR;
    public boolean Chart_Target_RR;
    public int Chart_Target_Stable_LF;
    public int Chart_Target_Stable_RF;
    public int Chart_Target_Stable_LR;
    public int Chart_Target_Stable_RR;
    public int PUSH_Progress_Step;
    public int PUSH_Work_Progress_Percent;
    public double Value_CAMBER_LF;
    public double Value_CAMBER_RF;
    public double Value_CAMBER_LR;
    public double Value_CAMBER_RR;
    public double Value_TOE_LF;
    public double Value_TOE_RF;
    public double Value_TOE_LR;
    public double Value_TOE_RR;
    public double Value_TOE_TOTAL_F;
    public double Value_TOE_TOTAL_R;
    public double Value_THRUST_ANGLE;
    public double Value_AXLE_D_FL_RL;
    public double Value_AXLE_D_FR_RR;
    public double Value_TURN_ANGLE;
    /** 1 degrees, 2 degrees and minutes. */
    private int angleMode = 1;
    private String preflightImagePath;

    public int getAngleMode() {
        return angleMode;
    }

    public void setAngleMode(int angleMode) {
        this.angleMode = angleMode;
    }

    public String getPreflightImagePath() {
        return preflightImagePath;
    }

    public void setPreflightImagePath(String preflightImagePath) {
        this.preflightImagePath = preflightImagePath;
    }

    /** The measurement as the report's JSON object (field names as above). */
    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
