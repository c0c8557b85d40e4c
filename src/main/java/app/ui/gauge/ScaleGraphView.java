package app.ui.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A value on a horizontal scale: the title and the value with its unit above a bar that spans the scale
 * (scale minimum to maximum), with the normal range (minimum to maximum) marked green when the stream has
 * one, and a pointer at the value, red when it is outside the normal range. The graph count of its row
 * sets the text size (more graphs, smaller text); style 1 writes dark text for a light page.
 */
public class ScaleGraphView extends View {
    public double scaleMin = 0;
    public double scaleMax = 100;
    public double normalMin;
    public double normalMax;
    public boolean showNormalRange;
    public double currentValue;
    public String title = "";
    public String unit = "";
    public int style;
    public float textSize = 32;
    public final DecimalFormat valueFormat = new DecimalFormat("#.##");
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleGraphView(Context context) {
        super(context);
    }

    public ScaleGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /** count graphs share the row; hasRange marks the normal range on the bar. */
    public void setGraphCount(int count, boolean hasRange) {
        textSize = count > 4 ? 20 : count > 2 ? 26 : 32;
        showNormalRange = hasRange;
        requestLayout();
        invalidate();
    }

    public void applySizeMode(int count, boolean hasRange) {
        setGraphCount(count, hasRange);
    }

    public void setRange(double scaleMin, double scaleMax, double normalMin, double normalMax) {
        this.scaleMin = Math.min(scaleMin, scaleMax);
        this.scaleMax = Math.max(scaleMin, scaleMax);
        this.normalMin = normalMin;
        this.normalMax = normalMax;
        invalidate();
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    /** Where value stands on the scale, from 0 (minimum) to 1 (maximum), clamped. */
    public float position(double value) {
        double span = scaleMax - scaleMin;
        return span <= 0 ? 0 : (float) Math.max(0, Math.min(1, (value - scaleMin) / span));
    }

    public boolean isOutOfRange() {
        return showNormalRange && (currentValue < normalMin || currentValue > normalMax);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (textSize * 12), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (textSize * 3.5f), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float pad = textSize / 2;
        float left = pad;
        float right = getWidth() - pad;
        float barTop = textSize * 2;
        float barBottom = barTop + textSize / 2;
        paint.setTextSize(textSize * 0.8f);
        paint.setColor(style == 1 ? Color.DKGRAY : Color.WHITE);
        canvas.drawText(title + "  " + valueFormat.format(currentValue) + " " + unit, left, textSize, paint);
        paint.setColor(Color.GRAY);
        canvas.drawRect(left, barTop, right, barBottom, paint);
        if (showNormalRange) {
            paint.setColor(Color.parseColor("#1d953f"));
            canvas.drawRect(left + (right - left) * position(normalMin), barTop,
                    left + (right - left) * position(normalMax), barBottom, paint);
        }
        float x = left + (right - left) * position(currentValue);
        paint.setColor(isOutOfRange() ? Color.RED : (style == 1 ? Color.BLACK : Color.WHITE));
        canvas.drawRect(x - 3, barTop - pad / 2, x + 3, barBottom + pad / 2, paint);
    }
}
