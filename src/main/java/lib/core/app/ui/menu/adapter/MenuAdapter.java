/*
 * Holds its own list of menu items, refilled by setItems, and binds one row per item, whether or
 * not the item is visible. Selection is not kept in the adapter: it is a flag on each MenuItem,
 * which setSelectedItem rewrites for every item before rebinding all rows. A click runs the same
 * selection step before the listener hears of it, so the listener always sees the new selection.
 */
package lib.core.app.ui.menu.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import app.config.PageController;
import app.mine.menu.MenuProvider;
import app.mine.model.MenuItem;
import app.util2.AppUtils;

/**
 * Rows of a left-hand menu: icon, title and subtitle (or summary) of each visible item. A click
 * selects the row and is handed to the listener; the page navigator selects rows by item id
 * through PageController.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> implements PageController {

    public interface OnItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * getItems hands out this same list, so changes made through it only show once a notify call
     * rebinds the rows.
     */
    public final Context context;
    public final List<MenuItem> items = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so a layout set after rows exist applies just to rows
     * created later. The layout may leave out any of the four views; Holder then keeps null and
     * binding skips that part.
     */
    public int itemLayout = R.layout.item_muti_left_view;
    public OnItemClickListener menuListener;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        setItems(items);
    }

    public MenuAdapter(Context context, List<MenuItem> items, int itemLayout) {
        this(context, items);
        this.itemLayout = itemLayout;
    }

    /**
     * A null list empties the menu. The caller's list is not kept: its items are copied into the
     * adapter's own list.
     */
    public void setItems(List<MenuItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setMenuListener(OnItemClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * Ids are compared with ==, so every item sharing the id is selected and every other item is
     * deselected. An id that matches nothing deselects all.
     */
    @Override
    public void setSelectedItem(int itemId) {
        for (MenuItem item : items) {
            item.setSelected(item.getItemId() == itemId);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearSelectedItem() {
        // Relies on no menu item using -1 as its id.
        setSelectedItem(-1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MenuItem item = items.get(position);
        // A hidden row also gets zero height, so it takes no space in the list. The layout params
        // are set on each bind because recycled rows may carry a hidden item's zero height.
        holder.itemView.setVisibility(item.getVisibility());
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                item.getVisibility() == View.VISIBLE ? ViewGroup.LayoutParams.WRAP_CONTENT : 0));
        holder.itemView.setSelected(item.isSelected());
        if (holder.title != null) {
            // A title of 0 means no string resource, and the row shows empty text.
            holder.title.setText(item.getTitle() != 0 ? context.getString(item.getTitle()) : "");
        }
        if (holder.subtitle != null) {
            // A subtitle resource wins over the summary text. For example, subtitle 0 with summary
            // "" gives "", and the subtitle view is hidden.
            String sub = item.getSubtitle() != 0 ? context.getString(item.getSubtitle()) : item.getSummary();
            holder.subtitle.setText(sub);
            holder.subtitle.setVisibility(sub == null || sub.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (holder.icon != null) {
            // The icon comes from a drawable resource first, then from a theme attribute resolved
            // through AppUtils. A result of 0 hides the icon.
            int icon = item.getDrawableRes() != 0 ? item.getDrawableRes()
                    : item.getDrawableAttr() != 0 ? AppUtils.getThemeDrawableId(context, item.getDrawableAttr()) : 0;
            holder.icon.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
            if (icon != 0) {
                holder.icon.setImageResource(icon);
                // The filter is cleared in the other case because a recycled view may still carry
                // the previous item's tint.
                if (item.getDrawableAttrValue() != 0) {
                    holder.icon.setColorFilter(item.getDrawableAttrValue(), PorterDuff.Mode.SRC_IN);
                } else {
                    holder.icon.clearColorFilter();
                }
            }
        }
        if (holder.tip != null) {
            // Only the item whose id is 53 can show the tip, and only while
            // MenuProvider.isShowVciTip() is true. Every other row hides it.
            holder.tip.setVisibility(item.getItemId() == 53 && MenuProvider.isShowVciTip() ? View.VISIBLE : View.GONE);
        }
        // A new listener is set on each bind so that a recycled row acts on the item now bound to
        // it, not on the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(item.getItemId());
                if (menuListener != null) {
                    menuListener.onMenuItemClick(item);
                }
            }
        });
    }

    /**
     * Any of these fields is null when the inflated layout lacks that id.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView subtitle;
        public final View tip;

        public Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            tip = view.findViewById(R.id.iv_tip);
        }
    }
}
