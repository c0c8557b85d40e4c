/*
 * Turns the map into a tappable list by copying keys and labels, in the map's iteration order,
 * into two parallel lists. A row's position therefore picks its key directly. A tap sends that key
 * through the shared diagnosis manager and closes the dialog, while a cancel sends the cancel
 * answer instead.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick one entry of a map (key to label) that the diagnosis program offered; the
 * chosen key goes back to the program as the answer to command 75, a cancel as "ff".
 */
public class MapSelectDialog extends AlertDialog {
    public MapSelectDialog(Context context, int mode, Map<?, ?> entries, boolean cancelable, final DiagnoseActivity activity) {
        super(context);
        // Keys and labels stay parallel: entry i of each comes from the same map entry. A null map
        // leaves both lists empty, which shows an empty list.
        final List<String> keys = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (entries != null) {
            for (Map.Entry<?, ?> entry : entries.entrySet()) {
                // String.valueOf turns a null key or value into the text "null" rather than
                // failing.
                keys.add(String.valueOf(entry.getKey()));
                labels.add(String.valueOf(entry.getValue()));
            }
        }
        setCancelable(cancelable);
        android.widget.ListView list = new android.widget.ListView(context);
        list.setAdapter(new android.widget.ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
                // The position indexes keys directly because the adapter shows labels in the same
                // order.
                DiagnoseActivity.diagnoseManager.sendTextCommand("75", keys.get(position), 3);
                dismiss();
            }
        });
        setView(list);
        // Runs only when the dialog is cancelled (Back, while cancelable), not on dismiss(), so a
        // tap never sends both answers.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DiagnoseActivity.diagnoseManager.sendTextCommand("75", "ff", 3);
            }
        });
    }
}
