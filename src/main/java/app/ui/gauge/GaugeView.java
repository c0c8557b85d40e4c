/*
 * Draws a dial gauge: a 90° arc across the top, split by two thresholds into coloured bands, with
 * end labels L and H, a low-threshold label, a title and the current value in the middle, and a
 * kite-shaped pointer. Sizes come first from styled attributes. A device profile, chosen from the
 * model name, then stores raw dp/sp numbers, and applySizeMode turns those into pixels and
 * rebuilds the paints. setRangeAndFormat maps the value range onto 100 steps of the sweep and
 * works out the band angles. onMeasure sets margin and arcBounds, which onDraw needs; onDraw
 * carries one canvas transform through its four steps, so their order matters.
 */
package app.ui.gauge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.config.DeviceUtils2;

import app.core.display.util.DisplayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class GaugeView extends View {

    //低温颜色
    public int lowColor = Color.parseColor("#1d953f");

    //中温颜色
    public int midColor = Color.parseColor("#1d953f");

    //高温颜色
    public int highColor = Color.parseColor("#1d953f");

    //刻度字体大小
    public int scaleTextSize = 11;

    //背景弧线宽度
    public int strokeWidth = 20;

    //标签字体大小
    public int labelTextSize = 16;

    //文本颜色
    public int titleColor = Color.parseColor("#ffffff");

    //温度值的字体的大小
    public int valueTextSize = 28;

    //表盘的半径
    public int dialRadius = 128;
    //控件边缘和表盘的距离
    public int margin = 200;

    /***************************************温度范围相关参数******************************************/
    //温度的最大值
    public double maxValue = 100;
    //温度最小值
    public double minValue = 0;
    //低温和中温的边界
    public double lowThreshold = 20;
    //中温和高温的边界
    public double highThreshold = 80;
    //每个温度刻度值代表的实际温度值
    public double valuePerDegree = 1;
    /**
     * Number of scale steps across the sweep; drawPointer and drawScale both rely on a full sweep
     * being 100 steps.
     */
    public final int totalSteps = 100;
    //小于低温的结束角度百分比
    public int lowThresholdPercent = (int) (lowThreshold * 100 / (maxValue - minValue));
    //中温结束的角度百分比
    public int highThresholdPercent = (int) (highThreshold * 100 / (maxValue - minValue));
    //仪表盘开始的角度
    public int startAngle = 225;
    //横跨的角度
    public int sweepAngle = 90;
    //小于低温的角度
    public double lowSegmentAngle = 1;
    //高温的角度
    public double midSegmentAngle = 1;
    //中温的角度
    public double highSegmentAngle = sweepAngle - (lowSegmentAngle + midSegmentAngle);
    /**
     * Degrees per scale step: 90 / 100 rounded to two places gives 0.90, so 100 steps cover
     * exactly the 90° sweep.
     */
    public float anglePerUnit = (float) safeDivide(sweepAngle, totalSteps, 2);
    public DecimalFormat valueFormat = new DecimalFormat("#");
    public String unit = "";
    public String title;
    public double currentValue;

    /**
     * Square of side 2 * dialRadius centred on the origin, built in onMeasure; it stays null until
     * the view has been measured.
     */
    public RectF arcBounds;
    public Paint strokePaint;
    public Paint fillPaint;
    public Context context;
    // 间隔
    public final int gap = 10;
    public int arcRadius;
    public boolean enabled = true;
    public Paint labelPaint;
    public Path pointerPath;
    public Paint textPaint;
    public Paint.FontMetrics fontMetrics;
    public int screenWidth;
    public int screenHeight;

    public GaugeView(Context context) {
        this(context, null);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the attributes must be read before initPaints so the paints get the loaded
     * sizes. The device profile, set last, only stores numbers, and it changes the stroke width
     * only for paints that a later applySizeMode rebuilds.
     */
    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(context, attrs);
        initPaints();
        screenWidth = DisplayUtils.getScreenSize()[0];
        screenHeight = DisplayUtils.getScreenSize()[1];
        if (DeviceUtils2.isStandardModel()||DeviceUtils2.isStandardModelVariant()){
            applyDeviceProfile(0);
        }else {
            // Only model names matched here get a profile; any other model keeps the
            // attribute-based sizes and the default size fields.
            if(android.os.Build.MODEL.contains("KOB2-AL00HN")){
                applyDeviceProfile(3);
            }else if(android.os.Build.MODEL.contains("X-431 PRO3 V5.0")||android.os.Build.MODEL.contains("AI System CN P10")){
                applyDeviceProfile(2);
            }else if(android.os.Build.MODEL.contains("Tool_mini")){
                applyDeviceProfile(4);
            }
        }
    }

    // 相除，尽可能少出现精度误差
    public static double safeDivide(double divide, double divisor, int m) {
        // Converting through Double.toString keeps the decimal form of each operand, so 90 / 100
        // at scale 2 rounds half-up to exactly 0.90. A zero divisor makes BigDecimal.divide throw
        // ArithmeticException.
        if (m < 0) {
            m = 2; // 确保精度是一个非负数
        }
        BigDecimal b1 = new BigDecimal(Double.toString(divide));
        BigDecimal b2 = new BigDecimal(Double.toString(divisor));
        return b1.divide(b2, m, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The int cast truncates, so fractional pixel results round toward zero.
     */
    public int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }


    /**
     * Moves the origin to the dial centre, margin in from the left and margin * 4 / 3 down from
     * the top, without saving the canvas. Every later drawing step in onDraw works from this
     * origin.
     */
    public final void drawArcs(Canvas canvas) {
        canvas.translate(getPaddingLeft() + margin, getPaddingTop() + margin + margin / 3);
        strokePaint.setColor(lowColor);
        drawArc(canvas, startAngle, lowSegmentAngle, false, strokePaint);
        strokePaint.setColor(midColor);
        strokePaint.setColor(highColor);
        // The second arc starts where the low band ends and covers the rest of the sweep, so the
        // two arcs together span the whole sweepAngle.
        drawArc(canvas, startAngle + lowSegmentAngle, highSegmentAngle + midSegmentAngle, false, strokePaint);
    }

    public final void drawArc(Canvas canvas, double startAngle, double sweepAngle, boolean useCenter, Paint paint) {
        canvas.drawArc(arcBounds, (float) startAngle, (float) sweepAngle, useCenter, paint);
    }

    /**
     * Expects the canvas to be rotated to this step's angle, as drawScale leaves it. It moves out
     * to the arc, draws, and restores, so the running rotation is unchanged.
     */
    public final void drawThresholdLabel(Canvas canvas, int position) {
        canvas.save();
        canvas.translate(dialRadius, 0);
        // Cancels the rotation built up so far (startAngle plus position steps) so the text is
        // upright. For example, at step 20 that is 360 - 225 - 18 = 117.
        canvas.rotate(360 - startAngle - (anglePerUnit * position));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(30);
        // The offset comes from the font metrics captured in initPaints at the scale text size,
        // not from the size 30 set just above.
        float tWidth = fontMetrics.bottom - fontMetrics.top;
        float xOffset = tWidth / 2 + 0 - fontMetrics.bottom;
        // The text is drawn 25 px farther out, past the arc point. It always shows lowThreshold,
        // and the paint size is reset afterwards so later scale text is unaffected.
        canvas.drawText(valueFormat.format(lowThreshold) + unit, (int) xOffset, -25, textPaint);
        textPaint.setTextSize(scaleTextSize);
        canvas.restore();
    }

    /**
     * Must run after drawLabels, which leaves the canvas unrotated. The rotation here is then the
     * pointer's absolute angle.
     */
    public final void drawPointer(Canvas canvas) {
        // Maps the value to 0–100 steps with no clamping. For 0..100, a value of 50 gives 50
        // steps, so 0.9 * 50 + 225 = 270°, straight up; values outside the range point past the
        // ends of the arc.
        double rotate = (currentValue - minValue) / (maxValue - minValue) * 100;
        canvas.rotate((float) (anglePerUnit * rotate + startAngle));
        pointerPath.reset();
        // Kite shape: the tip is on the arc, two corners sit 5 dp either side of the centre, and
        // the tail is 12 px behind. It is filled with labelPaint, whose colour drawLabels has just
        // set to the value's band.
        pointerPath.moveTo(dialRadius, 0);
        //箭头顶部宽度5dp
        pointerPath.lineTo(0, -dipToPx(5));
        //箭头尾部宽度
        pointerPath.lineTo(-12, 0);
        pointerPath.lineTo(0, dipToPx(5));
        pointerPath.close();
        canvas.drawPath(pointerPath, labelPaint);
    }

    /**
     * Rotation is never saved here; the net effect is startAngle + 101 * anglePerUnit, which
     * drawLabels undoes.
     */
    public final void drawScale(Canvas canvas) {
        // Steps 10° before the start to place the L label, then returns to startAngle before the
        // tick loop.
        canvas.rotate(startAngle - 10);
        drawEndLabel(canvas, startAngle - 10, "L");
        canvas.rotate(10);
        // The loop runs 101 times, ending one step past the sweep: 225 + 101 * 0.9 = 315.9°.
        for (int i = 0; i < 101; i++) {
            if (i == lowThresholdPercent) {
                drawThresholdLabel(canvas, i);
            }
            canvas.rotate(anglePerUnit);
        }
        // The H label sits 10° past the loop's end; the rotation is then taken back so only the
        // loop's rotation remains.
        canvas.rotate(10);
        drawEndLabel(canvas, startAngle + sweepAngle + 10, "H");
        canvas.rotate(-10);
    }

    // 绘制起始和结束标签
    public final void drawEndLabel(Canvas canvas, int angle, String label) {
        canvas.save();
        canvas.translate(dialRadius, 0);
        // Undoes the given angle, so the label is upright only when the angle passed matches the
        // canvas rotation at the call.
        canvas.rotate(360 - angle);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(labelTextSize);
        canvas.drawText(label, 0, 0, textPaint);
        canvas.restore();
    }

    /**
     * Expects the rotation drawScale leaves. Rotating by 360 minus that total (360 - 315.9 = 44.1
     * with the defaults) makes the frame upright again, so the text is horizontal around the dial
     * centre.
     */
    public final void drawLabels(Canvas canvas) {
        labelPaint.setColor(titleColor);
        labelPaint.setTextSize((float) labelTextSize);
        canvas.rotate(360 - (startAngle + sweepAngle + anglePerUnit));
        canvas.drawText(title, 0, -dialRadius / 3, labelPaint);
        // Picks the band colour: below lowThreshold uses lowColor, below highThreshold uses
        // midColor, otherwise highColor. With thresholds 20 and 80, a value of 50 is drawn in
        // midColor.
        if (currentValue < lowThreshold) {
            labelPaint.setColor(lowColor);
        } else if (currentValue < highThreshold) {
            labelPaint.setColor(midColor);
        } else {
            labelPaint.setColor(highColor);
        }
        labelPaint.setTextSize(valueTextSize);
        canvas.drawText(valueFormat.format(currentValue) + " " + unit, 0, dialRadius * 2 / 5, labelPaint);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        // Indices into the PanelView styleable are raw numbers. Defaults are the current field
        // values, converted to pixels (sp for scaleTextSize, dp for the rest); the array must be
        // recycled after use.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        lowColor = ta.getColor(2, lowColor);
        midColor = ta.getColor(3, midColor);
        highColor = ta.getColor(1, highColor);
        scaleTextSize = (int) ta.getDimension(6, spToPx(scaleTextSize));
        strokeWidth = (int) ta.getDimension(5, dipToPx(strokeWidth));
        dialRadius = (int) ta.getDimension(4, dipToPx(dialRadius));
        title = ta.getString(9);
        labelTextSize = (int) ta.getDimension(10, dipToPx(labelTextSize));
        titleColor = ta.getColor(8, titleColor);
        valueTextSize = (int) ta.getDimension(7, dipToPx(valueTextSize));
        ta.recycle();
    }

    /**
     * Turns the stored dp/sp numbers into pixels for mode 1 (radius/label fields), mode 2 (ring
     * fields) or any other mode (fixed sizes). It then sets margin and rebuilds the paints so the
     * new strokeWidth and text sizes take effect.
     */
    public void applySizeMode(int sizeMode) {
        lowColor = Color.parseColor("#ff0000");
        midColor = Color.parseColor("#1d953f");
        // strokeWidth is already in pixels here, set by loadAttributes or applyDeviceProfile.
        switch (sizeMode) {
            case 1: {
                dialRadius = dipToPx(radiusSize);
                labelTextSize = spToPx(labelSize);
                valueTextSize = spToPx(subLabelSize);
                scaleTextSize = spToPx(valueLabelSize);
                break;
            }
            case 2:{
                dialRadius = dipToPx(ringRadiusSize);
                labelTextSize = spToPx(ringLabelSize);
                valueTextSize = spToPx(ringSubLabelSize);
                scaleTextSize = spToPx(ringValueSize);
                break;
            }
            default:
                dialRadius = dipToPx(145);
                labelTextSize = spToPx(20);
                valueTextSize = spToPx(20);
                scaleTextSize = spToPx(22);
                break;
        }
        textPaint.setTextSize(scaleTextSize);
        // This margin sizes the view under wrap_content in onMeasure. For the default mode, 145 dp
        // + 50 dp = 195 dp gives a 390 dp square plus padding.
        margin = dialRadius + dipToPx(50);
        // Paints are replaced rather than updated, so any colours set on the old paints are
        // dropped; drawing code sets colours again each time.
        initPaints();
    }

    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        // 初始化刻度文本画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(scaleTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The metrics are taken at scaleTextSize here, and drawThresholdLabel reuses them even
        // after changing the text size.
        fontMetrics = textPaint.getFontMetrics();
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setFakeBoldText(true);
        pointerPath = new Path();
    }

    /**
     * Raw dp/sp numbers set by applyDeviceProfile and read only by applySizeMode: the first four
     * for mode 1, the ring ones for mode 2.
     */
    public int radiusSize = 160;
    public int labelSize = 20;
    public int subLabelSize = 20;
    public int valueLabelSize = 20;
    public int ringRadiusSize = 130;
    public int ringLabelSize = 26;
    public int ringSubLabelSize = 26;
    public int ringValueSize = 22;

    /**
     * Apart from strokeWidth, which is converted to pixels here, the values set here are raw
     * dp/sp numbers. They become pixels only in applySizeMode.
     * Profiles 3 and 4 scale with the screen width, for example 1080 / 6 = 180 for radiusSize.
     */
    public void applyDeviceProfile(int deviceType) {
        // Profile 1 reads every size from integer resources and copies them into the ring fields;
        // profile 2 reads the main sizes from resources and fixes the ring sizes.
        if (deviceType == 0){
            radiusSize = 160;
            labelSize = 24;
            subLabelSize = 24;
            valueLabelSize = 24;
            ringRadiusSize = 100;
            ringLabelSize = 20;
            ringSubLabelSize = 20;
            ringValueSize = 20;
            strokeWidth = dipToPx(20);
        }else if (deviceType == 1) {
            radiusSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_radius_size);
            labelSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
            subLabelSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
            valueLabelSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
            ringRadiusSize = radiusSize;
            ringLabelSize = labelSize;
            ringSubLabelSize = subLabelSize;
            ringValueSize = valueLabelSize;
            strokeWidth = dipToPx(context.getResources().getInteger(R.integer.countdown_temperature_panel_stroke_size));
        }else if (deviceType == 2) {
            radiusSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_radius_size);
            labelSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
            subLabelSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
            valueLabelSize = context.getResources().getInteger(R.integer.countdown_temperature_panel_value_size);
            ringRadiusSize = 120;
            ringLabelSize = 22;
            ringSubLabelSize = 22;
            ringValueSize = 20;
            strokeWidth = dipToPx(20);
       }else if (deviceType == 3) {
           // Here the screen width in pixels is stored as if it were a dp value; applySizeMode
           // later multiplies it by the density.
           radiusSize = screenWidth / 6 ;
           labelSize = 22;
           subLabelSize = 22;
           valueLabelSize = 20;
           ringRadiusSize = screenWidth / 10;
           ringLabelSize = 18;
           ringSubLabelSize = 18;
           ringValueSize = 12;
           strokeWidth = dipToPx(20);
       }else if (deviceType == 4) {
            radiusSize = screenWidth / 10 ;
            labelSize = 22;
            subLabelSize = 22;
            valueLabelSize = 20;
            ringRadiusSize = screenWidth / 21;
            ringLabelSize = 18;
            ringSubLabelSize = 18;
            ringValueSize = 12;
            strokeWidth = dipToPx(18);
       }
    }

    /**
     * Keeps the current value format. Neither this method nor setRangeAndFormat redraws the view.
     */
    public void setRange(double minValue, double maxValue, double lowThreshold, double highThreshold) {
        setRangeAndFormat(minValue, maxValue, lowThreshold, highThreshold, null);
    }


    /**
     * A null format keeps the existing one. If minValue equals maxValue, the divisions below give
     * infinite or NaN results.
     */
    public void setRangeAndFormat(double minValue, double maxValue, double lowThreshold, double highThreshold, DecimalFormat valueFormat) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.lowThreshold = lowThreshold;
        this.highThreshold = highThreshold;
        valuePerDegree = (maxValue - minValue) / 100;
        if (valueFormat != null) {
            this.valueFormat = valueFormat;
        }
        // Threshold positions in steps, counted from minValue. For 0..200 with thresholds 40 and
        // 160, this gives 20 and 80.
        lowThresholdPercent = (int) ((lowThreshold - minValue) * 100 / (maxValue - minValue));
        highThresholdPercent = (int) ((highThreshold - minValue) * 100 / (maxValue - minValue));
        // Continuing that example: the low band is 0.2 * 90 = 18°, highSegmentAngle (between the
        // thresholds) is 120 / 200 * 90 = 54°, and the remainder above highThreshold is 90 - 72 =
        // 18°.
        lowSegmentAngle = ((lowThreshold - minValue) / (maxValue - minValue)) * sweepAngle;
        highSegmentAngle = ((highThreshold - lowThreshold) / (maxValue - minValue)) * sweepAngle;
        midSegmentAngle = sweepAngle - (lowSegmentAngle + highSegmentAngle);
    }

    // 绘制仪表盘
    @Override
    public void onDraw(Canvas canvas) {
        // The four steps share one cumulative transform: drawArcs translates, drawScale rotates,
        // drawLabels cancels that rotation, and drawPointer rotates again. Reordering them
        // misplaces the later elements.
        super.onDraw(canvas);
        drawArcs(canvas);
        drawScale(canvas);
        drawLabels(canvas);
        drawPointer(canvas);
        setBackgroundResource(R.drawable.panel_bg);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        //wrap_content
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // wrap_content uses twice the margin from applySizeMode, capped by the parent under
            // AT_MOST.
            width = getPaddingLeft() + (2 * margin) + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        //wrap_content
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;

        } else {
            height = getPaddingTop() + (2 * margin) + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
        // margin becomes half the smaller content dimension, so drawArcs centres the dial
        // horizontally in a square view. The arc radius stays dialRadius whatever the measured
        // size.
        margin = (Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom())
        ) / 2;
        arcRadius = dialRadius;
        arcBounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
    }

    /**
     * Like dipToPx but scales by the user's font size setting; the result is also truncated.
     */
    public int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Only this setter invalidates; title and unit changes appear at the next redraw.
     */
    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    /**
     * A title is needed before drawing, because drawLabels passes it straight to drawText.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
