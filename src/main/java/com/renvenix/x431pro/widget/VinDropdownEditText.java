package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.core.pro.module.keyboard.PlateKeyboardUtil;
import app.home.input.HexInputWatcher;

import java.util.ArrayList;

/**
 * A text field for a VIN or plate that drops down the values entered before (those that start
 * with what is typed) and shows a clear icon at its end while it holds text.
 */
public class VinDropdownEditText extends AutoCompleteTextView {

    public ArrayList<String> historyList = new ArrayList<String>();
    public int listTextSize = 0;
    public boolean clearIconVisible = true;
    public boolean showHistoryOnFocus = false;
    public Drawable clearIcon;
    public HexInputWatcher keyboardUtil;
    public PlateKeyboardUtil plateKeyboardUtil;

    public VinDropdownEditText(Context context) {
        super(context);
        init();
    }

    public VinDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VinDropdownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setThreshold(1);
        setSingleLine(true);
        clearIcon = getContext().getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearIcon();
                if (hasFocus && showHistoryOnFocus && !historyList.isEmpty() && getWindowToken() != null) {
                    showDropDown();
                }
            }
        });
    }

    /** The field types on this on-screen VIN keyboard instead of the system one. */
    public void setKeyboardUtil(HexInputWatcher keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
        setShowSoftInputOnFocus(keyboardUtil == null);
    }

    /** The field types on this on-screen plate keyboard instead of the system one. */
    public void setPlateKeyBoardUtil(PlateKeyboardUtil plateKeyboardUtil) {
        this.plateKeyboardUtil = plateKeyboardUtil;
        setShowSoftInputOnFocus(plateKeyboardUtil == null);
    }

    /** Back first closes the field's on-screen keyboard when it shows. */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyboardUtil != null && keyboardUtil.isShowing()) {
                keyboardUtil.hideKeyboard();
                return true;
            }
            if (plateKeyboardUtil != null && plateKeyboardUtil.isShowing()) {
                plateKeyboardUtil.hideKeyboard();
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /** The view the drop-down list hangs below. */
    public void setView(View anchor) {
        if (anchor.getId() == View.NO_ID) {
            anchor.setId(View.generateViewId());
        }
        setDropDownAnchor(anchor.getId());
    }

    /** The values entered before, offered while typing. */
    public void setList(ArrayList<String> list) {
        historyList = list == null ? new ArrayList<String>() : list;
        setAdapter(new HistoryAdapter(getContext(), historyList));
    }

    /** The same, and when showOnFocus is true the list also drops down as the field gets focus. */
    public void setHistoryList(ArrayList<String> list, boolean showOnFocus) {
        showHistoryOnFocus = showOnFocus;
        setList(list);
    }

    /** Text size of the list rows, in sp (0 keeps the default). */
    public void setListTextSize(int size) {
        listTextSize = size;
        if (!historyList.isEmpty()) {
            setAdapter(new HistoryAdapter(getContext(), historyList));
        }
    }

    public void setClearIconVisible(boolean visible) {
        clearIconVisible = visible;
        updateClearIcon();
    }

    public final void updateClearIcon() {
        boolean show = clearIconVisible && isEnabled() && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the clear icon empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Rows in the chosen text size. */
    public class HistoryAdapter extends ArrayAdapter<String> {
        public HistoryAdapter(Context context, ArrayList<String> items) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(items));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (listTextSize > 0 && view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
            }
            return view;
        }
    }
}
