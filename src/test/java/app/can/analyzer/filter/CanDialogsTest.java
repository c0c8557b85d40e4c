package app.can.analyzer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The analyzer's two setting dialogs: what the user picks there is what their confirm hands to the analyzer. */
@RunWith(RobolectricTestRunner.class)
public class CanDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    {
        // the analyzer opens its dialogs from the app's screens, which wear the app's theme
        activity.setTheme(R.style.DiagTheme);
    }

    @Test
    public void filterDialogReportsEachChannelsChosenTypeWithTheIdsTypedIntoThatChannel() {
        CanFilterDialog dialog = new CanFilterDialog(activity);
        dialog.show();
        final CanFilter[] confirmed = new CanFilter[2];
        dialog.setFilterListener(new CanFilterDialog.OnFilterConfirmListener() {
            public void onFilterConfirm(CanFilter ch1, CanFilter ch2) {
                confirmed[0] = ch1;
                confirmed[1] = ch2;
            }
        });
        GridView grid = dialog.findViewById(R.id.ch1_gridview_filter);

        // CH2, still on the ID type: the grid now edits CH2's rows
        ((RadioButton) dialog.findViewById(R.id.rb_filter_ch2)).setChecked(true);
        type(grid, 1, "7e8");
        // CH2 switched to the mask type, then a bad value in row 2 is dropped
        ((RadioButton) dialog.findViewById(R.id.rb_ch1_mask)).setChecked(true);
        type(grid, 2, "7G");

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(0, confirmed[0].getFilterType());
        assertEquals("FFFFFFFF", confirmed[0].getItems().get(0).getValue());
        assertNull("CH1 took what was typed for CH2", confirmed[0].getItems().get(0).getId());
        assertEquals(2, confirmed[1].getFilterType());
        assertEquals("", confirmed[1].getItems().get(1).getId());
        // back on the ID type, CH2 holds the ID typed for it
        ((RadioButton) dialog.findViewById(R.id.rb_ch1_id)).setChecked(true);
        assertEquals("000007E8", dialog.getFilterItem(1).getItems().get(0).getId());
    }

    @Test
    public void switchingTheChannelKeepsTheFieldBeingEditedInItsOwnChannel() {
        CanFilterDialog dialog = new CanFilterDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = dialog.findViewById(R.id.ch1_gridview_filter);
        ((RadioButton) dialog.findViewById(R.id.rb_ch1_mask)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // CH1's mask of row 1 is typed into the shown grid and keeps the focus
        EditText mask = grid.getChildAt(1).findViewById(R.id.tv_filter_mask_id);
        long now = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        mask.requestFocus();
        mask.setText("7F0");

        ((RadioButton) dialog.findViewById(R.id.rb_filter_ch2)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FFFFFFFF", dialog.getFilterItem(1).getItems().get(0).getValue());
        ((RadioButton) dialog.findViewById(R.id.rb_filter_ch1)).setChecked(true);
        assertEquals("000007F0", dialog.getFilterItem(0).getItems().get(0).getValue());
    }

    /** Touches the first field of a row, types and leaves it, as the user does. */
    private static void type(GridView grid, int row, String text) {
        View rowView = grid.getAdapter().getView(row, null, grid);
        EditText field = rowView.findViewById(R.id.tv_filter_patton_id);
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        field.getOnFocusChangeListener().onFocusChange(field, true);
        field.setText(text);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void paramsDialogHandsOnCh1OpenAndCh2AsTheUserSwitchedIt() {
        CanParamsDialog dialog = new CanParamsDialog(activity);
        dialog.show();
        final ChannelSettingParams[][] confirmed = new ChannelSettingParams[1][];
        dialog.setConfirmListener(new CanParamsDialog.OnParamsConfirmListener() {
            public void onParamsConfirm(ChannelSettingParams[] params) {
                confirmed[0] = params;
            }
        });
        assertEquals(SwitchState.CLOSE, dialog.getChannelParams(1).getSwitchState());
        ((RadioButton) dialog.findViewById(R.id.ch2_params_setting_view).findViewById(R.id.rb_state_open)).setChecked(true);
        dialog.findViewById(R.id.btn_confirm).performClick();

        assertEquals(SwitchState.OPEN, confirmed[0][0].getSwitchState());
        assertEquals(SwitchState.OPEN, confirmed[0][1].getSwitchState());
        assertEquals(dialog.getChannelParams(1), confirmed[0][1]);
    }
}
