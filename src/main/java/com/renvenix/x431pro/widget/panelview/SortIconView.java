/*
 * Draws a filled triangle whose direction follows the ascending flag and whose colour follows the
 * view's selected state. Both toggleOrder and setSelected redraw. The view is made clickable so it
 * can take taps, but this class does not flip the order itself on a click; the order changes only
 * when toggleOrder is called.
 */
package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sort arrow of a list column: it points up for ascending and down for descending order, and
 * is drawn dark while its column is the one sorted by (selected), grey otherwise.
 */
public class SortIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean ascending = true;

    public SortIconView(Context context) {
        this(context, null);
    }

    public SortIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    /** Flips the order and redraws the arrow. */
    public void toggleOrder() {
        ascending = !ascending;
        invalidate();
    }

    public boolean isAscending() {
        return ascending;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for a 24 dp square, and resolveSize lets an exact or smaller parent limit
        // win: on a density-1.5 screen it asks for 36 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The triangle spans half of the shorter side, centred: a 36 px square gives half = 9, so
        // the arrow is 18 px wide and 18 px high.
        float half = Math.min(w, h) / 4f;
        float cx = w / 2f;
        float cy = h / 2f;
        path.reset();
        if (ascending) {
            path.moveTo(cx, cy - half);
            path.lineTo(cx + half, cy + half);
            path.lineTo(cx - half, cy + half);
        } else {
            path.moveTo(cx - half, cy - half);
            path.lineTo(cx + half, cy - half);
            path.lineTo(cx, cy + half);
        }
        path.close();
        paint.setColor(isSelected() ? Color.rgb(0x21, 0x21, 0x21) : Color.rgb(0xB0, 0xB0, 0xB0));
        canvas.drawPath(path, paint);
    }
}
