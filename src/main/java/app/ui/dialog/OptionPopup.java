/*
 * Every show call builds a fresh ListView and adapter, sizes the popup and drops it under the
 * anchor; all the show variants end in the five-argument show. A width set through setWidth or
 * setPopupWidth is remembered and wins over the anchor's width. A positive height already set wins
 * over the height computed from rows. A tap closes the popup first and then reaches the listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

/**
 * A drop-down list of choices under an anchor view (a spinner made of a text and a popup).
 * Picking an item calls the item listener with its position and closes the list. The list is
 * as wide as the anchor unless a width was set; maxRows above 0 limits the rows shown at once
 * (the rest scroll), maxLines above 0 the lines of text per item.
 */
public class OptionPopup extends PopupWindow {
    /**
     * Used in show to build the list, and read by the inner ItemAdapter.
     */
    private final Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * 0 means no width was chosen, so show falls back to the anchor's width.
     */
    private int fixedWidth;

    public OptionPopup(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Overridden so that any width set from outside is recorded. show calls super.setWidth to
     * apply a computed width without overwriting this record.
     */
    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        fixedWidth = width;
    }

    public void setPopupWidth(int width) {
        setWidth(width);
    }

    public void setPopupHeight(int height) {
        setHeight(height);
    }

    /**
     * Both setters write the same field, so the last one called wins.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    public void dismissPopup() {
        dismiss();
    }

    public void show(View anchor, List<String> items, int maxRows, int maxLines, int itemLayout) {
        // A show while the popup is already visible is ignored, so an open list is never replaced.
        // A null anchor or null items also show nothing.
        if (anchor == null || items == null || isShowing()) {
            return;
        }
        ListView list = new ListView(context);
        list.setAdapter(new ItemAdapter(items, maxLines, itemLayout));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the listener runs lets a listener that calls show again pass
                // the isShowing check.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(list);
        // Width order: the fixed width, then the anchor's measured width, then wrap content when
        // the anchor has not been laid out yet (width 0).
        super.setWidth(fixedWidth > 0 ? fixedWidth : anchor.getWidth() > 0 ? anchor.getWidth()
                : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A positive height is kept, whether it came from setPopupHeight or from an earlier show
        // that capped the rows. Wrap content is negative, so it is worked out again here.
        if (getHeight() <= 0) {
            // Each row counts as 40 dp per text line, and maxLines 0 counts as one line. For
            // example, density 2 and maxLines 3 give 240 px.
            int rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density * Math.max(1, maxLines));
            // The height is capped only when there are more items than maxRows. For example, 10
            // items, maxRows 5 and 80 px rows give 400 px, and the rest scroll. With 5 items, or
            // with maxRows 0, the popup wraps its content.
            setHeight(maxRows > 0 && items.size() > maxRows ? rowHeight * maxRows : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        showAsDropDown(anchor);
    }

    public void show(View anchor, List<String> items, int maxRows, int maxLines) {
        show(anchor, items, maxRows, maxLines, R.layout.ui_option_popup_item);
    }

    /**
     * singleLine forces one line per item and overrides maxLines.
     */
    public void show(View anchor, List<String> items, int maxRows, boolean singleLine, int maxLines) {
        show(anchor, items, maxRows, singleLine ? 1 : maxLines, R.layout.ui_option_popup_item);
    }

    /**
     * maxLines 0 leaves each item's line count as the layout sets it.
     */
    public void show(View anchor, List<String> items, int maxRows) {
        show(anchor, items, maxRows, 0, R.layout.ui_option_popup_item);
    }

    /**
     * This variant and the three after it only forward to the three-argument show.
     */
    public void showAsDropDown(View anchor, List<String> items, int maxRows) {
        show(anchor, items, maxRows);
    }

    public void showDropDown(View anchor, List<String> items, int maxRows) {
        show(anchor, items, maxRows);
    }

    public void showAt(View anchor, List<String> items, int maxRows) {
        show(anchor, items, maxRows);
    }

    public void showAtAnchor(View anchor, List<String> items, int maxRows) {
        show(anchor, items, maxRows);
    }

    private class ItemAdapter extends ArrayAdapter<String> {
        private final int maxLines;

        ItemAdapter(List<String> items, int maxLines, int layout) {
            // The item layout must hold a TextView with id text1, because ArrayAdapter writes each
            // item's text there.
            super(context, layout, android.R.id.text1, items);
            this.maxLines = maxLines;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            // Applied on every getView call because rows are recycled; 0 keeps the layout's own
            // limit.
            if (text != null && maxLines > 0) {
                text.setMaxLines(maxLines);
            }
            return view;
        }
    }
}
