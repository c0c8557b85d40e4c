/*
 * Extends LcEditText with a clear icon kept in the right compound-drawable slot. updateClearIcon
 * decides from four conditions whether that slot holds the icon or null. It runs after every text
 * change, on focus changes, when setClearIconVisible is called and at the end of construction.
 * onTouchEvent treats a release inside that slot's area as a tap on the icon. The left, top and
 * bottom drawables are passed through unchanged.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear button at its right end: the button shows while the field has focus
 * and text, and a tap on it empties the field and tells the clear listener.
 */
public class ClearEditText extends android.widget.LcEditText {

    public interface OnClearListener {
        void onClear();
    }

    private Drawable clearIcon;
    private boolean clearIconEnabled = true;
    private OnClearListener onClearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout or style becomes the icon. Otherwise the platform's
        // clear icon is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // 24 dp converted to pixels, for example 48 px at density 2.0. setCompoundDrawables uses
        // the bounds as they are, so the icon needs them set here.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also runs for the setText("") done by a tap, and the icon then hides
                // because the length drops to 0.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A view just built has no focus, so this removes the icon taken from the layout until
        // focus and text arrive.
        updateClearIcon();
    }

    /**
     * Does the same as setOnClearListener. Both write the one listener field, so the later call
     * wins.
     */
    public void setOnClearLister(OnClearListener listener) {
        onClearListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        onClearListener = listener;
    }

    /** false hides the clear button for good (until set true again). */
    public void setClearIconVisible(boolean visible) {
        clearIconEnabled = visible;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // A disabled field never shows the icon, even when it has focus and text.
        boolean show = clearIconEnabled && isEnabled() && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The other three slots are passed back as they are, so only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the icon is showing now. While it is hidden, taps on
        // that area go to the normal handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's area runs from the left edge of the right drawable plus its padding to
            // the right padding. For example, with width 400, right padding 10 and total right
            // padding 58, a release at x between 342 and 390 counts.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
                // Returning true here keeps the release from reaching the field's own touch
                // handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
