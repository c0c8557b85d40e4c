/*
 * Shows a link and a sub message in a fresh AlertDialog on each show, with a share button on the
 * left and a caller-defined action on the right. The setters return this for chaining. The message
 * setters write straight into two TextViews made once in the constructor, while the title and
 * button texts are stored and read only by show. show must run after the setters it depends on.
 * The views are moved into each new dialog's layout.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Offers to pass a serial number's forward link on: the link as the message, a sub message below it,
 * a left button that shares the link and a right button whose action the caller sets.
 */
public class ForwardDialog {
    public final Context context;
    public final TextView messageView;
    public final TextView subMessageView;
    public String title;
    public String leftButtonText;
    public String rightButtonText;
    /**
     * May stay null, in which case the right button only closes the dialog.
     */
    public View.OnClickListener rightButtonListener;
    /**
     * The dialog of the latest show; null before the first one.
     */
    public AlertDialog dialog;

    public ForwardDialog(Context context) {
        this.context = context;
        messageView = new TextView(context);
        // Selectable text lets the user copy the link by hand.
        messageView.setTextIsSelectable(true);
        subMessageView = new TextView(context);
    }

    public ForwardDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ForwardDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ForwardDialog setSubMessage(String subMessage) {
        subMessageView.setText(subMessage);
        return this;
    }

    public ForwardDialog setSubMessageColor(int color) {
        subMessageView.setTextColor(color);
        return this;
    }

    public ForwardDialog setLeftButtonText(String text) {
        leftButtonText = text;
        return this;
    }

    public ForwardDialog setRightButtonText(String text) {
        rightButtonText = text;
        return this;
    }

    /** The size of the message and sub message, in sp. */
    public ForwardDialog setTextSize(int sp) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        subMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public ForwardDialog setRightButtonListener(View.OnClickListener listener) {
        rightButtonListener = listener;
        return this;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Sixteen density-independent pixels converted to pixels: at a density of 2.0 that gives
        // 32.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        // The two views survive across shows, and a View can have only one parent. Without this
        // detach, adding them to a second layout would throw IllegalStateException.
        if (messageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) messageView.getParent()).removeView(messageView);
        }
        if (subMessageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) subMessageView.getParent()).removeView(subMessageView);
        }
        content.addView(messageView);
        content.addView(subMessageView);
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(content).create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, leftButtonText, (d, which) -> share());
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, rightButtonText, (d, which) -> {
            if (rightButtonListener != null) {
                // Reads the field at click time, so the listener receives the positive Button of
                // the dialog now on screen.
                rightButtonListener.onClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
            }
        });
        dialog.show();
    }

    /** Shares the link (and the sub message) as text. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Joins link and sub message with a newline; an empty sub message leaves a trailing
        // newline.
        send.putExtra(Intent.EXTRA_TEXT, messageView.getText() + "\n" + subMessageView.getText());
        Intent chooser = Intent.createChooser(send, leftButtonText);
        // NEW_TASK lets the chooser start even when the stored context is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
