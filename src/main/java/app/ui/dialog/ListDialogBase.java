/*
 * Shows one single-line input box per given string inside a scrolling column and reports the
 * result through two abstract callbacks. Confirm collects the current texts of all boxes in their
 * original order. Clear passes on the original list object, not the edits.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

/**
 * A dialog that lets the user edit a list of strings, one input box per item. Confirm hands the
 * edited strings, in order, to onConfirm; clear hands the items as given to onClear.
 */
public abstract class ListDialogBase extends BaseDialog {
    /**
     * Parallel to the items, so index i of onConfirm's list is the edited form of items.get(i).
     */
    public final ArrayList<EditText> inputs = new ArrayList<>();
    private final ScrollView content;

    public ListDialogBase(Context context, String title, final ArrayList<String> items) {
        super(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // A null list gives no boxes, and confirm then reports an empty list.
        if (items != null) {
            for (String item : items) {
                EditText input = new EditText(context);
                input.setSingleLine(true);
                input.setText(item);
                rows.addView(input);
                inputs.add(input);
            }
        }
        content = new ScrollView(context);
        // A ScrollView takes only one child, hence the inner vertical column.
        content.addView(rows);
        setTitleText(title);
        setPositiveButton(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                for (EditText input : inputs) {
                    list.add(input.getText().toString());
                }
                onConfirm(list);
            }
        });
        setNeutralButton(R.string.btn_clear, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the list passed to the constructor, null included, untouched by the
                // user's edits.
                onClear(items);
            }
        });
        setNegativeButton(R.string.btn_canlce, true, null);
    }

    @Override
    public View createContent() {
        return content;
    }

    public abstract void onConfirm(ArrayList<String> list);

    public abstract void onClear(ArrayList<String> list);
}
