package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util2.soft.SoftItem;

import java.util.List;

/**
 * The choice among the vehicle software packages that match one vehicle: one row per package
 * (its display name, else its package id); a tap hands the row to the listener, whose
 * AdapterView gives the SoftItem back through getItemAtPosition.
 */
public class ZenlaNoDialog extends Dialog {
    public ZenlaNoDialog(final Context context, List<SoftItem> softItems, AdapterView.OnItemClickListener listener) {
        super(context);
        setTitle(R.string.zenla_no_dialog_title);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<SoftItem>(context, android.R.layout.simple_list_item_1, softItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                SoftItem item = getItem(position);
                String name = item == null ? "" : item.getDisplayName(context);
                text.setText(TextUtils.isEmpty(name) && item != null ? item.getSoftPackageId() : name);
                return text;
            }
        });
        listView.setOnItemClickListener(listener);
        setContentView(listView);
    }
}
