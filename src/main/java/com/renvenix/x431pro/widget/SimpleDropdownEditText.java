/*
 * Keeps one list of choices that setList fills, the adapter shows and the click handler reads by
 * position. The popup is created on first use and reused after that. A finger lifting on the
 * field, while popups are allowed and choices exist, opens the list. That touch-up is consumed, so
 * the field's own release handling does not run for it.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field of a multi-page combined input: a touch opens a drop-down of the given choices, and
 * the chosen one becomes the text. setCanPopupWindow(false) keeps the list closed.
 */
public class SimpleDropdownEditText extends EditText {
    private final List<String> items = new ArrayList<>();
    private boolean canPopupWindow = true;
    private ListPopupWindow popup;

    public SimpleDropdownEditText(Context context) {
        super(context);
    }

    public SimpleDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> list) {
        // The list is copied, so later changes to the caller's list do not reach the popup. A null
        // list clears the choices.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public void setCanPopupWindow(boolean canPopupWindow) {
        this.canPopupWindow = canPopupWindow;
        // Turning popups off also closes a list that is already open.
        if (!canPopupWindow && popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is taken; down and move events still reach the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && canPopupWindow && !items.isEmpty()) {
            showDropdown();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showDropdown() {
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setText(items.get(position));
                    popup.dismiss();
                }
            });
        }
        // A new adapter is built on each show, so it reflects the current choices.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.show();
    }
}
