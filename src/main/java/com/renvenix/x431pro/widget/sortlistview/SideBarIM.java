/*
 * Draws the 27 index letters in equal-height cells and turns touches into a chosen letter. Each
 * touch event maps its y to a cell through letterIndexAt. Only a change of cell notifies the
 * listener, updates the bound text view and redraws with that letter in red. Lifting or cancelling
 * the touch clears the choice and hides the text view; both the listener and the text view may be
 * absent.
 */
package com.renvenix.x431pro.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside the contact list: touching or sliding over a letter tells the listener and shows
 * the letter large in the bound text view until the touch ends.
 */
public class SideBarIM extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Stays -1 while no touch is active, so no letter is red.
     */
    private int chosen = -1;

    public SideBarIM(Context context) {
        super(context);
    }

    public SideBarIM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The index of the letter at height y of a bar of the given height (clamped to the letters). */
    public static int letterIndexAt(float y, int height) {
        if (height <= 0) {
            return 0;
        }
        // The mapping is proportional: on a 540 px bar each letter gets 20 px, so y 130 gives
        // index 6, "G". A y above the top or below the bottom clamps to "A" or "#".
        int index = (int) (y / height * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float cell = (float) height / LETTERS.length;
        // Letters are sized to 80% of the smaller of the cell height and the bar width.
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.RED : Color.GRAY);
            // Each baseline sits a fifth of a cell above the bottom of its cell.
            canvas.drawText(LETTERS[i], width / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        int index = letterIndexAt(event.getY(), getHeight());
        // Comparing with the last index keeps a slide within one cell from calling the listener on
        // every move.
        if (index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
