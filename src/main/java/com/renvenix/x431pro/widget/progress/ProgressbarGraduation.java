/*
 * Draws a rounded bar in two layers: a translucent track in the bar colour across the full width,
 * then an opaque fill whose width is getFraction of that track. Each setter stores a public field
 * and invalidates, while onDraw reads every field afresh, so a field written directly shows only
 * at the next redraw. Room for the label row is taken from the bottom of the view before the bar
 * height is worked out.
 */
package com.renvenix.x431pro.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with rounded ends, graduation labels under it (labelCount of them
 * between the minimum and the maximum; none when 0) and, when text is displayable, the percentage
 * written over the bar.
 */
public class ProgressbarGraduation extends View {
    public int color = Color.rgb(0x2e, 0x7d, 0x32);
    public int labelCount;
    public int labelTextColor = Color.DKGRAY;
    /**
     * This label size is in pixels, because it goes straight to Paint.setTextSize.
     */
    public float labelTextSize = 26;
    public int progress;
    public float progressMax = 100;
    public float progressMin;
    public boolean textIsDisplayable;
    public float mRadius;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressbarGraduation(Context context) {
        super(context);
    }

    public ProgressbarGraduation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressbarGraduation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
        invalidate();
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
        invalidate();
    }

    public void setLabelTextSize(float labelTextSize) {
        this.labelTextSize = labelTextSize;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressMax(float progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    public void setProgressMin(float progressMin) {
        this.progressMin = progressMin;
        invalidate();
    }

    public void setTextIsDisplayable(boolean textIsDisplayable) {
        this.textIsDisplayable = textIsDisplayable;
        invalidate();
    }

    /** The radius of the bar's corners. */
    public void setmRadius(float radius) {
        this.mRadius = radius;
        invalidate();
    }

    /** The filled share of the bar, 0 to 1. */
    public float getFraction() {
        // An empty or inverted range gives 0 instead of dividing by zero. Otherwise the result is
        // clamped: with min 20 and max 120, progress 70 gives 0.5 and progress 150 gives 1.
        float range = progressMax - progressMin;
        if (range <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(1, (progress - progressMin) / range));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The label row takes 1.2 times the label size off the bar height: 31.2 px for the default
        // 26.
        float labels = labelCount > 0 ? labelTextSize * 1.2f : 0;
        float barHeight = getHeight() - getPaddingTop() - getPaddingBottom() - labels;
        if (width <= 0 || barHeight <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // With no corner radius set, the ends are fully round, using half the bar height.
        float radius = mRadius > 0 ? mRadius : barHeight / 2;
        paint.setStyle(Paint.Style.FILL);
        // The track is the bar colour at alpha 0x40, about a quarter opacity.
        paint.setColor(Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)));
        rect.set(left, top, left + width, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(color);
        rect.set(left, top, left + width * getFraction(), top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        if (textIsDisplayable) {
            paint.setColor(labelTextColor);
            // The percentage text is capped at 80% of the bar height so it fits inside the bar.
            // Half of descent plus ascent is subtracted so the text is centred vertically.
            paint.setTextSize(Math.min(labelTextSize, barHeight * 0.8f));
            canvas.drawText(Math.round(getFraction() * 100) + "%", left + width / 2,
                    top + barHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (labelCount > 0) {
            paint.setColor(labelTextColor);
            paint.setTextSize(labelTextSize);
            // labelCount intervals give labelCount + 1 labels, both ends included: min 0, max 100
            // and count 4 draw 0, 25, 50, 75 and 100 at even steps. Centre alignment puts half of
            // each end label outside the bar.
            for (int i = 0; i <= labelCount; i++) {
                float value = progressMin + (progressMax - progressMin) * i / labelCount;
                canvas.drawText(String.valueOf(Math.round(value)), left + width * i / labelCount,
                        top + barHeight + labelTextSize, paint);
            }
        }
    }
}
