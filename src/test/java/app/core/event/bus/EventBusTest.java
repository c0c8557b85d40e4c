/*
 * Checks that EventBus delivers a posted key only to listeners registered for that key on the same
 * channel class, and stops delivering after unregister.
 */
package app.core.event.bus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import e.h.j.g.EventListener;

public class EventBusTest {

    static class Recorder implements EventListener {
        final List<String> got = new ArrayList<>();

        @Override
        public void onEvent(Object sender, int key, Object... values) {
            // Records the key and the first value, or an empty value when none is passed.
            got.add(key + ":" + (values.length > 0 ? values[0] : ""));
        }
    }

    static class ChannelA {
    }

    static class ChannelB {
    }

    @Test
    public void listenersGetOnlyTheirKeysOnTheirChannelUntilUnregistered() {
        Recorder r = new Recorder();
        // Posts made through get reach this listener and unregister through forType stops it, so
        // of, get and forType all reach the same channel here.
        EventBus.of(ChannelA.class).register(r, 146, 2456);

        EventBus.get(ChannelA.class).post(146, "x");
        EventBus.get(ChannelA.class).post(7, "ignored");
        EventBus.get(ChannelB.class).post(146, "other channel");
        EventBus.forType(ChannelA.class).unregister(r);
        EventBus.get(ChannelA.class).post(2456, "after");

        // Only the first post counts: key 7 was not registered, ChannelB is another channel, and
        // 2456 came after unregistering.
        assertEquals(1, r.got.size());
        assertEquals("146:x", r.got.get(0));
    }
}
