/*
 * Draws three rings around the centre and, once startScan has been called, a beam whose angle
 * comes from the wall-clock time since that call, so the sweep keeps its speed whatever the frame
 * rate. Each scanning frame asks for the next one, and detaching from the window clears the flag,
 * which ends that loop.
 */
package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar of the vehicle search: three rings and a beam that turns once every two seconds while
 * the scan runs.
 */
public class RadarView extends View {
    private static final long TURN_MILLIS = 2000L;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint beamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    private long scanStart;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3f);
        ringPaint.setColor(Color.rgb(0x4B, 0x91, 0x4F));
        beamPaint.setStrokeWidth(6f);
        beamPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void startScan() {
        scanning = true;
        scanStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by the stroke width so the outer ring's stroke stays inside the
        // view; a view too small for any radius draws nothing.
        float radius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3f, ringPaint);
        }
        if (scanning) {
            // Elapsed time modulo 2000 ms is mapped to 0..2π. For example, 500 ms in gives π/2,
            // and because the y axis points down, the beam then points straight down, so the sweep
            // turns clockwise on screen.
            double angle = 2 * Math.PI * ((System.currentTimeMillis() - scanStart) % TURN_MILLIS) / TURN_MILLIS;
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), beamPaint);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scanning = false;
    }
}
