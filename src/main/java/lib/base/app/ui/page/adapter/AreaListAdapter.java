/*
 * Binds a list of SortModel to the rows of the area lists. Each row compares its letter only with
 * the row above to decide whether to show the heading, so the list must already be grouped by
 * letter, as PinyinComparator orders it. setSelectedItem does not refresh the rows, so callers
 * follow it with updateListView or notifyDataSetChanged.
 */
package lib.base.app.ui.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.List;

import lib.base.app.widget.sort.SortModel;

/**
 * Rows of the country and city lists: the letter heading above the first name of each letter, the
 * name, and a mark on the selected one.
 */
public class AreaListAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;
    private SortModel selectedItem;

    public AreaListAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectedItem(SortModel item) {
        this.selectedItem = item;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, and the list view asks getItem and getView only for
        // positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_list, parent, false);
        }
        SortModel item = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_catalog);
        TextView name = (TextView) convertView.findViewById(R.id.tv_area_name);
        // Example: letters A, A, B put headings on rows 0 and 2 only, while an unsorted A, B, A
        // would show the A heading twice. The equals call needs a non-null sort letter on every
        // item.
        boolean firstOfLetter = position == 0 || !item.getSortLetters().equals(getItem(position - 1).getSortLetters());
        letter.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        letter.setText(item.getSortLetters());
        name.setText(item.getName());
        // This is a reference comparison, so an equal but different SortModel object is not
        // marked. INVISIBLE keeps the mark's space, so the names stay aligned.
        convertView.findViewById(R.id.iv_selected).setVisibility(item == selectedItem ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
