/*
 * Drives one CanAnalyzerSettingView through a listener that records every callback argument into a
 * single list, so the order of entries shows which channel and which change were reported. Typing
 * a filter id on the second channel reports that channel's params with filter index 1 and stores
 * the id padded to eight hex digits. A baud rate from the device updates only the named channel.
 * Clicking open only asks the listener; the first channel's state changes once updateSwitchState
 * delivers the device's answer.
 */
package app.can.analyzer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The setting page of the analyzer: what the user picks and what the device answers land in each channel's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanAnalyzerSettingViewTest {

    @Test
    public void aChannelsSettingsFollowItsControlsAndTheDevicesAnswers() {
        CanAnalyzerSettingView view = new CanAnalyzerSettingView(RuntimeEnvironment.getApplication());
        // Holds params and value in pairs in call order, so get(0) and get(1) come from the first
        // callback and get(2) and get(3) from the second.
        final List<Object> events = new ArrayList<>();
        view.setSettingListener(new CanAnalyzerSettingView.SettingListener() {
            public void onSwitchChanged(ChannelSettingParams params, SwitchState state) {
                events.add(params);
                events.add(state);
            }

            public void onFilterChanged(ChannelSettingParams params, int index) {
                events.add(params);
                events.add(index);
            }

            public void onAutoBaudRate(ChannelSettingParams params) {
                events.add(params);
            }
        });

        view.ch2FilterSelector.firstIdEdit.setText("7E8");
        assertSame(view.getChiiSettingParams(), events.get(0));
        assertEquals(1, events.get(1));
        assertEquals("000007E8", view.getChiiSettingParams().getFilter().getItems().get(0).getId());

        // the baud rate the device found is shown for that channel alone
        view.updateBaudRate(view.getChiiSettingParams(), "1E8480");
        // Hex 1E8480 is 2,000,000, shown as 2M; the first channel keeps 0007A120, which is
        // 500,000.
        assertEquals("2M", view.ch2BaudRateBox.getText().toString());
        assertEquals("1E8480", view.getChiiSettingParams().getBaudRateValue());
        assertEquals("0007A120", view.getChiSettingParams().getBaudRateValue());

        // opening asks the host; the channel opens when the device has answered
        view.findViewById(R.id.radiogroup_chi_state_open).performClick();
        assertSame(view.getChiSettingParams(), events.get(2));
        assertEquals(SwitchState.OPEN, events.get(3));
        // Still CLOSE: the click by itself does not change the stored state.
        assertEquals(SwitchState.CLOSE, view.getChiSettingParams().getSwitchState());
        view.updateSwitchState(view.getChiSettingParams(), SwitchState.OPEN);
        assertEquals(SwitchState.OPEN, view.getParamsByIndex(0).getSwitchState());
        assertEquals(R.id.radiogroup_chi_state_open, view.chiStateGroup.getCheckedRadioButtonId());
    }
}
