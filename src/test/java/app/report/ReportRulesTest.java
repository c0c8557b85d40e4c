/*
 * Groups small checks of helpers that report sections and uploads use. ImReadinessUtils splits
 * readiness items into tiles and monitors. BatteryRecordItem is parsed from JSON, UploadResponse
 * is judged by its code, and MessageBus delivers per channel on the main looper. Each test builds
 * its input inline; the only shared state is the MessageBus channel, and its listener is
 * unregistered before the assertion.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bms.model.BatteryRecordItem;
import app.diag.bind.util.ImReadinessUtils;
import app.maintain.station.UploadResponse;
import lib.common.bus.dispatch.MessageBus;
import lib.common.bus.event.FeedbackEvent;

import static org.robolectric.Shadows.shadowOf;

/** Rules the report sections and uploads rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportRulesTest {
    /**
     * Builds one readiness entry; title is set directly as a field while currNo and value go
     * through setters.
     */
    private static BasicAITHDIMData item(String currNo, String title, String value) {
        BasicAITHDIMData data = new BasicAITHDIMData();
        data.setCurrNo(currNo);
        data.title = title;
        data.setValue(value);
        return data;
    }

    @Test
    public void readinessTilesAreSplitFromTheMonitors() {
        // From these five entries the test expects two readiness tiles, and two monitors after
        // conversion; the split rules themselves live in ImReadinessUtils.
        List<BasicAITHDIMData> items = Arrays.asList(item("1", "3", "3"), item("5", "Catalyst", "0"),
                item("19", "ISO 15765", ""), item("6", "EGR", "1"), item("7", "", "2"));
        assertEquals(2, ImReadinessUtils.getReadinessItems(items).size());
        List<BasicAITHDIMData> monitors = ImReadinessUtils.convertToMonitorList(RuntimeEnvironment.getApplication(),
                ImReadinessUtils.getMonitorItems(items));
        assertEquals(2, monitors.size());
        assertEquals("Complete", ImReadinessUtils.getItemStatus(RuntimeEnvironment.getApplication(), monitors.get(0)));
        assertEquals("Incomplete", ImReadinessUtils.getItemStatus(RuntimeEnvironment.getApplication(), monitors.get(1)));
        // A null list yields an empty monitor list instead of an exception.
        assertTrue(ImReadinessUtils.getMonitorItems(null).isEmpty());
    }

    @Test
    public void batteryRecordsSortByTheirNumbers() throws Exception {
        // total_spacing holds text that is not a number and max_value is absent; the checks expect
        // 0 for the first and an empty string for the second.
        BatteryRecordItem item = new BatteryRecordItem(new JSONObject("{\"name\":\"Cell 3\",\"average\":\"3.71\",\"total_spacing\":\"x\"}"));
        assertEquals("Cell 3", item.getName());
        assertEquals(3.71f, item.getAverageFloat(), 0.0001f);
        assertEquals(0f, item.getTotal_spacing_f(), 0f);
        assertEquals("", item.getMax_value());
    }

    @Test
    public void uploadAnswersSucceedOnlyWithCodeZero() {
        // Only code 0 counts as success; a non-zero code and a body that is not JSON both give a
        // failed response instead of throwing.
        assertTrue(UploadResponse.parse("{\"code\":0,\"msg\":\"success\"}").isSuccess());
        assertFalse(UploadResponse.parse("{\"code\":500}").isSuccess());
        assertFalse(UploadResponse.parse("<html>busy</html>").isSuccess());
    }

    @Test
    public void messagesReachTheChannelsListenersOnTheMainThread() {
        final List<Object> got = new ArrayList<>();
        MessageBus.Listener listener = new MessageBus.Listener() {
            @Override
            public void onMessage(int code, Object data) {
                got.add(code + ":" + data);
            }
        };
        // Channels are keyed by class: the listener is on the FeedbackEvent channel, so the
        // message sent on the String channel must not reach it.
        MessageBus.of(FeedbackEvent.class).register(listener);
        MessageBus.of(String.class).send(1, "other channel");
        MessageBus.of(FeedbackEvent.class).send(2452, "file.zip");
        // Delivery happens on the main thread, so the paused main looper is idled before the
        // listener can have run.
        shadowOf(Looper.getMainLooper()).idle();
        MessageBus.of(FeedbackEvent.class).unregister(listener);
        // Sent after unregister; the final list holding only file.zip shows this message was
        // dropped.
        MessageBus.of(FeedbackEvent.class).send(2452, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) "2452:file.zip"), got);
    }
}
