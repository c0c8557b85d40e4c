/*
 * Checks dialog helpers inside a Robolectric activity. DialogUtils keeps a single loading dialog
 * and replaces its text. ConfirmDialog and AlertDialogHelper route button clicks to their
 * callbacks. ForwardDialog can be shown again after a dismiss, and CommentDialog joins the
 * selected tags with commas. Dialogs are found through ShadowDialog.getLatestDialog, and the main
 * looper is idled before callbacks are checked, since they may run after the click returns.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util2.AlertDialogHelper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * A platform Activity built and set up for each test, since JUnit makes a new test instance
     * per method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void oneLoadingDialogAtATimeAndItsTextIsReplaced() {
        DialogUtils.showLoading(activity, "first");
        // The progress call reuses the showing loading dialog, so the latest dialog's text reads
        // second and one dismiss closes it.
        DialogUtils.showProgressDialog(activity, "second");
        assertTrue(DialogUtils.isLoadingShowing());
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ui_loading_text);
        assertEquals("second", text.getText().toString());
        DialogUtils.dismissProgress(activity);
        assertFalse(DialogUtils.isLoadingShowing());
    }

    @Test
    public void confirmDialogButtonsCallTheirHooks() {
        final StringBuilder calls = new StringBuilder();
        ConfirmDialog dialog = new ConfirmDialog() {
            @Override
            public void onConfirm() {
                calls.append("confirm ");
            }

            @Override
            public void onCancel() {
                calls.append("cancel ");
            }
        };
        dialog.show(activity, "title", "message", true);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive on the first show and negative on the second add confirm then cancel, so one
        // ConfirmDialog instance can be shown more than once.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.show(activity, "title", "message", true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("confirm cancel ", calls.toString());
    }

    @Test
    public void retryDialogRetriesOnItsPositiveButton() {
        final StringBuilder calls = new StringBuilder();
        // Only onRetry is expected to fire on the positive button; onConfirm must stay silent.
        new AlertDialogHelper(activity).showRetryDialog("upload failed", new AlertDialogHelper.AlertCallback() {
            @Override
            public void onRetry() {
                calls.append("retry");
            }

            @Override
            public void onConfirm() {
                calls.append("confirm");
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("retry", calls.toString());
    }

    @Test
    public void forwardDialogShowsAgainAfterItWasClosed() {
        ForwardDialog dialog = new ForwardDialog(activity).setMessage("link").setSubMessage("SN:1");
        dialog.show();
        // The inner dialog is dismissed directly, and show must then open it again rather than
        // treat it as already shown.
        dialog.dialog.dismiss();
        dialog.show();
        assertTrue(dialog.dialog.isShowing());
    }

    @Test
    public void commentDialogGivesEverySelectedTag() {
        CommentDialog dialog = new CommentDialog(activity);
        // Only child 1 is clicked, yet tags 0 and 1 are expected, joined by a comma in tag order.
        dialog.tagLayout.getChildAt(1).performClick();
        assertEquals(dialog.tags[0] + "," + dialog.tags[1], dialog.getSelectedTags());
    }
}
