/*
 * Feeds replies straight into SocketClient's listener and checks that a reply which is not JSON is
 * skipped, while later 10012 replies still reach onServerError with prepare_result as the code and
 * suggestion as the text.
 */
package app.htt.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The report server's replies as SocketClient receives them. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    @Test
    public void aReplyThatIsNotJsonDoesNotBlockTheNextOnes() {
        final List<String> errors = new ArrayList<>();
        SocketClient client = new SocketClient(RuntimeEnvironment.getApplication());
        client.setServerCallback(new SocketClient2() {
            @Override
            public void onServerError(int errCode, String suggestion) {
                errors.add(errCode + ":" + suggestion);
            }
        });
        // "OK" comes first; if it broke the listener, neither "3:check plate" nor "4:check vin"
        // would be recorded.
        client.listener.onReceive("OK");
        client.listener.onReceive("{\"type\":10012,\"prepare_result\":3,\"suggestion\":\"check plate\"}");
        client.listener.onReceive("{\"type\":10012,\"prepare_result\":4,\"suggestion\":\"check vin\"}");
        assertEquals("[3:check plate, 4:check vin]", errors.toString());
    }
}
