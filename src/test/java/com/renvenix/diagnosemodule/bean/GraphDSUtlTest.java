/*
 * Checks the frames GraphDSUtl sends back to the diagnosis through its Messenger. setUp installs a
 * main-looper handler that collects each message's command bytes, each test drives the singleton
 * and idles the looper so the message is delivered, and the test then reads the last frame. As
 * read here, a frame is one leading byte, a two-byte big-endian length, the UTF-8 JSON and one
 * trailing byte.
 */
package com.renvenix.diagnosemodule.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import com.renvenix.diagnosemodule.JsonConstText;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replies of the graph data stream to the diagnosis. */
@RunWith(RobolectricTestRunner.class)
public class GraphDSUtlTest {
    /**
     * Frames in arrival order; the tests read only the last one.
     */
    private final List<byte[]> frames = new ArrayList<>();

    @Before
    public void setUp() {
        GraphDSUtl.getInstance().setmService(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                frames.add(msg.getData().getByteArray(JsonConstText.Const_Text_Cmd));
            }
        }));
    }

    @After
    public void tearDown() {
        // The Messenger is held by the shared singleton, so it is cleared to keep later tests from
        // posting into this test's handler.
        GraphDSUtl.getInstance().setmService(null);
    }

    @Test
    public void textWithoutSubModeIsAnsweredWithTheJsonError() throws Exception {
        GraphDSUtl.getInstance().parseJsonData("{}");
        // Messages reach the handler only when the paused main looper is idled; without this step,
        // frames would stay empty.
        shadowOf(Looper.getMainLooper()).idle();

        byte[] frame = frames.get(frames.size() - 1);
        // Skips the leading byte and the two length bytes, and leaves out the last byte, to get
        // the JSON text.
        JSONObject reply = new JSONObject(new String(frame, 3, frame.length - 4, "UTF-8"));
        assertEquals("0x98", reply.getString("mode"));
        assertEquals(5, reply.getInt("code"));
    }

    @Test
    public void aReplyOf254BytesStatesItsLengthInTheHeader() {
        // 254 bytes of JSON and the terminator make 255 = 0x00FF
        StringBuilder json = new StringBuilder("{\"text\":\"");
        // Pads to 252 characters so that the closing quote and brace make the text exactly 254.
        while (json.length() < 252) {
            json.append('x');
        }
        json.append("\"}");
        assertEquals(254, json.length());
        GraphDSUtl.getInstance().retJson2Diagnose(json.toString(), true);
        shadowOf(Looper.getMainLooper()).idle();

        byte[] frame = frames.get(frames.size() - 1);
        // The two length bytes are read big-endian: 0x00 * 256 + 0xFF = 255; masking with 0xFF
        // keeps the byte 0xFF from reading as -1.
        assertEquals(json.length() + 1, (frame[1] & 0xFF) * 256 + (frame[2] & 0xFF));
    }
}
