package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress bar: a ring of the given width, the done share as an arc from the top, the
 * percentage in the middle; the ring keeps the given interval from the view's edge.
 */
public class CircleProgressBar extends View {
    public int progress;
    public int ringWidth = 12;
    public int interval = 6;
    public int color = Color.rgb(0x2e, 0x7d, 0x32);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ring's width and its distance from the edge, in pixels. */
    public void setDimensions(int ringWidth, int interval) {
        this.ringWidth = Math.max(1, ringWidth);
        this.interval = Math.max(0, interval);
        requestLayout();
        invalidate();
    }

    /** The done share in percent, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wide enough for the ring: three ring widths across plus the interval on each side.
        int wanted = 3 * ringWidth + 2 * interval + 2 * ringWidth;
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = interval + ringWidth / 2f;
        if (size <= 2 * inset) {
            return;
        }
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        rect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(rect, paint);
        paint.setColor(color);
        canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(rect.height() / 4);
        canvas.drawText(progress + "%", rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
