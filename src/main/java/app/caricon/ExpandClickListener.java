/*
 * When a row's expand control is clicked, shows the full row text stored in the
 * LineCountCheckRunnable in the adapter's HTML dialog.
 */
package app.caricon;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {
    public final LineCountCheckRunnable task;

    public ExpandClickListener(LineCountCheckRunnable countCheckRunnable) {
        this.task = countCheckRunnable;
    }

    @Override
    public void onClick(View view) {
        FaultCodeListAdapter.showDialogFor(task.adapter, task.text);
    }
}
