/*
 * Builds a dialog in code: a vertical column holding the text, a horizontal volume bar and one
 * button. The listening flag decides what the button does. The cancelled flag records whether the
 * user closed the dialog with that button, and show clears it, so callers read isCancelled after
 * the dialog is dismissed.
 */
package app.home.item;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * The voice command dialog: the recognised or spoken text, the input volume while listening, and
 * a button that ends listening (and, when pressed while idle, cancels).
 */
public class SpeechDialog extends Dialog {
    public final TextView textView;
    public final ProgressBar volumeBar;
    public final Button button;
    public boolean listening;
    public boolean cancelled;

    public SpeechDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(32, 32, 32, 32);
        textView = new TextView(context);
        volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Volumes passed to setVolume are shown against this maximum of 30, and ProgressBar keeps
        // progress within 0..max.
        volumeBar.setMax(30);
        button = new Button(context);
        button.setText(R.string.cancel);
        // A press while listening only stops listening and hides the bar, leaving the dialog open.
        // A press while idle marks the dialog cancelled and closes it.
        button.setOnClickListener(v -> {
            if (listening) {
                setListening(false);
            } else {
                cancelled = true;
                dismiss();
            }
        });
        root.addView(textView);
        root.addView(volumeBar);
        root.addView(button);
        setContentView(root);
    }

    @Override
    public void show() {
        cancelled = false;
        super.show();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setVolume(int volume) {
        volumeBar.setProgress(volume);
    }

    public void setListening(boolean listening) {
        this.listening = listening;
        // INVISIBLE rather than GONE keeps the bar's space, so the dialog does not change size
        // between the two states.
        volumeBar.setVisibility(listening ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public boolean isRecording() {
        return listening && isShowing();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
