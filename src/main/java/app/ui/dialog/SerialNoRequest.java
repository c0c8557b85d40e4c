package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.util2.CarIconItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that asks the user to pick one choice. Built from icon items, a pick reports the
 * item's code to onItemSelected; built from texts (the choices, then the title last; empty texts
 * are left out), a pick reports the chosen text to onSelected. Built from the car and the
 * heavy-duty serial numbers, start settles which serial number diagnoses and reports it to
 * onSerialNoResult: the only one that is set, or the user's pick when both are set and the
 * choice is manual (otherwise the car serial).
 */
public class SerialNoRequest {
    protected final Context mContext;
    private final Context context;
    private boolean manual;
    private final List<String> labels = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();
    private final String title;
    private final boolean fromItems;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private AlertDialog dialog;

    public SerialNoRequest(Context context, List<CarIconItem> items) {
        this.context = context;
        this.mContext = context;
        this.title = null;
        this.fromItems = true;
        for (CarIconItem item : items) {
            labels.add(context.getString(item.nameRes));
            codes.add(item.code);
        }
    }

    public SerialNoRequest(Context context, String... texts) {
        this.context = context;
        this.mContext = context;
        this.fromItems = false;
        this.title = texts.length > 0 ? texts[texts.length - 1] : null;
        for (int i = 0; i < texts.length - 1; i++) {
            if (!TextUtils.isEmpty(texts[i])) {
                labels.add(texts[i]);
                codes.add(texts[i]);
            }
        }
    }

    public SerialNoRequest(Context context, String carSerialNo, String heavySerialNo, boolean manual) {
        this.context = context;
        this.mContext = context;
        this.fromItems = false;
        this.title = null;
        this.manual = manual;
        if (!TextUtils.isEmpty(carSerialNo)) {
            labels.add(carSerialNo);
            codes.add(carSerialNo);
        }
        if (!TextUtils.isEmpty(heavySerialNo)) {
            labels.add(heavySerialNo);
            codes.add(heavySerialNo);
        }
    }

    /** Settles the serial number; with ask set and a manual choice between two, the user picks. */
    public void start(boolean ask) {
        if (codes.isEmpty()) {
            return;
        }
        if (codes.size() == 1 || !manual || !ask) {
            onSerialNoResult(codes.get(0));
            return;
        }
        show();
    }

    /** The serial number to use. */
    public void onSerialNoResult(String serialNo) {
    }

    /** The user picked the item with this code (dialogs built from icon items). */
    public void onItemSelected(String code) {
    }

    /** The user picked this text (dialogs built from texts). */
    public void onSelected(String text) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                if (fromItems) {
                    onItemSelected(codes.get(which));
                } else if (manual) {
                    onSerialNoResult(codes.get(which));
                } else {
                    onSelected(codes.get(which));
                }
            }
        });
        builder.setCancelable(cancelable);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /** Shows the dialog, replacing one still open when replace is set. */
    public void showDialog(boolean replace) {
        if (dialog != null && dialog.isShowing()) {
            if (!replace) {
                return;
            }
            dialog.dismiss();
        }
        show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
