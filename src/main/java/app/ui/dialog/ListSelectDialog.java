/*
 * Shows the given strings as a tappable list in an AlertDialog and passes the tapped string to
 * onItemSelected.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A titled list of texts to pick one from; the picked text goes to onItemSelected.
 */
public abstract class ListSelectDialog {
    private final Context context;
    private final String title;

    public ListSelectDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public abstract void onItemSelected(String item);

    /**
     * items must not be null; which is the tapped row and indexes straight back into the same
     * list.
     */
    public void showItems(final List<String> items) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the list before the callback, so anything the callback opens is
                        // not covered by it.
                        dialog.dismiss();
                        onItemSelected(items.get(which));
                    }
                })
                .show();
    }
}
