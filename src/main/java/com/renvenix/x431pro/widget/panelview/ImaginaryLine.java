/*
 * Draws a grey dashed horizontal line through the vertical middle of the view. The stroke width
 * and dash lengths are scaled by screen density. The paint is set up once in the constructor, and
 * only the path is rebuilt on each draw.
 */
package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A dashed horizontal line across the view, centred vertically. */
public class ImaginaryLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ImaginaryLine(Context context) {
        this(context, null);
    }

    public ImaginaryLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        // The stroke is as wide as the density in pixels but at least 1 px, so on a density-0.75
        // screen it stays 1 px wide.
        paint.setStrokeWidth(Math.max(1f, density));
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        path.reset();
        path.moveTo(0, y);
        path.lineTo(getWidth(), y);
        canvas.drawPath(path, paint);
    }
}
