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
 * An input with a drop-down list under it: the choices given by setList, or the matches of what
 * was typed (setMatchList). Picking one puts it in the field. Without editing allowed, the field
 * only takes a pick from the list.
 */
public class ListDropDownEditText extends ClearEditText {
    public final ArrayList<String> items = new ArrayList<>();
    public ListPopupWindow popup;
    public View anchor = this;
    public boolean editEnabled = true;
    public int selectItemPosition = -1;

    public ListDropDownEditText(Context context) {
        super(context);
    }

    public ListDropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListDropDownEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view the list drops down from. */
    public void setView(EditText view) {
        anchor = view;
    }

    public void setEnableEdit(boolean enabled) {
        editEnabled = enabled;
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setCursorVisible(enabled);
    }

    /** The choices; none is picked yet. */
    public void setList(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectItemPosition = -1;
    }

    /** Values matching the typed text, shown at once when there are any. */
    public void setMatchList(List<String> list) {
        setList(list);
        if (!items.isEmpty() && isShown()) {
            showList();
        }
    }

    /** Position of the picked choice, -1 while none is picked. */
    public int getSelectItemPostion() {
        return selectItemPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !items.isEmpty()
                && (!editEnabled || event.getX() > getWidth() - getPaddingRight())) {
            showList();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void showList() {
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setModal(true);
        }
        popup.setAnchorView(anchor);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = items.get(position);
                setText(value);
                setSelection(value.length());
                selectItemPosition = position;
                popup.dismiss();
            }
        });
        popup.show();
    }
}
