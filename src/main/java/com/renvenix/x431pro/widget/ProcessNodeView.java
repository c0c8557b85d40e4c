package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One step of a process drawn as a node on a line: the line runs through the node in the given
 * direction, except before the first node and after the last. A step that is on (state
 * {@link #STATE_ON}) is a filled dot, any other an open ring, in the step's colour.
 */
public class ProcessNodeView extends View {
    public static final int POSITION_FIRST = 0;
    public static final int POSITION_MIDDLE = 1;
    public static final int POSITION_LAST = 2;
    public static final int DIRECTION_HORIZONTAL = 0;
    public static final int DIRECTION_VERTICAL = 1;
    public static final int STATE_OFF = 8;
    public static final int STATE_ON = 16;

    public int position = POSITION_MIDDLE;
    public int state = STATE_OFF;
    public int color;
    public int direction = DIRECTION_HORIZONTAL;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProcessNodeView(Context context) {
        super(context);
    }

    public ProcessNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNodeStyle(int position, int state, int color, int direction) {
        this.position = position;
        this.state = state;
        this.color = color;
        this.direction = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2;
        float cy = h / 2;
        float radius = Math.min(w, h) / 4;
        paint.setColor(color);
        paint.setStrokeWidth(Math.max(2, radius / 3));
        boolean horizontal = direction == DIRECTION_HORIZONTAL;
        if (position != POSITION_FIRST) {
            if (horizontal) {
                canvas.drawLine(0, cy, cx - radius, cy, paint);
            } else {
                canvas.drawLine(cx, 0, cx, cy - radius, paint);
            }
        }
        if (position != POSITION_LAST) {
            if (horizontal) {
                canvas.drawLine(cx + radius, cy, w, cy, paint);
            } else {
                canvas.drawLine(cx, cy + radius, cx, h, paint);
            }
        }
        paint.setStyle(state == STATE_ON ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
