/*
 * Turns a list of sales channels into rows for an adapter view: each row is a padded TextView
 * showing the channel's name, and the row position serves as the item id.
 */
package core.lib.app.home.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import core.lib.app.module.sale.model.Channel;

/** The sales channels of the sale information form's drop-down, by name. */
public class SaleInfoAdapter extends BaseAdapter {
    public final List<Channel> channels;

    public SaleInfoAdapter(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so the view requests no rows from it.
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView. The padding is 8 dp converted to
        // pixels and truncated to an int; for example, 8 × density 2.0 gives 16 px on each side.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getItem(position).getName());
        return text;
    }
}
