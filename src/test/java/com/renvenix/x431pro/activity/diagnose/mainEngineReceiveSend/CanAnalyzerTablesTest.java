/*
 * Two Robolectric tests build views straight on the application context, with no activity around
 * them. The first sets the filter selector's type and id fields, checks that the listener hears
 * the same filter that getCurFilter returns, and turns that filter into a channel command through
 * CanCommands. The second gives the send table three frames and checks what its move and delete
 * calls return and how they reorder the list.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.RadioGroup;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.can.analyzer.filter.CanCommands;
import app.can.analyzer.filter.CanFilter;
import app.can.analyzer.filter.ChannelSettingParams;
import app.can.data.CanFrameData;

/** The setting page's filter selector and the receive/send screen's send table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CanAnalyzerTablesTest {

    @Test
    public void theChosenFilterIsWhatTheDeviceIsTold() {
        Context context = RuntimeEnvironment.getApplication();
        CanAnalyzerSettingFilterSelector selector = new CanAnalyzerSettingFilterSelector(context, null);
        final CanFilter[] reported = new CanFilter[1];
        // Keeps only the latest reported filter, so the comparison below shows that a field change
        // reports the same filter getCurFilter gives.
        selector.setFilterChangeListener(filter -> reported[0] = filter);
        ((RadioGroup) selector.findViewById(R.id.rg_filter_type)).check(R.id.rb_filter_range);
        selector.firstIdEdit.setText("7e0");
        selector.secondIdEdit.setText("18DAF1");
        assertEquals(reported[0], selector.getCurFilter());
        ChannelSettingParams channel = new ChannelSettingParams();
        channel.setIndex(1);
        channel.setFilter(selector.getCurFilter());
        // The hex text is cut from its nineteenth character to two before its end, so the first
        // nine bytes and the last byte stay out of the comparison.
        String command = ByteHexHelper.bytesToHexString(CanCommands.buildSetFilterCommand(channel));
        // a range with an id above 7FF is extended (21); the larger id goes first
        assertEquals("03" + "01" + "03" + "01" + "21" + "040018DAF1" + "04000007E0", command.substring(18, command.length() - 2));

        // an ID filter matches its id exactly; text that is not hex leaves the entry out
        ((RadioGroup) selector.findViewById(R.id.rg_filter_type)).check(R.id.rb_filter_id);
        assertEquals("FFFFFFFF", selector.getCurFilter().getItems().get(0).getValue());
        selector.firstIdEdit.setText("7G0");
        // G is not a hex digit, so the item list comes back empty rather than holding a bad value.
        assertTrue(selector.getCurFilter().getItems().isEmpty());
    }

    @Test
    public void oneCheckedRowMovesWithinTheTableAndCheckedRowsAreDeleted() {
        MainEngineSendDataContainer table = new MainEngineSendDataContainer(RuntimeEnvironment.getApplication(), null);
        CanFrameData a = new CanFrameData();
        CanFrameData b = new CanFrameData();
        CanFrameData c = new CanFrameData();
        table.setSendDataList(new ArrayList<>(Arrays.asList(a, b, c)));
        assertEquals(MainEngineSendDataContainer.MOVE_NONE_SELECTED, table.moveSelected(1));
        c.setChecked(true);
        // c is the last of three rows, so moving it with 1 stops at the bottom; with 2 it trades
        // places with b, giving a, c, b.
        assertEquals(MainEngineSendDataContainer.MOVE_AT_BOTTOM, table.moveSelected(1));
        assertEquals(MainEngineSendDataContainer.MOVE_DONE, table.moveSelected(2));
        assertEquals(Arrays.asList(a, c, b), table.getDataList());
        a.setChecked(true);
        // With two rows checked (a and c) the move is refused; the delete then removes both, and a
        // second delete finds nothing checked and returns false.
        assertEquals(MainEngineSendDataContainer.MOVE_MANY_SELECTED, table.moveSelected(2));
        assertTrue(table.deleteSelected());
        assertEquals(Arrays.asList(b), table.getDataList());
        assertFalse(table.deleteSelected());
    }
}
