package app.caricon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.Locale;

import app.adas.model.DtcNameMap;
import app.ui.listener.DiagnoseViewCallback;

/**
 * The rows of a diagnosis menu: each entry's title, or its translation while a translation map is
 * set. The search box filters the rows by title; a tap hands the entry's index in the whole menu
 * (not the filtered row) to the click callback. The row the diagnosis preselects is highlighted
 * until the user picks another.
 */
public class AsyncRequestHelper extends BaseAdapter implements Filterable {

    /** Told which entry of the menu the user chose. */
    public interface AsyncRequestCallback {
        void onMenuItemClick(int position);
    }

    public final ArrayList<BasicMenuBean> items;
    public final Context context;
    /** Indexes into items of the rows shown (all of them until a filter runs). */
    public ArrayList<Integer> shown = new ArrayList<Integer>();
    public DtcNameMap translationMap;
    public DiagnoseViewCallback diagnoseCallback;
    public AsyncRequestCallback itemClickCallback;
    public int firstItem = -1;
    /** The diagnosis' own index of the first entry; it answers choices relative to it. */
    public int firstItemForDiag;
    public String menuType = "";
    public boolean fullWindow = true;
    public Filter filter;

    public AsyncRequestHelper(ArrayList<BasicMenuBean> items, Context context) {
        this.items = items != null ? items : new ArrayList<BasicMenuBean>();
        this.context = context;
        for (int i = 0; i < this.items.size(); i++) {
            shown.add(i);
        }
    }

    public void setDiagnoseCallback(DiagnoseViewCallback callback) {
        this.diagnoseCallback = callback;
    }

    public void setFirstItem(int firstItem) {
        this.firstItem = firstItem;
    }

    public void setFirstItemForDiag(int firstItemForDiag) {
        this.firstItemForDiag = firstItemForDiag;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    /** Without a callback (playback, remote control) the rows take no taps. */
    public void setItemClickCallback(AsyncRequestCallback callback) {
        this.itemClickCallback = callback;
    }

    /** null shows the titles as the diagnosis sent them. */
    public void setTranslationMap(DtcNameMap map) {
        this.translationMap = map;
    }

    /** A split window gives the rows less room: long titles are cut to one line. */
    public void setFullWindow(boolean fullWindow) {
        this.fullWindow = fullWindow;
    }

    /** The title to show: its translation when the map has one. */
    public String getTitle(int index) {
        String title = items.get(index).getTitle();
        if (translationMap != null && translationMap.getMap() != null) {
            String translated = translationMap.getMap().get(title);
            if (translated != null && translated.length() > 0) {
                return translated;
            }
        }
        return title;
    }

    public int getItemLayout() {
        return R.layout.item_diag_menu_list;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(shown.get(position));
    }

    @Override
    public long getItemId(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        }
        final int index = shown.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_menu_title);
        title.setText(getTitle(index));
        title.setSingleLine(!fullWindow);
        convertView.setSelected(index == firstItem);
        if (itemClickCallback != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(index);
                }
            });
        } else {
            // The list or grid's own item listener takes the tap.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }

    /** Hands the chosen entry on, unless no callback takes taps or the left menu covers the rows. */
    public void onRowClick(int index) {
        if (itemClickCallback == null || (diagnoseCallback != null && diagnoseCallback.isBusy())) {
            return;
        }
        firstItem = index;
        notifyDataSetChanged();
        itemClickCallback.onMenuItemClick(index);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<Integer> matches = new ArrayList<Integer>();
                    String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                    for (int i = 0; i < items.size(); i++) {
                        if (key.isEmpty() || getTitle(i).toLowerCase(Locale.getDefault()).contains(key)
                                || items.get(i).getTitle().toLowerCase(Locale.getDefault()).contains(key)) {
                            matches.add(i);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shown = (ArrayList<Integer>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
