/*
 * Runs a FrameSender against a VciStandin reached over a local socket through DeviceManager, and
 * collects what the sender posts on a handler thread. The order matters: the link is connected,
 * the sender starts listening for device data, a soft channel is generated and connected, and only
 * then are frames started. Messages with what 2 report a frame send; the other messages carry hex
 * strings, and the ones parseAck800908 accepts are received frames. One frame with a count of 2
 * must give two reports and two echoed frames, and after that a cleared pin flag must make a
 * second start send nothing.
 */
package app.can.analyzer.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.core.device.DeviceManager;
import standin.vci.VciStandin;

/** Frames of the send table go to the device (the stand-in VCI) and its answers come back to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameSenderTest {

    @Test
    public void aSelectedFrameIsSentItsCountOfTimesAndTheAnswersReachTheScreen() throws Exception {
        // try-with-resources closes the VciStandin even when an assertion fails first.
        try (VciStandin vci = new VciStandin(0)) {
            final Socket socket = new Socket();
            final int port = vci.getPort();
            DeviceManager.getInstance().connect(RuntimeEnvironment.getApplication(), new DeviceManager.Link() {
                public void open() throws IOException {
                    socket.connect(new InetSocketAddress("127.0.0.1", port), 2000);
                }

                public InputStream getInputStream() throws IOException {
                    return socket.getInputStream();
                }

                public OutputStream getOutputStream() throws IOException {
                    return socket.getOutputStream();
                }

                public void close() throws IOException {
                    socket.close();
                }
            }, DeviceManager.MODE_WIFI, "98765");
            HandlerThread thread = new HandlerThread("can-screen");
            thread.start();
            final LinkedBlockingQueue<Message> messages = new LinkedBlockingQueue<>();
            // Each message is copied with Message.obtain because the Looper recycles the original
            // after handleMessage returns; the queue hands the copies to the test thread.
            FrameSender sender = new FrameSender(RuntimeEnvironment.getApplication(), new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    messages.add(Message.obtain(msg));
                }
            });
            sender.listenGearData();

            ChannelSettingParams channel = new ChannelSettingParams();
            channel.setIndex(0);
            channel.setBaudRateValue("0007A120");
            channel.setPinFlag(true);
            // the device's channel is made and connected first: frames sent on it come back as received frames
            DeviceManager.getInstance().sendData(Commands.buildGenerateSoftChannelCommand(channel));
            DeviceManager.getInstance().sendData(Commands.buildConnectCommand(channel));
            SendFrame frame = new SendFrame();
            frame.setParams(channel);
            frame.setCanId("000007DF");
            frame.setIdType(5);
            frame.setData("02010D");
            frame.setLength(3);
            frame.setCount(2);
            frame.setFrame(1);
            sender.startSending(Collections.singletonList(frame));

            List<SendFrame> reports = new ArrayList<>();
            int answers = 0;
            // Stops after four counted messages, two reports plus two received frames, or when
            // none arrives within 30 seconds; messages of neither kind are read but not counted.
            for (Message msg; reports.size() + answers < 4 && (msg = messages.poll(30, TimeUnit.SECONDS)) != null; ) {
                if (msg.what == 2) {
                    assertSame(channel, ((SendFrame) msg.obj).getParams());
                    assertEquals("02010D", ((SendFrame) msg.obj).getData());
                    reports.add((SendFrame) msg.obj);
                } else if (CanCommands.parseAck800908((String) msg.obj)) {
                    // a received frame on channel I: length, flags of a standard frame, device time, id and data
                    String answer = (String) msg.obj;
                    // Index 20 skips the answer header of 55AAF8F0, a four-digit length, a
                    // sequence byte and a six-digit command, so the check starts at the payload.
                    assertTrue(answer, answer.startsWith("00030D00", 20) && answer.contains("000007DF02010D"));
                    answers++;
                }
            }
            assertEquals(2, reports.size());
            assertEquals(2, answers);
            // A positive time shows that the sender stamped the shared frame object when it sent
            // it.
            assertTrue(frame.getTime() > 0);
            // each report keeps the time of its own send (1 ms apart)
            assertTrue(reports.get(1).getTime() > reports.get(0).getTime());

            // a channel that is not set up sends nothing
            channel.setPinFlag(false);
            // With the pin flag false, starting and then stopping at once must leave the queue
            // empty; the 300 ms poll gives any late message time to arrive.
            sender.startSending(Collections.singletonList(frame));
            sender.stop();
            assertEquals(null, messages.poll(300, TimeUnit.MILLISECONDS));
            thread.quit();
            DeviceManager.getInstance().closeConnection();
        }
    }
}
