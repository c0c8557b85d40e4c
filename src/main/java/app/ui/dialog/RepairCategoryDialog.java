/*
 * Lists seven repair categories; tapping one sends its label and category number to the listener
 * and closes the dialog. The list shows categories 1 to 6 first and category 0 last, and the click
 * handler converts the position into that number. getCategoryName maps a number back to the same
 * label strings.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairCategoryDialog extends BaseDialog {


    public ArrayAdapter adapter;
    public ListView listView;
    public Resources resources;
    public View contentView;

    public interface OnCategorySelectedListener {
        /**
         * type is the category number (0 to 6), not the list position.
         */
        void onCategorySelected(String category, int type);
    }

    public RepairCategoryDialog(Context context, final OnCategorySelectedListener listener) {
        super(context);
        resources = context.getResources();
        contentView = LayoutInflater.from(context).inflate(R.layout.catergry_layout_diag, null);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        List<String> items = new ArrayList<>();
        items.add(resources.getString(R.string.repair_category_1));
        items.add(resources.getString(R.string.repair_category_2));
        items.add(resources.getString(R.string.repair_category_3));
        items.add(resources.getString(R.string.repair_category_4));
        items.add(resources.getString(R.string.repair_category_5));
        items.add(resources.getString(R.string.repair_category_6));
        // Category 0 is added last, at position 6, and the click handler maps that position to
        // type 0.
        items.add(resources.getString(R.string.repair_category_0));
        adapter = new ArrayAdapter(context, R.layout.simple__text_item_center, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 最后一项对应类别0，其余项依次对应类别1..6
                int catgory = i;
                // Example with 7 items: i=0 gives 1, i=5 gives 6, and i=6 (count-1) gives 0.
                // Adding an item before category 0 would shift these numbers.
                if (i == adapter.getCount() - 1) {
                    catgory = 0;
                } else {
                    catgory++;
                }
                listener.onCategorySelected((String) adapter.getItem(i), catgory);
                dismiss();
            }
        });
    }

    @Override
    public View createContent() {
        return contentView;
    }

    /**
     * @param type 维修类别编号
     * @return 类别名称
     */
    public static String getCategoryName(int type) {
        // Uses the application context, so labels come from its resources; the map is rebuilt on
        // each call, and any type outside 0 to 6 returns null.
        Context context = GDApplication.getAppContext();
        Resources resources = context.getResources();
        Map<Integer, String> map = new HashMap<>();
        map.put(1, resources.getString(R.string.repair_category_1));
        map.put(2, resources.getString(R.string.repair_category_2));
        map.put(3, resources.getString(R.string.repair_category_3));
        map.put(4, resources.getString(R.string.repair_category_4));
        map.put(5, resources.getString(R.string.repair_category_5));
        map.put(6, resources.getString(R.string.repair_category_6));
        map.put(0, resources.getString(R.string.repair_category_0));
        return map.get(type);
    }
}
