/*
 * Fills a grid with the titles of ProductNewsItem entries, one cell per entry in list order. It
 * inflates item_product_news only when no recycled cell is given, then sets that cell's title
 * text.
 */
package app.core.pro.home.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

import app.core.pro.home.other.model.ProductNewsItem;

/** The product news grid: one title per cell, in list order. */
public class ProductNewsAdapter extends BaseAdapter {
    public final Context context;
    public final List<ProductNewsItem> items;

    public ProductNewsAdapter(Context context, List<ProductNewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their inflated layout; only the title text is overwritten for the
        // new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_news, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(items.get(position).getName());
        return convertView;
    }
}
